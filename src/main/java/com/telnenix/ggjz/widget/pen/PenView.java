/*
 * Inline answer pad of a question: an LcqDesignView filling the view, with reload, save and
 * connect buttons over its top right corner that call back the IPenListener. Tablet samples,
 * bounds, the background picture, colour and saving go straight to the canvas.
 */
package com.telnenix.ggjz.widget.pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class PenView extends FrameLayout {

    public interface IPenListener {
        void onReloadClick(PenView v);

        void onSaveClick(PenView v);

        void onConnectClick(PenView v);
    }

    /**
     * All drawing and saving is done by this canvas; the methods below only forward to it.
     */
    private final LcqDesignView designView;
    /**
     * Holds only the three buttons added in the constructor, which setEnabled walks through.
     */
    private final LinearLayout buttons;
    /**
     * May be null; clicks made before setListener are ignored.
     */
    private IPenListener listener;

    public PenView(Context context) {
        super(context);
        designView = new LcqDesignView(context);
        // LcqDesignView.saveBitmap uses this ColorDrawable's colour as the file's backdrop, so
        // saved PNGs are white under the picture and strokes.
        designView.setBackgroundColor(0xFFFFFFFF);
        // Added before the buttons, so the FrameLayout draws the canvas underneath them.
        addView(designView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        buttons = new LinearLayout(context);
        buttons.addView(button(context, "重新加载", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onReloadClick(PenView.this);
            }
        }));
        buttons.addView(button(context, "保存", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSaveClick(PenView.this);
            }
        }));
        buttons.addView(button(context, "连接", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onConnectClick(PenView.this);
            }
        }));
        // Top-right gravity keeps the buttons in that corner over the canvas.
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    private static Button button(Context context, String text, OnClickListener onClick) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(onClick);
        return button;
    }

    /**
     * Also enables or disables the three buttons.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // ViewGroup.setEnabled does not pass the state on to children, so the buttons are set one
        // by one. The canvas still takes tablet samples while disabled.
        super.setEnabled(enabled);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).setEnabled(enabled);
        }
    }

    public void setListener(IPenListener listener) {
        this.listener = listener;
    }

    public void setMaxXY(int maxX, int maxY, int maxPressure) {
        designView.setMaxXY(maxX, maxY, maxPressure);
    }

    /**
     * Returns 1 while the pen touches and draws, and 0 when it is lifted or the canvas has no size
     * yet.
     */
    public int onUsbXYEvent(byte button, int x, int y, int pressure) {
        return designView.onUsbXYEvent(button, x, y, pressure);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        // The picture is fitted to the canvas width and drawn from the top, not centred inside it.
        designView.setBackgroundBitmap(bitmap);
    }

    /**
     * Takes a colour resource id, e.g. R.color.red for marking.
     */
    public void setColor(int colorRes) {
        // The colour is resolved here, so it applies only to strokes drawn afterwards.
        designView.setPaintColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void clear() {
        // Also drops the background picture and clears the shared PaintStacks.
        designView.clearCanvas();
    }

    public void saveBitmap(String path, LcqDesignView.ISaveBitmapListener listener) {
        // Runs on the calling thread, and the listener is called before this returns.
        designView.saveBitmap(path, listener);
    }

    public void dispose() {
        // Afterwards the canvas is null, so samples return 0 and draw nothing.
        designView.dispose();
    }
}
