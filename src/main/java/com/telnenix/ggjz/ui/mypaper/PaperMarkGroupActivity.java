/*
 * Shows the students of one paper group as a grid and opens the marking screen for the student who
 * is tapped. actionStart packs a PaperInfo into the intent and initView reads it back. Every
 * onResume posts the paper id and group id, then refills the list the grid adapter draws from. A
 * tap passes the chosen student and the same PaperInfo on to PaperMarkActivity.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.content.Context;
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
 * 组批阅
 *
 */
public class PaperMarkGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * This list object is handed to the adapter and is only cleared and refilled, never
     * reassigned, so onItemClick positions match the cells on screen.
     */
    private List<UserInfo> data = new ArrayList<UserInfo>();
    private PaperStuGridAdapter adapter;
    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;
    private PaperInfo paperInfo;

    public static void actionStart(Context context, PaperInfo paperInfo) {
        Intent intent = new Intent(context, PaperMarkGroupActivity.class);
        intent.putExtra("bundle", paperInfo);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_mark_group;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // This reads the extra that actionStart stores under "bundle". The title and both request
        // parameters call methods on it, so the intent must carry a PaperInfo.
        paperInfo = (PaperInfo)getIntent().getSerializableExtra("bundle");
        mTitleBar.setTitle("批阅 - " + paperInfo.getPaperName());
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
        // This runs on every resume, so coming back from PaperMarkActivity fetches the group list
        // again.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(PaperMarkGroupActivity.this, PaperMarkActivity.class);
        // The student goes under "bundle" and the paper under "paper_mark_group" for
        // PaperMarkActivity to read.
        intent.putExtra("bundle", data.get(position));
        intent.putExtra("paper_mark_group", paperInfo);
        startActivity(intent);
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("id", paperInfo.getPaperId());
        params.put("groupId", paperInfo.getGroupId());
        // The handler is typed String, so the raw body is parsed again below into a UserInfo list
        // and the response argument goes unused.
        httpClient.post("/paper/MarkGroupStu", params, new JsonHandler<String>(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);

                BaseResult<List<UserInfo>> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<List<UserInfo>>>() {});
                if (baseResult.isSucced()){
                    // Clearing before addAll replaces the contents in place, so repeated resumes
                    // never duplicate students.
                    data.clear();
                    data.addAll(baseResult.getD());
                    adapter.notifyDataSetChanged();

                    // For example, an empty reply hides the grid and shows llEmpty, while three
                    // students bring back a three-cell grid and hide llEmpty.
                    if (data.size() == 0) {
                        gridView.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // When the server reports failure, the previous list stays on screen and only
                    // its message is shown.
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                // A failed request is only logged, and the grid keeps what it last showed.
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
}
