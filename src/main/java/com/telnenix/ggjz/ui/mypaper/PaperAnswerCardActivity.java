/*
 * Loads a paper's questions and saved answers, builds one answer card per question item, and sends
 * each answer change to the server as it happens. After initView reads the PaperInfo and list
 * position from the intent, initData fetches the paper through getData and connects the pen when
 * ProjectApp reports one. Cards call back into the activity to open an inline pen canvas, open a
 * full-screen note screen, or report a changed result. Those callbacks share loadedView and
 * currentView, which decide which card receives canvases, uploads and saves. Every way out returns
 * RESULT_OK with the position so PaperListActivity can update that row.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.model.Answer;
import com.telnenix.ggjz.ui.model.AnswerMode;
import com.telnenix.ggjz.ui.model.PaperAnswer;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.Question;
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.ui.model.QuestionType;
import com.telnenix.ggjz.ui.pen.BaseAnswerCardActivity;
import com.telnenix.ggjz.ui.pen.UgeeNoteActivity;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.telnenix.ggjz.utils.StringUtil;
import com.telnenix.ggjz.widget.pen.LcqDesignView;
import com.telnenix.ggjz.widget.pen.PenView;
import com.telnenix.ggjz.widget.question.AnswerCardView;
import com.telnenix.ggjz.widget.question.QuestionItemView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * @class : 做卷子
 */
