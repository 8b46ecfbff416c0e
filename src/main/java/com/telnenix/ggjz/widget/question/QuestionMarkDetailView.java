/*
 * Builds a read-only view of one graded question: the question's prompt image or file, the answer
 * text, up to five answer attachments, up to five marking attachments and a score line. The
 * constructor copies the non-empty file paths out of the Answer into two lists and then calls
 * initView, which inflates the layout, binds the fields and fills each section in a fixed order. A
 * section is made visible only when it has something to show. Both attachment sections work the
 * same way: with two or more files, a row of selectable tabs is built. The content area shows one
 * file at a time and is replaced on each tab click. Relative paths are prefixed with
 * AppHttpClient.getResourceRootUrl() before they are loaded, played or opened.
 */
package com.telnenix.ggjz.widget.question;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides QuestionDetailView's getQuestionItem and getQuestionNumber so that callers holding the
 * base type can read back the values passed to the constructor.
 */
public class QuestionMarkDetailView extends QuestionDetailView {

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
    @Bind(R.id.llMarkFile)
    protected LinearLayout llMarkFile;
    @Bind(R.id.llMarkAttachFile)
    protected LinearLayout llMarkAttachFile;
    @Bind(R.id.llMarkAttachFileHeader)
    protected LinearLayout llMarkAttachFileHeader;
    @Bind(R.id.llMarkAttachFileContent)
    protected LinearLayout llMarkAttachFileContent;
    @Bind(R.id.tvScore)
    protected TextView tvScore;

    /**
     * Non-empty answer file paths in slot order; list index i is the file shown by tab i. Filled
     * once in the constructor and never changed afterwards.
     */
    private List<String> resultFileList = new ArrayList<>();
    /**
     * Non-empty marking file paths, kept in the same way as resultFileList and read by setMark and
     * its tab listeners.
     */
    private List<String> markFileList = new ArrayList<>();

    private String questionNumber;
    /**
     * Never null-checked here; setQuestion, setAnswer and setScore all dereference it.
     */
    private QuestionItem questionItem;
    private Answer answer;

    /**
     * Order matters: both lists must be filled before initView, because setAttachFiles and setMark
     * read their sizes while building the sections. A null answer is replaced by an empty Answer
     * so that every getter below can be called without checks.
     */
    public QuestionMarkDetailView(Context context, String questionNumber, QuestionItem questionItem, Answer answer) {
        super(context);
        this.questionNumber = questionNumber;
        this.questionItem = questionItem;
        this.answer = answer;
        if (this.answer == null) {
            this.answer = new Answer();
        }
        initResultFileList();
        initMarkFileList();
        initView();
    }

    /**
     * Skips empty slots, so the list is compacted: if only ResultFile and ResultFile3 are set, the
     * list is [ResultFile, ResultFile3] and the tabs read "答案附件1" and "答案附件2", not 1 and 3.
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

    /**
     * Same compaction as initResultFileList, applied to the five marking file slots.
     */
    private void initMarkFileList() {
        if (StringUtil.isNotEmpty(answer.getMarkFile())) {
            markFileList.add(answer.getMarkFile());
        }
        if (StringUtil.isNotEmpty(answer.getMarkFile2())) {
            markFileList.add(answer.getMarkFile2());
        }
        if (StringUtil.isNotEmpty(answer.getMarkFile3())) {
            markFileList.add(answer.getMarkFile3());
        }
        if (StringUtil.isNotEmpty(answer.getMarkFile4())) {
            markFileList.add(answer.getMarkFile4());
        }
        if (StringUtil.isNotEmpty(answer.getMarkFile5())) {
            markFileList.add(answer.getMarkFile5());
        }
    }

    protected void initView() {
        // Passing this as the root attaches the inflated layout inside this view, and the bind on
        // the next line must come before any set* call.
        View view = inflate(getContext(), R.layout.widget_question_mark_detail, this);
        ButterKnife.bind(this, view);

        setQuestion();
        setAnswer();
        setMark();
        setScore();
    }

