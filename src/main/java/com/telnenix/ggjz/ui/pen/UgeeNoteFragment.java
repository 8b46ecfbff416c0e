/*
 * Lets the user draw on an LcqDesignView canvas, either with a pen tablet connected through
 * UgeeCustomFactory or with the toolbar's pen, eraser, width and colour controls. Images from the
 * hosting BaseNoteActivity or the gallery can be placed on the canvas as its background. Tablet
 * callbacks arrive through IBleUsbDataReturnInterface: coordinate packets go straight to the
 * canvas, while connection changes and screen limits are stored in static fields and passed on as
 * messages to mHandler, which updates the status icon and the canvas range. connectPen opens the
 * connection, onResume reopens it when connectFlag and connectOnResume are both set, and onPause
 * closes USB.
 */
package com.telnenix.ggjz.ui.pen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.galvirio.PaintStacks;
import com.galvirio.UgeeCustomFactory;
import com.selnolin.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.mypaper.PaperAnswerActivity;
import com.telnenix.ggjz.ui.mypaper.PaperNoticeActivity;
import com.telnenix.ggjz.ui.mypaper.PictureActivity;
import com.telnenix.ggjz.ui.myquestion.RedoActivity;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.telnenix.ggjz.widget.pen.LcqDesignView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * Much of the work is done by casting getActivity() to BaseNoteActivity, so this fragment must be
 * hosted by that activity type. It also listens to the eraser SeekBar, which is why the three
 * SeekBar callbacks are here.
 */
public class UgeeNoteFragment extends BasePenFragment implements IBleUsbDataReturnInterface, SeekBar.OnSeekBarChangeListener {

    /**
     * Argument key read in onCreateView. A missing bundle or key leaves it true; false stops
     * onResume from reconnecting.
     */
    public static final String BUNDLE_CONNECT_ON_RESUME = "UgeeNoteFragment_connectOnResume";
    /**
     * Tablet coordinate and pressure limits. They are static, so values reported by
     * onGetBleUsbScreenMax outlive this instance and are what the next instance's initUI passes to
     * setMaxXY.
     */
    private static int dMaxX = 16000;
    private static int dMaxY = 12000;
    private static int dMaxPressure = 2047;
    /**
     * Connection state shared by every instance. connectFlag turns true on connect type 0 and
     * false on -4. connectNum starts at -1, gains one per type-0 report and returns to -1 on type
     * -3.
     */
    public static boolean connectFlag = false;
    public static int connectType = -1;
    public static int connectNum = -1;
    /**
     * Handed to the SDK in connectPen and dismissed by mHandler on a connection change.
     * setDialogInitShow replaces it with a new, unshown instance.
     */
    private ProgressDialog dialog;
    View root;
    private SweetAlertDialog sweetAlertDialog;
    @Bind(R.id.lineWindow)
    RelativeLayout lineWindow;
    @Bind(R.id.lcqDesignView)
    LcqDesignView mPenCanvasView;
    @Bind(R.id.imgPen)
    ImageView imgPen;
    @Bind(R.id.imgPenWeight)
    ImageView imgPenWeight;
    @Bind(R.id.llPenWeight)
    LinearLayout llPenWeight;
    @Bind(R.id.imgPenColor)
    ImageView imgPenColor;
    @Bind(R.id.llPenColor)
    LinearLayout llPenColor;
    @Bind(R.id.imgRubber)
    ImageView imgRubber;
    @Bind(R.id.llPenRubber)
    LinearLayout llPenRubber;
    @Bind(R.id.rubberSeekBar)
    SeekBar rubberSeekBar;
    @Bind(R.id.rubberSize)
    TextView rubberSize;
    @Bind(R.id.photoMore)
    LinearLayout photoMore;
    @Bind(R.id.penStatusImg)
    ImageView penStatusImg;
    @Bind(R.id.btnFix)
    Button btnFix;
    /**
     * Lookup tables keyed by view id and filled in initData: for each width button, the stroke
     * width and its icon; for each colour button, the ARGB colour and its icon. onClick unboxes
     * get() directly, so every clickable swatch id needs an entry here.
     */
    private HashMap<Integer, Integer> penWeightMap = new HashMap<>();
    private HashMap<Integer, Integer> penWeightImgMap = new HashMap<>();
    private HashMap<Integer, Integer> penColorMap = new HashMap<>();
    private HashMap<Integer, Integer> penColorImgMap = new HashMap<>();
    /**
     * Eraser size passed to the canvas. It starts at 20; once the SeekBar moves it is always
     * progress + 10.
     */
    private int eraserSize = 20;
    /**
     * True while the writing area is pinned, meaning scrolling is off. setScrollEnabled keeps it
     * in step, and the btnFix click reads it to flip the state.
     */
    private boolean isFixed = false;
    private boolean connectOnResume = true;
    @Bind(R.id.btnInsertPic)
    Button btnInsertPic;
    @Bind(R.id.btnAnswer)
    Button btnAnswer;
    @Bind(R.id.btnInsertQuestionPic)
    Button btnInsertQuestionPic;
    @Bind(R.id.btnQuestionContentPic)
    Button btnQuestionContentPic;
    @Bind(R.id.btnMark)
    Button btnMark;

