/*
 * Canvas for the USB pen tablet. Tablet samples (X, Y and pressure in the tablet's own range, set
 * by setMaxXY) are scaled onto the view and drawn as strokes on a bitmap the size of the view, over
 * an optional background picture. A sample whose status byte has the tip bit (bit 0) set and a
 * pressure above zero draws; any other sample lifts the pen and ends the stroke. The eraser clears
 * strokes and leaves the background picture. Samples arrive on the driver's thread, so drawing is
 * guarded by a lock and the view is refreshed with postInvalidate.
 */
package com.telnenix.ggjz.widget.pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.galvirio.PaintStacks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LcqDesignView extends View {

    private static final PorterDuffXfermode CLEAR = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public interface ISaveBitmapListener {
        void onSuccess();

        void onError();
    }

    /**
     * Canvas on the stroke bitmap; null until the view has a size and after dispose.
     */
    public Canvas createCanvas;
    /**
     * Size of the stroke bitmap, which is the size of the view.
     */
    public int canvasWidth;
    public int canvasHeight;
    /**
     * Last value returned by onUsbXYEvent, stored here by the callers.
     */
    public int inFlag;

    private final Object lock = new Object();
    private Bitmap strokeBitmap;
    private Bitmap backgroundBitmap;
    private boolean backgroundCenterInside;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path strokePath = new Path();
    private int paintColor = Color.BLACK;
    private int paintWidth = 1;
    private boolean eraser;
    private int eraserWidth = 20;
    private float maxX = 1, maxY = 1, maxPressure = 1;
    private boolean penDown;
    private float lastX, lastY;
    private final float density;
    private final RectF backgroundRect = new RectF();

    public LcqDesignView(Context context) {
        this(context, null);
    }

    public LcqDesignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            synchronized (lock) {
                Bitmap old = strokeBitmap;
                initBackgroundBitmap();
                // Strokes drawn at the old size are stretched onto the new bitmap.
                if (old != null) {
                    createCanvas.drawBitmap(old, null, new Rect(0, 0, w, h), bitmapPaint);
                    old.recycle();
                }
            }
        }
    }

    /**
     * Starts an empty, transparent stroke bitmap at the view's size; the background picture stays.
     */
    public void initBackgroundBitmap() {
        synchronized (lock) {
            canvasWidth = getWidth();
            canvasHeight = getHeight();
            strokeBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            createCanvas = new Canvas(strokeBitmap);
            penDown = false;
        }
    }

    public void setMaxXY(int maxX, int maxY, int maxPressure) {
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxPressure = maxPressure;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setPaintWidth(int width) {
        paintWidth = width;
    }

    public void setPaintEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public void setPaintEraser(boolean eraser, int width) {
        this.eraser = eraser;
        eraserWidth = width;
    }

    /**
     * Draws one tablet sample. Returns 1 while the pen touches and draws, 0 when the pen is lifted
     * or the canvas has no size yet.
     */
    public int onUsbXYEvent(byte button, int x, int y, int pressure) {
        synchronized (lock) {
            boolean down = (button & 0x01) != 0 && pressure > 0 && createCanvas != null;
            if (!down) {
                if (penDown) {
                    PaintStacks.getInstance().push(strokePath, paint);
                }
                penDown = false;
                return 0;
            }
            float vx = x * canvasWidth / maxX;
            float vy = y * canvasHeight / maxY;
            if (eraser) {
                paint.setXfermode(CLEAR);
                paint.setStrokeWidth(eraserWidth * density);
            } else {
                paint.setXfermode(null);
                paint.setColor(paintColor);
                // Full pressure draws at one and a half times the chosen width, light touches at
                // half of it.
                paint.setStrokeWidth(paintWidth * density * (0.5f + Math.min(pressure / maxPressure, 1f)));
            }
            if (penDown) {
                createCanvas.drawLine(lastX, lastY, vx, vy, paint);
                strokePath.lineTo(vx, vy);
            } else {
                createCanvas.drawPoint(vx, vy, paint);
                strokePath.reset();
                strokePath.moveTo(vx, vy);
            }
            penDown = true;
            lastX = vx;
            lastY = vy;
        }
        postInvalidate();
        return 1;
    }

    /**
     * Removes the strokes and the background picture.
     */
    public void clearCanvas() {
        synchronized (lock) {
            if (strokeBitmap != null) {
                strokeBitmap.eraseColor(Color.TRANSPARENT);
            }
            backgroundBitmap = null;
            penDown = false;
            PaintStacks.getInstance().clear();
        }
        postInvalidate();
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        setBackgroundBitmap(bitmap, false);
    }

    /**
     * centerInside shows the whole picture, scaled to fit and centred; otherwise the picture is
     * scaled to the canvas width from the top. A null bitmap removes the picture.
     */
    public void setBackgroundBitmap(Bitmap bitmap, boolean centerInside) {
        synchronized (lock) {
            backgroundBitmap = bitmap;
            backgroundCenterInside = centerInside;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            drawContent(canvas);
        }
    }

    private void drawContent(Canvas canvas) {
        if (backgroundBitmap != null && canvasWidth > 0 && canvasHeight > 0) {
            float bw = backgroundBitmap.getWidth();
            float bh = backgroundBitmap.getHeight();
            float scale = canvasWidth / bw;
            if (backgroundCenterInside) {
                scale = Math.min(scale, canvasHeight / bh);
            }
            float left = backgroundCenterInside ? (canvasWidth - bw * scale) / 2 : 0;
            float top = backgroundCenterInside ? (canvasHeight - bh * scale) / 2 : 0;
            backgroundRect.set(left, top, left + bw * scale, top + bh * scale);
            canvas.drawBitmap(backgroundBitmap, null, backgroundRect, bitmapPaint);
        }
        if (strokeBitmap != null) {
            canvas.drawBitmap(strokeBitmap, 0, 0, bitmapPaint);
        }
    }

    /**
     * Writes the view's background colour, the picture and the strokes as a PNG at path, creating
     * missing folders, then tells the listener.
     */
    public void saveBitmap(String path, ISaveBitmapListener listener) {
        boolean saved = false;
        Bitmap image = null;
        // Only the drawing holds the lock, so the encoding and writing do not hold up the pen samples.
        synchronized (lock) {
            if (canvasWidth > 0 && canvasHeight > 0) {
                image = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(image);
                Drawable background = getBackground();
                canvas.drawColor(background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.WHITE);
                drawContent(canvas);
            }
        }
        if (image != null) {
            File file = new File(path);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                saved = image.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                saved = false;
            }
            image.recycle();
        }
        if (saved) {
            listener.onSuccess();
        } else {
            listener.onError();
        }
    }

    /**
     * Frees the bitmaps; the view draws nothing afterwards.
     */
    public void dispose() {
        synchronized (lock) {
            if (strokeBitmap != null) {
                strokeBitmap.recycle();
                strokeBitmap = null;
            }
            createCanvas = null;
            backgroundBitmap = null;
        }
    }
}
