/*
 * Runs a self-marking screen for one redo round of a paper. getData loads the questions and
 * earlier answers, then creates one hidden QuestionMarkView per question item. Each view is keyed
 * by "questionNumber_itemNumber" in questionHashMap; qKeyList holds the same keys in display
 * order, and matching QuestionNumber entries feed the spinner. currentCount and currentItemCount
 * name the visible item, and spinner selection is the one path that changes them. Attachments from
 * the file picker, camera and crop, voice recording or a pen activity all pass through uploadFile
 * to the current item. saveMark, finishMark and markAll post results to the server.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.ScrollView;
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
import com.telnenix.ggjz.ui.model.UserInfo;
import com.telnenix.ggjz.ui.pen.BaseNoteActivity;
import com.telnenix.ggjz.ui.pen.BaseUgeeNoteMarkActivity;
import com.telnenix.ggjz.ui.pen.GeneralNoteActivity;
import com.telnenix.ggjz.ui.pen.UgeeNoteActivity;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.selnolin.audioandscreenlib.FileUtils;
import com.telnenix.ggjz.utils.SoundMeter;
import com.telnenix.ggjz.utils.StringUtil;
import com.telnenix.ggjz.widget.popup.CustomPopupWindow;
import com.telnenix.ggjz.widget.question.QuestionAnalysisView;
import com.telnenix.ggjz.widget.question.QuestionItemView;
import com.telnenix.ggjz.widget.question.QuestionMarkView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * Also serves as the spinner's selection listener and as the touch listener that drags llPenArea;
 * both are registered on this activity in initListener and initView.
 */
