/*
 * Shows one answered question to a grader and collects the grading: the question image or file,
 * the answerer's text result and result files, the grader's remark and mark attachments, and a
 * score. The constructor copies the answer's up to five result-file fields into resultFileList.
 * initView then inflates the layout, binds the fields and fills each section in turn, and only
 * after that are the button listeners attached. Button clicks, tab switches and removal of mark
 * attachments go to the IQuestionItemListener, which can call back into setMarkPenView to add a
 * PenView. The getters read the grading back: the selected result file, the comma-joined file
 * lists, the remark and the score, which is computed automatically for types 1 and 4 and picked
 * from a spinner for other types.
 */
package com.telnenix.ggjz.widget.question;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.ui.adapter.ScoreSpinnerAdapter;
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

public class QuestionMarkView extends QuestionItemView implements View.OnClickListener, AttachFileView.IOnAttachFileClickListener {

    /**
     * Upper limit on mark attachments. addMarkFile refuses more with a toast, so getMarkFile joins
     * at most five paths.
     */
    private static final int MAX_MARK_FILE_COUNT = 5;
    private String questionNumber;
    private QuestionItem questionItem;
    private Answer answer;
    private IQuestionItemListener listener;
    /**
     * Drawing surface shown over the current image result file in new-pen mode. It is created only
     * by setMarkPenView and is null again after dispose.
     */
    private PenView markPenView;
    /**
     * Non-empty result file paths in answer-field order. Header tab i maps to element i.
     */
    private List<String> resultFileList = new ArrayList<>();
    /**
     * Toggled by the speak button. While it is true, setMarkSpeakStatus disables the other inputs.
     */
    private boolean isSpeak = false;
    /**
     * Score reported by getScore for types 1 and 4. setScore fills it.
     */
    private double score;
    /**
     * Index into resultFileList of the tab last selected. getResultFile returns "" when it is out
     * of range.
     */
    private int currentIndex = 0;

    @Bind(R.id.tvNumber)
    protected TextView tvNumber;
    @Bind(R.id.llContent)
    protected LinearLayout llContent;
    @Bind(R.id.imgContent)
    protected SubsamplingScaleImageView imgContent;
    @Bind(R.id.llContentFile)
    protected LinearLayout llContentFile;
    @Bind(R.id.imgContentFile)
    protected ImageView imgContentFile;
    @Bind(R.id.llResult)
    protected LinearLayout llResult;
    @Bind(R.id.tvResult)
    protected TextView tvResult;
    @Bind(R.id.llResultFile)
    protected LinearLayout llResultFile;
    @Bind(R.id.llAttachFile)
    protected LinearLayout llAttachFile;
    @Bind(R.id.llAttachFileHeader)
    protected LinearLayout llAttachFileHeader;
    @Bind(R.id.llAttachFileContent)
    protected LinearLayout llAttachFileContent;
    @Bind(R.id.etMarkResult)
    protected EditText etMarkResult;
    @Bind(R.id.llMarkAttachFile)
    protected LinearLayout llMarkAttachFile;
    @Bind(R.id.btnMarkBrowser)
    protected Button btnMarkBrowser;
    @Bind(R.id.btnMarkPicture)
    protected Button btnMarkPicture;
    @Bind(R.id.btnMarkSpeak)
    protected Button btnMarkSpeak;
    @Bind(R.id.llScore)
    protected LinearLayout llScore;
    @Bind(R.id.spinnerScore)
    protected Spinner spinnerScore;
    @Bind(R.id.tvScore)
    protected TextView tvScore;

    public QuestionMarkView(Context context, String questionNumber, QuestionItem questionItem, Answer answer, IQuestionItemListener listener) {
        super(context);

        this.questionNumber = questionNumber;
        this.questionItem = questionItem;
        this.answer = answer;

        // A null answer is replaced with an empty one, so every later getter call on it has a
        // target.
        if (this.answer == null) {
            this.answer = new Answer();
        }

        // This must run before initView, because setAnswer reads resultFileList to build the tabs.
        initResultFileList();

        this.listener = listener;

        initView();
        initListener();
    }

