/*
 * Shows one student's answers to a paper, one question item at a time, for marking or review.
 * initView reads the PaperInfo and UserInfo extras, then initData attaches the spinner adapter and
 * calls getData, which posts to "/paper/mark" and builds one hidden view per question item. Each
 * view is stored under the key "questionNumber_itemNumber" in questionHashMap, and the same key is
 * appended to qKeyList alongside a QuestionNumber in qNumberList, so spinner position, key index
 * and view always line up. The Previous, Next and spinner controls change the visible view only
 * through onItemSelected, and the paper PDF is downloaded on demand and shown by togglePaper.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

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
import com.telnenix.ggjz.ui.adapter.QuestionSpinnerAdapter;
import com.telnenix.ggjz.ui.model.Answer;
import com.telnenix.ggjz.ui.model.PaperAnswer;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.Question;
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.ui.model.QuestionNumber;
import com.telnenix.ggjz.ui.model.UserInfo;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.telnenix.ggjz.utils.StringUtil;
import com.telnenix.ggjz.widget.popup.CustomPopupWindow;
import com.telnenix.ggjz.widget.question.QuestionAnalysisView;
import com.telnenix.ggjz.widget.question.QuestionAnswerDetailView;
import com.telnenix.ggjz.widget.question.QuestionDetailView;
import com.telnenix.ggjz.widget.question.QuestionMarkDetailView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 卷子详情页面
 */
