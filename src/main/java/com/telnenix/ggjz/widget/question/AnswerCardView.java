/*
 * Shows one question as an entry on an answer card: its number, an optional content image or a pen
 * area, choice or true/false buttons, a content file link and a list of attached answer files. The
 * constructor stores the question, the saved answer and the listener, inflates and binds the
 * layout, then fills the views from the saved answer. Each selection is kept on its button's tag,
 * with "1" meaning chosen, and getResult() reads it back. Attached files are AttachFileView
 * children of llUploadFile, and getResultFile() reads them back. Every user change to a choice, a
 * true/false button or an attachment is reported through OnClickListener.onResultChange.
 */
package com.telnenix.ggjz.widget.question;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.ui.model.Answer;
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.ui.model.QuestionType;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.telnenix.ggjz.utils.StringUtil;
import com.telnenix.ggjz.utils.TextViewUtil;
import com.telnenix.ggjz.widget.pen.PenView;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡题目
 */

public class AnswerCardView extends LinearLayout implements AttachFileView.IOnAttachFileClickListener {

    @Bind(R.id.tvNumber)
    TextView tvNumber;
    @Bind(R.id.llPen)
    LinearLayout llPen;
    @Bind(R.id.llContent)
    LinearLayout llContent;
    @Bind(R.id.imgContent)
    SubsamplingScaleImageView imgContent;

    @Bind(R.id.llChoice)
    LinearLayout llChoice;
    @Bind(R.id.tvA)
    TextView tvA;
    @Bind(R.id.tvB)
    TextView tvB;
    @Bind(R.id.tvC)
    TextView tvC;
    @Bind(R.id.tvD)
    TextView tvD;
    @Bind(R.id.tvE)
    TextView tvE;
    @Bind(R.id.tvF)
    TextView tvF;
    @Bind(R.id.tvG)
    TextView tvG;
    @Bind(R.id.tvH)
    TextView tvH;
    @Bind(R.id.tvTrue)
    TextView tvTrue;
    @Bind(R.id.tvFalse)
    TextView tvFalse;
    @Bind(R.id.llEFGH)
    LinearLayout llEFGH;
    @Bind(R.id.llTrueFalse)
    LinearLayout llTrueFalse;
    @Bind(R.id.llUploadFile)
    LinearLayout llUploadFile;
    @Bind(R.id.tvContentFile)
    TextView tvContentFile;

    /**
     * Holds the eight choice views in order A to H, and index i matches choice i of the question,
     * so itemCount must not exceed eight or tvList.get throws.
     */
    private List<TextView> tvList = new ArrayList<TextView>();

    protected QuestionItem questionItem;
    protected Answer answer;
    private PenView penView;
    private String questionNumber;
    private OnClickListener listener;

    public AnswerCardView(Context context, QuestionItem questionItem, Answer answer, String questionNumber, OnClickListener listener) {
        super(context);
        this.questionItem = questionItem;
        this.answer = answer;
        this.questionNumber = questionNumber;
        this.listener = listener;

        // initView must run before initData, which writes into the bound views; the fields are
        // assigned first because initData reads them.
        initView();
        initData();
    }

    /**
     * Subclasses may return another layout. This method is called from the constructor before any
     * subclass field initializers run, so an override must not rely on subclass fields.
     */
    protected int provideLayoutResId() {
        return R.layout.widget_answer_card;
    }


    protected void initView() {
        View root = inflate(getContext(), provideLayoutResId(), this);
        // Binding fills the @Bind fields and attaches the @OnClick handler, so none of the views
        // can be used before this call.
        ButterKnife.bind(this, root);

        tvList.add(tvA);
        tvList.add(tvB);
        tvList.add(tvC);
        tvList.add(tvD);
        tvList.add(tvE);
        tvList.add(tvF);
        tvList.add(tvG);
        tvList.add(tvH);
    }

