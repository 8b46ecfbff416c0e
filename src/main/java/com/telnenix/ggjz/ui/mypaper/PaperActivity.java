/*
 * Lists, in a grid, the groups holding papers for one subject, and lets the user add a group by
 * entering a 10-character code. The Subject from the "bundle" extra builds the title and the
 * subjectCode sent to "/paper/group". A showAll flag, flipped by the imgVisiable switch, is sent
 * with the same request. getData replaces the grid contents on every resume, on every switch
 * toggle and after a successful add through addClass. Tapping a grid cell opens PaperListActivity
 * with that cell's GroupInfo.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.telnenix.ggjz.ui.adapter.PaperGridAdapter;
import com.telnenix.ggjz.ui.dialog.InputDialog;
import com.telnenix.ggjz.ui.model.GroupInfo;
import com.telnenix.ggjz.ui.model.Subject;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PaperActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;
    @Bind(R.id.imgVisiable)
    ImageView imgVisiable;
    /**
     * Starts false. Each toggle flips it and refetches, and the switch_on or switch_off image
     * mirrors its value.
     */
    private boolean showAll = false;
    /**
     * Overwritten in initView by the intent extra, which may be null; initView and getData both
     * check for null before using it.
     */
    private Subject subject = new Subject();
    private List<GroupInfo> data = new ArrayList<>();
    private PaperGridAdapter adapter;

    public static void actionStart(Context context, Subject data) {
        Intent intent = new Intent(context, PaperActivity.class);
        intent.putExtra("bundle", data);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        subject = (Subject) getIntent().getSerializableExtra("bundle");
        String subjeactName = getString(R.string.main_home_text4);
        // Falls back to the plain home text as the title when there is no subject or no subject
        // name.
        if (subject != null && subject.getSubjectName() != null) {
            subjeactName = subjeactName + " - " + subject.getSubjectName();
        }
        mTitleBar.setTitle(subjeactName);
    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter shares data with getData, which clears and refills the list in place.
        adapter = new PaperGridAdapter(this, data);
        // No load starts here; onResume triggers the first getData.
        gridView.setAdapter(adapter);
    }

    @OnClick({R.id.mtitlebar, R.id.imgVisiable})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgVisiable:
                // Flips the flag and updates the icon before refetching, so the request carries
                // the new value.
                if (showAll) {
                    showAll = false;
                    imgVisiable.setImageResource(R.drawable.switch_off);
                } else {
                    showAll = true;
                    imgVisiable.setImageResource(R.drawable.switch_on);
                }
                getData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PaperListActivity.class);
        // position indexes data directly, so the grid must show data in the same order.
        intent.putExtra("bundle", data.get(position));
        startActivity(intent);
    }

    @Override
    public void onActionClicked() {
        // Opens an input dialog for the group code when the title bar action is pressed.
        InputDialog mInputDialog = new InputDialog(this, R.layout.dialog_new_obj, "班级编号", new InputDialog.onInputCompletedListener() {
            @Override
            public void onSubmit(String str) {
                // Empty input is ignored without a message. Any non-empty input whose length is
                // not exactly 10 shows a toast and sends nothing.
                if (!StringUtil.isEmpty(str)) {
                    if (str.length() != 10) {
                        CommonUtils.showToast("请输入10位数字班级编号");
                    } else {
                        addClass(str);
                    }
                }
            }
        });
        mInputDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProjectApp.addActivity(this);
        // Refetching on every resume refreshes the grid after returning from PaperListActivity or
        // any other screen.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(this);
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("showAll", showAll ? "true" : "false");
        // When there is no subject or no subject code, the literal "SUB_NONE" is sent instead.
        params.put("subjectCode", subject != null && subject.getSubjectCode() != null ? subject.getSubjectCode() : "SUB_NONE");
        httpClient.post("/paper/group", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                BaseResult<List<GroupInfo>> result = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<List<GroupInfo>>>() {
                });
                if (result.isSucced()) {
                    // The whole list is replaced, so repeated loads never duplicate groups.
                    data.clear();
                    data.addAll(result.getD());
                    adapter.notifyDataSetChanged();
                    // Shows the empty placeholder instead of the grid when the server returns no
                    // groups.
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
                showDialog("数据加载……");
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
        httpClient.post("/Group/AddGroup", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("加入班级", rawJsonResponse);
                BaseResult<String> result = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<String>>() {
                });
                // On success the grid is reloaded so the new group appears. On failure the
                // server's message is shown and nothing is reloaded.
                if (result.isSucced()) {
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
