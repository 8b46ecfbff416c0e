/*
 * Runs one paper-answering session, showing one question item at a time. Startup reads the paper
 * and a start position from the Intent, then posts to /paper/answer and builds one hidden
 * QuestionItemView per item. Each view is stored in questionHashMap under the key
 * "questionNumber_itemNumber". The same keys go, in order, into qKeyList, and a matching
 * QuestionNumber row goes into qNumberList, which feeds the spinner. Spinner selection is the only
 * place that changes currentCount/currentItemCount, and getCurrentView reads those two fields, so
 * save, upload, pen and file calls all act on the shown item. Results return to the caller through
 * back or changeAnswerMode.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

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
import com.telnenix.ggjz.ui.FileManagerActivity;
import com.telnenix.ggjz.ui.adapter.QuestionSpinnerAdapter;
import com.telnenix.ggjz.ui.model.Answer;
import com.telnenix.ggjz.ui.model.AnswerMode;
import com.telnenix.ggjz.ui.model.PaperAnswer;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.Question;
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.ui.model.QuestionNumber;
import com.telnenix.ggjz.ui.model.QuestionType;
import com.telnenix.ggjz.ui.pen.BaseNoteActivity;
import com.telnenix.ggjz.ui.pen.BaseUgeeNoteActivity;
import com.telnenix.ggjz.ui.pen.GeneralNoteActivity;
import com.telnenix.ggjz.ui.pen.UgeeNoteActivity;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.selnolin.audioandscreenlib.FileUtils;
import com.telnenix.ggjz.utils.SoundMeter;
import com.telnenix.ggjz.utils.StringUtil;
import com.telnenix.ggjz.widget.LockableScrollView;
import com.telnenix.ggjz.widget.question.BlankFillingView;
import com.telnenix.ggjz.widget.question.ChoiceQuestionView;
import com.telnenix.ggjz.widget.question.IQuestionItemListener;
import com.telnenix.ggjz.widget.question.OtherQuestionView;
import com.telnenix.ggjz.widget.question.QuestionItemView;
import com.telnenix.ggjz.widget.question.TrueFalseView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class PaperAnswerActivity extends BaseUgeeNoteActivity implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
    /**
     * Error codes compared with BaseResult.getE() when a save or finish is refused; each one leads
     * to a different back(...) call.
     */
    private static final int PAPER_DO_CANCELED = -6;
    private static final int PAPER_DO_TIMEOUT = -5;
    private static final int PAPER_DO_ERROR = -4;
    /**
     * Extra keys read in initView and written again by changeAnswerMode, so a restarted screen
     * opens at the same item.
     */
    public static final String BUNDLE_CURRENT_ITEM_COUNT_EXTRA = "paper_answer_current_item_count";
    public static final String BUNDLE_CURRENT_COUNT_EXTRA = "paper_answer_current_count";
    public static final String GROUP_EXTRA = "paper_answer_group";
    /**
     * File name under FileUtils.getSavePath("buffer") that is read back when a SELECT_CAMERA result
     * arrives.
     */
    public static final String TMP_CAMERA_IMAGE_NAME = "tmp_camera_img.jpg";
    private static final int SELECT_CAMERA = 1002;

    /**
     * Request codes for startActivityForResult; PEN_PHOTO and OLD_PEN_PHOTO share one branch in
     * onActivityResult.
     */
    public static final int UPLOAD_FILE = 1;//上传文件
    public static final int TAKE_PHOTO = 2;//拍照
    public static final int CROP_PHOTO = 3;//裁剪
    public static final int PEN_PHOTO = 4;//创造笔记
    public static final int OLD_PEN_PHOTO = 5;//创造笔记

    @Bind(R.id.btnShowPaper)
    Button btnShowPaper;
    @Bind(R.id.btnFinish)
    Button btnFinish;
    @Bind(R.id.btnSave)
    Button btnSave;
    @Bind(R.id.spinnerCurrent)
    Spinner spinnerCurrent;
    @Bind(R.id.btnNext)
    Button btnNext;
    @Bind(R.id.btnPre)
    Button btnPre;
    @Bind(R.id.question)
    LinearLayout question;
    @Bind(R.id.pdfview)
    PDFView pdfview;
    @Bind(R.id.rcChat_popup)
    RelativeLayout rcChat_popup;
    @Bind(R.id.volume)
    ImageView volume;
    @Bind(R.id.lockScroll)
    LockableScrollView lockScroll;
    @Bind(R.id.containerPen)
    FrameLayout containerPen;
    @Bind(R.id.root)
    ViewGroup mViewGroup;
    @Bind(R.id.llAll)
    LinearLayout llAll;
    @Bind(R.id.llPenArea)
    LinearLayout llPenArea;
    @Bind(R.id.showPenArea)
    RelativeLayout showPenArea;

    QuestionSpinnerAdapter adapter;
    /**
     * Keys in display order; index i here matches row i of qNumberList and spinner position i,
     * which setCurrentView and saveAnswer rely on.
     */
    private List<String> qKeyList = new ArrayList<>();
    /**
     * Item views by the same key; dispose clears and nulls it, after which getCurrentView returns
     * null.
     */
    private HashMap<String, QuestionItemView> questionHashMap = new HashMap<>();
    private List<QuestionNumber> qNumberList = new ArrayList<QuestionNumber>();
    /**
     * List position from PaperListActivity, returned unchanged in every result Intent; -1 when the
     * extra is absent.
     */
    protected int position = -1;
    /**
     * Together with currentItemCount this forms the key of the shown item; a 0 in either one makes
     * getData use the server's recorded position instead.
     */
    protected int currentCount;
    protected int currentItemCount;
    private PaperInfo paperInfo;
    private PaperAnswer paperAnswer;
    /**
     * True while the PDF viewer is visible; pdfIsOpen stays true once it has been shown, so
     * togglePaper can show it at once.
     */
    protected boolean showPdf = false;
    private boolean pdfIsOpen = false;
    /**
     * Last page reported by onPageChanged, reused as the default page when the PDF is loaded
     * again.
     */
    private int pdfPage = 1;

    private Handler mHandler = new Handler();
    private String voiceName;
    private boolean isSpeak = false;
    private SoundMeter mSensor;
    /**
     * Milliseconds between amplitude reads while recording.
     */
    private static final int POLL_INTERVAL = 300;
    TranslateAnimation mShowAction;
    TranslateAnimation mHiddenAction;
    private int questionCount;
    /**
     * Screen size in pixels; the pen area is sized to two thirds of each, and the drag limits in
     * onTouch are derived from these.
     */
    private int width;
    private int height;
    /**
     * Status bar height, left at 0 when the system dimen is not found; it widens the vertical drag
     * limit.
     */
    private int barHeight = 0;

    /**
     * Stops recording; stop() also removes this task from the handler queue.
     */
    private Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };
    /**
     * Reads the amplitude, updates the meter and reschedules itself, so the loop runs until stop()
     * removes it from mHandler.
     */
    private Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);

        }
    };


    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_answer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSensor = new SoundMeter();
        paperInfo = (PaperInfo) getIntent().getSerializableExtra("bundle");
        position = getIntent().getIntExtra(PaperListActivity.ANSWER_POSITION, -1);
        currentCount = getIntent().getIntExtra(BUNDLE_CURRENT_COUNT_EXTRA, 0);
        currentItemCount = getIntent().getIntExtra(BUNDLE_CURRENT_ITEM_COUNT_EXTRA, 0);
        Log.e("postion", position + "");
        mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f
        );
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f
        );
        mHiddenAction.setDuration(500);
        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            barHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Example on a 1200x1920 screen: the pen area is 800x1280 at margins 200 and 320, which
        // centres it because 1/6 + 2/3 + 1/6 = 1.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * 2 / 3, height * 2 / 3);
        layoutParams.leftMargin = width / 6;
        layoutParams.topMargin = height / 6;
        llPenArea.setLayoutParams(layoutParams);
        llPenArea.setVisibility(View.GONE);
        llPenArea.setOnTouchListener(this);
        // The title is the paper name, followed by a red time-limit suffix in minutes only when
        // the limit is non-empty.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(paperInfo.getPaperName());
        if (StringUtil.isNotEmpty(paperInfo.getTimeLimit())) {
            SpannableString score2 = new SpannableString("(限时" + paperInfo.getTimeLimit() + "分钟)");
            score2.setSpan(new ForegroundColorSpan(Color.RED), 0, score2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(score2);
        }
        mTitleBar.setTitle(builder);

    }

    @Override
    protected void initListener() {
        spinnerCurrent.setOnItemSelectedListener(this);
        // Drags the handle by the raw pointer delta on each MOVE. On UP, a total movement under 10
        // px on both axes counts as a tap and calls performClick, which reaches onClick and opens
        // the pen area. Returning true consumes every event, so the click fires only through
        // performClick.
        showPenArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        lastX = event.getRawX();
                        originX = event.getRawX();
                        lastY = event.getRawY();
                        originY = event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(event.getRawX() - originX) < 10 && Math.abs(event.getRawY() - originY) < 10) {
                            showPenArea.performClick();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        v.setX(v.getX() + event.getRawX() - lastX);
                        v.setY(v.getY() + event.getRawY() - lastY);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                    }
                    break;
                }
                return true;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is bound to qNumberList while the list is still empty; getData fills it
        // later and calls notifyDataSetChanged.
        adapter = new QuestionSpinnerAdapter(this, qNumberList);
        spinnerCurrent.setAdapter(adapter);
        loadFragment();
        getData();
        if (ProjectApp.isNewPen()) {
            connectPen();
            mTitleBar.setAction2(getString(R.string.card_mode));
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
        // Clearing pending callbacks stops the poll task from touching views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        dispose();
    }

    private void dispose() {
        // Each item view is disposed before both collections are cleared and nulled.
        if (qKeyList != null && questionHashMap != null) {
            for (String s : qKeyList) {
                QuestionItemView questionItemView = questionHashMap.get(s);
                if (questionItemView != null) {
                    questionItemView.dispose();
                }
            }
            qKeyList.clear();
            qKeyList = null;
            questionHashMap.clear();
            questionHashMap = null;
        }
    }

    @OnClick({R.id.showPenArea, R.id.btnShowPaper, R.id.btnPre, R.id.btnNext, R.id.btnSave, R.id.btnFinish, R.id.fullPenArea, R.id.closePenArea})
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
            case R.id.btnSave:
                saveAnswer();
                break;
            case R.id.btnFinish:
                finishAnswer();
                break;
            // The pen type picks which full-screen note activity opens.
            case R.id.fullPenArea:
                if (ProjectApp.isNewPen()) {
                    showUgeePenActivity();
                } else {
                    showRobotPenActivity();
                }
                break;
            case R.id.closePenArea:
                hidePenArea();
                break;
            case R.id.showPenArea:
                showPenArea();
                break;
        }
    }

    private void showPenArea() {
        // Slides the pen area in and hides the drag handle; a new pen is reconnected through
        // penFragment.
        llPenArea.startAnimation(mShowAction);
        llPenArea.setVisibility(View.VISIBLE);
        showPenArea.setVisibility(View.GONE);
        if (ProjectApp.isNewPen()) {
            penFragment.connectPen();
        }
        setInsertPicStatus();
        isPenAreaVisible = true;
    }

    @Override
    public void onBrowserClicked() {
        // Opens the file manager for a single file; the UPLOAD_FILE result returns a
        // comma-separated "path", and only the first entry is uploaded.
        Intent getFiles = new Intent(PaperAnswerActivity.this, FileManagerActivity.class);
        //如果只显示视频，可以打开下面的开关，其他default设置为false
        getFiles.putExtra("file_manager_justshowvideo_extra", false);
        getFiles.putExtra("file_manager_multi_select_extra", false);
        //启动打开文件浏览器
        startActivityForResult(getFiles, UPLOAD_FILE);
    }

    private Uri imgUri;

    @Override
    public void onPictureClicked() {
        // The camera writes to the tmp_image_001.png URI kept in imgUri; the TAKE_PHOTO result
        // then starts cropping from that URI.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imgUri = getOutputMediaFileUri("tmp_image_001.png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    public void onSpeakClicked() {
        // A second press stops recording and uploads the file from the sound save path; the name
        // Sound.mp3 is used for every recording.
        if (isSpeak) {
            stopVoice();
            uploadFile(FileUtils.getSavePath("sound") + voiceName);
        } else {
            voiceName = "Sound.mp3";
            startVoice(voiceName);
        }
        setSpeakStatus();
    }

    private void setSpeakStatus() {
        // While recording, this disables paging, the spinner, save, finish and the paper button,
        // and greys their backgrounds, so the current item cannot change mid-recording.
        boolean canClick = false;
        if (!isSpeak) {
            canClick = true;
        }
        btnShowPaper.setEnabled(canClick);
        btnSave.setEnabled(canClick);
        btnFinish.setEnabled(canClick);
        btnPre.setEnabled(canClick);
        btnNext.setEnabled(canClick);
        spinnerCurrent.setEnabled(canClick);
        if (isSpeak) {
            btnSave.setBackgroundResource(R.drawable.shape_rectcircle_b3_full);
            btnFinish.setBackgroundResource(R.drawable.shape_rectcircle_b3_full);
            btnShowPaper.setBackgroundResource(R.drawable.shape_rectcircle_b3_full);
        } else {
            btnSave.setBackgroundResource(R.drawable.shape_circle_blue);
            btnFinish.setBackgroundResource(R.drawable.shape_circle_red);
            btnShowPaper.setBackgroundResource(R.drawable.shape_circle_blue);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The parameter position shadows the field of the same name.
        Log.e("PaperAnswerActivity", "" + position);
        QuestionNumber questionNumber = (QuestionNumber) parent.getAdapter().getItem(position);
        // This must run before the counts change: it fetches the old view so it can be hidden, its
        // pen view removed and its voice stopped; after the counts update, getCurrentView returns
        // the new item.
        QuestionItemView itemView = getCurrentView();
        if (itemView != null) {
            itemView.removePenView();
            itemView.setVisibility(View.GONE);
            itemView.stopVoice();
        }
        currentCount = questionNumber.getQuestionNumber();
        currentItemCount = questionNumber.getQuestionItemNumber();
        itemView = getCurrentView();
        itemView.setVisibility(View.VISIBLE);
        // The pen canvas is wiped and scrolling re-enabled for the new item; the picture states
        // are then refreshed from the new item's files.
        if (penFragment != null) {
            penFragment.cleanScreen();
            penFragment.setScrollEnabled(true);
        }
        setInsertPicStatus();
        setQuestionPicStatus();
        setQuestionContentStatus();
        ProjectApp.stop();
        lockScroll.scrollTo(0, 0);
        if (ProjectApp.isNewPen()) {
            loadPenView();
        }
    }

    /**
     * Forwards to the pen fragment; does nothing while there is none.
     */
    public void setInsertPicStatus() {
        if (penFragment != null) {
            penFragment.setInsertPicStatus();
        }
    }

    public void setQuestionPicStatus() {
        if (penFragment != null) {
            // Tells the pen fragment whether the current item's question file is an image.
            penFragment.setQuestionPicStatus(CommonUtils.isImg(getQuestionFile()));
        }
    }

    public void setQuestionContentStatus() {
        if (penFragment != null) {
            penFragment.setQuestionContentPicStatus(CommonUtils.isImg(getQuestionContent()));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, except that a cancelled PEN_PHOTO reloads the
        // fragment. UPLOAD_FILE and CROP_PHOTO reload the fragment only while the PDF is not
        // shown.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UPLOAD_FILE:
                    if (!showPdf) {
                        loadFragment();
                    }
                    String path = data.getStringExtra("path");
                    if (!StringUtil.isEmpty(path)) {
                        String[] paths = data.getStringExtra("path").split(",");
                        if (paths.length > 0) {
                            uploadFile(paths[0]);
                        }
                    }
                    break;
                case TAKE_PHOTO:
                    // startCropActivity replaces imgUri, so the later CROP_PHOTO branch reads the
                    // cropped file, not the raw photo.
                    startCropActivity();
                    break;
                case CROP_PHOTO:
                    if (!showPdf) {
                        loadFragment();
                    }
                    String imgPath = imgUri.getPath();
                    if (!StringUtil.isEmpty(imgPath)) {
                        // The cropped image path goes to BaseNoteActivity's WaitForSaveTask.
                        new BaseNoteActivity.WaitForSaveTask().execute(imgPath);
                    }
                    break;
                case PEN_PHOTO:
                case OLD_PEN_PHOTO:
                    String penFile = data.getStringExtra("file_path");
                    if (StringUtil.isNotEmpty(penFile)) {
                        // Image results go through savePenFile; any other file reloads the
                        // fragment, hides the pen area and is uploaded directly.
                        if (CommonUtils.isImg(penFile)) {
                            savePenFile(penFile);
                        } else {
                            loadFragment();
                            hidePenArea();
                            uploadFile(penFile);
                        }
                    }
                    break;
                case IMAGE_PROCESSOR:
                    // The file_path extra of this result is uploaded when non-empty.
                    String filePath = data.getStringExtra("file_path");
                    if (!StringUtil.isEmpty(filePath)) {
                        uploadFile(filePath);
                    }
                    break;
                case SELECT_PICTURE:
                    // The returned data URI is passed to the pen fragment as the photo to insert.
                    if (data != null && penFragment != null) {
                        penFragment.setInsertPhotoUri(data.getData());
                    }
                    break;
                case SELECT_CAMERA:
                    if (penFragment != null) {
                        // The photo is read from a fixed buffer path rather than from the result
                        // Intent.
                        String photoPath = FileUtils.getSavePath("buffer") + TMP_CAMERA_IMAGE_NAME;
                        penFragment.setInsertPhotoUri(Uri.fromFile(new File(photoPath)));
                    }
                    break;
                case CHOOSE_PICTURE_ACTIVITY:
                    if (data != null && penFragment != null) {
                        // The "bundle" string extra is handed to the pen fragment to insert.
                        penFragment.insertImg(data.getStringExtra("bundle"));
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case PEN_PHOTO:
                    loadFragment();
                    break;
            }
        }
    }

    private void startCropActivity() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop reads the camera's URI here, before imgUri is reassigned to the crop output
        // tmp_image_002.png; swapping these two steps would crop the wrong file.
        intent.setDataAndType(imgUri, "image/*");

        imgUri = getOutputMediaFileUri("tmp_image_002.png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, CROP_PHOTO);
    }


    @Override
    protected void onStop() {
        // Recording stops and the buttons are re-enabled whenever the activity leaves the
        // foreground; the shown item's speak state is also reset.
        super.onStop();
        stopVoice();
        setSpeakStatus();
        QuestionItemView itemView = getCurrentView();
        if (itemView != null) {
            itemView.resetSpeakStatus();
        }
    }

    private void setCurrentView(boolean isNext) {
        // Moves one step through qKeyList by changing the spinner selection, which runs
        // onItemSelected. Example with 5 keys: Next at index 4 stays 4. If the current key is
        // absent, the index stays -1.
        int index = qKeyList.indexOf(currentCount + "_" + currentItemCount);
        if (isNext) {
            if (index != -1 && index < qKeyList.size() - 1) {
                index++;
            }
        } else {
            if (index != -1 && index > 0) {
                index--;
            }
        }
        spinnerCurrent.setSelection(index);
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.add("id", Integer.toString(paperInfo.getPaperId()));
        // A paper whose status is not 0 opens the detail screen and finishes this one before any
        // view is built.
        httpClient.post("/paper/answer", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                BaseResult<PaperAnswer> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PaperAnswer>>() {
                });
                if (baseResult.isSucced()) {
                    paperAnswer = baseResult.getD();
                    if (paperAnswer.getStatus() != 0) {
                        dismissDialog();
                        PaperAnswerDetailActivity.actionStart(PaperAnswerActivity.this, paperInfo);
                        PaperAnswerActivity.this.finish();
                        return;
                    }
                    List<Question> qList = paperAnswer.getQuestionList();
                    List<Answer> answerList = paperAnswer.getAnswerList();
                    //如果传过来的值为0，则使用系统记录的当前题号
                    if (currentCount == 0 || currentItemCount == 0) {
                        // Both counts are replaced together, even if only one of them was 0.
                        currentCount = paperAnswer.getCurrentCount();
                        currentItemCount = paperAnswer.getCurrentItemCount();
                    }
                    questionCount = paperAnswer.getQuestionCount();

                    for (Question q : qList) {
                        for (int i = 0; i < q.getItemList().size(); i++) {
                            QuestionItem qItem = q.getItemList().get(i);
                            qItem.setShowRightResult(paperAnswer.isShowRightResult());
                            // Label example: question 3 with two items gives "3 (1)" and "3 (2)";
                            // a single-item question 5 gives "5 " with a trailing space. The key,
                            // in contrast, uses the item's own number.
                            String number = q.getNumber() + " " + (q.getItemList().size() == 1 ? "" : "(" + (i + 1) + ")");
                            Answer answer = new Answer();
                            boolean isAnswered = false;
                            // Linear search by item id; items with no saved answer get a new
                            // Answer and are shown as unanswered.
                            for (Answer ans : answerList) {
                                if (ans.getQuestionItemId() == qItem.getId()) {
                                    answer = ans;
                                    isAnswered = true;
                                    break;
                                }
                            }
                            QuestionItemView v = getQuestionItemView(qItem.getType(), number, qItem, answer, PaperAnswerActivity.this);
                            // Types with no view are skipped entirely: no key, no spinner row.
                            // This keeps qKeyList and qNumberList aligned.
                            if (v != null) {
                                v.setVisibility(View.GONE);
                                question.addView(v);
                                questionHashMap.put(q.getNumber() + "_" + qItem.getNumber(), v);
                                qKeyList.add(q.getNumber() + "_" + qItem.getNumber());
                                QuestionNumber qNumberObject = new QuestionNumber();
                                qNumberObject.setQuestionCount(questionCount);
                                qNumberObject.setQuestionNumber(q.getNumber());
                                qNumberObject.setQuestionItemNumber(qItem.getNumber());
                                qNumberObject.setShowNumber(number);
                                qNumberObject.setAnswered(isAnswered);
                                qNumberList.add(qNumberObject);

                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Selecting the starting key runs onItemSelected, which makes that item
                    // visible.
                    spinnerCurrent.setSelection(qKeyList.indexOf(currentCount + "_" + currentItemCount));
                    if (!StringUtil.isEmpty(paperAnswer.getPaperFile())) {
                        btnShowPaper.setVisibility(View.VISIBLE);
                    } else {
                        btnShowPaper.setVisibility(View.GONE);
                    }
                    // Hands the server's millisecond value to the setTimer hook.
                    setTimer(paperAnswer.getMillisecond());
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
                // Reached on both success and server error; the redirect path has already
                // dismissed and returned.
                dismissDialog();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                dismissDialog();
                Log.e("失败", statusCode + "");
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
     * Empty hook that receives the paper's millisecond value once data has loaded.
     */
    protected void setTimer(long millisecond) {

    }

    /**
     * Maps item type codes 1 to 4 to their view classes; any other code returns null, which
     * getData skips.
     */
    protected QuestionItemView getQuestionItemView(int qType, String qNumber, QuestionItem qItem, Answer answer, IQuestionItemListener listener) {
        QuestionItemView v = null;
        switch (qType) {
            //选择
            case QuestionType.CHOICE:
                v = new ChoiceQuestionView(this, qNumber, qItem, answer, listener);
                break;
            //填空
            case QuestionType.FILLBLANK:
                v = new BlankFillingView(this, qNumber, qItem, answer, listener);
                break;
            //其他
            case QuestionType.OTHER:
                v = new OtherQuestionView(this, qNumber, qItem, answer, listener);
                break;
            //判断
            case QuestionType.TRUEFALSE:
                v = new TrueFalseView(this, qNumber, qItem, answer, listener);
                break;
        }
        return v;
    }

    private void saveAnswer() {
        // No request is sent when there is no current view.
        final QuestionItemView itemView = getCurrentView();
        if (itemView != null) {
            RequestParams params = new RequestParams();
            params.add("paperId", Integer.toString(paperInfo.getPaperId()));
            params.add("QuestionId", Integer.toString(itemView.getQuestionItem().getQuestionId()));
            params.add("QuestionItemId", Integer.toString(itemView.getQuestionItem().getId()));
            params.add("QuestionType", Integer.toString(itemView.getQuestionItem().getType()));
            params.add("Result", itemView.getResult());
            String resultFile = itemView.getResultFile();
                // Multiple files are split into numbered parameters; "a.png,b.png,c.png" becomes
                // ResultFile=a.png, ResultFile2=b.png, ResultFile3=c.png.
                if (StringUtil.isNotEmpty(resultFile)) {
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
                        // On success the item's spinner row is marked answered. The last item asks
                        // whether to submit the paper; any other item advances to the next.
                        int index = qKeyList.indexOf(currentCount + "_" + currentItemCount);
                        if (index != -1) {
                            QuestionNumber questionNumber = qNumberList.get(index);
                            questionNumber.setAnswered(true);
                            Log.e("isAnswered", "saveAnswer:positon:" + index + " isAnswer:" + questionNumber.isAnswered());
                            adapter.notifyDataSetChanged();
                        }
                        if (index != -1 && index == qKeyList.size() - 1) {
                            showConfirmDialog("是否交卷?", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    finishAnswer();
                                    sweetAlertDialog.cancel();
                                }
                            });
                        } else {
                            setCurrentView(true);
                        }

                    } else {
                        CommonUtils.showToast(baseResult.getM());
                        // PAPER_DO_ERROR returns status 1 with the start date; timeout returns 0;
                        // cancel returns 0 with the cancelled flag.
                        if (baseResult.getE() == PaperAnswerActivity.this.PAPER_DO_ERROR) {
                            back(1, baseResult.getD().getAnswerStartDate());
                        } else if (baseResult.getE() == PaperAnswerActivity.this.PAPER_DO_TIMEOUT) {
                            back(0);
                        } else if (baseResult.getE() == PAPER_DO_CANCELED) {
                            back(0, true, null);
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseBytes, throwable);
                    Log.e("失败", statusCode + "");
                    // The dialog is dismissed here and again in onFinish.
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

    private void finishAnswer() {
        // Submits the whole paper; on success a points toast shows the returned number and the
        // screen returns status 1 with the start date.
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
                    CommonUtils.showPointToast(PaperAnswerActivity.this, baseResult.getD().getNumber());
                    back(1, baseResult.getD().getAnswerStartDate());
                } else {
                    CommonUtils.showToast(baseResult.getM());
                    if (baseResult.getE() == PaperAnswerActivity.this.PAPER_DO_ERROR) {
                        back(1, baseResult.getD().getAnswerStartDate());
                    } else if (baseResult.getE() == PaperAnswerActivity.this.PAPER_DO_TIMEOUT) {
                        back(0);
                    } else if (baseResult.getE() == PAPER_DO_CANCELED) {
                        back(0, true, null);
                    }
                }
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
     * All overloads end in the three-argument form, which puts position, status, the cancelled
     * flag and the start date into a RESULT_OK Intent and then finishes.
     */
    private void back(int status) {
        back(status, false, null);
    }

    private void back(int status, Date answerStartDate) {
        back(status, false, answerStartDate);
    }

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
        // Hiding is local. Showing, when the paper was opened before, displays it at once, but the
        // file is still downloaded again and reloaded on every show.
        if (showPdf) {
            hidePaperFile();
        } else {
            if (pdfIsOpen) {
                showPaperFile();
            }
            if (paperAnswer != null && !StringUtil.isEmpty(paperAnswer.getPaperFile())) {
                String url = AppHttpClient.getResourceRootUrl() + paperAnswer.getPaperFile();
                DownloadUtil.download(mContext, url, new DownloadUtil.OnDownloadSuccess() {

                    @Override
                    public void onSuccess() {
                        loadPdf();
                        showPaperFile();
                    }
                });
            } else {
                // Only a toast appears when the answer data is missing or has no paper file.
                CommonUtils.showToast("暂无试卷");
            }
        }
    }

    protected void hidePaperFile() {
        // Restores the button text and title bar and clears showPdf; pdfIsOpen is left set.
        btnShowPaper.setText("显示试卷");
        pdfview.setVisibility(View.GONE);
        showPdf = false;
        mTitleBar.setVisibility(View.VISIBLE);
    }

    protected void showPaperFile() {
        // Hides the title bar while the paper is shown.
        btnShowPaper.setText("隐藏试卷");
        pdfview.setVisibility(View.VISIBLE);
        showPdf = true;
        pdfIsOpen = true;
        mTitleBar.setVisibility(View.GONE);
    }

    private void loadPdf() {
        if (paperAnswer != null && !StringUtil.isEmpty(paperAnswer.getPaperFile())) {
            // The path must match where DownloadUtil.download saved the file: the download
            // directory plus DownloadUtil.getFileName of the paper path.
            String fileName = DownloadUtil.getFileName(paperAnswer.getPaperFile());
            String path = CommonUtils.getDownloadPath() + "/" + fileName;

            pdfview.fromFile(new File(path))
                    .defaultPage(pdfPage)
                    .enableSwipe(true)
                    .onRender(new OnRenderListener() {
                        @Override
                        public void onInitiallyRendered(int pages, float pageWidth, float pageHeight) {
                            // Fits the saved page to width once the first render is done.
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

    @Override
    public void uploadFile(final String path) {
        // Uploads are refused once the current item holds MAX_RESULT_FILE_COUNT files. A missing
        // local file is only logged and nothing is sent.
        final QuestionItemView v = getCurrentView();
        if (v != null) {
            if (v.getResultFileCount() >= QuestionItemView.MAX_RESULT_FILE_COUNT) {
                CommonUtils.showToast(getString(R.string.max_upload_answer_file_text));
            } else {

                RequestParams params = new RequestParams();
                try {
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
                            if (!baseResult.getD().isEmpty() && questionHashMap != null) {
                                // The returned server path goes to the item that was current when
                                // the upload started.
                                v.addResultFile(baseResult.getD());
                                setInsertPicStatus();
                            }
                        } else {
                            CommonUtils.showToast(baseResult.getM());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseBytes, throwable);
                        Log.e("失败", statusCode + "");
                        CommonUtils.showToast("上传失败");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        try {
                            String message = "文件上传中……";
                            // progress dialog showing the name of the file being uploaded
                            sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE)
                                    .setTitleText(message).setContentText(path.substring(path.lastIndexOf("/") + 1));
                            sweetAlertDialog.show();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        try {
                            // Exceptions while dismissing are ignored as well.
                            if (sweetAlertDialog != null && sweetAlertDialog.isShowing()) {
                                sweetAlertDialog.dismiss();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
    }

    @Override
    public String getFile() {
        // Returns "" when there is no current view.
        QuestionItemView itemView = getCurrentView();
        return itemView != null ? itemView.getResultFile() : "";

    }

    @Override
    public void setFile(String filePath) {
        // Adds the uploaded file to the item and refreshes the pen fragment's insert-picture
        // state.
        QuestionItemView questionItemView = getCurrentView();
        if (questionItemView != null) {
            questionItemView.addResultFile(filePath);
            setInsertPicStatus();
        }
    }

    @Override
    public String getQuestionFile() {
        // Used by the pen screens and setQuestionPicStatus; "" when there is no current view.
        QuestionItemView questionItemView = getCurrentView();
        return questionItemView != null ? questionItemView.getQuestionItem().getQuestionContentFile() : "";
    }

    @Override
    public String getQuestionContent() {
        QuestionItemView questionItemView = getCurrentView();
        return questionItemView != null ? questionItemView.getQuestionItem().getQuestionContent() : "";
    }

    @Override
    public void setMarkFile(String filePath) {
    }

    @Override
    public void onAttachFileRemoved() {
        setInsertPicStatus();
    }

    @Override
    public String getMarkFile() {
        // Mark file of the current item, or "" when there is none.
        QuestionItemView questionItemView = getCurrentView();
        return questionItemView != null ? questionItemView.getMarkFile() : "";
    }

    @Override
    protected QuestionItemView getCurrentView() {
        return questionHashMap == null ? null : questionHashMap.get(currentCount + "_" + currentItemCount);
    }

    /**
     * isSpeak is set first so that setSpeakStatus, called after this, disables the controls.
     */
    private void startVoice(String vName) {
        isSpeak = true;
        mHandler.postDelayed(new Runnable() {
            public void run() {
            }
        }, 300);
        rcChat_popup.setVisibility(View.VISIBLE);
        start(vName);
    }

    private void stopVoice() {
        // Clears isSpeak, hides the popup and stops the meter.
        isSpeak = false;
        rcChat_popup.setVisibility(View.GONE);
        stop();
    }

    private void start(String name) {

        // The first amplitude poll runs POLL_INTERVAL ms after the recorder starts.
        mSensor.start(name);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    private void stop() {
        // Both tasks are removed before the meter stops, so no poll reads a stopped sensor; the
        // image is reset to the lowest level.
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        mSensor.stop();
        volume.setImageResource(R.drawable.amp1);
    }


    private void updateDisplay(double signalEMA) {
        // The amplitude is truncated to an int, and each pair maps to one of six images. Example:
        // 5.8 gives 5 and amp3. Values of 12 or more, and negative values, fall to amp7.
        switch ((int) signalEMA) {
            case 0:
            case 1:
                volume.setImageResource(R.drawable.amp1);
                break;
            case 2:
            case 3:
                volume.setImageResource(R.drawable.amp2);

                break;
            case 4:
            case 5:
                volume.setImageResource(R.drawable.amp3);
                break;
            case 6:
            case 7:
                volume.setImageResource(R.drawable.amp4);
                break;
            case 8:
            case 9:
                volume.setImageResource(R.drawable.amp5);
                break;
            case 10:
            case 11:
                volume.setImageResource(R.drawable.amp6);
                break;
            default:
                volume.setImageResource(R.drawable.amp7);
                break;
        }
    }

    @Override
    public void setScrollingEnabled(boolean isEnabled) {
        lockScroll.setScrollingEnabled(isEnabled);
    }

    @Override
    public void onPageInfoUpdated(String s) {
    }

    @Override
    public void showRobotPenActivity() {
        // The fragment is unloaded before leaving. The question file and content are passed only
        // when they are images. PEN_PHOTO brings the result back.
        unloadFragment();
        Intent intent = new Intent(PaperAnswerActivity.this, GeneralNoteActivity.class);
        if (paperAnswer != null) {
            intent.putExtra("pen_pdf_file", paperAnswer.getPaperFile());
        }
        String questionContentFile = getQuestionFile();
        if (!TextUtils.isEmpty(questionContentFile) && CommonUtils.isImg(questionContentFile)) {
            intent.putExtra("pen_question_file", questionContentFile);
        }
        String questionContent = getQuestionContent();
        if (CommonUtils.isImg(questionContent)) {
            intent.putExtra("pen_question_content", questionContent);
        }
        intent.putExtra("pen_result_file", getFile());
        startActivityForResult(intent, PEN_PHOTO);
    }

    @Override
    public void showUgeePenActivity() {
        // Same extras and request code as showRobotPenActivity; only the target activity differs.
        unloadFragment();
        Intent intent = new Intent(PaperAnswerActivity.this, UgeeNoteActivity.class);
        if (paperAnswer != null) {
            intent.putExtra("pen_pdf_file", paperAnswer.getPaperFile());
        }
        String questionContentFile = getQuestionFile();
        if (!TextUtils.isEmpty(questionContentFile) && CommonUtils.isImg(questionContentFile)) {
            intent.putExtra("pen_question_file", questionContentFile);
        }
        String questionContent = getQuestionContent();
        if (CommonUtils.isImg(questionContent)) {
            intent.putExtra("pen_question_content", questionContent);
        }
        intent.putExtra("pen_result_file", getFile());
        startActivityForResult(intent, PEN_PHOTO);
    }

    /**
     * lastX/lastY hold the handle's previous raw pointer, originX/originY its down point for the
     * tap test, and xDelta/yDelta the finger's offset from the pen area's margins.
     */
    private float lastX;
    private float lastY;
    private float originX;
    private float originY;
    private int xDelta;
    private int yDelta;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final int x = (int) motionEvent.getRawX();
        final int y = (int) motionEvent.getRawY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                xDelta = x - lParams.leftMargin;
                yDelta = y - lParams.topMargin;
                break;
            }
            case MotionEvent.ACTION_UP:
                // snap the pen area back when it was dragged almost off screen
                if (location[0] < -(width * 2 / 3 - 50)) {
                    resetLayout();
                }
                if (location[1] < -(height * 2 / 3 - 50 - barHeight)) {
                    resetLayout();
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                int xDistance = x - xDelta;
                int yDistance = y - yDelta;
                // Moving right past width/3 is applied only while the finger is over 50 px from
                // the right edge. Moving left is applied only while the view's screen x is not
                // below -(2/3 width - 50), which is -750 at width 1200.
                if (xDistance > width / 3) {
                    if (x < width - 50) {
                        layoutParams.leftMargin = xDistance;
                    }
                }
                else {
                    if (location[0] >= -(width * 2 / 3 - 50)) {
                        layoutParams.leftMargin = xDistance;
                    }
                }
                // The vertical rule is the same, with the upper limit widened by barHeight.
                if (yDistance > height / 3) {
                    if (y < height - 50) {
                        layoutParams.topMargin = yDistance;
                    }
                }
                else {
                    if (location[1] >= -(height * 2 / 3 - 50 - barHeight)) {
                        layoutParams.topMargin = yDistance;
                    }
                }
                view.setLayoutParams(layoutParams);
            }
            break;
        }
        // Redraws the root; returning true keeps all later events of the gesture.
        mViewGroup.invalidate();
        return true;
    }

    public void resetLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * 2 / 3, height * 2 / 3);
        // Subtracting the view's translation places its drawn position back at the centred spot
        // even when a translation is set.
        layoutParams.leftMargin = width / 6 - (int) llPenArea.getTranslationX();
        layoutParams.topMargin = height / 6 - (int) llPenArea.getTranslationY();
        llPenArea.setLayoutParams(layoutParams);
    }

    @Override
    public void hidePenArea() {
        // Slides the area out and shows the handle again; a new pen is reconnected only if
        // connectFlag is set.
        llPenArea.startAnimation(mHiddenAction);
        llPenArea.setVisibility(View.GONE);
        showPenArea.setVisibility(View.VISIBLE);
        isPenAreaVisible = false;
        if (connectFlag && ProjectApp.isNewPen()) {
            connectPen();
        }
    }

    @Override
    public void onActionClicked() {
        // Leaves the screen through changeAnswerMode with mode 2; onAction2Clicked uses mode 5.
        changeAnswerMode(AnswerMode.ANSWER_QUESTION_SPLIT);
    }

    @Override
    public void onAction2Clicked() {
        changeAnswerMode(AnswerMode.ANSWER_QUESTION_CARD);
    }

    protected void changeAnswerMode(int mode) {
        // Returns the mode together with the current counts so the caller can restart at the same
        // item.
        Intent data = new Intent();
        data.putExtra(PaperListActivity.ANSWER_POSITION, position);
        data.putExtra(PaperListActivity.START_ANSWER_QUESTION_Mode, mode);
        data.putExtra(BUNDLE_CURRENT_COUNT_EXTRA, currentCount);
        data.putExtra(BUNDLE_CURRENT_ITEM_COUNT_EXTRA, currentItemCount);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void savePenFile(String penFile) {
        // The fragment is restored and the pen area hidden before the file is uploaded to the
        // current item.
        loadFragment();
        hidePenArea();
        if (!StringUtil.isEmpty(penFile)) {
            uploadFile(penFile);
        }
    }

}
