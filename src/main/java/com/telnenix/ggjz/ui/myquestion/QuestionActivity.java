/*
 * Shows the question groups for one subject in a grid and opens a list screen for whichever group
 * is tapped. The subject arrives as a serializable "bundle" extra, which initView reads to build
 * the title and getData reads to build the request. initData attaches an adapter over the shared
 * data list and posts to "/question/group". Each successful response refills that list in place
 * and switches between the grid and the empty view. Tapping the toggle image flips showAll and
 * reloads.
 */
package com.telnenix.ggjz.ui.myquestion;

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
import com.telnenix.ggjz.ui.adapter.QuestionGridAdapter;
import com.telnenix.ggjz.ui.model.GroupInfo;
import com.telnenix.ggjz.ui.model.Subject;
import com.telnenix.ggjz.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class QuestionActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private Subject subject;

    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;
    QuestionGridAdapter adapter;

    @Bind(R.id.imgVisiable)
    ImageView imgVisiable;

    /**
     * Sent to the server as the string "true" or "false"; starts false, so the first load asks for
     * the filtered set.
     */
    private boolean showAll=false;

    /**
     * Shared with the adapter, so it is only cleared and refilled, never reassigned; a new list
     * would leave the adapter showing stale data.
     */
    List<GroupInfo> data = new ArrayList<GroupInfo>();

    /**
     * Stores the subject under "bundle", the key initView reads back with getSerializableExtra.
     */
    public static void actionStart(Context context,Subject subject) {
        Intent intent = new Intent(context, QuestionActivity.class);
        intent.putExtra("bundle", subject);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_question;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        subject = (Subject) getIntent().getSerializableExtra("bundle");
        String title = getString(R.string.main_home_text2);

        // A missing subject or name leaves the plain base title.
        if(subject!=null&&subject.getSubjectName()!=null){
            title = title +" - "+ subject.getSubjectName();
        }
        mTitleBar.setTitle(title);
    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter must exist before getData, because the success callback calls
        // notifyDataSetChanged on it.
        adapter = new QuestionGridAdapter(this,data);
        gridView.setAdapter(adapter);
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,QuestionListActivity.class);
        // Position indexes data directly; this works because the adapter wraps the same list. The
        // tapped GroupInfo is passed on under "bundle".
        intent.putExtra("bundle",data.get(position));
        startActivity(intent);
    }

    @OnClick({ R.id.imgVisiable})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgVisiable:
                // The flag flips before getData, so the request already carries the new value.
                if(showAll){
                    showAll=false;
                    imgVisiable.setImageResource(R.drawable.switch_off);
                }else{
                    showAll=true;
                    imgVisiable.setImageResource(R.drawable.switch_on);
                }
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 添加到应用记录器
        ProjectApp.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 从应用记录器中移除
        ProjectApp.removeActivity(this);
    }

    private void getData(){
        RequestParams params = new RequestParams();
        params.put("showAll",showAll?"true":"false");
        // With no subject or subject code, "SUB_NONE" is sent, so the request still goes out.
        params.put("subjectCode",subject!=null&&subject.getSubjectCode()!=null?subject.getSubjectCode():"SUB_NONE");

        httpClient.post("/question/group", params, new JsonHandler<String>(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的成绩",rawJsonResponse);
                // The handler is typed to String, so the raw body is parsed again with a typed
                // reference to get the GroupInfo list from getD().
                BaseResult<List<GroupInfo>> result = JSON
                        .parseObject(rawJsonResponse,
                                new TypeReference<BaseResult<List<GroupInfo>>>() {
                                });

                if (result.isSucced()){
                    data.clear();
                    data.addAll(result.getD());
                    adapter.notifyDataSetChanged();
                    // An empty result hides the grid and shows llEmpty; otherwise the reverse.
                    if(data.size()==0){
                        gridView.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    }else{
                        llEmpty.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                    }
                }else {
                    // A response flagged unsuccessful only shows its message; the previous list
                    // stays on screen.
                    CommonUtils.showToast(result.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                // Transport failures are only logged; the list and view visibility stay as they
                // were.
                Log.e("失败","" + statusCode);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog opened here is closed in onFinish.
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
