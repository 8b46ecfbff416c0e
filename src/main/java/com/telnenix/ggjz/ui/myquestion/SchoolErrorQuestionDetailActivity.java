/*
 * Shows the answer details for one school error question. actionStart stores the TestQuestion as
 * the "bundle" extra, and initView reads it back. initData creates the data list, binds the
 * adapter to it and requests the answers by the question's id. A successful response replaces the
 * list contents in place and refreshes the adapter. An error message from the server is shown as a
 * toast, and a failed request is only logged.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.adapter.QuestionAnswerAdapter;
import com.telnenix.ggjz.ui.model.Answer;
import com.telnenix.ggjz.ui.model.TestQuestion;
import com.telnenix.ggjz.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SchoolErrorQuestionDetailActivity extends BaseActivity {
    QuestionAnswerAdapter adapter;
    @Bind(R.id.listView)
    ListView listView;
    private TestQuestion testQuestion;
    /**
     * Created in initData before the adapter and before getData, which fills it. The adapter and
     * the callback must share this one instance.
     */
    private List<Answer> data;

    public static void actionStart(Context context, TestQuestion question) {
        Intent intent = new Intent(context, SchoolErrorQuestionDetailActivity.class);
        intent.putExtra("bundle", question);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_school_error_question_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must be present, because getData reads its id.
        testQuestion = (TestQuestion) getIntent().getSerializableExtra("bundle");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        data = new ArrayList<>();
        adapter = new QuestionAnswerAdapter(this, data);
        listView.setAdapter(adapter);
        // Runs once per activity instance. onResume does not reload.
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
        // The only request field. Its value comes from the TestQuestion carried in the intent.
        params.put("testQuestionId", testQuestion.getId());
        httpClient.post("/question/GetErrorAnswerDetail", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                    BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的成绩", rawJsonResponse);
                BaseResult<List<Answer>> baseResult = JSON.parseObject(rawJsonResponse,
                        new TypeReference<BaseResult<List<Answer>>>() {
                        });
                // An empty result simply clears the adapter, since this screen has no separate
                // empty view.
                if (baseResult.isSucced()) {
                    data.clear();
                    data.addAll(baseResult.getD());
                    adapter.notifyDataSetChanged();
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
}