    @OnClick({R.id.imgContent, R.id.tvA, R.id.tvB, R.id.tvC, R.id.tvD, R.id.tvE, R.id.tvF, R.id.tvG, R.id.tvH
            , R.id.tvTrue, R.id.tvFalse, R.id.tvContentFile, R.id.tvFullPen, R.id.tvLoadPen})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgContent:
                openFile(questionItem.getQuestionContent());
                break;
            case R.id.tvContentFile:
                openFile(questionItem.getQuestionContentFile());
                break;
            case R.id.tvA:
            case R.id.tvB:
            case R.id.tvC:
            case R.id.tvD:
            case R.id.tvE:
            case R.id.tvF:
            case R.id.tvG:
            case R.id.tvH:
                onSelectClick(v);
                // The tag has already been flipped when the listener runs, so getResult() gives it
                // the new selection; listener must be non-null for these taps.
                listener.onResultChange(this);
                break;
            case R.id.tvTrue:
            case R.id.tvFalse:
                onTrueOrFalseClick(v);
                listener.onResultChange(this);
                break;
            case R.id.tvLoadPen:
                listener.onLoadPenClick(this);
                break;
            case R.id.tvFullPen:
                listener.onFullPenClick(this);
                break;
        }
    }

    /**
     * Paths are relative to the resource root URL. Audio files are played through the app player
     * and other files are downloaded or opened; an empty path does nothing.
     */
    private void openFile(String questionContent) {
        if (StringUtil.isNotEmpty(questionContent)) {
            if (CommonUtils.isAudio(questionContent)) {
                ProjectApp.play(AppHttpClient.getResourceRootUrl() + questionContent);
            } else {
                DownloadUtil.downloadOrOpen(getContext(), AppHttpClient.getResourceRootUrl() + questionContent);
            }
        }
    }

    private void initData() {
        tvNumber.setText(questionNumber);
        // An id of 0 counts the same as having no saved answer, so the number is shown in red.
        if (answer == null || answer.getId() == 0) {
            tvNumber.setTextColor(getResources().getColor(R.color.red));     //未答题的题号在答题卡中为红色
        }
        if (StringUtil.isNotEmpty(questionItem.getQuestionContent())) {
            final String url = AppHttpClient.getResourceRootUrl() + questionItem.getQuestionContent();
            ProjectApp.loadImage(getContext(), url, imgContent);
            // This replaces the click listener set during binding, so when the question has
            // content a tap on the image always downloads or opens this URL instead of going
            // through onClick.
            imgContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadUtil.downloadOrOpen(getContext(), url);
                }
            });
            llContent.setVisibility(View.VISIBLE);
        } else {
            // With no content image, the pen area is shown in its place.
            llPen.setVisibility(View.VISIBLE);
        }

        // Type 1 shows the choice buttons and type 4 shows the true/false pair; any other type
        // shows neither, and getResult() then returns an empty string.
        if (questionItem.getType() == QuestionType.CHOICE) {
            setChooseView();
        } else if (questionItem.getType() == QuestionType.TRUEFALSE) {
            setTrueFalseView();
        }
        if (answer != null) {
            setResultFile();
        }

        if (StringUtil.isNotEmpty(questionItem.getQuestionContentFile())) {
            TextViewUtil.setCompoundDrawable(getContext(), tvContentFile, questionItem.getQuestionContentFile());
            tvContentFile.setVisibility(View.VISIBLE);
        }
    }

    private void setChooseView() {
        for (int i = 0; i < questionItem.itemCount; i++) {
            TextView tvChoice = tvList.get(i);
            tvChoice.setVisibility(View.VISIBLE);
            // The match is a substring test of the button text against the saved result. For
            // example, a saved result "AC" marks the buttons whose text is "A" and "C".
            if (answer != null && !StringUtil.isEmpty(answer.getResult()) && answer.getResult().contains(tvChoice.getText())) {
                tvChoice.setBackgroundResource(R.drawable.shape_rect_green_gray);
                tvChoice.setTag("1");               //选中
            }
        }
        // The second row of choices is made visible only when there are more than four.
        if (questionItem.itemCount > 4) {
            llEFGH.setVisibility(View.VISIBLE);
        }
        llChoice.setVisibility(View.VISIBLE);
    }

    private void setTrueFalseView() {
        if (answer != null && !StringUtil.isEmpty(answer.getResult())) {
            if (answer.getResult().equals("T")) {
                tvTrue.setBackgroundResource(R.drawable.shape_rect_green_gray);
                tvTrue.setTag("1");
            } else if (answer.getResult().equals("F")) {
                tvFalse.setBackgroundResource(R.drawable.shape_rect_green_gray);
                tvFalse.setTag("1");
            }
        }
        llTrueFalse.setVisibility(View.VISIBLE);
    }

    /**
     * 添加结果文件
     */
    public void addResultFile(String filePath) {
        if (!StringUtil.isEmpty(filePath)) {
            // The limit counts the children already in llUploadFile; once it is reached a toast is
            // shown and the path is dropped.
            int currentResultCount = getResultFileCount();
            if (currentResultCount >= QuestionItemView.MAX_RESULT_FILE_COUNT) {
                CommonUtils.showToast(getContext().getString(R.string.max_upload_answer_file_text));
            } else {
                AttachFileView attachFileView = new AttachFileView(getContext(), filePath, this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int defaultMargin = CommonUtils.dip2px(getContext(), 16);
                // Sets 16dp margins on the left, top and right and none below, converted to pixels
                // for the current screen density.
                layoutParams.setMargins(defaultMargin, defaultMargin, defaultMargin, 0);
                attachFileView.setLayoutParams(layoutParams);
                llUploadFile.addView(attachFileView);

                llUploadFile.setVisibility(View.VISIBLE);
            }
        }
    }

    public int getResultFileCount() {
        return llUploadFile.getChildCount();
    }

    /**
     * 设置结果文件
     */
    public void setResultFile() {
        // The section is hidden first so that a saved answer with no files leaves it hidden; each
        // successful addResultFile call shows it again.
        llUploadFile.setVisibility(View.GONE);
        if (answer != null) {
            if (StringUtil.isNotEmpty(answer.getResultFile())) {
                // The five saved file slots are added in order, so any that go past the limit are
                // dropped with a toast.
                addResultFile(answer.getResultFile());
                llUploadFile.setVisibility(View.VISIBLE);
            }
            if (StringUtil.isNotEmpty(answer.getResultFile2())) {
                addResultFile(answer.getResultFile2());
            }
            if (StringUtil.isNotEmpty(answer.getResultFile3())) {
                addResultFile(answer.getResultFile3());
            }
            if (StringUtil.isNotEmpty(answer.getResultFile4())) {
                addResultFile(answer.getResultFile4());
            }
            if (StringUtil.isNotEmpty(answer.getResultFile5())) {
                addResultFile(answer.getResultFile5());
            }
        }
    }

    /**
     * 选择题选择答案
     */
    protected void onSelectClick(View v) {
        // A null tag counts as unselected, so the first tap selects the button.
        if (v.getTag() != null && v.getTag().toString().equals("1")) {
            v.setTag("0");
            v.setBackgroundResource(R.drawable.shape_rect_gray);
        } else {
            v.setTag("1");
            v.setBackgroundResource(R.drawable.shape_rect_green_gray);
        }
    }

    /**
     * 判断题选择答案
     */
    protected void onTrueOrFalseClick(View v) {
        // After any tap exactly one of the pair is selected. Tapping the selected button moves the
        // selection to the other one, and tapping the unselected button selects it and clears the
        // other.
        View otherView = tvTrue;
        if (v.getId() == R.id.tvTrue) {
            otherView = tvFalse;
        }
        if (v.getTag() != null && v.getTag().toString().equals("1")) {
            v.setTag("0");
            v.setBackgroundResource(R.drawable.shape_rect_gray);
            otherView.setTag("1");
            otherView.setBackgroundResource(R.drawable.shape_rect_green_gray);
        } else {
            v.setTag("1");
            v.setBackgroundResource(R.drawable.shape_rect_green_gray);
            otherView.setTag("0");
            otherView.setBackgroundResource(R.drawable.shape_rect_gray);
        }
    }

    public QuestionItem getQuestionItem() {
        return questionItem;
    }

    public String getQuestionContent() {
        return questionItem.getQuestionContent();
    }

    public String getQuestionContentFile() {
        return questionItem.getQuestionContentFile();
    }

    public String getResultFile() {
        // Joins the attached paths with commas; for example, two files give "a.jpg,b.mp3". The
        // trailing comma is removed, and with no files the result is an empty string. Every child
        // of llUploadFile is cast to AttachFileView.
        StringBuilder sb = new StringBuilder();
        int currentResultCount = getResultFileCount();
        for (int i = 0; i < currentResultCount; i++) {
            AttachFileView attachFileView = (AttachFileView) llUploadFile.getChildAt(i);
            sb.append(attachFileView.getFilePath());
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public String getResult() {
        String result = "";
        if (questionItem.getType() == QuestionType.CHOICE) {
            // Concatenates the text of each selected button in order A to H, so choosing C and
            // then A still yields "AC" when those are the button texts.
            for (int i = 0; i < questionItem.itemCount; i++) {
                TextView tvChoice = tvList.get(i);
                if (tvChoice.getTag() != null && tvChoice.getTag().toString().equals("1")) {
                    result += tvChoice.getText().toString();
                }
            }
        } else if (questionItem.getType() == QuestionType.TRUEFALSE) {
            // T is checked first and wins if both tags are "1"; with neither selected the result
            // stays empty.
            if (tvTrue.getTag() != null && tvTrue.getTag().toString().equals("1")) {
                result = "T";
            } else if (tvFalse.getTag() != null && tvFalse.getTag().toString().equals("1")) {
                result = "F";
            }
        }
        return result;
    }

    public PenView getPenView() {
        return penView;
    }

    public void setPenView(PenView.IPenListener listener) {
        // Every call creates a new PenView, shows it in llPen and hides the content image.
        penView = new PenView(getContext());
        penView.setListener(listener);

        llPen.addView(penView);
        llPen.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);
    }


    public void removePenView() {
        // Removes the pen views, releases the PenView through dispose() and switches back to the
        // content area.
        llPen.removeAllViews();
        dispose();
        llPen.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
    }

    public void setTvNumberColor(int resId) {
        tvNumber.setTextColor(getResources().getColor(resId));
    }

    /**
     * 显示结果文件
     */
    @Override
    public void onShowAttachFile(AttachFileView view) {
        String attachFilePath = view.getFilePath();
        if (!StringUtil.isEmpty(attachFilePath)) {
            String url = AppHttpClient.getResourceRootUrl() + attachFilePath;
            if (CommonUtils.isAudio(attachFilePath)) {
                ProjectApp.play(url);
            } else {
                DownloadUtil.downloadOrOpen(getContext(), url);
            }
        }

    }

    /**
     * 删除结果文件
     */
    @Override
    public void onRemoveAttachFile(AttachFileView view) {
        // The listener is notified after the removal, so getResultFile() already returns the
        // shorter list.
        llUploadFile.removeView(view);
        listener.onResultChange(this);
    }

    public interface OnClickListener {
        void onFullPenClick(AnswerCardView answerCardView);

        void onLoadPenClick(AnswerCardView answerCardView);

        void onResultChange(AnswerCardView answerCardView);
    }

    /**
     * Does nothing when there is no PenView. Clearing the field makes a second call do nothing and
     * makes getPenView() return null.
     */
    public void dispose() {
        if (penView != null) {
            penView.dispose();
            penView = null;
        }
    }
}
