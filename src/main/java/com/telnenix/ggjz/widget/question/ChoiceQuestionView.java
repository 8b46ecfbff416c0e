/*
 * Renders one multiple-choice question: its number, up to eight lettered choices, an optional
 * question image or pen area, an optional content file, and the answer files attached to it. The
 * constructor runs initView and then initListener. initView inflates the layout, binds the views,
 * fills tvList and restores any saved answer, so initListener can rely on tvList being filled.
 * Each choice's selection is stored in that choice view's tag, which getResult reads back.
 * Attachments are AttachFileView children of llAttachFile, which getResultFile and
 * getResultFileCount read. Button clicks go to the IQuestionItemListener, and the speak toggle
 * disables the other inputs while it is on.
 */
package com.telnenix.ggjz.widget.question;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.telnenix.ggjz.widget.pen.PenView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceQuestionView extends QuestionItemView implements View.OnClickListener, AttachFileView.IOnAttachFileClickListener {

    @Bind({R.id.tvNumber})
    protected TextView tvNumber;
    @Bind(R.id.tvA)
    protected TextView tvA;
    @Bind(R.id.tvB)
    protected TextView tvB;
    @Bind(R.id.tvC)
    protected TextView tvC;
    @Bind(R.id.tvD)
    protected TextView tvD;
    @Bind(R.id.tvE)
    protected TextView tvE;
    @Bind(R.id.tvF)
    protected TextView tvF;
    @Bind(R.id.tvG)
    protected TextView tvG;
    @Bind(R.id.tvH)
    protected TextView tvH;
    @Bind(R.id.tvMsg)
    protected TextView tvMsg;

    @Bind({R.id.llFile})
    protected LinearLayout llFile;
    @Bind({R.id.llAttachFile})
    protected LinearLayout llAttachFile;
    @Bind({R.id.btnBrowser})
    protected Button btnBrowser;
    @Bind({R.id.btnPicture})
    protected Button btnPicture;
    @Bind({R.id.btnSpeak})
    protected Button btnSpeak;
    @Bind(R.id.llContent)
    protected LinearLayout llContent;
    @Bind(R.id.imgContent)
    protected SubsamplingScaleImageView imgContent;
    @Bind({R.id.penFrame})
    protected LinearLayout penFrame;
    @Bind({R.id.llContentFile})
    protected LinearLayout llContentFile;
    @Bind({R.id.imgContentFile})
    protected ImageView imgContentFile;

    private PenView penView;
    /**
     * Holds the choice views in A to H order. setChooseView fills it once, and every loop over
     * itemCount indexes it by choice position.
     */
    protected List<TextView> tvList = new ArrayList<>();

    /**
     * True while the speak button is in its active state. setSpeakStatus enables or disables the
     * other controls from this flag.
     */
    private boolean isSpeak = false;

    protected QuestionItem questionItem;
    /**
     * The previously saved answer, which may be null. It is read only during construction, to
     * preselect choices and restore attached files.
     */
    protected Answer answer;

    private String questionNumber;
    private IQuestionItemListener listener;

    public ChoiceQuestionView(Context context, String questionNumber, QuestionItem questionItem, Answer answer, IQuestionItemListener listener) {
        super(context);
        this.questionItem = questionItem;
        this.answer = answer;
        this.questionNumber = questionNumber;
        this.listener = listener;
        initView();
        initListener();
    }


    /**
     * Runs from the constructor, so an override of provideLayoutResId runs before subclass fields
     * are initialised and must not depend on them. The question is filled before the answer, and
     * both need the bound views.
     */
    protected void initView() {
        View view = inflate(getContext(), provideLayoutResId(), this);
        ButterKnife.bind(this, view);
        setQuestion();
        setAnswer();
    }

    /**
     * The layout must contain every id this class binds, because the binder looks each one up as a
     * required view.
     */
    protected int provideLayoutResId() {
        return R.layout.widget_choice_question;
    }

    private void setQuestion() {
        tvNumber.setText(questionNumber + ".");

        setQuestionContent();
        setChooseView();
    }

    /**
     * When ProjectApp.isNewPen() is true, the content image is not loaded; only the pen frame is
     * shown, and the pen view itself arrives later through setPenView. Otherwise the image is
     * loaded from the resource root plus the content path, and tapping it downloads or opens that
     * same URL. llContent becomes visible if either a content path or a content file exists.
     */
    private void setQuestionContent(){
        boolean showPenView = ProjectApp.isNewPen();
        if (!StringUtil.isEmpty(questionItem.getQuestionContent())) {
            final String url = AppHttpClient.getResourceRootUrl() + questionItem.getQuestionContent();

            if (showPenView) {
                penFrame.setVisibility(VISIBLE);
            }else {

            ProjectApp.loadImage(getContext(), AppHttpClient.getResourceRootUrl() + questionItem.getQuestionContent(), imgContent);
            imgContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadUtil.downloadOrOpen(getContext(), url);
                }
            });
            imgContent.setVisibility(VISIBLE);
            }
            llContent.setVisibility(VISIBLE);
        }

        if(!StringUtil.isEmpty(questionItem.getQuestionContentFile())) {
            final String url = AppHttpClient.getResourceRootUrl() + questionItem.getQuestionContentFile();
            // The file type is checked on every click from the path's name: audio is played
            // directly, and any other type is downloaded or opened.
            llContentFile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isAudio(questionItem.getQuestionContentFile())) {
                        ProjectApp.play(url);
                    } else {
                        DownloadUtil.downloadOrOpen(getContext(), url);
                    }
                }
            });

            // The icon is chosen by testing for audio first, then video, and falls back to a
            // generic icon.
            if (CommonUtils.isAudio(questionItem.getQuestionContentFile())) {
                imgContentFile.setImageResource(R.drawable.sound_ext);
            } else if (CommonUtils.isVedio(questionItem.getQuestionContentFile())) {
                imgContentFile.setImageResource(R.drawable.video_ext);
            } else {
                imgContentFile.setImageResource(R.drawable.other_ext);
            }

            llContentFile.setVisibility(VISIBLE);
            llContent.setVisibility(VISIBLE);
        }
    }

    /**
     * Assumes itemCount is between 0 and 8, because tvList holds exactly eight views and is
     * indexed directly. Only the first itemCount choices are made visible. A choice is preselected
     * when the saved result contains its displayed text. For example, with choices showing A to D
     * and a result of "BD", B and D get the green background and tag "1". Matching is by
     * substring, so the result is treated as a set of choice texts.
     */
    protected void setChooseView() {
        tvList.add(tvA);
        tvList.add(tvB);
        tvList.add(tvC);
        tvList.add(tvD);
        tvList.add(tvE);
        tvList.add(tvF);
        tvList.add(tvG);
        tvList.add(tvH);

        for (int i = 0; i < questionItem.itemCount; i++) {
            TextView tvChoice = tvList.get(i);
            tvChoice.setVisibility(View.VISIBLE);

            if(answer!=null && !StringUtil.isEmpty(answer.getResult()) && answer.getResult().contains(tvChoice.getText())) {
                tvChoice.setBackgroundResource(R.drawable.shape_rect_green_gray);
                tvChoice.setTag("1");
            }
        }

        // The message line is shown only for scored questions whose type is 1.
        if(questionItem.getIsScore() && questionItem.getType() == QuestionType.CHOICE)
            tvMsg.setVisibility(View.VISIBLE);
        else
            tvMsg.setVisibility(View.GONE);
    }

    /**
     * Restores up to five saved files in order. Each goes through addResultFile, so empty paths
     * are skipped and the MAX_RESULT_FILE_COUNT cap still applies.
     */
    private void setAnswer() {
        if (answer != null) {
            if (StringUtil.isNotEmpty(answer.getResultFile())) {
                addResultFile(answer.getResultFile());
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
     * Only the visible choices get a click listener; choices beyond itemCount stay inert.
     */
    private void initListener() {
        for (int i = 0; i < questionItem.itemCount; i++) {
            TextView tvChoice = tvList.get(i);
            tvChoice.setOnClickListener(this);
        }

        btnBrowser.setOnClickListener(this);
        btnPicture.setOnClickListener(this);
        btnSpeak.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvA:
            case R.id.tvB:
            case R.id.tvC:
            case R.id.tvD:
            case R.id.tvE:
            case R.id.tvF:
            case R.id.tvG:
            case R.id.tvH:
                onSelectClick(v);
                break;
            case R.id.btnBrowser:
                listener.onBrowserClicked();
                break;
            case R.id.btnPicture:
                listener.onPictureClicked();
                break;
            // The flag flips and the controls are updated before the listener is called, so the UI
            // already shows the new state when the listener runs.
            case R.id.btnSpeak:
                isSpeak = !isSpeak;
                setSpeakStatus();
                listener.onSpeakClicked();
                break;
        }
    }

    /**
     * While speaking, the button shows the end label and the browse and picture buttons, content
     * image, content file, every attachment and any pen view are disabled. Leaving speak mode
     * enables them all again.
     */
    private void setSpeakStatus(){
        if (isSpeak) {
            btnSpeak.setText(R.string.end_speak);
            btnSpeak.setBackgroundResource(R.drawable.shape_rectcircle_orange_full);
        } else {
            btnSpeak.setText(R.string.start_speak);
            btnSpeak.setBackgroundResource(R.drawable.shape_rectcircle_b3_full);
        }

        boolean enabled = isSpeak ? false : true;
        btnBrowser.setEnabled(enabled);
        btnPicture.setEnabled(enabled);

        imgContent.setEnabled(enabled);
        llContentFile.setEnabled(enabled);

        int attachFileCount = getResultFileCount();
        for (int i = 0; i < attachFileCount; i++) {
            // Every child of llAttachFile is an AttachFileView added by addResultFile, which is
            // what lets this cast hold.
            AttachFileView attachFileView = (AttachFileView) llAttachFile.getChildAt(i);
            attachFileView.setEnabled(enabled);
        }

        if (penView != null) {
            penView.setEnabled(enabled);
        }
    }

    // Tag "1" marks a selected choice, "0" an unselected one
    protected void onSelectClick(View v) {
        // A null tag or any tag other than "1" counts as unselected, so the first tap selects.
        // Choices toggle independently, which allows several to be selected at once.
        if (v.getTag() != null && v.getTag().toString().equals("1")) {
            v.setTag("0");
            v.setBackgroundResource(R.drawable.shape_rect_gray);
        } else {
            v.setTag("1");
            v.setBackgroundResource(R.drawable.shape_rect_green_gray);
        }
    }

    /**
     * Concatenates the text of each selected choice in A to H order. For example, it gives "AC"
     * when A and C are selected, or an empty string when none are.
     */
    @Override
    public String getResult() {
        String result = "";
        for (int i = 0; i < questionItem.itemCount; i++) {
            TextView tvChoice = tvList.get(i);
            if (tvChoice.getTag() != null && tvChoice.getTag().toString().equals("1")) {
                result += tvChoice.getText().toString();
            }
        }
        return result;
    }

    /**
     * Joins the attachment paths with commas in display order and drops the trailing comma. Two
     * files give "p1,p2", and no files give an empty string.
     */
    @Override
    public String getResultFile() {
        StringBuilder sb = new StringBuilder();

        int currentResultCount = getResultFileCount();
        for (int i = 0; i < currentResultCount; i++) {
            AttachFileView attachFileView = (AttachFileView) llAttachFile.getChildAt(i);
            sb.append(attachFileView.getFilePath());
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Empty paths are ignored silently. Once MAX_RESULT_FILE_COUNT attachments exist, a toast is
     * shown and nothing is added. Each new AttachFileView gets a 16dp top margin and this view as
     * its click callback.
     */
    @Override
    public void addResultFile(String filePath) {
        if (!StringUtil.isEmpty(filePath)) {
            final int currentResultCount = getResultFileCount();
            if (currentResultCount >= MAX_RESULT_FILE_COUNT) {
                CommonUtils.showToast(getContext().getString(R.string.max_upload_answer_file_text));
            } else {
                AttachFileView attachFileView = new AttachFileView(getContext(), filePath, this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int defaultMargin = CommonUtils.dip2px(getContext(), 16);
                layoutParams.setMargins(0, defaultMargin, 0, 0);
                attachFileView.setLayoutParams(layoutParams);
                llAttachFile.addView(attachFileView);
            }
        }
    }

    /**
     * The count is the child count of llAttachFile, so removing a view from it is what lowers the
     * count.
     */
    @Override
    public int getResultFileCount() {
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

    /**
     * Calls stopVoice on every detach, after the superclass handling.
     */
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

    /**
     * Forces the non-speaking state and enables the controls again without notifying the listener,
     * unlike the speak button click.
     */
    @Override
    public void resetSpeakStatus() {
        isSpeak = false;
        setSpeakStatus();
    }

    @Override
    public PenView getPenView() {
        return penView;
    }

    /**
     * Builds a fresh PenView with the given listener and adds it to penFrame; removePenView undoes
     * this.
     */
    @Override
    public void setPenView(PenView.IPenListener listener) {
        penView = new PenView(getContext());
        penView.setListener(listener);
        penFrame.addView(penView);
    }

    /**
     * Clears penFrame before disposing, so the disposed pen view is no longer displayed.
     */
    @Override
    public void removePenView() {
        penFrame.removeAllViews();
        dispose();
    }

    /**
     * The null check makes repeated calls harmless. The field is cleared so that later
     * setSpeakStatus calls skip the pen.
     */
    @Override
    public void dispose(){
        if(penView != null){
            penView.dispose();
            penView = null;
        }
    }

    /**
     * Uses the same rule as the content file: audio paths play and others are downloaded or
     * opened, both from the resource root plus the path. An empty path does nothing.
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
     * Removes the view first, so getResultFileCount already shows the reduced count when the
     * listener is told. The listener must be set.
     */
    @Override
    public void onRemoveAttachFile(AttachFileView view) {
        llAttachFile.removeView(view);
        listener.onAttachFileRemoved();
    }

}
