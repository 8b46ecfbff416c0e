/*
 * Runs a teacher's marking session for one student's paper. getData posts to /paper/mark and
 * builds one hidden QuestionMarkView per question item, each under the key
 * "questionNumber_itemNumber". The spinner then shows one item at a time. qKeyList, qNumberList
 * and the spinner positions share one index order. currentCount and currentItemCount together form
 * the key of the visible item, which getCurrentView and every save or upload path read. Scores go
 * out per item through /paper/saveMark, and attachments through /service/upload. The session ends
 * with /paper/finishMark or /paper/markAll. The screen also has an optional paper PDF, voice
 * recording with a volume meter, and a draggable pen area.
 */
package com.telnenix.ggjz.ui.mypaper;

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
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class PaperMarkActivity extends BaseUgeeNoteMarkActivity
        implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
    /**
     * Request codes that onActivityResult switches on. Both pen activities are started with
     * PEN_PHOTO. OLD_PEN_PHOTO shares the same handling branch.
     */
    public static final int UPLOAD_FILE = 1;
    public static final int TAKE_PHOTO = 2;
    public static final int CROP_PHOTO = 3;
    public static final int PEN_PHOTO = 4;
    public static final int OLD_PEN_PHOTO = 5;
    /**
     * Intent key whose extra holds the PaperInfo being marked. initView reads it, and the title
     * and every request dereference it.
     */
    public static final String GROUP_EXTRA = "paper_mark_group";
    /**
     * File name inside the "buffer" save path that the SELECT_CAMERA result reads back and inserts
     * into the pen fragment.
     */
    public static final String TMP_CAMERA_IMAGE_NAME = "tmp_camera_img.jpg";
    private static final int SELECT_CAMERA = 1002;
    /**
     * Delay in milliseconds between amplitude polls of the sound meter while recording.
     */
    private static final int POLL_INTERVAL = 300;

    @Bind(R.id.root)
    ViewGroup mViewGroup;

    @Bind(R.id.llAll)
    LinearLayout llAll;
    @Bind(R.id.question)
    LinearLayout question;

    @Bind(R.id.btnPre)
    Button btnPre;
    @Bind(R.id.btnNext)
    Button btnNext;
    @Bind(R.id.spinnerCurrent)
    Spinner spinnerCurrent;
    @Bind(R.id.btnMarkSave)
    Button btnMarkSave;
    @Bind(R.id.btnMarkFinish)
    Button btnMarkFinish;
    @Bind(R.id.btnShowPaper)
    Button btnShowPaper;
    @Bind(R.id.btnMarkAll)
    Button btnMarkAll;
    @Bind(R.id.pdfview)
    PDFView pdfview;
    @Bind(R.id.rcChat_popup)
    RelativeLayout rcChat_popup;
    @Bind(R.id.volume)
    ImageView volume;

    @Bind(R.id.containerPen)
    FrameLayout containerPen;

    @Bind(R.id.llPenArea)
    LinearLayout llPenArea;
    @Bind(R.id.showPenArea)
    RelativeLayout showPenArea;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Slide animations for the pen area, created in initView and started by showPenArea and
     * hidePenArea.
     */
    TranslateAnimation mShowAction;
    TranslateAnimation mHiddenAction;

    private UserInfo userInfo;
    private PaperInfo paperInfo;
    private PaperAnswer paperAnswer;

    /**
     * Item keys in the order they were built from the response. An index here is also the spinner
     * position and the index into qNumberList, so the three lists must be filled together.
     */
    private List<String> qKeyList = new ArrayList<>();
    /**
     * Maps each item key to its view. dispose sets it to null, and getCurrentView then returns
     * null.
     */
    private HashMap<String, QuestionItemView> questionHashMap = new HashMap<>();

    /**
     * The question number and item number of the visible item. The two are joined with "_" to look
     * it up in questionHashMap.
     */
    private int currentCount;
    private int currentItemCount;
    private int questionCount;

    private List<QuestionNumber> qNumberList = new ArrayList<>();
    QuestionSpinnerAdapter adapter;

    /**
     * showPdf tracks whether the PDF view is on screen. pdfIsOpen becomes true once it has been
     * shown. pdfPage keeps the last page viewed so a reload reopens there.
     */
    private boolean showPdf = false;
    private boolean pdfIsOpen = false;
    private int pdfPage = 1;

    /**
     * Holds the camera output first, then startCropActivity replaces it with the crop output that
     * the CROP_PHOTO branch reads.
     */
    private Uri imgUri;

    private SoundMeter mSensor;
    private Handler mHandler = new Handler();

    /**
     * True while recording. setMarkSpeakStatus uses it to lock navigation and saving.
     */
    private boolean isSpeak = false;
    private String voiceName;

    /**
     * List position passed back to the caller when marking ends. At -1 no result is set.
     */
    private int selfMarkPosition = -1;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_mark;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The show animation moves from one full width and height to the bottom-right of its final
        // place back to zero over 500 ms. The hide animation is the reverse.
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);

        // Screen size is cached in width and height for sizing the pen area, its drag bounds and
        // resetLayout.
        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;

        // Looks up the status bar height by resource name. If it is absent, barHeight stays 0 and
        // the vertical drag limit ignores it.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            barHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // The pen area is two thirds of the screen and centred. For example, 1200x1920 gives
        // 800x1280 with margins 200 and 320.
        RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(width * 2 / 3, height * 2 / 3);
        layoutParams.leftMargin = width / 6;
        layoutParams.topMargin = height / 6;
        llPenArea.setLayoutParams(layoutParams);
        llPenArea.setVisibility(View.GONE);
        // Drags on the pen area are handled by onTouch. The area starts hidden until showPenArea.
        llPenArea.setOnTouchListener(this);

        mSensor = new SoundMeter();

        // Both extras are required, because the title line below dereferences them without a
        // check.
        paperInfo = (PaperInfo)getIntent().getSerializableExtra(GROUP_EXTRA);
        userInfo = (UserInfo)getIntent().getSerializableExtra("bundle");
        selfMarkPosition = getIntent().getIntExtra(PaperListActivity.MARK_POSITION, -1);

        mTitleBar.setTitle("学生批改" + " - " + userInfo.getName() + " - "+ paperInfo.getPaperName());
    }

    @Override
    protected void initListener() {
        spinnerCurrent.setOnItemSelectedListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter wraps qNumberList, which is still empty here. getData fills it and calls
        // notifyDataSetChanged.
        adapter = new QuestionSpinnerAdapter(this, qNumberList);
        spinnerCurrent.setAdapter(adapter);

        // The pen fragment is loaded before the data request. A pen connection is opened only for
        // the new pen type.
        loadFragment();
        getData();
        if (ProjectApp.isNewPen()) {
            connectPen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers with ProjectApp on each resume. onDestroy removes it.
        ProjectApp.addActivity(PaperMarkActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(PaperMarkActivity.this);
        // Drops pending poll callbacks so none run on a destroyed activity, then releases the item
        // views.
        mHandler.removeCallbacksAndMessages(null);
        dispose();
    }

    /**
     * Disposes each item view in key order, then clears and nulls both collections. After this,
     * getCurrentView returns null.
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

    @OnClick({R.id.btnShowPaper, R.id.btnPre, R.id.btnNext, R.id.fullPenArea, R.id.closePenArea, R.id.showPenArea,
            R.id.btnShowAnalysis, R.id.btnMarkSave, R.id.btnMarkFinish, R.id.btnMarkAll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShowPaper:
                tooglePaper();
                break;
            case R.id.btnPre:
                setCurrentView(false);
                break;
            case R.id.btnNext:
                setCurrentView(true);
                break;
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
            case R.id.btnShowAnalysis:
                // Builds the analysis popup for the current item. It is two thirds of the window
                // height, full width, and anchored at the bottom.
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
            case R.id.btnMarkSave:
                saveMark();
                break;
            case R.id.btnMarkFinish:
                finishMark();
                break;
            case R.id.btnMarkAll:
                markAll();
                break;
            default:
                break;
        }
    }

    /**
     * Slides the pen area in and hides the button that opens it. For the new pen it reconnects the
     * fragment's pen. It refreshes the mark-picture state and records visibility in the inherited
     * isPenAreaVisible flag.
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
        // After hiding, reconnects the activity-level pen when connectFlag is set and the new pen
        // type is in use.
        if (connectFlag && ProjectApp.isNewPen()) {
            connectPen();
        }
    }


    @Override
    public void setScrollingEnabled(boolean enabled) {

    }

    /**
     * Switches the visible item. The old view is found from the current fields before they are
     * overwritten, so that lookup must stay first. The old view is hidden, its voice stopped and
     * its pen view removed, then the new key is shown.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.e("ParperAnswerActivity", "" + position);
        QuestionNumber questionNumber = qNumberList.get(position);

        QuestionItemView currentView = questionHashMap.get(currentCount + "_" + currentItemCount);
        if (currentView != null) {
            currentView.removeMarkPenView();
            currentView.setVisibility(View.GONE);
            currentView.stopVoice();
        }

        currentCount = questionNumber.getQuestionNumber();
        currentItemCount = questionNumber.getQuestionItemNumber();

        QuestionItemView v = questionHashMap.get(currentCount + "_" + currentItemCount);
        v.setVisibility(View.VISIBLE);

        // Clears the pen fragment's drawing so marks from the previous item do not carry over.
        if (penFragment != null) {
            penFragment.cleanScreen();
            penFragment.setScrollEnabled(true);
        }

        setAnswerStatus();
        setMarkStatus();

        ProjectApp.stop();

        // Scrolls back to the top so the new item starts at its beginning.
        scrollView.scrollTo(0, 0);

        if (ProjectApp.isNewPen()) {
            loadPenView();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Moves one step through qKeyList and clamps at both ends. For example, with 5 keys and the
     * current index 4, "next" keeps 4. The spinner selection then drives onItemSelected.
     */
    private void setCurrentView(boolean showNext) {
        int index = qKeyList.indexOf(currentCount + "_" + currentItemCount);
        if (showNext) {
            if (index != -1 && index < qKeyList.size() - 1) {
                ++index;
            }
        } else {
            if (index != -1 && index > 0) {
                --index;
            }
        }
        spinnerCurrent.setSelection(index);
    }

    @Override
    public void onMarkBrowserClicked() {
        // Opens the file manager for a single file, not restricted to video. The UPLOAD_FILE
        // result uploads the first returned path.
        Intent getFiles = new Intent(this, FileManagerActivity.class);
        getFiles.putExtra("file_manager_justshowvideo_extra", false);
        getFiles.putExtra("file_manager_multi_select_extra", false);
        startActivityForResult(getFiles, UPLOAD_FILE);
    }

    @Override
    public void onMarkPictureClicked() {
        // The camera writes to tmp_image_001.png. The TAKE_PHOTO result then chains into cropping.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imgUri = getOutputMediaFileUri("tmp_image_001.png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * Toggles recording. The first tap starts writing Sound.mp3. The second tap stops and uploads
     * it from the "sound" save path as a mark file. The button states follow isSpeak either way.
     */
    @Override
    public void onMarkSpeakClicked() {
        if (isSpeak) {
            stopVoice();
            uploadFile(FileUtils.getSavePath("sound") + voiceName);
        } else {
            voiceName = "Sound.mp3";
            startVoice(voiceName);
        }
        setMarkSpeakStatus();
    }

    /**
     * While recording, disables navigation, save, finish and the paper toggle, and greys three
     * buttons. When not recording, it restores the enabled state and colours.
     */
    private void setMarkSpeakStatus() {
        boolean enabled = !isSpeak ? true : false;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("resultCode", "resultCode:" + resultCode);
        Log.e("requestCode", "requestCode:" + requestCode);
        // Only RESULT_OK and RESULT_CANCELED are acted on, so other result codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Pen screen result. An image goes through savePenFile. Any other file reloads the
                // fragment, hides the pen area and is uploaded directly. An empty path does
                // nothing.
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
                case UPLOAD_FILE:
                    // Restores the pen fragment unless the PDF is being shown.
                    if (!showPdf) {
                        loadFragment();
                    }
                    String path = data.getStringExtra("path");
                    if (!StringUtil.isEmpty(path)) {
                        // The path extra may hold several paths joined by commas. Only the first
                        // is uploaded.
                        String[] paths = data.getStringExtra("path").split(",");
                        if (paths.length > 0) {
                            uploadFile(paths[0]);
                        }
                    }
                    break;
                case CROP_PHOTO:
                    if (!showPdf) {
                        loadFragment();
                    }
                    // imgUri now points at the crop output, which is passed to the save task.
                    final String imgPath = imgUri.getPath();
                    if (!StringUtil.isEmpty(imgPath)) {
                        new BaseNoteActivity.WaitForSaveTask().execute(imgPath);
                    }
                    break;
                // A finished photo is not used directly. It is sent to cropping, which swaps
                // imgUri for the crop output.
                case TAKE_PHOTO:
                    startCropActivity();
                    break;
                case IMAGE_PROCESSOR:
                    String filePath = data.getStringExtra("file_path");
                    if (!StringUtil.isEmpty(filePath)) {
                        uploadFile(filePath);
                    }
                    break;
                case SELECT_PICTURE:
                    if (data != null && penFragment != null) {
                        penFragment.setInsertPhotoUri(data.getData());
                    }
                    break;
                case SELECT_CAMERA:
                    if (penFragment != null) {
                        // The photo is read from the fixed temporary file in the buffer directory
                        // rather than from the result intent.
                        String photoPath = FileUtils.getSavePath("buffer") + TMP_CAMERA_IMAGE_NAME;
                        penFragment.setInsertPhotoUri(Uri.fromFile(new File(photoPath)));
                    }
                    break;
                case CHOOSE_PICTURE_ACTIVITY:
                    if (data != null && penFragment != null) {
                        penFragment.insertImg(data.getStringExtra("bundle"));
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling a pen screen reloads the fragment that showRobotPenActivity or
            // showUgeePenActivity unloaded.
            switch (requestCode) {
                case PEN_PHOTO:
                    loadFragment();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Sends the captured photo to the system crop action. The intent's data is set from imgUri
     * before imgUri is reassigned, so crop reads the photo and writes to tmp_image_002.png.
     */
    private void startCropActivity() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imgUri, "image/*");
        imgUri = getOutputMediaFileUri("tmp_image_002.png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, CROP_PHOTO);
    }

    /**
     * Leaving the screen stops any recording, unlocks the buttons and resets the current item's
     * speak state.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopVoice();
        setMarkSpeakStatus();

        QuestionItemView currentView = getCurrentView();
        if (currentView != null) {
            currentView.resetSpeakStatus();
        }
    }


    /**
     * Loads the student's answers for this paper. If the paper is already marked (status 2), it
     * hands over to the detail screen. Otherwise it builds the item views, spinner entries and
     * button visibility.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.add("id", Integer.toString(paperInfo.getPaperId()));
        params.add("stuId", Integer.toString(userInfo.getId()));

        httpClient.post("/paper/mark", params, new JsonHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog("数据加载中……");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                BaseResult<PaperAnswer> baseResult = JSON.parseObject(rawJsonResponse,
                        new TypeReference<BaseResult<PaperAnswer>>() {
                        });
                if (baseResult.isSucced()) {
                    paperAnswer = baseResult.getD();
                    // A status of 2 dismisses the dialog, opens PaperMarkDetailActivity and closes
                    // this screen. The return skips the dismiss at the end.
                    if (paperAnswer.getStatus() == 2) {
                        dismissDialog();

                        PaperMarkDetailActivity.actionStart(PaperMarkActivity.this, paperInfo, userInfo);
                        finish();
                        return;
                    } else {
                        List<Question> qList = paperAnswer.getQuestionList();
                        List<Answer> answerList = paperAnswer.getAnswerList();

                        // The server supplies the item to resume at, which becomes the initial
                        // key.
                        currentCount = paperAnswer.getCurrentCount();
                        currentItemCount = paperAnswer.getCurrentItemCount();
                        questionCount = paperAnswer.getQuestionCount();

                        for (Question q : qList) {
                            for (int i = 0; i < q.getItemList().size(); i++) {
                                QuestionItem qItem = q.getItemList().get(i);
                                // Builds the spinner label. The second of several items under
                                // question 3 gives "3 (2)". A single-item question gives "3 " with
                                // a trailing space.
                                String number = q.getNumber() + " " + (q.getItemList().size() == 1 ? "" : ("(" + (i + 1) + ")"));
                                // An empty Answer stands in when no answer matches. An item counts
                                // as marked only when its matched answer has a non-zero total
                                // score.
                                Answer matchedAnswer = new Answer();
                                boolean isMarked = false;
                                for (Answer answer : answerList) {
                                    if (answer.getQuestionItemId() == qItem.getId()) {
                                        matchedAnswer = answer;
                                        if (matchedAnswer.getTotalScore() != 0) {
                                            isMarked = true;
                                        }
                                        break;
                                    }
                                }
                                QuestionItemView v = new QuestionMarkView(
                                        PaperMarkActivity.this,
                                        number,
                                        qItem,
                                        matchedAnswer,
                                        PaperMarkActivity.this
                                );
                                // Every view starts hidden. The spinner selection below makes
                                // exactly one visible.
                                v.setVisibility(View.GONE);
                                question.addView(v);

                                // The key uses the item's own number, not the loop position. It
                                // must match the currentCount + "_" + currentItemCount form used
                                // everywhere else.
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

                        // The current fields already hold the resume key, so the previous-view
                        // lookup in onItemSelected finds it in the map.
                        spinnerCurrent.setSelection(qKeyList.indexOf(currentCount + "_" + currentItemCount));

                        // The paper button appears only when the response names a paper file.
                        if (!StringUtil.isEmpty(paperAnswer.getPaperFile())) {
                            btnShowPaper.setVisibility(View.VISIBLE);
                        } else {
                            btnShowPaper.setVisibility(View.GONE);
                        }
                        if (paperAnswer.canMarkAll()) {
                            btnMarkAll.setVisibility(View.VISIBLE);
                        } else {
                            btnMarkAll.setVisibility(View.GONE);
                        }
                    }
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }

                // Also closes the dialog after the error toast.
                dismissDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", "" + statusCode);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Posts the current item's score, mark text and mark files. Comma-separated files become
     * MarkFile, MarkFile2, MarkFile3 and so on. For example, "a,b,c" sends MarkFile=a,
     * MarkFile2=b, MarkFile3=c. Nothing is sent when there is no current view.
     */
    private void saveMark() {
        QuestionItemView currentView = getCurrentView();
        if (currentView == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.add("paperId", Integer.toString(paperInfo.getPaperId()));
        params.add("QuestionId", Integer.toString(currentView.getQuestionItem().getQuestionId()));
        params.add("QuestionItemId", Integer.toString(currentView.getQuestionItem().getId()));
        params.add("StuId", Integer.toString(userInfo.getId()));
        params.add("Score", currentView.getScore());
        params.add("Mark", currentView.getMark());

        // MarkFile
        String markFile = currentView.getMarkFile();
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

        httpClient.post("/paper/saveMark", params, new JsonHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog("数据提交……");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                BaseResult<PaperAnswer> baseResult = JSON.parseObject(rawJsonResponse,
                        new TypeReference<BaseResult<PaperAnswer>>() {
                        });
                // On success, shows the score and flags the item as marked in the spinner. On the
                // last key it asks whether to finish marking. Otherwise it advances to the next
                // item.
                if (baseResult.isSucced()) {
                    QuestionItemView view = getCurrentView();
                    if (view != null) {
                        view.showScore();
                        int index = qKeyList.indexOf(currentCount + "_" + currentItemCount);
                        if (index != -1) {
                            QuestionNumber questionNumber = qNumberList.get(index);
                            questionNumber.setAnswered(true);

                            adapter.notifyDataSetChanged();
                        }

                        if (index != -1 && index == (qKeyList.size() - 1)) {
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
                        // The mark-all button is shown when the server allows it. This path never
                        // hides it.
                        PaperAnswer _pAnswer = baseResult.getD();
                        if (_pAnswer.canMarkAll()) {
                            btnMarkAll.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", "" + statusCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * Closes marking for this student. On success it shows a toast with the returned number,
     * reports selfMarkPosition back when set, and finishes. On failure the screen stays open.
     */
    private void finishMark() {
        RequestParams params = new RequestParams();
        params.add("id", Integer.toString(paperInfo.getPaperId()));
        params.add("stuId", Integer.toString(userInfo.getId()));

        httpClient.post("/paper/finishMark", params, new JsonHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog("数据提交……");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                BaseResult<PaperAnswer> baseResult = JSON.parseObject(rawJsonResponse,
                        new TypeReference<BaseResult<PaperAnswer>>() {
                        });
                if (baseResult.isSucced()) {
                    CommonUtils.showPointToast(PaperMarkActivity.this, baseResult.getD().getNumber());

                    if (selfMarkPosition != -1) {
                        Intent data = new Intent();
                        data.putExtra(PaperListActivity.MARK_POSITION, selfMarkPosition);
                        setResult(RESULT_OK, data);
                    }
                    finish();
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", "" + statusCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * Same flow as finishMark but posts to /paper/markAll.
     */
    private void markAll() {
        RequestParams params = new RequestParams();
        params.add("id", Integer.toString(paperInfo.getPaperId()));
        params.add("stuId", Integer.toString(userInfo.getId()));

        httpClient.post("/paper/markAll", params, new JsonHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog("数据提交……");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                BaseResult<PaperAnswer> baseResult = JSON.parseObject(rawJsonResponse,
                        new TypeReference<BaseResult<PaperAnswer>>() {
                        });
                if (baseResult.isSucced()) {
                    CommonUtils.showPointToast(PaperMarkActivity.this, baseResult.getD().getNumber());

                    if (selfMarkPosition != -1) {
                        Intent data = new Intent();
                        data.putExtra(PaperListActivity.MARK_POSITION, selfMarkPosition);
                        setResult(RESULT_OK, data);
                    }
                    finish();
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", "" + statusCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * Toggles the paper PDF. When hidden, an already-opened PDF is shown at once. The file is
     * still downloaded again, and on success loadPdf runs and the view is shown.
     */
    private void tooglePaper() {
        if (showPdf) {
            hidePaperFile();
        } else {
            if (pdfIsOpen) {
                showPaperFile();
            }
            if (paperAnswer == null || StringUtil.isEmpty(paperAnswer.getPaperFile())) {
                CommonUtils.showToast("暂无试卷");
            } else {
                // The download URL is the client's resource root followed by the relative paper
                // path.
                String path =  httpClient.getResourceRootUrl() + paperAnswer.getPaperFile();
                DownloadUtil.download(mContext, path, new DownloadUtil.OnDownloadSuccess() {
                    @Override
                    public void onSuccess() {
                        loadPdf();
                        showPaperFile();
                    }
                });
            }
        }
    }

    /**
     * The title bar is restored when the PDF is hidden. showPaperFile hides it so the PDF gets the
     * full height.
     */
    private void hidePaperFile() {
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

    /**
     * Opens the downloaded copy from the download directory, using the name DownloadUtil derives
     * from the paper path. It starts at pdfPage, fits that page to width on first render, and
     * saves each page change for the next load.
     */
    private void loadPdf() {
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
                    }).load();
        }
    }

    /**
     * Uploads one attachment for the current item. It refuses once the item holds
     * MAX_MARK_FILE_COUNT files and silently stops for a missing file. On success, the returned
     * stored path is added to that item, even if another item is current by then.
     */
    @Override
    public void uploadFile(final String path) {
        final QuestionItemView view = getCurrentView();
        if (view == null) {
            return;
        }
        if (view.getMarkFileCount() >= QuestionItemView.MAX_MARK_FILE_COUNT) {
            CommonUtils.showToast(getString(R.string.max_upload_mark_file_text));
            return;
        }

        RequestParams params = new RequestParams();
        try {
            params.put("Filedata", new File(path));
        } catch (FileNotFoundException e) {
            Log.e("错误", "文件不存在");
            return;
        }
        httpClient.post("/service/upload", params, new JsonHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                try {
                    String message = "文件上传中……";
                    // 5: progress dialog type
                    sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE)
                            .setTitleText(message)
                            .setContentText(path.substring(path.lastIndexOf("/") + 1));

                    sweetAlertDialog.show();
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                  BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("上传文件", rawJsonResponse);
                BaseResult<String> baseResult = JSON.parseObject(rawJsonResponse,
                        new TypeReference<BaseResult<String>>() {
                        });
                if (baseResult.isSucced()) {
                    if (!baseResult.getD().isEmpty() && questionHashMap != null) {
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
                Log.e("失败", "" + statusCode);
                CommonUtils.showToast("上传失败");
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

    /**
     * Shows the recording popup, sets isSpeak and starts the meter with polling.
     */
    private void startVoice(String vName) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, POLL_INTERVAL);
        rcChat_popup.setVisibility(View.VISIBLE);
        isSpeak = true;
        start(vName);
    }

    private void stopVoice() {
        rcChat_popup.setVisibility(View.GONE);
        isSpeak = false;
        stop();
    }

    /**
     * The first amplitude poll runs POLL_INTERVAL after recording starts.
     */
    private void start(String name) {
        mSensor.start(name);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    /**
     * Removes both callbacks, stops the meter and resets the volume icon to its lowest level.
     */
    private void stop() {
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
     * Reposts itself every POLL_INTERVAL, so polling runs until stop removes it.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };

    /**
     * Truncates the amplitude and maps each pair of values to one icon: 0–1 amp1, 2–3 amp2 and so
     * on up to 10–11 amp6. Anything else, including 12 and above, shows amp7. For example, 7.9
     * becomes 7 and shows amp4.
     */
    private void updateDisplay(double signalEMA) {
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

    public void setAnswerStatus() {
        if (penFragment != null) {
            penFragment.setAnswerPicStatus();
        }
    }
    public void setMarkStatus() {
        if (penFragment != null) {
            penFragment.setMarkPicStatus();
        }
    }

    /**
     * The marking screen offers no file, question file or question content of its own, so these
     * return empty strings.
     */
    @Override
    public String getFile() {
        return "";
    }

    @Override
    public String getAnswerFile() {
        QuestionItemView currentView = getCurrentView();
        return (currentView == null) ? "" : currentView.getAnswerFile();
    }

    @Override
    public String getQuestionFile() {
        return "";
    }

    @Override
    public String getQuestionContent() {
        return "";
    }

    /**
     * Adds the uploaded path to the current item and refreshes the pen fragment's mark-picture
     * state.
     */
    @Override
    public void setMarkFile(String filePath) {
        QuestionItemView currentView = getCurrentView();
        if (currentView == null) {
            return;
        }
        currentView.addMarkFile(filePath);

        setMarkStatus();
    }

    @Override
    public String getMarkFile() {
        QuestionItemView currentView = getCurrentView();
        return (currentView == null) ? "" : currentView.getMarkFile();
    }

    /**
     * Returns null after dispose, or when the current key has no view.
     */
    @Override
    protected QuestionItemView getCurrentView() {
        return questionHashMap == null ? null : questionHashMap.get(currentCount + "_" + currentItemCount);
    }

    @Override
    public void onPageInfoUpdated(String pageInfo) {

    }

    /**
     * Unloads the embedded fragment before opening the full-screen pen screen. It passes the paper
     * file and the current item's answer and mark files. The result comes back as PEN_PHOTO, and a
     * cancel reloads the fragment.
     */
    @Override
    public void showRobotPenActivity() {
        unloadFragment();
        Intent intent = new Intent(this, GeneralNoteActivity.class);
        if (paperAnswer != null) {
            intent.putExtra("pen_pdf_file", paperAnswer.getPaperFile());
            QuestionItemView v = questionHashMap.get(currentCount + "_" + currentItemCount);
            intent.putExtra("pen_answer_file", v.getAnswerFile());
            intent.putExtra("pen_mark_file", v.getMarkFile());
        }
        startActivityForResult(intent, PEN_PHOTO);
    }

    @Override
    public void showUgeePenActivity() {
        unloadFragment();
        Intent intent = new Intent(this, UgeeNoteActivity.class);
        if (paperAnswer != null) {
            intent.putExtra("pen_pdf_file", paperAnswer.getPaperFile());
            QuestionItemView v = questionHashMap.get(currentCount + "_" + currentItemCount);
            intent.putExtra("pen_answer_file", v.getAnswerFile());
            intent.putExtra("pen_mark_file", v.getMarkFile());
        }
        startActivityForResult(intent, PEN_PHOTO);
    }

    /**
     * xDelta and yDelta are the offset between the touch point and the pen area's margins at
     * ACTION_DOWN. width, height and barHeight are set in initView.
     */
    private int xDelta;
    private int yDelta;
    private int width;
    private int height;
    private int barHeight = 0;

    /**
     * Drags the pen area by changing its margins. Down records the finger offset, move sets margin
     * = raw position − offset within limits, and up snaps back if the area is nearly off screen.
     * The event is always consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                xDelta = x - lParams.leftMargin;
                yDelta = y - lParams.topMargin;
                break;
            case MotionEvent.ACTION_UP:
                // snap back once the pen area is dragged almost off screen
                if (location[0] < -(width * 2 / 3 - 50)) {
                    resetLayout();
                }
                // Vertical version of the snap-back. For example, with height 1920 and barHeight
                // 60, the limit is −(1280−50−60) = −1170.
                if (location[1] < -(height * 2 / 3 - 50 - barHeight)) {
                    resetLayout();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

                int xDistance = x - xDelta;
                int yDistance = y - yDelta;

                // When moving right past a third of the screen, the margin updates only while the
                // finger stays 50 px from the edge. Otherwise the margin follows while the left
                // edge is still within the off-screen limit.
                if (xDistance > width / 3) {
                    if (x < width - 50) {
                        layoutParams.leftMargin = xDistance;
                    }
                } else {
                    if (location[0] >= -(width * 2 / 3 - 50)) {
                        layoutParams.leftMargin = xDistance;
                    }
                }
                if (yDistance > height / 3) {
                    if (y < height - 50) {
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
        // Invalidates the root so the moved area is redrawn.
        mViewGroup.invalidate();
        return true;
    }

    /**
     * Restores the centred size and position from initView. It subtracts the current translation
     * so an in-flight animation offset does not shift the result.
     */
    public void resetLayout() {
        RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(width * 2 / 3, height * 2 / 3);
        layoutParams.leftMargin = width / 6 - (int)llPenArea.getTranslationX();
        layoutParams.topMargin = height / 6 - (int)llPenArea.getTranslationY();
        llPenArea.setLayoutParams(layoutParams);
    }

    /**
     * Restores the fragment and closes the pen area before uploading. An empty path skips the
     * upload.
     */
    @Override
    public void savePenFile(String penFile) {
        loadFragment();
        hidePenArea();
        if (!StringUtil.isEmpty(penFile)) {
            uploadFile(penFile);
        }
    }

    /**
     * Refreshes the mark-picture state when an attachment is removed.
     */
    @Override
    public void onAttachFileRemoved() {
        setMarkStatus();
    }
}