    /**
     * Empty fields are skipped, so if only fields 1, 3 and 5 are set the list has three elements
     * and tab numbers no longer match field numbers.
     */
    private void initResultFileList() {
        if (StringUtil.isNotEmpty(answer.getResultFile())) {
            resultFileList.add(answer.getResultFile());
        }

        if (StringUtil.isNotEmpty(answer.getResultFile2())) {
            resultFileList.add(answer.getResultFile2());
        }

        if (StringUtil.isNotEmpty(answer.getResultFile3())) {
            resultFileList.add(answer.getResultFile3());
        }

        if (StringUtil.isNotEmpty(answer.getResultFile4())) {
            resultFileList.add(answer.getResultFile4());
        }

        if (StringUtil.isNotEmpty(answer.getResultFile5())) {
            resultFileList.add(answer.getResultFile5());
        }
    }

    @Override
    public QuestionItem getQuestionItem() {
        return questionItem;
    }

    protected int provideLayoutResId() {
        return R.layout.widget_question_mark;
    }

    /**
     * The layout is inflated into this view itself. The sections must be filled after
     * ButterKnife.bind, because every bound field is null before it.
     */
    protected void initView() {
        View root = inflate(getContext(), provideLayoutResId(), this);
        ButterKnife.bind(this, root);

        setQuestion();
        setAnswer();
        setMark();
        setScore();
        setSpinnerScore();
    }

