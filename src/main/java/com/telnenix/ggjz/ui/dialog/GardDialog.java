/*
 * Full-screen dialog that steps through a fixed series of images in one ImageView, one image per
 * tap. onCreate inflates the layout as the ImageView itself and stretches the window to the
 * display's width and height. initView then shows the first image, and after that the tap listener
 * is installed. The page counter starts at 1 and is read before it is incremented. Taps one
 * through six each show a further image, and the seventh tap, or any later one, dismisses the
 * dialog. Images go through the app's shared image loader and display options.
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

public class GardDialog extends Dialog {
    private Window dialogWindow;
    public Context context;
    /**
     * Counts taps starting at 1; nothing in this class resets it.
     */
    private int page = 1;
    /**
     * the root container
     **/
    public ImageView root;

    public GardDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setWindowAnimations(R.style.TopAnimation);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's root view must be an ImageView, or this cast throws a ClassCastException.
        root = (ImageView) LayoutInflater.from(context).inflate(R.layout.dialog_gard_layout, null);
        setContentView(root);
        ButterKnife.bind(this, root);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager windowManager = dialogWindow.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The window matches the display in both dimensions, unlike BaseDialog, which sets only
        // the width.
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
                // Right after opening, page is 1, so the first tap shows the page-1 image and page
                // becomes 2. By the seventh tap page is 7 and the dialog closes.
                switch (page){
                    case 1:
                        ProjectApp.imageLoader.displayImage("drawable://2130837631", root, ProjectApp.option);
                        break;
                    case 2:
                        ProjectApp.imageLoader.displayImage("drawable://2130837632", root, ProjectApp.option);
                        break;
                    case 3:
                        ProjectApp.imageLoader.displayImage("drawable://2130837633", root, ProjectApp.option);
                        break;
                    case 4:
                        ProjectApp.imageLoader.displayImage("drawable://2130837634", root, ProjectApp.option);
                        break;
                    case 5:
                        ProjectApp.imageLoader.displayImage("drawable://2130837635", root, ProjectApp.option);
                        break;
                    case 6:
                        ProjectApp.imageLoader.displayImage("drawable://2130837636", root, ProjectApp.option);
                        break;
                    case 7:
                        dismiss();
                        break;
                    // Also reached once page passes 7, so any extra tap still closes the dialog.
                    default:
                        dismiss();
                        break;
                }
                page++;
            }
        });
    }

    private void initView() {
        // Shown before the listener is installed; the first tap replaces it.
        ProjectApp.imageLoader.displayImage("drawable://2130837630", root, ProjectApp.option);
    }
}
