/*
 * Lets the user change their password. A tap on submit runs reset, which checks the inputs in a
 * fixed order and toasts the first failure. Only when every check passes does it post the old and
 * new passwords to /user/changepassword. If the reply reports success, the new password is stored
 * through PreferenceUtil and the screen closes; otherwise the server's message is toasted.
 * onResume and onDestroy add this activity to ProjectApp and remove it again.
 */
package com.telnenix.ggjz.ui.myinfo;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.PreferenceUtil;
import com.telnenix.ggjz.utils.StringUtil;

import org.apache.http.Header;

public class ResetPasswordActivity extends BaseActivity {

    @Bind(R.id.old_password)
    EditText oldPassword;
    @Bind(R.id.new_password)
    EditText newPassword;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.submit)
    TextView submit;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleBarFocuse();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }



    @OnClick(R.id.submit)
    public void onClick() {
        reset();
    }

    private void reset() {
        RequestParams mParams = new RequestParams();
        if (StringUtil.isEmpty(oldPassword.getText().toString())) {
            CommonUtils.showToast("请输入原密码");
        } else if (StringUtil.isEmpty(newPassword.getText().toString())) {
            CommonUtils.showToast("请输入新密码");
        } else if (newPassword.getText().toString().length() < 6 || newPassword.getText().toString().length() > 18) {
            CommonUtils.showToast("密码长度应为6-18位");
        } else if (StringUtil.isEmpty(password.getText().toString())) {
            CommonUtils.showToast("请再次输入密码");
        } else if (!newPassword.getText().toString().equals(password.getText().toString())) {
            CommonUtils.showToast("两次输入密码不一致");
        } else {
            mParams.put("original_password", oldPassword.getText().toString());
            mParams.put("password", newPassword.getText().toString());
            httpClient.post("/user/changepassword", mParams, new JsonHandler<String>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                    super.onSuccess(statusCode, headers, rawJsonResponse, response);
                    Log.e("修改密码", rawJsonResponse);
                    // The raw body is parsed again, and this result, not the response argument,
                    // decides success.
                    BaseResult<String> getReult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<String>>() {
                    });
                    if (getReult.isSucced()) {
                        CommonUtils.showToast("修改成功");
                        // The field is read at callback time, so the stored value is whatever the
                        // box holds when the reply arrives.
                        PreferenceUtil.setPassword(newPassword.getText().toString());
                        finish();
                    } else {
                        CommonUtils.showToast(getReult.getM());
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseBytes, throwable);
                    // A failed request is only logged, and the user sees no toast.
                    Log.e("失败", statusCode + "");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so addActivity is called each time the screen returns to the
        // foreground, while removeActivity runs once in onDestroy.
        ProjectApp.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(this);
    }
}
