/*
 * Gives activities a shared startup sequence. onCreate inflates the layout the subclass names,
 * binds annotated views, and wires the title bar only if the layout contains one. It then gets an
 * HTTP client and calls the subclass hooks initView, initListener and initData, in that order. The
 * class also keeps at most one progress dialog in a field, which is replaced on each show and
 * cleared on dismiss, and it offers a confirm dialog whose cancel button just closes it.
 */
package com.telnenix.ggjz;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.utils.StringUtil;
import com.telnenix.ggjz.widget.ITitleBar;
import com.telnenix.ggjz.widget.TitleBar;

public abstract class BaseActivity extends AppCompatActivity implements ITitleBar {
    protected AppHttpClient httpClient;
    protected TitleBar mTitleBar;
    protected Application mApplication;
    protected Context mContext;
    protected View mRootView;
    /**
     * Holds the progress dialog currently shown, or null when there is none; showDialog and
     * dismissDialog share it.
     */
    protected SweetAlertDialog sweetAlertDialog;
    /**
     * Intent extra key; ErrorMsgActivity reads its HTML content under this key.
     */
    public static final String BUNDLE = "bundle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        int layoutResId = provideLayoutResId();
        // A value of zero or less skips inflation and setContentView, leaving mRootView null.
        if (layoutResId > 0) {
            mRootView = getLayoutInflater().inflate(layoutResId, null);
            setContentView(mRootView);
        }
        // Binding runs after the content view is set, so the annotated views can be found.
        ButterKnife.bind(this);
        // Stays null when the layout has no view with this ID, which makes hasTitleBar return
        // false.
        mTitleBar = findViewById(R.id.mtitlebar);
        if (hasTitleBar()) {
            mTitleBar.setTitlebarListener(this);
            initTitleBar();
        }
        // Created before the hooks below run, so subclasses can use httpClient in initView and
        // initData.
        httpClient =  AppHttpClient.getHttpClient(this);
        initView(savedInstanceState);
        initListener();
        initData(savedInstanceState);
    }

    private void initTitleBar() {

    }

    /**
     * 是否需要标题
     */
    protected boolean hasTitleBar() {
        // Subclasses may override this to skip listener wiring even when the layout has a title
        // bar.
        return mTitleBar != null;
    }

    @Override
    public void onLeftClicked() {
        onBackPressed();
    }

    @Override
    public void onToHomeClicked() {
        ProjectApp.clearActivities();
    }

    @Override
    public void onActionClicked() {

    }

    @Override
    public void onAction2Clicked() {

    }
    /**
     * 设置标题栏获取焦点
     */
    public void setTitleBarFocuse() {
        // Needs a title bar in the layout, since mTitleBar is used here without a null check.
        mTitleBar.setFocusable(true);
        mTitleBar.setFocusableInTouchMode(true);
        mTitleBar.requestFocus();
    }

    /**
     * 获取当前界面的布局资源ID
     */
    protected abstract int provideLayoutResId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void initData(Bundle savedInstanceState);

    //显示加载框
    public void showDialog(String msg) {
        showDialog(msg, true);
    }
    //显示加载框
    public void showDialog(String msg,boolean isCancel) {
        try {
            String str = "数据加载中……";
            // A null or empty message falls back to the default loading text.
            if (!StringUtil.isEmpty(msg)) {
                str = msg;
            }
            // The previous dialog is cancelled before its reference is overwritten, so only one
            // progress dialog stays open.
            if (sweetAlertDialog !=null) {
                sweetAlertDialog.cancel();
            }
            sweetAlertDialog =new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(str);
            sweetAlertDialog.setCancelable(isCancel);
            sweetAlertDialog.show();
        }catch (Exception ex) {
            // Any exception while building or showing the dialog is logged, not thrown to the
            // caller.
            Log.e("sweetAlertDialog","showDialog:"+ex.toString());
        }

    }
    //关闭加载框
    public void dismissDialog() {
        try {
            if ( sweetAlertDialog != null) {
                if (sweetAlertDialog.isShowing()) {
                    sweetAlertDialog.dismiss();
                }
                // Cancelling after dismissal and then clearing the field lets a later showDialog
                // start fresh, and makes repeated calls do nothing.
                sweetAlertDialog.cancel();
                sweetAlertDialog = null;
            }
        }catch (Exception ex) {
            Log.e("sweetAlertDialog","dismissDialog:"+ex.toString());
        }
    }
    //确认对话框
    public void showConfirmDialog(String msg,SweetAlertDialog.OnSweetClickListener listener) {
        try {
            // Each call builds a new dialog that is not stored in sweetAlertDialog, so
            // dismissDialog does not close it and the confirm listener must close it itself.
            new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(msg)
                    .setContentText("")
                    .setConfirmText("确定")
                    .setCancelText("取消")
                    .showCancelButton(true)
                    .setConfirmClickListener(listener)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // The cancel button only closes the dialog and runs no other action.
                            sDialog.cancel();
                        }
                    }).show();
        }catch (Exception ex) {
            Log.e("sweetAlertDialog","showConfirmDialog:"+ex.toString());
        }
    }



}
