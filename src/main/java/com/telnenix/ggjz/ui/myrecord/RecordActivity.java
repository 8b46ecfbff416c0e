/*
 * Shows the user's record counts from "/count/index" and links to the paper, favorite and error
 * screens. Each onResume registers the activity with ProjectApp and requests the counts again, so
 * they are fresh whenever the user comes back from a child screen. onDestroy removes the
 * registration. The request callbacks show a loading dialog in onStart and dismiss it in onFinish.
 * On success they fill four TextViews from the parsed RecordInfo.
 */
package com.telnenix.ggjz.ui.myrecord;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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
import com.telnenix.ggjz.ui.model.RecordInfo;
import com.telnenix.ggjz.ui.myfavorite.FavoriteActivity;
import com.telnenix.ggjz.ui.mypaper.SubjectActivity;
import com.telnenix.ggjz.utils.CommonUtils;

import org.apache.http.Header;

public class RecordActivity extends BaseActivity {

    /**
     * These four TextViews are set by the binder's bind and cleared in unbind. getData's success
     * callback is the only code that writes them.
     */
    @Bind(R.id.recordDone)
    TextView recordDone;
    @Bind(R.id.recordYet)
    TextView recordYet;
    @Bind(R.id.totalError)
    TextView totalError;
    @Bind(R.id.totalQuestion)
    TextView totalQuestion;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Paper and error both open SubjectActivity through actionStart, each with a different type
     * constant. Favorites builds an explicit Intent, which is started after the switch.
     */
    @OnClick({R.id.myPaper, R.id.myFavorite, R.id.myError})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.myPaper:
                SubjectActivity.actionStart(RecordActivity.this, SubjectActivity.TYPE_PAPER);
                break;
            case R.id.myFavorite:
                intent = new Intent(RecordActivity.this, FavoriteActivity.class);
                break;
            case R.id.myError:
                SubjectActivity.actionStart(RecordActivity.this, SubjectActivity.TYPE_ERROR);
                break;
        }
        // intent is non-null only in the favorites branch, because actionStart has already
        // launched the paper and error screens.
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void getData() {
        RequestParams params = new RequestParams();
        // No parameters are added, so the server receives an empty body for this count summary.
        httpClient.post("/count/index", params,new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的记录",rawJsonResponse);
                // The handler's response argument is typed BaseResult<String>. The raw body is
                // parsed again with an anonymous TypeReference so that the RecordInfo type
                // argument is kept; a plain class literal would lose it.
                BaseResult<RecordInfo> result = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<RecordInfo>>() {
                });
                if(result.isSucced()){
                    RecordInfo recordInfo = result.getD();
                    recordDone.setText(recordInfo.getFinish());
                    recordYet.setText(recordInfo.getUnfinish());
                    totalError.setText(recordInfo.getTotalError());
                    totalQuestion.setText(recordInfo.getTotalQuestion());
                }else {
                    // When the result is not a success, the server message is shown as a toast and
                    // the text views keep their earlier values.
                    CommonUtils.showToast(result.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                // A failure only logs the HTTP status code, and the counts on screen stay as they
                // were.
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

    @Override
    protected void onResume() {
        super.onResume();
        ProjectApp.addActivity(RecordActivity.this);
        // Fetching here rather than in initData repeats the request on every return to this
        // screen.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(RecordActivity.this);
    }
}