    private void setQuestion() {
        tvNumber.setText(questionNumber + ".");

        // The content value is a path relative to the resource root. Tapping the loaded image
        // downloads or opens that same full URL.
        if (!StringUtil.isEmpty(questionItem.getQuestionContent())) {
            final String url = AppHttpClient.getResourceRootUrl() + questionItem.getQuestionContent();
            ProjectApp.loadImage(getContext(), url, imgContent);
            imgContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadUtil.downloadOrOpen(getContext(), url);
                }
            });
            imgContent.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.VISIBLE);
        }

        if (!StringUtil.isEmpty(questionItem.getQuestionContentFile())) {
            final String url = AppHttpClient.getResourceRootUrl() + questionItem.getQuestionContentFile();
            llContentFile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isAudio(url)) {
                        ProjectApp.play(url);
                    } else {
                        DownloadUtil.downloadOrOpen(getContext(), url);
                    }
                }
            });
            // The icon is chosen from the file name: audio, video, or a generic icon. A tap on the
            // row plays audio and downloads or opens anything else.
            if (CommonUtils.isAudio(questionItem.getQuestionContentFile())) {
                imgContentFile.setImageResource(R.drawable.sound_ext);
            } else if (CommonUtils.isVedio(questionItem.getQuestionContentFile())) {
                imgContentFile.setImageResource(R.drawable.video_ext);
            } else {
                imgContentFile.setImageResource(R.drawable.other_ext);
            }
            llContentFile.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.VISIBLE);
        }
    }

    private void setAnswer() {
        if (!StringUtil.isEmpty(answer.getResult())) {
            // Type 4 results are shown as a check for "T" and a cross for any other value. Every
            // other type shows the raw text.
            if (questionItem.getType() == QuestionType.TRUEFALSE) {
                tvResult.setText(answer.getResult().equals("T") ? "✔" : "✘");
            } else {
                tvResult.setText(answer.getResult());
            }

            tvResult.setVisibility(View.VISIBLE);
            llResult.setVisibility(View.VISIBLE);
        }

        final int resultFileCount = getResultFileCount();

        // Tabs appear only for two or more files. A single file is shown directly, with no header.
        if (resultFileCount > 1) {
            int paddingTB = CommonUtils.dip2px(getContext(), 8);
            int paddingLR = CommonUtils.dip2px(getContext(), 16);
            for (int i = 0; i < resultFileCount; i++) {
                TextView textView = new TextView(getContext());
                textView.setText("答案附件" + (i + 1));
                textView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
                textView.setTextColor(getResources().getColorStateList(R.drawable.selector_tab_attach_color));
                textView.setBackgroundResource(R.drawable.selector_tab_attach_bg);
                if (i == 0) {
                    textView.setSelected(true);
                }
                // Copied to a final local so that each listener keeps its own tab index.
                final int index = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deselects every tab, records the index for getResultFile, selects the
                        // clicked tab, and reloads that file with loadPenView true so the listener
                        // may attach a pen view.
                        for (int j = 0; j < llAttachFileHeader.getChildCount(); j++) {
                            llAttachFileHeader.getChildAt(j).setSelected(false);
                        }
                        setCurrentIndex(index);
                        v.setSelected(true);
                        addResultFile(resultFileList.get(index), true);
                    }
                });
                llAttachFileHeader.addView(textView);
            }
            llAttachFileHeader.setVisibility(View.VISIBLE);
        }

        // The first file is shown on open, matching the first tab marked selected above. It is
        // loaded with loadPenView false, so no pen view is requested.
        if (resultFileCount > 0) {
            String resultFile = resultFileList.get(0);
            addResultFile(resultFile);

            llAttachFileContent.setVisibility(View.VISIBLE);
            llAttachFile.setVisibility(View.VISIBLE);
            llResultFile.setVisibility(View.VISIBLE);
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public void addResultFile(String filePath) {
        addResultFile(filePath, false);
    }

    /**
     * An empty path leaves the current content and pen view untouched. Otherwise the content area
     * is cleared and any pen view disposed before the new file is shown, so only one file is ever
     * visible.
     */
    public void addResultFile(final String resultFile, boolean loadPenView) {
        if (!StringUtil.isEmpty(resultFile)) {
            llAttachFileContent.removeAllViews();

            dispose();

            if (CommonUtils.isImg(resultFile)) {
                // In new-pen mode no ImageView is added here; the image is left to the pen view
                // the listener loads. With loadPenView false, nothing is shown for the image.
                if (!ProjectApp.isNewPen()) {
                    ImageView imageView = getImageView(resultFile);
                    llAttachFileContent.addView(imageView);
                } else {
                    if (loadPenView) {
                        listener.onLoadPenView();
                    }
                }
            } else {
                // A non-image file becomes a clickable row that plays or opens the file through
                // showFile.
                TextView textView = getTextView(resultFile);
                llAttachFileContent.addView(textView);
            }
        }
    }

    @NonNull
    private ImageView getImageView(String resultFile) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Full width with adjustViewBounds, so the height follows the image's aspect ratio.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        String imageUrl = resultFile.toLowerCase().startsWith("http") ? resultFile : AppHttpClient.getResourceRootUrl() + resultFile;
        ProjectApp.loadImage(getContext(), imageUrl, imageView);
        return imageView;
    }

    @NonNull
    private TextView getTextView(final String resultFile) {
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.shape_rect_bluelight);
        int leftPadding = CommonUtils.dip2px(getContext(), 8);
        int rightPadding = CommonUtils.dip2px(getContext(), 16);
        textView.setPadding(rightPadding, leftPadding, rightPadding, leftPadding);
        TextViewUtil.setCompoundDrawable(getContext(), textView, resultFile);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFile(resultFile);
            }
        });
        return textView;
    }

    @Override
    public int getResultFileCount() {
        return resultFileList.size();
    }

    /**
     * Each of the five stored mark files goes through addMarkFile, which skips empty ones and
     * enforces the limit.
     */
    private void setMark() {
        if (!StringUtil.isEmpty(answer.getMark())) {
            etMarkResult.setText(answer.getMark());
        }
        addMarkFile(answer.getMarkFile());
        addMarkFile(answer.getMarkFile2());
        addMarkFile(answer.getMarkFile3());
        addMarkFile(answer.getMarkFile4());
        addMarkFile(answer.getMarkFile5());
    }

    @Override
    public void addMarkFile(String markFile) {
        if (!StringUtil.isEmpty(markFile)) {
            // The limit counts child views, so files loaded here and files the grader adds later
            // share the same five slots.
            if (getMarkFileCount() >= MAX_MARK_FILE_COUNT) {
                CommonUtils.showToast(getContext().getString(R.string.max_upload_mark_file_text));
            } else {
                AttachFileView attachFileView = new AttachFileView(getContext(), markFile, this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = CommonUtils.dip2px(getContext(), 16);
                layoutParams.setMargins(0, margin, 0, 0);
                attachFileView.setLayoutParams(layoutParams);
                llMarkAttachFile.addView(attachFileView);
            }
        }
    }

    @Override
    public int getMarkFileCount() {
        // Counts children of the mark container, which holds only the AttachFileView rows added by
        // addMarkFile. getMarkFile's cast relies on that.
        return llMarkAttachFile.getChildCount();
    }

    @Override
    public String getMarkFile() {
        // Joins the paths in display order with commas and drops the trailing comma. Files a and b
        // give "a,b"; no files give "".
        StringBuilder sb = new StringBuilder();
        int currentResultCount = getMarkFileCount();
        for (int i = 0; i < currentResultCount; i++) {
            AttachFileView attachFileView = (AttachFileView) llMarkAttachFile.getChildAt(i);
            sb.append(attachFileView.getFilePath());
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Types 1 and 4 are scored automatically. A stored score of zero with a result present is
     * recomputed from the answer.
     */
    private void setScore() {
        if (questionItem.getType() == QuestionType.CHOICE
                || questionItem.getType() == QuestionType.TRUEFALSE) {
            score = answer.getScore();
            if (score == 0 && answer.getResult() != null) {
                // An exact match earns full marks. For type 1 with partial scoring on, a wrong
                // non-blank answer earns half marks unless it contains a letter outside the
                // correct set. With correct "AB" and score 4, "A" gets 2.0 while "ABC" gets 0,
                // and so does a blank answer.
                if (answer.getResult().equals(questionItem.getResult())) {
                    score = questionItem.getScore();
                } else {
                    if (questionItem.getType() == QuestionType.CHOICE) {
                        if (questionItem.getIsScore() && answer.getResult().length() > 0) {
                            score = questionItem.getScore() / 2.0;
                            //rightSelectChars=“AB” answerResult=“ABC”
                            char[] results = answer.getResult().toCharArray();
                            for (char result : results) {
                                if (!questionItem.getResult().contains(Character.toString(result))) {
                                    score = 0;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            String markTag = "✘";
            // The check mark shows only for full marks, so partial credit shows a cross.
            if (score == questionItem.getScore()) {
                markTag = "✔";
            }
            tvScore.setText("得分:" + score + "分 (" + markTag + ")");
            tvScore.setVisibility(View.VISIBLE);
        } else {
            // Other types keep the stored score and show the line only when the answer's total
            // score is nonzero.
            score = answer.getScore();
            if (answer != null && answer.getTotalScore() != 0) {
                String markTag = "✘";
                if (answer.getScore() == questionItem.getScore()) {
                    markTag = "✔";
                }
                tvScore.setText("得分:" + score + "分 (" + markTag + ")");
                tvScore.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setSpinnerScore() {
        if (questionItem.getType() != QuestionType.CHOICE
                && questionItem.getType() != QuestionType.TRUEFALSE) {
            List<String> scoreList = new ArrayList<>();
            int position = 0;
            int j = 0;
            // Offers every half point from 0 up to the question score. Steps of 0.5 are exact in
            // double arithmetic, so the equality test can find the stored score. With score 2 and
            // stored 1.5, the list runs "0.0" to "2.0" and position 3 is selected.
            for (double i = 0; i <= questionItem.getScore(); i += 0.5) {
                scoreList.add(Double.toString(i));
                if (i == answer.getScore()) {
                    position = j;
                }
                j++;
            }

            ScoreSpinnerAdapter adapter = new ScoreSpinnerAdapter(getContext(), scoreList);
            spinnerScore.setAdapter(adapter);
            spinnerScore.setSelection(position, true);

            llScore.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        btnMarkBrowser.setOnClickListener(this);
        btnMarkPicture.setOnClickListener(this);
        btnMarkSpeak.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMarkBrowser:
                listener.onMarkBrowserClicked();
                break;
            case R.id.btnMarkPicture:
                listener.onMarkPictureClicked();
                break;
            case R.id.btnMarkSpeak:
                // The button's look and the enabled state of the other inputs are updated before
                // the listener is notified.
                isSpeak = !isSpeak;
                setMarkSpeakStatus();
                listener.onMarkSpeakClicked();
                break;
        }
    }

    private void setMarkSpeakStatus() {
        if (isSpeak) {
            btnMarkSpeak.setText(R.string.end_speak);
            btnMarkSpeak.setBackgroundResource(R.drawable.shape_rectcircle_orange_full);
        } else {
            btnMarkSpeak.setText(R.string.start_speak);
            btnMarkSpeak.setBackgroundResource(R.drawable.shape_rectcircle_b3_full);
        }

        // While speaking, browsing, taking pictures, opening question content and drawing are all
        // disabled. They are enabled again when speaking stops.
        boolean enabled = !isSpeak ? true : false;

        btnMarkBrowser.setEnabled(enabled);
        btnMarkPicture.setEnabled(enabled);

        imgContent.setEnabled(enabled);
        llContentFile.setEnabled(enabled);

        if (markPenView != null) {
            markPenView.setEnabled(enabled);
        }
    }

    @Override
    public void onShowAttachFile(AttachFileView view) {
        String attachFilePath = view.getFilePath();
        showFile(attachFilePath);
    }

    /**
     * Relative paths get the resource-root prefix; values already starting with "http", in any
     * letter case, are used as they are. Audio is played and anything else is downloaded or
     * opened.
     */
    private void showFile(String attachFilePath) {
        if (!StringUtil.isEmpty(attachFilePath)) {
            if (!attachFilePath.toLowerCase().startsWith("http")) {
                attachFilePath = AppHttpClient.getResourceRootUrl() + attachFilePath;
            }

            if (CommonUtils.isAudio(attachFilePath)) {
                ProjectApp.play(attachFilePath);
            } else {
                DownloadUtil.downloadOrOpen(getContext(), attachFilePath);
            }
        }
    }

    @Override
    public void onRemoveAttachFile(AttachFileView view) {
        // Removing the row frees a slot under the five-file limit before the listener is notified.
        llMarkAttachFile.removeView(view);
        listener.onAttachFileRemoved();
    }

    @Override
    public void dispose() {
        // Disposes the pen view and drops it. Once the field is null, further calls do nothing.
        if (markPenView != null) {
            markPenView.dispose();
            markPenView = null;
        }
    }

    @Override
    public String getResultFile() {
        // With no result files the range check fails and "" is returned.
        return currentIndex >= 0 && currentIndex <= getResultFileCount() - 1 ? resultFileList.get(currentIndex) : "";
    }

    @Override
    public String getAnswerFile() {
        // Joins all result files, not just the selected one, with commas in list order.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < resultFileList.size(); i++) {
            sb.append(resultFileList.get(i));
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    public PenView getMarkPenView() {
        return markPenView;
    }

    @Override
    public void setMarkPenView(PenView.IPenListener listener) {
        // Each call creates a new pen view and adds it to the content area without disposing an
        // earlier one. On the tab path, addResultFile has already cleared the area and disposed
        // the old view.
        markPenView = new PenView(getContext());
        markPenView.setListener(listener);
        llAttachFileContent.addView(markPenView);
    }

    @Override
    public void removeMarkPenView() {
        // The area is cleared only when its first child is a pen view, so an ImageView or file row
        // stays. The pen view is disposed in either case.
        if (llAttachFileContent.getChildCount() > 0) {
            if (llAttachFileContent.getChildAt(0) instanceof PenView) {
                llAttachFileContent.removeAllViews();
            }
        }

        dispose();
    }

    @Override
    public String getScore() {
        // Types 1 and 4 return the computed score as text, such as "2.0". Other types return the
        // selected spinner entry, and setSpinnerScore always fills the spinner for those types.
        return (questionItem.getType() == QuestionType.CHOICE
                || questionItem.getType() == QuestionType.TRUEFALSE)
                ? "" + score : spinnerScore.getSelectedItem().toString();
    }

    @Override
    public String getMark() {
        return etMarkResult.getText().toString();
    }

}