public class PaperMarkDetailActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Extra key for the UserInfo; the PaperInfo goes under the literal key "bundle", which
     * initView reads back.
     */
    public static final String BUNDLE_USER_INFO = "bundle_user_info";

    /**
     * Both objects travel as Serializable extras, and initView dereferences both, so neither may
     * be null.
     */
    public static void actionStart(Context context, PaperInfo paperInfo, UserInfo userInfo) {
        Intent intent = new Intent(context, PaperMarkDetailActivity.class);
        intent.putExtra("bundle", paperInfo);
        intent.putExtra(BUNDLE_USER_INFO, userInfo);
        context.startActivity(intent);
    }

    @Bind(R.id.question)
    LinearLayout question;
    @Bind(R.id.btnPre)
    Button btnPre;
    @Bind(R.id.btnNext)
    Button btnNext;
    @Bind(R.id.btnAdd)
    Button btnAdd;
    @Bind(R.id.btnShowAnalysis)
    Button btnShowAnalysis;
    @Bind(R.id.spinnerCurrent)
    Spinner spinnerCurrent;
    @Bind(R.id.btnShowPaper)
    Button btnShowPaper;
    @Bind(R.id.pdfview)
    PDFView pdfview;
    @Bind(R.id.btnRelative)
    Button btnRelative;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Question number and item number of the visible view; together they form the lookup key, e.g.
     * 3 and 2 give "3_2".
     */
    private int currentCount;
    private int currentItemCount;
    /**
     * Total question count from the server, copied into every QuestionNumber for the spinner rows.
     */
    private int questionCount;

    private UserInfo userInfo;
    QuestionSpinnerAdapter adapter;
    private PaperInfo paperInfo;
    private PaperAnswer paperAnswer;
    /**
     * Keys in display order; index i here is spinner position i and entry i of qNumberList.
     */
    private List<String> qKeyList = new ArrayList<>();
    /**
     * A repeated key replaces the earlier view here, while qKeyList still receives both entries.
     */
    private HashMap<String, QuestionDetailView> questionHashMap = new HashMap<>();
    private List<QuestionNumber> qNumberList = new ArrayList<>();

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_answer_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        paperInfo = (PaperInfo) intent.getSerializableExtra("bundle");
        userInfo = (UserInfo) intent.getSerializableExtra(BUNDLE_USER_INFO);
        // The title combines the student's name and the paper name, e.g. "Li - Unit 3".
        mTitleBar.setTitle(userInfo.getName() + " - " + paperInfo.getPaperName());
        // The collect and related buttons are hidden on this screen, and only the analysis button
        // stays.
        btnAdd.setVisibility(View.GONE);
        btnRelative.setVisibility(View.GONE);
        btnShowAnalysis.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        spinnerCurrent.setOnItemSelectedListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new QuestionSpinnerAdapter(this, qNumberList);
        // The adapter is set before the request starts, so that notifyDataSetChanged in the
        // callback refreshes the same list object.
        spinnerCurrent.setAdapter(adapter);
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity registers itself with ProjectApp on every resume and is removed again in
        // onDestroy.
        ProjectApp.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(this);
    }

    @OnClick({R.id.btnShowPaper, R.id.btnPre, R.id.btnNext, R.id.btnShowAnalysis})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShowPaper:
                togglePaper();
                break;
            case R.id.btnPre:
                setCurrentView(false);
                break;
            case R.id.btnNext:
                setCurrentView(true);
                break;
            case R.id.btnShowAnalysis:
                QuestionAnalysisView questionAnalysisView = new QuestionAnalysisView(this);
                QuestionDetailView currentView = getCurrentView();
                // With no view for the current key, for example before data has loaded, the click
                // does nothing.
                if (currentView != null) {
                    questionAnalysisView.setData(currentView.getQuestionItem());
                    // The popup covers two thirds of the window, e.g. a 1920 px decor view gives
                    // 1280.
                    int height = (getWindow().getDecorView().getHeight()) * 2 / 3;

                    CustomPopupWindow popupWindow = new CustomPopupWindow.Builder(this)
                            .setView(questionAnalysisView)
                            .setAnimationStyle(R.style.mypopwindow_anim_style)
                            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setHeight(height)
                            .setDrawable(getResources().getDrawable(R.drawable.shape_popup))
                            .build();
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                break;
        }
    }

    /**
     * 是否显示pdf文件(试卷)
     */
    private boolean showPdf = false;

    // 用一个变量保存当前的页号
    private int pdfPage = 1;
    // 试卷是否已经打开过
    private boolean pdfIsOpen = false;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // This also runs when getData selects the server's starting key, which is how the first
        // view becomes visible: the old and new key are the same, so the view is hidden and then
        // shown again.
        QuestionNumber questionNumber = qNumberList.get(position);
        QuestionDetailView currentView = getCurrentView();
        if (currentView != null) {
            // The old view is hidden before the counters change, because getCurrentView reads them
            // to find it.
            currentView.setVisibility(View.GONE);
        }
        currentCount = questionNumber.getQuestionNumber();
        currentItemCount = questionNumber.getQuestionItemNumber();
        currentView = getCurrentView();
        if (currentView != null) {
            currentView.setVisibility(View.VISIBLE);
            QuestionItem qItem = currentView.getQuestionItem();
            // The collect label is kept in step with the item even though btnAdd is hidden here.
            setCollect(qItem.isCollected());
            ProjectApp.stop();
            // Each newly shown question starts scrolled to its top rather than at the previous
            // question's offset.
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * 显示是否收藏
     *
     * @param isCollected 是否收藏
     */
    private void setCollect(boolean isCollected) {
        if (isCollected) {
            btnAdd.setText(R.string.collected_txt);
            btnAdd.setBackgroundResource(R.drawable.shape_rectcircle_yellow);
        } else {
            btnAdd.setText(R.string.collect_txt);
            btnAdd.setBackgroundResource(R.drawable.shape_rectcircle_maincolor);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private QuestionDetailView getCurrentView() {
        // Returns null when no view is stored under the current key.
        return questionHashMap == null ? null :
                questionHashMap.get(currentCount + "_" + currentItemCount);
    }

    private void setCurrentView(boolean showNext) {
        // Moves one step along qKeyList and clamps at both ends, e.g. keys ["1_1","2_1","2_2"]
        // with "2_1" current give index 1, so Next selects 2 and Previous selects 0.
        int index = qKeyList.indexOf(currentCount + "_" + currentItemCount);
        if (showNext) {
            if (index != -1 && index < qKeyList.size() - 1) {
                index++;
            }
        } else {
            if (index != -1 && index > 0) {
                index--;
            }
        }
        // The selection change fires onItemSelected, which does the actual view switch.
        spinnerCurrent.setSelection(index);
    }

    /**
     * 获取卷子详情
     */
    private void getData() {
        RequestParams params = new RequestParams();
        // The paper id and the student id select whose answers to this paper are returned.
        params.add("id", Integer.toString(paperInfo.getPaperId()));
        params.add("stuId", Integer.toString(userInfo.getId()));

        httpClient.post("/paper/mark", params, new JsonHandler<String>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                // The handler is typed String, so the raw JSON is parsed again into
                // BaseResult<PaperAnswer> to get the typed body.
                BaseResult<PaperAnswer> baseResult = JSON.parseObject(rawJsonResponse,
                        new TypeReference<BaseResult<PaperAnswer>>() {
                        });
                if (baseResult.isSucced()) {
                    paperAnswer = baseResult.getD();

                    List<Question> qList = paperAnswer.getQuestionList();
                    List<Answer> answerList = paperAnswer.getAnswerList();
                    // The starting question and item come from the server and are applied by the
                    // setSelection call after the loop.
                    currentCount = paperAnswer.getCurrentCount();
                    currentItemCount = paperAnswer.getCurrentItemCount();
                    questionCount = paperAnswer.getQuestionCount();
                    for (Question q : qList) {
                        for (int itemIndex = 0; itemIndex < q.getItemList().size(); itemIndex++) {
                            QuestionItem qItem = q.getItemList().get(itemIndex);
                            qItem.setShowRightResult(paperAnswer.isShowRightResult());
                            // Label shown in the spinner, e.g. question 3 with two items gives "3
                            // (1)" and "3 (2)", while a single item gives "3 " with no bracket.
                            String number = q.getNumber() + " " + (q.getItemList().size() == 1 ? "" : "(" + (itemIndex + 1) + ")");
                            boolean isAnswered = false;
                            // An unanswered item gets an empty Answer instead of null, and
                            // isAnswered stays false.
                            Answer matchedAnswer = new Answer();
                            for (Answer a : answerList) {
                                // Matches the answer to the item by id and takes the first match,
                                // so later answers with the same item id are ignored.
                                if (a.getQuestionItemId() == qItem.getId()) {
                                    matchedAnswer = a;
                                    isAnswered = true;
                                    break;
                                }
                            }
                            QuestionDetailView v;
                            // Status 2 selects the marking view; any other status shows the
                            // read-only answer view.
                            if (paperAnswer.getStatus() == 2) {
                                v = new QuestionMarkDetailView(PaperMarkDetailActivity.this, number, qItem, matchedAnswer);
                            } else {
                                v = new QuestionAnswerDetailView(PaperMarkDetailActivity.this, number, qItem, matchedAnswer);
                            }

                            // Every view starts hidden; only onItemSelected makes one visible.
                            v.setVisibility(View.GONE);
                            question.addView(v);
                            // The key uses qItem.getNumber(), while the label uses the loop
                            // position, so the two can differ.
                            questionHashMap.put(q.getNumber() + "_" + qItem.getNumber(), v);
                            qKeyList.add(q.getNumber() + "_" + qItem.getNumber());

                            QuestionNumber questionNumber = new QuestionNumber();
                            questionNumber.setQuestionCount(questionCount);
                            questionNumber.setQuestionNumber(q.getNumber());
                            questionNumber.setQuestionItemNumber(qItem.getNumber());
                            questionNumber.setShowNumber(number);
                            questionNumber.setAnswered(isAnswered);
                            qNumberList.add(questionNumber);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    spinnerCurrent.setSelection(qKeyList.indexOf(currentCount + "_" + currentItemCount));
                    // The paper button appears only when the response names a paper file.
                    if (!StringUtil.isEmpty(paperAnswer.getPaperFile())) {
                        btnShowPaper.setVisibility(View.VISIBLE);
                    } else {
                        btnShowPaper.setVisibility(View.GONE);
                    }
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
                // The loading dialog is closed on both the success and error branches; onFailure
                // closes it too.
                dismissDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", "" + statusCode);
                dismissDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showDialog("数据加载中……");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    /**
     * 切换显示卷子
     */
    private void togglePaper() {
        // A second tap hides the PDF; otherwise the file is fetched through DownloadUtil and
        // displayed when it succeeds.
        if (showPdf) {
            hidePaperFile();
        } else {
            // After a first successful open, the PDF view is shown at once, and the download below
            // still runs and reloads the file on success.
            if (pdfIsOpen) {
                showPaperFile();
            }
            if (paperAnswer != null && !StringUtil.isEmpty(paperAnswer.getPaperFile())) {
                // The stored path is relative and is appended to the resource root URL.
                String url = AppHttpClient.getResourceRootUrl() + paperAnswer.getPaperFile();
                DownloadUtil.download(mContext, url, new DownloadUtil.OnDownloadSuccess() {
                    @Override
                    public void onSuccess() {
                        // The PDF is loaded before the view is shown, so it is displayed with the
                        // new document.
                        loadPdf();
                        showPaperFile();
                    }
                });
            } else {
                // The toast says that no paper is available.
                CommonUtils.showToast("暂无试卷");
            }
        }
    }

    /**
     * 隐藏试卷
     */
    private void hidePaperFile() {
        // The button text means "show paper", and the title bar comes back.
        btnShowPaper.setText("显示试卷");
        pdfview.setVisibility(View.GONE);
        showPdf = false;
        mTitleBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示试卷
     */
    private void showPaperFile() {
        btnShowPaper.setText("隐藏试卷");
        pdfview.setVisibility(View.VISIBLE);
        showPdf = true;
        // pdfIsOpen is set once and never cleared, so later toggles show the view immediately.
        pdfIsOpen = true;
        mTitleBar.setVisibility(View.GONE);
    }

    /**
     * 加载pdf到界面上
     */
    private void loadPdf() {
        // 已下载的文件路径
        if (paperAnswer != null && !StringUtil.isEmpty(paperAnswer.getPaperFile())) {
            String fileName = DownloadUtil.getFileName(paperAnswer.getPaperFile());
            // The local path has to match where DownloadUtil saved the file, which is the download
            // folder plus the name that DownloadUtil.getFileName derives.
            String path = CommonUtils.getDownloadPath() + "/" + fileName;
            pdfview.fromFile(new File(path))
                    .defaultPage(pdfPage)
                    .enableSwipe(true)
                    .onRender(new OnRenderListener() {
                        @Override
                        public void onInitiallyRendered(int pages, float pageWidth, float pageHeight) {
                            // After the first render, the saved page is fitted to the view width.
                            pdfview.fitToWidth(pdfPage);
                        }
                    })
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            pdfPage = page;
                        }
                    })
                    .load();
        }
    }
}
