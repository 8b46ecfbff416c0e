/*
 * Runs a practice session over questions the user got wrong. initData attaches the spinner
 * adapter, loads the pen fragment and calls getData, which posts to /question/redo and turns each
 * question item into a hidden QuestionItemView keyed "questionNumber_itemNumber". Three structures
 * share that order: qKeyList holds the keys, questionHashMap maps each key to its view, and
 * qNumberList feeds the spinner, so one index addresses all three. currentCount and
 * currentItemCount form the key of the visible view that getCurrentView returns. Buttons and saves
 * move the spinner, and onItemSelected swaps the visible view; files are uploaded to
 * /service/upload and attached to that view, and /question/AnswerFinish ends the session.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.app.Activity;
import android.content.Context;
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
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.FileManagerActivity;
import com.telnenix.ggjz.ui.adapter.QuestionSpinnerAdapter;
import com.telnenix.ggjz.ui.model.Answer;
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
 * Listens for spinner selections, which switch the question, and for touches on llPenArea, which
 * drag the note panel around the screen.
 */
public class RedoActivity extends BaseUgeeNoteActivity implements AdapterView.OnItemSelectedListener, View.OnTouchListener{
    /**
     * Intent extra keys for the starting question and item numbers, used both when starting the
     * activity and in the result returned by onActionClicked.
     */
    public final static String BUNDLE_CURRENT_COUNT_EXTRA = "paper_notice_current_count";
    public final static String BUNDLE_CURRENT_ITEM_COUNT_EXTRA = "paper_notice_current_item_count";

    /**
     * File name under the "buffer" save path that the SELECT_CAMERA result reads the captured
     * photo from.
     */
    public static final String TMP_CAMERA_IMAGE_NAME = "tmp_camera_img.jpg";
    private final static int SELECT_CAMERA = 1002;
    /**
     * Request codes matched in onActivityResult: UPLOAD_FILE comes from the file manager,
     * TAKE_PHOTO leads into CROP_PHOTO, and PEN_PHOTO and OLD_PEN_PHOTO are handled by the same
     * branch.
     */
    public final static int UPLOAD_FILE = 1;
    public final static int TAKE_PHOTO = 2;
    public final static int CROP_PHOTO = 3;
    public final static int PEN_PHOTO = 4;//笔记
    public final static int OLD_PEN_PHOTO = 5;//老笔记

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
    /**
     * Distance between the finger's raw position and llPenArea's margins at ACTION_DOWN, so
     * ACTION_MOVE keeps the grabbed point under the finger.
     */
    private int xDelta;
    private int yDelta;
    QuestionSpinnerAdapter adapter;
    //试卷信息
    protected PaperInfo paperInfo;
    /**
     * Question number and item number of the shown question; together they form the "count_item"
     * key. Zero in either one makes getData use the server's current position instead.
     */
    protected int currentCount;
    protected int currentItemCount;
    /**
     * Total from the server, copied into every QuestionNumber entry for the spinner.
     */
    private int questionCount;


    /**
     * Null until getData succeeds; saveAnswer, finishAnswer, togglePaper and the note launchers
     * check it before use.
     */
    private PaperAnswer paperAnswer;
    //存放题目key
    private List<String> qKeyList = new ArrayList<String>();
    /**
     * Set to null by dispose, so getCurrentView and the getData callback do nothing once the
     * activity is destroyed.
     */
    private HashMap<String,QuestionItemView> questionHashMap = new HashMap<String, QuestionItemView>();
    //存放题目序号
    private List<QuestionNumber> qNumberList = new ArrayList<QuestionNumber>();
    //试卷是否显示
    protected boolean showPdf = false;
    /**
     * True once the paper has been shown, so togglePaper can show the viewer before the download
     * callback arrives.
     */
    private boolean pdfIsOpen = false;
    /**
     * Last PDF page reached; loadPdf opens on it and fits it to width, so reopening returns to the
     * same page.
     */
    private int pdfPage = 1;

    //语音设置
    private Handler mHandler = new Handler();
    /**
     * Raw touch positions for dragging the showPenArea button: last* is updated on each move,
     * origin* holds the press point for tap detection.
     */
    private float lastX;
    private float lastY;
    private float originX;
    private float originY;
    TranslateAnimation mShowAction,mHiddenAction;
    /**
     * Screen size in pixels, used to size, centre and bound the draggable note panel.
     */
    private int width;
    private int height;

    /**
     * First points at the camera output file and is replaced by the crop output just before the
     * crop starts, so the CROP_PHOTO branch reads the cropped image.
     */
    private Uri imgUri;
    /**
     * True while recording; setSpeakStatus reads it to disable navigation and saving.
     */
    private boolean isSpeak = false;

    private String voiceName;
    /**
     * Milliseconds between amplitude samples taken by mPollTask.
     */
    private static final int POLL_INTERVAL = 300;
    private SoundMeter mSensor;
    /**
     * Status bar height in pixels, or 0 when the system dimension is not found; it loosens the
     * vertical drag limit of the note panel.
     */
    private int barHeight=0;

