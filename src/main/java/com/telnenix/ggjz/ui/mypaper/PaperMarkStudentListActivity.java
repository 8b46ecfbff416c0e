/*
 * Shows the students whose answer sheets for one paper can be marked, in pages of 20, with an
 * optional group filter and a name search. Startup loads the paper's groups first, and each
 * successful group load then triggers the student request, getData. Search, group taps and
 * pull-to-load-more all call getData, and they share the page and groupId fields to build the
 * query. Each response is merged into studentList, which the list adapter renders, and the scroll
 * listener turns the visible position into a "page/total" hint.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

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
import com.telnenix.ggjz.ui.adapter.PaperGroupRecyclerAdapter;
import com.telnenix.ggjz.ui.adapter.PaperStudentListAdapter;
import com.telnenix.ggjz.ui.model.GroupInfo;
import com.telnenix.ggjz.ui.model.PageList;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.UserInfo;
import com.telnenix.ggjz.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 阅卷列表
 */
public class PaperMarkStudentListActivity extends BaseActivity implements AbsListView.OnScrollListener {
    @Bind(R.id.etKey)
    EditText etKey;
    @Bind(R.id.listView)
    PullToRefreshListView ptrListView;
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;
    @Bind(R.id.page_tv)
    TextView pageTv;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The ListView wrapped inside ptrListView; it is assigned in initView and must be set before
     * initData attaches the adapter and scroll listener to it.
     */
    private ListView listView;
    /**
     * Shared by reference with recycleAdapter, so it is refilled in place and then followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<GroupInfo> groupList = new ArrayList<>();
    /**
     * Shared by reference with the student adapter; getData clears it on page 1 and appends to it
     * for later pages.
     */
    private List<UserInfo> studentList = new ArrayList<>();
    PaperStudentListAdapter adapter;
    public PaperGroupRecyclerAdapter recycleAdapter;
    private PaperInfo paperInfo;
    /**
     * The selected group's id, where 0 means no group filter, so the groupId parameter is left out
     * of the request.
     */
    private int groupId = 0;
    /**
     * The next page to request, always starting at 1; it moves forward only after a response that
     * contains rows.
     */
    private int page = 1;//分页
    /**
     * The page count reported by the server (getPc); it stays 0 until the first student response
     * arrives, so the hint reads "0/0" before then.
     */
    private int totalPage = 0;
    /**
     * Counts student requests so that only the response to the most recent one is merged.
     */
    private int requestSeq = 0;

