/*
 * Shows the signed-in user's profile and offers a cache-clear action. Every onResume fetches
 * /user/Index, parses the body into a BaseResult of UserInfo, stores it in userInfo and lets
 * setData fill the bound views. The request callbacks show and hide a progress dialog around that
 * call. The clear action deletes a GGJZ folder on a worker thread and reports back through
 * mHandler, which closes the dialog and shows a toast on the main thread. The stored userInfo is
 * also what the edit screen receives when the update row is tapped.
 */
package com.telnenix.ggjz.ui.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.model.UserInfo;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.PhoneUtil;
import com.telnenix.ggjz.utils.StringUtil;

import org.apache.http.Header;

public class UserActivity extends BaseActivity {

    /**
     * Message code the cache worker sends to mHandler once the folder delete returns; it is the
     * only case the handler acts on.
     */
    private static final int DELETE_FILE = 0x1;
    @Bind(R.id.update)
    LinearLayout update;
    @Bind(R.id.account)
    TextView account;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.gradeName)
    TextView gradeName;
    @Bind(R.id.className)
    TextView className;
    @Bind(R.id.expiryDate)
    TextView expiryDate;
    @Bind(R.id.tvClear)
    TextView tvClear;
    @Bind(R.id.tvVersion)
    TextView tvVersion;
    @Bind(R.id.head)
    ImageView head;
    /**
     * Last profile loaded by getData; it is null until a successful response arrives, so both
     * setData and the update extra can see null before then.
     */
    private UserInfo userInfo;


    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there; this lets the worker in onClick end with dialog and toast work without touching views
     * off the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case DELETE_FILE:
                    dismissDialog();
                    Toast.makeText(UserActivity.this, "操作成功", Toast
                            .LENGTH_SHORT)
                            .show();
                    break;

            }

        }
    };

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_user;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @OnClick({R.id.update, R.id.tvClear})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update:
                Intent intent = new Intent(UserActivity.this,
                        UpdateUserActivity.class);
                // Passes whatever profile is cached at this moment; if the first load has not
                // succeeded yet, this is null.
                intent.putExtra("bundle", userInfo);
                startActivity(intent);
                break;
            case R.id.tvClear:
                showDialog("清空缓存中.......");
                // Deletion runs off the main thread so the dialog stays responsive; the message
                // afterwards is sent regardless of the outcome, since no result from deleteFile is
                // checked.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.deleteFile(CommonUtils.getSDPath() + "/GGJZ");
                        Message msg = new Message();
                        msg.what = DELETE_FILE;
                        mHandler.sendMessage(msg);
                    }
                }).start();
                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means changes made in the update screen appear when the user
        // comes back here.
        getData();
        ProjectApp.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(this);
    }

    private void getData() {
        RequestParams params = new RequestParams();
        httpClient.get("/user/Index", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("个人资料", rawJsonResponse);
                // The handler is typed to String, so the raw body is parsed again with the full
                // generic type; the anonymous TypeReference keeps the UserInfo type argument
                // available to fastjson at run time.
                BaseResult<UserInfo> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<UserInfo>>() {
                });
                if (baseResult.isSucced()) {
                    userInfo = baseResult.getD();
                    setData();
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", statusCode + "");
            }

            @Override
            public void onStart() {
                super.onStart();
                // onStart and onFinish bracket the request, so the dialog shown here is closed
                // after success and failure alike.
                showDialog("数据加载…");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    private void setData() {
        // The version label is filled even when userInfo is null; the other views are touched only
        // once a profile exists.
        tvVersion.setText(PhoneUtil.getVersionName());
        if (userInfo != null) {
            account.setText(userInfo.getCode());
            name.setText(userInfo.getName());
            gradeName.setText(userInfo.getGradeName());
            className.setText(userInfo.getClassName());
            expiryDate.setText(StringUtil.dateToString(userInfo.getExpiryDate()));
            // The photo value is appended to the resource root URL to form the full image address.
            ProjectApp.imageLoader.displayImage(AppHttpClient.getResourceRootUrl() + userInfo.getPhoto(), head,
                    ProjectApp.option);
        }
    }
}
