/*
 * Shows up to five questions similar to one question, whose id arrives in the Intent extra
 * "bundle". initView reads the id, and initData attaches the adapter and sends the request. The
 * success handler fills the list only if every returned item reports that its file exists.
 * Otherwise it leaves the list empty and sets a message that the content is still being generated.
 * An empty result swaps the list for the llEmpty view.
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

/**
 * 相似题目列表
 */

public class TiKuRelativeQuestionListActivity extends BaseActivity {

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;
    @Bind(R.id.tvEmptyMsg)
    TextView tvEmptyMsg;
    private List<QuestionItem> data = new ArrayList<>();
    private QuestionItemListAdapter adapter;

    /**
     * Question id read in initView from the "bundle" extra that actionStart writes. It is null if
     * the screen was started without that extra.
     */
    private String tiKuId;

    public static void actionStart(Context context, String tiKuId) {
        Intent starter = new Intent(context, TiKuRelativeQuestionListActivity.class);
        // The key "bundle" must match the getStringExtra call in initView.
        starter.putExtra("bundle", tiKuId);
        context.startActivity(starter);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_relative_question_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tiKuId = getIntent().getStringExtra("bundle");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new QuestionItemListAdapter(this, data);
        listView.setAdapter(adapter);
        // The request is sent after the adapter is attached, so notifyDataSetChanged in the
        // callback refreshes a list that is already showing.
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.add("questionId", tiKuId);
        // Asks the server for at most five items, with the page size passed as a string.
        params.add("pageSize", "5");
        httpClient.post("/question/GetSimilarQuestionListByKnowledgeId", params, new JsonHandler<String>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, BaseResult<String> result) {
                super.onSuccess(statusCode, headers, response, result);
                Log.e("我的成绩", response);
                BaseResult<List<QuestionItem>> baseResult = JSON.parseObject(response, new TypeReference<BaseResult<List<QuestionItem>>>() {
                });
                if (baseResult.isSucced()) {
                    // Cleared first, so a response that fails the file check also leaves the list
                    // empty.
                    data.clear();
                    boolean isAvailable = true;
                    List<QuestionItem> qItemList = baseResult.getD();
                    // All or nothing: if 5 items come back and only the third lacks its file, none
                    // of the five is shown. An empty list passes this check, adds nothing, and
                    // leads to the empty view with the layout's existing message.
                    for(QuestionItem qItem : qItemList){
                        if(!qItem.isFileExist()){
                            isAvailable = false;
                            break;
                        }
                    }
                    if(isAvailable) {
                        data.addAll(baseResult.getD());
                    }else{
                        tvEmptyMsg.setText("生成中，请稍后查看");
                    }
                    adapter.notifyDataSetChanged();
                    // data is empty when the server returned no items or when any file was
                    // missing. In either case llEmpty takes the list's place.
                    if (data.size() == 0) {
                        listView.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                } else {
                    // On a server-reported failure only a toast appears, and the list and empty
                    // view keep their visibility.
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Log.e("失败", ""+statusCode);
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
