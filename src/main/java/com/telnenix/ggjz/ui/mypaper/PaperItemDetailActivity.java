/*
 * Shows a single question from a paper. actionStart passes a question item id and a number string,
 * and initView reads them and blanks the title. getData posts both values to "/paper/question". On
 * success, it builds a QuestionRightDetailView from the number and the returned QuestionItem, adds
 * it to the question container and sets the title to the paper name. A loading dialog covers the
 * request, and failures are toasted or logged.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.widget.question.QuestionRightDetailView;

import org.apache.http.Header;

public class PaperItemDetailActivity extends BaseActivity {

    private static final String BUNDLE_QUESTION_ITEM_ID = "question_item_id";
    private static final String BUNDLE_QUESTION_ITEM_NUMBER = "question_item_number";

    /**
     * The number is kept as a string. It is sent as "num" and handed unchanged to the question
     * view.
     */
    public static void actionStart(Context context, int questionItemId, String number){
        Intent intent = new Intent(context,PaperItemDetailActivity.class);
        intent.putExtra(BUNDLE_QUESTION_ITEM_ID,questionItemId);
        intent.putExtra(BUNDLE_QUESTION_ITEM_NUMBER,number);
        context.startActivity(intent);
    }

    /**
     * Read from the Intent in initView; the id defaults to 0 when the extra is absent.
     */
    private int questionItemId;
    private String questionItemNumber;

    @Bind(R.id.question)
    LinearLayout question;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_item_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        questionItemId = getIntent().getIntExtra(BUNDLE_QUESTION_ITEM_ID,0);
        questionItemNumber = getIntent().getStringExtra(BUNDLE_QUESTION_ITEM_NUMBER);
        // The title stays blank until a successful reply supplies the paper name.
        mTitleBar.setTitle("");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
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

    private void getData(){
        RequestParams params = new RequestParams();
        // Both the id and the number go into the request, so the server receives the same pair the
        // caller passed to actionStart.
        params.put("id",questionItemId);
        params.put("num",questionItemNumber);
        httpClient.post("/paper/question", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子",rawJsonResponse);
                // The raw text is parsed again into BaseResult<QuestionItem>, because the
                // handler's own response is typed to String.
                BaseResult<QuestionItem> baseResult = JSON.parseObject(
                        rawJsonResponse, new TypeReference<BaseResult<QuestionItem>>() {});
                if (baseResult.isSucced()){
                    QuestionItem questionItem = baseResult.getD();
                    // The detail view is built fresh from each successful reply and appended to
                    // the container, which holds the layout's question area.
                    QuestionRightDetailView v = new QuestionRightDetailView(PaperItemDetailActivity.this,questionItemNumber,questionItem);
                    question.addView(v);
                    // The title is set from the paper name in the reply, replacing the blank title
                    // set in initView.
                    mTitleBar.setTitle(questionItem.getPaperName());
                } else {
                    // On a failed result, the server's message is toasted and the container stays
                    // empty.
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                // Failures are only logged with their status code; onFinish handles the dialog.
                Log.e("失败",statusCode+"");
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
