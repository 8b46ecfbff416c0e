/*
 * Runs the screen where a user answers a paper one question item at a time. initView takes the
 * paper id from a push-notification click or from intent extras. initData binds the spinner and
 * calls getCurrentExam, which either hands off to PaperNoticeExamActivity or calls getData.
 * getData builds one QuestionItemView per question item and keeps three structures in step:
 * questionHashMap (key to view), qKeyList (keys in display order) and qNumberList (spinner rows).
 * currentCount and currentItemCount form the key "currentCount_currentItemCount" that picks the
 * visible view, and spinner selection is the single path that changes it. The same screen also
 * saves answers, uploads files, submits the paper, shows the paper PDF, records voice answers and
 * hosts a draggable pen panel.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.telnenix.ggjz.LoginActivity;
import com.telnenix.ggjz.MainActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.FileManagerActivity;
import com.telnenix.ggjz.ui.adapter.QuestionSpinnerAdapter;
import com.telnenix.ggjz.ui.model.Answer;
import com.telnenix.ggjz.ui.model.GroupInfo;
import com.telnenix.ggjz.ui.model.PaperAnswer;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.Question;
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.ui.model.QuestionNumber;
import com.telnenix.ggjz.ui.model.QuestionType;
import com.telnenix.ggjz.ui.pen.BaseUgeeNoteActivity;
import com.telnenix.ggjz.ui.pen.GeneralNoteActivity;
import com.telnenix.ggjz.ui.pen.UgeeNoteActivity;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.selnolin.audioandscreenlib.FileUtils;
import com.telnenix.ggjz.utils.SoundMeter;
import com.telnenix.ggjz.utils.StringUtil;
import com.telnenix.ggjz.widget.ITitleBar;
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
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * Serves as the spinner's selection listener for switching questions, as the title-bar callback
 * target, and as the touch listener that drags llPenArea.
 */
