/*
 * Shows one graded exam question and lets the user step through neighbouring questions. initView
 * reads the paper item, an optional item id list and an optional user id from the launching
 * intent. initData posts them to /score/ItemDetaile, and the JSON reply is parsed into
 * paperItemDetaile, which setData spreads over the bound views. That field is the state every
 * click handler reads. The previous and next buttons re-run the same request with neighbour ids
 * taken from the reply, so the screen is redrawn in place. Attachments are either played as audio
 * or downloaded and opened, and the paper PDF is downloaded on demand into an embedded viewer that
 * keeps its page position.
 */
package com.telnenix.ggjz.ui.mysocre;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.model.PaperItem;
import com.telnenix.ggjz.ui.model.PaperItemDetaile;
import com.telnenix.ggjz.ui.myquestion.TiKuRelativeQuestionListActivity;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.telnenix.ggjz.utils.StringUtil;
import com.telnenix.ggjz.utils.TextViewUtil;

import java.io.File;

import org.apache.http.Header;

/**
 * 成绩详情
 */
public class ItemDetaileActivity extends BaseActivity {

    /**
     * Intent extra keys: the user id is read as an int where 0 means absent, and the item id list
     * as a string that may be null.
     */
    public static final String PAPER_USER_ID = "item_detaile_paper_user_id";
    public static final String PAPER_ITEM = "item_detaile_paper_item_id";
    @Bind(R.id.itemInfo)
    TextView intmInfo;
    @Bind(R.id.tvScore)
    TextView tvScore;
    @Bind(R.id.textMy)
    TextView textMy;
    /**
     * Up to five student answer attachments; setData hides each one whose path is empty, and a tap
     * opens it through openFile.
     */
    @Bind(R.id.tvMyFile)
    TextView tvMyFile;
    @Bind(R.id.tvMyFile2)
    TextView tvMyFile2;
    @Bind(R.id.tvMyFile3)
    TextView tvMyFile3;
    @Bind(R.id.tvMyFile4)
    TextView tvMyFile4;
    @Bind(R.id.tvMyFile5)
    TextView tvMyFile5;
    @Bind(R.id.textRight)
    TextView textRight;
    @Bind(R.id.tvRightFile)
    TextView tvRightFile;
    @Bind(R.id.imgRightFile)
    ImageView imgRightFile;
    @Bind(R.id.tvMark)
    TextView tvMark;
    /**
     * Up to five marker attachments, handled the same way as the student ones.
     */
    @Bind(R.id.tvMarkFile)
    TextView tvMarkFile;
    @Bind(R.id.tvMarkFile2)
    TextView tvMarkFile2;
    @Bind(R.id.tvMarkFile3)
    TextView tvMarkFile3;
    @Bind(R.id.tvMarkFile4)
    TextView tvMarkFile4;
    @Bind(R.id.tvMarkFile5)
    TextView tvMarkFile5;
    /**
     * Previous/next question buttons; setData makes them INVISIBLE when unavailable so they keep
     * their layout space, while a failed load makes them GONE.
     */
    @Bind(R.id.btnP)
    Button btnP;
    @Bind(R.id.btnN)
    Button btnN;
    @Bind(R.id.llContent)
    LinearLayout llContent;
    @Bind(R.id.imgContent)
    ImageView imgContent;
    @Bind(R.id.llContentFile)
    LinearLayout llContentFile;
    @Bind(R.id.imgContentFile)
    ImageView imgContentFile;
    @Bind(R.id.tvContentFile)
    TextView tvContentFile;
    @Bind(R.id.llMark)
    LinearLayout llMark;
    @Bind(R.id.btnShowPaper)
    Button btnShowPaper;
    @Bind(R.id.pdfview)
    PDFView pdfview;
    @Bind(R.id.btnRelative)
    Button btnRelative;

    /**
     * Holds the last successful reply and is null until the first load succeeds; a failed later
     * load leaves it unchanged, so clicks still act on the earlier question.
     */
    private PaperItemDetaile paperItemDetaile;
    /**
     * Must be present, because initData dereferences it; the intent carries it under the key
     * "bundle".
     */
    private PaperItem paperItem;
    private String itemIds;
    /**
     * Sent with the request only when non-zero.
     */
    private int userId;

    /**
     * 标示是否打开试卷
     */
    private boolean showPdf = false;
    /**
     * Set the first time the PDF is shown and never cleared, unlike showPdf, which follows each
     * toggle.
     */
    private boolean pdfIsOpen = false;

