/*
 * Common base for centered, untitled dialogs with a transparent background and a fixed window
 * animation. Subclasses pass a layout resource. onCreate inflates it, binds the subclass's
 * annotated fields to it and sizes the window. Only then does it call initView, so initView can
 * rely on the bound views. The isFull flag chooses what fraction of the display width the window
 * takes.
 */
package com.telnenix.ggjz.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public abstract class BaseDialog extends Dialog {
    protected Window dialogWindow;
    private boolean isFull = false;
    public Context context;
    private int layoutResID;
    public View root;

    public BaseDialog(Context context, int layoutResID) {
        super(context);
        // Requested in the constructor because window features must be requested before content is
        // set, and content is set later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setWindowAnimations(R.style.TopAnimation);
        this.layoutResID = layoutResID;
    }

    /**
     * Same setup as the other constructor, except that isFull selects the wider size.
     */
    public BaseDialog(Context context, int layoutResID, boolean isFull) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setWindowAnimations(R.style.TopAnimation);
        this.layoutResID = layoutResID;
        this.isFull = isFull;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = LayoutInflater.from(context).inflate(layoutResID, null);
        setContentView(root);
        // Binding targets this, so fields declared in a subclass are filled before initView runs.
        ButterKnife.bind(this, root);
        setWidth();
        initView();
    }

    protected void setWidth() {
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager windowManager = dialogWindow.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Integer arithmetic on a 1080-pixel-wide display gives 1080*4/5 = 864 when full and
        // 1080/3 = 360 otherwise. Only the width changes; the height keeps the window's value.
        if(isFull){
            lp.width = display.getWidth()*4/5;
        }else {
            lp.width = display.getWidth() / 3;
        }
        dialogWindow.setAttributes(lp);
    }

    public abstract void initView();

}
