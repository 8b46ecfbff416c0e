/*
 * Shows one fill-in-the-blank question: its number, an optional question image or pen frame, an
 * optional content file, a single-line answer field and a list of attached answer files. The
 * constructor stores its inputs, then initView inflates and binds the layout and fills in the
 * question and any saved answer, and initListener wires the three buttons. Button taps go to
 * IQuestionItemListener; the speak button also toggles isSpeak, which locks the other inputs.
 * Attached files exist only as AttachFileView children of llAttachFile, so counting, the
 * comma-joined path string and removal all read that container. A PenView is created by setPenView
 * and released by removePenView or dispose.
 */
package com.telnenix.ggjz.widget.question;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.telnenix.ggjz.utils.StringUtil;
import com.telnenix.ggjz.widget.pen.PenView;

public class BlankFillingView extends QuestionItemView implements View.OnClickListener, AttachFileView.IOnAttachFileClickListener{

    @Bind(R.id.tvNumber)
    protected TextView tvNumber;

    @Bind(R.id.etResult)
    protected EditText etResult;

    @Bind(R.id.llAnswer)
    protected LinearLayout llAnswer;

    @Bind(R.id.llAttachFile)
    protected LinearLayout llAttachFile;

    @Bind(R.id.btnBrowser)
    protected Button btnBrowser;

    @Bind(R.id.btnPicture)
    protected Button btnPicture;

    @Bind(R.id.btnSpeak)
    protected Button btnSpeak;

    @Bind(R.id.llContent)
    protected LinearLayout llContent;

    @Bind(R.id.imgContent)
    protected SubsamplingScaleImageView imgContent;

    @Bind(R.id.penFrame)
    protected LinearLayout penFrame;

    @Bind(R.id.llContentFile)
    protected LinearLayout llContentFile;

    @Bind(R.id.imgContentFile)
    protected ImageView imgContentFile;

    /**
     * Null until setPenView runs and again after dispose, so every use checks for null first.
     */
    private PenView penView;

    /**
     * True while speaking: btnSpeak shows the end label and setSpeakStatus disables the other
     * inputs.
     */
    private boolean isSpeak = false;

    protected QuestionItem questionItem;

    protected Answer answer;

    protected String questionNumber;

    private IQuestionItemListener listener;

    /**
     * The fields are assigned before initView because setQuestion and setAnswer read questionItem,
     * answer and questionNumber; listener must be set before any button is tapped.
     */
    public BlankFillingView(Context context, String questionNumber, QuestionItem questionItem, Answer answer, IQuestionItemListener listener) {
        super(context);
        this.questionItem = questionItem;
        this.answer = answer;
        this.questionNumber = questionNumber;
        this.listener = listener;
        initView();
        initListener();
    }

    /**
     * Called from the constructor through initView, so an override runs before the subclass's own
     * field initializers and must not depend on them.
     */
    protected int provideLayoutResId() {
        return R.layout.widget_blank_fill;
    }

    protected void initView() {
        // Passing this as the root attaches the layout's children to this view; binding must come
        // after inflating, because ButterKnife looks the views up by id in what was just inflated.
        View root = inflate(getContext(), provideLayoutResId(), this);
        ButterKnife.bind(this, root);
        setQuestion();
        setAnswer();
    }

