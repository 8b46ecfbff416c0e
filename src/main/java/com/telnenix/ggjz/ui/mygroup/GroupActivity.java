/*
 * Shows the user's groups in a grid, lets the user open one group's details, and lets the user
 * join a group by entering a code. initData attaches the adapter to the shared data list and loads
 * it. A grid tap starts SubGroupActivity with the tapped group's id as a string extra. The title
 * bar action opens an input dialog whose 10-character entry goes to addClass. After a successful
 * join, addClass calls getData again, so the new group shows up. getData always asks for the first
 * page and replaces the whole list. It switches between the grid and the empty view depending on
 * whether any groups came back.
 */
package com.telnenix.ggjz.ui.mygroup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.adapter.GroupGridAdapter;
import com.telnenix.ggjz.ui.dialog.InputDialog;
import com.telnenix.ggjz.ui.model.GroupInfoClass;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class GroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;
    /**
     * Shared with GroupGridAdapter; getData changes it in place and then notifies the adapter.
     */
    private List<GroupInfoClass> data = new ArrayList<>();
    private GroupGridAdapter adapter;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_group;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new GroupGridAdapter(this, data);
        gridView.setAdapter(adapter);
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SubGroupActivity.class);
        Bundle bundleSimple = new Bundle();
        // The id is passed as a String because SubGroupActivity reads it back with
        // getString("groupId").
        bundleSimple.putString("groupId", String.valueOf(data.get(position).getId()));
        intent.putExtras(bundleSimple);
        startActivity(intent);
    }

    /**
     * BaseActivity's action hook; here it opens the dialog for entering a group code.
     */
    @Override
    public void onActionClicked() {
        InputDialog inputDialog = new InputDialog(this, R.layout.dialog_new_obj, "班级编号", new InputDialog.onInputCompletedListener() {
            @Override
            public void onSubmit(String editContent) {
                // An empty entry is ignored without any message.
                if (!StringUtil.isEmpty(editContent)) {
                    // Only the length is checked here: a non-empty entry of any other length gets
                    // a toast, and a 10-character entry is sent to addClass.
                    if (editContent.length() != 10) {
                        CommonUtils.showToast("请输入10位数字班级编号");
                    } else {
                        addClass(editContent);
                    }

                }
            }
        });
        inputDialog.show();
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
        // Always the first page; no further pages are ever requested.
        params.put("pageIndex", 1);
        httpClient.post("/group/Index", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的班级", rawJsonResponse);
                // The raw body is parsed again into a list of GroupInfoClass, because the handler
                // is typed for String.
                BaseResult<List<GroupInfoClass>> result = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<List<GroupInfoClass>>>() {
                });
                if (result.isSucced()) {
                    // Clearing first makes each load replace the grid's contents instead of
                    // appending.
                    data.clear();
                    data.addAll(result.getD());
                    adapter.notifyDataSetChanged();
                    // Only one of the grid and the empty view is visible at a time.
                    if (data.size() == 0) {
                        gridView.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                    }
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
                showDialog("数据加载…");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }


    private void addClass(String code) {
        RequestParams params = new RequestParams();
        params.put("codeId", code);
        httpClient.post("/group/AddGroup", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("加入班级", rawJsonResponse);
                BaseResult<String> result = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<String>>() {
                });
                if (result.isSucced()) {
                   // Reloads the grid so the newly joined group appears; this starts its own
                   // request.
                   getData();
                    CommonUtils.showToast("添加成功");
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
                showDialog("数据提交中…");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }
}