    /**
     * The PaperInfo is stored under "bundle", which initView reads back, so this activity must be
     * started with that extra present.
     */
    public static void actionStart(Context context, PaperInfo paperInfo) {
        Intent intent = new Intent(context, PaperMarkStudentListActivity.class);
        intent.putExtra("bundle", paperInfo);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_group_student_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extra is read with getSerializableExtra and cast, so the PaperInfo passed in
        // actionStart must be Serializable.
        paperInfo = (PaperInfo) getIntent().getSerializableExtra("bundle");
        mTitleBar.setTitle(paperInfo.getPaperName() + " - " + getString(R.string.show_result));
        listView = ptrListView.getRefreshableView();
        ptrListView.setShowIndicator(false);
        // Only pulling up from the bottom is enabled, so the refresh gesture works as "load more"
        // rather than "reload".
        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);


    }

    @Override
    protected void initListener() {
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is not reset here, so a pull fetches the page after the last one that
                // returned rows.
                getData();
            }
        });
        recycleAdapter = new PaperGroupRecyclerAdapter(this, groupList);
        recyclerView.setAdapter(recycleAdapter);

        recycleAdapter.setOnItemClickListener(new PaperGroupRecyclerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // This guards against a position past the end of groupList, for example a tap that
                // arrives while the list is being refilled.
                if (groupList.size() > position) {
                    GroupInfo groupInfo = groupList.get(position);
                    // Tapping the group that is already selected clears the highlight and sets
                    // groupId back to 0, which removes the filter.
                    if (groupInfo.getId() == groupId) {
                        recycleAdapter.setSelectPosition(-1);
                        groupId = 0;
                    } else {
                        recycleAdapter.setSelectPosition(position);
                        groupId = groupInfo.getId();
                    }
                    recycleAdapter.notifyDataSetChanged();
                    // Going back to page 1 makes getData clear the old rows, so the filtered
                    // results replace the list instead of adding to it.
                    page = 1;
                    getData();
                }

            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new PaperStudentListAdapter(this, studentList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        // Only the group request is started here; the first student request is chained from its
        // success callback.
        getGroup();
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

    @OnClick({R.id.search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                // Resets paging so the results for the current text in etKey replace the list. The
                // text is read when getData builds the request.
                page = 1;
                getData();
                break;
            default:
                break;
        }
    }


    public void toDetail(UserInfo userInfo) {
        PaperMarkDetailActivity.actionStart(this, paperInfo, userInfo);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The page hint is shown only while the list is moving, by touch or by fling, and is
        // hidden once scrolling stops.
        switch (scrollState) {
            // 滚动结束
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                pageTv.setVisibility(View.GONE);
                break;
            // 滚动
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                pageTv.setVisibility(View.VISIBLE);
                break;
            // 刷列表
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                pageTv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: with firstVisibleItem 5 and visibleItemCount 21, current is 25, which is not a
        // multiple of 20, so pageCount is 25/20+1 = 2. With current 20 it is exactly 20/20 = 1.
        int current = firstVisibleItem + visibleItemCount - 1;// 减去1是为了去掉headerview那一行数据
        int pageCount = 0;// 当前20行记录是第几页
        if (current % 20 == 0)
            pageCount = current / 20;
        else
            pageCount = current / 20 + 1;
        // The value is capped at totalPage so the hint never shows more pages than the server
        // reported.
        if (pageCount > totalPage) pageCount = totalPage;
        pageTv.setText(pageCount + "/" + totalPage);

    }


    /**
     * Requests the groups for this paper. On success it replaces groupList and then loads
     * students; on an unsuccessful result it only shows the server message, and no student request
     * is made.
     */
    private void getGroup() {
        RequestParams params = new RequestParams();
        params.put("paperId", paperInfo.getPaperId());
        httpClient.post("/paper/getPaperGroupList", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s, BaseResult<String> t) {
                super.onSuccess(statusCode, headers, s, t);
                Log.e("我的卷子", s);
                BaseResult<List<GroupInfo>> baseResult = JSON.parseObject(s, new TypeReference<BaseResult<List<GroupInfo>>>() {
                });
                if (baseResult.isSucced()) {

                    groupList.clear();
                    groupList.addAll(baseResult.getD());
                    recycleAdapter.notifyDataSetChanged();
                    // The group selector appears only when there are at least two groups, because
                    // a single group gives nothing to choose between.
                    if (groupList.size() > 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                    getData();

                } else {
                    CommonUtils.showToast(baseResult.getM());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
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
     * Builds the request from the current state: paper id, search text, optional groupId, page,
     * and a fixed size of 20. The response is merged into studentList according to the page value.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("paperId", paperInfo.getPaperId());
        params.put("studentName", etKey.getText().toString());
        if (groupId != 0) {
            params.put("groupId", groupId);
        }
        params.put("pageIndex", page);
        // This size of 20 must stay in line with the 20 used in onScroll, or the page hint will be
        // wrong.
        params.put("PageSize", 20);
        final int requestPage = page;
        final int seq = ++requestSeq;
        httpClient.post("/paper/GetPaperMarkStudentList", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s, BaseResult<String> t) {
                super.onSuccess(statusCode, headers, s, t);
                Log.e("我的卷子", s);
                if (seq != requestSeq) {
                    return;
                }
                BaseResult<PageList<UserInfo>> baseResult = JSON.parseObject(s, new TypeReference<BaseResult<PageList<UserInfo>>>() {
                });
                if (baseResult.isSucced()) {
                    // A first-page response replaces the list; any later page is added after the
                    // existing rows.
                    if (requestPage == 1) {
                        studentList.clear();
                    }
                    studentList.addAll(baseResult.getD().getList());
                    totalPage = baseResult.getD().getPc();
                    // When a page comes back empty, page is not advanced, so the next pull asks
                    // for the same page again. The toast tells the user whether there is no data
                    // at all or whether every page is already loaded.
                    if (baseResult.getD().getList().isEmpty()) {
                        if (studentList.isEmpty()) {
                            CommonUtils.showToast("暂无数据");
                        } else {
                            CommonUtils.showToast("数据加载完毕");
                        }
                    } else {
                        page++;
                    }
                    adapter.notifyDataSetChanged();
                    // The empty view and the list are switched based on the merged list, not on
                    // this single response.
                    if (studentList.size() == 0) {
                        llEmpty.setVisibility(View.VISIBLE);
                        ptrListView.setVisibility(View.GONE);
                    } else {
                        ptrListView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }


                } else {
                    CommonUtils.showToast(baseResult.getM());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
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
                // This runs after both success and failure, so the pull-to-refresh indicator is
                // always stopped.
                ptrListView.onRefreshComplete();
            }
        });
    }
}