public class PaperAnswerCardActivity extends BaseAnswerCardActivity
        implements AnswerCardView.OnClickListener,
        PenView.IPenListener {
    public static final String GROUP_EXTRA = "paper_answer_group";

    /**
     * Values compared with BaseResult.getE() in the save, clear and finish replies. Each one ends
     * the activity through a back(...) overload: -4 returns status 1, -5 returns status 0, and -6
     * returns status 0 with the canceled flag set.
     */
    private static final int PAPER_DO_ERROR = -4, PAPER_DO_TIMEOUT = -5, PAPER_DO_CANCELED = -6;

    @Bind(R.id.question)
    LinearLayout question;

    @Bind(R.id.btnFinish)
    Button btnFinish;

    @Bind(R.id.btnShowPaper)
    Button btnShowPaper;

    /**
     * Assigned only by a successful getData reply and null before that, which is why
     * onFullPenClick, togglePaper and loadPdf check it.
     */
    private PaperAnswer paperAnswer;
    private PaperInfo paperInfo;
    /**
     * The row index passed in by PaperListActivity, echoed in every result intent; it stays -1
     * when the extra is missing.
     */
    protected int position = -1;
    /**
     * Only loadedView holds an inline pen canvas at any time. currentView is the card that
     * uploaded files are attached to, and both pen callbacks set it.
     */
    private AnswerCardView loadedView, currentView;

    /**
     * showPdf follows whether the PDF view is visible now; pdfIsOpen turns true the first time it
     * is shown and is never reset.
     */
    protected boolean showPdf = false;
    private boolean pdfIsOpen = false;

    @Bind(R.id.pdfview)
    PDFView pdfview;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_answer_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The PaperInfo extra under "bundle" is required, because the next lines dereference it
        // straight away.
        paperInfo = (PaperInfo) getIntent().getSerializableExtra("bundle");
        position = getIntent().getIntExtra(PaperListActivity.ANSWER_POSITION, -1);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(paperInfo.getPaperName());
        // Example: a paper named "Unit 1" with time limit "30" gets the title "Unit 1(限时30分钟)",
        // with only the bracketed part in red.
        if (StringUtil.isNotEmpty(paperInfo.getTimeLimit())) {
            SpannableString timeLimitText = new SpannableString("(限时" + paperInfo.getTimeLimit() + "分钟)");
            timeLimitText.setSpan(new ForegroundColorSpan(Color.RED), 0, timeLimitText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(timeLimitText);
        }
        mTitleBar.setTitle(builder);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The paper request is started before the pen connection, and the pen is only connected
        // for the new pen type.
        getData();
        if (ProjectApp.isNewPen()) {
            connectPen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProjectApp.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(this);
        // Detaches the canvas from the card that holds it and drops both card references so they
        // are not held after destruction.
        dispose();
    }

    private void dispose() {
        if (loadedView != null) {
            loadedView.removePenView();
            loadedView = null;
        }
        if (currentView != null) {
            currentView = null;
        }
    }

    @Override
    protected PenView getPenView() {
        // The base class asks here for the active canvas; the result is null until some card has
        // loaded one.
        return loadedView == null ? null : loadedView.getPenView();
    }

    @Override
    public void onActionClicked() {
        // Returns RESULT_OK with answer mode 2 plus the position and finishes; PaperListActivity
        // decides what the mode means.
        changeAnswerMode(AnswerMode.ANSWER_QUESTION_SPLIT);
    }

    @Override
    public void onAction2Clicked() {
        changeAnswerMode(AnswerMode.ANSWER_QUESTION);
    }

    /**
     * Shared by both action buttons. The activity closes at once and does not save anything
     * itself.
     */
    protected void changeAnswerMode(int answerMode) {
        Intent data = new Intent();
        data.putExtra(PaperListActivity.ANSWER_POSITION, position);
        data.putExtra(PaperListActivity.START_ANSWER_QUESTION_Mode, answerMode);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Posts the paper id to /paper/answer. The reply is parsed again from the raw JSON as
     * BaseResult<PaperAnswer> because the handler's own type is String.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.add("id", Integer.toString(paperInfo.getPaperId()));
        httpClient.post("/paper/answer", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                BaseResult<PaperAnswer> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PaperAnswer>>() {
                });
                if (baseResult.isSucced()) {

                    paperAnswer = baseResult.getD();
                    // A non-zero status opens the detail screen instead of answer cards. The
                    // dialog is dismissed before the early return because the dismiss at the end
                    // of onSuccess is skipped.
                    if (paperAnswer.getStatus() != 0) {
                        dismissDialog();
                        PaperAnswerDetailActivity.actionStart(PaperAnswerCardActivity.this, paperInfo);
                        finish();
                        return;
                    }
                    List<Question> qList = paperAnswer.getQuestionList();
                    List<Answer> answerList = paperAnswer.getAnswerList();

                    // Cards are added in question order and item order, one for every item, so a
                    // question with three items gives three cards.
                    for (Question q : qList) {
                        for (int i = 0; i < q.getItemList().size(); i++) {
                            QuestionItem qItem = q.getItemList().get(i);
                            qItem.setShowRightResult(paperAnswer.isShowRightResult());
                            // Example: question number "3" with three items gives "3 (1)", "3
                            // (2)", "3 (3)", and a single-item question gives "3 " with a trailing
                            // space.
                            String number = q.getNumber() + " " + (q.getItemList().size() == 1 ? "" : ("(" + (i + 1) + ")"));
                            // An empty Answer is used when no saved answer has this item's id. The
                            // search is linear over all answers, and the first match wins if ids
                            // repeat.
                            Answer answer1 = new Answer();
                            for (Answer a : answerList) {
                                if (a.getQuestionItemId() == qItem.getId()) {
                                    answer1 = a;
                                    break;
                                }
                            }
                            AnswerCardView v = new AnswerCardView(PaperAnswerCardActivity.this, qItem, answer1, number, PaperAnswerCardActivity.this);
                            question.addView(v);
                            question.requestLayout();
                            question.invalidate();
                        }
                    }

                    // The show-paper button appears only when the reply has a paper file path.
                    if (!StringUtil.isEmpty(paperAnswer.getPaperFile())) {
                        btnShowPaper.setVisibility(View.VISIBLE);
                    } else {
                        btnShowPaper.setVisibility(View.GONE);
                    }


                    // Passes the remaining milliseconds from the reply. This class leaves setTimer
                    // empty, and it is protected so a subclass can act on it.
                    setTimer(paperAnswer.getMillisecond());
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
                // Covers both the success and the error-message branches; onFailure dismisses on
                // its own, and onFinish does not dismiss.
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

    @OnClick({R.id.btnFinish, R.id.btnShowPaper})
    public void onClick(View v) {
        // Both bound buttons land here and are told apart by view id.
        switch (v.getId()) {
            case R.id.btnShowPaper:
                togglePaper();
                break;
            case R.id.btnFinish:
                finishAnswer();
                break;
        }
    }

    /**
     * Does nothing in this class.
     */
    protected void setTimer(long millisecond) {

    }

    @Override
    public void onLoadPenClick(AnswerCardView view) {
        // The previous card's canvas is removed first so only one inline canvas exists at a time.
        if (loadedView != null) {
            loadedView.removePenView();// 上一个画布消掉
        }

        view.setPenView(this);
        currentView = view;

        loadedView = view;
        // The new canvas gets the question content image as its background, or the default height
        // when there is no content.
        loadPenView(loadedView.getPenView(), loadedView.getQuestionContent());
    }

    @Override
    public void onFullPenClick(AnswerCardView view) {
        currentView = view;
        Intent intent = new Intent(this, UgeeNoteActivity.class);
        if (paperAnswer != null) {
            intent.putExtra("pen_pdf_file", paperAnswer.getPaperFile());
        }
        String questionContentFile = view.getQuestionContentFile();
        // Each question or result file is passed only when CommonUtils.isImg accepts it; otherwise
        // that extra is left out.
        if (CommonUtils.isImg(questionContentFile)) {
            intent.putExtra("pen_question_file", questionContentFile);
        }

        String questionContent = view.getQuestionContent();
        if (CommonUtils.isImg(questionContent)) {
            intent.putExtra("pen_question_content", questionContent);
        }

        String resultFile = view.getResultFile();
        if (CommonUtils.isImg(resultFile)) {
            intent.putExtra("pen_result_file", resultFile);
        }
        startActivityForResult(intent, PEN_PHOTO);
    }

    @Override
    public void onResultChange(AnswerCardView view) {
        // Every change a card reports is sent to saveAnswer, which either saves the answer or
        // clears it.
        saveAnswer(view);
    }

    /**
     * Request code that onActivityResult uses to recognise the note screen's reply.
     */
    public static final int PEN_PHOTO = 4;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped before data is read, so data is only touched on
        // RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PEN_PHOTO: {
                // The note screen returns a local image path under "file_path", and a non-empty
                // path is uploaded to currentView.
                String penFile = data.getStringExtra("file_path");
                if (StringUtil.isNotEmpty(penFile)) {
                    uploadFile(penFile);
                }
                break;
            }
        }
    }

    /**
     * Does nothing without a current card and refuses once the card holds
     * QuestionItemView.MAX_RESULT_FILE_COUNT files. Otherwise it posts the file as "Filedata" to
     * /service/upload and hands a non-empty returned path to setFile.
     */
    public void uploadFile(String path) {
        final AnswerCardView view = currentView;
        if (currentView != null) {
            if (currentView.getResultFileCount() >= QuestionItemView.MAX_RESULT_FILE_COUNT) {
                CommonUtils.showToast(getString(R.string.max_upload_answer_file_text));
            } else {
                RequestParams params = new RequestParams();
                try {
                    // A missing file is logged and the method returns before any request is made.
                    params.put("Filedata", new File(path));
                } catch (FileNotFoundException e) {
                    Log.e("错误", "文件不存在");
                    return;
                }

                httpClient.post("/service/upload", params, new JsonHandler<String>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                        super.onSuccess(statusCode, headers, rawJsonResponse, response);
                        Log.e("上传文件", rawJsonResponse);
                        BaseResult<String> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<String>>() {
                        });
                        if (baseResult.isSucced()) {
                            if (!baseResult.getD().isEmpty()) {
                                setFile(view, baseResult.getD());
                            }
                        } else {
                            CommonUtils.showToast(baseResult.getM());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseBytes, throwable);
                        Log.e("失败", "" + statusCode);
                        CommonUtils.showToast("上传失败");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        try {
                            String message = "文件上传中……";
                            // The dialog shows only the part after the last '/', so
                            // "/x/y/HandwrittenPicture.png" shows "HandwrittenPicture.png". A
                            // dialog that fails to show is ignored so the upload continues.
                            sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE).setTitleText(message).setContentText(path.substring(path.lastIndexOf("/") + 1));
                            sweetAlertDialog.show();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        try {
                            // Dismissed in onFinish, so the dialog closes whether the upload
                            // succeeds or fails.
                            if (sweetAlertDialog != null) {
                                if (sweetAlertDialog.isShowing()) {
                                    sweetAlertDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Appends the uploaded path to the card's files and then saves. The exception is an item of
     * type 1 or 4 with empty text, because saveAnswer would clear such an item; the file is kept
     * on the card and sent with the next save.
     */
    private void setFile(AnswerCardView view, String filePath) {
        if (currentView != null) {
            view.addResultFile(filePath);
            String result = view.getResult();
            int questionType = view.getQuestionItem().getType();
            if (!StringUtil.isEmpty(result) || (questionType != QuestionType.CHOICE && questionType != QuestionType.TRUEFALSE)) {
                saveAnswer(view);
            }
        }
    }

    @Override
    public void onConnectClick(PenView view) {
        connectPen();
    }

    @Override
    public void onReloadClick(PenView penView) {
        // Downloads the loaded card's question image again into the given canvas; nothing happens
        // when no card is loaded.
        if (loadedView != null) {
            loadPenView(penView, loadedView.getQuestionContent());
        }
    }

    /**
     * Clears the canvas first. An empty url gives a blank canvas at the default height; otherwise
     * the image is fetched from the resource root joined with the url.
     */
    private void loadPenView(final PenView penView, final String url) {
        if (penView == null) {
            return;
        }
        penView.clear();// 上一个画布内容清掉
        if (StringUtil.isEmpty(url)) {
            loadEmptyPenView(penView);
        } else {
            String imageUrl = AppHttpClient.getResourceRootUrl() + url;
            DownloadUtil.loadImage(getApplicationContext(), imageUrl, new DownloadUtil.OnLoadImageSuccess() {

                @Override
                public void onSuccess(String fileName) {
                    File downloadFile = new File(fileName);
                    if (downloadFile.exists()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        // RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory of
                        // large question images.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
                        final Bitmap finalBitmap;
                        // Images wider than 400 px are scaled to getDefaultWidth(), and narrower
                        // ones are kept as they are. For example, at density 2 an image 1000 px
                        // wide is scaled to 1700 px.
                        if (bitmap.getWidth() > 400) {
                            finalBitmap = CommonUtils.zoomImage(bitmap, getDefaultWidth());
                        } else {
                            finalBitmap = bitmap;
                        }

                        // The cast needs the canvas to sit in a LinearLayout. The height follows
                        // the bitmap but never drops below 180 dp, so at density 2 an image 300 px
                        // tall still gets 360 px.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) penView.getLayoutParams();
                        layoutParams.height = finalBitmap.getHeight();
                        int defaultHeight = getDefaultHeight();
                        if (layoutParams.height < defaultHeight) {
                            layoutParams.height = defaultHeight;
                        }
                        penView.setLayoutParams(layoutParams);
                        // The background and setMaxXY are queued on the view so they run after
                        // this callback, once the new layout params have been set.
                        penView.post(new Runnable() {

                            @Override
                            public void run() {
                                penView.setBackgroundBitmap(finalBitmap);
                                setMaxXY();
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Target width in px for scaling wide question images, 850 dp on the current screen; it is
     * protected so a subclass can change it.
     */
    protected int getDefaultWidth() {
        return CommonUtils.dip2px(this, 850);
    }

    /**
     * Gives a canvas with no question image the default height and updates the drawable bounds
     * after the layout change.
     */
    private void loadEmptyPenView(final PenView penView) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) penView.getLayoutParams();
        layoutParams.height = getDefaultHeight();
        penView.setLayoutParams(layoutParams);

        penView.post(new Runnable() {

            @Override
            public void run() {
                setMaxXY();
            }
        });
    }

    private int getDefaultHeight() {
        return CommonUtils.dip2px(this, 180);
    }

    @Override
    public void onSaveClick(PenView penView) {
        // Each save writes the same HandwrittenPicture.png, replacing the last one, and then
        // uploads it to currentView. A null canvas does nothing.
        String path = CommonUtils.getStorePath() + "/HandwrittenPicture.png";
        if (penView != null)
            penView.saveBitmap(path, new LcqDesignView.ISaveBitmapListener() {

                @Override
                public void onSuccess() {
                    if (!StringUtil.isEmpty(path)) {
                        uploadFile(path);
                    }
                }

                @Override
                public void onError() {
                    CommonUtils.showToast("保存图片失败");
                }
            });
    }

    /**
     * Items of type 1 or 4 with empty text, and items of type 2 or 3 with neither text nor files,
     * are cleared on the server. Every other case, including any other type, is saved.
     */
    private void saveAnswer(final AnswerCardView view) {
        if (view != null) {
            final QuestionItem questionItem = view.getQuestionItem();
            int questionType = questionItem.getType();

            String result = view.getResult();
            String resultFile = view.getResultFile();

            if ((questionType == QuestionType.CHOICE || questionType == QuestionType.TRUEFALSE) && StringUtil.isEmpty(result)) {
                clearAnswer(view);
            } else if ((questionType == QuestionType.FILLBLANK || questionType == QuestionType.OTHER) && (StringUtil.isEmpty(result) && StringUtil.isEmpty(resultFile))) {
                clearAnswer(view);
            } else {
                RequestParams params = new RequestParams();
                params.add("paperId", Integer.toString(paperInfo.getPaperId()));
                params.add("QuestionId", Integer.toString(questionItem.getQuestionId()));
                params.add("QuestionItemId", Integer.toString(questionItem.getId()));
                params.add("QuestionType", Integer.toString(questionType));
                params.add("Result", result);
                if (StringUtil.isNotEmpty(resultFile)) {
                    // Example: "a.png,b.png,c.png" is sent as ResultFile=a.png, ResultFile2=b.png,
                    // ResultFile3=c.png.
                    String[] resultFiles = resultFile.split(",");
                    for (int i = 0; i < resultFiles.length; i++) {
                        if (i == 0) {
                            params.add("ResultFile", resultFiles[i]);
                        } else {
                            params.add("ResultFile" + (i + 1), resultFiles[i]);
                        }
                    }
                }
                httpClient.post("/paper/saveAnswer", params, new JsonHandler<String>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                        super.onSuccess(statusCode, headers, rawJsonResponse, response);
                        Log.e("我的卷子", rawJsonResponse);
                        BaseResult<PaperAnswer> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PaperAnswer>>() {
                        });
                        if (baseResult.isSucced()) {
                            // A successful save turns the card's number black; a successful clear
                            // turns it red.
                            view.setTvNumberColor(R.color.black);
                        } else {
                            CommonUtils.showToast(baseResult.getM());
                            //判断状态
                            if (baseResult.getE() == PAPER_DO_ERROR) {
                                // Paper state errors end the activity; this branch reads the
                                // answer start date from the reply's data.
                                back(1, baseResult.getD().getAnswerStartDate());
                            } else if (baseResult.getE() == PAPER_DO_TIMEOUT) {
                                back(0);
                            } else if (baseResult.getE() == PAPER_DO_CANCELED) {
                                back(0, true, null);
                            }
                        }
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
                        showDialog("数据提交……", false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
            }
        }
    }

    /**
     * Posts the paper, question and item ids to /paper/clearAnswer. On PAPER_DO_ERROR it returns
     * status 1 without a start date, unlike the save and finish paths.
     */
    private void clearAnswer(final AnswerCardView view) {
        if (view != null) {
            final QuestionItem questionItem = view.getQuestionItem();
            RequestParams params = new RequestParams();
            params.add("paperId", Integer.toString(paperInfo.getPaperId()));
            params.add("QuestionId", Integer.toString(questionItem.getQuestionId()));
            params.add("QuestionItemId", Integer.toString(questionItem.getId()));
            httpClient.post("/paper/clearAnswer", params, new JsonHandler<String>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                    super.onSuccess(statusCode, headers, rawJsonResponse, response);
                    Log.e("我的卷子", rawJsonResponse);
                    BaseResult<String> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult.isSucced()) {
                        view.setTvNumberColor(R.color.red);
                    } else {
                        CommonUtils.showToast(baseResult.getM());
                        //判断状态
                        if (baseResult.getE() == PAPER_DO_ERROR) {
                            back(1);
                        } else if (baseResult.getE() == PAPER_DO_TIMEOUT) {
                            back(0);
                        } else if (baseResult.getE() == PAPER_DO_CANCELED) {
                            back(0, true, null);
                        }
                    }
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
                    showDialog("数据提交……", false);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissDialog();
                }
            });
        }
    }

    /**
     * Posts the paper id to /paper/finishAnswer. On success it shows the returned number in a
     * point toast and returns status 1 with the answer start date.
     */
    private void finishAnswer() {
        RequestParams params = new RequestParams();
        params.add("id", Integer.toString(paperInfo.getPaperId()));

        httpClient.post("/paper/finishAnswer", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                BaseResult<PaperAnswer> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PaperAnswer>>() {
                });
                if (baseResult.isSucced()) {
                    CommonUtils.showPointToast(PaperAnswerCardActivity.this, baseResult.getD().getNumber());
                    back(1, baseResult.getD().getAnswerStartDate());
                } else {
                    CommonUtils.showToast(baseResult.getM());
                    //判断状态
                    if (baseResult.getE() == PAPER_DO_ERROR) {
                        back(1, baseResult.getD().getAnswerStartDate());
                    } else if (baseResult.getE() == PAPER_DO_TIMEOUT) {
                        back(0);
                    } else if (baseResult.getE() == PAPER_DO_CANCELED) {
                        back(0, true, null);
                    }
                }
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
                showDialog("数据提交……", false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * The shorter overloads fill in defaults: no canceled flag and a null start date.
     */
    private void back(int status) {
    	back(status, (Date) null);
    }
    
    private void back(int status, Date answerStartDate) { 
    	back(status, false, answerStartDate);
    }

    /**
     * Every exit sends RESULT_OK with the position, status, canceled flag and start date, and the
     * start date may be null.
     */
    private void back(int status, boolean paperCanceled, Date answerStartDate) {
        Intent data = new Intent();
        data.putExtra(PaperListActivity.ANSWER_POSITION, position);
        data.putExtra(PaperListActivity.ANSWER_STATUS, status);
        data.putExtra(PaperListActivity.PAPER_CANCELED, paperCanceled);
        data.putExtra(PaperListActivity.PAPER_ANSWER_START_DATE, answerStartDate);
        setResult(RESULT_OK, data);
        finish();
    }

    protected void togglePaper() {
        // A visible PDF is hidden. Otherwise a PDF opened before is shown at once, and when a
        // paper file exists it is downloaded again, reloaded at pdfPage and shown.
        if (showPdf) {
            hidePaperFile();
        } else {
            if (pdfIsOpen) {
                showPaperFile();
            }
            if (paperAnswer == null || StringUtil.isEmpty(paperAnswer.getPaperFile())) {
                CommonUtils.showToast("暂无试卷");
            } else {
                String url = AppHttpClient.getResourceRootUrl() + paperAnswer.getPaperFile();
                DownloadUtil.download(mContext, url, new DownloadUtil.OnDownloadSuccess() {
                    @Override
                    public void onSuccess() {
                        loadPdf();
                        showPaperFile();
                    }
                });
            }
        }
    }

    /**
     * Restores the title bar that showPaperFile hides.
     */
    protected void hidePaperFile() {
        btnShowPaper.setText("显示试卷");
        pdfview.setVisibility(View.GONE);
        showPdf = false;
        mTitleBar.setVisibility(View.VISIBLE);
    }

    /**
     * The title bar is hidden while the PDF is visible, and pdfIsOpen is set here for later
     * toggles.
     */
    protected void showPaperFile() {
        btnShowPaper.setText("隐藏试卷");
        pdfview.setVisibility(View.VISIBLE);
        showPdf = true;
        pdfIsOpen = true;
        mTitleBar.setVisibility(View.GONE);
    }

    /**
     * Updated by onPageChanged, so a reload opens at the last viewed page; it starts at 1.
     */
    private int pdfPage = 1;

    private void loadPdf() {
        if (paperAnswer == null || StringUtil.isEmpty(paperAnswer.getPaperFile())) {
            return;
        }
        // The path is built from the download directory and DownloadUtil.getFileName, so it has to
        // match where DownloadUtil.download saved the file.
        String fileName = DownloadUtil.getFileName(paperAnswer.getPaperFile());
        String path = CommonUtils.getDownloadPath() + "/" + fileName;
        pdfview.fromFile(new File(path))
                .defaultPage(pdfPage)
                .enableSwipe(true)
                .onRender(new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int pages, float pageWidth, float pageHeight) {
                        // On the first render the remembered page is fitted to the view width.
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
