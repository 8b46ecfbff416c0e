/*
 * Shows the score list for one subject, filtered by group, folder, date range and paper name, with
 * paged loading. Loading is a chain of requests: getGroup fills the horizontal group strip and
 * sets groupIds to every group, getFolder fills the folder tree for the chosen group, and getData
 * loads one page of scores. All of them read shared fields (groupIds, folderId, page and the
 * filter text boxes), so any handler that changes a filter resets page to 1 before calling into
 * the chain. Pull-up refresh calls getData with the current page, which appends the next page.
 */
package com.telnenix.ggjz.ui.mysocre;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
import com.telnenix.ggjz.ui.adapter.FolderListAdapter;
import com.telnenix.ggjz.ui.adapter.GroupRecyclerAdapter;
import com.telnenix.ggjz.ui.adapter.ScoreListAdapter;
import com.telnenix.ggjz.ui.fragment.DatePickerFragment;
import com.telnenix.ggjz.ui.model.Folder;
import com.telnenix.ggjz.ui.model.GroupInfo;
import com.telnenix.ggjz.ui.model.PageList;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.Subject;
import com.telnenix.ggjz.ui.mypaper.SubjectActivity;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as its own date callback, list scroll listener and folder child click listener, so these
 * callbacks read and write the activity's filter fields directly.
 */
public class ScoreListActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, AbsListView.OnScrollListener,ExpandableListView.OnChildClickListener{

