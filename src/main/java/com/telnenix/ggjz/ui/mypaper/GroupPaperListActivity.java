/*
 * Shows the papers of one group as a list that grows by one page each time the user pulls up from
 * the bottom. While the list scrolls, it also shows a floating "current/total" page indicator. The
 * GroupInfo passed through actionStart under the "bundle" extra supplies the title and the groupId
 * for every request. getData posts groupId and page to "/paper/GroupPaper", appends the returned
 * items to data and advances page, so page always names the next page to fetch. The scroll
 * callbacks read totalPage, which only a successful response sets, to format the indicator.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.adapter.GroupPaperListAdapter;
import com.telnenix.ggjz.ui.model.GroupInfo;
import com.telnenix.ggjz.ui.model.PageList;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class GroupPaperListActivity extends BaseActivity implements AbsListView.OnScrollListener {

    @Bind(R.id.listView)
    PullToRefreshListView ptrlistView;
    @Bind(R.id.page_tv)
    TextView pageTv;
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;
    private ListView listView;
    private List<PaperInfo> data = new ArrayList<>();
    private GroupPaperListAdapter adapter;
    private GroupInfo groupInfo;
    /**
     * Next page to request, starting at 1. It advances only after a response returns a non-empty
     * list, so a failed or empty load asks for the same page again on the next pull.
     */
    private int page = 1;
    /**
     * Stays 0 until the first successful response, so the indicator reads 0/0 before then.
     */
    private int totalPage = 0;

    /**
     * Callers must pass a non-null GroupInfo, because initView dereferences it without a check.
     */
    public static void actionStart(Context context, GroupInfo data) {
        Intent intent = new Intent(context, GroupPaperListActivity.class);
        intent.putExtra("bundle", data);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_group_paper_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("bundle");
        mTitleBar.setTitle(groupInfo.getName() + "(" + groupInfo.getCode() + ")试卷");
        listView = ptrlistView.getRefreshableView();
        ptrlistView.setShowIndicator(false);
        // PULL_FROM_END enables only the pull-up gesture at the bottom, which loads the next page;
        // there is no pull-down reload.
        ptrlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    @Override
    protected void initListener() {
        // Scroll events are taken from the inner ListView, not the pull-to-refresh wrapper.
        // listView must already have been set by initView.
        listView.setOnScrollListener(this);
        ptrlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter holds the same data list that getData appends to, so notifyDataSetChanged is
        // enough to show new items.
        adapter = new GroupPaperListAdapter(this, data, groupInfo);
        listView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("groupId", groupInfo.getId());
        params.put("pageIndex", page);
        httpClient.post("/paper/GroupPaper", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                BaseResult<PageList<PaperInfo>> result = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PageList<PaperInfo>>>() {
                });
                if (result.isSucced()) {
                    // Items are appended, never replaced, so repeated pulls accumulate pages in
                    // order.
                    data.addAll(result.getD().getList());
                    totalPage = result.getD().getPc();
                    // An empty page marks the end. The toast says there is no data if nothing was
                    // ever loaded, or that loading is complete otherwise.
                    if (!result.getD().getList().isEmpty()) {
                        page++;
                    } else {
                        if (data.isEmpty()) {
                            CommonUtils.showToast("暂无数据");
                        } else {
                            CommonUtils.showToast("数据加载完毕");
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Chooses between the empty placeholder and the list based on all accumulated
                    // items, not just this page.
                    if (data.size() == 0) {
                        llEmpty.setVisibility(View.VISIBLE);
                        ptrlistView.setVisibility(View.GONE);
                    } else {
                        ptrlistView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                } else {
                    CommonUtils.showToast(result.getM());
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
                // Runs on success and on failure alike, so the pull-up indicator is always
                // released and another pull can start.
                ptrlistView.onRefreshComplete();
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

    /**
     * 监听ListView的滚动事件
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The page indicator is visible only while the list is moving and is hidden as soon as
        // scrolling stops.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 滚动停止
            {
                pageTv.setVisibility(View.GONE);
            }
            break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 手指拖动，可能是慢慢滚动(触摸滚动)
            {
                pageTv.setVisibility(View.VISIBLE);
            }
            break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 惯性滑动
            {
                pageTv.setVisibility(View.VISIBLE);
            }
            break;

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pages are counted as 5 items each: the count up to the last visible row is divided by 5
        // and rounded up. For example, firstVisibleItem 7 and visibleItemCount 4 give 11; 11 % 5
        // is 1, so current is 11 / 5 + 1 = 3.
        int current = ((firstVisibleItem + visibleItemCount) % 5 == 0) ? (firstVisibleItem + visibleItemCount) / 5 : ((firstVisibleItem + visibleItemCount) / 5 + 1);
        // Clamps to totalPage so the indicator never shows a page beyond the total; 3/2 becomes
        // 2/2, and with totalPage 0 it shows 0/0.
        if (current > totalPage) {
            current = totalPage;
        }
        pageTv.setText(current + "/" + totalPage);
    }
}
