/*
 * Shows the answers to one submitted paper, one question part at a time. getData posts the paper
 * id and builds one hidden detail view per question part. It files each view under a
 * "question_part" key in questionHashMap, and in the same order in qKeyList and qNumberList, so a
 * spinner position, a list index and a map key all name the same part. Choosing a part in the
 * spinner, either directly or through the previous and next buttons, hides the current view,
 * points currentCount and currentItemCount at the new part and shows it. The other buttons either
 * act on the visible part (favorite, analysis popup, related questions) or download the whole
 * paper as a PDF and toggle it over the questions.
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
import com.telnenix.ggjz.ui.model.Favorite;
import com.telnenix.ggjz.ui.model.PaperAnswer;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.Question;
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.ui.model.QuestionNumber;
import com.telnenix.ggjz.ui.myquestion.TiKuRelativeQuestionListActivity;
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
 * 我的试卷
 */
public class PaperAnswerDetailActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Container that holds every question-part view; only one of them is visible at a time.
     */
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
     * Question number and part number of the visible part; together they form the underscore key
     * used by questionHashMap and qKeyList.
     */
    private int currentCount;
    private int currentItemCount;
    /**
     * Total from the server, copied into every QuestionNumber handed to the spinner adapter.
     */
    private int questionCount;
    private PaperAnswer paperAnswer;
    private PaperInfo paperInfo;
    /**
     * Keys in display order; index i here matches position i in qNumberList and in the spinner.
     */
    private List<String> qKeyList = new ArrayList<String>();
    /**
     * Maps each key to its view so getCurrentView can find the visible part without searching the
     * layout.
     */
    private HashMap<String, QuestionDetailView> questionHashMap = new HashMap<String, QuestionDetailView>();
    private List<QuestionNumber> qNumberList = new ArrayList<QuestionNumber>();
    QuestionSpinnerAdapter adapter;
    /**
     * showPdf tracks whether the PDF is visible now, pdfIsOpen stays true once it has been shown,
     * and pdfPage keeps the last page reached so a reload resumes there.
     */
    private boolean showPdf = false;
    private boolean pdfIsOpen = false;
    private int pdfPage = 1;

    /**
     * Passes the paper as a Serializable extra under "bundle", the same key initView reads back.
     */
    public static void actionStart(Context context, PaperInfo paperInfo) {
        Intent intent = new Intent(context, PaperAnswerDetailActivity.class);
        intent.putExtra("bundle", paperInfo);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_answer_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Needs the extra set by actionStart; getData and addFavorite later take the paper id from
        // it.
        paperInfo = (PaperInfo) getIntent().getSerializableExtra("bundle");
        mTitleBar.setTitle(paperInfo.getPaperName());
    }

    @Override
    protected void initListener() {
        spinnerCurrent.setOnItemSelectedListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new QuestionSpinnerAdapter(this, qNumberList);
        spinnerCurrent.setAdapter(adapter);
        // The adapter is attached while qNumberList is still empty; getData fills that list and
        // notifies the adapter.
        getData();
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
    }

    @OnClick({R.id.btnShowPaper, R.id.btnNext, R.id.btnPre, R.id.btnRelative, R.id.btnShowAnalysis, R.id.btnAdd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShowPaper:
                togglePaper();
                break;
            case R.id.btnRelative:
                // Opens the related-question list for the visible part; btnRelative is only shown
                // when that part has a usable jyw id.
                QuestionDetailView currentView = getCurrentView();
                if (currentView != null) {
                    QuestionItem qItem = currentView.getQuestionItem();
                    if (qItem != null) TiKuRelativeQuestionListActivity.actionStart(this, qItem.getJywId());
                }
                break;
            case R.id.btnPre:
                setCurrentView(false);
                break;
            case R.id.btnNext:
                setCurrentView(true);
                break;
            case R.id.btnShowAnalysis:
                QuestionAnalysisView questionAnalysisView = new QuestionAnalysisView(PaperAnswerDetailActivity.this);
                QuestionDetailView currentView1 = getCurrentView();
                if (currentView1 != null) {
                    questionAnalysisView.setData(currentView1.getQuestionItem());
                    // The popup takes two thirds of the window height, e.g. a 1800 px decor view
                    // gives 1200 px, and is anchored to the bottom.
                    int height = getWindow().getDecorView().getHeight() * 2 / 3;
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
            case R.id.btnAdd:
                addFavorite();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.e("ParperAnswerActivity", "" + position);
        // position indexes qNumberList, which was filled in the same order as qKeyList.
        QuestionNumber questionNumber = qNumberList.get(position);
        QuestionDetailView currentView = getCurrentView();
        if (currentView != null) {
            // The old part is hidden before the key changes, because getCurrentView resolves by
            // the current key.
            currentView.setVisibility(View.GONE);
        }
        currentCount = questionNumber.getQuestionNumber();
        currentItemCount = questionNumber.getQuestionItemNumber();
        currentView = getCurrentView();
        if (currentView != null) {
            currentView.setVisibility(View.VISIBLE);
            QuestionItem qItem = currentView.getQuestionItem();
            // The related button appears only when the id is non-null, not blank after trimming
            // and contains no hyphen.
            if (qItem.getJywId() != null && StringUtil.isNotEmpty(qItem.getJywId().trim()) && !qItem.getJywId().contains("-")) btnRelative.setVisibility(View.VISIBLE);
            else btnRelative.setVisibility(View.GONE);
            setCollect(qItem.isCollected());
            ProjectApp.stop();
            // Each newly shown part starts at the top of the scroll view.
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Switches the favorite button's text and background between the collected and not-collected
     * looks.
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
    public void onNothingSelected(AdapterView<?> parent) {}

    private QuestionDetailView getCurrentView() {
        // The key is the question number and part number joined by an underscore, e.g. question 3
        // part 2 gives "3_2"; a key that is not in the map gives null.
        return questionHashMap == null ? null : questionHashMap.get(currentCount + "_" + currentItemCount);
    }

    /**
     * Moves the spinner one step and lets onItemSelected swap the view. With keys [1_1, 2_1, 2_2]
     * and 2_1 current (index 1), next selects 2 and previous selects 0; at either end the index
     * stays put.
     */
    private void setCurrentView(boolean showNext) {
        int index = qKeyList.indexOf(currentCount + "_" + currentItemCount);
        if (showNext) {
            if ((index != -1) && (index < qKeyList.size() - 1)) index++;
        } else {
            if ((index != -1) && (index > 0)) index--;
        }
        spinnerCurrent.setSelection(index);
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.add("id", Integer.toString(paperInfo.getPaperId()));
        // The loading dialog shown in onStart is dismissed in onSuccess and onFailure rather than
        // in onFinish.
        httpClient.post("/paper/answer", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                // The raw JSON is parsed again into BaseResult<PaperAnswer>, since the handler's
                // own typed result is for String.
                BaseResult<PaperAnswer> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PaperAnswer>>() {
                });
                if (baseResult.isSucced()) {
                    paperAnswer = baseResult.getD();
                    // The favorite and analysis buttons are offered only when the paper allows the
                    // correct answers to be shown.
                    if (paperAnswer.isShowRightResult()) {
                        btnAdd.setVisibility(View.VISIBLE);
                        btnShowAnalysis.setVisibility(View.VISIBLE);
                    } else {
                        btnAdd.setVisibility(View.GONE);
                        btnShowAnalysis.setVisibility(View.GONE);
                    }
                    List<Question> qList = paperAnswer.getQuestionList();
                    List<Answer> answerList = paperAnswer.getAnswerList();
                    // The server's current position; after the loop it picks which part is
                    // selected first.
                    currentCount = paperAnswer.getCurrentCount();
                    currentItemCount = paperAnswer.getCurrentItemCount();
                    questionCount = paperAnswer.getQuestionCount();
                    for (Question q : qList) {
                        for (int i = 0; i < q.getItemList().size(); i++) {
                            QuestionItem qItem = q.getItemList().get(i);
                            qItem.setShowRightResult(paperAnswer.isShowRightResult());
                            // A single-part question is labelled with its number and a trailing
                            // space, e.g. "5 "; otherwise the 1-based part is appended, e.g. "5
                            // (2)" for i = 1.
                            String number = q.getNumber() + " " + (q.getItemList().size() == 1 ? "" : "(" + (i + 1) + ")");
                            boolean isAnswered = false;
                            // Defaults to a fresh Answer so the view always gets a non-null
                            // answer; the first entry whose item id matches replaces it and marks
                            // the part answered.
                            Answer answerItem = new Answer();
                            for (Answer answer : answerList) {
                                if (answer.getQuestionItemId() == qItem.getId()) {
                                    answerItem = answer;
                                    isAnswered = true;
                                    break;
                                }
                            }
                            // Marks the item collected if any favorite refers to it;
                            // onItemSelected passes this flag to setCollect.
                            for (Favorite favorite : paperAnswer.getFavoriteQuestionList()) {
                                if (favorite.getQuestionItemId() == qItem.getId()) {
                                    qItem.setCollected(true);
                                    break;
                                }
                            }
                            QuestionDetailView v;
                            if (paperAnswer.getStatus() == 2) {  //已批改
                                v = new QuestionMarkDetailView(PaperAnswerDetailActivity.this, number, qItem, answerItem);
                            } else {
                                v = new QuestionAnswerDetailView(PaperAnswerDetailActivity.this, number, qItem, answerItem);
                            }
                            // Every part starts hidden; the spinner selection below reveals one.
                            v.setVisibility(View.GONE);
                            question.addView(v);
                            // The map, the key list and qNumberList are appended together so their
                            // orders stay aligned.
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
                    // setSelection fires onItemSelected, which shows the part at the server's
                    // current position.
                    adapter.notifyDataSetChanged();
                    spinnerCurrent.setSelection(qKeyList.indexOf(currentCount + "_" + currentItemCount));
                    // The PDF button is shown only when the paper has a file path.
                    if(!StringUtil.isEmpty(paperAnswer.getPaperFile())){
                        btnShowPaper.setVisibility(View.VISIBLE);
                    }else{
                        btnShowPaper.setVisibility(View.GONE);
                    }
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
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
     * Works on the visible part; its number is turned into a readable label before posting.
     */
    void addFavorite() {
        RequestParams params = new RequestParams();
        final QuestionDetailView currentView = getCurrentView();
        if (currentView == null) return;

        String questionNum = "";
        // Turns the view's number into dotted form and splits on the dot: "3 " gives one piece and
        // a question-only label, "3 (2)" gives two pieces and a question-plus-part label, and any
        // other count leaves the label empty.
        String[] tmp = currentView.getQuestionNumber().trim().replace(" (", ".").replace(")", "").split("\\.");
        if (tmp.length == 1) {
            questionNum = "第" + tmp[0] + "题";
        } else if (tmp.length == 2) {
            questionNum = "第" + tmp[0] + "题第" + tmp[1] + "小题";
        }

        params.add("paperId", Integer.toString(paperInfo.getPaperId()));
        params.add("QuestionId", Integer.toString(currentView.getQuestionItem().getQuestionId()));
        params.add("QuestionItemId", Integer.toString(currentView.getQuestionItem().getId()));
        params.add("QuestionNumber", questionNum);

        httpClient.post("/Favorite/add", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                BaseResult<String> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<String>>() {
                });
                if (baseResult.isSucced()) {
                    // The flag is set on the item as well as on the button, so the collected state
                    // survives switching away and back.
                    currentView.getQuestionItem().setCollected(true);
                    setCollect(true);
                    CommonUtils.showToast("收藏成功");
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", "" + statusCode);
            }

            @Override
            public void onStart() {
                super.onStart();
                showDialog("数据提交……");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Here the dialog is closed in onFinish, which runs after both success and
                // failure.
                dismissDialog();
            }
        });
    }

    /**
     * When the PDF is hidden, a paper opened before is shown at once; the file is then downloaded
     * and, on success, loaded and shown.
     */
    private void togglePaper() {
        if (showPdf) {
            hidePaperFile();
        } else {
            if (pdfIsOpen) showPaperFile();
            if (paperAnswer != null && !StringUtil.isEmpty(paperAnswer.getPaperFile())) {
                // The full URL is the resource root followed by the paper's relative path.
                String url = AppHttpClient.getResourceRootUrl() + paperAnswer.getPaperFile();
                DownloadUtil.download(mContext, url, new DownloadUtil.OnDownloadSuccess() {
                    @Override
                    public void onSuccess() {
                        loadPdf();
                        showPaperFile();
                    }
                });
            } else {
                CommonUtils.showToast("暂无试卷");
            }
        }
    }

    /**
     * Restores the title bar that showPaperFile hides.
     */
    private void hidePaperFile() {
        btnShowPaper.setText("显示试卷");
        pdfview.setVisibility(View.GONE);
        showPdf = false;
        mTitleBar.setVisibility(View.VISIBLE);
    }

    private void showPaperFile() {
        btnShowPaper.setText("隐藏试卷");
        pdfview.setVisibility(View.VISIBLE);
        showPdf = true;
        pdfIsOpen = true;
        mTitleBar.setVisibility(View.GONE);
    }

    /**
     * Reads the file from the download directory, under the name DownloadUtil.getFileName derives
     * from the paper path.
     */
    private void loadPdf() {
        if (paperAnswer != null && !StringUtil.isEmpty(paperAnswer.getPaperFile())) {
            String fileName = DownloadUtil.getFileName(paperAnswer.getPaperFile());
            String path = CommonUtils.getDownloadPath() + "/" + fileName;
            pdfview.fromFile(new File(path))
                    .defaultPage(pdfPage)
                    .enableSwipe(true)
                    .onRender(new OnRenderListener() {
                        @Override
                        public void onInitiallyRendered(int pages, float pageWidth, float pageHeight) {
                            // After the first render, fits page pdfPage to the view width.
                            pdfview.fitToWidth(pdfPage);
                        }
                    })
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            // Remembers the page so the next loadPdf opens there.
                            pdfPage = page;
                        }
                    })
                    .load();
        }
    }
}
