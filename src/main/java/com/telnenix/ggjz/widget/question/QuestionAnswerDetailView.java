/*
 * Builds a read-only panel for one question and one submitted answer: the question number, the
 * question's image and media file, the answer text and up to five answer attachments. The
 * constructor fills everything once. It stores the inputs, replaces a null answer with an empty
 * Answer and collects the attachment paths, and only then inflates and binds the layout, because
 * setAttachFiles reads that list. With several attachments, a row of tabs swaps which single
 * attachment is shown. Every tap on an attachment or media file either plays audio through
 * ProjectApp or hands the URL to DownloadUtil.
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

//答案切换展示面板
public class QuestionAnswerDetailView extends QuestionDetailView {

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

    private String questionNumber;//题号
    private Answer answer;//答案
    private QuestionItem questionItem;//显示题目

    /**
     * Holds the non-empty answer file paths in slot order with gaps closed. For example, if only
     * slots 1 and 3 are set, the list holds those two and their tabs are numbered 1 and 2.
     */
    private List<String> resultFileList = new ArrayList<>();//答案附件列表，最多5个

    public QuestionAnswerDetailView(Context context, String questionNumber, QuestionItem questionItem, Answer answer) {
        super(context);
        this.questionNumber = questionNumber;
        this.questionItem = questionItem;
        this.answer = answer;
        // A missing answer becomes an empty Answer so that initResultFileList and setAnswer can
        // call its getters. questionItem gets no such default and must be non-null.
        if (this.answer == null) this.answer = new Answer();
        initResultFileList();
        initView();
    }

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
     * The layout here is fixed, and the views are filled right after binding because all the data
     * is already stored.
     */
    protected void initView() {
        View contentView = inflate(getContext(), R.layout.widget_question_answer_detail, this);
        ButterKnife.bind(this, contentView);

        setQuestion();
        setAnswer();
    }

    private void setQuestion() {
        // The number is shown with a trailing period, so "3" becomes "3.".
        tvNumber.setText(questionNumber + ".");
        if (!StringUtil.isEmpty(questionItem.getQuestionContent())) {
            // Question content is treated as an image path under the resource root, and tapping it
            // opens the full file.
            final String url = AppHttpClient.getResourceRootUrl() + questionItem.getQuestionContent();
            ProjectApp.loadImage(getContext(), url, imgContent);
            imgContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    DownloadUtil.downloadOrOpen(getContext(), url);
                }
            });
            imgContent.setVisibility(VISIBLE);
            llContent.setVisibility(VISIBLE);
        }
        if (!StringUtil.isEmpty(questionItem.getQuestionContentFile())) {
            final String url = AppHttpClient.getResourceRootUrl() + questionItem.getQuestionContentFile();
            llContentFile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click tests the full URL for audio, while the icon choice below tests
                    // the bare path.
                    if (CommonUtils.isAudio(url)) {
                        ProjectApp.play(url);
                    } else {
                        DownloadUtil.downloadOrOpen(getContext(), url);
                    }
                }
            });
            // The icon depends only on the path: the audio test runs first, then video, and
            // anything else gets the generic icon.
            if (CommonUtils.isAudio(questionItem.getQuestionContentFile())) {
                imgContentFile.setImageResource(R.drawable.sound_ext);
            } else if (CommonUtils.isVedio(questionItem.getQuestionContentFile())) {
                imgContentFile.setImageResource(R.drawable.video_ext);
            } else {
                imgContentFile.setImageResource(R.drawable.other_ext);
            }
            llContentFile.setVisibility(VISIBLE);
            // llContent is shown if either the image or the file is present.
            llContent.setVisibility(VISIBLE);
        }
    }

    private void setAnswer() {

        if (!StringUtil.isEmpty(answer.getResult())) {
            // Type 4 shows one symbol for exactly "T" and another for anything else, matching
            // QuestionAnalysisView.getResult.
            if (questionItem.getType() == QuestionType.TRUEFALSE) {
                tvResult.setText(answer.getResult().equals("T") ? "\u2714" : "\u2718");
            } else {
                tvResult.setText(answer.getResult());
            }
            tvResult.setVisibility(View.VISIBLE);
            llResult.setVisibility(View.VISIBLE);
        }

        setAttachFiles();
    }

    private void setAttachFiles() {

        int fileCount = resultFileList.size();
        // Tabs appear only for two or more files. A single file is shown without a header, and an
        // empty list shows nothing.
        if (fileCount > 1) {
            int paddingV = CommonUtils.dip2px(getContext(), 8);
            int paddingH = CommonUtils.dip2px(getContext(), 16);

            for (int i = 0; i < fileCount; i++) {
                TextView button = new TextView(getContext());
                button.setText("答案附件" + (i + 1));
                button.setPadding(paddingH, paddingV, paddingH, paddingV);
                button.setTextColor(getResources().getColorStateList(R.drawable.selector_tab_attach_color));
                button.setBackgroundResource(R.drawable.selector_tab_attach_bg);
                // Tab 0 starts selected because the content area first shows file 0.
                if (i == 0) button.setSelected(true);
                // A final copy of i is captured so that each listener opens its own file.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing every header child first keeps exactly one tab selected.
                        for (int j = 0; j < llAttachFileHeader.getChildCount(); j++) {
                            llAttachFileHeader.getChildAt(j).setSelected(false);
                        }
                        view.setSelected(true);
                        addResultFile(resultFileList.get(index));
                    }
                });
                llAttachFileHeader.addView(button);
            }
            llAttachFileHeader.setVisibility(VISIBLE);
        }

        if (fileCount > 0) {
            String filePath = resultFileList.get(0);
            addResultFile(filePath);
            llAttachFileContent.setVisibility(View.VISIBLE);
            llAttachFile.setVisibility(VISIBLE);
            llResultFile.setVisibility(VISIBLE);
        }
    }

    public void addResultFile(final String filePath) {
        if (StringUtil.isEmpty(filePath)) return;
        // Only one attachment is shown at a time, so the previous view is removed before the new
        // one is added.
        llAttachFileContent.removeAllViews();
        if (CommonUtils.isImg(filePath)) {
            ImageView imageView = getImageView(filePath);
            llAttachFileContent.addView(imageView);
        } else {
            TextView textView = getTextView(filePath);
            llAttachFileContent.addView(textView);
        }
    }

    @NonNull
    private ImageView getImageView(final String filePath) {
        ImageView imageView = new ImageView(getContext());
        // Full width with wrapped height, plus adjustViewBounds, lets the height follow the loaded
        // image's proportions.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(imageParams);
        imageView.setAdjustViewBounds(true);
        String imageUrl = filePath.toLowerCase().startsWith("http") ? filePath : AppHttpClient.getResourceRootUrl() + filePath;
        ProjectApp.loadImage(getContext(), imageUrl, imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click passes the stored path, not the loaded URL, and showFile adds the
                // root.
                showFile(filePath);
            }
        });
        return imageView;
    }

    @NonNull
    private TextView getTextView(final String filePath) {
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.shape_rect_bluelight);
        // Uses the same 8 dp by 16 dp padding as the tabs, converted to pixels for this screen.
        int paddingV = CommonUtils.dip2px(getContext(), 8);
        int paddingH = CommonUtils.dip2px(getContext(), 16);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        TextViewUtil.setCompoundDrawable(getContext(), textView, filePath);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showFile(filePath);
            }
        });
        return textView;
    }

    private void showFile(String attachFilePath) {
        if (StringUtil.isEmpty(attachFilePath)) return;
        // Paths that already start with "http" in any letter case are used as they are, and all
        // others get the resource root in front. For example, "a/b.mp3" becomes root plus
        // "a/b.mp3" and then plays as audio.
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
     * Both getters return the values given to the constructor, which fulfils the
     * QuestionDetailView contract.
     */
    @Override
    public QuestionItem getQuestionItem() {
        return this.questionItem;
    }

    @Override
    public String getQuestionNumber() {
        return this.questionNumber;
    }
}
