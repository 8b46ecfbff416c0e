/*
 * Shows a grid of subjects fetched from /paper/getSubject for one of three purposes: papers,
 * scores or wrong questions. Tapping a subject opens the matching list screen. The type arrives as
 * an int extra, picks the title prefix and is sent as the request's type parameter. The list is
 * refetched on every onResume into the adapter's backing list, which initData creates first. While
 * the app uses the outer network, a background thread probes the inner network and switches the
 * app to it when it answers.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.adapter.SubjectGridAdapter;
import com.telnenix.ggjz.ui.model.Subject;
import com.telnenix.ggjz.ui.myquestion.QuestionListActivity;
import com.telnenix.ggjz.ui.mysocre.ScoreListActivity;
import com.telnenix.ggjz.utils.CommonUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SubjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The static block numbers these in order: TYPE_PAPER is 0, TYPE_SCORE is 1 and TYPE_ERROR is
     * 2.
     */
    public static int TYPE_PAPER;
    public static int TYPE_SCORE;
    public static int TYPE_ERROR;

    static {
        int i = 0;
        TYPE_PAPER = i++;
        TYPE_SCORE = i++;
        TYPE_ERROR = i++;
    }

    @Bind(R.id.gridView)
    GridView gridView;

    /**
     * The same list instance the adapter holds; getData replaces its contents in place so the
     * adapter sees the change.
     */
    private List<Subject> data;
    private SubjectGridAdapter adapter;
    private int type;

    public static void actionStart(Context context, int type) {
        Intent intent = new Intent(context, SubjectActivity.class);
        intent.putExtra("bundle", type);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_subject;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra defaults to 0, which is TYPE_PAPER.
        type = getIntent().getIntExtra("bundle", 0);
        String title = getString(R.string.select_subject);
        if (type == TYPE_PAPER) {
            title = getString(R.string.main_home_text4) + " - " + title;
        } else if (type == TYPE_SCORE) {
            title = getString(R.string.main_home_text1) + " - " + title;
        } else if (type == TYPE_ERROR) {
            title = getString(R.string.main_home_text2) + " - " + title;
        }
        mTitleBar.setTitle(title);
        // Runs once per creation, not on every resume.
        changeInnerNetworkIfAvailable();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        data = new ArrayList<>();
        adapter = new SubjectGridAdapter(this, data);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onActionClicked() {
        GroupListActivity.actionStart(SubjectActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered with ProjectApp on each resume and removed in onDestroy; the data is also
        // fetched again on every resume.
        ProjectApp.addActivity(this);
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes data directly, which matches an adapter built on the same list.
        Subject subject = data.get(position);
        if (type == TYPE_PAPER) {
            PaperListActivity.actionStart(this, subject);
        } else if (type == TYPE_SCORE) {
            ScoreListActivity.actionStart(this, subject);
        } else if (type == TYPE_ERROR) {
            QuestionListActivity.actionStart(this, subject);
        }
    }

    private void getData() {
        RequestParams params = new RequestParams();
        // The screen type goes to the server unchanged, e.g. 1 for scores.
        params.put("type", type);
        httpClient.post("/paper/getSubject", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                BaseResult<List<Subject>> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<List<Subject>>>() {
                });
                // On success the list is replaced wholesale with the response payload. On failure
                // the server message is toasted and the old entries stay.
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

    /**
     * 检测内部网络是否可用
     */
    private void changeInnerNetworkIfAvailable() {
        // Only switches from outer to inner; this method never switches back.
        if (ProjectApp.isUseOuterNetwork()) {
            // The probe blocks on network I/O, so it runs off the main thread.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (isInnerNetworkAvailable()) {
                        ProjectApp.setUseOuterNetwork(false);
                    }
                }
            });
            t.start();
        }
    }

    /**
     * 判断内部网络是否可用
     */
    public static boolean isInnerNetworkAvailable() {
        String strUrl = AppHttpClient.getInnerNetworkUrl() + "/account/checkNetwork";
        URL url = null;
        URLConnection cn = null;
        HttpURLConnection urlConn = null;
        int responseCode = 0;

        try {
            url = new URL(strUrl);
            cn = url.openConnection();
            urlConn = (HttpURLConnection) cn;
            // With a 1 s connect timeout and a 2 s read timeout, the check gives up within about
            // three seconds.
            urlConn.setConnectTimeout(1 * 1000);
            urlConn.setReadTimeout(2 * 1000);
            responseCode = urlConn.getResponseCode();
            // Only HTTP 200 counts as available; any other code or an IOException yields false.
            if (responseCode == 200) {
                return true;
            }
        } catch (IOException e) {
        } finally {
            // The connection is released on every path, including the early return.
            if (urlConn != null) {
                try {
                    urlConn.disconnect();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }
}
