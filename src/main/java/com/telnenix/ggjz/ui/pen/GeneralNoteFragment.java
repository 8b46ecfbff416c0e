/*
 * Hosts a handwriting board that draws strokes from a connected smart pen and lets the user insert
 * reference images, erase, clear and save the result for the enclosing BaseNoteActivity. On
 * creation it checks storage permissions and binds to the pen service. Once connected it registers
 * penServiceCallback, so pen coordinates arrive in onPenPositionChanged and go to mPenCanvasView,
 * which draws them with the pen tool and erases along them with the rubber. Tool state lives in
 * mPenWeight, mPenColor and mRubberStatus, which the board reads back through the
 * WhiteBoardInterface getters. Images named by the activity's file strings are downloaded by
 * insertImg, parked in mInsertPhotoUri and placed on the board when it reports TRAILS_COMPLETE.
 * Saving snapshots the board and renames the image through myHandler before handing its path to
 * the activity, while uploadFile posts a file to the server on its own.
 */
package com.telnenix.ggjz.ui.pen;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.robotpen.model.symbol.DeviceType;
import cn.robotpen.pen.IRemoteRobotService;
import cn.robotpen.pen.RobotPenService;
import cn.robotpen.pen.RobotPenServiceImpl;
import cn.robotpen.pen.callback.OnUiCallback;
import cn.robotpen.pen.callback.RobotPenServiceCallback;
import cn.robotpen.pen.model.RobotDevice;
import cn.robotpen.views.widget.WhiteBoardView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.codingmaster.slib.S;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.mypaper.PictureActivity;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.selnolin.audioandscreenlib.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * Implements the board's interface to supply tool settings, ServiceConnection to receive the pen
 * service binder, and OnUiCallback to receive pen events; many callbacks of the last interface
 * have empty bodies.
 */
public class GeneralNoteFragment extends BasePenFragment implements WhiteBoardView.WhiteBoardInterface,ServiceConnection,OnUiCallback {
    private ImageView penStatusImg, imgClean, imgPhoto;
    private TextView saveB;

    private LinearLayout llPenWeight, llPenColor, photoMore;
    private ImageView imgPen, imgPenWeight, imgRubber, imgPenWeight0, imgPenWeight1, imgPenWeight2, imgPenWeight3;
    private ImageView imgPenColor, imgPenColorBlack, imgPenColorWhite, imgPenColorRed, imgPenColorYellow, imgPenColorBlue, imgPenColorGreen;
    private ImageButton photoFitCenter, photoCenterCrop, photoRotate, photoDelTarget;

    /**
     * Also scales the rubber size, but only at the moment the rubber is chosen.
     */
    private float mPenWeight = 1.0f;//基线宽度
    /**
     * Starts as opaque black, which differs from the palette's black entry 0xFF434343 until a
     * colour swatch is tapped.
     */
    private int mPenColor = 0xFF000000;
    /**
     * Zero selects pen mode; any other value is the rubber size handed to the board through
     * getIsRubber, so the board erases along incoming pen points.
     */
    private float mRubberStatus = 0;

    /**
     * Maps the four weight swatch view IDs to stroke widths, and the next map maps them to their
     * icons; both are filled in initData and read in the shared click listener with v.getId().
     */
    private HashMap<Integer, Float> penWeightMap = new HashMap<>();
    private HashMap<Integer, Integer> penWeightImgMap = new HashMap<>();
    /**
     * Same pairing for the six colour swatches: one map gives the ARGB colour, the other the icon
     * shown on imgPenColor.
     */
    private HashMap<Integer, Integer> penColorMap = new HashMap<>();
    private HashMap<Integer, Integer> penColorImgMap = new HashMap<>();
    /**
     * The app's own board widget, distinct from the library WhiteBoardView whose interface this
     * class implements; onDestroy disposes it and sets it to null.
     */
    private com.telnenix.ggjz.widget.pen.WhiteBoardView mPenCanvasView;

    /**
     * Request code used for a camera capture result.
     */
    private static final int SELECT_CAMERA = 1002;
    public static final String TMP_CAMERA_IMAGE_NAME = "tmp_camera_img.jpg";
    private ImageButton backB;
    private Button btnMark;
    private Button btnAnswer;
    private Button btnQuestionPic;
    private Button btnQuestionContentPic;
    private Button btnInsertPic;


