/*
 * Hosts a handwriting screen. Pen samples arrive through the IBleUsbDataReturnInterface callbacks
 * and are drawn onto mPenCanvasView, while onClick switches pen, eraser, width and colour, inserts
 * downloaded or gallery images as the canvas background, and shows or hides a PDF paper. The
 * intent extras read in initView decide which insert buttons appear. ImageRecordModule records the
 * screen by pulling frames of lineWindow through fillImageBuffer and reporting back through
 * recordTimeChange and videoCodeState. The record and pause buttons keep their on/off state in
 * view tags, and isRecording blocks leaving, saving and photo insertion during a recording.
 * Connection state and device ranges live in static fields, and connection or screen-size
 * callbacks hand their UI work to mHandler.
 */
package com.telnenix.ggjz.ui.pen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.robotpen.model.symbol.RecordState;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.galvirio.PaintStacks;
import com.galvirio.UgeeCustomFactory;
import com.smart.pen.core.model.FrameSizeObject;
import com.smart.pen.core.module.ImageRecordModule;
import com.smart.pen.core.symbol.RecordLevel;
import com.selnolin.audioandscreenlib.AudioAndScreenFactory;
import com.selnolin.audioandscreenlib.FileUtils;
import com.selnolin.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.ui.mypaper.PictureActivity;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.telnenix.ggjz.utils.StringUtil;
import com.telnenix.ggjz.widget.pen.LcqDesignView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * 优博
 */
public class UgeeNoteActivity extends BaseActivity implements IBleUsbDataReturnInterface, ImageRecordModule.ImageRecordInterface, SeekBar.OnSeekBarChangeListener {
    /**
     * Log tag used by the size lines that initWindows writes.
     */
    public static final String TAG = "shuju";

    @Bind(R.id.imgPen)
    ImageView imgPen;
    @Bind(R.id.imgRubber)
    ImageView imgRubber;
    @Bind(R.id.imgPenWeight)
    ImageView imgPenWeight;
    @Bind(R.id.llPenWeight)
    LinearLayout llPenWeight;
    @Bind(R.id.imgPenColor)
    ImageView imgPenColor;
    @Bind(R.id.llPenColor)
    LinearLayout llPenColor;
    @Bind(R.id.photoMore)
    LinearLayout photoMore;


    @Bind(R.id.penStatusImg)
    ImageView penStatusImg;

    @Bind(R.id.btnShowPaper)
    Button btnShowPaper;
    @Bind(R.id.btnQuestionPic)
    Button btnQuestionPic;
    @Bind(R.id.btnQuestionContentPic)
    Button btnQuestionContentPic;
    @Bind(R.id.btnInsertPic)
    Button btnInsertPic;
    @Bind(R.id.btnAnswer)
    Button btnAnswer;
    @Bind(R.id.btnMark)
    Button btnMark;

    /**
     * Container whose drawing cache fillImageBuffer copies into each recorded frame, so whatever
     * it draws is what the video shows.
     */
    @Bind(R.id.lineWindow)
    RelativeLayout lineWindow;
    @Bind(R.id.lcqDesignView)
    LcqDesignView mPenCanvasView;

    @Bind(R.id.pdfview)
    PDFView pdfview;

    @Bind(R.id.recordtime)
    TextView recordtime;
    @Bind(R.id.recordBut)
    ImageView recordBut;
    @Bind(R.id.pauseBut)
    ImageView pauseBut;

    /**
     * Panel holding the eraser size seek bar; setRubberModel shows it on every second tap of the
     * rubber button.
     */
    @Bind(R.id.llPenRubber)    //橡皮大小
            LinearLayout llPenRubber;
    @Bind(R.id.rubberSize)
    TextView rubberSize;
    @Bind(R.id.rubberSeekBar)
    SeekBar rubberSeekBar;


    //常量
    public final static String TMP_CAMERA_IMAGE_NAME = "tmp_camera_img.jpg";
    /**
     * Intent extra keys read once in initView; the values decide which insert buttons are visible
     * and what each one loads.
     */
    public static final String PDF_FILE_BUNDLE = "pen_pdf_file";
    public static final String PEN_RESULT_FILE = "pen_result_file";
    public static final String PEN_ANSWER_FILE = "pen_answer_file";
    public static final String PEN_MARK_FILE = "pen_mark_file";
    public static final String PEN_QUESTION_FILE = "pen_question_file";    //试题中 图片地址
    public static final String PEN_QUESTION_CONTENT = "pen_question_content"; //试题内容,可能是文字，有可能是图片
    /**
     * pdfFile is a path appended to AppHttpClient.getResourceRootUrl() in tooglePaper.
     * questionContent may hold plain text, so it is used only when CommonUtils.isImg accepts it.
     */
    private String pdfFile = "",
            questionContentFile = "",
            questionContent = "";
    /**
     * showPdf mirrors whether pdfview is visible. pdfIsOpen turns true on the first showPaperFile,
     * and nothing in this class sets it back to false.
     */
    private boolean showPdf = false, pdfIsOpen = false;
    /**
     * Last page reported by onPageChanged; loadPdf reuses it as the default page and the page to
     * fit, so reloading the paper returns to where the user was.
     */
    private int pdfPage = 1;
    /**
     * Parsed by CommonUtils.getImageList. An empty list hides its button, exactly one entry is
     * inserted directly, and more than one opens PictureActivity for a choice.
     */
    private ArrayList<String> resultFileList = new ArrayList<>(), markFileList = new ArrayList<>(), answerFileList = new ArrayList<>();
    /**
     * Lookup tables keyed by view id, filled in initView: stroke width, the icon shown on
     * imgPenWeight, ARGB paint colour, and the icon shown on imgPenColor. onClick unboxes their
     * values, so every bound weight or colour id needs an entry.
     */
    private HashMap<Integer, Integer> penWeightMap = new HashMap<>(),
            penWeightImgMap = new HashMap<>(),
            penColorMap = new HashMap<>(),
            penColorImgMap = new HashMap<>();