public class PaperNoticeActivity extends BaseUgeeNoteActivity implements AdapterView.OnItemSelectedListener, ITitleBar
        , View.OnTouchListener {

    //绑定试卷id
    public static final String BUNDEL_PAPER_ID = "bundel_paper_id";
    //绑定试卷名
    public static final String BUNDEL_PAPER_NAME = "bundel_paper_name";
    //当前大题号
    public static final String BUNDLE_CURRENT_COUNT_EXTRA = "paper_notice_current_count";
    //当前小题号
    public static final String BUNDLE_CURRENT_ITEM_COUNT_EXTRA = "paper_notice_current_item_count";
    //分组id
    public static final String GROUP_EXTRA = "paper_answer_group";
    //启动拍照
    public static final int TAKE_PHOTO = 2;
    //选择文件
    public static final int UPLOAD_FILE = 1;
    //选择图像后裁剪
    public static final int CROP_PHOTO = 3;
    //调用笔的图片选图输出
    public static final int PEN_PHOTO = 4;
    //调用老笔的图片选图输出
    public static final int OLD_PEN_PHOTO = 5;

    // 服务器返回的错误码
    private static final int PAPER_DO_ERROR = -4;
    /**
     * Together with PAPER_DO_ERROR above and PAPER_DO_CANCELED below, this code makes saveAnswer
     * and finishAnswer close the screen after showing the server message.
     */
    private static final int PAPER_DO_TIMEOUT = -5;
    private static final int PAPER_DO_CANCELED = -6;
    /**
     * In getData this code closes the screen after the toast, while any other failure code there
     * opens LoginActivity instead.
     */
    private static final int PAPER_HIDE = -7;

    /**
     * Parent of every QuestionItemView that getData builds. All of them start GONE, and
     * onItemSelected shows only the current one.
     */
    @Bind(R.id.question)
    LinearLayout question;
    @Bind(R.id.btnPre)
    Button btnPre;
    @Bind(R.id.btnNext)
    Button btnNext;
    @Bind(R.id.spinnerCurrent)
    Spinner spinnerCurrent;
    @Bind(R.id.btnSave)
    Button btnSave;
    @Bind(R.id.btnFinish)
    Button btnFinish;
    @Bind(R.id.btnShowPaper)
    Button btnShowPaper;
    /**
     * Shows the downloaded paper file. togglePaper, showPaperFile and hidePaperFile switch its
     * visibility.
     */
    @Bind(R.id.pdfview)
    PDFView pdfview;
    /**
     * Recording popup shown between startVoice and stopVoice. The volume image inside it is
     * refreshed by updateDisplay.
     */
    @Bind(R.id.rcChat_popup)
    RelativeLayout rcChat_popup;
    @Bind(R.id.volume)
    ImageView volume;
    /**
     * Scrolled back to the top on every question change. setScrollingEnabled can lock it while the
     * pen is writing.
     */
    @Bind(R.id.lockScroll)
    LockableScrollView lockScroll;
    /**
     * Root layout, invalidated after every touch event that drags the pen panel.
     */
    @Bind(R.id.root)
    ViewGroup mViewGroup;
    @Bind(R.id.llAll)
    LinearLayout llAll;
    /**
     * Floating pen panel. initView sizes it to two thirds of the screen, and onTouch moves it by
     * changing its margins.
     */
    @Bind(R.id.llPenArea)
    LinearLayout llPenArea;
    /**
     * Button that opens the pen panel. It can be dragged, and initListener turns a short touch
     * into a click.
     */
    @Bind(R.id.showPenArea)
    RelativeLayout showPenArea;
    @Bind(R.id.containerPen)
    FrameLayout containerPen;

    /**
     * Stays null when neither the push payload nor the intent supplies a paper. In that case
     * onResume returns to MainActivity and initData does nothing.
     */
    protected PaperInfo paperInfo;
    /**
     * Question number of the visible view. Together with currentItemCount it forms the lookup key.
     * A value of 0 means "not chosen", and getData then takes the position from the server.
     */
    protected int currentCount;
    protected int currentItemCount;
    private GroupInfo groupInfo;
    private PaperAnswer paperAnswer;
    /**
     * Keys in display order. Index i here matches index i in qNumberList and spinner position i,
     * so all three lists must grow together.
     */
    private List<String> qKeyList = new ArrayList<>();
    /**
     * Maps a key such as "2_1" to its view. dispose sets it to null, after which getCurrentView
     * returns null.
     */
    private HashMap<String, QuestionItemView> questionHashMap = new HashMap<>();
    private List<QuestionNumber> qNumberList = new ArrayList<>();
    private int questionCount;
    /**
     * Always -1 in this class. finishAnswer returns it to the caller as ANSWER_POSITION.
     */
    private int position = -1;
    QuestionSpinnerAdapter adapter;
    /**
     * True while pdfview is visible. pdfIsOpen becomes true the first time the PDF is shown and is
     * never reset here.
     */
    protected boolean showPdf = false;
    private boolean pdfIsOpen = false;
    /**
     * Last page viewed. loadPdf reopens at this page, and the page-change listener keeps it up to
     * date.
     */
    private int pdfPage = 1;
    TranslateAnimation mShowAction;
    TranslateAnimation mHiddenAction;
    /**
     * Display size in pixels, read once in initView. The pen panel's size, its centre position and
     * its drag limits are all derived from these values.
     */
    private int width;
    private int height;
    /**
     * Status bar height. It stays 0 when the platform dimension is not found and is then left out
     * of the vertical drag limit.
     */
    private int barHeight = 0;
    public static final String TMP_CAMERA_IMAGE_NAME = "tmp_camera_img.jpg";
    private Uri imgUri;
    /**
     * Request code whose result is read from a fixed buffer file, not from the returned intent.
     */
    private static final int SELECT_CAMERA = 1002;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_answer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created here because the field has no initializer. start and stop depend on it.
        mSensor = new SoundMeter();

        // Returns a non-null result only when the screen was opened by tapping a push
        // notification. The notification's custom content is parsed as PaperInfo JSON.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            paperInfo = JSON.parseObject(click.getCustomContent(), new TypeReference<PaperInfo>() {
            });
            position = -1;
            mTitleBar.setTitle(paperInfo.getPaperName());
            mTitleBar.hiddenLeftIcon();
        } else {
            // A missing extra gives 0, which leaves paperInfo null.
            int paperId = getIntent().getIntExtra(BUNDEL_PAPER_ID, 0);
            if (paperId != 0) {
                paperInfo = new PaperInfo();
                paperInfo.setPaperId(paperId);
                paperInfo.setPaperName(getIntent().getStringExtra(BUNDEL_PAPER_NAME));
                position = -1;
                // Non-zero values here reopen the screen at a chosen question, as onActionClicked
                // passes them to the split activity. Zero lets getData use the server's position.
                currentCount = getIntent().getIntExtra(BUNDLE_CURRENT_COUNT_EXTRA, 0);
                currentItemCount = getIntent().getIntExtra(BUNDLE_CURRENT_ITEM_COUNT_EXTRA, 0);
                mTitleBar.setTitle(paperInfo.getPaperName());
                mTitleBar.hiddenLeftIcon();
            }
        }

        // The show animation slides the panel in from one parent width and height toward the
        // bottom-right, over 500 ms. mHiddenAction is the reverse slide.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1);
        mHiddenAction.setDuration(500);

        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        // Looks up the platform's status_bar_height dimension by name. An id of 0 means it is
        // absent.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            barHeight = this.getResources().getDimensionPixelSize(resourceId);
        }

        // Gives a panel two thirds of the screen, centred with one-sixth margins. For example, a
        // 1200x1920 screen gives an 800x1280 panel at leftMargin 200 and topMargin 320.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * 2 / 3, height * 2 / 3);
        layoutParams.leftMargin = width / 6;
        layoutParams.topMargin = height / 6;
        llPenArea.setLayoutParams(layoutParams);
        llPenArea.setVisibility(View.GONE);
        llPenArea.setOnTouchListener(this);
    }

    @Override
    protected void initListener() {
        spinnerCurrent.setOnItemSelectedListener(this);
        // ACTION_DOWN records the start point. Each ACTION_MOVE shifts the view by the raw
        // distance moved since the last event. ACTION_UP counts as a tap only when the total
        // movement is under 10 px on both axes. Because the listener always returns true, the
        // normal click would never fire, so performClick is called by hand.
        showPenArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        originX = event.getRawX();
                        lastY = event.getRawY();
                        originY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.setX(v.getX() + event.getRawX() - lastX);
                        v.setY(v.getY() + event.getRawY() - lastY);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(event.getRawX() - originX) < 10 && Math.abs(event.getRawY() - originY) < 10) {
                            showPenArea.performClick();
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Nothing is built without a paper. The adapter is bound to the still-empty qNumberList,
        // which getData fills once the asynchronous requests return.
        if (paperInfo != null) {
            adapter = new QuestionSpinnerAdapter(this, qNumberList);
            spinnerCurrent.setAdapter(adapter);
            loadFragment();
            getCurrentExam();

            if (ProjectApp.isNewPen()) {
                connectPen();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProjectApp.addActivity(this);
        // Runs on every resume, so a screen started without a paper leaves straight away.
        if (paperInfo == null) {
            onToHomeClicked();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(this);
        // Drops pending poll tasks so they cannot touch views after destroy, then releases the
        // question views.
        mHandler.removeCallbacksAndMessages(null);
        dispose();
    }

    /**
     * Calls dispose on each view in key order, then clears and nulls both collections. Because of
     * the null guard, a second call returns immediately.
     */
    private void dispose() {
        if (qKeyList == null || questionHashMap == null) {
            return;
        }

        for (String key : qKeyList) {
            QuestionItemView questionView = questionHashMap.get(key);
            if (questionView != null) {
                questionView.dispose();
            }
        }
        qKeyList.clear();
        qKeyList = null;

        questionHashMap.clear();
        questionHashMap = null;
    }

    @Override
    public void onToHomeClicked() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes, rather than returning to the previous
        // screen.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.btnShowPaper, R.id.btnPre, R.id.btnNext, R.id.btnFinish, R.id.fullPenArea, R.id
            .closePenArea, R.id.showPenArea, R.id.btnSave})
    public void onClick(View view) {
        // Single handler for the eight view ids that the binder wires to onClick.
        switch (view.getId()) {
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
            // Opens the full-screen note activity that matches the pen type. Both activities
            // report back under PEN_PHOTO.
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
            default:
                break;
        }
    }

    /**
     * Slides the panel in and hides its launcher button. With the new pen type it also reconnects
     * through penFragment, then refreshes the insert-picture state.
     */
    private void showPenArea() {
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
        Intent getFiles = new Intent(this, FileManagerActivity.class);
        getFiles.putExtra("file_manager_justshowvideo_extra", false);
        getFiles.putExtra("file_manager_multi_select_extra", false);
        this.startActivityForResult(getFiles, UPLOAD_FILE);
    }

    @Override
    public void onPictureClicked() {
        // The camera writes to tmp_image_001.png. The TAKE_PHOTO result then passes that image on
        // to cropping.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imgUri = getOutputMediaFileUri("tmp_image_001.png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        this.startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    public void onSpeakClicked() {
        // isIdle is true while no recording runs. Starting a recording disables save, finish,
        // previous, next and the spinner, so the question cannot change mid-recording. Stopping
        // re-enables them and uploads the recorded Sound.mp3 from the sound save path as an
        // answer file for the current question.
        if (isIdle) {
            voiceName = "Sound.mp3";
            startVoice(voiceName);
            btnSave.setEnabled(false);
            btnSave.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectcircle_b3_full));
            btnFinish.setEnabled(false);
            btnFinish.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectcircle_b3_full));
            btnPre.setEnabled(false);
            btnNext.setEnabled(false);
            spinnerCurrent.setEnabled(false);
        } else {
            stopVoice();
            btnSave.setEnabled(true);
            btnSave.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_blue));
            btnFinish.setEnabled(true);
            btnFinish.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_red));
            uploadFile(FileUtils.getSavePath("sound") + voiceName);
            btnPre.setEnabled(true);
            btnNext.setEnabled(true);
            spinnerCurrent.setEnabled(true);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.e("ParperAnswerActivity", "" + position);
        // The spinner's position parameter hides the field of the same name here.
        QuestionNumber questionNumber = qNumberList.get(position);
        // The old view must be hidden, detached from the pen and silenced before the counts
        // change, because getCurrentView resolves the view from currentCount and currentItemCount.
        QuestionItemView currentView = getCurrentView();
        if (currentView != null) {
            currentView.removePenView();
            currentView.setVisibility(View.GONE);
            currentView.stopVoice();
        }

        this.currentCount = questionNumber.getQuestionNumber();
        this.currentItemCount = questionNumber.getQuestionItemNumber();
        QuestionItemView v = getCurrentView();
        v.setVisibility(View.VISIBLE);

        // Clears strokes left from the previous question and unlocks scrolling before the status
        // flags for the new question are set.
        if (penFragment != null) {
            penFragment.cleanScreen();
            penFragment.setScrollEnabled(true);
        }
        setInsertPicStatus();
        setQuestionPicStatus();
        setQuestionContentStatus();

        ProjectApp.stop();
        // Each newly shown question starts at the top of the scroll view.
        lockScroll.scrollTo(0, 0);
        if (ProjectApp.isNewPen()) {
            loadPenView();
        }
    }

    /**
     * Refreshes the pen fragment's insert-picture state. Before the fragment exists it does
     * nothing.
     */
    public void setInsertPicStatus() {
        if (penFragment != null) {
            penFragment.setInsertPicStatus();
        }
    }

    public void setQuestionPicStatus() {
        if (penFragment != null) {
            // Tells the pen fragment whether the current question's content file is an image.
            penFragment.setQuestionPicStatus(CommonUtils.isImg(getQuestionFile()));
        }
    }

    public void setQuestionContentStatus() {
        if (penFragment != null) {
            // Tells the pen fragment whether the current question's content text is an image.
            penFragment.setQuestionContentPicStatus(CommonUtils.isImg(getQuestionContent()));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are ignored, except a cancelled PEN_PHOTO.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UPLOAD_FILE:
                    // The pen fragment is reloaded only while the PDF is hidden.
                    if (!showPdf) {
                        loadFragment();
                    }
                    String path = data.getStringExtra("path");
                    if (!StringUtil.isEmpty(path)) {
                        // The path extra may hold several comma-separated paths, but only the
                        // first is uploaded. For example, "/a.jpg,/b.jpg" uploads /a.jpg.
                        String[] paths = data.getStringExtra("path").split(",");
                        if (paths.length > 0) {
                            uploadFile(paths[0]);
                        }
                    }
                    break;
                case TAKE_PHOTO:
                    // The camera result carries no file path. The photo is already at imgUri,
                    // which cropping reads.
                    startCropActivity();
                    break;
                case CROP_PHOTO:
                    if (!showPdf) {
                        loadFragment();
                    }
                    // imgUri now points to the crop output tmp_image_002.png, set in
                    // startCropActivity.
                    String imgPath = imgUri.getPath();
                    if (!StringUtil.isEmpty(imgPath)) {
                        new WaitForSaveTask().execute(imgPath);
                    }
                    break;
                // A returned image goes through savePenFile. Any other file goes through the same
                // reload, hide and upload steps, written out inline.
                case PEN_PHOTO:
                case OLD_PEN_PHOTO:
                    String penFile = data.getStringExtra("file_path");
                    if (StringUtil.isNotEmpty(penFile)) {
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
                    // Uploads the file_path extra as an answer file for the current question.
                    String filePath = data.getStringExtra("file_path");
                    if (!StringUtil.isEmpty(filePath)) {
                        uploadFile(filePath);
                    }
                    break;
                case SELECT_PICTURE:
                    // Passes the picked content URI to the pen fragment for insertion.
                    if (data != null && penFragment != null) {
                        penFragment.setInsertPhotoUri(data.getData());
                    }
                    break;
                case SELECT_CAMERA:
                    if (penFragment != null) {
                        // The photo is read from the fixed buffer path, because this request's
                        // result intent is not used.
                        String photoPath = FileUtils.getSavePath("buffer") + TMP_CAMERA_IMAGE_NAME;
                        Uri uri = Uri.fromFile(new File(photoPath));
                        penFragment.setInsertPhotoUri(uri);
                    }
                    break;
                case CHOOSE_PICTURE_ACTIVITY:
                    // Passes the returned bundle string to the pen fragment to insert as an image.
                    if (data != null && penFragment != null) {
                        penFragment.insertImg(data.getStringExtra("bundle"));
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case PEN_PHOTO:
                    // Restores the pen fragment that showRobotPenActivity or showUgeePenActivity
                    // unloaded before launching.
                    loadFragment();
                    break;
            }
        }
    }

    private void startCropActivity() {
        // The crop input is set from imgUri before imgUri is reassigned to the output file.
        // Swapping these two steps would make the crop read its own empty output.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imgUri, "image/*");
        imgUri = getOutputMediaFileUri("tmp_image_002.png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        this.startActivityForResult(intent, CROP_PHOTO);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends any recording when the screen leaves view. A running one ends as a second speak
        // click does (controls back on, file uploaded), and the item's speak button is reset.
        if (!isIdle) {
            onSpeakClicked();
            getCurrentView().resetSpeakStatus();
        } else {
            stopVoice();
        }
    }

    @Override
    protected QuestionItemView getCurrentView() {
        // Returns null after dispose, or when the key has no view (for example, an item whose type
        // has no view).
        return questionHashMap == null ? null : questionHashMap.get(currentCount + "_" + currentItemCount);
    }

    private void setCurrentView(boolean showNext) {
        // Moves one step through qKeyList and lets the spinner do the switch. At either end the
        // index is unchanged. For example, with keys [1_1, 1_2, 2_1], "next" from 1_2 selects 2_1,
        // and "next" from 2_1 stays on 2_1.
        int index = qKeyList.indexOf(currentCount + "_" + currentItemCount);
        if (showNext) {
            if (index == -1 || index >= qKeyList.size() - 1) {
                //不能下一题
            } else {
                index++;
            }
        } else {
            if (index == -1 || index <= 0) {
                //不能上一题
            } else {
                index--;
            }
        }
        spinnerCurrent.setSelection(index);
    }

    /**
     * Loads questions and saved answers. A status other than 0 hands the paper off to
     * PaperAnswerDetailActivity and closes this screen.
     */
    protected void getData() {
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
                    if (paperAnswer.getStatus() != 0) {
                        PaperAnswerDetailActivity.actionStart(PaperNoticeActivity.this, paperInfo);
                        dismissDialog();
                        finish();
                        return;
                    }
                    List<Question> qList = paperAnswer.getQuestionList();
                    List<Answer> answerList = paperAnswer.getAnswerList();
                    // Extras that give only one of the two numbers are overridden as well, so both
                    // always come from the same source.
                    if (currentCount == 0 || currentItemCount == 0) {
                        currentCount = paperAnswer.getCurrentCount();
                        currentItemCount = paperAnswer.getCurrentItemCount();
                    }
                    questionCount = paperAnswer.getQuestionCount();
                    for (Question q : qList) {
                        for (int i = 0; i < q.getItemList().size(); i++) {
                            QuestionItem qItem = q.getItemList().get(i);
                            qItem.setShowRightResult(paperAnswer.isShowRightResult());
                            // Builds the label. For question 3 with three items it gives "3 (1)",
                            // "3 (2)" and "3 (3)". With a single item it gives "3 " with a
                            // trailing space.
                            String number = q.getNumber() + " " + (q.getItemList().size() == 1 ? "" : "(" + (i + 1) + ")");
                            boolean isAnswered = false;
                            Answer answer1 = new Answer();
                            // Linear search for the saved answer of this item. Without a match,
                            // the view gets an empty Answer and the row shows as unanswered.
                            for (Answer a : answerList) {
                                if (a.getQuestionItemId() == qItem.getId()) {
                                    answer1 = a;
                                    isAnswered = true;
                                    break;
                                }
                            }

                            QuestionItemView v = getQuestionItemView(qItem.getType(), number, qItem, answer1, PaperNoticeActivity.this);
                            // Item types with no view return null and are skipped, so they appear
                            // in neither the keys nor the spinner.
                            if (v != null) {
                                v.setVisibility(View.GONE);
                                question.addView(v);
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
                    }
                    adapter.notifyDataSetChanged();
                    // Selecting the row fires onItemSelected, which makes the chosen view visible.
                    spinnerCurrent.setSelection(qKeyList.indexOf(currentCount + "_" + currentItemCount));
                    if (!StringUtil.isEmpty(paperAnswer.getPaperFile())) {
                        btnShowPaper.setVisibility(View.VISIBLE);
                    } else {
                        btnShowPaper.setVisibility(View.GONE);
                    }
                    // Hands the server's remaining milliseconds to the timer hook.
                    setTimer(paperAnswer.getMillisecond());
                } else {
                    CommonUtils.showToast(baseResult.getM());
                    if (baseResult.getE() == PAPER_HIDE) {
                        finish();
                        return;
                    } else {
                        // Other failures open login without closing this screen.
                        Intent intent = new Intent(PaperNoticeActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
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
     * Empty here. It receives the remaining time in milliseconds from getData, and subclasses may
     * override it.
     */
    protected void setTimer(long time) {

    }

    /**
     * Maps type 1 to choice, 2 to blank filling, 3 to other and 4 to true/false. Any other value
     * gives null.
     */
    protected QuestionItemView getQuestionItemView(int qType, String qNumber, QuestionItem qItem, Answer answer, IQuestionItemListener listener) {
        QuestionItemView v = null;
        switch (qType) {
            case QuestionType.CHOICE:
                v = new ChoiceQuestionView(this, qNumber, qItem, answer, listener);
                break;
            case QuestionType.FILLBLANK:
                v = new BlankFillingView(this, qNumber, qItem, answer, listener);
                break;
            case QuestionType.OTHER:
                v = new OtherQuestionView(this, qNumber, qItem, answer, listener);
                break;
            case QuestionType.TRUEFALSE:
                v = new TrueFalseView(this, qNumber, qItem, answer, listener);
                break;
            default:
                break;
        }
        return v;
    }

    private void saveAnswer() {
        QuestionItemView currentView = getCurrentView();
        if (currentView != null) {
            // Sends the visible question's result. Nothing is sent when no view is current.
            RequestParams params = new RequestParams();
            params.add("paperId", Integer.toString(paperInfo.getPaperId()));
            params.add("QuestionId", Integer.toString(currentView.getQuestionItem().getQuestionId()));
            params.add("QuestionItemId", Integer.toString(currentView.getQuestionItem().getId()));
            params.add("QuestionType", Integer.toString(currentView.getQuestionItem().getType()));
            params.add("Result", currentView.getResult());

            String resultFile = currentView.getResultFile();
            if (StringUtil.isNotEmpty(resultFile)) {
                // Comma-separated files become numbered fields with no "1". For example, "a,b,c"
                // becomes ResultFile=a, ResultFile2=b and ResultFile3=c.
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

                    BaseResult<String> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult.isSucced()) {
                        // On success the row is marked answered. On the last key the user is asked
                        // to submit the paper, and otherwise the screen advances to the next
                        // question.
                        int index = qKeyList.indexOf(currentCount + "_" + currentItemCount);
                        if (index != -1) {
                            QuestionNumber questionNumber = qNumberList.get(index);
                            questionNumber.setAnswered(true);
                            Log.e("isAnswered", "saveAnswer:positon:" + index + " isAnswer:" + questionNumber.isAnswered());
                            adapter.notifyDataSetChanged();
                        }

                        if (index != -1 && index == qKeyList.size() - 1) {
                            // Confirming submits the whole paper through finishAnswer.
                            showConfirmDialog("是否交卷?",
                                    new SweetAlertDialog.OnSweetClickListener() {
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
                        if (baseResult.getE() == PAPER_DO_ERROR
                                || baseResult.getE() == PAPER_DO_TIMEOUT
                                || baseResult.getE() == PAPER_DO_CANCELED) {
                            finish();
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
    }

    private void finishAnswer() {
        // Submits the whole paper. On success it returns position to the caller and opens
        // MainActivity.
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
                    // Shows the number returned in the response as a point toast.
                    CommonUtils.showPointToast(PaperNoticeActivity.this, baseResult.getD().getNumber());
                    Intent data = new Intent();
                    data.putExtra(PaperListActivity.ANSWER_POSITION, position);
                    setResult(RESULT_OK, data);
                    Intent intent = new Intent(PaperNoticeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    CommonUtils.showToast(baseResult.getM());
                    if (baseResult.getE() == PAPER_DO_ERROR
                            || baseResult.getE() == PAPER_DO_TIMEOUT
                            || baseResult.getE() == PAPER_DO_CANCELED) {
                        finish();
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

    protected void togglePaper() {
        // When the PDF is not showing and was opened before, it is shown at once. The file is
        // still downloaded again whenever the paper has one, and is then reloaded and shown.
        if (showPdf) {
            hidePaperFile();
        } else {
            if (pdfIsOpen) {
                showPaperFile();
            }
            if (paperAnswer == null || StringUtil.isEmpty(paperAnswer.getPaperFile())) {
                CommonUtils.showToast("暂无试卷");
            } else {
                // The download URL is the resource root joined with the server's relative paper
                // path.
                DownloadUtil.download(mContext, AppHttpClient.getResourceRootUrl() + paperAnswer.getPaperFile(), new DownloadUtil.OnDownloadSuccess() {
                    @Override
                    public void onSuccess() {
                        loadPdf();
                        showPaperFile();
                    }
                });
            }
        }
    }

    protected void hidePaperFile() {
        // Restores the title bar that showPaperFile hid.
        btnShowPaper.setText("显示试卷");
        pdfview.setVisibility(View.GONE);
        showPdf = false;
        mTitleBar.setVisibility(View.VISIBLE);
    }

    protected void showPaperFile() {
        // Hides the title bar so the PDF gets the screen height.
        btnShowPaper.setText("隐藏试卷");
        pdfview.setVisibility(View.VISIBLE);
        showPdf = true;
        pdfIsOpen = true;
        mTitleBar.setVisibility(View.GONE);
    }

    private void loadPdf() {
        // Opens the downloaded copy, whose name DownloadUtil derives from the paper path, in the
        // download folder. It starts at pdfPage, fits the page to width after the first render,
        // and records each page change.
        if (paperAnswer != null && !StringUtil.isEmpty(paperAnswer.getPaperFile())) {
            String fileName = DownloadUtil.getFileName(paperAnswer.getPaperFile());
            String path = CommonUtils.getDownloadPath() + "/" + fileName;
            pdfview.fromFile(new File(path))
                    .defaultPage(pdfPage)
                    .enableSwipe(true)
                    .onRender(new OnRenderListener() {
                        @Override
                        public void onInitiallyRendered(int pages, float pageWidth, float pageHeight) {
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
        final QuestionItemView view = getCurrentView();
        if (view != null) {
            if (view.getResultFileCount() >= QuestionItemView.MAX_RESULT_FILE_COUNT) {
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
                                view.addResultFile(baseResult.getD());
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
                            // The dialog text is the part of the path after the last '/'. For
                            // example, /sdcard/x/b.jpg shows b.jpg. Exceptions are swallowed so
                            // that a dialog failure does not stop the upload.
                            sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE).
                                    setTitleText(message)
                                    .setContentText(path.substring(path.lastIndexOf("/") + 1));
                            sweetAlertDialog.show();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        try {
                            // Closes the dialog on success and on failure alike.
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
        QuestionItemView currentView = getCurrentView();
        return currentView != null ? currentView.getResultFile() : "";
    }

    @Override
    public void setFile(String filePath) {
        // Attaches the uploaded file to the visible question, then refreshes the pen's
        // insert-picture state.
        QuestionItemView currentView = getCurrentView();
        if (currentView != null) {
            currentView.addResultFile(filePath);
            setInsertPicStatus();
        }
    }

    @Override
    public String getQuestionFile() {
        QuestionItemView currentView = getCurrentView();
        return currentView != null ? currentView.getQuestionItem().getQuestionContentFile() : "";
    }

    @Override
    public String getQuestionContent() {
        QuestionItemView currentView = getCurrentView();
        return currentView != null ? currentView.getQuestionItem().getQuestionContent() : "";
    }

    @Override
    public void onAttachFileRemoved() {
        setInsertPicStatus();
    }

    @Override
    public void setMarkFile(String filePath) {

    }

    @Override
    public String getMarkFile() {
        QuestionItemView currentView = getCurrentView();
        return currentView != null ? currentView.getMarkFile() : "";
    }

    private void startVoice(String vName) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 300);
        // Clearing isIdle marks the recording as in progress, so the next speak click stops it.
        rcChat_popup.setVisibility(View.VISIBLE);
        isIdle = false;
        start(vName);
    }

    /**
     * 结束录音
     */
    private void stopVoice() {
        rcChat_popup.setVisibility(View.GONE);
        // Resets isIdle so the next speak click starts a new recording.
        isIdle = true;
        stop();
    }


    /**
     * Milliseconds between amplitude reads while recording.
     */
    private static final int POLL_INTERVAL = 300;

    /**
     * Created on the thread that builds the activity. It carries the poll task and is cleared in
     * onDestroy.
     */
    private Handler mHandler = new Handler();
    private SoundMeter mSensor;
    /**
     * True when no recording is running.
     */
    private boolean isIdle = true;


    private Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };

    /**
     * Reads the amplitude, updates the icon, then schedules itself again. It repeats every 300 ms
     * until stop removes it.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);

        }
    };

    private void start(String name) {
        // Starts the meter on the given file name, with the first poll 300 ms later.
        mSensor.start(name);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    private void stop() {
        // Callbacks are removed before the meter stops, so a poll cannot read a stopped meter. The
        // icon then resets to the lowest level.
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        mSensor.stop();
        volume.setImageResource(R.drawable.amp1);
    }


    private void updateDisplay(double signalEMA) {
        // Truncates the amplitude and maps each pair of values to one icon. For example, 5.8
        // becomes 5 and shows amp3. Values of 12 or more fall to amp7.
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

    /**
     * Set when recording starts. On stop it is joined to the sound save path to find the file to
     * upload.
     */
    private String voiceName;

    @Override
    public void setScrollingEnabled(boolean enabled) {
        // Locks or unlocks scrolling of the question area.
        lockScroll.setScrollingEnabled(enabled);
    }

    @Override
    public void onPageInfoUpdated(String s) {

    }

    @Override
    public void showRobotPenActivity() {
        // The embedded pen fragment is unloaded first. The PEN_PHOTO result, or its cancellation,
        // loads it again. The question file and content are passed only when they are images,
        // along with the current answer files.
        unloadFragment();

        Intent intent = new Intent(this, GeneralNoteActivity.class);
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
        // Same hand-off as showRobotPenActivity, but to UgeeNoteActivity for the new pen type.
        unloadFragment();

        Intent intent = new Intent(this, UgeeNoteActivity.class);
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
     * xDelta and yDelta hold the finger's offset from the pen panel's margins. lastX, lastY,
     * originX and originY track the showPenArea drag in initListener.
     */
    private int xDelta, yDelta;
    private float lastX, lastY;
    private float originX, originY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Drags the pen panel by rewriting its margins. ACTION_DOWN records the finger's offset,
        // ACTION_MOVE places the margins at the finger minus that offset within limits, and
        // ACTION_UP recentres the panel if it went too far off screen.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                xDelta = X - lParams.leftMargin;
                yDelta = Y - lParams.topMargin;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The panel is two thirds of the screen wide, so below this x about 50 px or less
                // stays visible. For example, with width 1200 the limit is -750.
                if (location[0] < -(width * 2 / 3 - 50)) {
                    resetLayout();
                }
                if (location[1] < -(height * 2 / 3 - 50 - barHeight)) {
                    resetLayout();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                int xDistance = X - xDelta;
                int yDistance = Y - yDelta;
                // Past one third of the width, the margin follows the finger only while the finger
                // is more than 50 px from the right edge.
                if (xDistance > width / 3) {
                    if (X < width - 50) {
                        layoutParams.leftMargin = xDistance;
                    }
                } else {
                    // Moving left is allowed while the panel is still within the left visibility
                    // limit.
                    if (location[0] >= -(width * 2 / 3 - 50)) {
                        layoutParams.leftMargin = xDistance;
                    }
                }

                // Vertical rules match the horizontal ones, with the status bar height added to
                // the top limit.
                if (yDistance > height / 3) {
                    if (Y < height - 50) {
                        layoutParams.topMargin = yDistance;
                    }
                } else {
                    if (location[1] >= -(height * 2 / 3 - 50 - barHeight)) {
                        layoutParams.topMargin = yDistance;
                    }
                }
                view.setLayoutParams(layoutParams);
                break;
        }
        // Forces a redraw of the root so the moved panel is repainted.
        mViewGroup.invalidate();
        return true;
    }

    public void resetLayout() {
        // Recentres the panel. Subtracting the current translation keeps the visual position
        // centred. For example, with width 1200 and no translation, leftMargin becomes 200.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * 2 / 3, height * 2 / 3);
        layoutParams.leftMargin = width / 6 - (int) llPenArea.getTranslationX();
        layoutParams.topMargin = height / 6 - (int) llPenArea.getTranslationY();
        llPenArea.setLayoutParams(layoutParams);
    }


    @Override
    public void hidePenArea() {
        // Slides the panel out and shows the launcher again. The new pen is reconnected only when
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
        // Reopens the paper in the split layout at the same question, then closes this screen.
        Intent intent = new Intent(this, PaperNoticeSplitActivity.class);
        intent.putExtra(PaperNoticeActivity.BUNDEL_PAPER_ID, paperInfo.getPaperId());
        intent.putExtra(PaperNoticeActivity.BUNDEL_PAPER_NAME, paperInfo.getPaperName());
        intent.putExtra(PaperNoticeActivity.BUNDLE_CURRENT_COUNT_EXTRA, currentCount);
        intent.putExtra(PaperNoticeActivity.BUNDLE_CURRENT_ITEM_COUNT_EXTRA, currentItemCount);

        startActivity(intent);
        finish();
    }

    @Override
    public void savePenFile(String penFile) {
        // Restores the pen fragment and hides the panel before uploading the returned file.
        loadFragment();
        hidePenArea();
        if (!StringUtil.isEmpty(penFile)) {
            uploadFile(penFile);
        }
    }

    protected void getCurrentExam() {
        // Asks the server for another exam in progress. A non-zero paper id switches to the exam
        // screen. Otherwise the paper is loaded with getData. A failure code opens login.
        RequestParams params = new RequestParams();
        params.put("id", paperInfo.getPaperId());
        httpClient.get("/paper/currentExam", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);

                BaseResult<PaperInfo> baseResult = JSON.parseObject(rawJsonResponse
                        , new TypeReference<BaseResult<PaperInfo>>() {
                });
                if (baseResult.isSucced()) {
                    PaperInfo info = baseResult.getD();
                    if (info.getPaperId() != 0) {
                        startExamActivity(info);
                    } else {
                        getData();
                    }
                } else {
                    CommonUtils.showToast(baseResult.getM());
                    Intent intent = new Intent(PaperNoticeActivity.this, LoginActivity.class);
                    startActivity(intent);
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
                showDialog("数据加载……");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    private void startExamActivity(PaperInfo paperInfo) {
        // Passes only the id and name, so the exam screen opens at its own default question.
        Intent intent = new Intent(this, PaperNoticeExamActivity.class);
        intent.putExtra(BUNDEL_PAPER_ID, paperInfo.getPaperId());
        intent.putExtra(BUNDEL_PAPER_NAME, paperInfo.getPaperName());
        startActivity(intent);
        finish();
    }
}
