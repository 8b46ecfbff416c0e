/*
 * Screen where a connected smart pen writes onto a whiteboard canvas, with pen width, colour,
 * eraser and inserted pictures chosen from toolbar buttons, and where the canvas area can be
 * recorded as video. Intent extras supply a PDF paper path and image lists (result, answer, mark,
 * question); these are downloaded on demand and either shown in the PDF view or dropped onto the
 * canvas. mInsertPhotoUri is the hand-off for pictures: gallery, camera, chooser and download
 * results set it, and the canvas TRAILS_COMPLETE event consumes it once. Recording goes through
 * recordStateChange, while ImageRecordModule pulls frames through fillImageBuffer and reports
 * elapsed time and encoder progress back. The screen finishes with a file path in its result,
 * either after a snapshot is saved or after the encoded video has been named.
 */
package com.telnenix.ggjz.ui.pen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.robotpen.model.symbol.DeviceType;
import cn.robotpen.model.symbol.RecordState;
import cn.robotpen.pen.IRemoteRobotService;
import cn.robotpen.pen.callback.OnUiCallback;
import cn.robotpen.pen.callback.RobotPenActivity;
import cn.robotpen.pen.model.RobotDevice;
import cn.robotpen.views.widget.WhiteBoardView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.smart.pen.core.model.FrameSizeObject;
import com.smart.pen.core.module.ImageRecordModule;
import com.smart.pen.core.symbol.RecordLevel;
import com.selnolin.audioandscreenlib.AudioAndScreenFactory;
import com.selnolin.audioandscreenlib.FileUtils;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.ui.mypaper.PictureActivity;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.telnenix.ggjz.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Serves as the pen UI callback, the whiteboard's settings provider and the recorder's frame
 * source all at once. Pen service events, canvas events and recording callbacks therefore all land
 * on this one instance and share its fields.
 */