    /**
     * Eraser width passed to setPaintEraser; the seek bar sets it to progress + 10, so slider
     * values start at 10.
     */
    private int eraserSize = 20; //橡皮大小
    /**
     * Device coordinate and pressure ranges handed to the canvas. They are static, so values set
     * by onGetBleUsbScreenMax outlive this activity instance and are reused by the next initView.
     */
    private static int dMaxX = 16000,
            dMaxY = 12000,
            dMaxPressure = 2047;

    /**
     * Progress dialog created by setDialogInitShow before each connect and passed to
     * UgeeCustomFactory.connect; message 1 on mHandler dismisses it.
     */
    private ProgressDialog dialog;

    /**
     * Static connection state: connectFlag turns true on state 0 and false on state -4, and
     * onResume and onPause read it to reconnect or close USB. connectNum grows by one per
     * successful connect and is reset to -1 on state -3.
     */
    public static boolean connectFlag = false;
    public static int connectNum = -1;

    /**
     * Shows encoding progress in videoCodeState; dismissProgressDialog nulls it so the next
     * encoding creates a new one.
     */
    private ProgressDialog mProgressDialog;
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_ugeenote;
    }


    /**
     * 优博
     */
    private boolean isRecording = false;
    /**
     * Recording level handed to ImageRecordModule in initView; initWindows reads it back and turns
     * it into a zoom factor with RecordLevel.getFrameProgressive.
     */
    private int Level = 12;
    /**
     * Formats elapsed seconds as HH:mm:ss; initView pins its time zone to GMT so an elapsed time
     * is not shifted by the local offset.
     */
    private SimpleDateFormat mTimeShowformat = new SimpleDateFormat("HH:mm:ss");
    private Date mTimeShowDate = new Date();

    private ImageRecordModule mImageRecordModule;


    /**
     * Keeps the screen on for the whole session so the display does not sleep while the user
     * writes with the pen or a recording runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature only takes effect before the content view is set, which is why it
        // runs ahead of super.onCreate.
        super.onCreate(savedInstanceState);

        //使用第三方 获取录制信息
        AudioAndScreenFactory.getInstance().init();


    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        // With GMT and a Date built from milliseconds, 75 seconds formats as 00:01:15 rather than
        // adding the device's zone offset.
        mTimeShowformat.setTimeZone(TimeZone.getTimeZone("GMT0"));
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        // Stored for the logs in initWindows; no size calculation here uses them.
        mDisplayWidth = metric.widthPixels;  // 屏幕宽度（像素）
        mDisplayHeight = metric.heightPixels;  // 屏幕高度（像素）
        // Photo and video directories and the level are set before init(), and initWindows later
        // reads the level back from the module.
        int level = Level;

        mImageRecordModule = new ImageRecordModule(this);
        mImageRecordModule.setSavePhotoDir(FileUtils.getSavePath("photo")); //设置保存图片的地址
        mImageRecordModule.setSaveVideoDir(FileUtils.getSavePath("video"));//设置保存视频的地址
        mImageRecordModule.setRecordLevel(level);
        mImageRecordModule.init();


        // Missing extras come back as null; TextUtils.isEmpty treats null as empty, so a missing
        // PDF simply hides btnShowPaper.
        pdfFile = getIntent().getStringExtra(PDF_FILE_BUNDLE);
        String resultFile = getIntent().getStringExtra(PEN_RESULT_FILE);
        resultFileList = CommonUtils.getImageList(resultFile);
        String answerFile = getIntent().getStringExtra(PEN_ANSWER_FILE);
        answerFileList = CommonUtils.getImageList(answerFile);
        String markFile = getIntent().getStringExtra(PEN_MARK_FILE);
        markFileList = CommonUtils.getImageList(markFile);
        questionContentFile = getIntent().getStringExtra(PEN_QUESTION_FILE);
        questionContent = getIntent().getStringExtra(PEN_QUESTION_CONTENT);
        //buffer
        FileUtils.isDirectory("buffer");
        isDirectory(CommonUtils.getStorePath());

        // Button to stroke width: weight0 to weight3 give widths 1, 2, 4 and 6.
        penWeightMap.put(R.id.imgPenWeight0, 1);
        penWeightMap.put(R.id.imgPenWeight1, 2);
        penWeightMap.put(R.id.imgPenWeight2, 4);
        penWeightMap.put(R.id.imgPenWeight3, 6);
        penWeightImgMap.put(R.id.imgPenWeight0, R.drawable.ic_weight_1);
        penWeightImgMap.put(R.id.imgPenWeight1, R.drawable.ic_weight_2);
        penWeightImgMap.put(R.id.imgPenWeight2, R.drawable.ic_weight_4);
        penWeightImgMap.put(R.id.imgPenWeight3, R.drawable.ic_weight_6);
        // Each colour is ORed with 0xff000000 to force full alpha; these values already start with
        // ff, so for example 0xff434343 stays 0xff434343.
        penColorMap.put(R.id.imgPenColorBlack, 0xff434343 | 0xff000000);
        penColorMap.put(R.id.imgPenColorRed, 0xffff5400 | 0xff000000);
        penColorMap.put(R.id.imgPenColorYellow, 0xffffdc4b | 0xff000000);
        penColorMap.put(R.id.imgPenColorBlue, 0xff4bb9ff | 0xff000000);
        penColorMap.put(R.id.imgPenColorGreen, 0xff71eb17 | 0xff000000);
        penColorImgMap.put(R.id.imgPenColorBlack, R.drawable.ic_pen_color_black);
        penColorImgMap.put(R.id.imgPenColorRed, R.drawable.ic_pen_color_red);
        penColorImgMap.put(R.id.imgPenColorYellow, R.drawable.ic_pen_color_yellow);
        penColorImgMap.put(R.id.imgPenColorBlue, R.drawable.ic_pen_color_blue);
        penColorImgMap.put(R.id.imgPenColorGreen, R.drawable.ic_pen_color_green);
        // Each insert button is shown only when its source exists: a PDF path, an image question
        // file, image-type question content, or a non-empty list.
        if (TextUtils.isEmpty(pdfFile)) {
            btnShowPaper.setVisibility(View.GONE);
        } else {
            btnShowPaper.setVisibility(View.VISIBLE);

        }
        if (!TextUtils.isEmpty(questionContentFile) && CommonUtils.isImg(questionContentFile)) {
            btnQuestionPic.setVisibility(View.VISIBLE);

        } else {
            btnQuestionPic.setVisibility(View.GONE);
        }
        //题目内容中
        if (CommonUtils.isImg(questionContent)) {
            btnQuestionContentPic.setVisibility(View.VISIBLE);
        } else {
            btnQuestionContentPic.setVisibility(View.GONE);
        }
        //是否有插入图片内容显示
        if (resultFileList.size() > 0) {
            btnInsertPic.setVisibility(View.VISIBLE);

        } else {
            btnInsertPic.setVisibility(View.GONE);
        }
        if (answerFileList.size() > 0) {
            btnAnswer.setVisibility(View.VISIBLE);

        } else {
            btnAnswer.setVisibility(View.GONE);

        }
        if (markFileList.size() > 0) {
            btnMark.setVisibility(View.VISIBLE);

        } else {
            btnMark.setVisibility(View.GONE);

        }
        // Starts in pen mode with black and width 1, matching the selected pen icon, and gives the
        // canvas the current device ranges so pen coordinates scale to it.
        imgPen.setImageResource(R.drawable.ic_pen_select);
        mPenCanvasView.setMaxXY(dMaxX, dMaxY, dMaxPressure);
        mPenCanvasView.setBackgroundColor(getResources().getColor(R.color.white_color));
        mPenCanvasView.setPaintColor(penColorMap.get(R.id.imgPenColorBlack));
        mPenCanvasView.setPaintWidth(penWeightMap.get(R.id.imgPenWeight0));
        // 监听
        rubberSeekBar.setOnSeekBarChangeListener(this);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Recomputes the recording sizes on every resume, since the canvas size may have changed. If a
     * pen was connected, it disconnects and connects again with a fresh dialog, because onPause
     * closed the USB link.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initWindows();
        if (connectFlag) {
            //断开连接
            UgeeCustomFactory.getInstance().disConnect();
            setDialogInitShow();
            UgeeCustomFactory.getInstance().connect(this, this, dialog);
        }

    }

    /**
     * 优博录制
     */
    private void initWindows() {
        mCanvasSizeObject.initWindowSize();
        mImageRecordModule.setInputSize(1372, 720);

        mCanvasSizeObject.sceneWidth = mPenCanvasView.getWidth();
        mCanvasSizeObject.sceneHeight = mPenCanvasView.getHeight();
        mCanvasSizeObject.initWindowSize();
        mImageRecordModule.setInputSize(mCanvasSizeObject.windowWidth,mCanvasSizeObject.windowHeight);
        int level = mImageRecordModule.getRecordLevel();
        mCanvasSizeObject.setWindowZoomSize(RecordLevel.getFrameProgressive(level));
        Log.i(TAG, "sceneWidth:" + mCanvasSizeObject.sceneWidth + ",sceneHeight:" + mCanvasSizeObject.sceneHeight);
        Log.i(TAG, "DisplayWidth:" + mDisplayWidth + ",DisplayHeight:" + mDisplayHeight);
        Log.i(TAG, "windowWidth:" + mCanvasSizeObject.windowWidth + ",windowHeight:" + mCanvasSizeObject.windowHeight);
        Log.i(TAG, "zoomWidth:" + mCanvasSizeObject.zoomWidth + ",zoomHeight:" + mCanvasSizeObject.zoomHeight);
    }


    /**
     * Screen size in pixels from initView, used only in logs.
     */
    private int mDisplayWidth, mDisplayHeight;

    /**
     * Frame geometry shared by the initWindows steps: scene size in, window and zoom sizes out.
     */
    private FrameSizeObject mCanvasSizeObject = new FrameSizeObject();


    /**
     * 初始化画布
     */
    private void initCanvas() {
        if (mPenCanvasView.createCanvas != null) {
            mPenCanvasView.initBackgroundBitmap();
            //填充画布
            PaintStacks.getInstance().drawCanvasAsIdPath(mPenCanvasView.createCanvas, 5);
            //重新绘制
            mPenCanvasView.invalidate();
        }

    }

    /**
     * Releases the USB link while paused if a pen was connected; onResume reconnects it.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (connectFlag) {
            UgeeCustomFactory.getInstance().closeSdkUsb();
        }


    }


    /**
     * Removing pending messages keeps queued messages 1 and 2 from touching the canvas or icons
     * after dispose.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPenCanvasView != null) {
            mPenCanvasView.dispose();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 原文件路径
     *
     * @param context
     * @param contentUri
     * @return
     */
    public static String getRealFilePath(final Context context, final Uri contentUri) {
        if (null == contentUri) return null;
        String result = null;
        final String scheme = contentUri.getScheme();
        if (scheme == null)
            result = contentUri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            result = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        result = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return result;
    }


    /**
     * true shows the pen-down (connected) icon, false the pen-up one; driven by connectFlag
     * through message 1.
     */
    private void setPenStatus(boolean flag) {
        if (flag) {
            penStatusImg.setImageResource(R.drawable.pan_ic_down_new);
        } else {
            penStatusImg.setImageResource(R.drawable.pan_ic_up_new1);
        }
    }

    /**
     * Only RESULT_OK is handled. 1024 is PictureActivity returning the chosen image under
     * "bundle"; 1001 is the gallery pick started from imgPhoto.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1024:  //预览图片完成，插入
                    if (data != null) {
                        String url = data.getStringExtra("bundle");
                        insertImg(url);
                    }
                    break;
                case 1001://相册
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        Bitmap bitmap = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Two-pass decode: first bounds only, then inSampleSize set to the integer
                        // part of the larger image-to-canvas ratio, at least 1. A 4000x3000 image
                        // on a 1000x800 canvas gives sw 4.0 and sh 3.75, so inSampleSize is 4 and
                        // the bitmap decodes at about 1000x750.
                        options.inJustDecodeBounds = true;
                        try {
                            // A null descriptor is only logged and leaves bitmap null.
                            AssetFileDescriptor fileDescriptor = getContentResolver().openAssetFileDescriptor(selectedImage, "r");
                            if (fileDescriptor != null) {
                                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
                                int inSampleSize = 1;
                                float sw = options.outWidth * 1.0f / mPenCanvasView.canvasWidth;
                                float sh = options.outHeight * 1.0f / mPenCanvasView.canvasHeight;
                                if (sw > sh) inSampleSize = (int) sw;
                                else inSampleSize = (int) sh;
                                if (inSampleSize < 1) inSampleSize = 1;
                                options.inJustDecodeBounds = false;
                                options.inSampleSize = inSampleSize;
                                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
                                try {
                                    fileDescriptor.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.e("image", "fileDescriptor : " + null);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        mPenCanvasView.setBackgroundBitmap(bitmap);
                        // A fresh ProgressDialog is prepared for the next connect call.
                        setDialogInitShow();
                    }
                    break;
            }
        }
    }

    /**
     * Single dispatcher for every bound button; each case first closes the popups that would cover
     * the canvas.
     */
    @OnClick({R.id.backB, R.id.btnInsertPic, R.id.btnQuestionContentPic,
            R.id.btnQuestionPic, R.id.btnAnswer, R.id.btnMark, R.id.imgPen,
            R.id.imgRubber, R.id.imgClean, R.id.imgPhoto, R.id.saveB,
            R.id.imgPenWeight, R.id.imgPenColor, R.id.recordBut,
            R.id.pauseBut, R.id.btnShowPaper, R.id.imgPenWeight0,
            R.id.imgPenWeight1, R.id.imgPenWeight2, R.id.imgPenWeight3,
            R.id.imgPenColorBlack, R.id.imgPenColorRed,
            R.id.imgPenColorYellow, R.id.imgPenColorBlue,
            R.id.imgPenColorGreen, R.id.penStatusImg})
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving is refused while recording; otherwise the USB link is closed before
            // finishing.
            case R.id.backB:
                //判断时候还在录制中
                if (isRecording) {
                    Toast.makeText(this, "请先停止录制", Toast.LENGTH_SHORT).show();
                } else {
                    UgeeCustomFactory.getInstance().closeSdkUsb();
                    finish();
                }

                break;
            // One file is inserted straight away; several open PictureActivity with request 1024,
            // and the chosen one comes back through onActivityResult.
            case R.id.btnInsertPic://插入图片
                if (resultFileList.size() != 0) {

                    if (resultFileList.size() > 1)
                        PictureActivity.actionStartForResult(UgeeNoteActivity.this, resultFileList, 1024);
                    else
                        insertImg(resultFileList.get(0));
                }
                break;
            case R.id.btnQuestionContentPic://题目的内容
                if (CommonUtils.isImg(questionContent)) {
                    insertImg(questionContent);
                }
                break;
            case R.id.btnQuestionPic://试题中的图片
                if (CommonUtils.isImg(questionContentFile)) {
                    insertImg(questionContentFile);
                }
                break;

            case R.id.btnAnswer://答案
                if (answerFileList.size() != 0) {
                    if (answerFileList.size() > 1)
                        PictureActivity.actionStartForResult(UgeeNoteActivity.this, answerFileList, 1024);
                    else
                        insertImg(answerFileList.get(0));
                }

                break;
            case R.id.btnMark://批改结果
                if (markFileList.size() != 0) {
                    if (markFileList.size() > 1)
                        PictureActivity.actionStartForResult(UgeeNoteActivity.this, markFileList, 1024);
                    else
                        insertImg(markFileList.get(0));
                }
                break;
            // Pen and rubber both close the colour, weight and photo panels so only one popup is
            // open at a time.
            case R.id.imgPen:
                setRubberModel(false);
                llPenColor.setVisibility(View.GONE);
                llPenWeight.setVisibility(View.GONE);
                photoMore.setVisibility(View.GONE);
                break;
            case R.id.imgRubber:
                setRubberModel(true);
                llPenColor.setVisibility(View.GONE);
                llPenWeight.setVisibility(View.GONE);
                photoMore.setVisibility(View.GONE);

                break;
            case R.id.imgClean:

                llPenColor.setVisibility(View.GONE);
                llPenWeight.setVisibility(View.GONE);
                photoMore.setVisibility(View.GONE);
                setRubberModel(false);

                // The dialog cannot be cancelled, so the user must confirm or cancel; confirming
                // also leaves eraser mode before clearing the strokes.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定要清屏吗？")
                        .setCancelable(false)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        setRubberModel(false);
                                        mPenCanvasView.clearCanvas();
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.dismiss();
                                    }
                                });
                final AlertDialog alert = builder.create();
                alert.show();
                break;
            case R.id.imgPhoto:
                //判断时候还在录制中
                if (isRecording && (pauseBut.getTag() == null || !(Boolean) pauseBut.getTag())) {
                    Toast.makeText(this, "请先暂停录制", Toast.LENGTH_SHORT).show();
                } else {
                    llPenColor.setVisibility(View.GONE);
                    llPenWeight.setVisibility(View.GONE);
                    photoMore.setVisibility(View.GONE);

                    // Picks from external images; the result arrives in onActivityResult as
                    // request 1001. The list has a single entry, so only which == 0 is handled.
                    final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    final String[] innerFrom = {"从图片中选择"};
                    new AlertDialog.Builder(UgeeNoteActivity.this).setTitle("插入图片").setItems(innerFrom, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:// 图片
                                    startActivityForResult(intent, 1001);
                                    break;
                            }
                        }
                    }).show();
                }
                break;
            // Toggles the weight panel, closes the others and returns to pen mode so the next
            // stroke uses the pen.
            case R.id.imgPenWeight:
                if (llPenWeight.getVisibility() == View.VISIBLE) llPenWeight.setVisibility(View.GONE);
                else llPenWeight.setVisibility(View.VISIBLE);
                llPenColor.setVisibility(View.GONE);
                photoMore.setVisibility(View.GONE);
                setRubberModel(false);
                break;
            case R.id.imgPenColor:
                if (llPenColor.getVisibility() == View.VISIBLE) llPenColor.setVisibility(View.GONE);
                else llPenColor.setVisibility(View.VISIBLE);
                llPenWeight.setVisibility(View.GONE);
                photoMore.setVisibility(View.GONE);
                setRubberModel(false);
                break;
            case R.id.recordBut://录制
                // The record button's tag holds whether recording is on; a null tag on first use
                // counts as off and starts recording.
                if (recordBut.getTag() != null && (boolean) recordBut.getTag()) {
                    endRecord();
                } else {

                    startRecord();
                }
                break;
            case R.id.pauseBut://暂停录制
                // The pause button's tag holds whether recording is paused; a null tag counts as
                // running.
                if (pauseBut.getTag() != null && (boolean) pauseBut.getTag()) {
                    continuetRecord();
                } else {
                    pauseRecord();
                }
                break;
            case R.id.btnShowPaper://显示pdf
                tooglePaper();
                break;
            case R.id.saveB://保存
                //判断时候还在录制中
                if (isRecording) {
                    Toast.makeText(this, "请先停止录制", Toast.LENGTH_SHORT).show();
                } else {
                    // Always the same file name in the store folder, so each save replaces the
                    // previous picture. On success the path goes back under "file_path" and the
                    // USB link closes; on failure a toast shows and the screen stays.
                    final String path = CommonUtils.getStorePath() + "/HandwrittenPicture.png";
                    mPenCanvasView.saveBitmap(path, new LcqDesignView.ISaveBitmapListener() {
                        @Override
                        public void onSuccess() {
                            Intent intent = new Intent();
                            intent.putExtra("file_path", path);
                            setResult(RESULT_OK, intent);
                            UgeeCustomFactory.getInstance().closeSdkUsb();
                            finish();
                        }

                        @Override
                        public void onError() {
                            CommonUtils.showToast("保存图片失败");
                        }
                    });

                }
                break;
            case R.id.imgPenWeight0:
            case R.id.imgPenWeight1:
            case R.id.imgPenWeight2:
            case R.id.imgPenWeight3:
                // Applies the width or colour for the tapped id, closes its panel and mirrors the
                // choice on the toolbar icon.
                mPenCanvasView.setPaintWidth(penWeightMap.get(v.getId()));
                llPenWeight.setVisibility(View.GONE);
                imgPenWeight.setImageResource(penWeightImgMap.get(v.getId()));
                break;
            case R.id.imgPenColorBlack:
            case R.id.imgPenColorRed:
            case R.id.imgPenColorYellow:
            case R.id.imgPenColorBlue:
            case R.id.imgPenColorGreen:
                mPenCanvasView.setPaintColor(penColorMap.get(v.getId()));
                llPenColor.setVisibility(View.GONE);
                imgPenColor.setImageResource(penColorImgMap.get(v.getId()));
                break;
            case R.id.penStatusImg:

                // Tapping the status icon forces a reconnect; the outcome arrives through
                // onGetBleUsbConnectType.
                UgeeCustomFactory.getInstance().disConnect();
                setDialogInitShow();
                UgeeCustomFactory.getInstance().connect(UgeeNoteActivity.this, this, dialog);

                break;

        }
    }


    /**
     * Eraser on: selects the rubber icons and flips imgRubber's tag. A null or false tag becomes
     * true and hides the size panel, a true tag becomes false and shows it, so the panel appears
     * on every second consecutive tap. Pen mode resets the tag to false and hides the panel.
     */
    private void setRubberModel(boolean isOn) {
        if (isOn) {
            imgPen.setImageResource(R.drawable.ic_pen);
            imgRubber.setImageResource(R.drawable.ic_rubber_select);
            if (imgRubber.getTag() != null && (boolean) imgRubber.getTag()) {
                imgRubber.setTag(false);
                llPenRubber.setVisibility(View.VISIBLE);
            } else {
                imgRubber.setTag(true);
                llPenRubber.setVisibility(View.GONE);
            }
            mPenCanvasView.setPaintEraser(true, eraserSize);
        } else {
            imgRubber.setTag(false);
            llPenRubber.setVisibility(View.GONE);
            imgPen.setImageResource(R.drawable.ic_pen_select);
            imgRubber.setImageResource(R.drawable.ic_rubber);
            mPenCanvasView.setPaintEraser(false);
        }
    }


    /**
     * Inserts as non-JPEG.
     */
    private void insertImg(String url) {
        insertImg(url, false);
    }

    /**
     * Accepts only paths CommonUtils.isImg recognises. A path starting with "http" is used as is;
     * anything else gets the resource root prefixed. After download the strokes are cleared and
     * the file is read from getDownloadPath()/getFileName(fileUrl). If that file is missing the
     * canvas stays cleared with no new background.
     */
    private void insertImg(final String fileUrl, final boolean isJpg) {
        if (CommonUtils.isImg(fileUrl)) {
            String url = fileUrl;

            if (url.startsWith("http")) {
                url = fileUrl;
            } else {
                url = AppHttpClient.getResourceRootUrl() + fileUrl;
            }
            DownloadUtil.download(this, url, new DownloadUtil.OnDownloadSuccess() {
                @Override
                public void onSuccess() {
                    mPenCanvasView.clearCanvas();

                    String fileUrl2Name = DownloadUtil.getFileName(fileUrl);
                    String root = CommonUtils.getDownloadPath();
                    String downLoadPath = root + "/" + fileUrl2Name;
                    File file = new File(downLoadPath);
                    if (file.exists()) {
                        // Same bounds-then-sample decode as the gallery case in onActivityResult,
                        // so large downloads are shrunk to about canvas size.
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = true;
                        // 只读取图片尺寸
                        BitmapFactory.decodeFile(downLoadPath, opts);
                        int inSampleSize = 1;
                        float sw = opts.outWidth * 1.0f / mPenCanvasView.canvasWidth;
                        float sh = opts.outHeight * 1.0f / mPenCanvasView.canvasHeight;
                        if (sw > sh) inSampleSize = (int) sw;
                        else inSampleSize = (int) sh;
                        if (inSampleSize < 1) inSampleSize = 1;
                        opts.inJustDecodeBounds = false;
                        opts.inSampleSize = inSampleSize;
                        Bitmap bitmap = BitmapFactory.decodeFile(downLoadPath, opts);
                        mPenCanvasView.setBackgroundBitmap(bitmap, isJpg);

                        setDialogInitShow();

                    }
                }
            });

        }
    }

    /**
     * Each call replaces the dialog field with a new instance; dismiss() acts only on the latest
     * one.
     */
    private void setDialogInitShow() {
        dialog = new ProgressDialog(UgeeNoteActivity.this);
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * mkdirs creates missing parents; the result is true whenever the path now exists as a
     * directory, including when it already did.
     */
    public boolean isDirectory(String param) {
        File file = new File(param);
        file.mkdirs();
        boolean flag = file.isDirectory();
        return flag;
    }

    /**
     * Nulling the field makes the next progress update in videoCodeState create a new dialog.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Hides the paper when shown. Otherwise it shows the already loaded paper right away if it was
     * opened before, and in every case with a non-empty pdfFile it downloads again, reloads and
     * shows it. An empty path only shows a toast.
     */
    private void tooglePaper() {
        if (showPdf) {
            hidePaperFile();
        } else {
            if (pdfIsOpen) {
                showPaperFile();
            }
            if (!StringUtil.isEmpty(pdfFile)) {
                String url = AppHttpClient.getResourceRootUrl() + pdfFile;
                DownloadUtil.download(this, url, new DownloadUtil.OnDownloadSuccess() {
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
        btnShowPaper.setText("显示试卷");
        pdfview.setVisibility(View.GONE);
        showPdf = false;
    }

    /**
     * Setting pdfIsOpen lets later toggles show the paper before the repeat download finishes.
     */
    private void showPaperFile() {
        btnShowPaper.setText("隐藏试卷");
        pdfview.setVisibility(View.VISIBLE);
        showPdf = true;
        pdfIsOpen = true;
    }

    /**
     * Opens the downloaded copy at getDownloadPath()/getFileName(pdfFile) on page pdfPage, fits
     * that page to the width after the first render, and tracks page changes in pdfPage.
     */
    private void loadPdf() {
        if (!StringUtil.isEmpty(pdfFile)) {
            String currentFileName = DownloadUtil.getFileName(pdfFile);
            String root = CommonUtils.getDownloadPath();
            String downLoadPath = root + "/" + currentFileName;
            pdfview.fromFile(new File(downLoadPath))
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
                    }).load();
        }
    }

    /**
     * Frame source for ImageRecordModule. It builds lineWindow's drawing cache, copies its pixels
     * into the buffer and returns the byte count, or 0 when no cache was produced. A 1000x800
     * bitmap at 4 bytes per pixel gives 3,200,000 bytes, and copyPixelsToBuffer throws if the
     * buffer has less room. Turning the cache off afterwards drops it so the next frame is drawn
     * fresh.
     */
    @Override
    public int fillImageBuffer(ByteBuffer byteBuffer) {
        int bufferSize = 0;
        lineWindow.setDrawingCacheEnabled(true);
        lineWindow.buildDrawingCache();
        Bitmap drawBitmap = lineWindow.getDrawingCache();
        if (drawBitmap != null) {
            bufferSize = drawBitmap.getByteCount();
            drawBitmap.copyPixelsToBuffer(byteBuffer);
        }
        lineWindow.setDrawingCacheEnabled(false);
        return bufferSize;
    }

    /**
     * Seconds are turned into milliseconds for the GMT formatter; 3725 shows as 01:02:05.
     */
    @Override
    public void recordTimeChange(int record_length) {
        mTimeShowDate.setTime(record_length * 1000);
        String timeString = mTimeShowformat.format(mTimeShowDate);
        recordtime.setText(timeString);
    }

    /**
     * Encoding status: 100 or more means done, 0 or below is an error code, and values in between
     * are progress.
     */
    @Override
    public void videoCodeState(int state) {
        if (state >= 100) {
            dismissProgressDialog();
            // The finished video is offered for renaming with its current name prefilled.
            // Confirming renames the file if the name changed, returns videoDir + name (joined
            // with no separator added) as "file_path", closes USB and finishes. Cancelling keeps
            // the old name and stays on this screen.
            final String oldName = mImageRecordModule.getVideoName();
            final EditText edFileName = new EditText(this);
            edFileName.setText(oldName);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("文件名");
            builder.setView(edFileName);
            builder.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    String newName = edFileName.getText().toString();
                    String videoDir = FileUtils.getSavePath("video");
                    String newPath = videoDir + newName;
                    if (!newName.equals(oldName)) {
                        String oldPath = videoDir + oldName;
                        FileUtils.rename(oldPath, newPath);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("file_path", newPath);
                    setResult(RESULT_OK, intent);

                    UgeeCustomFactory.getInstance().closeSdkUsb();
                    finish();
                }
            });
            builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        } else if (state <= 0) {
            // An error during recording stops it through endRecord before the code is shown.
            if (isRecording) {
                endRecord();
            }
            Toast.makeText(this, "错误 " + state, Toast.LENGTH_SHORT).show();
        } else {
            // Progress is shown only after recording has ended; the first value creates the dialog
            // and later ones update its text.
            if (!isRecording) {
                String msg = String.format("进度 %s", Integer.toString(state));
                if (mProgressDialog == null) {
                    mProgressDialog = ProgressDialog.show(this, "", msg, true);
                } else {
                    mProgressDialog.setMessage(msg);
                }
            }
        }
    }

    /**
     * Signed shorts are widened before drawing: values of 0 or above are kept, and negative values
     * get 65536 added, so -100 becomes 65436. The canvas's return value is kept in inFlag.
     */
    @Override
    public void onGetBleUsbDataReturn(byte button, short X, short Y, short pressure) {
        int x;
        if (X >= 0) x = X;
        else x = 65536 + X;
        int y;
        if (Y >= 0) y = Y;
        else y = 65536 + Y;
        mPenCanvasView.inFlag = mPenCanvasView.onUsbXYEvent(button, x, y, pressure);
    }

    @Override
    public void onGetBleUsbSolfKeyBroad(byte button, short X, short Y) {
    }

    @Override
    public void onGetBleUsbHardKeyBroad(byte button, short X, short Y) {
    }

    /**
     * Device ranges are stored in the static fields first; message 2 then applies them to the
     * canvas from mHandler. maxb is not stored.
     */
    @Override
    public void onGetBleUsbScreenMax(int Notify, int maxx, int maxy, int maxb, int maxp) {
        dMaxX = maxx;
        dMaxY = maxy;
        dMaxPressure = maxp;
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Message 1 follows each connection change: it dismisses the connect dialog and updates the
     * pen status icon. Message 2 applies new device ranges and is skipped when either axis range
     * is 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dismiss();
                    setPenStatus(connectFlag);
                    break;
                case 2:
                    if (dMaxX == 0 || dMaxY == 0) return;
                    mPenCanvasView.setMaxXY(dMaxX, dMaxY, dMaxPressure);
                    break;
            }
        }
    };

    /**
     * State 0 marks connected and counts the connect, -4 marks disconnected, and -3 resets the
     * counter. Every state, including other codes, still refreshes the icon through message 1.
     */
    @Override
    public void onGetBleUsbConnectType(int state) {
        if (state == 0) {//==0 表示连接成功
            connectFlag = true;
            connectNum++;
        }
        if (state == -4) {//表示断开连接
            connectFlag = false;
        }
        if (state == -3) {
            connectNum = -1;
        }
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onGetBleUsbBatteryLevel(String value) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The label and eraserSize follow the slider as it moves: progress 0 gives 10, progress 30
     * gives 40.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        rubberSize.setText("" + (progress+10));
        eraserSize = progress+10;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The eraser is re-applied only when the drag ends, with the final size.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mPenCanvasView.setPaintEraser(true, eraserSize);
    }

    /**
     * 录制状态发生变化
     */
    public boolean recordStateChange(RecordState recordState) {
        boolean result = true;
        switch (recordState) {
            case START:
                isRecording = true;
                recordtime.setVisibility(View.VISIBLE);
                startRecord(isRecording);
                result = isRecording;
                break;
            case END:
                isRecording = false;
                recordtime.setVisibility(View.GONE);
                startRecord(isRecording);
                break;
            case PAUSE://暂停录制
                changePauseState();
                break;
            case CONTINUE://继续录制
                changePauseState();
                break;
            case ERROR:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 开始或结束录制
     *
     * @param isStart
     */
    private void startRecord(boolean isStart) {
        isRecording = isStart;
        Log.e("startRecord", "startRecord isStart : " + isStart);
        if (!isStart) {
            mImageRecordModule.endRecord();
        } else {
            boolean result = mImageRecordModule.setRecordSize(mPenCanvasView.getWidth() > 0 ? mPenCanvasView.getWidth() : 1000,
                    mPenCanvasView.getHeight() > 0 ? mPenCanvasView.getHeight() : 1000, 1037, 720);
            if (!result || !mImageRecordModule.startRecord()) {
                isRecording = false;
                Toast.makeText(this, "录制开启失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 改变暂停状态
     */
    private void changePauseState() {
        if (mImageRecordModule.getIsPause()) {
            mImageRecordModule.setIsPause(false);
        } else {
            mImageRecordModule.setIsPause(true);
        }
    }

    /**
     * 开始录制
     */
    public void startRecord() {
        boolean isStart = recordStateChange(RecordState.START);
        if (isStart) {
            recordBut.setTag(true);
            recordBut.setImageResource(R.drawable.ic_record_end);
            pauseBut.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 结束录制
     */
    public void endRecord() {
        boolean isEnd = recordStateChange(RecordState.END);
        if (isEnd) {
            recordBut.setTag(false);
            recordBut.setImageResource(R.drawable.ic_record_start);
            pauseBut.setVisibility(View.GONE);
            pauseBut.setTag(false);
            pauseBut.setImageResource(R.drawable.ic_record_pause);
        }
    }

    /**
     * 暂停录制
     */
    public void pauseRecord() {
        boolean isPause = recordStateChange(RecordState.PAUSE);
        if (isPause) {
            pauseBut.setTag(true);
            pauseBut.setImageResource(R.drawable.ic_record_continue);
        }
    }

    /**
     * 继续录制
     */
    public void continuetRecord() {
        boolean isContinuet = recordStateChange(RecordState.CONTINUE);
        if (isContinuet) {
            pauseBut.setTag(false);
            pauseBut.setImageResource(R.drawable.ic_record_pause);
        }
    }

    /**
     * Back is refused while recording; otherwise it finishes without closing USB, and onPause
     * handles that when connected. Every key returns false and super is not called.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断时候还在录制中
            if (isRecording) {
                Toast.makeText(this, "请先停止录制", Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
        }
        return false;
    }


}
