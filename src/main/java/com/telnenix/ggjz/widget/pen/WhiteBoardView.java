/*
 * Board of the Bluetooth-pen note screens. Its settings (device type, pen colour and width, rubber,
 * orientation, note key) come from the screen's WhiteBoardInterface, found through the view's
 * context. initDrawArea reports BOARD_AREA_COMPLETE once the board is measured, and beginBlock
 * starts the current block (the page shown: photos under pen strokes) and reports
 * TRAILS_COMPLETE. Pen points in the device's units are scaled onto the board: a point with
 * pressure draws, one without lifts the pen. In photo edit mode a drag moves the current photo,
 * which can also be rescaled, rotated or deleted. Snapshots are written as image files.
 */
package com.telnenix.ggjz.widget.pen;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.robotpen.model.symbol.DeviceType;

public class WhiteBoardView extends cn.robotpen.views.widget.WhiteBoardView {

    private static final PorterDuffXfermode CLEAR = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public interface SaveBitmapCallback {
        void saveSucc(String path);
    }

    /**
     * The photos of a block, bottom to top; the last one is the photo being edited.
     */
    public static class TrailBlock {
        private final List<Photo> photos = new ArrayList<>();
    }

    private static class Photo {
        Bitmap bitmap;
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
        int rotation;
        float dx, dy;
    }

    /**
     * The block shown; null until beginBlock.
     */
    public TrailBlock mTrailBlock;

    private Bitmap strokeBitmap;
    private Canvas strokeCanvas;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int bgColor = Color.WHITE;
    private boolean touchWrite = true;
    private boolean photoEdit;
    private boolean areaPending;
    private boolean penDown;
    private float lastX, lastY;
    private String dataSaveDir;
    private String snapshotDir;
    /**
     * The screen's settings, found once through the view's context, which never changes; null when
     * no context in the chain implements WhiteBoardInterface.
     */
    private final WhiteBoardInterface settings;
    private final float density;

