/*
 * Lists one group's members for one paper in a grid, and a tap on a member opens that member's
 * wrong answers when there are any. The paper comes in as a serialized extra. A GET to
 * /SubGroup/Student with its group and paper ids refills the data list behind SubGroupUserAdapter.
 * The tvError tab switches to SubGroupErrorActivity for the same paper.
 */
package com.telnenix.ggjz.ui.mygroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.telnenix.ggjz.ui.adapter.SubGroupUserAdapter;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.SubGroupUser;
import com.telnenix.ggjz.ui.mysocre.ScoreDetaileErrorActivity;
import com.telnenix.ggjz.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 描述: 我的分组(小组成员)
 */
public class SubGroupUserActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Same key value that SubGroupErrorActivity uses, so each screen reads the PaperInfo the other
     * passes on.
     */
    private final static String BUNDLE_PAPER = "subgroup_user_paper";
    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.tvUser)
    TextView tvUser;
    @Bind(R.id.tvError)
    TextView tvError;
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;
    private SubGroupUserAdapter adapter;
    private PaperInfo paperInfo;

    /**
     * Shared with the adapter; getData refills it in place so that notifyDataSetChanged shows the
     * new rows.
     */
    private List<SubGroupUser> data = new ArrayList<>();
    private String paperName;

    public static void actionStart(Context context, PaperInfo paperInfo) {
        Intent intent = new Intent(context, SubGroupUserActivity.class);
        intent.putExtra(BUNDLE_PAPER, paperInfo);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_subgroup_user;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Needs the extra put by actionStart; without extras this throws, and the title, the
        // request and item clicks all rely on paperInfo.
        paperInfo = (PaperInfo) getIntent().getExtras().getSerializable(BUNDLE_PAPER);
        mTitleBar.setTitle(paperInfo.getPaperName() + " - 小组成员");
        tvUser.setSelected(true);

    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new SubGroupUserAdapter(this, data);
        gridView.setAdapter(adapter);
        getData();
    }

    @OnClick({R.id.tvError})
    protected void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tvError:
                // Opens a new error screen on top, and this one stays, so repeated tab switches
                // stack activities.
                SubGroupErrorActivity.actionStart(this, paperInfo);
                break;
            default:

                break;
        }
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SubGroupUser user = (SubGroupUser) parent.getAdapter().getItem(position);
        // Checks run in order: status 0 and status 1 only toast, and status 2 with no errors
        // toasts. Anything else opens the detail screen; for example, status 2 with errorCount 3
        // reaches ScoreDetaileErrorActivity with that user's id.
        if (user.getStatus() == 0) {
            CommonUtils.showToast("未答题");
        } else if (user.getStatus() == 1) {
            CommonUtils.showToast("未批阅");
        } else if (user.getStatus() == 2 && user.getErrorCount() == 0) {
            CommonUtils.showToast("没有错题");
        } else {
            ScoreDetaileErrorActivity.actionStart(this, paperInfo, user.getUserId());
        }
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("id", paperInfo.getGroupId());
        params.put("paperId", paperInfo.getPaperId());

        // The handler's typed response goes unused; the raw JSON is parsed again below through a
        // TypeReference, which keeps the SubGroupUser element type at runtime.
        httpClient.get("/SubGroup/Student", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的分组", rawJsonResponse);
                BaseResult<List<SubGroupUser>> result = JSON.parseObject(rawJsonResponse,
                        new TypeReference<BaseResult<List<SubGroupUser>>>() {
                        });
                if (result.isSucced()) {
                    data.clear();
                    data.addAll(result.getD());
                    adapter.notifyDataSetChanged();
                    // An empty list hides the grid and shows llEmpty; a non-empty list does the
                    // reverse, so a later load can switch either way.
                    if (data.size() == 0) {
                        llEmpty.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    } else {
                        gridView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                } else {
                    // A failed result keeps the earlier members on screen and only shows a toast.
                    CommonUtils.showToast(result.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                // Network failure only logs the status, and the grid keeps what it showed.
                Log.e("失败", statusCode + "");
            }

            @Override
            public void onStart() {
                super.onStart();
                // Paired with dismissDialog in onFinish, so the loading dialog spans the request.
                showDialog("");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }
}