    /**
     * Page the PDF opens on and is fitted to after rendering; every page change updates it, so
     * reloading the file returns the reader to the same page.
     */
    private int pdfPage = 1;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_item_detaile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        paperItem = (PaperItem) getIntent().getSerializableExtra("bundle");
        itemIds = getIntent().getStringExtra(PAPER_ITEM);
        userId = getIntent().getIntExtra(PAPER_USER_ID,0);

        // With no key listener these text views display text but accept no typed input.
        textMy.setKeyListener(null);
        textRight.setKeyListener(null);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first load passes -1 as numberId; later loads pass the numberId the server supplied
        // for the neighbouring question.
        getData(paperItem.getNumber(), paperItem.getQuestionItemId(), -1);
    }

    @OnClick({R.id.btnShowPaper, R.id.btnRelative, R.id.llContentFile, R.id.tvMyFile, R.id.tvMyFile2, R.id.tvMyFile3, R.id.tvMyFile4, R.id.tvMyFile5, R.id.tvRightFile,
            R.id.tvMarkFile, R.id.tvMarkFile2, R.id.tvMarkFile3, R.id.tvMarkFile4, R.id.tvMarkFile5, R.id.btnP,
            R.id.btnN})
    public void onClick(View view) {
        // The file cases check paperItemDetaile for null because these views can be tapped before
        // the first response arrives.
        switch (view.getId()) {
            case R.id.btnShowPaper:
                tooglePaper();
                break;
            case R.id.btnRelative:
                if (paperItemDetaile != null) {
                    TiKuRelativeQuestionListActivity.actionStart(this, paperItemDetaile.getJywId());
                }
                break;
            case R.id.llContentFile:
                if (paperItemDetaile != null) {
                    openFile(paperItemDetaile.getQuestionContentFile());
                }
                break;
            case R.id.tvMyFile:
                if (paperItemDetaile != null) {
                    openFile(paperItemDetaile.getStuResultFile());
                }
                break;
            case R.id.tvMyFile2:
                if (paperItemDetaile != null) {
                    openFile(paperItemDetaile.getStuResultFile2());
                }
                break;
            case R.id.tvMyFile3:
                if (paperItemDetaile != null) {
                    openFile(paperItemDetaile.getStuResultFile3());
                }
                break;
            case R.id.tvMyFile4:
                if (paperItemDetaile != null) {
                    openFile(paperItemDetaile.getStuResultFile4());
                }
                break;
            case R.id.tvMyFile5:
                if (paperItemDetaile != null) {
                    openFile(paperItemDetaile.getStuResultFile5());
                }
                break;
            case R.id.tvRightFile:
                if (paperItemDetaile != null) {
                    openFile(paperItemDetaile.getRightResultFile());
                }
                break;
            case R.id.tvMarkFile:
                if (paperItemDetaile != null) {
                    openFile(paperItemDetaile.getTeaResultFile());
                }
                break;
            case R.id.tvMarkFile2:
                if (paperItemDetaile != null) {
                    openFile(paperItemDetaile.getTeaResultFile2());
                }
                break;
            case R.id.tvMarkFile3:
                if (paperItemDetaile != null) {
                    openFile(paperItemDetaile.getTeaResultFile3());
                }
                break;
            case R.id.tvMarkFile4:
                if (paperItemDetaile != null) {
                    openFile(paperItemDetaile.getTeaResultFile4());
                }
                break;
            case R.id.tvMarkFile5:
                if (paperItemDetaile != null) {
                    openFile(paperItemDetaile.getTeaResultFile5());
                }
                break;
            case R.id.btnP:
                // Stops any audio started by openFile before another question is loaded.
                ProjectApp.stop();
                // Requests the previous question with the p-prefixed fields of the current reply;
                // the result replaces paperItemDetaile and redraws every view.
                if (paperItemDetaile != null) {
                    getData(paperItemDetaile.getpNumber(), paperItemDetaile.getpItemId(), paperItemDetaile.getpNumberId());
                }
                break;
            case R.id.btnN:
                ProjectApp.stop();
                if (paperItemDetaile != null) {
                    getData(paperItemDetaile.getnNumber(), paperItemDetaile.getnItemId(), paperItemDetaile.getnNumberId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Null or empty paths do nothing. Paths are relative to the resource root, so "x/y" becomes
     * root + "x/y". Files that CommonUtils.isAudio accepts stream through the app-wide player;
     * anything else goes to DownloadUtil to be fetched or opened.
     */
    private void openFile(String file) {
        if (!StringUtil.isEmpty(file)) {
            String url = AppHttpClient.getResourceRootUrl() + file;
            if (CommonUtils.isAudio(file)) {
                ProjectApp.play(url);
            } else {
                DownloadUtil.downloadOrOpen(this, url);
            }
        }
    }

    /**
     * 获取试题数据
     *
     * @param number 题号
     * @param itemId 题目Id
     */
    private void getData(String number, int itemId, int numberId) {
        // number, itemId and numberId are always sent; userId is added only when non-zero and
        // itemIds only when non-null, so the server sees those keys as absent rather than as 0 or
        // null.
        RequestParams params = new RequestParams();
        params.put("number", number);
        params.put("itemId", itemId);
        params.put("numberId", numberId);
        if(userId != 0){
            params.put("userId", userId);
        }
        if (itemIds != null) {
            params.put("itemIds", itemIds);
        }
        httpClient.post("/score/ItemDetaile", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("题目详细", rawJsonResponse);
                // The handler is typed for String, so the payload is parsed again from the raw
                // JSON as BaseResult<PaperItemDetaile>.
                BaseResult<PaperItemDetaile> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PaperItemDetaile>>() {
                });
                // On a server-reported failure the message is toasted and both navigation buttons
                // are hidden, while the earlier detail and its views stay on screen.
                if (baseResult.isSucced()) {
                    paperItemDetaile = baseResult.getD();
                    setData();
                } else {
                    CommonUtils.showToast(baseResult.getM());
                    btnP.setVisibility(View.GONE);
                    btnN.setVisibility(View.GONE);
                }
                // The dialog opened in onStart is dismissed on both the success path and the
                // failure path.
                dismissDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                dismissDialog();
                Log.e("失败", statusCode + "");
            }

            @Override
            public void onStart() {
                super.onStart();
                showDialog("数据加载中……");
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData() {
        if (paperItemDetaile != null) {
            intmInfo.setText("第 " + paperItemDetaile.getNumber() + " 题");
            tvScore.setText("得分：" + paperItemDetaile.getStuScore() + "/" + paperItemDetaile.getTotalScore());
            // The paper button is offered only when the reply names a PDF; tooglePaper checks
            // again when tapped.
            if (!StringUtil.isEmpty(paperItemDetaile.getPdfFile())) {
                btnShowPaper.setVisibility(View.VISIBLE);
            } else {
                btnShowPaper.setVisibility(View.GONE);
            }

            // The question body is a relative image path. It is drawn through the shared image
            // loader, and a tap downloads or opens the full file. Each reload sets a new listener
            // that replaces the old one.
            if (!StringUtil.isEmpty(paperItemDetaile.getQuestionContent())) {
                final String url = AppHttpClient.getResourceRootUrl() + paperItemDetaile.getQuestionContent();
                ProjectApp.imageLoader.displayImage(url, imgContent, ProjectApp.option);
                imgContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadUtil.downloadOrOpen(ItemDetaileActivity.this, url);
                    }
                });
                llContent.setVisibility(View.VISIBLE);
            } else {
                llContent.setVisibility(View.GONE);
            }

            // A content attachment is shown as an inline image when CommonUtils.isImg accepts it.
            // Otherwise it appears as a text entry with an icon, and its tap reaches onClick
            // through llContentFile.
            if (StringUtil.isNotEmpty(paperItemDetaile.getQuestionContentFile())) {
                if (CommonUtils.isImg(paperItemDetaile.getQuestionContentFile())) {
                    final String url = AppHttpClient.getResourceRootUrl() + paperItemDetaile.getQuestionContentFile();
                    ProjectApp.imageLoader.displayImage(url, imgContentFile, ProjectApp.option);
                    imgContentFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DownloadUtil.downloadOrOpen(ItemDetaileActivity.this, url);
                        }
                    });
                    imgContentFile.setVisibility(View.VISIBLE);
                    tvContentFile.setVisibility(View.GONE);
                } else {
                    TextViewUtil.setCompoundDrawableAndText(this, tvContentFile, paperItemDetaile.getQuestionContentFile());
                    tvContentFile.setVisibility(View.VISIBLE);
                    imgContentFile.setVisibility(View.GONE);
                }
                llContentFile.setVisibility(View.VISIBLE);
            } else {
                llContentFile.setVisibility(View.GONE);
            }

            textMy.setText(paperItemDetaile.getStuResult());

            if (StringUtil.isNotEmpty(paperItemDetaile.getStuResultFile())) {
                TextViewUtil.setCompoundDrawableAndText(this, tvMyFile, paperItemDetaile.getStuResultFile());
                tvMyFile.setVisibility(View.VISIBLE);
            } else {
                tvMyFile.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(paperItemDetaile.getStuResultFile2())) {
                TextViewUtil.setCompoundDrawableAndText(this, tvMyFile2, paperItemDetaile.getStuResultFile2());
                tvMyFile2.setVisibility(View.VISIBLE);
            } else {
                tvMyFile2.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(paperItemDetaile.getStuResultFile3())) {
                TextViewUtil.setCompoundDrawableAndText(this, tvMyFile3, paperItemDetaile.getStuResultFile3());
                tvMyFile3.setVisibility(View.VISIBLE);
            } else {
                tvMyFile3.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(paperItemDetaile.getStuResultFile4())) {
                TextViewUtil.setCompoundDrawableAndText(this, tvMyFile4, paperItemDetaile.getStuResultFile4());
                tvMyFile4.setVisibility(View.VISIBLE);
            } else {
                tvMyFile4.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(paperItemDetaile.getStuResultFile5())) {
                TextViewUtil.setCompoundDrawableAndText(this, tvMyFile5, paperItemDetaile.getStuResultFile5());
                tvMyFile5.setVisibility(View.VISIBLE);
            } else {
                tvMyFile5.setVisibility(View.GONE);
            }

            textRight.setText(paperItemDetaile.getRightResult());

            // The right-answer file is shown either as an image with its own tap listener or as a
            // text entry. With no path, both views are hidden.
            if (StringUtil.isNotEmpty(paperItemDetaile.getRightResultFile())) {
                if (CommonUtils.isImg(paperItemDetaile.getRightResultFile())) {
                    final String url = AppHttpClient.getResourceRootUrl() + paperItemDetaile.getRightResultFile();
                    ProjectApp.imageLoader.displayImage(url, imgRightFile, ProjectApp.option);
                    imgRightFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DownloadUtil.downloadOrOpen(ItemDetaileActivity.this, url);
                        }
                    });
                    imgRightFile.setVisibility(View.VISIBLE);
                    tvRightFile.setVisibility(View.GONE);
                } else {
                    TextViewUtil.setCompoundDrawableAndText(this, tvRightFile, paperItemDetaile.getRightResultFile());
                    tvRightFile.setVisibility(View.VISIBLE);
                    imgRightFile.setVisibility(View.GONE);
                }
            } else {
                tvRightFile.setVisibility(View.GONE);
                imgRightFile.setVisibility(View.GONE);
            }

            tvMark.setText(paperItemDetaile.getTeaResult());
            if (StringUtil.isNotEmpty(paperItemDetaile.getTeaResultFile())) {
                TextViewUtil.setCompoundDrawableAndText(this, tvMarkFile, paperItemDetaile.getTeaResultFile());
                tvMarkFile.setVisibility(View.VISIBLE);
            } else {
                tvMarkFile.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(paperItemDetaile.getTeaResultFile2())) {
                TextViewUtil.setCompoundDrawableAndText(this, tvMarkFile2, paperItemDetaile.getTeaResultFile2());
                tvMarkFile2.setVisibility(View.VISIBLE);
            } else {
                tvMarkFile2.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(paperItemDetaile.getTeaResultFile3())) {
                TextViewUtil.setCompoundDrawableAndText(this, tvMarkFile3, paperItemDetaile.getTeaResultFile3());
                tvMarkFile3.setVisibility(View.VISIBLE);
            } else {
                tvMarkFile3.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(paperItemDetaile.getTeaResultFile4())) {
                TextViewUtil.setCompoundDrawableAndText(this, tvMarkFile4, paperItemDetaile.getTeaResultFile4());
                tvMarkFile4.setVisibility(View.VISIBLE);
            } else {
                tvMarkFile4.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(paperItemDetaile.getTeaResultFile5())) {
                TextViewUtil.setCompoundDrawableAndText(this, tvMarkFile5, paperItemDetaile.getTeaResultFile5());
                tvMarkFile5.setVisibility(View.VISIBLE);
            } else {
                tvMarkFile5.setVisibility(View.GONE);
            }

            // The marking block is hidden only when both the marker's text and the first marker
            // attachment are empty; attachments 2 to 5 on their own do not keep it visible.
            if (TextUtils.isEmpty(paperItemDetaile.getTeaResult()) && TextUtils.isEmpty(paperItemDetaile.getTeaResultFile())) {
                llMark.setVisibility(View.GONE);
            } else {
                llMark.setVisibility(View.VISIBLE);
            }

            // The server flags whether a previous or next question exists; the button is hidden
            // without collapsing the layout.
            if (!paperItemDetaile.getIsP()) {
                btnP.setVisibility(View.INVISIBLE);
            } else {
                btnP.setVisibility(View.VISIBLE);
            }

            if (!paperItemDetaile.getIsN()) {
                btnN.setVisibility(View.INVISIBLE);
            } else {
                btnN.setVisibility(View.VISIBLE);
            }

            // For question type 4, answers are stored as "T" or some other value. They are redrawn
            // as a tick for "T" and a cross otherwise, replacing the raw text set above. A null
            // student or right answer keeps the earlier empty text.
            if (paperItemDetaile.getQuestionType() == 4) {
                if (paperItemDetaile.getStuResult() != null) {
                    textMy.setText(paperItemDetaile.getStuResult().equals("T") ? "✔" : "✘");
                }
                if (paperItemDetaile.getRightResult() != null) {
                    textRight.setText(paperItemDetaile.getRightResult().equals("T") ? "✔" : "✘");
                }
            }

            mTitleBar.setTitle(paperItemDetaile.getUserName() + " - " + paperItemDetaile.getPaperName() + " - " + "试题详情");

            // The related-questions button appears only for a jywId that is non-null, not blank
            // after trimming and without a hyphen: "abc" shows it, while "  " or "a-b" hide it.
            if (paperItemDetaile.getJywId() != null && !TextUtils.isEmpty(paperItemDetaile.getJywId().trim()) && !paperItemDetaile.getJywId().contains("-")) {
                btnRelative.setVisibility(View.VISIBLE);
            } else {
                btnRelative.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers with the app-wide activity list on every resume; onDestroy removes it.
        ProjectApp.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ProjectApp.removeActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 显示/隐藏试卷
     */
    private void tooglePaper() {
        // A tap while the PDF is shown only hides it. Otherwise a previously opened PDF is shown
        // at once, and DownloadUtil.download is still called; its success callback reloads the
        // viewer at pdfPage and shows it.
        if (showPdf) {
            hidePaperFile();
        } else {
            if (pdfIsOpen) {
                showPaperFile();
            }
            // With no reply or no PDF path, only a toast appears and nothing is downloaded.
            if (paperItemDetaile == null || StringUtil.isEmpty(paperItemDetaile.getPdfFile())) {
                CommonUtils.showToast("暂无试卷");
                return;
            }
            String url = AppHttpClient.getResourceRootUrl() + paperItemDetaile.getPdfFile();
            DownloadUtil.download(mContext, url, new DownloadUtil.OnDownloadSuccess() {
                @Override
                public void onSuccess() {
                    loadPdf();
                    showPaperFile();
                }
            });
        }
    }

    /**
     * Hiding leaves pdfIsOpen true, so the next toggle shows the viewer before the download
     * callback returns.
     */
    private void hidePaperFile() {
        btnShowPaper.setText("显示试卷");
        pdfview.setVisibility(View.GONE);
        showPdf = false;
    }

    private void showPaperFile() {
        btnShowPaper.setText("隐藏试卷");
        pdfview.setVisibility(View.VISIBLE);
        showPdf = true;
        pdfIsOpen = true;
    }

    /**
     * 加载试卷
     */
    private void loadPdf() {
        // Reads the PDF from the local download folder, under the name DownloadUtil derives from
        // the server path. It therefore has to run after the download finishes, which the success
        // callback in tooglePaper ensures.
        if (paperItemDetaile == null || StringUtil.isEmpty(paperItemDetaile.getPdfFile())) {
            return;
        }
        String fileName = DownloadUtil.getFileName(paperItemDetaile.getPdfFile());
        String path = CommonUtils.getDownloadPath() + "/" + fileName;
        File file = new File(path);
        // Swipe paging is on. After the first render the current page is fitted to width, and each
        // page change records its index in pdfPage for the next load.
        pdfview.fromFile(file).defaultPage(pdfPage).enableSwipe(true).onRender(new OnRenderListener() {
            @Override
            public void onInitiallyRendered(int pages, float pageWidth, float pageHeight) {
                pdfview.fitToWidth(pdfPage);
            }
        }).onPageChange(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int pageCount) {
                pdfPage = page;
            }
        }).load();
    }
}