    @Bind(R.id.etStartDate)
    EditText etStartDate;
    @Bind(R.id.etEndDate)
    EditText etEndDate;
    @Bind(R.id.etKey)
    EditText etKey;
    @Bind(R.id.listView)
    PullToRefreshListView ptrlistView;
    private ListView listView;
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;
    @Bind(R.id.page_tv)
    TextView pageTv;
    @Bind(R.id.elvFolder)
    ExpandableListView elvFolder;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.imgVisiable)
    ImageView imgVisiable;
    /**
     * Sent as showAll to /score/group; the imgVisiable switch flips it and reloads the groups.
     */
    private boolean showAll = false;

    /**
     * Next page index to request: 1 means a fresh query that replaces data, and getData raises it
     * after every non-empty page.
     */
    private int page = 1;
    /** Counts score requests and filter changes; only the newest request's response is merged. */
    private int requestSeq = 0;

    public GroupRecyclerAdapter recycleAdapter;

    /**
     * Which date box the next onDateSet result goes into; it is set when a picker is opened.
     */
    private int selectId;
    /**
     * Page count taken from the last getData response and used to cap the scrolling page
     * indicator.
     */
    private int totalPage = 0;
    private FolderListAdapter folderAdapter;
    /**
     * Selected folder id; 0 means no folder, and then getData leaves folderId out of the request.
     */
    private int folderId = 0;
    private Subject subject;

    /**
     * The subject travels as a Serializable extra under the key "bundle", and initView reads it
     * back with the same key.
     */
    public static void actionStart(Context context, Subject subject) {
        Intent intent = new Intent(context, ScoreListActivity.class);
        intent.putExtra("bundle", subject);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_score_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        subject = (Subject) getIntent().getSerializableExtra("bundle");
        mTitleBar.setTitle( getString(R.string.main_home_text1)+" - "+ subject.getSubjectName());
        listView = ptrlistView.getRefreshableView();
        ptrlistView.setShowIndicator(false);
        // Only pulling up at the bottom triggers a refresh, and that refresh loads the next page.
        ptrlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        elvFolder.setGroupIndicator(null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Groups appear as one horizontal row of chips.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

    }


    @Override
    protected void initListener() {
        // page is not reset here, so each pull asks for the page after the last one loaded.
        ptrlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });

        // The adapter holds groupList itself, so getGroup refilling that list and notifying is
        // enough to redraw the strip.
        recycleAdapter = new GroupRecyclerAdapter(this,groupList, SubjectActivity.TYPE_SCORE);
        recyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(new GroupRecyclerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // Guards against a click position that is out of range after groupList has been
                // refilled.
                if(groupList.size()>position) {
                    GroupInfo groupInfo = groupList.get(position);
                    // Tapping the group that is already selected clears the choice and restores
                    // every group; for example, with groups 3, 7 and 9 and groupIds "7", tapping
                    // group 7 sets groupIds back to "3,7,9".
                    if (("" + groupInfo.getGroupId()).equals(groupIds)) {
                        recycleAdapter.setSelectPosition(-1);
                        setGroupIds();
                    } else {
                        recycleAdapter.setSelectPosition(position);
                        groupIds = "" + groupInfo.getGroupId();
                    }
                    recycleAdapter.notifyDataSetChanged();
                    // A new group means new folders, so this goes through getFolder, which then
                    // calls getData from page 1.
                    page = 1;
                    requestSeq++;
                    getFolder();
                }
            }
        });
    }

    private ScoreListAdapter adapter;

    /**
     * Holds every page loaded so far for the current filter; the score adapter reads this same
     * list.
     */
    private List<PaperInfo> data = new ArrayList<>();

    private List<Folder> folderList = new ArrayList<>();
    private List<GroupInfo> groupList = new ArrayList<>();
    /**
     * Either a single group id or all group ids joined by commas, as built by setGroupIds.
     */
    private String groupIds = "";

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new ScoreListAdapter(this,data);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        folderAdapter = new FolderListAdapter(this,folderList);
        elvFolder.setAdapter(folderAdapter);
        elvFolder.setOnChildClickListener(this);
        // Starts the groups, folders, scores request chain.
        getGroup();

    }

    @OnClick({R.id.imgStartDate, R.id.imgEndDate, R.id.search,R.id.imgVisiable})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgStartDate:
                DialogFragment startDateFragment = new DatePickerFragment();
                startDateFragment.show(getSupportFragmentManager(), "startDate");
                // The chosen date comes back later through onDateSet, so setting selectId after
                // show is enough.
                selectId = R.id.etStartDate;
                break;
            case R.id.imgEndDate:
                DialogFragment endDateFragment = new DatePickerFragment();
                endDateFragment.show(getSupportFragmentManager(), "endDate");
                selectId = R.id.etEndDate;
                break;
            case R.id.search:
                // Search keeps the current group and folder and reloads from the first page using
                // the date and name boxes.
                page = 1;
                getData();
                break;
            case R.id.imgVisiable:
                if(showAll){
                    showAll =false;
                    imgVisiable.setImageResource(R.drawable.switch_off);
                }else{
                    showAll =true;
                    imgVisiable.setImageResource(R.drawable.switch_on);
                }
                // Group visibility changed, so the selection is cleared and groups are fetched
                // again; getGroup then rebuilds groupIds and reloads folders and scores.
                page = 1;
                requestSeq++;
                recycleAdapter.setSelectPosition(-1);
                getGroup();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        switch (selectId) {
            case R.id.etStartDate:
                // monthOfYear counts from 0, hence the +1; nothing is zero-padded, so month index
                // 2 and day 5 are written as "3" and "5".
                etStartDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                break;
            case R.id.etEndDate:
                etEndDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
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
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                pageTv.setVisibility(View.GONE);
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                pageTv.setVisibility(View.VISIBLE);
                break;
            case SCROLL_STATE_FLING:
                pageTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // page indicator counts three list items per page
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        int page;
        // Rounds the last visible position up to whole pages of three; for example, positions 4 to
        // 6 give last 6, page 2, while a last position of 7 gives 7/3+1 = 3.
        if (lastVisibleItem % 3 == 0) {
            page = lastVisibleItem / 3;
        } else {
            page = lastVisibleItem / 3 + 1;
        }
        // The count can run past the server's page count near the end of the list, so it is capped
        // at totalPage.
        if (page > totalPage) {
            page = totalPage;
        }
        pageTv.setText(page + "/" + totalPage);
    }

    /**
     * The folder row currently drawn as selected, so its colours can be reset when another row is
     * clicked.
     */
    private TextView selectView;

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        final Folder folder = (Folder) expandableListView.getExpandableListAdapter().getChild(groupPosition, childPosition);
        TextView tvChild = (TextView) view;
        // The old highlight is always cleared first, so at most one row ever looks selected.
        if(selectView != null){
            selectView.setTextColor(Color.GRAY);
            selectView.setBackgroundColor(getResources().getColor(R.color.white_color));
        }
        // Clicking the selected folder again deselects it (folderId 0); any other folder becomes
        // the new filter.
        if (folderId == folder.getId()) {
            folderId = 0;
            tvChild.setTextColor(Color.GRAY);
            tvChild.setBackgroundColor(getResources().getColor(R.color.white_color));
            selectView = null;
        } else {
            folderId = folder.getId();
            tvChild.setTextColor(getResources().getColor(R.color.white_color));
            tvChild.setBackgroundColor(getResources().getColor(R.color.main_color));
            selectView = tvChild;
        }
        page = 1;
        getData();
        // Returning true marks the click as handled by this listener.
        return true;
    }


    private void getFolder() {
        RequestParams params = new RequestParams();
        // The folder request takes one group id; when groupIds is empty or lists several groups,
        // "0" is sent.
        String groupId ="0";
        if(StringUtil.isNotEmpty(groupIds)&&!groupIds.contains(","))
            groupId = groupIds;
        params.put("id", groupId);
        params.add("StartDate", etStartDate.getText().toString());
        params.add("endDate", etEndDate.getText().toString());
        params.add("paperName", etKey.getText().toString());
        params.put("pageIndex", page);

        httpClient.post("/score/Folder", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                // The handler is typed String, so the raw JSON is parsed again into the real list
                // type.
                BaseResult<List<Folder>> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<List<Folder>>>() {
                });
                if (baseResult.isSucced()) {
                    folderList.clear();
                    folderId = 0;
                    if (selectView != null) {
                        selectView.setTextColor(Color.GRAY);
                        selectView.setBackgroundColor(getResources().getColor(R.color.white_color));
                        selectView = null;
                    }
                    // folderAdapter shares folderList, so clearing and refilling it in place is
                    // what updates the tree.
                    folderList.addAll(baseResult.getD());
                    folderAdapter.notifyDataSetChanged();
                    // Every folder group is expanded so its children are visible straight away.
                    for (int i = 0; i < folderList.size(); i++) {
                        elvFolder.expandGroup(i);
                    }

                    if (folderList.size() == 0) {
                        elvFolder.setVisibility(View.GONE);
                    } else {
                        elvFolder.setVisibility(View.VISIBLE);
                    }
                    // Scores load only after folders succeed; when the folder request fails, no
                    // score request is made.
                    getData();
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
                // Ends the pull-to-refresh animation whether the request succeeded or failed.
                ptrlistView.onRefreshComplete();
            }
        });
    }

    private void getData() {
        RequestParams params = new RequestParams();

        // Sent as built by setGroupIds or by a group click: one id or a comma-joined list.
        params.add("groupIds", groupIds);
        params.add("StartDate", etStartDate.getText().toString());
        params.add("endDate", etEndDate.getText().toString());
        params.add("paperName", etKey.getText().toString());
        params.put("pageIndex", page);
        if(folderId!=0){
            params.put("folderId",folderId);
        }
        final int seq = ++requestSeq;
        httpClient.post("/score/DetaileByGroupList", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的成绩", rawJsonResponse);
                if (seq != requestSeq) {
                    return;
                }
                BaseResult<PageList<PaperInfo>> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PageList<PaperInfo>>>() {
                });
                if (baseResult.isSucced()) {
                    // Page 1 means a new query, so older results are dropped before the new page
                    // is appended.
                    if (page == 1)
                        data.clear();

                    data.addAll(baseResult.getD().getList());
                    // pc from the response becomes totalPage for the scroll indicator.
                    totalPage = baseResult.getD().getPc();
                    // page moves forward only after a non-empty page, so a later pull asks for the
                    // same index again once the end has been reached.
                    if (!baseResult.getD().getList().isEmpty()) {
                        page++;
                    } else {
                        if (data.isEmpty()) {
                            CommonUtils.showToast("暂无数据");
                        } else {
                            CommonUtils.showToast("数据加载完毕");
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The empty view replaces the list only when nothing at all has been loaded.
                    if(data.size()==0){
                        llEmpty.setVisibility(View.VISIBLE);
                        ptrlistView.setVisibility(View.GONE);
                    }else{
                        ptrlistView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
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
                ptrlistView.onRefreshComplete();
            }
        });
    }

    private void getGroup() {

        RequestParams params = new RequestParams();
        // Sent as the text "true" or "false".
        params.put("showAll", showAll?"true":"false");
        // Falls back to "SUB_NONE" when the subject or its code is null.
        params.put("subjectCode", subject != null&&subject.getSubjectCode() != null ? subject.getSubjectCode() : "SUB_NONE");
        httpClient.post("/score/group", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的成绩", rawJsonResponse);
                BaseResult<List<GroupInfo>> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<List<GroupInfo>>>() {
                });
                if (baseResult.isSucced()) {
                    groupList.clear();
                    groupList.addAll(baseResult.getD());
                    recycleAdapter.notifyDataSetChanged();
                    if (groupList.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        // With no groups the strip is hidden and the empty view is shown;
                        // getFolder and getData still run afterwards.
                        llEmpty.setVisibility(View.VISIBLE);
                    }else{
                        recyclerView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                    // groupIds must be rebuilt from the new list before getFolder reads it; this
                    // also clears any single-group selection.
                    setGroupIds();
                    getFolder();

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
                showDialog("数据加载…");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * Joins every group id with commas; for example, groups 3, 7 and 9 give "3,7,9", and an empty
     * groupList leaves "".
     */
    private void setGroupIds(){
        groupIds = "";
        for(GroupInfo groupInfo:groupList){
            // Only the first id goes in without a leading comma.
            if(groupIds =="")
                groupIds += groupInfo.getGroupId();
            else
                groupIds += ","+groupInfo.getGroupId();
        }
    }

}