    /**
     * Both storage permissions are requested together with request code 0, and both must be
     * granted before the pen service is bound.
     */
    private final String[] requiredPermissons = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Created in onCreateView; used to bind, start and unbind the pen service.
     */
    private RobotPenService robotPenService;
    /**
     * Set only in onServiceConnected and null until then, which is why checkDeviceConn and
     * onDestroy test it before use.
     */
    private IRemoteRobotService robotServiceBinder;
    /**
     * One object serves both as the remote listener and as the binder death recipient, so
     * onDestroy must both unregister and unlink it.
     */
    private RobotPenServiceCallback penServiceCallback;
    private Button btnFix;
    /**
     * True while page scrolling is disabled; setScrollEnabled keeps it as the inverse of its
     * argument.
     */
    private boolean isFixed = false;
    private SweetAlertDialog sweetAlertDialog;
    private RelativeLayout lineWindow;
    private ImageView photoBut;
    /**
     * Image waiting to be placed on the board; set by insertImg or setInsertPhotoUri and consumed
     * once when the board reports TRAILS_COMPLETE.
     */
    public Uri mInsertPhotoUri;
    /**
     * One listener serves every control and dispatches on the view ID; each tool choice closes the
     * weight, colour and photo panels and leaves photo edit mode, so at most one panel is open at
     * a time.
     */
    private View.OnClickListener butClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backB:
                    ((BaseNoteActivity)getActivity()).showRobotPenActivity();
                    break;
                // The activity's file string may hold several images: none does nothing, exactly
                // one is inserted directly, and more open PictureActivity with request code 1024
                // so the user can pick one.
                case R.id.btnInsertPic:
                {
                    String result =  ((BaseNoteActivity)getActivity()).getFile();
                    ArrayList<String> list = CommonUtils.getImageList(result);
                    // Breaking here leaves the whole switch, so an empty list makes the click a
                    // no-op.
                    if (list.size() == 0) break;
                    if (list.size() > 1) {
                        PictureActivity.actionStartForResult(getContext(), list, BaseNoteActivity.CHOOSE_PICTURE_ACTIVITY);
                    } else {
                        insertImg(list.get(0));
                    }
                }
                    break;
                case R.id.btnQuestionContentPic:
                {
                    // Question content is treated as a single path; insertImg does nothing when it
                    // is not an image.
                    String result =  ((BaseNoteActivity)getActivity()).getQuestionContent();
                    insertImg(result);
                }
                    break;
                // Same zero, one or many rule as the insert picture button, applied to the answer
                // file string.
                case R.id.btnAnswer:{
                    String result =  ((BaseNoteActivity)getActivity()).getAnswerFile();
                    ArrayList<String> list = CommonUtils.getImageList(result);
                    if (list.size() == 0) break;
                    if (list.size() > 1) {
                        PictureActivity.actionStartForResult(getContext(), list, BaseNoteActivity.CHOOSE_PICTURE_ACTIVITY);
                    } else {
                        insertImg(list.get(0));
                    }
                }
                    break;
                // Same zero, one or many rule, applied to the mark file string.
                case R.id.btnMark:{
                    String result =  ((BaseNoteActivity)getActivity()).getMarkFile();
                    ArrayList<String> list = CommonUtils.getImageList(result);
                    if (list.size() == 0) break;
                    if (list.size() > 1) {
                        PictureActivity.actionStartForResult(getContext(), list, BaseNoteActivity.CHOOSE_PICTURE_ACTIVITY);
                    } else {
                        insertImg(list.get(0));
                    }
                }
                    break;
                // Pen mode: setting mRubberStatus back to 0 makes incoming points draw again
                // instead of erasing.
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
                    // Rubber size is derived from the current weight, e.g. weight 4 gives 4 × 15 =
                    // 60; choosing another weight later leaves it at 60 until the rubber is tapped
                    // again.
                    mRubberStatus = mPenWeight * 15;
                    llPenColor.setVisibility(View.GONE);
                    llPenWeight.setVisibility(View.GONE);
                    photoMore.setVisibility(View.GONE);
                    mPenCanvasView.startPhotoEdit(false);
                    break;
                case R.id.imgClean:
                {
                    llPenColor.setVisibility(View.GONE);
                    llPenWeight.setVisibility(View.GONE);
                    photoMore.setVisibility(View.GONE);
                    mPenCanvasView.startPhotoEdit(false);
                    // Clearing asks for confirmation; only the positive button wipes the board,
                    // and because the dialog is not cancelable it closes only through one of its
                    // two buttons.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("确定要清屏吗？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    mPenCanvasView.cleanScreen();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }
                    break;
                case R.id.imgPhoto:
                    llPenColor.setVisibility(View.GONE);
                    llPenWeight.setVisibility(View.GONE);
                    photoMore.setVisibility(View.GONE);
                    mPenCanvasView.startPhotoEdit(false);
                    // The pick intent is built before the dialog so the item handler can launch it
                    // when an entry is chosen.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    final String[] innerFrom = {"从图片中选择"};
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity()).setTitle("插入图片").setItems(innerFrom, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Started on the activity rather than the fragment, so the
                                    // result with code 1001 is delivered to the activity's
                                    // onActivityResult.
                                    getActivity().startActivityForResult(intent, BaseNoteActivity.SELECT_PICTURE);
                                    break;
                                case 1:
                                    String cameraDir = FileUtils.getSavePath("buffer");
                                    String cameraPath = cameraDir + TMP_CAMERA_IMAGE_NAME;
                                    File tmpCameraPhotoFile = new File(cameraPath);
                                    if (!tmpCameraPhotoFile.exists()) {
                                        try {
                                            tmpCameraPhotoFile.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpCameraPhotoFile));
                                    getActivity().startActivityForResult(intent1, SELECT_CAMERA);
                                    break;
                            }
                        }
                    });
                    builder1.show();
                    break;
                case R.id.photoBut:
                    photoClick();
                    break;
                // Toggles the weight panel while forcing the colour and photo panels closed and
                // leaving photo edit mode.
                case R.id.imgPenWeight:
                    if (llPenWeight.getVisibility() == View.VISIBLE)
                        llPenWeight.setVisibility(View.GONE);
                    else llPenWeight.setVisibility(View.VISIBLE);
                    llPenColor.setVisibility(View.GONE);
                    photoMore.setVisibility(View.GONE);
                    mPenCanvasView.startPhotoEdit(false);
                    break;
                // Toggles the colour panel the same way, closing the weight and photo panels.
                case R.id.imgPenColor:
                    if (llPenColor.getVisibility() == View.VISIBLE)
                        llPenColor.setVisibility(View.GONE);
                    else llPenColor.setVisibility(View.VISIBLE);
                    llPenWeight.setVisibility(View.GONE);
                    photoMore.setVisibility(View.GONE);
                    mPenCanvasView.startPhotoEdit(false);
                    break;
                case R.id.saveB:
                    // A full snapshot is taken first, then a block snapshot whose callback posts
                    // the resulting path to myHandler as message 4096; there the file is renamed
                    // and passed to the activity.
                    mPenCanvasView.saveSnapshot();
                    mPenCanvasView.saveBlockSnapshot(false, new com.telnenix.ggjz.widget.pen.WhiteBoardView.SaveBitmapCallback() {
                        @Override
                        public void saveSucc(String url) {
                            // Routing through the handler runs the rename and the activity call on
                            // the handler's thread, whatever thread delivers saveSucc.
                            Message message = myHandler.obtainMessage();
                            message.what = 4096;
                            message.obj = url;
                            myHandler.sendMessage(message);
                        }
                    });
                    break;
                case R.id.imgPenWeight0:
                case R.id.imgPenWeight1:
                case R.id.imgPenWeight2:
                case R.id.imgPenWeight3:
                    // Every ID in this group is a key put in initData before the listener is
                    // attached, so both lookups find a value; e.g. imgPenWeight2 sets width 4 and
                    // shows ic_weight_4.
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
                    // Picks the swatch's ARGB colour and its icon from the two colour maps, then
                    // closes the colour panel.
                    mPenColor = penColorMap.get(v.getId());
                    llPenColor.setVisibility(View.GONE);
                    imgPenColor.setImageResource(penColorImgMap.get(v.getId()));
                    break;
                case R.id.photoFitCenter:
                    // Scale type and rotation apply to the photo currently selected in photo edit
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
                    // Deleting the edited photo asks first; the negative button has no listener
                    // and only dismisses the dialog.
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.title)
                            .setMessage(R.string.title_check_image_del_target)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mPenCanvasView.delCurrEditPhoto();
                                }
                            })
                            .setNegativeButton(R.string.cancel, null).show();
                    break;
                case R.id.btnFix:
                    // Acts as a toggle: with isFixed false the first tap calls
                    // setScrollEnabled(false), which makes isFixed true, so the next tap passes
                    // true and restores scrolling.
                    setScrollEnabled(isFixed);
                    break;
                case R.id.btnInsertQuestionPic:
                    // The question file is a single path; insertImg does nothing when it is not an
                    // image.
                    String questionFile = ((BaseNoteActivity)getActivity()).getQuestionFile();
                    insertImg(questionFile);
                    break;
                default:
                    break;

            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generalnote, container, false);
        // The callback and the service wrapper must exist before binding, because
        // onServiceConnected registers penServiceCallback.
        penServiceCallback = new RobotPenServiceCallback(this);
        robotPenService = new RobotPenServiceImpl(getActivity());
        // If either storage permission is missing, binding waits for onRequestPermissionsResult;
        // otherwise it starts immediately.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), requiredPermissons, 0);
        } else {
            bindRobotPenService();
        }

        // initData must run before initUI: the maps it fills are read by the listeners initUI
        // attaches, and it creates the buffer directory that initUI gives the board as its save
        // path.
        initData();
        initUI(view);
        // Button visibility depends on the activity's current file strings, so these calls need
        // the views found by initUI and a host that is a BaseNoteActivity.
        setInsertPicStatus();
        setQuestionContentPicStatus();
        setQuestionPicStatus();
        setAnswerPicStatus();
        setMarkPicStatus();
        // The service is started whatever the permission outcome; only the binding is gated on the
        // grants.
        getRobotPenService().startRobotPenService(getActivity(), false);
        mPenCanvasView.setBgResource(R.color.white_color);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the drawing area each time the fragment returns to the foreground.
        mPenCanvasView.initDrawArea();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        // Tears down in roughly the reverse order of setup: leave the device mode, unregister and
        // unlink the callback, unbind, then dispose the board and drop pending handler messages.
        super.onDestroy();
        if (robotServiceBinder != null) {
            try {
                byte currentMode = robotServiceBinder.getCurrentMode();
                // leave sync or OTA mode before unregistering
                if (currentMode == 10) {
                    robotServiceBinder.exitSyncMode();
                } else if (currentMode == 6) {
                    robotServiceBinder.exitOTA();
                }
                robotServiceBinder.unRegistCallback(penServiceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Unlinking sits in its own try so a failure there still lets the unbind and board
            // disposal below run.
            try {
                robotServiceBinder.asBinder().unlinkToDeath(penServiceCallback, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (robotPenService != null) {
            robotPenService.unBindRobotPenService(getActivity(), this);
        }

        if (mPenCanvasView != null) {
            mPenCanvasView.dispose();
            mPenCanvasView = null;
        }
        if (myHandler != null) {
            // Dropping all messages discards a pending save message so it is not handled after the
            // board has been disposed.
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * Asks the bound service for a connected device and shows the connected icon when one exists;
     * a null binder or a remote failure leaves the icon as it was, and the draw area is refreshed
     * in every case.
     */
    public void checkDeviceConn() {
        IRemoteRobotService penService = getPenServiceBinder();
        if (penService != null) {
            RobotDevice robotDevice = null;
            try {
                robotDevice = penService.getConnectedDevice();
                if (robotDevice != null) {
                    DeviceType.toDeviceType(robotDevice.getDeviceVersion());
                    setPenStatus(true);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mPenCanvasView.initDrawArea();
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.P1;
    }

    @Override
    public float getPenWeight() {
        return mPenWeight;
    }

    @Override
    public int getPenColor() {
        return mPenColor;
    }

    @Override
    public float getIsRubber() {
        return mRubberStatus;
    }

    @Override
    public boolean getIsPressure() {
        return false;
    }

    @Override
    public boolean getIsHorizontal() {
        return true;
    }

    @Override
    public long getCurrUserId() {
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

    @Override
    public boolean onEvent(WhiteBoardView.BoardEvent boardEvent, Object o) {
        switch (boardEvent) {
            case TRAILS_COMPLETE:
                if (mInsertPhotoUri != null) {
                    Uri uri = mInsertPhotoUri;
                    // Cleared before inserting so a later TRAILS_COMPLETE does not insert the same
                    // image again.
                    mInsertPhotoUri = null;
                    // insertImg stores a file URI, so this resolves through the file branch to a
                    // plain path.
                    String file = getRealFilePath(getActivity(), uri);
                    mPenCanvasView.insertPhoto(file, mPenCanvasView.mTrailBlock, false);
                }
                break;
            case BOARD_AREA_COMPLETE:
                if (mPenCanvasView != null) {
                    mPenCanvasView.beginBlock();
                }
                break;
            default:
                break;
        }
        return false;
    }

    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public boolean onMessage(String message, Object o) {
        return false;
    }

    @Override
    public void onPageInfoUpdated(String s) {

    }
    @Override
    public void onStateChanged(int stateType, String macId) {
        // Only states 0 and 6 change the connection icon, to disconnected and connected
        // respectively; every other state leaves it alone.
        switch (stateType) {
            case 0:
                setPenStatus(false);
                break;
            case 6:
                setPenStatus(true);
                break;
            default:

                break;
        }

    }

    @Override
    public void onPenPositionChanged(int penIndex, int x, int y, int status, byte key) {
        // While the rubber is selected the board erases along the points (getIsRubber);
        // penIndex is converted to a device type before the point reaches the board.
        Log.e("test","坐标xxxx: "+x);
        DeviceType deviceType = DeviceType.toDeviceType(penIndex);
        mPenCanvasView.drawDevicePoint(deviceType, x, y, status, key);
    }

    @Override
    public void onPenServiceError(String s) {

    }

    private void setPenStatus(boolean isOk){//设置笔的连接状态
        // The status icon is clickable only while the pen is disconnected.
        if (isOk){
            penStatusImg.setImageResource(R.drawable.pan_ic_down_new);
            penStatusImg.setClickable(false);
        } else {
            penStatusImg.setImageResource(R.drawable.pan_ic_up_new2);
            penStatusImg.setClickable(true);
        }
    }

    /**
     * Fills the lookup tables keyed by view ID and makes sure the buffer and store directories
     * exist; called once from onCreateView before initUI.
     */
    void initData() {
        // Stroke widths per swatch: 1, 2, 4 and 6, each also multiplied by 15 for the rubber size
        // when the rubber is chosen.
        penWeightMap.put(R.id.imgPenWeight0, 1f);
        penWeightMap.put(R.id.imgPenWeight1, 2f);
        penWeightMap.put(R.id.imgPenWeight2, 4f);
        penWeightMap.put(R.id.imgPenWeight3, 6f);
        penWeightImgMap.put(R.id.imgPenWeight0, R.drawable.ic_weight_1);
        penWeightImgMap.put(R.id.imgPenWeight1, R.drawable.ic_weight_2);
        penWeightImgMap.put(R.id.imgPenWeight2, R.drawable.ic_weight_4);
        penWeightImgMap.put(R.id.imgPenWeight3, R.drawable.ic_weight_6);
        // Colours are ARGB ints and reach the board through getPenColor.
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
        // The buffer directory has to exist because initUI points the board's data and snapshot
        // paths at it, and the save handler renames files into it.
        FileUtils.isDirectory("buffer");
        isDirectory(CommonUtils.getStorePath());
    }

    /**
     * Looks up every control, attaches the shared listener, and sets the board to ignore touch
     * writing and keep its data and snapshots in the buffer directory.
     */
    void initUI(View view) {
        lineWindow = view.findViewById(R.id.lineWindow);
        imgPen = view.findViewById(R.id.imgPen);
        // The pen tool is shown selected from the start, matching mRubberStatus starting at 0.
        imgPen.setImageResource(R.drawable.ic_pen_select);
        imgPen.setOnClickListener(butClick);
        imgPenWeight = view.findViewById(R.id.imgPenWeight);
        imgPenWeight.setOnClickListener(butClick);
        llPenWeight = view.findViewById(R.id.llPenWeight);
        imgPenWeight0 = view.findViewById(R.id.imgPenWeight0);
        imgPenWeight0.setOnClickListener(butClick);
        imgPenWeight1 = view.findViewById(R.id.imgPenWeight1);
        imgPenWeight1.setOnClickListener(butClick);
        imgPenWeight2 = view.findViewById(R.id.imgPenWeight2);
        imgPenWeight2.setOnClickListener(butClick);
        imgPenWeight3 = view.findViewById(R.id.imgPenWeight3);
        imgPenWeight3.setOnClickListener(butClick);
        imgPenColor = view.findViewById(R.id.imgPenColor);
        imgPenColor.setOnClickListener(butClick);
        llPenColor = view.findViewById(R.id.llPenColor);
        imgPenColorBlack = view.findViewById(R.id.imgPenColorBlack);
        imgPenColorBlack.setOnClickListener(butClick);
        imgPenColorWhite = view.findViewById(R.id.imgPenColorWhite);
        imgPenColorWhite.setOnClickListener(butClick);
        imgPenColorRed = view.findViewById(R.id.imgPenColorRed);
        imgPenColorRed.setOnClickListener(butClick);
        imgPenColorYellow = view.findViewById(R.id.imgPenColorYellow);
        imgPenColorYellow.setOnClickListener(butClick);
        imgPenColorBlue = view.findViewById(R.id.imgPenColorBlue);
        imgPenColorBlue.setOnClickListener(butClick);
        imgPenColorGreen = view.findViewById(R.id.imgPenColorGreen);
        imgPenColorGreen.setOnClickListener(butClick);
        imgRubber = view.findViewById(R.id.imgRubber);
        imgRubber.setOnClickListener(butClick);
        photoBut = view.findViewById(R.id.photoBut);
        photoBut.setOnClickListener(butClick);
        photoMore = view.findViewById(R.id.photoMore);
        photoMore.setOnClickListener(butClick);
        photoFitCenter = view.findViewById(R.id.photoFitCenter);
        photoFitCenter.setOnClickListener(butClick);
        photoCenterCrop = view.findViewById(R.id.photoCenterCrop);
        photoCenterCrop.setOnClickListener(butClick);
        photoRotate = view.findViewById(R.id.photoRotate);
        photoRotate.setOnClickListener(butClick);
        photoDelTarget = view.findViewById(R.id.photoDelTarget);
        photoDelTarget.setOnClickListener(butClick);
        imgClean = view.findViewById(R.id.imgClean);
        imgClean.setOnClickListener(butClick);
        imgPhoto = view.findViewById(R.id.imgPhoto);
        imgPhoto.setOnClickListener(butClick);
        penStatusImg = view.findViewById(R.id.penStatusImg);
        penStatusImg.setOnClickListener(butClick);
        backB = view.findViewById(R.id.backB);
        backB.setOnClickListener(butClick);
        saveB = view.findViewById(R.id.saveB);
        saveB.setOnClickListener(butClick);
        btnInsertPic = view.findViewById(R.id.btnInsertPic);
        btnInsertPic.setOnClickListener(butClick);
        btnFix = view.findViewById(R.id.btnFix);
        btnFix.setOnClickListener(butClick);
        btnQuestionPic = view.findViewById(R.id.btnInsertQuestionPic);
        btnQuestionPic.setOnClickListener(butClick);
        btnQuestionContentPic = view.findViewById(R.id.btnQuestionContentPic);
        btnQuestionContentPic.setOnClickListener(butClick);
        btnAnswer = view.findViewById(R.id.btnAnswer);
        btnAnswer.setOnClickListener(butClick);
        btnMark = view.findViewById(R.id.btnMark);
        btnMark.setOnClickListener(butClick);
        mPenCanvasView = view.findViewById(R.id.whiteBoardView);
        // With touch writing off, strokes reach the board only from the pen device through
        // onPenPositionChanged.
        mPenCanvasView.setIsTouchWrite(false);
        mPenCanvasView.setDataSaveDir(FileUtils.getSavePath("buffer"));
        mPenCanvasView.setSaveSnapshotDir(FileUtils.getSavePath("buffer"));
    }
    @Override
    public void insertImg(final String imgPath) {
        if (CommonUtils.isImg(imgPath)) {
            String url = imgPath;
            if (!url.startsWith("http")) {
                url = AppHttpClient.getResourceRootUrl() + imgPath;
            }
            DownloadUtil.download(getActivity(), url, new DownloadUtil.OnDownloadSuccess() {
                @Override
                public void onSuccess() {
                    // The downloaded file is expected in the download directory, under the name
                    // DownloadUtil derives from the original path.
                    String fileName = DownloadUtil.getFileName(imgPath);
                    String path = CommonUtils.getDownloadPath();
                    String real_path = path +"/"+ fileName;
                    Log.e("path",real_path);
                    File originalFile = new File(real_path);
                    mInsertPhotoUri = null;
                    // Clearing the board replaces any earlier content; the pending URI is then set
                    // and the draw area refreshed, and the image is inserted when the board next
                    // reports TRAILS_COMPLETE.
                    mPenCanvasView.cleanScreen();
                    mInsertPhotoUri = Uri.fromFile(originalFile);
                    mPenCanvasView.initDrawArea();
                }
            });
        }
    }

    /**
     * Toggles photo edit mode with the photo panel, showing a hint toast on entry, and always
     * closes the colour and weight panels.
     */
    private void photoClick() {
        if (photoMore.getVisibility() == View.VISIBLE) {
            photoMore.setVisibility(View.GONE);
            mPenCanvasView.startPhotoEdit(false);
        } else {
            photoMore.setVisibility(View.VISIBLE);
            mPenCanvasView.startPhotoEdit(true);
            Toast.makeText(getActivity(), R.string.title_photo_edit, Toast.LENGTH_SHORT).show();
        }
        llPenColor.setVisibility(View.GONE);
        llPenWeight.setVisibility(View.GONE);
    }
    @Override
    public void cleanScreen() {
        // Checked for null because onDestroy clears the board reference.
        if (mPenCanvasView != null) {
            mPenCanvasView.cleanScreen();
        }
    }

    /**
     * Creates the directory and any missing parents, then reports whether it is a directory, so it
     * also returns true when the directory already existed.
     */
    public boolean isDirectory(String dirPath) {
        File file = new File(dirPath);
        file.mkdirs();
        return file.isDirectory();
    }

    private ProgressDialog mProgressDialog;

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Posts one file as the Filedata field to /service/upload; on success with a non-empty result
     * the activity stores the returned value and hides the pen area, otherwise the server message
     * or a failure toast is shown.
     */
    public void uploadFile(final String path) {
        RequestParams requestParams = new RequestParams();
        try {
            File oFile = new File(path);
            // A missing file throws here, so the method logs and returns before any request is
            // sent.
            requestParams.put("Filedata", oFile);
        } catch (FileNotFoundException fnfe) {
            Log.e("错误", "文件不存在");
            return;
        }
        AppHttpClient.getHttpClient(getActivity()).post("/service/upload", requestParams, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonData, response);
                Log.e("上传文件", rawJsonData);
                // The raw JSON is parsed again into a BaseResult<String>, and only this parsed
                // copy decides success.
                BaseResult<String> result = JSON.parseObject(rawJsonData, new TypeReference<BaseResult<String>>() {
                });
                if (result.isSucced()) {
                    if (!result.getD().isEmpty()) {
                        ((BaseNoteActivity) getActivity()).setFile(result.getD());
                        ((BaseNoteActivity) getActivity()).hidePenArea();
                    }
                } else {
                    CommonUtils.showToast(result.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] rawJsonData, Throwable throwable) {
                super.onFailure(statusCode, headers, rawJsonData, throwable);
                Log.e("失败", statusCode + "");
                CommonUtils.showToast("上传失败");
            }

            @Override
            public void onStart() {
                super.onStart();
                try {
                    String showText = "文件上传中……";
                    // The dialog subtitle is the file name after the last slash, e.g. /a/b/c.jpg
                    // shows c.jpg; a path with no slash is shown whole because the index becomes
                    // 0.
                    sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                            .setTitleText(showText)
                            .setContentText(path.substring(path.lastIndexOf("/") + 1));
                    sweetAlertDialog.show();
                } catch (Exception ex) {
                    //ignored
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure and closes the progress dialog if it is still
                // visible; errors while closing are swallowed.
                try {
                    if (sweetAlertDialog != null && sweetAlertDialog.isShowing()) {
                        sweetAlertDialog.dismiss();
                    }
                } catch (Exception ex) {
                    //ignored
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Binding goes ahead only when request 0 returns grants for both storage permissions; any
        // other outcome shows a toast and leaves the service unbound.
        if (requestCode == 0 && grantResults.length > 1 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            bindRobotPenService();
        } else {
            Toast.makeText(getActivity(), "Require SD read/write permisson!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void connectPen() {

    }


    /**
     * Failures while binding are logged, not rethrown, so the screen stays usable without a pen.
     */
    public void bindRobotPenService() {
        try {
            robotPenService.bindRobotPenService(this.getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Wraps the binder, registers for pen events and links to death; checkDeviceConn runs even
        // if registration failed, so the icon still reflects the current device.
        robotServiceBinder = IRemoteRobotService.Stub.asInterface(service);
        try {
            robotServiceBinder.registCallback(penServiceCallback);
            service.linkToDeath(penServiceCallback, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
            onServiceConnectError(e.getMessage());
        }
        checkDeviceConn();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onPageNumberAndCategory(int pageNum, int category) {

    }

    public void onServiceConnectError(String msg) {
        S.i(msg);
    }


    /**
     * Handles message 4096 from the save button: moves the saved snapshot to
     * HandwrittenPicture.jpg in the buffer directory, deleting an earlier file of that name first,
     * and gives the new path to the activity's savePenFile.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4096: {
                    File file = new File(msg.obj.toString());
                    final String newName = FileUtils.getSavePath("buffer") + "/HandwrittenPicture.jpg";
                    File file1 = new File(newName);
                    if (file1.exists()) {
                        file1.delete();
                    }
                    file.renameTo(file1);
                    ((BaseNoteActivity)getActivity()).savePenFile(newName);
                }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Null until onServiceConnected has run.
     */
    public IRemoteRobotService getPenServiceBinder() {
        return robotServiceBinder;
    }
    public RobotPenService getRobotPenService() {
        return robotPenService;
    }
    /**
     * The callbacks from here to onUpdateFirmwareFinished have empty bodies, so offline notes,
     * sync progress, key events and firmware updates leave this screen unchanged.
     */
    @Override
    public void onOffLineNoteHeadReceived(String noteJson) {

    }
    @Override
    public void onSyncProgress(String key, int total, int progress) {

    }
    @Override
    public void onOffLineNoteSyncFinished(String noteJson, byte[] data) {

    }
    @Override
    public void onRobotKeyEvent(int type) {

    }
    @Override
    public void onUpdateFirmwareProgress(int progress, int total, String info) {

    }
    @Override
    public void onUpdateFirmwareFinished() {

    }
    /**
     * Shows the insert button only when the activity's file string yields at least one image; the
     * answer and mark buttons follow the same rule.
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
     * Question content is a single path, so visibility uses isImg instead of an image list; the
     * question file button works the same way.
     */
    private void setQuestionContentPicStatus() {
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
            btnQuestionPic.setVisibility(View.VISIBLE);
        } else {
            btnQuestionPic.setVisibility(View.GONE);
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

    @Override
    public void setInsertPhotoUri(Uri uri) {
        mInsertPhotoUri = uri;
    }

    @Override
    public void setScrollEnabled(boolean enable) {
        isFixed = !enable;
        ((BaseNoteActivity) getActivity()).setScrollingEnabled(enable);
        if (enable) {
            btnFix.setText("固定手写区域");
        } else {
            btnFix.setText("释放手写区域");
        }
    }




    /**
     * Module update, pressure check, page, password sync, data reporting and device data callbacks
     * all have empty bodies, so these service events leave the board unchanged.
     */
    @Override
    public void onUpdateModuleFinished() {

    }
    @Override
    public void onCheckModuleUpdate() {

    }
    @Override
    public void onCheckModuleUpdateFinish(byte[] data) {
    }
    @Override
    public void onSupportPenPressureCheck(boolean isSupport) {

    }
    @Override
    public void onCheckPressureing() {

    }
    @Override
    public void onCheckPressurePen() {

    }
    @Override
    public void onCheckPressureFinish(int finish) {

    }
    @Override
    public void onPageInfo(int pageId, int size) {

    }

    @Override
    public void startSyncNoteWithPassWordCallBack(int error) {

    }
    @Override
    public void opneReportedDataCallBack(int error) {

    }
    @Override
    public void onPageNumberOnly(short pageNum) {

    }
    @Override
    public void cleanDeviceDataWithTypeCallBack(int error) {

    }


    @Override
    public void cleanDeviceDataWithType(int dataType) {

    }
    @Override
    public void onSetSyncPassWordWithOldPasswordCallback(int error) {

    }
    @Override
    public void startSyncNoteWithPassWord(String password) {

    }
    @Override
    public void closeReportedData() {

    }
    @Override
    public void setSyncPassWordWithOldPassWord(String oldPassWord, String newPassWord) {

    }
    @Override
    public void opneReportedData() {

    }
    @Override
    public void closeReportedDataCallBack(int error) {

    }
    @Override
    public void requetSleepTimeCallBack(int time) {

    }
}
