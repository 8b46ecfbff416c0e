/*
 * Full-screen dialog that pages through a caller-supplied array of image ids, one image per tap.
 * Like the other image dialogs, it fills the window to the display size and shows the image at
 * index 0 on create. Each tap advances the index and either shows that image or dismisses the
 * dialog once the index runs past the end. With three ids, opening shows index 0, the first two
 * taps show indexes 1 and 2, and the third tap closes it.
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
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;

public class HelperDialog extends Dialog {
    private Window dialogWindow;
    public Context context;
    /**
     * Index into helpImages of the image currently shown; it starts at 0 and only increases.
     */
    private int page = 0;
    /**
     * the root container
     **/
    public ImageView root;

    public HelperDialog(Context context, int[] helpImgResourceIdList) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setWindowAnimations(R.style.TopAnimation);
        helpImages = helpImgResourceIdList;
    }

    private int[] helpImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = (ImageView) LayoutInflater.from(context).inflate(R.layout.dialog_gard_layout, null);
        setContentView(root);
        ButterKnife.bind(this, root);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager windowManager = dialogWindow.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        dialogWindow.setAttributes(lp);
        initView();
        initListener();
    }

    private void initListener() {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Incremented before the bounds check, so a tap on the last image moves the index
                // past the end and dismisses.
                page++;
                if (page < helpImages.length) {
                    loadImg();
                } else {
                    dismiss();
                }
            }
        });
    }

    private void initView() {
        loadImg();
    }

    private void loadImg() {
        // Guards the array access. With an empty array nothing loads on create, and the first tap
        // dismisses.
        if(page>=0 && page<=helpImages.length-1){
            ProjectApp.imageLoader.displayImage("drawable://" + helpImages[page], root, ProjectApp.option);
        }
    }
}
