/*
 * Shows the score groups of one subject in a grid, loaded from "/score/group", and opens
 * ScoreListActivity for the group tapped. actionStart puts the Subject in the "bundle" extra.
 * initView reads it for the title, and getData reads it for the request. The adapter and
 * onItemClick share the data list, so the success callback refills that same list and then
 * notifies the adapter. Tapping imgVisiable flips showAll, swaps the switch icon and requests the
 * groups again.
 */
package com.telnenix.ggjz.ui.mysocre;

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
import com.telnenix.ggjz.ui.adapter.ScoreGridAdapter;
import com.telnenix.ggjz.ui.model.GroupInfo;
import com.telnenix.ggjz.ui.model.Subject;
import com.telnenix.ggjz.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ScoreActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * Created in initData over data. It must exist before any getData response arrives, because
     * the callback calls notifyDataSetChanged on it.
     */
    private ScoreGridAdapter adapter;
    /**
     * This one list instance is held by the adapter and indexed by onItemClick. It must be changed
     * in place and never reassigned, or the grid and click positions would fall out of step.
     */
    private List<GroupInfo> data = new ArrayList<>();
    /**
     * Null when the activity starts without the extra. The title then has no suffix, and the
     * request sends "SUB_NONE".
     */
    private Subject subject;
    /**
     * Sent as the string "true" or "false". When true the toggle shows switch_on, and when false
     * it shows switch_off.
     */
    private boolean showAll = false;

    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;
    @Bind(R.id.imgVisiable)
    ImageView imgVisiable;

    /**
     * The Subject travels as a Serializable extra under the key "bundle", which initView reads
     * back.
     */
    public static void actionStart(Context context,Subject subject) {
        Intent intent = new Intent(context, ScoreActivity.class);
        intent.putExtra("bundle", subject);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_score;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        subject = (Subject) getIntent().getSerializableExtra("bundle");
        String title = getString(R.string.main_home_text1);
        // Example: if getSubjectName returns "Math", the title becomes the main_home_text1 string
        // followed by " - Math". A null subject or name leaves the plain string.
        if(subject != null && subject.getSubjectName() != null){
            title = title + " - " +subject.getSubjectName();
        }
        mTitleBar.setTitle(title);
    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is attached before getData, so the response always has an adapter to notify.
        adapter = new ScoreGridAdapter(ScoreActivity.this, data);
        gridView.setAdapter(adapter);
        getData();
    }

    @OnClick({R.id.imgVisiable, R.id.mtitlebar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgVisiable:
                if(showAll){
                    showAll = false;
                    imgVisiable.setImageResource(R.drawable.switch_off);
                }else {
                    showAll = true;
                    imgVisiable.setImageResource(R.drawable.switch_on);
                }
                // Every toggle sends a new request, whose response replaces the whole grid
                // content.
                getData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(ScoreActivity.this, ScoreListActivity.class);
        // position indexes data directly. This holds because the adapter renders this same list in
        // the same order.
        intent.putExtra("bundle", data.get(position));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProjectApp.addActivity(ScoreActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(ScoreActivity.this);
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("showAll", showAll?"true":"false");
        // Example: with no subject, or a subject whose code is null, the server receives
        // "SUB_NONE" instead of a missing or null parameter.
        params.put("subjectCode", (subject != null && subject.getSubjectCode() != null)?subject.getSubjectCode():"SUB_NONE");
        httpClient.post("/score/group", params,new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的成绩",rawJsonResponse);
                BaseResult<List<GroupInfo>> result = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<List<GroupInfo>>>() {
                });
                if(result.isSucced()){
                    // Clearing before addAll makes the list hold only the latest response, not
                    // groups left over from the previous showAll setting.
                    data.clear();
                    data.addAll(result.getD());
                    adapter.notifyDataSetChanged();
                    // An empty result hides the grid and shows llEmpty. Any groups reverse this,
                    // so exactly one of the two is visible after each successful load.
                    if(data.size() == 0){
                        llEmpty.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }else {
                        gridView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                }else {
                    CommonUtils.showToast(result.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败",statusCode+"");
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
}