    /**
     * Order matters here: ButterKnife must bind before initData and initUI touch the views, and
     * initData must fill the maps before initUI reads the default colour and width from them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_ugeenote, container, false);
        ButterKnife.bind(this, root);
        Bundle bundle = getArguments();
        if (bundle != null) {
            connectOnResume = getArguments().getBoolean(BUNDLE_CONNECT_ON_RESUME, true);
        }
        initData();
        initUI();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (connectFlag && connectOnResume) {
            connectPen();
        }
    }

    private void initCanvas() {
        if (mPenCanvasView.createCanvas != null) {
            mPenCanvasView.initBackgroundBitmap();
            PaintStacks.getInstance().drawCanvasAsIdPath(mPenCanvasView.createCanvas, 5);
            mPenCanvasView.invalidate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (connectFlag) {
            UgeeCustomFactory.getInstance().closeSdkUsb();
        }
    }

    /**
     * Most cases first hide the weight, colour and photo popups and leave eraser mode, so that at
     * most one panel is open at a time.
     */
    @OnClick({R.id.backB, R.id.btnInsertPic, R.id.btnQuestionContentPic, R.id.btnAnswer, R.id.btnMark, R.id.imgPen, R.id.imgRubber,
            R.id.imgPenWeight, R.id.imgPenColor, R.id.imgClean, R.id.imgPhoto, R.id.saveB, R.id.imgPenWeight0, R.id.imgPenWeight1,
            R.id.imgPenWeight2, R.id.imgPenWeight3, R.id.imgPenColorBlack, R.id.imgPenColorRed, R.id.imgPenColorYellow, R.id.imgPenColorBlue,
            R.id.imgPenColorGreen, R.id.penStatusImg, R.id.btnFix, R.id.btnInsertQuestionPic})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backB:
                ((BaseNoteActivity) getActivity()).showUgeePenActivity();
                break;
            // An empty image list does nothing. One image is drawn at once. Several open
            // PictureActivity with request code 1024 so the user can pick one, and the choice
            // comes back as an activity result outside this method. btnAnswer and btnMark follow
            // the same pattern with their own files.
            case R.id.btnInsertPic: {
                String resultFile = ((BaseNoteActivity) getActivity()).getFile();
                ArrayList<String> resultList = CommonUtils.getImageList(resultFile);
                if (resultList.size() == 0) {
                    break;
                }
                if (resultList.size() > 1) {
                    PictureActivity.actionStartForResult(getContext(), resultList, BaseNoteActivity.CHOOSE_PICTURE_ACTIVITY);
                } else {
                    insertImg(resultList.get(0));
                }
                break;
            }
            // Question content and the question file are single paths rather than lists. insertImg
            // returns without effect when CommonUtils.isImg rejects the path.
            case R.id.btnQuestionContentPic: {
                String questionContent = ((BaseNoteActivity) getActivity()).getQuestionContent();
                insertImg(questionContent);
                break;
            }
            case R.id.btnAnswer: {
                String answerFile = ((BaseNoteActivity) getActivity()).getAnswerFile();
                ArrayList<String> imgList = CommonUtils.getImageList(answerFile);
                if (imgList.size() == 0) {
                    break;
                }
                if (imgList.size() > 1) {
                    PictureActivity.actionStartForResult(getContext(), imgList, BaseNoteActivity.CHOOSE_PICTURE_ACTIVITY);
                } else {
                    insertImg(imgList.get(0));
                }
                break;
            }
            case R.id.btnMark: {
                String markFile = ((BaseNoteActivity) getActivity()).getMarkFile();
                ArrayList<String> imgMarkList = CommonUtils.getImageList(markFile);
                if (imgMarkList.size() == 0) {
                    break;
                }
                if (imgMarkList.size() > 1) {
                    PictureActivity.actionStartForResult(getContext(), imgMarkList, BaseNoteActivity.CHOOSE_PICTURE_ACTIVITY);
                } else {
                    insertImg(imgMarkList.get(0));
                }
                break;
            }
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
            // Clearing asks for confirmation, and only the positive button calls cleanScreen. The
            // dialog cannot be cancelled with back, so one of the two buttons must be pressed.
            case R.id.imgClean:
                llPenColor.setVisibility(View.GONE);
                llPenWeight.setVisibility(View.GONE);
                photoMore.setVisibility(View.GONE);
                setRubberModel(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("确定要清屏吗？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                cleanScreen();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
            case R.id.imgPhoto:
                llPenColor.setVisibility(View.GONE);
                llPenWeight.setVisibility(View.GONE);
                photoMore.setVisibility(View.GONE);
                // The picker is started from the activity with request code 1001, so the picked
                // image is delivered to the activity, not to this fragment. setInsertPhotoUri is
                // the method here that draws a picked content Uri.
                final Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                String[] str = {"从图片中选择"};
                new android.app.AlertDialog.Builder(getActivity()).setTitle("插入图片")
                        .setItems(str, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                switch (which) {
                                    case 0:
                                        getActivity().startActivityForResult(intent, BaseNoteActivity.SELECT_PICTURE);
                                        break;
                                }
                            }
                        }).show();
                break;
            // The weight icon toggles its popup and closes the colour popup; imgPenColor below
            // works the same way in reverse.
            case R.id.imgPenWeight:
                if (llPenWeight.getVisibility() == View.VISIBLE) {
                    llPenWeight.setVisibility(View.GONE);
                } else {
                    llPenWeight.setVisibility(View.VISIBLE);
                }
                llPenColor.setVisibility(View.GONE);
                photoMore.setVisibility(View.GONE);
                setRubberModel(false);
                break;
            case R.id.imgPenColor:
                if (llPenColor.getVisibility() == View.VISIBLE) {
                    llPenColor.setVisibility(View.GONE);
                } else {
                    llPenColor.setVisibility(View.VISIBLE);
                }
                llPenWeight.setVisibility(View.GONE);
                photoMore.setVisibility(View.GONE);
                setRubberModel(false);
                break;
            case R.id.saveB:
                // Every save writes to the same file name under the store path. Only on success is
                // that path handed to the activity's savePenFile; a failure shows a toast instead.
                final String path = CommonUtils.getStorePath() + "/HandwrittenPicture.png";
                mPenCanvasView.saveBitmap(path, new LcqDesignView.ISaveBitmapListener() {
                    @Override
                    public void onSuccess() {
                        ((BaseNoteActivity) getActivity()).savePenFile(path);
                    }

                    @Override
                    public void onError() {
                        CommonUtils.showToast("保存图片失败");
                    }
                });
                break;
            // The four width buttons share one case. The clicked id selects both the stroke width
            // (1, 2, 4 or 6) and the icon shown on imgPenWeight, then the popup closes.
            case R.id.imgPenWeight0:
            case R.id.imgPenWeight1:
            case R.id.imgPenWeight2:
            case R.id.imgPenWeight3:
                mPenCanvasView.setPaintWidth(penWeightMap.get(v.getId()));
                llPenWeight.setVisibility(View.GONE);
                imgPenWeight.setImageResource(penWeightImgMap.get(v.getId()));
                break;
            // The five colour swatches share one case in the same way, keyed into penColorMap and
            // penColorImgMap.
            case R.id.imgPenColorBlack:
            case R.id.imgPenColorRed:
            case R.id.imgPenColorYellow:
            case R.id.imgPenColorBlue:
            case R.id.imgPenColorGreen:
                mPenCanvasView.setPaintColor(penColorMap.get(v.getId()));
                llPenColor.setVisibility(View.GONE);
                imgPenColor.setImageResource(penColorImgMap.get(v.getId()));
                break;
            // Calls resetLayout on whichever of the three known host activities is present, then
            // reconnects. Any other host just reconnects.
            case R.id.penStatusImg:
                if (getActivity() instanceof PaperAnswerActivity) {
                    ((PaperAnswerActivity) getActivity()).resetLayout();
                } else if (getActivity() instanceof RedoActivity) {
                    ((RedoActivity) getActivity()).resetLayout();
                } else if (getActivity() instanceof PaperNoticeActivity) {
                    ((PaperNoticeActivity) getActivity()).resetLayout();
                }
                connectPen();
                break;
            // Passing the current pinned state as the new scroll state flips it. If pinned
            // (isFixed true), scrolling is enabled and the area is released; otherwise scrolling
            // is disabled and the area is pinned.
            case R.id.btnFix:
                setScrollEnabled(isFixed);
                break;
            case R.id.btnInsertQuestionPic: {
                String questionFile = ((BaseNoteActivity) getActivity()).getQuestionFile();
                insertImg(questionFile);
                break;
            }
        }
    }

    /**
     * Switches between pen and eraser. imgRubber's tag alternates on each eraser selection: a null
     * or false tag hides the size panel and sets the tag to true, and a true tag shows it and sets
     * false. The panel therefore appears on every second tap in a row. Pen mode resets the tag, so
     * the first eraser tap after the pen always hides the panel.
     */
    private void setRubberModel(boolean rubberModel) {
        if (rubberModel) {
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
     * Fixes the width and colour choices. The colour values are ARGB ints with full alpha, applied
     * as given by setPaintColor.
     */
    void initData() {
        penWeightMap.put(R.id.imgPenWeight0, 1);
        penWeightMap.put(R.id.imgPenWeight1, 2);
        penWeightMap.put(R.id.imgPenWeight2, 4);
        penWeightMap.put(R.id.imgPenWeight3, 6);

        penWeightImgMap.put(R.id.imgPenWeight0, R.drawable.ic_weight_1);
        penWeightImgMap.put(R.id.imgPenWeight1, R.drawable.ic_weight_2);
        penWeightImgMap.put(R.id.imgPenWeight2, R.drawable.ic_weight_4);
        penWeightImgMap.put(R.id.imgPenWeight3, R.drawable.ic_weight_6);

        penColorMap.put(R.id.imgPenColorBlack, 0xff434343);
        penColorMap.put(R.id.imgPenColorRed, 0xffff5400);
        penColorMap.put(R.id.imgPenColorYellow, 0xffffdc4b);
        penColorMap.put(R.id.imgPenColorBlue, 0xff4bb9ff);
        penColorMap.put(R.id.imgPenColorGreen, 0xff71eb17);

        penColorImgMap.put(R.id.imgPenColorBlack, R.drawable.ic_pen_color_black);
        penColorImgMap.put(R.id.imgPenColorRed, R.drawable.ic_pen_color_red);
        penColorImgMap.put(R.id.imgPenColorYellow, R.drawable.ic_pen_color_yellow);
        penColorImgMap.put(R.id.imgPenColorBlue, R.drawable.ic_pen_color_blue);
        penColorImgMap.put(R.id.imgPenColorGreen, R.drawable.ic_pen_color_green);
    }

    /**
     * Each set...Status call asks the activity for its file and hides buttons that have nothing to
     * insert. The canvas then gets the current static tablet limits, a white background, the black
     * colour and the first width.
     */
    void initUI() {
        setInsertPicStatus();
        setQuestionContentStatus();
        setQuestionPicStatus();
        setAnswerPicStatus();
        setMarkPicStatus();
        imgPen.setImageResource(R.drawable.ic_pen_select);
        mPenCanvasView.setMaxXY(dMaxX, dMaxY, dMaxPressure);
        mPenCanvasView.setBackgroundColor(getResources().getColor(R.color.white_color));
        mPenCanvasView.setPaintColor(penColorMap.get(R.id.imgPenColorBlack));
        mPenCanvasView.setPaintWidth(penWeightMap.get(R.id.imgPenWeight0));
        rubberSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Default entry from the activity: the background is placed with centerInside false.
     */
    @Override
    public void insertImg(String imgPath) {
        insertImg(imgPath, false);
    }

    /**
     * Downloads the image, then decodes it from the download folder onto the canvas background.
     * Non-image paths are ignored before any download starts.
     */
    private void insertImg(final String imgPath, final boolean centerInside) {
        if (!CommonUtils.isImg(imgPath)) {
            return;
        }
        String downloadUrl = imgPath;
        // Relative paths get the resource root put in front, so "a/b.png" becomes root +
        // "a/b.png"; a path that starts with "http" is used as it is.
        if (!downloadUrl.startsWith("http")) {
            downloadUrl = AppHttpClient.getResourceRootUrl() + imgPath;
        }
        DownloadUtil.download(getActivity(), downloadUrl, new DownloadUtil.OnDownloadSuccess() {
            @Override
            public void onSuccess() {
                // The canvas is cleared before the file check, so a missing file still leaves an
                // empty canvas.
                mPenCanvasView.clearCanvas();
                // The file is looked up by the name derived from imgPath, not from the URL, so it
                // must match the name under which DownloadUtil stored it.
                String fileName = DownloadUtil.getFileName(imgPath);
                String path = CommonUtils.getDownloadPath();
                String filePath = path + "/" + fileName;
                File f = new File(filePath);
                if (!f.exists()) {
                    return;
                }
                Bitmap bitmap;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                // read the image size only, to pick a sample size
                BitmapFactory.decodeFile(filePath, opts);
                // The sample size is the larger of the two image-to-canvas ratios, raised to at
                // least 1 and truncated to int. For example, a 4000x3000 image on a 1000x1000
                // canvas gives ratios 4 and 3, so inSampleSize is 4. An image smaller than the
                // canvas gets 1 and is decoded at full size.
                float width = opts.outWidth * 1.0f / mPenCanvasView.canvasWidth;
                float height = opts.outHeight * 1.0f / mPenCanvasView.canvasHeight;
                float scale = width > height ? width : height;
                if (scale < 1) {
                    scale = 1;
                }
                // Turning bounds-only mode off is what makes the second decode return pixels; with
                // it left true, decodeFile would return null.
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = (int) scale;
                bitmap = BitmapFactory.decodeFile(filePath, opts);
                mPenCanvasView.setBackgroundBitmap(bitmap, centerInside);
                setDialogInitShow();
            }
        });
    }

    /**
     * isFixed is always the inverse of enabled. The button label names the action its next tap
     * performs: fix the area while scrolling is enabled, release it while it is pinned.
     */
    @Override
    public void setScrollEnabled(boolean enabled) {
        isFixed = !enabled;
        ((BaseNoteActivity) getActivity()).setScrollingEnabled(enabled);
        if (enabled) {
            btnFix.setText("固定手写区域");
        } else {
            btnFix.setText("释放手写区域");
        }
    }

    /**
     * The button is visible only when the activity's file yields at least one image.
     */
    @Override
    public void setInsertPicStatus() {
        String result = ((BaseNoteActivity) getActivity()).getFile();
        setInsertPicStatus(CommonUtils.getImageList(result).size() > 0);
    }

    @Override
    public void setInsertPicStatus(boolean visible) {
        if (visible) {
            btnInsertPic.setVisibility(View.VISIBLE);
        } else {
            btnInsertPic.setVisibility(View.GONE);
        }
    }


    /**
     * Question content is one path, so it is tested with isImg rather than by counting images.
     */
    private void setQuestionContentStatus() {
        String result = ((BaseNoteActivity) getActivity()).getQuestionContent();
        setQuestionContentPicStatus(CommonUtils.isImg(result));
    }

    @Override
    public void setQuestionContentPicStatus(boolean visible) {
        if (visible) {
            btnQuestionContentPic.setVisibility(View.VISIBLE);
        } else {
            btnQuestionContentPic.setVisibility(View.GONE);
        }
    }

    private void setQuestionPicStatus() {
        String result = ((BaseNoteActivity) getActivity()).getQuestionFile();
        setQuestionPicStatus(CommonUtils.isImg(result));
    }

    @Override
    public void setQuestionPicStatus(boolean visible) {
        if (visible) {
            btnInsertQuestionPic.setVisibility(View.VISIBLE);
        } else {
            btnInsertQuestionPic.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAnswerPicStatus() {
        String result = ((BaseNoteActivity) getActivity()).getAnswerFile();
        setAnswerPicStatus(CommonUtils.getImageList(result).size() > 0);
    }

    @Override
    public void setAnswerPicStatus(boolean visible) {
        if (visible) {
            btnAnswer.setVisibility(View.VISIBLE);
        } else {
            btnAnswer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMarkPicStatus() {
        String result = ((BaseNoteActivity) getActivity()).getMarkFile();
        setMarkPicStatus(CommonUtils.getImageList(result).size() > 0);
    }

    @Override
    public void setMarkPicStatus(boolean visible) {
        if (visible) {
            btnMark.setVisibility(View.VISIBLE);
        } else {
            btnMark.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves eraser mode before clearing, so the next stroke draws with the pen.
     */
    @Override
    public void cleanScreen() {
        setRubberModel(false);
        mPenCanvasView.clearCanvas();
    }

    /**
     * Decodes a content Uri in two passes, like insertImg: first bounds only, then pixels with the
     * same sample-size rule. The descriptor is closed in finally. If opening throws
     * FileNotFoundException, bitmap stays null and that null is still handed to
     * setBackgroundBitmap.
     */
    @Override
    public void setInsertPhotoUri(Uri imgUri) {
        Bitmap bitmap = null;
        AssetFileDescriptor fileDescriptor = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try {
            fileDescriptor =
                    getActivity().getContentResolver().openAssetFileDescriptor(imgUri, "r");
            if (fileDescriptor != null) {
                // In bounds-only mode this decode fills opts.outWidth and opts.outHeight and
                // returns no bitmap; the real bitmap comes from the second decode.
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, opts);
                float width = opts.outWidth * 1.0f / mPenCanvasView.canvasWidth;
                float height = opts.outHeight * 1.0f / mPenCanvasView.canvasHeight;
                float scale = width > height ? width : height;
                if (scale < 1) {
                    scale = 1;
                }
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = (int) scale;
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, opts);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        mPenCanvasView.setBackgroundBitmap(bitmap, false);
        setDialogInitShow();
    }

    /**
     * The eraser size is progress + 10, so progress 0 gives 10 and progress 40 gives 50. The label
     * follows the thumb live, but the canvas only receives the new size in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        rubberSize.setText(progress + 10 + "");
        eraserSize = progress + 10;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mPenCanvasView.setPaintEraser(true, eraserSize);
    }

    //上传文件
    public void uploadFile(final String path) {
        // Sends the file as the multipart field "Filedata" to /service/upload. A missing file is
        // logged and nothing is sent.
        RequestParams param = new RequestParams();
        try {
            param.put("Filedata", new File(path));
        } catch (FileNotFoundException e) {
            Log.e("错误", "文件不存在");
            return;
        }
        AppHttpClient.getHttpClient(getActivity()).post("/service/upload", param, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("上传文件", rawJsonResponse);
                // The raw JSON is parsed again into BaseResult<String> instead of using the
                // response argument. On success with a non-empty D, D becomes the activity's file
                // and the pen area is hidden. A failed result shows its message M as a toast.
                BaseResult<String> baseResult = JSON.parseObject(rawJsonResponse,
                        new TypeReference<BaseResult<String>>() {
                        });
                if (baseResult.isSucced()) {
                    if (baseResult.getD().isEmpty()) {
                        return;
                    }
                    ((BaseNoteActivity) getActivity()).setFile(baseResult.getD());
                    ((BaseNoteActivity) getActivity()).hidePenArea();
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", statusCode + "");
                CommonUtils.showToast("上传失败");
            }

            @Override
            public void onStart() {
                super.onStart();
                try {
                    String message;
                    message = "文件上传中……";
                    // The popup title is the upload message and its text is the file name after
                    // the last "/". Any exception while showing it is swallowed so the upload
                    // still goes ahead.
                    sweetAlertDialog = new SweetAlertDialog(getActivity(),
                            SweetAlertDialog.PROGRESS_TYPE).setTitleText(message)
                            .setContentText(path.substring(path.lastIndexOf("/") + 1));
                    sweetAlertDialog.show();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // Dismisses only a dialog that exists and is showing; exceptions here are
                    // swallowed as well.
                    if (sweetAlertDialog != null && sweetAlertDialog.isShowing()) {
                        sweetAlertDialog.dismiss();
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Only creates a new ProgressDialog in the dialog field, replacing the old reference; it does
     * not show it.
     */
    private void setDialogInitShow() {
        dialog = new ProgressDialog(getActivity());
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Converts the SDK's signed 16-bit coordinates to int. Positive values pass through;
     * non-positive ones are read as unsigned 16-bit values, so 0 stays 0 and -2 becomes 65534. Pressure
     * is widened unchanged. The canvas's return value is stored in its inFlag.
     */
    @Override
    public void onGetBleUsbDataReturn(byte usbButton, short usbX, short usbY, short usbPressure) {
        // mPenCanvasView is null before binding and after unbinding, so packets arriving then are
        // dropped.
        if (mPenCanvasView != null) {
            int usbXs, usbYs;
            if (usbX > 0) {
                usbXs = usbX;
            } else {
                usbXs = usbX & 0xFFFF;
            }
            if (usbY > 0) {
                usbYs = usbY;
            } else {
                usbYs = usbY & 0xFFFF;
            }
            mPenCanvasView.inFlag = mPenCanvasView.onUsbXYEvent(usbButton, usbXs, usbYs, usbPressure);
        }
    }

    @Override
    public void onGetBleUsbSolfKeyBroad(byte usbSolfButton, short usbSolfX, short usbSolfY) {
    }

    @Override
    public void onGetBleUsbHardKeyBroad(byte usbHardButton, short usbHardX, short usbHardY) {
    }

    /**
     * Only stores the limits in the static fields, then leaves it to mHandler's message 2 to apply
     * them to the canvas.
     */
    @Override
    public void onGetBleUsbScreenMax(int rc, int maxX, int maxY,
                                     int maxButton, int maxPressure) {
        // 获取数位屏相关信息
        dMaxX = maxX;
        dMaxY = maxY;
        dMaxPressure = maxPressure;
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Records the raw type in connectType. Types other than 0, -3 and -4 change nothing else but
     * still trigger the status refresh.
     */
    @Override
    public void onGetBleUsbConnectType(int type) {
        connectType = type;
        if (type == 0) {
            connectFlag = true;
            connectNum = connectNum + 1;
        }
        if (type == -4) {
            connectFlag = false;
        }
        if (type == -3) {
            connectNum = -1;
        }
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onGetBleUsbBatteryLevel(String battery) {
        //返回当前连接的手写板的电池剩余量
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The canvas is disposed and pending messages are removed, so a queued 1 or 2 cannot touch
     * views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPenCanvasView != null) {
            mPenCanvasView.dispose();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        Log.i("dis", "onDestroy");
    }


    /**
     * A Handler built without a Looper uses the Looper of the thread that creates the fragment, so
     * view updates run on that thread. Message 1 dismisses the connect dialog and refreshes the
     * status icon; message 2 applies the stored tablet limits.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 连接状态变化
                    dismiss();
                    setPenStatus(connectFlag);
                    break;
                case 2:
                    // Limits are applied only when both maxima are non-zero; a zero in either
                    // leaves the canvas range unchanged.
                    if ((dMaxX == 0) || (dMaxY == 0)) {
                    } else {
                        mPenCanvasView.setMaxXY(dMaxX, dMaxY, dMaxPressure);
                    }
                    break;
            }
        }
    };

    /**
     * Takes the flag as a parameter rather than reading the static field, although mHandler always
     * passes connectFlag.
     */
    private void setPenStatus(boolean connectFlag2) {
        if (connectFlag2) {
            penStatusImg.setImageResource(R.drawable.pan_ic_down_new);
        } else {
            penStatusImg.setImageResource(R.drawable.pan_ic_up_new1);
        }
    }

    /**
     * Drops any existing connection and makes a fresh dialog, then passes that dialog and this
     * fragment, as the callback receiver, to connect. mHandler dismisses the dialog on the next
     * connection-type report.
     */
    @Override
    public void connectPen() {
        UgeeCustomFactory.getInstance().disConnect();
        setDialogInitShow();
        UgeeCustomFactory.getInstance().connect(getActivity(), this, dialog);
    }
}