public class GeneralNoteActivity extends RobotPenActivity implements
        OnUiCallback, WhiteBoardView.WhiteBoardInterface, ImageRecordModule.ImageRecordInterface {

    PDFView pdfview;
    ImageView recordBut, pauseBut;
    private Button btnQuestionPic;
    private Button btnQuestionContent;
    private  Button btnInsertPic;
    private Button btnAnswer;
    private Button btnMark;
    private Button btnShowPaper;
    private ProgressDialog mProgressDialog;
    TextView recordtime;
    private ImageButton backB, saveB;
    private ImageView imgPenColorBlack;
    private ImageView imgPenColorWhite;
    private ImageView imgPenColorRed;
    private ImageView imgPenColorYellow;
    private ImageView imgPenColorBlue;
    private ImageView imgPenColorGreen;
    private ImageView imgPenWeight, imgPenWeight0, imgPenWeight1, imgPenWeight2, imgPenWeight3;
    /**
     * Relative path of the paper PDF. It is appended to the resource root URL for the download and
     * reduced to a file name to find the local copy.
     */
    private String pdfFile = "";
    /**
     * True while the PDF view is visible. pdfIsOpen instead stays true once the paper has been
     * shown, so later toggles can show the old view before the reload finishes.
     */
    private boolean showPdf = false;
    private boolean pdfIsOpen = false;
    private boolean cleanScreen = false;
    /**
     * Last page reported by the PDF view. Reloads start from it, so hiding and showing the paper
     * returns to where the user was.
     */
    private int pdfPage = 1;
    /**
     * Image paths parsed from intent extras. A list with one entry inserts its image directly; a
     * list with several opens the picture chooser.
     */
    private ArrayList<String> resultFileList = new ArrayList<>();
    private ArrayList<String> answerFileList = new ArrayList<>();
    private ArrayList<String> markFileList = new ArrayList<>();
    private String questionContentFile = "";
    private String questionContent = "";
    private ImageView penStatusImg;
    private Handler mHandler = new Handler();
    /**
     * Current stroke width, one of 1, 2, 4 or 6 from penWeightMap, read by the canvas through
     * getPenWeight.
     */
    private float mPenWeight = 1;
    private int mPenColor = 0xFF000000;
    /**
     * Zero means pen mode. Any other value is the eraser width, with which the board erases
     * along incoming pen points.
     */
    private float mRubberStatus = 0;
    public static final String TAG = "shuju";
    public static final String PEN_CLEAN_SCREEN = "pen_clean_screen";
    public final static String PDF_FILE_BUNDLE = "pen_pdf_file";
    public final static String PEN_RESULT_FILE = "pen_result_file";
    public final static String PEN_ANSWER_FILE = "pen_answer_file";
    public final static String PEN_MARK_FILE = "pen_mark_file";
    public final static String PEN_QUESTION_FILE = "pen_question_file";
    public final static String PEN_QUESTION_CONTENT = "pen_question_content";
    /**
     * These four maps are keyed by view id, so one click case can look up the value and the icon
     * for whichever swatch was tapped. All four are filled in initData.
     */
    private HashMap<Integer, Float> penWeightMap = new HashMap<>();
    private HashMap<Integer, Integer> penWeightImgMap = new HashMap<>();
    private HashMap<Integer, Integer> penColorMap = new HashMap<>();
    private HashMap<Integer, Integer> penColorImgMap = new HashMap<>();
    /**
     * Set and cleared through startRecord(boolean). The back, save and picture-insert actions all
     * check it.
     */
    private boolean isRecording = false;
    private int mDisplayWidth, mDisplayHeight;
    /**
     * Record level handed to ImageRecordModule in initData; initWindows reads it back to pick the
     * zoom size.
     */
    private int Level = 12;
    private com.telnenix.ggjz.widget.pen.WhiteBoardView mPenCanvasView;
    private ImageRecordModule mImageRecordModule;
    /**
     * This formatter and mTimeShowDate are single instances, reused on every tick of
     * recordTimeChange.
     */
    private SimpleDateFormat mTimeShowformat = new SimpleDateFormat("HH:mm:ss");
    private Date mTimeShowDate = new Date();
    private RelativeLayout lineWindow;
    private ImageView imgPenColor;
    private ImageView imgPen;
    private ImageView imgRubber;
    private ImageView imgClean;
    private ImageView imgPhoto;
    private LinearLayout llPenWeight;
    private LinearLayout llPenColor;
    private LinearLayout photoMore;
    private ImageView photoBut;
    private ImageButton photoFitCenter;
    private ImageButton photoCenterCrop;
    private ImageButton photoRotate;
    private ImageButton photoDelTarget;
    /**
     * Holds the scene, window and zoom sizes that initWindows derives from the canvas and passes
     * to the recorder.
     */
    private FrameSizeObject mCanvasSizeObject = new FrameSizeObject();

    /**
     * Request codes for the gallery and the camera. PictureActivity results come back with the
     * literal code 1024.
     */
    private static final int SELECT_PICTURE = 1001;
    private static final int SELECT_CAMERA = 1002;
    public static final String TMP_CAMERA_IMAGE_NAME = "tmp_camera_img.jpg";

    /**
     * Pending picture to place on the canvas. Gallery, camera and download results set it, and
     * onEvent consumes it once on TRAILS_COMPLETE.
     */
    private Uri mInsertPhotoUri;


    /**
     * One listener serves every button on the screen and dispatches on view id. Ids without a
     * case, such as the pen status icon, do nothing.
     */
    private View.OnClickListener butClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backB:
                    // Leaving is refused while recording, so the video must be ended through
                    // endRecord first.
                    if (isRecording) {
                        Toast.makeText(GeneralNoteActivity.this, "请先停止录制", Toast.LENGTH_SHORT).show();
                    } else {
                        finish();
                    }
                    break;
                case R.id.btnInsertPic:
                    // An empty list does nothing. With more than one path, PictureActivity opens,
                    // and its choice returns through onActivityResult with code 1024.
                    if (resultFileList.size() != 0) {
                        if (resultFileList.size() > 1){
                            PictureActivity.actionStartForResult(GeneralNoteActivity.this, resultFileList, 1024);
                        }else {
                            insertImg(resultFileList.get(0));
                        }
                    }
                    break;
                case R.id.btnQuestionContentPic:
                    // The image is inserted only when CommonUtils.isImg accepts questionContent;
                    // otherwise the tap is ignored.
                    if (CommonUtils.isImg(questionContent)){
                        insertImg(questionContent);
                    }
                    break;
                case R.id.btnQuestionPic:
                    if (CommonUtils.isImg(questionContentFile)){
                        insertImg(questionContentFile);
                    }
                    break;
                case R.id.btnAnswer:
                    if (answerFileList.size() != 0) {
                        if (answerFileList.size() > 1){
                            PictureActivity.actionStartForResult(GeneralNoteActivity.this, answerFileList, 1024);
                        }else {
                            insertImg(answerFileList.get(0));
                        }
                    }
                    break;
                case R.id.btnMark:
                    if (markFileList.size() != 0) {
                        if (markFileList.size() > 1){
                            PictureActivity.actionStartForResult(GeneralNoteActivity.this, markFileList, 1024);
                        }else {
                            insertImg(markFileList.get(0));
                        }
                    }
                    break;
                // Returns to pen mode. The popups close, photo editing ends, and the eraser width
                // goes back to zero so pen points draw again.
                case R.id.imgPen:
                    imgPen.setImageResource(R.drawable.ic_pen_select);
                    imgRubber.setImageResource(R.drawable.ic_rubber);
                    llPenColor.setVisibility(View.GONE);
                    llPenWeight.setVisibility(View.GONE);
                    photoMore.setVisibility(View.GONE);
                    mPenCanvasView.startPhotoEdit(false);
                    mRubberStatus = 0;
                    break;
                case R.id.imgRubber:
                    imgPen.setImageResource(R.drawable.ic_pen);
                    imgRubber.setImageResource(R.drawable.ic_rubber_select);
                    // The eraser width is fixed when the eraser is chosen: weight 4 gives 60.
                    // Picking a new weight afterwards does not change it until the eraser is
                    // tapped again.
                    mRubberStatus = mPenWeight * 15;
                    llPenColor.setVisibility(View.GONE);
                    llPenWeight.setVisibility(View.GONE);
                    photoMore.setVisibility(View.GONE);
                    mPenCanvasView.startPhotoEdit(false);
                    break;
                case R.id.imgClean:
                    llPenColor.setVisibility(View.GONE);
                    llPenWeight.setVisibility(View.GONE);
                    photoMore.setVisibility(View.GONE);
                    mPenCanvasView.startPhotoEdit(false);
                    // The canvas is cleared only after the user confirms. setCancelable(false)
                    // keeps the dialog from closing by back or an outside tap.
                    AlertDialog.Builder builder  = new AlertDialog.Builder(GeneralNoteActivity.this) ;
                    builder.setMessage("确定要清屏吗？")  .setCancelable(false) .setPositiveButton("确定" , new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    mPenCanvasView.cleanScreen();
                                    dialog.dismiss();
                                }
                            })  .setNegativeButton("取消",  new  DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();

                    break;
                case R.id.imgPhoto:
                    // Pictures may be inserted when not recording, or while a recording is paused.
                    // pauseBut's tag is true only while paused.
                    if (isRecording && (pauseBut.getTag() == null || !(boolean) pauseBut.getTag())) {
                        Toast.makeText(GeneralNoteActivity.this, "请先暂停录制", Toast.LENGTH_SHORT).show();
                    } else {
                        llPenColor.setVisibility(View.GONE);
                        llPenWeight.setVisibility(View.GONE);
                        photoMore.setVisibility(View.GONE);
                        mPenCanvasView.startPhotoEdit(false);
                        // The gallery pick intent is built before the dialog, so the item callback
                        // can start it directly.
                        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        final String[] innerFrom = new String[]{"从图片中选择"};
                        new AlertDialog.Builder(GeneralNoteActivity.this)
                                .setTitle("插入图片")
                                .setItems(innerFrom, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intentTmp;
                                        switch (which) {
                                            case 0:
                                                startActivityForResult(intent, SELECT_PICTURE);
                                                break;
                                            case 1:
                                                // Creates the temp file in the buffer directory and
                                                // asks the capture app to write there.
                                                // onActivityResult rebuilds the same path for
                                                // SELECT_CAMERA.
                                                final String pathBuffer = FileUtils.getSavePath("buffer");
                                                String strRecord = pathBuffer + TMP_CAMERA_IMAGE_NAME;
                                                File outputImage = new File(strRecord);
                                                if(!outputImage.exists()) {
                                                    try{
                                                        outputImage.createNewFile();
                                                    } catch(IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                intentTmp = new Intent("android.media.action.IMAGE_CAPTURE");
                                                intentTmp.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
                                                startActivityForResult(intentTmp, SELECT_CAMERA);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }).show();
                    }

                    break;
                case R.id.photoBut:
                    photoClick();
                    break;
                case R.id.imgPenWeight:
                    // Toggles the width panel and closes the colour and photo panels, so only one
                    // popup is open at a time.
                    if (llPenWeight.getVisibility() == View.VISIBLE) {
                        llPenWeight.setVisibility(View.GONE);
                    } else {
                        llPenWeight.setVisibility(View.VISIBLE);
                    }
                    llPenColor.setVisibility(View.GONE);
                    photoMore.setVisibility(View.GONE);
                    mPenCanvasView.startPhotoEdit(false);
                    break;
                case R.id.imgPenColor:
                    // Toggles the colour panel, with the same rule of closing the other popups and
                    // leaving photo edit mode.
                    if (llPenColor.getVisibility() == View.VISIBLE) {
                        llPenColor.setVisibility(View.GONE);
                    } else {
                        llPenColor.setVisibility(View.VISIBLE);
                    }
                    llPenWeight.setVisibility(View.GONE);
                    photoMore.setVisibility(View.GONE);
                    mPenCanvasView.startPhotoEdit(false);
                    break;
                case R.id.recordBut:
                    // recordBut's tag is true while recording, so the same button both ends and
                    // starts. A null tag counts as not recording.
                    if (recordBut.getTag() != null && (boolean) recordBut.getTag()) {
                        endRecord();
                    } else {
                        startRecord();
                    }
                    break;
                case R.id.pauseBut:
                    // A pauseBut tag of true means paused, so a tap resumes. A null or false tag
                    // means running, so a tap pauses.
                    if (pauseBut.getTag() != null && (boolean) pauseBut.getTag()) {
                        continuetRecord();
                    } else {
                        pauseRecord();
                    }
                    break;
                case R.id.btnShowPaper:
                    tooglePaper();
                    break;
                case R.id.saveB:
                    if (isRecording) {
                        Toast.makeText(GeneralNoteActivity.this, "请先停止录制", Toast.LENGTH_SHORT).show();
                    } else {
                        // saveSnapshot runs before saveBlockSnapshot. The result file is handled
                        // only in the success callback, so the screen stays open if no callback
                        // arrives.
                        mPenCanvasView.saveSnapshot();
                        mPenCanvasView.saveBlockSnapshot(false, new com.telnenix.ggjz.widget.pen.WhiteBoardView.SaveBitmapCallback() {
                            @Override
                            public void saveSucc(String savePath) {

                                File origin =new File(savePath);
                                // The snapshot is moved to a fixed name in the store path. Any
                                // earlier file with that name is deleted first, so the rename has
                                // a free target.
                                String path = CommonUtils.getStorePath() + "/HandwrittenPicture.png";
                                File temp =new File(path);
                                if (temp.exists()){
                                    temp.delete();
                                }
                                origin.renameTo(temp);

                                // The path is broadcast to listeners and also returned as
                                // "file_path" in the result before the screen closes.
                                Intent intent = new Intent("com.muke.app.ACTION_CHOOSE_FILES");
                                intent.putExtra("path", path);
                                sendBroadcast(intent);

                                Intent data = new Intent();
                                data.putExtra("file_path", path);
                                GeneralNoteActivity.this.setResult(RESULT_OK, data);
                                GeneralNoteActivity.this.finish();
                            }
                        });
                    }

                    break;
                case R.id.imgPenWeight0:
                case R.id.imgPenWeight1:
                case R.id.imgPenWeight2:
                case R.id.imgPenWeight3:
                    // The weight and its icon come from the maps filled in initData, and the popup
                    // closes after the choice.
                    mPenWeight = penWeightMap.get(v.getId());
                    llPenWeight.setVisibility(View.GONE);
                    imgPenWeight.setImageResource(penWeightImgMap.get(v.getId()));
                    break;
                case R.id.imgPenColorBlack:
                case R.id.imgPenColorWhite:
                case R.id.imgPenColorRed:
                case R.id.imgPenColorYellow:
                case R.id.imgPenColorBlue:
                case R.id.imgPenColorGreen:
                    // Same lookup for colour. The values are ARGB ints, returned to the canvas
                    // through getPenColor.
                    mPenColor = penColorMap.get(v.getId());
                    llPenColor.setVisibility(View.GONE);
                    imgPenColor.setImageResource(penColorImgMap.get(v.getId()));
                    break;
                case R.id.photoFitCenter:
                    // These tool buttons act on the picture currently being edited in photo edit
                    // mode.
                    mPenCanvasView.setPhotoScaleType(ImageView.ScaleType.FIT_CENTER);
                    break;
                case R.id.photoCenterCrop:
                    mPenCanvasView.setPhotoScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                case R.id.photoRotate:
                    mPenCanvasView.currPhotoRotate90();
                    break;
                case R.id.photoDelTarget:
                    // Deleting the picture being edited needs confirmation; the null negative
                    // listener just closes the dialog.
                    new AlertDialog.Builder(GeneralNoteActivity.this).setTitle(R.string.title).setMessage(R.string.title_check_image_del_target).setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPenCanvasView.delCurrEditPhoto();
                        }
                    }).setNegativeButton(R.string.cancel,null).show();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Called by the recorder for each frame. It renders lineWindow into its drawing cache, copies
     * the pixels into dataBuffer and returns the byte count: 1000 x 600 at 4 bytes per pixel gives
     * 2,400,000. dataBuffer must hold at least that many bytes, or copyPixelsToBuffer throws. It
     * returns 0 when no cache could be built. The cache is disabled again afterwards, so each
     * frame is rendered fresh.
     */
    @Override
    public int fillImageBuffer(ByteBuffer dataBuffer) {
        lineWindow.setDrawingCacheEnabled(true);
        lineWindow.buildDrawingCache();
        Bitmap imageCache = lineWindow.getDrawingCache();
        int nReadSize = 0;
        if (null != imageCache) {
            nReadSize = imageCache.getByteCount();
            imageCache.copyPixelsToBuffer(dataBuffer);
        }
        lineWindow.setDrawingCacheEnabled(false);
        return nReadSize;
    }

    /**
     * Shows the elapsed recording time. With the GMT0 formatter, 3725 seconds becomes 01:02:05; HH
     * is the hour of day, so a length of 24 hours or more wraps round.
     */
    @Override
    public void recordTimeChange(final int nSecond) {
        mTimeShowDate.setTime(nSecond * 1000);
        String timeShow = mTimeShowformat.format(mTimeShowDate);
        recordtime.setText(timeShow);
    }

    /**
     * Encoder status from the recorder: 100 or more means the video is finished, 0 or less is an
     * error code, and values in between are progress.
     */
    @Override
    public void videoCodeState(int nErrorCode) {

        // Finished: the progress dialog closes and the user may rename the video before its path
        // is returned in the result.
        if (nErrorCode >= 100) {
            dismissProgressDialog();
            final String oldName = mImageRecordModule.getVideoName();
            final EditText edFileName = new EditText(this);
            edFileName.setText(oldName);
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("文件名");
            alert.setView(edFileName);
            alert.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String newName = edFileName.getText().toString();
                    String videoPath = FileUtils.getSavePath("video");
                    String newPath = videoPath + newName;
                    // The file is renamed only when the name changed. Either way newPath is
                    // returned, and it equals the old path when nothing was edited.
                    if (!newName.equals(oldName)) {
                        String oldPath = videoPath + oldName;
                        FileUtils.rename(oldPath, newPath);
                    }

                    Intent data = new Intent();
                    data.putExtra("file_path", newPath);
                    GeneralNoteActivity.this.setResult(RESULT_OK, data);
                    GeneralNoteActivity.this.finish();
                }
            });
            // Cancel keeps the screen open, with the video under its original name.
            alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alert.create().show();
        } else if (nErrorCode <= 0) {
            // On an error, a running recording is ended through endRecord before the code
            // is shown.
            if (isRecording) {
                endRecord();
            }
            Toast.makeText(this, "错误 " + nErrorCode, Toast.LENGTH_SHORT).show();
        } else {
            // The progress dialog is created on the first progress value and updated after that;
            // while recording, no dialog is shown.
            if (!isRecording) {
                String tips = String.format("进度 %s", Integer.toString(nErrorCode));

                if (mProgressDialog == null) {
                    mProgressDialog = ProgressDialog.show(this, "", tips, true);
                } else {
                    mProgressDialog.setMessage(tips);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window flag and the no-title feature are set before setContentView, as
        // requestWindowFeature must come before the content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_generalnote);

        // All inputs are read from the intent before initUI, which uses them to decide which
        // insert buttons are visible.
        pdfFile = getIntent().getStringExtra(PDF_FILE_BUNDLE);
        String resultFile = getIntent().getStringExtra(PEN_RESULT_FILE);
        resultFileList = CommonUtils.getImageList(resultFile);

        String answerFile = getIntent().getStringExtra(PEN_ANSWER_FILE);
        answerFileList = CommonUtils.getImageList(answerFile);

        String markFile = getIntent().getStringExtra(PEN_MARK_FILE);
        markFileList = CommonUtils.getImageList(markFile);

        questionContentFile = getIntent().getStringExtra(PEN_QUESTION_FILE);
        questionContent = getIntent().getStringExtra(PEN_QUESTION_CONTENT);

        // initData creates the recorder and fills the lookup maps, and initUI binds the views;
        // onResume and the pen callbacks later need both.
        initData();
        initUI();

        // 启动笔的Service
        getRobotPenService().startRobotPenService(GeneralNoteActivity.this, false);
        mPenCanvasView.setBgResource(R.color.white_color);
        AudioAndScreenFactory.getInstance().init();
    }

    /**
     * Failures while binding are printed and swallowed, so the screen still opens without a pen
     * service.
     */
    @Override
    public void bindRobotPenService() {
        try {
            super.bindRobotPenService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The canvas and recorder sizes are recomputed on every resume, then the draw area is
        // reset.
        initWindows();
        mPenCanvasView.initDrawArea();


    }

    /**
     * Sizes the recorder input from the canvas in steps. It sets a first fixed input size, takes
     * the scene size from the canvas view, derives the window size and passes that on, and finally
     * sets the zoom size from the record level. The log lines only report the results.
     */
    private void initWindows() {
        mCanvasSizeObject.initWindowSize();
        mImageRecordModule.setInputSize(1372, 720);
        mCanvasSizeObject.sceneWidth = mPenCanvasView.getWidth();
        mCanvasSizeObject.sceneHeight = mPenCanvasView.getHeight();
        mCanvasSizeObject.initWindowSize();
        mImageRecordModule.setInputSize(
                mCanvasSizeObject.windowWidth, mCanvasSizeObject.windowHeight);
        // The zoom step follows the record level set in initData, which is Level unless changed.
        int nLevel = mImageRecordModule.getRecordLevel();
        int nZoomSize = RecordLevel.getFrameProgressive(nLevel);
        mCanvasSizeObject.setWindowZoomSize(nZoomSize);
        Log.i(TAG, "sceneWidth:" + mCanvasSizeObject.sceneWidth + ",sceneHeight:" + mCanvasSizeObject.sceneHeight);
        Log.i(TAG, "DisplayWidth:" + mDisplayWidth + ",DisplayHeight:" + mDisplayHeight);
        Log.i(TAG, "windowWidth:" + mCanvasSizeObject.windowWidth + ",windowHeight:" + mCanvasSizeObject.windowHeight);
        Log.i(TAG, "zoomWidth:" + mCanvasSizeObject.zoomWidth + ",zoomHeight:" + mCanvasSizeObject.zoomHeight);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // dispose runs only once: the field is nulled afterwards, so a second pass skips it.
        super.onDestroy();
        if(mPenCanvasView != null)
        {
            mPenCanvasView.dispose();
            mPenCanvasView = null;
        }
    }

    // 笔服务连接成功的回调
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Once bound, this checks whether a pen is already connected, so the status icon is right
        // without waiting for a state change.
        super.onServiceConnected(name, service);
        checkDeviceConn();


    }

    /**
     * Shows the connected icon when the service already reports a device. A RemoteException is
     * printed and leaves the icon as it was. The draw area is reset in every case, even when there
     * is no binder.
     */
    public void checkDeviceConn() {
        IRemoteRobotService svrBinder = getPenServiceBinder();
        if (svrBinder != null) {
            try {
                RobotDevice dev = svrBinder.getConnectedDevice();
                if (dev != null) {
                    DeviceType.toDeviceType(dev.getDeviceVersion());
                    setPenStatus(true);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mPenCanvasView.initDrawArea();
    }

    /**
     * Fixed to P1 whichever device is sending points.
     */
    @Override
    public DeviceType getDeviceType() {
        // 获取当前画布的目前笔型的系列
        return DeviceType.P1;
    }

    @Override
    public float getPenWeight() {
        // 笔刷的宽度
        return mPenWeight;
    }

    @Override
    public int getPenColor() {
        // 笔刷的颜色
        return mPenColor;
    }

    /**
     * Non-zero means eraser mode; the value is the eraser width set in butClick.
     */
    @Override
    public float getIsRubber() {
        // 是否为橡皮擦
        return mRubberStatus;
    }

    /**
     * Pressure is reported as unsupported, so the canvas is told not to use the force values.
     */
    @Override
    public boolean getIsPressure() {
        // 是否支持压感
        return false;
    }

    @Override
    public boolean getIsHorizontal() {
        return true;
    }

    /**
     * User id and note key are constants, so every session uses the same note key and name.
     */
    @Override
    public long getCurrUserId() {
        // 当前用户的ID
        return 0;
    }

    @Override
    public String getNoteKey() {
        return "android_tmp";
    }

    @Override
    public String getNewNoteName() {
        return "笔记";
    }

    /**
     * Handles two canvas events and never consumes them. TRAILS_COMPLETE places the pending
     * picture, and BOARD_AREA_COMPLETE starts a new block on the canvas.
     */
    @Override
    public boolean onEvent(WhiteBoardView.BoardEvent boardEvent, Object eventData) {
        switch (boardEvent) {
            case TRAILS_COMPLETE:
                // The URI is copied and cleared before insertion, so each picture is placed only
                // once even if the event repeats. The picture goes into the canvas's current trail
                // block.
                if (mInsertPhotoUri != null) {
                    Uri tmpUri = mInsertPhotoUri;
                    mInsertPhotoUri = null;
                    String path = GeneralNoteActivity.getRealFilePath(GeneralNoteActivity.this, tmpUri);
                    mPenCanvasView.insertPhoto(path, mPenCanvasView.mTrailBlock, false);
                }
                break;
            case BOARD_AREA_COMPLETE:
                if (mPenCanvasView != null) {
                    mPenCanvasView.beginBlock();
                }
                break;
        }

        return false;
    }


    /**
     * Turns a picture URI into a filesystem path. A null scheme or a file URI gives its path, and
     * a content URI is looked up in the MediaStore DATA column. The result is null for a null URI,
     * any other scheme, a null cursor, an empty result or a missing column. The cursor is closed
     * after reading.
     */
    public static String getRealFilePath(final Context context, final Uri uri) {

        if (null == uri) return null;

        final String scheme = uri.getScheme();

        String data = null;

        if (scheme == null)
            data = uri.getPath();

        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {

            data = uri.getPath();

        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {

            Cursor cursor = context.getContentResolver()
                    .query(uri,
                            new String[]{ MediaStore.Images.ImageColumns.DATA },
                            null,
                            null,
                            null);

            if (null != cursor) {

                if (cursor.moveToFirst()) {

                    final int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1)
                        data = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public boolean onMessage(String messageType, Object messageData) {
        return false;
    }

    /**
     * State 0 shows the pen as disconnected and 6 as connected; any other state leaves the icon
     * unchanged.
     */
    @Override
    public void onStateChanged(int state, String deviceAddr) {
        // 配对设备的状态开关信息：0 断开，6 已连接
        switch (state) {
            case 0:
                setPenStatus(false);
                break;
            case 6:
                setPenStatus(true);
                break;
        }
    }

    @Override
    public void onPageInfoUpdated(String errMsg) {
    }

    @Override
    public void onPenServiceError(String errMsg) {
    }

    @Override
    public void onPageNumberAndCategory(int pageNumber, int category) {
    }

    @Override
    public void onPageInfo(int currentPage, int totalPage) {
    }

    // 书写点坐标的反馈
    @Override
    public void onPenPositionChanged(final int deviceType, final int x, final int y, final int force,
                                     final byte recordId) {
        super.onPenPositionChanged(deviceType, x, y, force, recordId);
        // The base class sees every point first. In eraser mode the board erases along the
        // points, as getIsRubber tells it.
        Log.e("test","坐标x: "+ x);
        DeviceType eDeviceType = DeviceType.toDeviceType(deviceType);
        mPenCanvasView.drawDevicePoint(eDeviceType, x, y, force, recordId);
    }

    @Override
    public void onSupportPenPressureCheck(final boolean isSupport) {
    }

    @Override
    public void onCheckPressureing() {
    }

    @Override
    public void onCheckPressurePen() {
    }

    @Override
    public void onCheckPressureFinish(final int totalForce) {
    }

    @Override
    public void onCheckModuleUpdate() {
    }

    @Override
    public void onCheckModuleUpdateFinish(byte[] modelData) {
    }

    /**
     * Connected shows the down icon and disables clicks on it. Disconnected shows the up icon and
     * makes it clickable, though butClick has no case for that id.
     */
    private void setPenStatus(boolean status) {
        if (status) {
            penStatusImg.setImageResource(R.drawable.pan_ic_down_new);
            penStatusImg.setClickable(false);
        } else {
            penStatusImg.setImageResource(R.drawable.pan_ic_up_new2);
            penStatusImg.setClickable(true);
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick leaves any earlier pending picture in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            // Clears the pending picture first, so a result without data does not reinsert an
            // older one.
            mInsertPhotoUri = null;
            switch(requestCode) {
                case SELECT_PICTURE:
                    if (data != null) {
                        mInsertPhotoUri = data.getData();
                    }
                    break;
                case SELECT_CAMERA:
                    // The camera wrote to the buffer file given in the capture intent, so its URI
                    // is rebuilt from that same path.
                    String strRecord = FileUtils.getSavePath("buffer") + TMP_CAMERA_IMAGE_NAME;
                    mInsertPhotoUri = Uri.fromFile(new File(strRecord));
                    break;
                case 1024:
                    if (data != null){
                        // PictureActivity returns the chosen image path under "bundle". It is
                        // downloaded and inserted the same way as a single-item list.
                        insertImg(data.getStringExtra("bundle"));
                    }
                    break;
            }
        }
    }

    /**
     * Fills the id lookup maps, makes sure the buffer and store directories exist, and reads the
     * screen size. It then creates the recorder, sets its photo and video directories and record
     * level, and calls init last, after every setter.
     */
    void initData() {
        penWeightMap.put(R.id.imgPenWeight0, (float) 1);
        penWeightMap.put(R.id.imgPenWeight1, (float) 2);
        penWeightMap.put(R.id.imgPenWeight2, (float) 4);
        penWeightMap.put(R.id.imgPenWeight3, (float) 6);
        penWeightImgMap.put(R.id.imgPenWeight0, (R.drawable.ic_weight_1));
        penWeightImgMap.put(R.id.imgPenWeight1, (R.drawable.ic_weight_2));
        penWeightImgMap.put(R.id.imgPenWeight2, (R.drawable.ic_weight_4));
        penWeightImgMap.put(R.id.imgPenWeight3, (R.drawable.ic_weight_6));
        penColorMap.put(R.id.imgPenColorBlack, 0xFF434343);
        penColorMap.put(R.id.imgPenColorWhite, 0xFFFFFFFF);
        penColorMap.put(R.id.imgPenColorRed, 0xFFFF5400);
        penColorMap.put(R.id.imgPenColorYellow, 0xFFFFDC4B);
        penColorMap.put(R.id.imgPenColorBlue, 0xFF4BB9FF);
        penColorMap.put(R.id.imgPenColorGreen, 0xFF71EB17);
        penColorImgMap.put(R.id.imgPenColorBlack, R.drawable.ic_pen_color_black);
        penColorImgMap.put(R.id.imgPenColorWhite, R.drawable.ic_pen_color_white);
        penColorImgMap.put(R.id.imgPenColorRed, R.drawable.ic_pen_color_red);
        penColorImgMap.put(R.id.imgPenColorYellow, R.drawable.ic_pen_color_yellow);
        penColorImgMap.put(R.id.imgPenColorBlue, R.drawable.ic_pen_color_blue);
        penColorImgMap.put(R.id.imgPenColorGreen, R.drawable.ic_pen_color_green);
        FileUtils.isDirectory("buffer");
        isDirectory(CommonUtils.getStorePath());
        // With GMT0, 0 seconds formats as 00:00:00 whatever the device time zone, so elapsed time
        // is not shifted by a local offset.
        mTimeShowformat.setTimeZone(TimeZone.getTimeZone("GMT0"));

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mDisplayWidth = metric.widthPixels;     // 屏幕宽度（像素）
        mDisplayHeight = metric.heightPixels;   // 屏幕高度（像素）
        int nLevel = Level;
        mImageRecordModule = new ImageRecordModule(this);
        mImageRecordModule.setSavePhotoDir(FileUtils.getSavePath("photo"));
        mImageRecordModule.setSaveVideoDir(FileUtils.getSavePath("video"));

        mImageRecordModule.setRecordLevel(nLevel);
        mImageRecordModule.init();

    }

    /**
     * Binds every view to butClick and sets up the canvas with the buffer directory for both data
     * and snapshots. It then shows each insert button only when its source is present.
     */
    void initUI() {
        recordtime = findViewById(R.id.recordtime);
        recordBut = findViewById(R.id.recordBut);
        recordBut.setOnClickListener(butClick);
        pauseBut = findViewById(R.id.pauseBut);
        pauseBut.setOnClickListener(butClick);
        lineWindow = findViewById(R.id.lineWindow);
        imgPen = findViewById(R.id.imgPen);
        imgPen.setImageResource(R.drawable.ic_pen_select);
        imgPen.setOnClickListener(butClick);
        imgPenWeight = findViewById(R.id.imgPenWeight);
        imgPenWeight.setOnClickListener(butClick);
        llPenWeight = findViewById(R.id.llPenWeight);
        imgPenWeight0 = findViewById(R.id.imgPenWeight0);
        imgPenWeight0.setOnClickListener(butClick);
        imgPenWeight1 = findViewById(R.id.imgPenWeight1);
        imgPenWeight1.setOnClickListener(butClick);
        imgPenWeight2 = findViewById(R.id.imgPenWeight2);
        imgPenWeight2.setOnClickListener(butClick);
        imgPenWeight3 = findViewById(R.id.imgPenWeight3);
        imgPenWeight3.setOnClickListener(butClick);
        imgPenColor = findViewById(R.id.imgPenColor);
        imgPenColor.setOnClickListener(butClick);
        llPenColor = findViewById(R.id.llPenColor);
        imgPenColorBlack = findViewById(R.id.imgPenColorBlack);
        imgPenColorBlack.setOnClickListener(butClick);
        imgPenColorWhite = findViewById(R.id.imgPenColorWhite);
        imgPenColorWhite.setOnClickListener(butClick);
        imgPenColorRed = findViewById(R.id.imgPenColorRed);
        imgPenColorRed.setOnClickListener(butClick);
        imgPenColorYellow = findViewById(R.id.imgPenColorYellow);
        imgPenColorYellow.setOnClickListener(butClick);
        imgPenColorBlue = findViewById(R.id.imgPenColorBlue);
        imgPenColorBlue.setOnClickListener(butClick);
        imgPenColorGreen = findViewById(R.id.imgPenColorGreen);
        imgPenColorGreen.setOnClickListener(butClick);
        photoBut = findViewById(R.id.photoBut);
        photoBut.setOnClickListener(butClick);
        photoMore = findViewById(R.id.photoMore);
        photoMore.setOnClickListener(butClick);
        photoFitCenter = findViewById(R.id.photoFitCenter);
        photoFitCenter.setOnClickListener(butClick);
        photoCenterCrop = findViewById(R.id.photoCenterCrop);
        photoCenterCrop.setOnClickListener(butClick);
        photoRotate = findViewById(R.id.photoRotate);
        photoRotate.setOnClickListener(butClick);
        photoDelTarget = findViewById(R.id.photoDelTarget);
        photoDelTarget.setOnClickListener(butClick);
        imgRubber = findViewById(R.id.imgRubber);
        imgRubber.setOnClickListener(butClick);
        imgClean = findViewById(R.id.imgClean);
        imgClean.setOnClickListener(butClick);
        imgPhoto = findViewById(R.id.imgPhoto);
        imgPhoto.setOnClickListener(butClick);
        penStatusImg = findViewById(R.id.penStatusImg);
        penStatusImg.setOnClickListener(butClick);
        backB = findViewById(R.id.backB);
        backB.setOnClickListener(butClick);
        saveB = findViewById(R.id.saveB);
        saveB.setOnClickListener(butClick);
        mPenCanvasView = findViewById(R.id.whiteBoardView);
        mPenCanvasView.setIsTouchWrite(false);
        mPenCanvasView.setDataSaveDir(FileUtils.getSavePath("buffer"));
        mPenCanvasView.setSaveSnapshotDir(FileUtils.getSavePath("buffer"));

        btnShowPaper = findViewById(R.id.btnShowPaper);
        btnShowPaper.setOnClickListener(butClick);

        btnInsertPic = findViewById(R.id.btnInsertPic);
        btnInsertPic.setOnClickListener(butClick);

        btnQuestionPic = findViewById(R.id.btnQuestionPic);
        btnQuestionPic.setOnClickListener(butClick);
        btnQuestionContent = findViewById(R.id.btnQuestionContentPic);
        btnQuestionContent.setOnClickListener(butClick);

        pdfview = findViewById(R.id.pdfview);

        btnAnswer = findViewById(R.id.btnAnswer);
        btnAnswer.setOnClickListener(butClick);

        btnMark = findViewById(R.id.btnMark);
        btnMark.setOnClickListener(butClick);

        // The paper button appears only when a PDF path was given; TextUtils.isEmpty treats null
        // as empty.
        if (TextUtils.isEmpty(pdfFile)){
            btnShowPaper.setVisibility(View.GONE);
        }else{
            btnShowPaper.setVisibility(View.VISIBLE);
        }

        // The question-picture button needs a non-empty path that CommonUtils.isImg accepts.
        if (TextUtils.isEmpty(questionContentFile) || !CommonUtils.isImg(questionContentFile)){
            btnQuestionPic.setVisibility(View.GONE);
        }else{
            btnQuestionPic.setVisibility(View.VISIBLE);
        }

        if (CommonUtils.isImg(questionContent)){
            btnQuestionContent.setVisibility(View.VISIBLE);
        }else{
            btnQuestionContent.setVisibility(View.GONE);
        }

        // Each list button is shown only when its list has at least one path, matching the size
        // checks in butClick.
        if (resultFileList.size() > 0){
            btnInsertPic.setVisibility(View.VISIBLE);
        }else{
            btnInsertPic.setVisibility(View.GONE);
        }

        if (answerFileList.size() > 0){
            btnAnswer.setVisibility(View.VISIBLE);
        }else{
            btnAnswer.setVisibility(View.GONE);
        }

        if (markFileList.size() > 0){
            btnMark.setVisibility(View.VISIBLE);
        }else{
            btnMark.setVisibility(View.GONE);
        }

    }

    /**
     * Toggles photo edit mode together with the photoMore tool panel, and always closes the width
     * and colour panels.
     */
    private void photoClick() {
        if (photoMore.getVisibility() == View.VISIBLE) {
            photoMore.setVisibility(View.GONE);
            mPenCanvasView.startPhotoEdit(false);
        } else {
            photoMore.setVisibility(View.VISIBLE);
            mPenCanvasView.startPhotoEdit(true);
            Toast.makeText(GeneralNoteActivity.this,R.string.title_photo_edit,Toast.LENGTH_SHORT).show();
        }
        llPenColor.setVisibility(View.GONE);
        llPenWeight.setVisibility(View.GONE);
    }

    /**
     * Downloads an image and queues it for insertion. Empty paths do nothing, and paths not
     * starting with "http" are prefixed with the resource root URL. After the download, the local
     * file is taken from the download directory under DownloadUtil.getFileName(imgPath).
     */
    private void insertImg(String imgPath){
        if(StringUtil.isEmpty(imgPath)){
            return;
        }
        String url = imgPath;
        if(!url.startsWith("http")){
            url = AppHttpClient.getResourceRootUrl() + imgPath;
        }

        DownloadUtil.download(GeneralNoteActivity.this, url, new DownloadUtil.OnDownloadSuccess() {

            @Override
            public void onSuccess() {
                //下载成功
                final String fileName = DownloadUtil.getFileName(imgPath);
                String filePath = CommonUtils.getDownloadPath();
                String finalPath = filePath + "/" + fileName;
                Log.e("path", finalPath);
                File sourceFile = new File(finalPath);
                // The screen is cleared before the new URI is set, so the picture replaces what
                // was drawn. initDrawArea then resets the canvas, and onEvent places the picture
                // on TRAILS_COMPLETE.
                mInsertPhotoUri = null;
                mPenCanvasView.cleanScreen();
                mInsertPhotoUri = Uri.fromFile(sourceFile);
                mPenCanvasView.initDrawArea();
            }
        });

    }

    /**
     * mkdirs creates any missing parents. The result tells whether the path is a directory
     * afterwards, and is also true when it already existed.
     */
    public boolean isDirectory(String strDir) {
        File dirFile = new File(strDir);
        dirFile.mkdirs();
        return dirFile.isDirectory();
    }

    /**
     * Dismisses the dialog only if it is showing, but always nulls the field, so the next progress
     * value creates a new dialog.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    /**
     * A visible paper is hidden. Otherwise the old view is shown at once if it was opened before,
     * and the PDF is downloaded again, reloaded and shown on success. With no PDF path, only a
     * toast appears.
     */
    private void tooglePaper() {
        if (this.showPdf) {
            hidePaperFile();
        } else {
            if (pdfIsOpen){
                showPaperFile();
            }
            if(!StringUtil.isEmpty(pdfFile)){
                String url = AppHttpClient.getResourceRootUrl() + pdfFile;
                DownloadUtil.download(GeneralNoteActivity.this, url, new DownloadUtil.OnDownloadSuccess() {

                    @Override
                    public void onSuccess() {
                        //下载成功
                        loadPdf();
                        showPaperFile();
                    }
                });
            }else{
                CommonUtils.showToast("暂无试卷");
            }

        }
    }

    private void hidePaperFile() {
        btnShowPaper.setText("显示试卷");
        pdfview.setVisibility(View.GONE);
        this.showPdf = false;
    }

    /**
     * Also marks the paper as opened, which lets later toggles show it before the download
     * completes.
     */
    private void showPaperFile() {
        btnShowPaper.setText("隐藏试卷");
        pdfview.setVisibility(View.VISIBLE);
        this.showPdf = true;
        pdfIsOpen = true;
    }


    /**
     * Opens the downloaded PDF from the download directory at the remembered page with swipe
     * enabled. It fits the width once on the first render and records page changes into pdfPage.
     */
    private void loadPdf(){
        if(!StringUtil.isEmpty(pdfFile)){
            String fileName = DownloadUtil.getFileName(pdfFile);
            String filePath = CommonUtils.getDownloadPath();
            String finalPath = filePath + "/" + fileName;

            pdfview.fromFile(new File(finalPath))
                    .defaultPage(pdfPage)
                    .enableSwipe(true)
                    .onRender(new OnRenderListener() {
                        @Override
                        public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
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


    /**
     * Maps a recording state to actions. START and END set isRecording and start or stop the
     * recorder, PAUSE and CONTINUE both toggle the recorder's pause flag, and ERROR or a failed
     * start returns false.
     */
    public boolean recordStateChange(RecordState state) {
        boolean result = true;
        switch (state) {
            case START: {
                isRecording = true;
                recordtime.setVisibility(View.VISIBLE);
                startRecord(isRecording);
                result = isRecording;

            }
            break;
            case END: {
                isRecording = false;
                recordtime.setVisibility(View.GONE);
                startRecord(isRecording);
            }
            break;
            case PAUSE: {
                changePauseState();
            }
            break;
            case CONTINUE: {
                changePauseState();
            }
            break;
            case ERROR: {
                result = false;
            }
            break;
        }
        return result;
    }

    /**
     * false stops the recorder. true sets the record size from the canvas, using 1000 for any side
     * not yet laid out, then starts recording. If either the size set or the start fails,
     * isRecording is cleared and a toast is shown.
     */
    private void startRecord(boolean isStart) {
        isRecording = isStart;
        Log.e("startRecord", "startRecord isStart : " + isStart);
        if (!isStart) {
            mImageRecordModule.endRecord();
        } else {
            boolean bRet = mImageRecordModule.setRecordSize(
                    mPenCanvasView.getWidth() > 0 ? mPenCanvasView.getWidth() : 1000,
                    mPenCanvasView.getHeight() > 0 ? mPenCanvasView.getHeight() : 1000,
                    1037,
                    720
            );
            if (!bRet || !mImageRecordModule.startRecord()) {
                isRecording = false;
                Toast.makeText(this, "录制开启失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Flips the recorder's flag rather than setting it, so PAUSE and CONTINUE act the same and
     * rely on the pause button calling them in turn.
     */
    private void changePauseState() {
        if (mImageRecordModule.getIsPause()) {
            mImageRecordModule.setIsPause(false);
        } else {
            mImageRecordModule.setIsPause(true);
        }
    }

    /**
     * These public entry points update the button tags and icons only after recordStateChange
     * returns true. butClick reads those tags to choose the next action.
     */
    public void startRecord() {
        boolean isStart = recordStateChange(RecordState.START);
        if (isStart) {
            recordBut.setTag(true);
            recordBut.setImageResource(R.drawable.ic_record_end);
            pauseBut.setVisibility(View.VISIBLE);
        }
    }

    public void endRecord() {
        boolean isEnd = recordStateChange(RecordState.END);
        if (isEnd) {
            // Ending clears the record tag and hides the pause button. pauseBut's tag and the
            // recorder's pause flag are reset to running.
            recordBut.setTag(false);
            recordBut.setImageResource(R.drawable.ic_record_start);
            pauseBut.setVisibility(View.GONE);
            pauseBut.setTag(false);
            pauseBut.setImageResource(R.drawable.ic_record_pause);
            mImageRecordModule.setIsPause(false);
        }
    }

    public void pauseRecord() {
        boolean isPause = recordStateChange(RecordState.PAUSE);
        if (isPause) {
            // A true tag marks the paused state; butClick and the picture-insert check both read
            // it.
            pauseBut.setTag(true);
            pauseBut.setImageResource(R.drawable.ic_record_continue);
        }
    }

    public void continuetRecord() {
        boolean isContinuet = recordStateChange(RecordState.CONTINUE);
        if (isContinuet) {
            pauseBut.setTag(false);
            pauseBut.setImageResource(R.drawable.ic_record_pause);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen only when not recording, and false is returned in both cases.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (isRecording) {
                Toast.makeText(this, "请先停止录制", Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
        }
        return false;
    }

}
