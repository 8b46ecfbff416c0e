/*
 * Collects credentials, first probes the server, and then posts the credentials to the login
 * endpoint, opening the main screen on success. A click runs checkNetwork, whose onFinish calls
 * login, so a login is tried whether or not the probe succeeded. A failed probe flips the app-wide
 * outer-network flag. login validates the two fields, and a successful reply stores session
 * cookies, credentials and user details for later sessions.
 */
package com.telnenix.ggjz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.model.UserInfo;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.PreferenceUtil;
import com.telnenix.ggjz.utils.StringUtil;

import org.apache.http.Header;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.username)
    EditText username;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.login)
    TextView login;

    /**
     * 提供布局id
     */
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_login;
    }

    /**
     * 初始化view
     *
     * @param savedInstanceState
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleBarFocuse();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mTitleBar.hiddenLeftIcon();
        mTitleBar.hiddenToHomeView();
    }

    /**
     * 设置监听
     */
    @Override
    protected void initListener() {

    }

    /**
     * 逻辑使用,如加载数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // A saved user name is filled in and locked so that only the password can be edited. The
        // saved password is filled in either way, even when no user name was stored.
        String userCode = PreferenceUtil.getUserName();
        if (StringUtil.isNotEmpty(userCode)) {
            username.setText(userCode);
            username.setEnabled(false);
        }
        password.setText(PreferenceUtil.getPassword());
    }

    @OnClick(R.id.login)
    public void onClick() {
        checkNetwork();
    }

    public void checkNetwork() {
        httpClient.post("/account/checkNetwork", null, null, new JsonHandler<String>() {

            @Override
            public void onStart() {
                super.onStart();
                showDialog("验证网络中……", false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
                // Called from onFinish rather than onSuccess, so the login request follows the
                // probe in both outcomes.
                login();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonData, response);
                Log.e("验证网络成功", rawJsonData);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Each probe failure inverts the outer-network flag rather than setting it to a
                // fixed value, so each failed probe switches it to the opposite setting.
                ProjectApp.setUseOuterNetwork(!ProjectApp.isUseOuterNetwork());
            }
        });
    }

    public void login() {
        // The user name is checked before the password, so only one toast shows when both fields
        // are empty.
        if (StringUtil.isEmpty(username.getText().toString())) {
            CommonUtils.showToast(R.string.please_username);
        } else if (StringUtil.isEmpty(password.getText().toString())) {
            CommonUtils.showToast(R.string.please_password);
        } else {
            RequestParams params = new RequestParams();
            params.put("username", username.getText().toString());
            params.put("password", password.getText().toString());
            httpClient.post("/account/login", null, params, new JsonHandler<String>() {

                @Override
                public void onStart() {
                    super.onStart();
                    showDialog("登录中……");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResult<String> response) {
                    super.onSuccess(statusCode, headers, rawJsonData, response);
                    Log.e("登录成功", rawJsonData);
                    // The handler is typed to String, so the raw body is parsed again into
                    // BaseResult<UserInfo> to read the user details.
                    BaseResult<UserInfo> result = JSON.parseObject(rawJsonData, new TypeReference<BaseResult<UserInfo>>() {
                    });
                    if (result.isSucced()) {
                        // Every Set-Cookie header value is handed to ProjectApp.setHeaders in
                        // header order, before anything else is saved.
                        for (int i = 0; i < headers.length; i++) {
                            Header header = headers[i];
                            if (header.getName().equals("Set-Cookie")) {
                                ProjectApp.setHeaders(header.getValue());
                            }
                        }
                        UserInfo userInfo = result.getD();
                        // The typed text, not the server reply, is stored as the user name and
                        // password; initData reads both back on the next launch.
                        PreferenceUtil.setUserName(username.getText().toString());
                        PreferenceUtil.setPassword(password.getText().toString());
                        PreferenceUtil.setLoginCount(userInfo.getLoginCount());
                        PreferenceUtil.setUserId(userInfo.getId());
                        PreferenceUtil.setUserRealName(userInfo.getName());
                        startActivity(new Intent(mContext, MainActivity.class));
                        // finish removes the login screen, so going back from MainActivity does
                        // not return here.
                        finish();
                    } else {
                        // On a rejected login the server's message from getM is shown, and the
                        // user stays on this screen.
                        CommonUtils.showToast(result.getM());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);

                }
            });
        }
    }
}