    /**
     * 启动Activity
     *
     * @param activity 当前Activity
     * @param paperInfo
     * @param requestCode
     */
    public static void actionStartForResult(Context activity, int requestCode, PaperInfo paperInfo) {
        // Passing 0 for both numbers lets getData take the starting position from the server.
        actionStartForResult(activity, requestCode, paperInfo, 0, 0);
    }

    /**
     * 启动Activity
     *
     * @param activity 当前Activity
     * @param paperInfo
     * @param requestCode
     * @param currentCount
     * @param currentItemCount
     */
    public static void actionStartForResult(Context activity, int requestCode, PaperInfo paperInfo, int currentCount, int currentItemCount) {
        // The PaperInfo goes in as a Serializable under "bundle", which initView reads back.
        Intent intent = new Intent(activity, RedoActivity.class);
        intent.putExtra("bundle", paperInfo);
        intent.putExtra(BUNDLE_CURRENT_COUNT_EXTRA, currentCount);
        intent.putExtra(BUNDLE_CURRENT_ITEM_COUNT_EXTRA, currentItemCount);
        ((Activity) activity).startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_answer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reads the paper and starting position that actionStartForResult put in the intent.
        mSensor = new SoundMeter();
        paperInfo = (PaperInfo) getIntent().getSerializableExtra("bundle");
        currentCount = getIntent().getIntExtra(BUNDLE_CURRENT_COUNT_EXTRA, 0);
        currentItemCount = getIntent().getIntExtra(BUNDLE_CURRENT_ITEM_COUNT_EXTRA, 0);

        //笔记区域的显示和隐藏动画，相对父布局从右下方滑入、滑出

        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        // Both panel animations take 500 ms; mShowAction slides in from one parent size right and
        // down, and mHiddenAction moves out the same way.
        mShowAction.setDuration(500);

        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        mHiddenAction.setDuration(500);

        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Screen pixels from the default display, e.g. 1080 by 1920.
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        // Looks up the system status bar height by resource name; a result of 0 means it was not
        // found and barHeight stays 0.
        int resourceId = this.getResources().getIdentifier("status_bar_height","dimen","android");
        if (resourceId > 0) {
            barHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Panel is two thirds of the screen in each direction and centred by one-sixth margins: on
        // 1080 by 1920 it is 720 by 1280 at left 180, top 320. resetLayout rebuilds the same
        // geometry.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width*2/3, height*2/3);
        layoutParams.leftMargin = width/6;
        layoutParams.topMargin = height/6;
        llPenArea.setLayoutParams(layoutParams);
        // Panel starts hidden; the showPenArea button opens it.
        llPenArea.setVisibility(View.GONE);
        llPenArea.setOnTouchListener(this);
        mTitleBar.setTitle(paperInfo.getPaperName()+" - 错题再练");
    }

    @Override
    protected void initListener() {
        spinnerCurrent.setOnItemSelectedListener(this);
        // The showPenArea button can be dragged; because this listener always returns true, normal
        // click handling never runs and a short tap must be turned into a click here.
        showPenArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    // 按下
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        originX = event.getRawX();
                        lastY = event.getRawY();
                        originY = event.getRawY();
                        break;

                    // 抬起
                    case MotionEvent.ACTION_UP:
                        // A release within 10 px of the press on both axes counts as a tap, so
                        // performClick reaches onClick and opens the panel; a longer move is only
                        // a drag.
                        if (Math.abs(event.getRawX() - originX) < 10 && Math.abs(event.getRawY() - originY) < 10) {
                            showPenArea.performClick();
                        }
                        break;

                    // 移动

                    case MotionEvent.ACTION_MOVE:
                        // 移动中动态设置位置
                        view.setX(view.getX() + event.getRawX() - lastX);
                        view.setY(view.getY() + event.getRawY() - lastY);
                        // 将当前坐标设置为下一次移动的起始坐标
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is attached before getData runs so that notifyDataSetChanged after loading
        // fills the spinner from the same qNumberList.
        adapter = new QuestionSpinnerAdapter(this, qNumberList,false);
        spinnerCurrent.setAdapter(adapter);
        loadFragment();
        getData();
        // isNewPen selects the pen type here and in later branches that choose between connectPen
        // and the two note activities.
        if (ProjectApp.isNewPen()) {
            connectPen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the activity with ProjectApp on each resume; onDestroy removes it.
        ProjectApp.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(this);
        // Drops pending poll and sleep runnables so they do not touch views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        dispose();
    }

    //图片的释放处理
    private void dispose(){
        // Returns at once on a second call, since the first call leaves both collections null.
        if(qKeyList==null||questionHashMap==null){
            return;
        }
        // Lets each question view release its resources, in key order.
        for (String key : qKeyList) {
            QuestionItemView questionView = questionHashMap.get(key);
            if (questionView != null) {
                questionView.dispose();
            }
        }
        // After nulling, getCurrentView returns null and the getData callback returns early, so
        // late callbacks cannot reach dead views.
        qKeyList.clear();
        qKeyList=null;
        questionHashMap.clear();
        questionHashMap=null;
    }

    @OnClick({R.id.btnShowPaper, R.id.btnPre, R.id.btnNext, R.id.btnSave, R.id.btnFinish,R.id.fullPenArea,R.id.showPenArea,R.id.closePenArea})
    public void onClick(View view) {
        // One handler for all buttons bound by @OnClick, chosen by view id.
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
            case R.id.fullPenArea:
                // Opens a full-screen note activity matching the pen type; both unload the pen
                // fragment first.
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

    /**
     * 显示笔记区域
     */
    private void showPenArea() {
        // Plays the slide-in, swaps the button for the panel, reconnects the new pen, and
        // refreshes the insert-picture state before marking the panel visible.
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
        // Opens the file manager for a single file of any kind; the UPLOAD_FILE branch uploads the
        // first path it returns.
        Intent getFiles = new Intent(this, FileManagerActivity.class);
        getFiles.putExtra("file_manager_justshowvideo_extra", false);
        getFiles.putExtra("file_manager_multi_select_extra", false);
        startActivityForResult(getFiles, UPLOAD_FILE);
    }

    @Override
    public void onMarkBrowserClicked() {

    }

    @Override
    public void onPictureClicked() {
        // The camera writes to tmp_image_001.png; the TAKE_PHOTO result then starts the crop on
        // that file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imgUri = getOutputMediaFileUri("tmp_image_001.png");  // create a file to save the image
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);  // set the image file name
        // start the image capture Intent
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    public void onSpeakClicked() {
        // Toggles recording: a second press stops it and uploads the sound file from the save path
        // to the current question.
        if (isSpeak) {
            //停止录音,上传
            stopVoice();
            uploadFile(FileUtils.getSavePath("sound")+this.voiceName);
        } else {
            // Every recording uses the same file name, so each one overwrites the previous file
            // before upload.
            this.voiceName ="Sound.mp3";
            startVoice(this.voiceName);
        }
        // Must run after isSpeak changes, because it reads the new state.
        setSpeakStatus();
    }
    /**
     * 设置录音的状态
     */
    private void setSpeakStatus(){
        // Controls are enabled only when not recording, so the question cannot change between
        // starting a recording and uploading it to the current view.
        boolean enabled =false;
        if(!isSpeak){
            enabled = true;
        }
        btnSave.setEnabled(enabled);
        btnFinish.setEnabled(enabled);
        btnShowPaper.setEnabled(enabled);
        btnPre.setEnabled(enabled);
        btnNext.setEnabled(enabled);
        spinnerCurrent.setEnabled(enabled);
        // Recording swaps three buttons to the grey-style shape; stopping restores their blue and
        // red shapes.
        if(isSpeak){
            btnSave.setBackgroundResource(R.drawable.shape_rectcircle_b3_full);
            btnFinish.setBackgroundResource(R.drawable.shape_rectcircle_b3_full);
            btnShowPaper.setBackgroundResource(R.drawable.shape_rectcircle_b3_full);
        }else{
            btnSave.setBackgroundResource(R.drawable.shape_circle_blue);
            btnFinish.setBackgroundResource(R.drawable.shape_circle_red);
            btnShowPaper.setBackgroundResource(R.drawable.shape_circle_blue);
        }
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.e("ParperAnswerActivity", "" + position);
        // The spinner entry carries the question and item numbers that become the new key.
        QuestionNumber questionNumber = (QuestionNumber) parent.getAdapter().getItem(position);
        // The view is fetched before the numbers change, so this is the old question: its pen view
        // is removed, it is hidden and its voice playback stops.
        QuestionItemView currentView = getCurrentView();
        if (currentView != null) {
            currentView.removePenView();
            currentView.setVisibility(View.GONE);
            //暂停播放语音
            currentView.stopVoice();
        }
        // Updating both numbers moves the key, so getCurrentView now returns the newly chosen
        // question.
        this.currentCount = questionNumber.getQuestionNumber();
        this.currentItemCount = questionNumber.getQuestionItemNumber();
        QuestionItemView v = getCurrentView();
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
        // Clears strokes left from the previous question and turns scrolling back on.
        if (penFragment != null) {
            penFragment.cleanScreen();
            penFragment.setScrollEnabled(true);
        }
        //设置配图按钮可用状态
        setInsertPicStatus();

        //设置查看题目文件按钮可用状态
        setQuestionPicStatus();

        //设置查看题目按钮可用状态
        setQuestionContentStatus();
        ProjectApp.stop();
        //切换题目滚动到顶部
        lockScroll.scrollTo(0, 0);
        if (ProjectApp.isNewPen()) {
            loadPenView();
        }
    }

    /**
     * 设置配图按钮可用状态
     */
    public void setInsertPicStatus() {
        if (penFragment != null) {
            penFragment.setInsertPicStatus();
        }
    }

    /**
     * 设置查看题目文件按钮可用状态
     */
    public void setQuestionPicStatus()
    {
        // Enables the question-file button only when CommonUtils.isImg accepts the current item's
        // content file name.
        if (penFragment != null) {
            penFragment.setQuestionPicStatus(CommonUtils.isImg(getQuestionFile()));
        }
    }

    /**
     * 设置查看题目按钮可用状态
     */
    public void setQuestionContentStatus()
    {
        // Same check on the question content, which enables the content picture button.
        if (penFragment != null) {
            penFragment.setQuestionContentPicStatus(CommonUtils.isImg(getQuestionContent()));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled per request code; on cancel only PEN_PHOTO needs
        // handling.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UPLOAD_FILE:
                    // Reloads the pen fragment unless the PDF is showing.
                    if(!showPdf) {
                        loadFragment();
                    }
                    String path = data.getStringExtra("path");
                    if (!StringUtil.isEmpty(path)) {
                        // The file manager returns comma-separated paths; only the first is
                        // uploaded.
                        String[] paths = data.getStringExtra("path").split(",");
                        if (paths.length > 0) {
                            uploadFile(paths[0]);
                        }
                    }
                    break;
                case TAKE_PHOTO:
                    // The capture is only cropped here; the upload happens once CROP_PHOTO
                    // returns.
                    startCropActivity();
                    break;
                case CROP_PHOTO:
                    if(!showPdf) {
                        loadFragment();
                    }
                    // imgUri was switched to the crop output in startCropActivity, so this is the
                    // cropped file.
                    String imgPath = imgUri.getPath();
                    if (!StringUtil.isEmpty(imgPath)) {
                        new WaitForSaveTask().execute(imgPath);
                    }
                    break;
                // Passes the "bundle" string to penFragment.insertImg, skipping it if there is no
                // data or no fragment.
                case CHOOSE_PICTURE_ACTIVITY://配图处理
                    if (data != null && penFragment != null) {
                        penFragment.insertImg(data.getStringExtra("bundle"));
                    }
                    break;
                // Passes the returned image Uri to the pen fragment for insertion.
                case SELECT_PICTURE:
                    if (data != null && penFragment != null) {
                        Uri resultUri = data.getData();
                        penFragment.setInsertPhotoUri(resultUri);
                    }
                    break;
                case SELECT_CAMERA:
                    if (penFragment != null) {
                        //获取到拍摄的图片
                        String photoPath = FileUtils.getSavePath("buffer")+TMP_CAMERA_IMAGE_NAME;
                        Uri camera_img_uri = Uri.fromFile(new File(photoPath));
                        penFragment.setInsertPhotoUri(camera_img_uri);
                    }
                    break;
                case IMAGE_PROCESSOR:
                    // Uploads the "file_path" string this result carries when it is not empty.
                    String filePath = data.getStringExtra("file_path");
                    if (!StringUtil.isEmpty(filePath)) {
                        uploadFile(filePath);
                    }
                    break;
                case PEN_PHOTO:
                case OLD_PEN_PHOTO:
                    String penFile = data.getStringExtra("file_path");
                    if (StringUtil.isNotEmpty(penFile)) {
                        // Both branches reload the fragment, hide the panel and upload;
                        // savePenFile runs those steps for images, and other files do them inline.
                        if(CommonUtils.isImg(penFile)){
                            savePenFile(penFile);
                        }else{
                            loadFragment();
                            hidePenArea();
                            uploadFile(penFile);
                        }
                    }
                    break;
            }
        }else if(resultCode == RESULT_CANCELED){
            switch (requestCode) {
                // The note activity was started after unloadFragment, so a cancelled session must
                // still restore the pen fragment.
                case PEN_PHOTO:
                    loadFragment();
                    break;
            }
        }
    }

    /**
     * 裁剪拍摄的图片
     */
    private void startCropActivity() {
        //裁减的图片  格式:png
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Uses the camera file as crop input before imgUri is overwritten with the crop target.
        intent.setDataAndType(imgUri, "image/*");
        imgUri = getOutputMediaFileUri("tmp_image_002.png");  // create a file to save the image
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);  // set the image file name
        //图像保存的路径
        startActivityForResult(intent, CROP_PHOTO);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops recording without uploading and resets button states and the
        // current view's speak state.
        stopVoice();
        setSpeakStatus();
        QuestionItemView currentView = getCurrentView();
        if (currentView != null) {
            currentView.resetSpeakStatus();
        }
    }

    /**
     * 设置当前显示题目
     *
     * @param isNext
     */
    private void setCurrentView(boolean isNext) {
        // Finds the current key's place and moves by one, staying put at either end. With keys
        // [1_1, 1_2, 2_1] and current 1_2, next gives index 2; setSelection then fires
        // onItemSelected, which switches views.
        int index = qKeyList.indexOf(currentCount + "_" + currentItemCount);
        if (isNext){
            if (index != -1 && index < qKeyList.size() - 1) {
                index += 1;
            }
        }else{
            if (index != -1 && index > 0) {
                index -= 1;
            }
        }
        spinnerCurrent.setSelection(index);
    }

    /**
     * 获取数据
     */
    private void getData() {
        RequestParams params = new RequestParams();
        // The paper id is always sent; the number is sent only when it is nonzero.
        params.add("id", Integer.toString(paperInfo.getPaperId()));
        if (paperInfo.getNumber() != 0) {
            params.add("number", Integer.toString(paperInfo.getNumber()));
        }
        httpClient.post("/question/redo", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                // The handler is typed for String, so the raw JSON is parsed again as
                // BaseResult<PaperAnswer>.
                BaseResult<PaperAnswer> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PaperAnswer>>() {
                });
                if (baseResult.isSucced()) {
                    paperAnswer = baseResult.getD();
                    // A nonzero status sends the user to RedoDetailActivity for this paper and
                    // closes this screen.
                    if(paperAnswer.getStatus()!=0){
                        dismissDialog();
                        RedoDetailActivity.actionStart(RedoActivity.this, paperInfo);
                        finish();
                        return;
                    }
                    // The activity was destroyed while the request was in flight.
                    if(questionHashMap==null){
                        return;
                    }
                    // Stores the server's number on paperInfo; later requests send it as "number".
                    paperInfo.setNumber(paperAnswer.getNumber());
                    List<Question> qList = paperAnswer.getQuestionList();
                    List<Answer> answerList = paperAnswer.getAnswerList();

                    // If either starting number is missing (0), the server's current position is
                    // used.
                    if (currentCount == 0 || currentItemCount == 0) {
                        currentCount = paperAnswer.getCurrentCount();
                        currentItemCount = paperAnswer.getCurrentItemCount();
                    }
                    questionCount = paperAnswer.getQuestionCount();
                    // Builds one view per item. The label is the question number plus the item
                    // number in brackets only when the question has several items: question 3 with
                    // one item shows "3 ", item 2 of a multi-item question shows "3 (2)".
                    for (Question q : qList) {
                        for (int i = 0; i < q.getItemList().size(); i++) {
                            QuestionItem qItem = q.getItemList().get(i);
                            qItem.setShowRightResult(paperAnswer.isShowRightResult());
                            //显示用题号
                            String number = q.getNumber() + " " + (q.getItemCount() == 1 ? "" : "(" + qItem.getNumber() + ")");
                            //判断该题是否已作答
                            boolean isAnswered = false;
                            // Linear search for this item's saved answer by item id; unanswered
                            // items get an empty Answer and isAnswered false.
                            Answer matchedAnswer = new Answer();
                            for (Answer answer : answerList) {
                                if (answer.getQuestionItemId() == qItem.getId()) {
                                    matchedAnswer = answer;
                                    isAnswered = true;
                                    break;
                                }
                            }
                            // Types other than 1 to 4 yield null, so the item is skipped and never
                            // gets a key or spinner entry.
                            QuestionItemView v = getQuestionItemView(qItem.getType(), number, qItem,matchedAnswer, RedoActivity.this);
                            if (v != null) {
                                // Every view is added hidden; only the selected one is made
                                // visible in onItemSelected.
                                v.setVisibility(View.GONE);
                                question.addView(v);
                                // Key, view and spinner entry are added together so their indices
                                // stay aligned.
                                questionHashMap.put(q.getNumber()+"_"+qItem.getNumber(),v);
                                qKeyList.add(q.getNumber()+"_"+qItem.getNumber());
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
                    // Selecting the starting key fires onItemSelected, which shows the first
                    // question.
                    spinnerCurrent.setSelection(qKeyList.indexOf(currentCount+"_"+currentItemCount));
                    //pdf显示控制
                    if (!StringUtil.isEmpty(paperAnswer.getPaperFile())) {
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
                Log.e("失败", statusCode+"");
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
     * 创建题目View
     *
     * @param qType     题目类型
     * @param number    显示题号
     * @param qItem     题目内容
     * @param answer    已有的作答
     * @param listener
     * @return
     */
    protected QuestionItemView getQuestionItemView(int qType, String number, QuestionItem qItem, Answer answer, IQuestionItemListener listener) {
        // Maps type codes to views: 1 choice, 2 blank filling, 3 other, 4 true/false; any other
        // code returns null.
        QuestionItemView v=null;
        switch (qType) {
            case QuestionType.CHOICE:
                v = new ChoiceQuestionView(this, number, qItem,answer, listener);
                break;
            case QuestionType.FILLBLANK:
                v = new BlankFillingView(this, number, qItem,answer, listener);
                break;
            case QuestionType.OTHER:
                v = new OtherQuestionView(this, number, qItem,answer, listener);
                break;
            case QuestionType.TRUEFALSE:
                v = new TrueFalseView(this, number, qItem,answer, listener);
                break;
        }
        return v;
    }

    /**
     * 保存答案
     */
    private void saveAnswer() {
        QuestionItemView currentView = getCurrentView();
        // Needs a visible question and loaded paper data; otherwise nothing is sent.
        if (currentView != null && paperAnswer != null) {
            RequestParams params = new RequestParams();
            params.add("number", Integer.toString(paperAnswer.getNumber()));
            params.add("paperId", Integer.toString(paperInfo.getPaperId()));
            params.add("QuestionId", Integer.toString(currentView.getQuestionItem().getQuestionId()));
            params.add("QuestionItemId", Integer.toString(currentView.getQuestionItem().getId()));
            params.add("QuestionType", Integer.toString(currentView.getQuestionItem().getType()));
            // Result holds the answer text or value read from the current view.
            params.add("Result", currentView.getResult());
            String resultFile = currentView.getResultFile();
            if (StringUtil.isNotEmpty(resultFile)) {
                // Attached files are comma separated and sent under numbered keys: "a,b,c" becomes
                // ResultFile=a, ResultFile2=b, ResultFile3=c.
                String[] resultFiles = resultFile.split(",");
                for (int i = 0; i < resultFiles.length; i++) {
                    if (i == 0) {
                        params.add("ResultFile", resultFiles[0]);
                    } else {
                        params.add("ResultFile" + (i + 1), resultFiles[i]);
                    }
                }
            }
            httpClient.post("/question/save", params, new JsonHandler<String>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                    super.onSuccess(statusCode, headers, rawJsonResponse, response);
                    Log.e("我的卷子", rawJsonResponse);
                    BaseResult<String> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult.isSucced()) {
                        // Looks up the current key again when the reply arrives and marks that
                        // spinner entry answered.
                        int index = qKeyList.indexOf(currentCount+"_"+currentItemCount);
                        if(index!=-1){
                            QuestionNumber questionNumber = qNumberList.get(index);
                            questionNumber.setAnswered(true);
                            adapter.notifyDataSetChanged();
                        }
                        // Saving the last question asks whether to submit the paper; any other
                        // save moves to the next question.
                        if (index!=-1&&index==qKeyList.size()-1) {
                            showConfirmDialog("是否交卷?", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    finishAnswer();
                                    sweetAlertDialog.cancel();
                                }
                            });
                        }else{
                            setCurrentView(true);
                        }
                    } else {
                        CommonUtils.showToast(baseResult.getM());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseBytes, throwable);
                    Log.e("失败", statusCode+"");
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

    /**
     * 交卷
     */
    private void finishAnswer() {
        // Does nothing until paperAnswer has loaded; on success the activity closes.
        if (paperAnswer != null) {
            RequestParams params = new RequestParams();
            params.add("id", Integer.toString(paperInfo.getPaperId()));
            params.add("number", Integer.toString(paperAnswer.getNumber()));
            httpClient.post("/question/AnswerFinish", params, new JsonHandler<String>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                    super.onSuccess(statusCode, headers, rawJsonResponse, response);
                    Log.e("我的卷子", rawJsonResponse);
                    BaseResult<PaperAnswer> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PaperAnswer>>() {
                    });
                    if (baseResult.isSucced()) {
                        finish();
                    } else {
                        CommonUtils.showToast(baseResult.getM());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseBytes, throwable);
                    Log.e("失败", statusCode+"");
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

    /**
     * 显示或隐藏试卷
     */
    protected void togglePaper() {
        // When hidden, the viewer is shown at once if it was opened before, and the paper is still
        // downloaded again, reloaded and shown.
        if (showPdf) {
            hidePaperFile();
        } else {
            if (pdfIsOpen) {
                showPaperFile();
            }
            if (paperAnswer != null && !StringUtil.isEmpty(paperAnswer.getPaperFile())) {
                // The paper path from the server is relative and is joined to the resource root
                // URL.
                final String url = AppHttpClient.getResourceRootUrl() + paperAnswer.getPaperFile();
                DownloadUtil.download(mContext, url, new DownloadUtil.OnDownloadSuccess() {
                    @Override
                    public void onSuccess() {
                        loadPdf();
                        showPaperFile();
                    }
                });
            }else {
                CommonUtils.showToast("暂无试卷");
            }
        }
    }

    /**
     * 隐藏试卷
     */
    protected void hidePaperFile() {
        // The title bar is hidden while the PDF is visible and comes back here.
        btnShowPaper.setText("显示试卷");
        pdfview.setVisibility(View.GONE);
        showPdf = false;
        mTitleBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示试卷
     */
    protected void showPaperFile() {
        // pdfIsOpen stays true after the first show, so later toggles show the viewer before the
        // download finishes.
        btnShowPaper.setText("隐藏试卷");
        pdfview.setVisibility(View.VISIBLE);
        showPdf = true;
        pdfIsOpen = true;
        mTitleBar.setVisibility(View.GONE);
    }

    /**
     * 加载PDF文档
     */
    private void loadPdf() {
        if (paperAnswer != null && !StringUtil.isEmpty(paperAnswer.getPaperFile())) {
            // Reads the file DownloadUtil saved under the download folder with the name it derives
            // from the paper path.
            String fileName = DownloadUtil.getFileName(paperAnswer.getPaperFile());
            String path = CommonUtils.getDownloadPath() + "/" + fileName;
            pdfview.fromFile(new File(path))
                    .defaultPage(pdfPage)
                    .enableSwipe(true)
                    .onRender(new OnRenderListener() {
                        @Override
                        public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
                            // Fits the remembered page to the view width once the document first
                            // renders.
                            pdfview.fitToWidth(pdfPage);
                        }
                    })
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            // Saves the page on every change so the next loadPdf reopens there.
                            pdfPage = page;
                        }
                    })
                    .load();
        }
    }

    @Override
    public void uploadFile(final String path) {
        final QuestionItemView view = getCurrentView();
        if(view!=null){
            // Refuses the upload once the view holds MAX_RESULT_FILE_COUNT files.
            if (view.getResultFileCount() >= QuestionItemView.MAX_RESULT_FILE_COUNT) {
                CommonUtils.showToast(getString(R.string.max_upload_answer_file_text));
            } else {
                RequestParams params = new RequestParams();
                try {
                    // A missing file stops the upload before any request is sent.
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
                            // An empty path in a successful reply attaches nothing.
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
                        Log.e("失败", statusCode+"");
                        CommonUtils.showToast("上传失败");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        try {
                            String message = "文件上传中……";
                            // The progress dialog shows the file name, taken as the text after the
                            // last "/"; dialog errors are swallowed so they cannot stop the
                            // upload.
                            sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE).setTitleText(message)
                                    .setContentText(path.substring(path.lastIndexOf("/")+1));
                            sweetAlertDialog.show();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        try {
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
        QuestionItemView currentView = getCurrentView();
        if (currentView != null) {
            currentView.addResultFile(filePath);
            setInsertPicStatus();
        }
    }

    @Override
    public String getQuestionFile() {
        QuestionItemView currentView = getCurrentView();
        return  currentView != null ? currentView.getQuestionItem().getQuestionContentFile() : "";
    }

    @Override
    public String getQuestionContent() {
        QuestionItemView currentView = getCurrentView();
        return  currentView != null ? currentView.getQuestionItem().getQuestionContent() : "";
    }

    @Override
    public void setMarkFile(String filePath) {

    }

    @Override
    public String getMarkFile() {
        QuestionItemView currentView = getCurrentView();
        return currentView != null ? currentView.getMarkFile() : "";
    }

    @Override
    protected QuestionItemView getCurrentView() {
        // Key is "count_item", e.g. question 2 item 1 gives "2_1"; returns null after dispose or
        // when the key is not present.
        return questionHashMap == null ? null : questionHashMap.get(currentCount + "_" + currentItemCount);
    }

    private void startVoice(String vName) {
        mHandler.postDelayed(new Runnable() {
            public void run() {

            }
        }, 300);

        // Shows the recording popup and sets isSpeak before recording starts.
        rcChat_popup.setVisibility(View.VISIBLE);
        isSpeak = true;
       start(vName);
    }

    private void stopVoice() {
        // Hides the popup and clears isSpeak before stopping the meter and polling.
        rcChat_popup.setVisibility(View.GONE);
        isSpeak = false;
        stop();
    }

    private void start(String name) {
        mSensor.start(name);
        // Starts the volume polling loop POLL_INTERVAL after recording begins.
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    private void stop() {
        // Removes both runnables so no poll runs after the meter stops, then resets the icon to
        // the lowest level.
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        mSensor.stop();
        volume.setImageResource(R.drawable.amp1);
    }

    private Runnable mSleepTask = new Runnable() {

        public void run() {
            stop();
        }
    };

    /**
     * Samples the meter, updates the icon and reposts itself every 300 ms until stop removes it.
     */
    private Runnable mPollTask = new Runnable() {

        public void run() {

            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);

        }
    };

    private void updateDisplay(double signalEMA) {

        // Truncates the amplitude and maps each pair of values to an icon: 0 to 1 amp1 up to 10 to
        // 11 amp6, anything else amp7. For example 4.8 becomes 4 and shows amp3.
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
    public void setScrollingEnabled(boolean enabled) {
        // Lets the pen fragment lock the question scroll view while writing.
        lockScroll.setScrollingEnabled(enabled);
    }

    @Override
    public void onPageInfoUpdated(String s) {

    }

    @Override
    public void showRobotPenActivity() {
        // The pen fragment is unloaded for the full-screen note activity; the PEN_PHOTO result, or
        // its cancel, loads it again.
        unloadFragment();

        Intent intent = new Intent(this, GeneralNoteActivity.class);

        if (paperAnswer!=null) {
            intent.putExtra("pen_pdf_file", paperAnswer.getPaperFile());
        }

        String questionContentFile = getQuestionFile();
        // The question file and content are passed only when they are images.
        if (!TextUtils.isEmpty(questionContentFile) && CommonUtils.isImg(questionContentFile)) {
            intent.putExtra("pen_question_file", questionContentFile);
        }

        String questionContent = getQuestionContent();
        if (CommonUtils.isImg(questionContent)) {
            intent.putExtra("pen_question_content", questionContent);
        }

        // Existing attachments go along so the note screen can show them.
        intent.putExtra("pen_result_file", getFile());
        
        startActivityForResult(intent, PEN_PHOTO);
    }

    @Override
    public void showUgeePenActivity() {
        unloadFragment();

        Intent intent = new Intent(this, UgeeNoteActivity.class);

        if (paperAnswer!=null) {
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
    public boolean onTouch(View view, MotionEvent event) {
        // Drags llPenArea by changing its margins. Raw coordinates are used because the panel
        // moves under the finger, and l_Position is the panel's current on-screen top-left.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        int[] l_Position = new int[2];
        view.getLocationOnScreen(l_Position);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Finger position minus the margins, so the new margin on each move is finger
                // position minus this offset.
                xDelta = X - lParams.leftMargin;
                yDelta = Y - lParams.topMargin;
                break;
            case MotionEvent.ACTION_UP:
                // On release, a panel dragged more than (two thirds of the screen minus 50 px) off
                // the left or top is put back in the centre; the vertical limit also allows for
                // the status bar.
                if(l_Position[0]<-(width*2/3-50)){
                    resetLayout();
                }
                if(l_Position[1]<-(height*2/3-50-barHeight)){
                    resetLayout();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Proposed margins that keep the grabbed point under the finger.
                int x = X - xDelta;
                int y = Y - yDelta;

                // Past one third of the width the move is applied only while the finger is more
                // than 50 px from the right edge. Otherwise it is applied while the panel's left
                // edge is at or right of -(width*2/3-50), so at least 50 px stays on screen: on a
                // 1080 px screen that limit is -670.
                if(x>width/3){
                    if(X < width-50){
                        layoutParams.leftMargin = x;
                    }
                }else{
                    if(l_Position[0]>=-(width*2/3-50)){
                        layoutParams.leftMargin = x;
                    }
                }

                // Same rule vertically, with the status bar height added to how far the panel may
                // go off the top.
                if(y>height/3){
                    if(Y <height-50 ){
                        layoutParams.topMargin = y;
                    }
                }else{
                    if(l_Position[1]>=-(height*2/3-50-barHeight)){
                        layoutParams.topMargin = y;
                    }
                }
                view.setLayoutParams(layoutParams);
                break;
        }
        // Redraws the root layout after every touch event.
        mViewGroup.invalidate();
        return true;
    }
    public void resetLayout(){
        // Restores the centred two-thirds geometry, subtracting any translation so the panel lands
        // back at the centre.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width*2/3, height*2/3);
        layoutParams.leftMargin = width/6 - (int)llPenArea.getTranslationX();
        layoutParams.topMargin = height/6- (int)llPenArea.getTranslationY();
        llPenArea.setLayoutParams(layoutParams);
    }

    @Override
    public void hidePenArea() {
        // Plays the slide-out, swaps the panel for the button, and reconnects the new pen only if
        // a pen was connected before.
        llPenArea.startAnimation(mHiddenAction);
        llPenArea.setVisibility(View.GONE);
        showPenArea.setVisibility(View.VISIBLE);
        isPenAreaVisible = false;
        if (connectFlag) {//软件连接过笔
            if (ProjectApp.isNewPen()) {
                connectPen();
            }
        }
    }

    @Override
    public void onActionClicked() {
        // Returns the paper and current position with start_redo_question_split set, so the caller
        // can reopen at this question.
        Intent data = new Intent();
        data.putExtra("bundle", paperInfo);
        data.putExtra("start_redo_question_split", true);
        data.putExtra(BUNDLE_CURRENT_COUNT_EXTRA, currentCount);
        data.putExtra(BUNDLE_CURRENT_ITEM_COUNT_EXTRA, currentItemCount);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void savePenFile(String penFile) {
        // Restores the pen fragment and closes the panel before uploading the saved note.
        loadFragment();
        hidePenArea();
        if (!StringUtil.isEmpty(penFile)) {
            uploadFile(penFile);
        }
    }

    @Override
    public void onAttachFileRemoved() {
        // Removing an attachment can free a slot, so the insert-picture state is refreshed.
        setInsertPicStatus();
    }
}