    /**
     * The number gets a trailing dot, so "3" shows as "3.". llContent becomes visible if either
     * the prompt image or the prompt file is present.
     */
    private void setQuestion() {
        tvNumber.setText(this.questionNumber + ".");
        if (!StringUtil.isEmpty(this.questionItem.getQuestionContent())) {
            final String url = AppHttpClient.getResourceRootUrl() + this.questionItem.getQuestionContent();
            // Tapping the image downloads or opens the same full URL that was loaded.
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
        if (!StringUtil.isEmpty(this.questionItem.getQuestionContentFile())) {
            final String url = AppHttpClient.getResourceRootUrl() + this.questionItem.getQuestionContentFile();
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
            // The icon is chosen from the raw path: audio first, then video, then a generic icon
            // for anything else.
            if (CommonUtils.isAudio(this.questionItem.getQuestionContentFile())) {
                imgContentFile.setImageResource(R.drawable.sound_ext);
            } else if (CommonUtils.isVedio(this.questionItem.getQuestionContentFile())) {
                imgContentFile.setImageResource(R.drawable.video_ext);
            } else {
                imgContentFile.setImageResource(R.drawable.other_ext);
            }
            llContentFile.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Result text is shown only when non-empty, but attachments are always processed, so an answer
     * made only of files still shows them.
     */
    private void setAnswer() {
        if (!StringUtil.isEmpty(answer.getResult())) {
            // Type 4 answers are "T"/other and shown as a check or cross mark
            if (this.questionItem.getType() == QuestionType.TRUEFALSE) {
                tvResult.setText(answer.getResult().equals("T") ? "✔" : "✘");
            } else {
                tvResult.setText(answer.getResult());
            }
            tvResult.setVisibility(View.VISIBLE);
            llResult.setVisibility(View.VISIBLE);
        }
        setAttachFiles();
    }

    /**
     * Three cases by file count: 0 leaves the whole section hidden, 1 shows the file with no tab
     * row, and 2 to 5 add one tab per file above the content.
     */
    private void setAttachFiles() {
        int attachFileSize = this.resultFileList.size();

        if (attachFileSize > 1) {
            // Padding is converted from dp: 8dp vertical and 16dp horizontal for each tab.
            int padding = CommonUtils.dip2px(getContext(), 8);
            int hPadding = CommonUtils.dip2px(getContext(), 16);
            for (int i = 0; i < attachFileSize; i++) {
                TextView tvAttachFile = new TextView(getContext());
                tvAttachFile.setText("答案附件" + (i + 1));
                tvAttachFile.setPadding(hPadding, padding, hPadding, padding);
                tvAttachFile.setTextColor(getResources().getColorStateList(R.drawable.selector_tab_attach_color));
                tvAttachFile.setBackgroundResource(R.drawable.selector_tab_attach_bg);
                // The first tab starts selected to match file 0, which is shown in the content
                // area below.
                if (i == 0) {
                    tvAttachFile.setSelected(true);
                }
                // A final copy of the loop index is needed so each listener opens its own file.
                final int index = i;
                tvAttachFile.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every tab in the header before selecting the tapped one, so
                        // exactly one tab appears selected at a time.
                        for (int j = 0; j < llAttachFileHeader.getChildCount(); j++) {
                            llAttachFileHeader.getChildAt(j).setSelected(false);
                        }
                        v.setSelected(true);
                        addResultFile(resultFileList.get(index));
                    }
                });
                llAttachFileHeader.addView(tvAttachFile);
            }
            llAttachFileHeader.setVisibility(View.VISIBLE);
        }

        // Shows the first file at once, so the content area is filled before any tab is tapped.
        if (attachFileSize > 0) {
            String resultFile = this.resultFileList.get(0);
            addResultFile(resultFile);
            llAttachFileContent.setVisibility(View.VISIBLE);
            llAttachFile.setVisibility(View.VISIBLE);
            llResultFile.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty path returns early and leaves the current content in place. Otherwise the content
     * area is cleared first so it only ever holds one file: images are shown inline and other
     * files as a tappable row.
     */
    public void addResultFile(String resultFile) {
        if (StringUtil.isEmpty(resultFile)) {
            return;
        }

        llAttachFileContent.removeAllViews();
        if (CommonUtils.isImg(resultFile)) {
            ImageView imageView = getImageView(resultFile);
            llAttachFileContent.addView(imageView);
        } else {
            TextView textView = getTextView(resultFile);
            llAttachFileContent.addView(textView);
        }
    }

    @NonNull
    private ImageView getImageView(final String resultFile) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        String imageUrl = resultFile.toLowerCase().startsWith("http") ? resultFile : AppHttpClient.getResourceRootUrl() + resultFile;
        ProjectApp.loadImage(getContext(), imageUrl, imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFile(resultFile);
            }
        });
        return imageView;
    }

    @NonNull
    private TextView getTextView(final String resultFile) {
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.shape_rect_bluelight);
        int hPadding = CommonUtils.dip2px(getContext(), 16);
        int vPadding = CommonUtils.dip2px(getContext(), 8);
        textView.setPadding(hPadding, vPadding, hPadding, vPadding);
        TextViewUtil.setCompoundDrawable(getContext(), textView, resultFile);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFile(resultFile);
            }
        });
        return textView;
    }

    /**
     * Mirrors setAttachFiles for marking files with the tab label "批注附件". Its tab listeners only
     * clear llMarkAttachFileHeader, so selecting a marking tab never changes the answer tabs.
     */
    private void setMark() {
        int markFileSize = this.markFileList.size();
        if (markFileSize > 1) {
            int padding = CommonUtils.dip2px(getContext(), 8);
            int hPadding = CommonUtils.dip2px(getContext(), 16);
            for (int i = 0; i < markFileSize; i++) {
                TextView tvAttachFile = new TextView(getContext());
                tvAttachFile.setText("批注附件" + (i + 1));
                tvAttachFile.setPadding(hPadding, padding, hPadding, padding);
                tvAttachFile.setTextColor(getResources().getColorStateList(R.drawable.selector_tab_attach_color));
                tvAttachFile.setBackgroundResource(R.drawable.selector_tab_attach_bg);
                if (i == 0) {
                    tvAttachFile.setSelected(true);
                }
                final int index = i;
                tvAttachFile.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int j = 0; j < llMarkAttachFileHeader.getChildCount(); j++) {
                            llMarkAttachFileHeader.getChildAt(j).setSelected(false);
                        }
                        v.setSelected(true);
                        addMarkFile(markFileList.get(index));
                    }
                });
                llMarkAttachFileHeader.addView(tvAttachFile);
            }
            llMarkAttachFileHeader.setVisibility(View.VISIBLE);
        }

        if (markFileSize > 0) {
            String markFile = this.markFileList.get(0);
            addMarkFile(markFile);
            llMarkAttachFileContent.setVisibility(View.VISIBLE);
            llMarkAttachFile.setVisibility(View.VISIBLE);
            llMarkFile.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as addResultFile, but it only replaces the content of the marking section.
     */
    public void addMarkFile(String markFile) {
        if (StringUtil.isEmpty(markFile)) {
            return;
        }

        llMarkAttachFileContent.removeAllViews();
        if (CommonUtils.isImg(markFile)) {
            ImageView imageView = getImageView(markFile);
            llMarkAttachFileContent.addView(imageView);
        } else {
            TextView textView = getTextView(markFile);
            llMarkAttachFileContent.addView(textView);
        }
    }

    /**
     * Always shown. The check mark appears only when the answer's score equals the question's
     * score: 5 against 5 gives "得分:5分 (✔)", and 3 against 5 gives "得分:3分 (✘)".
     */
    private void setScore() {
        String mark = answer.getScore() == this.questionItem.getScore() ? "✔" : "✘";
        tvScore.setText("得分:" + answer.getScore() + "分 (" + mark + ")");
        tvScore.setVisibility(View.VISIBLE);
    }

    /**
     * Paths that do not start with "http" in any letter case get the root URL prefixed, so "a.mp3"
     * becomes root + "a.mp3" while an absolute URL passes through unchanged. Audio is then played
     * in the app and anything else is downloaded or opened.
     */
    private void showFile(String attachFilePath) {
        if (StringUtil.isEmpty(attachFilePath)) {
            return;
        }

        if (!attachFilePath.toLowerCase().startsWith("http")) {
            attachFilePath = AppHttpClient.getResourceRootUrl() + attachFilePath;
        }
        if (CommonUtils.isAudio(attachFilePath)) {
            ProjectApp.play(attachFilePath);
        } else {
            DownloadUtil.downloadOrOpen(getContext(), attachFilePath);
        }
    }

    /**
     * Returns the item given to the constructor, unchanged.
     */
    @Override
    public QuestionItem getQuestionItem() {
        return questionItem;
    }

    @Override
    public String getQuestionNumber() {
        return questionNumber;
    }
}