    private void setQuestion() {
        // With the new pen the pen frame is shown instead of the image, and it stays empty until
        // setPenView adds a PenView.
        boolean showPenView = ProjectApp.isNewPen();
        tvNumber.setText(questionNumber + ".");
        if(!StringUtil.isEmpty(questionItem.getQuestionContent())) {

            // Question paths are relative and are resolved against the resource root URL.
            final String url = AppHttpClient.getResourceRootUrl() + questionItem.getQuestionContent();
            if(showPenView) {
                penFrame.setVisibility(View.VISIBLE);
            } else {
                // The image is loaded into the zoomable view, and tapping it downloads or opens
                // the full resource at the same URL.
                ProjectApp.loadImage(getContext(), AppHttpClient.getResourceRootUrl() + questionItem.getQuestionContent(), imgContent);
                imgContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadUtil.downloadOrOpen(getContext(), url);
                    }
                });
                imgContent.setVisibility(View.VISIBLE);
            }
            // llContent becomes visible when either the question content or the content file is
            // present.
            llContent.setVisibility(View.VISIBLE);
        }
        if(!StringUtil.isEmpty(questionItem.getQuestionContentFile())) {
            final String url = AppHttpClient.getResourceRootUrl() + questionItem.getQuestionContentFile();
            llContentFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file type is checked again at tap time: audio is played, anything else
                    // is downloaded or opened.
                    if(CommonUtils.isAudio(questionItem.getQuestionContentFile())) {
                        ProjectApp.play(url);
                    } else {
                        DownloadUtil.downloadOrOpen(getContext(), url);
                    }
                }
            });
            // The icon follows the file type: audio gets the sound icon, video the video icon, and
            // anything else the generic one.
            if(CommonUtils.isAudio(questionItem.getQuestionContentFile())) {
                imgContentFile.setImageResource(R.drawable.sound_ext);
            } else if(CommonUtils.isVedio(questionItem.getQuestionContentFile())) {
                imgContentFile.setImageResource(R.drawable.video_ext);
            } else {
                imgContentFile.setImageResource(R.drawable.other_ext);
            }
            llContentFile.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.VISIBLE);
        }
    }

    private void setAnswer() {
        etResult.setVisibility(View.VISIBLE);
        etResult.setSingleLine(true);
        llAnswer.setVisibility(View.VISIBLE);
        // A saved text result is restored only when it is non-empty; otherwise the field is left
        // as inflated.
        if(!StringUtil.isEmpty(answer.getResult())) {
            etResult.setText(answer.getResult());
        }
        // Saved attachment paths are turned into AttachFileView rows after the text is restored.
        setResultFile();
    }

    private void initListener() {
        btnBrowser.setOnClickListener(this);
        btnPicture.setOnClickListener(this);
        btnSpeak.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btnBrowser:
                listener.onBrowserClicked();
                break;
            case R.id.btnPicture:
                listener.onPictureClicked();
                break;
            case R.id.btnSpeak:
                // The flag is flipped before setSpeakStatus so the button and locks show the new
                // state, and the listener is told only after that.
                isSpeak = !isSpeak;
                setSpeakStatus();
                listener.onSpeakClicked();
                break;
            default:
                break;
        }

    }

    private void setSpeakStatus() {
        if(isSpeak) {
            btnSpeak.setText(R.string.end_speak);
            btnSpeak.setBackgroundResource(R.drawable.shape_rectcircle_orange_full);
        } else {
            btnSpeak.setText(R.string.start_speak);
            btnSpeak.setBackgroundResource(R.drawable.shape_rectcircle_b3_full);
        }
        // other inputs are locked while speaking
        boolean enabled = isSpeak ? false : true;
        btnBrowser.setEnabled(enabled);
        btnPicture.setEnabled(enabled);
        imgContent.setEnabled(enabled);
        llContentFile.setEnabled(enabled);
        int attachFileCount = getResultFileCount();
        // Every child of llAttachFile is cast to AttachFileView, which holds because addResultFile
        // is the only place children are added.
        for(int i=0; i<attachFileCount; i++) {
            ((AttachFileView) llAttachFile.getChildAt(i)).setEnabled(enabled);
        }
        if(penView != null) {
            penView.setEnabled(enabled);
        }
    }

    /**
     * Up to five saved paths are added in order from resultFile to resultFile5; empty ones are
     * skipped, and addResultFile stops at MAX_RESULT_FILE_COUNT.
     */
    private void setResultFile() {
        if(answer != null) {
            if(StringUtil.isNotEmpty(answer.getResultFile())) {
                addResultFile(answer.getResultFile());
            }
            if(StringUtil.isNotEmpty(answer.getResultFile2())) {
                addResultFile(answer.getResultFile2());
            }
            if(StringUtil.isNotEmpty(answer.getResultFile3())) {
                addResultFile(answer.getResultFile3());
            }
            if(StringUtil.isNotEmpty(answer.getResultFile4())) {
                addResultFile(answer.getResultFile4());
            }
            if(StringUtil.isNotEmpty(answer.getResultFile5())) {
                addResultFile(answer.getResultFile5());
            }
        }
    }

    @Override
    public String getResult() {
        return etResult.getText().toString();
    }

    @Override
    public String getResultFile() {
        // Paths are joined in child order with commas and the trailing comma is dropped: children
        // "a.jpg" and "b.mp3" give "a.jpg,b.mp3", and no children give an empty string.
        StringBuilder sb = new StringBuilder();
        int currentResultCount = getResultFileCount();
        for(int i=0; i<currentResultCount; i++) {
            AttachFileView attachFileView = (AttachFileView) llAttachFile.getChildAt(i);
            sb.append(attachFileView.getFilePath());
            sb.append(",");
        }
        if(sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    public void addResultFile(String filePath) {
        // Empty paths are ignored silently; at the limit a toast is shown and nothing is added.
        if(!StringUtil.isEmpty(filePath)) {
            int currentResultCount = getResultFileCount();
            if(currentResultCount >= MAX_RESULT_FILE_COUNT) {
                CommonUtils.showToast(getContext().getString(R.string.max_upload_answer_file_text));
                return ;
            }
            AttachFileView attachFileView = new AttachFileView(getContext(), filePath, this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each attachment row gets a 16dp top margin, converted to pixels for the current
            // screen density.
            int defaultMargin = CommonUtils.dip2px(getContext(), 16);
            layoutParams.setMargins(0, defaultMargin, 0, 0);
            attachFileView.setLayoutParams(layoutParams);
            llAttachFile.addView(attachFileView);
        }
    }



    @Override
    public int getResultFileCount() {
        // The count is the number of attachment rows currently in llAttachFile, so removing a row
        // lowers it at once.
        return llAttachFile.getChildCount();
    }

    @Override
    public String getNumber() {
        return questionNumber;
    }

    @Override
    public QuestionItem getQuestionItem() {
        return questionItem;
    }

    @Override
    public IQuestionItemListener getListener() {
        return listener;
    }

    @Override
    public void setListener(IQuestionItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.e("onDetachedFromWindow", "onDetachedFromWindow");
        super.onDetachedFromWindow();
        stopVoice();
    }

    @Override
    public void stopVoice() {
        Log.e("onDetachedFromWindow", "stopVoice");
    }

    @Override
    public void resetSpeakStatus() {
        // Forces the not-speaking state and re-enables the locked inputs without notifying the
        // listener.
        isSpeak = false;
        setSpeakStatus();
    }

    @Override
    public PenView getPenView() {
        return penView;
    }

    /**
     * Each call builds a new PenView, gives it the listener and adds it to penFrame; this is the
     * only place penView gets a non-null value.
     */
    @Override
    public void setPenView(PenView.IPenListener listener) {
        penView = new PenView(getContext());
        penView.setListener(listener);
        penFrame.addView(penView);
    }

    @Override
    public void removePenView() {
        // The frame is emptied first, then dispose releases the PenView and nulls the field so
        // getPenView returns null afterwards.
        penFrame.removeAllViews();
        dispose();
    }

    @Override
    public void dispose() {
        if(penView != null) {
            penView.dispose();
            penView = null;
        }
    }

    @Override
    public void onShowAttachFile(AttachFileView view) {
        String attachFilePath = view.getFilePath();
        if(!StringUtil.isEmpty(attachFilePath)) {
            String url = AppHttpClient.getResourceRootUrl() + attachFilePath;
            if(CommonUtils.isAudio(attachFilePath)) {
                ProjectApp.play(url);
            } else {
                DownloadUtil.downloadOrOpen(getContext(), url);
            }
        }
    }

    @Override
    public void onRemoveAttachFile(AttachFileView view) {
        // Removing the row also takes it out of getResultFileCount and getResultFile; the listener
        // is notified only after removal.
        llAttachFile.removeView(view);
        listener.onAttachFileRemoved();
    }
}
