/*
 * Shows one group's sub-group details: its name, member text, leader and, in the title bar, the
 * group name. initData reads the groupId extra passed by the activity that started it, then calls
 * getData. getData sends a GET request with that id. A successful response replaces subGroupInfo,
 * and setData then copies its fields into the three bound text views and the title bar. A failed
 * request is only logged, and the views keep their layout text.
 */
package com.telnenix.ggjz.ui.mygroup;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.model.SubGroupInfo;
import com.telnenix.ggjz.utils.CommonUtils;

import org.apache.http.Header;

public class SubGroupActivity extends BaseActivity {


    @Bind(R.id.subGroupName)
    TextView subGroupName;
    @Bind(R.id.subGroupUsers)
    TextView subGroupUsers;
    @Bind(R.id.tvLeader)
    TextView tvLeader;
    private String groupId;

    /**
     * Starts as an empty object, then is replaced by the response's object; setData runs only
     * after a successful load.
     */
    private SubGroupInfo subGroupInfo=new SubGroupInfo();
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_sub_group;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The launching intent must carry extras containing groupId, as GroupActivity's item click
        // provides.
        groupId = this.getIntent().getExtras().getString("groupId");
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProjectApp.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(this);
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("groupId",groupId);
        httpClient.get("/SubGroup/index", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的分组", rawJsonResponse);
                // The raw body is parsed again into SubGroupInfo, because the handler is typed for
                // String.
                BaseResult<SubGroupInfo> result = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<SubGroupInfo>>() {
                });
                if (result.isSucced()) {
                    subGroupInfo=result.getD();
                    setData();
                } else {
                    CommonUtils.showToast(result.getM());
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
                showDialog("");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    private void setData() {
        // A null sub-group name shows a placeholder; the other values are passed to the views
        // unchanged.
        subGroupName.setText(subGroupInfo.getSubGroupName()==null?"暂无分组":subGroupInfo.getSubGroupName());
        subGroupUsers.setText(subGroupInfo.getSubGroupUsers());
        tvLeader.setText(subGroupInfo.getLeaderName());
        // mTitleBar comes from BaseActivity; the page title becomes the group's name once the data
        // arrives.
        mTitleBar.setTitle(subGroupInfo.getGroupName());
    }
}
