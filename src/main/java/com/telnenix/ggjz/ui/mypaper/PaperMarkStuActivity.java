/*
 * Lists the students a paper is to be marked by in peer marking and opens PaperMarkActivity for
 * the one tapped. The PaperInfo arrives in the intent under "bundle". Each resume posts only the
 * paper id to "/paper/MarkStu" and rebuilds the grid's list from the reply. The screen shows
 * either the grid or an empty view, depending on whether any students came back.
 */
package com.telnenix.ggjz.ui.mypaper;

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
import com.telnenix.ggjz.ui.adapter.PaperStuGridAdapter;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.UserInfo;
import com.telnenix.ggjz.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 互批
 *
 */
public class PaperMarkStuActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PaperInfo paperInfo;
    /**
     * This list is shared by reference with the adapter, so it is changed only through clear and
     * addAll, and tap positions index straight into it.
     */
    private List<UserInfo> data = new ArrayList<UserInfo>();
    private PaperStuGridAdapter adapter;
    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_mark_stu;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both the title and getData use this value, so an intent without a PaperInfo under
        // "bundle" fails here.
        paperInfo = (PaperInfo)getIntent().getSerializableExtra("bundle");
         // The paper name is joined to the label with no separator.
         mTitleBar.setTitle("互批" + paperInfo.getPaperName());
    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new PaperStuGridAdapter(this, data);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProjectApp.addActivity(this);
        // The list is fetched again on every return to this screen.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(PaperMarkStuActivity.this, PaperMarkActivity.class);
        intent.putExtra("bundle", data.get(position));
        // The key is "paper_mark_group" even though this screen is for peer marking, so
        // PaperMarkActivity receives the paper under the same name from both screens.
        intent.putExtra("paper_mark_group", paperInfo);
        startActivity(intent);
    }

    private void getData() {
        RequestParams params = new RequestParams();
        // Unlike the group screen, no groupId is sent here, and the paper id goes out as a decimal
        // string through add.
        params.add("id", Integer.toString(paperInfo.getPaperId()));
        httpClient.post("/paper/MarkStu", params, new JsonHandler<String>(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);

                // The reply is parsed from the raw text into a UserInfo list, because the
                // handler's own result is typed String.
                BaseResult<List<UserInfo>> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<List<UserInfo>>>() {});
                if (baseResult.isSucced()){
                    data.clear();
                    data.addAll(baseResult.getD());
                    adapter.notifyDataSetChanged();

                    // A reply with zero students shows llEmpty in place of the grid, and any other
                    // count shows the grid.
                    if (data.size() == 0) {
                        gridView.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On a failure flag the old list is kept and the server's message is shown.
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
                showDialog("数据加载……");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This closes the loading dialog that onStart opened.
                dismissDialog();
            }
        });
    }
}
