/*
 * Lists the questions related to one question within a given subject. actionStart passes the id
 * and subject as extras, and initView reads them back. initData binds the adapter to the data list
 * and loads it once from the server. Results are shown only when every returned item reports that
 * its file exists. Otherwise the list stays empty and the empty view shows a pending message in
 * place of its default text.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.telnenix.ggjz.ui.adapter.QuestionItemListAdapter;
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class RelativeQuestionListActivity extends BaseActivity {

    /**
     * Extra keys shared by actionStart and initView. Changing one side without the other leaves
     * jywId and jywSubject null.
     */
    private static final String BUNDLE_JYW_ID = "bundle_jyw_id";
    private static final String BUNDLE_JYW_SUBJECT = "bundle_jyw_subject";

    @Bind(R.id.listView)
    ListView listView;

    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;

    @Bind(R.id.tvEmptyMsg)
    TextView tvEmptyMsg;

    private QuestionItemListAdapter adapter;
    /**
     * Handed to the adapter and refilled in place, so the adapter always draws from this instance.
     */
    private List<QuestionItem> data = new ArrayList<>();
    private String jywId;
    private String jywSubject;

    public static void actionStart(Context context, String jywQuestionId, String jywSubject) {
        Intent intent = new Intent(context, RelativeQuestionListActivity.class);
        intent.putExtra(BUNDLE_JYW_ID, jywQuestionId);
        intent.putExtra(BUNDLE_JYW_SUBJECT, jywSubject);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_relative_question_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        jywId = getIntent().getStringExtra(BUNDLE_JYW_ID);
        jywSubject = getIntent().getStringExtra(BUNDLE_JYW_SUBJECT);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new QuestionItemListAdapter(this, data);
        listView.setAdapter(adapter);
        // Runs only here, not in onResume, so the list loads once per activity instance.
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.add("id", jywId);
        params.add("subject", jywSubject);
        httpClient.post("/question/GetRelative", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                    BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的成绩", rawJsonResponse);
                BaseResult<List<QuestionItem>> baseResult = JSON.parseObject(rawJsonResponse,
                        new TypeReference<BaseResult<List<QuestionItem>>>() {
                        });
                if (baseResult.isSucced()) {
                    data.clear();
                    // Starts as true, so an empty result counts as ready and falls through to the
                    // default empty view.
                    boolean fileExist = true;
                    List<QuestionItem> qItemList = baseResult.getD();
                    // Stops at the first item whose file is missing. Example: if the second of
                    // three items is missing its file, data stays empty and the pending message is
                    // shown.
                    for (QuestionItem qItem : qItemList) {
                        if(!qItem.isFileExist()){
                            fileExist = false;
                            break;
                        }
                    }
                    // All-or-nothing: a partly ready result shows no rows at all.
                    if(fileExist){
                        data.addAll(baseResult.getD());
                    }else{
                        tvEmptyMsg.setText("生成中，请稍后查看");
                    }
                    adapter.notifyDataSetChanged();
                    // Also covers the withheld case, because data was cleared above and nothing
                    // was added.
                    if (data.size() == 0) {
                        listView.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", "" + statusCode);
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
}