public class RedoMarkActivity extends BaseUgeeNoteMarkActivity implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult. TAKE_PHOTO
     * chains into CROP_PHOTO, and both pen activities report back as PEN_PHOTO.
     */
    public final static int UPLOAD_FILE = 1;
    public final static int TAKE_PHOTO = 2;
    public final static int CROP_PHOTO = 3;
    public final static int PEN_PHOTO = 4;
    public final static int OLD_PEN_PHOTO = 5;
    /**
     * File name under the "buffer" save path from which the SELECT_CAMERA result is read.
     */
    public final static String TMP_CAMERA_IMAGE_NAME = "tmp_camera_img.jpg";
    /**
     * Only matched in onActivityResult, where it hands the buffered camera image to the pen
     * fragment.
     */
    private final static int SELECT_CAMERA = 1002;

    @Bind(R.id.root) ViewGroup mViewGroup;
    @Bind(R.id.question) LinearLayout question;
    @Bind(R.id.btnPre) Button btnPre;
    @Bind(R.id.btnNext) Button btnNext;
    @Bind(R.id.spinnerCurrent) Spinner spinnerCurrent;
    @Bind(R.id.btnMarkSave) Button btnMarkSave;
    @Bind(R.id.btnMarkFinish) Button btnMarkFinish;
    @Bind(R.id.btnShowPaper) Button btnShowPaper;
    @Bind(R.id.pdfview) PDFView pdfview;
    @Bind(R.id.rcChat_popup) RelativeLayout rcChat_popup;
    @Bind(R.id.volume) ImageView volume;
    @Bind(R.id.containerPen) FrameLayout containerPen;
    @Bind(R.id.llAll) LinearLayout llAll;
    @Bind(R.id.llPenArea) LinearLayout llPenArea;
    @Bind(R.id.showPenArea) RelativeLayout showPenArea;
    @Bind(R.id.scrollView) ScrollView scrollView;
    @Bind(R.id.btnMarkAll) Button btnMarkAll;

    private UserInfo userInfo;
    private PaperInfo paperInfo;
    private PaperAnswer paperAnswer;
    /**
     * Question number and item number of the item on screen. Joined as currentCount + "_" +
     * currentItemCount they form the key into questionHashMap and qKeyList, so 3 and 2 give "3_2".
     */
    private int currentCount;
    private int currentItemCount;
    /**
     * Total question count from the server, copied into every QuestionNumber.
     */
    private int questionCount;
    /**
     * Position i here matches qNumberList.get(i) and spinner position i, which setCurrentView and
     * saveMark rely on when converting between keys and indexes.
     */
    private List<String> qKeyList = new ArrayList<>();//题目键集合
    /**
     * Owns the per-item views. dispose sets it to null, so later code must null-check it, as
     * getCurrentView and getData do.
     */
    private HashMap<String,QuestionItemView> questionHashMap = new HashMap<>();
    private List<QuestionNumber> qNumberList = new ArrayList<>();
    QuestionSpinnerAdapter adapter;

    /**
     * Holds the camera target first, then is replaced by the crop target in startCropActivity, so
     * by CROP_PHOTO it points at the cropped file.
     */
    private Uri imgUri;
    /**
     * Fixed name of the recording; each new recording reuses it, and the stop branch uploads it
     * from the "sound" save path.
     */
    private String voiceName;

    /**
     * True while the PDF view is visible; UPLOAD_FILE and CROP_PHOTO results skip loadFragment
     * while it is set.
     */
    private boolean showPdf = false;
    /**
     * Set the first time the PDF is shown and never cleared. Later toggles therefore show the old
     * view at once while a fresh download runs.
     */
    private boolean pdfIsOpen = false;
    /**
     * Updated by onPageChange, so reloading the PDF reopens and fits on the last viewed page.
     */
    private int pdfPage = 1;//pdf文件页码

    TranslateAnimation mShowAction;
    TranslateAnimation mHiddenAction;

    private SoundMeter mSensor;
    /**
     * Drives the volume polling; onDestroy clears all of its callbacks.
     */
    private Handler mHandler = new Handler();
    /**
     * Milliseconds between amplitude reads, and also the delay before the first one.
     */
    private static final int POLL_INTERVAL = 300;
    /**
     * True between startVoice and stopVoice; setMarkSpeakStatus and the speak toggle read it.
     */
    private boolean isSpeak = false;

    /**
     * Screen size in pixels, read once in initView and used to size and bound the draggable pen
     * area.
     */
    private int width;
    private int height;
    /**
     * Offset between the raw touch point and the pen area's margins at ACTION_DOWN, so moves keep
     * the grabbed spot under the finger.
     */
    private int xDelta;
    private int yDelta;
    /**
     * Stays 0 if the system dimen isn't found; it loosens the top drag limit in onTouch.
     */
    private int barHeight = 0;//状态栏高度

    /**
     * Stops recording when run; stop also removes any pending post of it.
     */
    private Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }

    };

    //启动音量刷新
    private Runnable mPollTask = new Runnable() {
        // Each run reads the amplitude, updates the icon and reposts itself, so polling continues
        // until stop removes mPollTask.
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);

        }
    };

    /**
     * PaperInfo travels as the Serializable extra "bundle". initView reads it back and needs it
     * non-null for the title.
     */
    public static void actionStart(Context context, PaperInfo paperInfo) {
        Intent intent = new Intent(context, RedoMarkActivity.class);
        intent.putExtra("bundle", paperInfo);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_mark;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Slides the pen area in from one parent width right and one parent height down to its
        // laid-out position over 500 ms; mHiddenAction runs the same path in reverse.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        mHiddenAction.setDuration(500);

        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;

        // Looks up the platform status_bar_height dimen by name; when the id comes back 0,
        // barHeight stays 0.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            barHeight = this.getResources().getDimensionPixelSize(resourceId);
        }

        // The pen area is two thirds of the screen and centred by one-sixth margins: 1080x1920
        // gives a 720x1280 box at left 180, top 320. It starts hidden until showPenArea.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * 2 / 3, height * 2 / 3);
        layoutParams.leftMargin = width / 6;
        layoutParams.topMargin = height / 6;
        llPenArea.setLayoutParams(layoutParams);
        llPenArea.setVisibility(View.GONE);
        // onTouch drags the box by rewriting these margins.
        llPenArea.setOnTouchListener(this);
        mSensor = new SoundMeter();
        paperInfo = (PaperInfo) getIntent().getSerializableExtra("bundle");
        mTitleBar.setTitle(paperInfo.getPaperName() +" - 第"+paperInfo.getNumber()+"次错题再练 - 自批");
    }

    @Override
    protected void initListener() {
        spinnerCurrent.setOnItemSelectedListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // qNumberList is still empty here; getData fills it and calls notifyDataSetChanged when
        // the response arrives.
        adapter = new QuestionSpinnerAdapter(this, qNumberList, false);
        spinnerCurrent.setAdapter(adapter);
        loadFragment();//默认加载笔批窗口
        // Asynchronous; the question views exist only after its success callback.
        getData();
        if (ProjectApp.isNewPen()) {
            connectPen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers with ProjectApp on every resume; onDestroy removes it.
        ProjectApp.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(this);
        // Removes the self-reposting mPollTask so it stops touching views after destroy, then
        // releases the question views.
        mHandler.removeCallbacksAndMessages(null);
        dispose();
    }

    /**
     * Releases every question view in key order, then clears and nulls both collections. A getData
     * response that arrives later sees the null map and returns, and getCurrentView returns null.
     */
    private void dispose() {
        if (qKeyList != null && questionHashMap != null) {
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
    }

    @OnClick({R.id.btnShowPaper, R.id.btnPre, R.id.btnNext, R.id.fullPenArea, R.id.closePenArea, R.id.showPenArea,
            R.id.btnMarkSave, R.id.btnMarkFinish, R.id.btnShowAnalysis, R.id.btnMarkAll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShowPaper: {
                togglePaper();
                break;
            }
            case R.id.btnPre: {
                setCurrentView(false);
                break;
            }
            case R.id.btnNext: {
                setCurrentView(true);
                break;
            }
            case R.id.fullPenArea: {//全屏批
                // Picks the pen activity by ProjectApp.isNewPen; both unload the pen fragment
                // first and return under PEN_PHOTO.
                if (ProjectApp.isNewPen()) {
                    showUgeePenActivity();
                } else {
                    showRobotPenActivity();
                }
                break;
            }
            case R.id.closePenArea: {//显示/隐藏笔批区域
                hidePenArea();
                break;
            }
            case R.id.showPenArea: {//显示/隐藏笔批区域
                showPenArea();
                break;
            }
            case R.id.btnShowAnalysis: {//查看答案
                // Shows the current item's analysis in a bottom popup two thirds of the window
                // tall, so a 1920 px window gives 1280 px.
                QuestionAnalysisView questionAnalysisView = new QuestionAnalysisView(this);
                questionAnalysisView.setData(getCurrentView().getQuestionItem());
                int height = getWindow().getDecorView().getHeight() * 2 / 3;
                CustomPopupWindow popupWindow = new CustomPopupWindow.Builder(this)
                        .setView(questionAnalysisView)
                        .setAnimationStyle(R.style.mypopwindow_anim_style)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setHeight(height)
                        .setDrawable(getResources().getDrawable(R.drawable.shape_popup))
                        .build();
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            }
            case R.id.btnMarkSave: {//保存自批内容
                saveMark();
                break;
            }
            case R.id.btnMarkFinish: {//完成自批
                finishMark();
                break;
            }
            case R.id.btnMarkAll: {//无错--一键批完
                markAll();
                break;
            }
        }
    }

    /**
     * Slides the pen area in and hides the button that opened it. With the new pen, the fragment's
     * connectPen runs, and isPenAreaVisible records the state for the base class.
     */
    public void showPenArea() {
        llPenArea.startAnimation(mShowAction);
        llPenArea.setVisibility(View.VISIBLE);
        showPenArea.setVisibility(View.GONE);
        if (ProjectApp.isNewPen()) {
            penFragment.connectPen();
        }
        setMarkStatus();
        isPenAreaVisible = true;
    }

    @Override
    public void hidePenArea() {
        llPenArea.startAnimation(mHiddenAction);
        llPenArea.setVisibility(View.GONE);
        showPenArea.setVisibility(View.VISIBLE);
        isPenAreaVisible = false;
        if (connectFlag && ProjectApp.isNewPen()) {
            connectPen();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        QuestionNumber questionNumber = qNumberList.get(position);
        QuestionItemView currentView = questionHashMap.get(currentCount + "_" + currentItemCount);
        currentView.removeMarkPenView();
        currentView.setVisibility(View.GONE);
        currentView.stopVoice();
        currentCount = questionNumber.getQuestionNumber();
        currentItemCount = questionNumber.getQuestionItemNumber();
        QuestionItemView v = questionHashMap.get(currentCount + "_" + currentItemCount);
        v.setVisibility(View.VISIBLE);

        // Clears strokes left from the previous item and re-enables scrolling.
        if (penFragment != null) {
            penFragment.cleanScreen();//清空笔批层
            penFragment.setScrollEnabled(true);//允许窗口滚动
        }

        //当前这页是否有图片
        setAnswerStatus();
        // Refreshes the pen fragment's answer and mark indicators for the newly shown item.
        setMarkStatus();
        ProjectApp.stop();//停止播放声音
        scrollView.scrollTo(0,0);//滚动回顶部
        // With the new pen, the pen view is reloaded for this item.
        if (ProjectApp.isNewPen()) {
            loadPenView();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Moves one step through qKeyList and lets onItemSelected do the switch. The index is clamped,
     * so prev on the first item stays at 0 and next on the last stays at size - 1.
     */
    private void setCurrentView(boolean showNext) {
        int index = qKeyList.indexOf(currentCount + "_" + currentItemCount);
        if (showNext) {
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

    @Override
    public void onBrowserClicked() {
    }

    @Override
    public void onMarkBrowserClicked() {
        Intent getFiles=new Intent(this, FileManagerActivity.class);
        getFiles.putExtra("file_manager_justshowvideo_extra", false);
        getFiles.putExtra("file_manager_multi_select_extra", false);
        startActivityForResult(getFiles, UPLOAD_FILE);
    }

    @Override
    public void onPictureClicked() {
    }

    @Override
    public void onMarkPictureClicked() {
        // The camera writes the full image to tmp_image_001.png; imgUri keeps it so
        // startCropActivity can pass it to the cropper.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        imgUri = getOutputMediaFileUri("tmp_image_001.png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);//将拍取的照片保存到imgUri路径
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    public void onMarkSpeakClicked() {
        if(isSpeak){
            stopVoice();
            uploadFile(FileUtils.getSavePath("sound") + voiceName);
        } else {
            voiceName = "Sound.mp3";
            startVoice(voiceName);
        }

        // Runs after isSpeak has flipped, so the controls match the new state.
        setMarkSpeakStatus();
    }

    /**
     * Locks navigation and saving while recording. Because uploadFile attaches to whatever item is
     * current, this keeps a recording with the item it was started on. Three buttons get another
     * background during recording and their normal ones afterwards.
     */
    private void setMarkSpeakStatus() {
        boolean enabled = !(isSpeak);
        btnMarkSave.setEnabled(enabled);
        btnMarkFinish.setEnabled(enabled);
        btnShowPaper.setEnabled(enabled);
        btnPre.setEnabled(enabled);
        btnNext.setEnabled(enabled);
        spinnerCurrent.setEnabled(enabled);

        if (isSpeak) {
            btnMarkSave.setBackgroundResource(R.drawable.shape_rectcircle_b3_full);
            btnMarkFinish.setBackgroundResource(R.drawable.shape_rectcircle_b3_full);
            btnShowPaper.setBackgroundResource(R.drawable.shape_rectcircle_b3_full);
        } else {
            btnMarkSave.setBackgroundResource(R.drawable.shape_circle_blue);
            btnMarkFinish.setBackgroundResource(R.drawable.shape_circle_red);
            btnShowPaper.setBackgroundResource(R.drawable.shape_circle_blue);
        }
    }

    //是否是图片
    private boolean isImg(String filename) {
        // The extension compare is case-insensitive through toUpperCase: "a.png" matches, "a.jpeg"
        // does not.
        List extention = Arrays.asList(new String[]{"JPG", "PNG"});
        String ext = StringUtil.getExtensionName(filename).toUpperCase();
        if (extention.contains(ext)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("resultCode", "resultCode:" + resultCode);
        Log.e("requestCode", "requestCode:" + requestCode);
        if (resultCode == RESULT_OK) {
            String imgPath;
            switch (requestCode) {
                case UPLOAD_FILE://上传附件
                    // The pen fragment is reloaded unless the PDF is showing.
                    if (!showPdf) {
                        loadFragment();//默认加载笔批窗口
                    }
                    String path = data.getStringExtra("path");
                    if (!StringUtil.isEmpty(path)) {
                        // The picker may return several comma-joined paths; only the first is
                        // uploaded, so "a.png,b.png" uploads a.png.
                        String[] paths = data.getStringExtra("path").split(",");
                        if (paths.length > 0) {
                            uploadFile(paths[0]);
                        }
                    }
                    break;
                case TAKE_PHOTO://拍照
                    // The photo goes straight on to cropping; the upload happens after CROP_PHOTO.
                    startCropActivity();
                    break;

                case CROP_PHOTO://裁剪
                    if (!showPdf) {
                        loadFragment();//默认加载笔批窗口
                    }

                    // imgUri now names the crop output, because startCropActivity replaced it
                    // before launching the cropper.
                    imgPath = imgUri.getPath();
                    if (!StringUtil.isEmpty(imgPath)) {
                        new BaseNoteActivity.WaitForSaveTask().execute(imgPath);
                    }
                    break;

                case SELECT_CAMERA://调整摄像头
                    if(penFragment != null) {
                        // Reads the image from the fixed buffer file rather than from the result
                        // intent.
                        String photoPath = FileUtils.getSavePath("buffer") + TMP_CAMERA_IMAGE_NAME;
                        penFragment.setInsertPhotoUri(Uri.fromFile(new File(photoPath)));
                    }
                    break;

                case SELECT_PICTURE://插入选中的图片
                    if (data != null && penFragment != null) {
                        penFragment.setInsertPhotoUri(data.getData());
                    }
                    break;

                case CHOOSE_PICTURE_ACTIVITY://插入笔记图片
                    if (data != null && penFragment != null) {
                        penFragment.insertImg(data.getStringExtra("bundle"));
                    }
                    break;

                case PEN_PHOTO:
                    // Both branches end the same way: they reload the fragment, hide the pen area
                    // and upload. Images go through savePenFile, other files are handled inline.
                    String penFile = data.getStringExtra("file_path");
                    if(StringUtil.isNotEmpty(penFile)) {
                        if (CommonUtils.isImg(penFile)) {
                            savePenFile(penFile);
                        } else {
                            loadFragment();//加载答案窗口
                            hidePenArea();
                            uploadFile(penFile);
                        }
                    }
                    break;

                case OLD_PEN_PHOTO:
                    // Handled exactly like PEN_PHOTO.
                    penFile = data.getStringExtra("file_path");
                    if(StringUtil.isNotEmpty(penFile)){
                        if(CommonUtils.isImg(penFile)) {
                            savePenFile(penFile);
                        } else {
                            loadFragment();//加载答案窗口
                            hidePenArea();
                            uploadFile(penFile);
                        }
                    }
                    break;

                case IMAGE_PROCESSOR:
                    // Uploads the file_path extra directly to the current item.
                    String filePath = data.getStringExtra("file_path");
                    if (!StringUtil.isEmpty(filePath)) {
                        uploadFile(filePath);
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case PEN_PHOTO:
                    // The pen activities unload the fragment before launching, so a cancelled one
                    // must load it back.
                    loadFragment();//加载答案窗口
                    break;
            }

        }
    }

    private void startCropActivity() {
        // The cropper reads the camera file through the old imgUri. imgUri is then pointed at
        // tmp_image_002.png as the crop output, so these two steps must stay in this order.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imgUri, "image/*");
        imgUri = getOutputMediaFileUri("tmp_image_002.png");//裁图后放到另外一个文件
        intent.putExtra("output", imgUri);
        startActivityForResult(intent, CROP_PHOTO);
    }

    @Override
    protected void onStop(){
        // Leaving the screen ends any recording and restores the controls; the current view may be
        // null if data hasn't arrived.
        super.onStop();
        stopVoice();
        setMarkSpeakStatus();

        QuestionItemView currentView = getCurrentView();
        if(currentView != null) {
            currentView.resetSpeakStatus();
        }
    }

    private void getData() {
        // Loads this redo round by paper id and round number. The raw JSON is parsed again as
        // BaseResult<PaperAnswer>, since the handler is typed for String.
        RequestParams params = new RequestParams();
        params.add("id", Integer.toString(paperInfo.getPaperId()));
        params.add("number", Integer.toString(paperInfo.getNumber()));
        httpClient.post("/question/redoMark", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                BaseResult<PaperAnswer> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PaperAnswer>>() {
                });
                if (baseResult.isSucced()) {
                    paperAnswer = baseResult.getD();
                    if(paperAnswer.getStatus() == 2) {//完成自批
                        // A finished round goes straight to RedoDetailActivity and this screen
                        // closes.
                        dismissDialog();
                        RedoDetailActivity.actionStart(RedoMarkActivity.this, paperInfo);
                        finish();
                        return;
                    }
                    if(questionHashMap == null) {//已经销毁
                        return;
                    }
                    List<Question> qList = paperAnswer.getQuestionList();
                    List<Answer> answerList = paperAnswer.getAnswerList();
                    // The server's resume position; the setSelection after the loop points the
                    // spinner at it.
                    currentCount = paperAnswer.getCurrentCount();
                    currentItemCount = paperAnswer.getCurrentItemCount();
                    questionCount = paperAnswer.getQuestionCount();

                    for (Question q : qList) {
                        // One view, one spinner entry and one key are made per question item.
                        for (int i = 0; i < q.getItemList().size(); i++) {
                            QuestionItem qItem = q.getItemList().get(i);
                            // The label is the question number, plus the item number in brackets
                            // when the question has more than one item. Question 3 with two items
                            // gives "3 (1)"; a single-item question 3 gives "3 " with a trailing
                            // space.
                            String number = q.getNumber() + " " + (q.getItemCount() == 1 ? "" : "(" + qItem.getNumber() + ")");
                            Answer matchedAnswer = new Answer();//确保answer不会为null
                            boolean isMarked = false;
                            // The first answer with the same item id wins; it counts as marked
                            // only when its totalScore is non-zero.
                            for (Answer candidate : answerList) {
                                if(candidate.getQuestionItemId() != qItem.getId()) {
                                    continue;
                                }
                                matchedAnswer = candidate;
                                if(matchedAnswer.getTotalScore() != 0) {
                                    isMarked = true;//已批改
                                }
                                break;
                            }
                            // Created hidden; onItemSelected is what makes one of them visible.
                            QuestionItemView v = new QuestionMarkView(RedoMarkActivity.this, number, qItem, matchedAnswer, RedoMarkActivity.this);
                            v.setVisibility(View.GONE);
                            question.addView(v);
                            // The key format must match the currentCount + "_" + currentItemCount
                            // form used everywhere else.
                            questionHashMap.put(q.getNumber() + "_" + qItem.getNumber(), v);
                            qKeyList.add(q.getNumber() + "_" + qItem.getNumber());

                            QuestionNumber questionNumber = new QuestionNumber();
                            questionNumber.setQuestionCount(questionCount);
                            questionNumber.setQuestionNumber(q.getNumber());
                            questionNumber.setQuestionItemNumber(qItem.getNumber());
                            questionNumber.setShowNumber(number);
                            questionNumber.setAnswered(isMarked);
                            questionNumber.setQuestionType(qItem.getType());
                            qNumberList.add(questionNumber);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Points the spinner at the server's current item; onItemSelected is what
                    // shows an item.
                    spinnerCurrent.setSelection(qKeyList.indexOf(currentCount + "_" + currentItemCount));

                    if(!StringUtil.isEmpty(paperAnswer.getPaperFile())) {//是否上传试卷
                        btnShowPaper.setVisibility(View.VISIBLE);
                    } else {
                        btnShowPaper.setVisibility(View.GONE);
                    }

                    if(paperAnswer.canMarkAll()) {//满分，显示无错
                        btnMarkAll.setVisibility(View.VISIBLE);
                    } else {
                        btnMarkAll.setVisibility(View.GONE);
                    }

                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
                // Success paths close the dialog here; the finished-round path closed it before
                // returning early.
                dismissDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败",statusCode+"");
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

    //保存自批
    private void saveMark() {
        // Posts the current item's score, mark text and attachments; nothing is sent when no item
        // is current.
        QuestionItemView currentView = getCurrentView();
        if (currentView != null) {
            RequestParams params = new RequestParams();
            params.add("paperId", Integer.toString(paperInfo.getPaperId()));
            params.add("QuestionId", Integer.toString(currentView.getQuestionItem().getQuestionId()));
            params.add("QuestionItemId", Integer.toString(currentView.getQuestionItem().getId()));
            params.add("Number", Integer.toString(paperInfo.getNumber()));
            params.add("Score", currentView.getScore());
            params.add("Mark", currentView.getMark());

            //批注附件
            String markFile = currentView.getMarkFile();
            // Attachments are split on commas and sent as MarkFile, MarkFile2, MarkFile3 and so
            // on, so "a.png,b.mp3" gives MarkFile=a.png and MarkFile2=b.mp3.
            if (StringUtil.isNotEmpty(markFile)) {
                String[] markFiles = markFile.split(",");
                for (int i = 0; i < markFiles.length; i++) {
                    if (i == 0) {
                        params.add("MarkFile", markFiles[i]);
                    } else {
                        params.add("MarkFile" + (i + 1), markFiles[i]);
                    }
                }
            }
            httpClient.post("/question/saveMark", params, new JsonHandler<String>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                    super.onSuccess(statusCode, headers, rawJsonResponse, response);
                    Log.e("我的卷子", rawJsonResponse);
                    BaseResult<PaperAnswer> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PaperAnswer>>() {
                    });
                    if (baseResult.isSucced()) {
                        // Looks up the view by the counters at response time, then shows its score
                        // and flags its spinner entry.
                        QuestionItemView view = questionHashMap.get(currentCount + "_" + currentItemCount);
                        view.showScore();//标记自批成功

                        int index = qKeyList.indexOf(currentCount + "_" + currentItemCount);

                        //标记已批
                        if(index != -1) {
                            QuestionNumber questionNumber = qNumberList.get(index);
                            questionNumber.setAnswered(true);
                            adapter.notifyDataSetChanged();
                        }

                        // On the last item the user is asked whether to finish; otherwise the
                        // screen advances to the next item.
                        if (index != -1 && index == qKeyList.size() - 1) {
                            showConfirmDialog("是否批改完成?", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    finishMark();
                                    sweetAlertDialog.cancel();
                                }
                            });
                        } else {
                            setCurrentView(true);
                        }

                        // The returned PaperAnswer can reveal the mark-all button; this path never
                        // hides it.
                        if(baseResult.getD().canMarkAll()) {//满分，显示无错一键批完
                            btnMarkAll.setVisibility(View.VISIBLE);
                        }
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
                    // The progress dialog closes in onFinish for every outcome.
                    dismissDialog();
                }
            });
        }
    }

    //完成自批
    private void finishMark() {
        // Ends self-marking for this round. On success the activity closes; if the returned
        // PaperAnswer has a positive number, it goes to showPointToast first.
        RequestParams params = new RequestParams();
        params.add("id", Integer.toString(paperInfo.getPaperId()));
        params.add("number", Integer.toString(paperInfo.getNumber()));
        httpClient.post("/question/finishMark", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                BaseResult<PaperAnswer> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PaperAnswer>>() {
                });
                if (baseResult.isSucced()) {
                    PaperAnswer paperAnswer = baseResult.getD();
                    if(paperAnswer != null && paperAnswer.getNumber() > 0) {
                        CommonUtils.showPointToast(RedoMarkActivity.this, paperAnswer.getNumber());
                    }
                    finish();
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

    //无错--一键批完
    private void markAll() {
        // Same request and result handling as finishMark, sent to /question/markAll.
        RequestParams params = new RequestParams();
        params.add("id", Integer.toString(paperInfo.getPaperId()));
        params.add("number", Integer.toString(paperInfo.getNumber()));
        httpClient.post("/question/markAll", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                BaseResult<PaperAnswer> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PaperAnswer>>() {
                });
                if (baseResult.isSucced()) {
                    PaperAnswer paperAnswer = baseResult.getD();
                    if(paperAnswer != null && paperAnswer.getNumber() > 0) {
                        CommonUtils.showPointToast(RedoMarkActivity.this, paperAnswer.getNumber());
                    }
                    finish();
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

    private void togglePaper() {
        // Hides the PDF if shown; otherwise it downloads the paper file each time, then loads and
        // shows it on success. If the PDF was shown before, the old view appears at once while the
        // download runs.
        if(showPdf) {
            hidePaperFile();
        } else {
            if(pdfIsOpen) {
                showPaperFile();
            }
            if(paperAnswer != null && !StringUtil.isEmpty(paperAnswer.getPaperFile())) {
                String url = AppHttpClient.getResourceRootUrl() + paperAnswer.getPaperFile();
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

    private void hidePaperFile() {
        // Hiding the PDF brings the title bar back; showPaperFile hides it again.
        btnShowPaper.setText("显示试卷");
        pdfview.setVisibility(View.GONE);
        showPdf = false;
        mTitleBar.setVisibility(View.VISIBLE);
    }

    private void showPaperFile() {
        btnShowPaper.setText("隐藏试卷");
        pdfview.setVisibility(View.VISIBLE);
        showPdf = true;
        pdfIsOpen = true;
        mTitleBar.setVisibility(View.GONE);
    }

    private void loadPdf() {
        if(paperAnswer == null || StringUtil.isEmpty(paperAnswer.getPaperFile())) {
            return;
        }
        // The local file is the download directory plus the name DownloadUtil derives from the
        // server path.
        String fileName = DownloadUtil.getFileName(paperAnswer.getPaperFile());
        String path = CommonUtils.getDownloadPath() + "/" +fileName;
        // Opens at the remembered page, fits to width once the first render is done, and records
        // each page change.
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

    @Override
    public void uploadFile(final String path) {
        // Uploads one file and, once the server returns its path, adds it to the item that was
        // current when the upload started. Nothing is sent when the item already holds
        // MAX_MARK_FILE_COUNT files or the file can't be opened.
        final QuestionItemView view = getCurrentView();
        if(view != null) {
            if(view.getMarkFileCount() >= QuestionItemView.MAX_MARK_FILE_COUNT) {
                CommonUtils.showToast(getString(R.string.max_upload_mark_file_text));
                return ;
            }

            RequestParams params = new RequestParams();
            try {
                params.put("Filedata", new File(path));
            } catch(FileNotFoundException e) {
                Log.e("错误","文件不存在");
                return;
            }

            httpClient.post("/service/upload", params, new JsonHandler<String>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                    super.onSuccess(statusCode, headers, rawJsonResponse, response);
                    Log.e("上传文件", rawJsonResponse);
                    BaseResult<String> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<String>>() {});
                    if (baseResult.isSucced()) {
                        // The path goes to the item that was current when the upload started.
                        if(!baseResult.getD().isEmpty()) {
                            view.addMarkFile(baseResult.getD());
                            setMarkStatus();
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
                    try{
                        // The dialog shows only the file name, so "dir/Sound.mp3" shows
                        // "Sound.mp3". Failures creating or showing it are caught so they don't
                        // escape onStart.
                        String message = "文件上传中……";
                        sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE)
                                .setTitleText(message)
                                .setContentText(path.substring(path.lastIndexOf("/") + 1));
                        sweetAlertDialog.show();
                    } catch(Exception e){
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    try {
                        // Guarded so a dialog that never showed, or is already gone, is left
                        // alone.
                        if(sweetAlertDialog != null && sweetAlertDialog.isShowing()) {
                            sweetAlertDialog.dismiss();
                        }
                    } catch(Exception e) {
                    }
                }
            });
        }
    }

    //开始录音
    private void startVoice(String vName) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 300);
        // Shows the recording popup and sets isSpeak before the sensor starts.
        rcChat_popup.setVisibility(View.VISIBLE);
        isSpeak = true;
        start(vName);
    };

    //停止录音
    private void stopVoice() {
        rcChat_popup.setVisibility(View.GONE);
        isSpeak = false;
        stop();
    }

    private void start(String name) {
        // The first amplitude poll runs POLL_INTERVAL ms after recording starts.
        mSensor.start(name);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    private void stop() {
        // Pending tasks are removed before the sensor stops, and the icon resets to the lowest
        // level.
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        mSensor.stop();
        volume.setImageResource(R.drawable.amp1);
    }

    private void updateDisplay(double signalEMA) {

        // Truncates the amplitude to an int and maps pairs of values to seven images: 0-1 amp1,
        // 2-3 amp2, up to 10-11 amp6. Anything else, 12 or more or a negative integer part, gets
        // amp7; for example 5.9 becomes 5 and shows amp3.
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
    }

    /**
     * Both status methods do nothing while the pen fragment is null.
     */
    public void setAnswerStatus() {
        if(penFragment != null) {
            penFragment.setAnswerPicStatus();
        }
    }

    public void setMarkStatus() {
        if(penFragment != null) {
            penFragment.setMarkPicStatus();
        }
    }

    @Override
    public String getAnswerFile() {
        // Empty string when no item is current.
        QuestionItemView currentView = getCurrentView();
        return currentView != null ? currentView.getAnswerFile() : "";
    }

    /**
     * These three hooks have no content on this screen and return empty strings.
     */
    @Override
    public String getFile() {
        return "";
    }

    @Override
    public String getQuestionFile() {
        return "";
    }

    @Override
    public String getQuestionContent() {
        return "";
    }

    @Override
    public void setMarkFile(String filePath) {
        // Adds the uploaded path to the visible item, then refreshes the pen fragment's mark
        // indicator.
        QuestionItemView currentView = getCurrentView();
        currentView.addMarkFile(filePath);
        setMarkStatus();
    }

    @Override
    public String getMarkFile() {
        QuestionItemView currentView = getCurrentView();
        return currentView != null ? currentView.getMarkFile() : "";
    }

    @Override
    protected QuestionItemView getCurrentView() {
        // Null after dispose, and also when the counters don't name a built item, such as before
        // getData has filled the map.
        return questionHashMap == null ? null : this.questionHashMap.get(this.currentCount + "_" + this.currentItemCount);
    }

    @Override
    public void onPageInfoUpdated(String pageInfo) {

    }

    @Override
    public void showRobotPenActivity() {
        // The fragment is unloaded before launch; onActivityResult loads it again on a PEN_PHOTO
        // result or cancel. The paper file and the current item's answer and mark files go along
        // as extras.
        unloadFragment();
        Intent intent = new Intent(this, GeneralNoteActivity.class);
        if(paperAnswer != null) {
            intent.putExtra("pen_pdf_file", paperAnswer.getPaperFile());
            QuestionItemView v = questionHashMap.get(currentCount + "_" + currentItemCount);
            intent.putExtra("pen_answer_file", v.getAnswerFile());
            intent.putExtra("pen_mark_file", v.getMarkFile());
        }
        startActivityForResult(intent, PEN_PHOTO);
    }

    @Override
    public void showUgeePenActivity() {
        // Same contract as showRobotPenActivity, using UgeeNoteActivity.
        unloadFragment();
        Intent intent = new Intent(this, UgeeNoteActivity.class);
        if(paperAnswer != null) {
            intent.putExtra("pen_pdf_file", paperAnswer.getPaperFile());
            QuestionItemView v = questionHashMap.get(currentCount + "_" + currentItemCount);
            intent.putExtra("pen_answer_file", v.getAnswerFile());
            intent.putExtra("pen_mark_file", v.getMarkFile());
        }
        startActivityForResult(intent, PEN_PHOTO);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates, compared with getLocationOnScreen, so the limits don't depend on
        // the parent.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Margins minus this offset reproduce the grab point, so ACTION_MOVE can set each
                // margin to raw minus delta.
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                xDelta = x - lParams.leftMargin;
                yDelta = y - lParams.topMargin;
                break;
            case MotionEvent.ACTION_UP:
                // If more than 2/3 of the width minus 50 px has gone off the left, or the matching
                // amount off the top, on release the area snaps back to centre. With width 1080
                // the left limit is -670, leaving 50 px of the 720 px box on screen.
                if(location[0] < -(width*2/3-50)) {
                    resetLayout();
                }

                if(location[1] < -(height*2/3-50 - barHeight)) {
                    resetLayout();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                int xDistance = x - xDelta;
                int yDistance = y - yDelta;

                // When the new left margin would exceed a third of the screen width, it is applied
                // only while the finger is more than 50 px from the right edge. Smaller margins
                // apply only while the box's left edge is not past the off-screen limit.
                if(xDistance > width / 3) {
                    if(x < width - 50) {
                        layoutParams.leftMargin = xDistance;
                    }
                } else {
                    if(location[0] >= -(width*2/3-50)) {
                        layoutParams.leftMargin = xDistance;
                    }
                }

                // The same rule for the top margin. With height 1920 and barHeight 72, the top
                // limit is -(1280 - 50 - 72) = -1158.
                if(yDistance > height / 3) {
                    if(y < height - 50) {
                        layoutParams.topMargin = yDistance;
                    }
                } else {
                    if(location[1] >= -(height*2/3-50 - barHeight)) {
                        layoutParams.topMargin = yDistance;
                    }
                }

                view.setLayoutParams(layoutParams);
                break;
        }
        // Every event is consumed, so the drag keeps receiving the whole gesture.
        mViewGroup.invalidate();
        return true;
    }

    /**
     * Restores the centred size and margins from initView, less any translation, so a dragged-away
     * box returns to the middle.
     */
    public void resetLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * 2 / 3, height * 2 / 3);
        layoutParams.leftMargin = width / 6 - (int)llPenArea.getTranslationX();
        layoutParams.topMargin = height / 6 - (int)llPenArea.getTranslationY();
        llPenArea.setLayoutParams(layoutParams);
    }

    @Override
    public void savePenFile(String penFile) {
        loadFragment();//加载答案窗口
        hidePenArea();
        if(!StringUtil.isEmpty(penFile)){
            uploadFile(penFile);
        }
    }

    @Override
    public void onAttachFileRemoved() {
        setMarkStatus();
    }
}