    public WhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings = findSettings(context);
        density = getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    private static WhiteBoardInterface findSettings(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof WhiteBoardInterface) {
                return (WhiteBoardInterface) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void report(BoardEvent event) {
        if (settings != null) {
            settings.onEvent(event, this);
        }
    }

    public void setIsTouchWrite(boolean touchWrite) {
        this.touchWrite = touchWrite;
    }

    /**
     * Folder of the block snapshots.
     */
    public void setDataSaveDir(String dir) {
        dataSaveDir = dir;
    }

    /**
     * Folder of the full snapshots.
     */
    public void setSaveSnapshotDir(String dir) {
        snapshotDir = dir;
    }

    public void setBgResource(int colorRes) {
        bgColor = ContextCompat.getColor(getContext(), colorRes);
        setBackgroundColor(bgColor);
    }

    /**
     * Reports BOARD_AREA_COMPLETE now if the board is measured, otherwise after its first layout.
     */
    public void initDrawArea() {
        if (strokeCanvas != null) {
            report(BoardEvent.BOARD_AREA_COMPLETE);
        } else {
            areaPending = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = strokeBitmap;
        strokeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        strokeCanvas = new Canvas(strokeBitmap);
        if (old != null) {
            strokeCanvas.drawBitmap(old, null, new Rect(0, 0, w, h), bitmapPaint);
            old.recycle();
        }
        if (areaPending) {
            areaPending = false;
            post(new Runnable() {
                @Override
                public void run() {
                    report(BoardEvent.BOARD_AREA_COMPLETE);
                }
            });
        }
    }

    public void beginBlock() {
        if (mTrailBlock == null) {
            mTrailBlock = new TrailBlock();
        }
        report(BoardEvent.TRAILS_COMPLETE);
    }

    /**
     * Draws one pen point given in the device's units; its writing area is scaled onto the board,
     * turned a quarter turn when the screen says the device is not horizontal.
     */
    public void drawDevicePoint(DeviceType deviceType, int x, int y, int pressure, byte state) {
        if (strokeCanvas == null || settings == null) {
            return;
        }
        if (pressure <= 0) {
            penDown = false;
            return;
        }
        float px, py;
        if (settings.getIsHorizontal()) {
            px = x * getWidth() / (float) deviceType.getWidth();
            py = y * getHeight() / (float) deviceType.getHeight();
        } else {
            px = (deviceType.getHeight() - y) * getWidth() / (float) deviceType.getHeight();
            py = x * getHeight() / (float) deviceType.getWidth();
        }
        drawTo(px, py, settings);
    }

    private void drawTo(float px, float py, WhiteBoardInterface settings) {
        float rubber = settings.getIsRubber();
        if (rubber > 0) {
            strokePaint.setXfermode(CLEAR);
            strokePaint.setStrokeWidth(rubber * density);
        } else {
            strokePaint.setXfermode(null);
            strokePaint.setColor(settings.getPenColor());
            strokePaint.setStrokeWidth(settings.getPenWeight() * density);
        }
        if (penDown) {
            strokeCanvas.drawLine(lastX, lastY, px, py, strokePaint);
        } else {
            strokeCanvas.drawPoint(px, py, strokePaint);
        }
        penDown = true;
        lastX = px;
        lastY = py;
        invalidate();
    }

    /**
     * Photo edit mode: a drag moves the current photo. Otherwise, with touch writing on, a finger
     * draws like the pen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Photo photo = currentPhoto();
        if (photoEdit && photo != null) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                photo.dx += event.getX() - lastX;
                photo.dy += event.getY() - lastY;
                invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
        if (!touchWrite || strokeCanvas == null || settings == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            penDown = false;
        } else {
            drawTo(event.getX(), event.getY(), settings);
        }
        return true;
    }

    public void startPhotoEdit(boolean edit) {
        photoEdit = edit;
    }

    /**
     * Adds the picture at path to block as its current photo, fitted to the board and decoded at
     * about the board's size; edit starts photo edit mode.
     */
    public void insertPhoto(String path, TrailBlock block, boolean edit) {
        if (path == null) {
            return;
        }
        if (block == null) {
            beginBlock();
            block = mTrailBlock;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (getWidth() > 0 && opts.outWidth / (sample * 2) >= getWidth() && opts.outHeight / (sample * 2) >= getHeight()) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return;
        }
        Photo photo = new Photo();
        photo.bitmap = bitmap;
        block.photos.add(photo);
        photoEdit = edit;
        invalidate();
    }

    private Photo currentPhoto() {
        if (mTrailBlock == null || mTrailBlock.photos.isEmpty()) {
            return null;
        }
        return mTrailBlock.photos.get(mTrailBlock.photos.size() - 1);
    }

    /**
     * FIT_CENTER shows the whole photo, CENTER_CROP fills the board with it.
     */
    public void setPhotoScaleType(ImageView.ScaleType scaleType) {
        Photo photo = currentPhoto();
        if (photo != null) {
            photo.scaleType = scaleType;
            invalidate();
        }
    }

    public void currPhotoRotate90() {
        Photo photo = currentPhoto();
        if (photo != null) {
            photo.rotation = (photo.rotation + 90) % 360;
            invalidate();
        }
    }

    public void delCurrEditPhoto() {
        Photo photo = currentPhoto();
        if (photo != null) {
            mTrailBlock.photos.remove(photo);
            photo.bitmap.recycle();
            invalidate();
        }
    }

    /**
     * Removes the strokes and the photos.
     */
    public void cleanScreen() {
        if (strokeBitmap != null) {
            strokeBitmap.eraseColor(Color.TRANSPARENT);
        }
        if (mTrailBlock != null) {
            mTrailBlock.photos.clear();
        }
        penDown = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (mTrailBlock != null) {
            for (Photo photo : mTrailBlock.photos) {
                float bw = photo.bitmap.getWidth();
                float bh = photo.bitmap.getHeight();
                boolean turned = photo.rotation % 180 != 0;
                float sx = w / (turned ? bh : bw);
                float sy = h / (turned ? bw : bh);
                float scale = photo.scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
                canvas.save();
                canvas.clipRect(0, 0, w, h);
                canvas.translate(w / 2f + photo.dx, h / 2f + photo.dy);
                canvas.rotate(photo.rotation);
                canvas.scale(scale, scale);
                canvas.drawBitmap(photo.bitmap, -bw / 2, -bh / 2, bitmapPaint);
                canvas.restore();
            }
        }
        if (strokeBitmap != null) {
            canvas.drawBitmap(strokeBitmap, 0, 0, bitmapPaint);
        }
    }

    /**
     * Writes the board's background, photos and strokes as a PNG in the snapshot folder.
     */
    public void saveSnapshot() {
        writeImage(snapshotDir, false, Bitmap.CompressFormat.PNG);
    }

    /**
     * Writes the current block to the block folder, as a PNG without background when transparent
     * and as a JPEG over the background otherwise, and hands callback the file's path.
     */
    public void saveBlockSnapshot(boolean transparent, SaveBitmapCallback callback) {
        String path = writeImage(dataSaveDir, transparent, transparent ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
        if (path != null && callback != null) {
            callback.saveSucc(path);
        }
    }

    /**
     * Returns the file's path, or null when the board has no size or the file cannot be written.
     */
    private String writeImage(String dir, boolean transparent, Bitmap.CompressFormat format) {
        if (dir == null || strokeBitmap == null) {
            return null;
        }
        Bitmap image = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        if (!transparent) {
            canvas.drawColor(bgColor);
        }
        drawContent(canvas);
        String name = (settings == null ? "board" : settings.getNoteKey()) + "_" + System.currentTimeMillis()
                + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg");
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return image.compress(format, 90, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        } finally {
            image.recycle();
        }
    }

    /**
     * Frees the strokes and photos; the board draws nothing afterwards.
     */
    public void dispose() {
        if (mTrailBlock != null) {
            for (Photo photo : mTrailBlock.photos) {
                photo.bitmap.recycle();
            }
            mTrailBlock.photos.clear();
        }
        if (strokeBitmap != null) {
            strokeBitmap.recycle();
            strokeBitmap = null;
            strokeCanvas = null;
        }
    }
}
