/*
 * Shows one paper's redo-practice results one question item at a time, with an optional PDF of the
 * paper. getData posts the paper id and practice number and, on success, builds one hidden detail
 * view per question item inside the question layout. Each view is stored under a
 * "questionNumber_itemNumber" key, and a matching QuestionNumber is added to qNumberList, which
 * feeds the spinner. currentCount and currentItemCount together always name the visible view. The
 * previous and next buttons only move the spinner, so onItemSelected is the single place that
 * swaps views and syncs the collect button. The paper toggle downloads the file before loading it
 * into pdfview.
 */
package com.telnenix.ggjz.ui.myquestion;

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
 * 错题再练 - 详细
 */
public class RedoDetailActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    @Bind(R.id.question)
    LinearLayout question;
    @Bind(R.id.btnPre)
    Button btnPre;
    @Bind(R.id.btnNext)
    Button btnNext;
    @Bind(R.id.btnAdd)
    Button btnAdd;
    @Bind(R.id.spinnerCurrent)
    Spinner spinnerCurrent;
    @Bind(R.id.btnShowPaper)
    Button btnShowPaper;
    @Bind(R.id.pdfview)
    PDFView pdfview;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.btnShowAnalysis)
    Button btnShowAnalysis;

    private PaperInfo paperInfo;
    QuestionSpinnerAdapter adapter;

    /**
     * Keys in the order the views were built, which is the same order as qNumberList, so spinner
     * position i and qKeyList index i name the same item; setCurrentView depends on this.
     */
    private List<String> qKeyList = new ArrayList<>();
    /**
     * Keyed like "3_2" for item 2 of question 3; holds every item view built by getData.
     */
    private HashMap<String, QuestionDetailView> questionHashMap = new HashMap<>();
    private List<QuestionNumber> qNumberList = new ArrayList<>();      // 题号列表
    /**
     * Together with currentItemCount this forms the key of the visible view; it is first taken
     * from the server response and then from spinner selections.
     */
    private int currentCount;               //记录当前的题号
    private int currentItemCount;               //记录当前的小题号
    private int questionCount;

    /**
     * showPdf is true while pdfview is visible; pdfIsOpen becomes true the first time the paper is
     * shown and is never reset.
     */
    private boolean showPdf = false;
    private boolean pdfIsOpen = false;
    /**
     * Last page reported by onPageChanged; loadPdf passes it as the start page, so a reload
     * reopens where the reader left off.
     */
    private int pdfPage = 1;
    private PaperAnswer paperAnswer;

    public static void actionStart(Context context, PaperInfo paperInfo) {
        Intent intent = new Intent(context, RedoDetailActivity.class);
        intent.putExtra("bundle", paperInfo);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_answer_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reads the extra put by actionStart, so the activity has to be started through that
        // method.
        paperInfo = (PaperInfo) getIntent().getSerializableExtra("bundle");
        mTitleBar.setTitle(paperInfo.getPaperName() + " - 第" + (paperInfo.getNumber()) + "次错题再练 - 详细");
    }

    @Override
    protected void initListener() {
        spinnerCurrent.setOnItemSelectedListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is given qNumberList itself, so items added later in getData appear after
        // notifyDataSetChanged.
        adapter = new QuestionSpinnerAdapter(RedoDetailActivity.this, qNumberList, false);
        spinnerCurrent.setAdapter(adapter);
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

    /**
     * 事件点击
     *
     * @param v
     */
    @OnClick({R.id.btnShowPaper, R.id.btnPre, R.id.btnAdd, R.id.btnNext, R.id.btnShowAnalysis})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShowPaper:
                // 显示试卷
                togglePaper();
                break;
            case R.id.btnPre:
                // 上一题
                setCurrentView(false);
                break;
            case R.id.btnNext:
                // 下一题
                setCurrentView(true);
                break;
            case R.id.btnShowAnalysis:
                QuestionAnalysisView questionAnalysisView = new QuestionAnalysisView(RedoDetailActivity.this);
                questionAnalysisView.setData(getCurrentView().getQuestionItem());

                // 设置PopupWindow的高度
                int height = getWindow().getDecorView().getHeight()*2/3;
                CustomPopupWindow popupWindow = new CustomPopupWindow.Builder(RedoDetailActivity.this)
                        .setView(questionAnalysisView)// 设置显示的布局
                        .setAnimationStyle(R.style.mypopwindow_anim_style)// 设置加载动画
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)// 设置宽
                        .setHeight(height)// 设置高
                        .setDrawable(getResources().getDrawable(R.drawable.shape_popup))// 设置PopupWindow背景颜色
                        .build();
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
                break;
            case R.id.btnAdd:
                // 加入收藏
                addFavorite();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The old view is hidden before the key fields change, because getCurrentView resolves the
        // view from those fields. Once the new key is set, the same lookup returns the view to
        // show.
        QuestionNumber questionNumber = qNumberList.get(position);
        getCurrentView().setVisibility(View.GONE);
        currentCount = questionNumber.getQuestionNumber();
        currentItemCount = questionNumber.getQuestionItemNumber();
        QuestionDetailView v = getCurrentView();
        v.setVisibility(View.VISIBLE);
        // Refreshes the button from the item's own flag, so an item collected earlier still shows
        // as collected when it is revisited.
        setCollect(v.getQuestionItem().isCollected());
        ProjectApp.stop();

        // 滚到最顶部
        scrollView.scrollTo(0,0);
    }

    /**
     * Switches the collect button's text and background between its collected and not-collected
     * states.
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


    /**
     * 获得当前题目组件
     */
    private QuestionDetailView getCurrentView() {
        // Builds the key from the current numbers, e.g. "4_1"; returns null if no view was stored
        // under that key.
        return questionHashMap == null ? null : questionHashMap.get(currentCount + "_" + currentItemCount);
    }

    /**
     * 上一题、下一题
     *
     * @param showNext 是否显示下一个
     */
    private void setCurrentView(boolean showNext) {
        // Example: with keys ["1_1","1_2","2_1"] and current "1_2", index 1 becomes 2 for next and
        // 0 for previous. At either end the index stays unchanged.
        int index = qKeyList.indexOf(currentCount + "_" + currentItemCount);
        if (showNext) {
            if (index != -1 && index < qKeyList.size() - 1)
                index++;
        } else {
            if (index != -1 && index > 0)
                index--;
        }
        // Does not swap views here: the selection change fires onItemSelected, which performs the
        // swap.
        spinnerCurrent.setSelection(index);
    }

    /**
     * 获取数据
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.add("id", Integer.toString(paperInfo.getPaperId()));
        params.add("number", Integer.toString(paperInfo.getNumber()));

        // onStart shows the loading dialog; onSuccess and onFailure each dismiss it, because
        // onFinish here does not.
        httpClient.post("/question/redoDetail", params, new JsonHandler<String>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                  BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                // The raw response is parsed again as BaseResult<PaperAnswer>, since the handler's
                // typed response holds only a String.
                BaseResult<PaperAnswer> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PaperAnswer>>() {
                });
                if (baseResult.isSucced()) {
                    paperAnswer = baseResult.getD();
                    List<Question> qList = paperAnswer.getQuestionList();
                    List<Answer> answerList = paperAnswer.getAnswerList();
                    // The server-supplied position becomes the initial selection once all views
                    // exist.
                    currentCount = paperAnswer.getCurrentCount();
                    currentItemCount = paperAnswer.getCurrentItemCount();
                    questionCount = paperAnswer.getQuestionCount();

                    for (Question q : qList) {
                        for (int i = 0; i < q.getItemList().size(); i++) {
                            QuestionItem qItem = q.getItemList().get(i);
                            qItem.setShowRightResult(paperAnswer.isShowRightResult());
                            // The display number is, e.g., "5 (2)" for item 2 of question 5 with
                            // several items, and "5 " with a trailing space when the question has
                            // one item.
                            String number = q.getNumber() + " " + (q.getItemCount() == 1 ? "" : "(" + qItem.getNumber() + ")");
                            boolean isAnswered = false;
                            // Items with no matching answer get an empty Answer, so the views
                            // never receive null; isAnswered stays false and is recorded in the
                            // spinner list.
                            Answer answer = new Answer();
                            for (Answer item : answerList) {
                                if (item.getQuestionItemId() == qItem.getId()) {
                                    answer = item;
                                    isAnswered = true;
                                    break;
                                }
                            }

                            // 设置是否已经收藏
                            for (Favorite favorite : paperAnswer.getFavoriteQuestionList()) {
                                if (favorite.getQuestionItemId() == qItem.getId()) {
                                    qItem.setCollected(true);
                                    break;
                                }
                            }

                            QuestionDetailView v;
                            // Status 2 selects the marked-detail view; every other status uses the
                            // answer-detail view.
                            if (paperAnswer.getStatus() == 2) {
                                v = new QuestionMarkDetailView(RedoDetailActivity.this, number, qItem, answer);
                            } else {
                                v = new QuestionAnswerDetailView(RedoDetailActivity.this, number, qItem, answer);
                            }
                            // Every view starts hidden; only onItemSelected makes one visible.
                            v.setVisibility(View.GONE);
                            question.addView(v);
                            questionHashMap.put(q.getNumber() + "_" + qItem.getNumber(), v);
                            qKeyList.add(q.getNumber() + "_" + qItem.getNumber());

                            //记录题号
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
                    // Selecting the server's current key makes the spinner fire onItemSelected,
                    // which reveals that item.
                    spinnerCurrent.setSelection(qKeyList.indexOf(currentCount + "_" + currentItemCount));
                    // The paper button is shown only when the response carries a non-empty paper
                    // file path.
                    if (!StringUtil.isEmpty(paperAnswer.getPaperFile())) {
                        btnShowPaper.setVisibility(View.VISIBLE);
                    } else {
                        btnShowPaper.setVisibility(View.GONE);
                    }
                    btnShowAnalysis.setVisibility(View.VISIBLE);
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
                dismissDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", statusCode + "");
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
     * 增加收藏
     */
    void addFavorite() {
        RequestParams params = new RequestParams();
        // Sends nothing when no view exists under the current key.
        final QuestionDetailView currentView = questionHashMap.get(currentCount + "_" + currentItemCount);
        if (currentView != null) {
            String questionNum = "";
            // Turns the view's number into dotted form and splits on the dot: "3 (2)" gives
            // "第3题第2小题" and "3 " gives "第3题". Any other number of parts leaves the label empty.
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

            // Unlike getData, this dialog is closed in onFinish, so it is dismissed on both
            // success and failure.
            httpClient.post("/Favorite/add", params, new JsonHandler<String>() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                      BaseResult<String> response) {
                    super.onSuccess(statusCode, headers, rawJsonResponse, response);
                    Log.e("我的卷子", rawJsonResponse);
                    BaseResult<String> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult.isSucced()) {
                        // Marks the item itself, not only the button, so onItemSelected restores
                        // the collected state when the item is reselected.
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
                    Log.e("失败", statusCode + "");
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showDialog("数据提交……");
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
     * Hides the paper when it is visible. Otherwise, if it was opened before, it shows it at once.
     * It then downloads the file again and, on success, reloads and shows it. With no paper data
     * or an empty path it only shows a toast.
     */
    private void togglePaper() {
        if (showPdf) {
            hidePaperFile();
        } else {
            if (pdfIsOpen) {
                showPaperFile();
            }
            if (paperAnswer != null && !StringUtil.isEmpty(paperAnswer.getPaperFile())) {
                final String url = AppHttpClient.getResourceRootUrl() + paperAnswer.getPaperFile();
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
     * The title bar comes back whenever the PDF is hidden.
     */
    private void hidePaperFile() {
        btnShowPaper.setText("显示试卷");
        pdfview.setVisibility(View.GONE);
        showPdf = false;
        mTitleBar.setVisibility(View.VISIBLE);
    }

    /**
     * The title bar is hidden while the PDF is visible, to leave the PDF more room.
     */
    private void showPaperFile() {
        btnShowPaper.setText("隐藏试卷");
        pdfview.setVisibility(View.VISIBLE);
        showPdf = true;
        pdfIsOpen = true;
        mTitleBar.setVisibility(View.GONE);
    }

    /**
     * The local path is the download directory plus the file name DownloadUtil derives from the
     * server path, so it must match where DownloadUtil saved the file.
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
                            //加载完成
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
