/*
 * Shows the error ranking for one paper in a group. The paper arrives as a serialized extra and
 * supplies the title. A GET to /SubGroup/Error with the group and paper ids fills the list through
 * SubGroupErrorAdapter. The tvUser tab switches to SubGroupUserActivity for the same paper, and
 * that screen's tvError tab leads back here. While resumed, the activity is registered with
 * ProjectApp, and it is removed on destroy.
 */
package com.telnenix.ggjz.ui.mygroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.telnenix.ggjz.ui.adapter.SubGroupErrorAdapter;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.SubGroupUserError;
import com.telnenix.ggjz.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 描述: 我的分组(错题排行)
 */
public class SubGroupErrorActivity extends BaseActivity {

    private final static String BUNDLE_GROUP_ID = "subgroup_user_group_id";
    private final static String BUNDLE_PAPER = "subgroup_user_paper";
    /**
     * Views are package-private rather than private, so the binder class in this package can
     * assign them.
     */
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.tvUser)
    TextView tvUser;
    @Bind(R.id.tvError)
    TextView tvError;
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;
    @Bind(R.id.llTitle)
    LinearLayout llTitle;
    private SubGroupErrorAdapter adapter;
    private PaperInfo paperInfo;
    /**
     * Created once and handed to the adapter; each load clears and refills this same instance, so
     * reassigning the field would leave the adapter on the old list.
     */
    private List<SubGroupUserError> data = new ArrayList<>();

    /**
     * Uses the same extra key value that SubGroupUserActivity reads, so the two screens can pass
     * one PaperInfo back and forth.
     */
    public static void actionStart(Context context, PaperInfo paperInfo) {
        Intent intent = new Intent(context, SubGroupErrorActivity.class);
        intent.putExtra(BUNDLE_PAPER, paperInfo);
        context.startActivity(intent);
    }


    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_subgroup_error;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Requires a start through actionStart: without extras, getExtras() is null and this line
        // throws, and the title, request and tab switch all depend on paperInfo being set here.
        paperInfo = (PaperInfo) getIntent().getExtras().getSerializable(BUNDLE_PAPER);
        mTitleBar.setTitle(paperInfo.getPaperName() + " - 错题排行");
        tvError.setSelected(true);
    }

    @Override
    protected void initListener() {



    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new SubGroupErrorAdapter(this, data);
        listview.setAdapter(adapter);
        getData();
    }

    @OnClick({R.id.tvUser})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvUser:
                // Starts a new members screen on top of this one; this activity is not finished,
                // so each tab switch adds another back-stack entry.
                SubGroupUserActivity.actionStart(this,paperInfo);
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


    private void getData() {
        RequestParams params = new RequestParams();
        params.put("id", paperInfo.getGroupId());
        params.put("paperId", paperInfo.getPaperId());

        // The handler's own typed response is ignored; the raw JSON is parsed again below into the
        // concrete list type.
        httpClient.get("/SubGroup/Error", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的分组", rawJsonResponse);
                // The anonymous TypeReference subclass keeps the full generic type at runtime, so
                // fastjson builds SubGroupUserError elements.
                BaseResult<List<SubGroupUserError>> result = JSON.parseObject(rawJsonResponse,
                        new TypeReference<BaseResult<List<SubGroupUserError>>>() {
                        });
                if (result.isSucced()) {
                    data.clear();
                    data.addAll(result.getD());
                    adapter.notifyDataSetChanged();
                    // With zero rows, the list and its column header are hidden and llEmpty is
                    // shown; with one or more rows, the reverse happens, so a reload can switch
                    // either way.
                    if (data.size() == 0) {
                        llEmpty.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                        llTitle.setVisibility(View.GONE);
                    } else {
                        llTitle.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                } else {
                    // An unsuccessful result leaves the earlier rows on screen and only shows the
                    // toast.
                    CommonUtils.showToast(result.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                // Failure only logs the status code; the list and the empty view keep their prior
                // state.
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
