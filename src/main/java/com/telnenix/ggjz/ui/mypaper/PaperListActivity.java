/*
 * Shows a subject's papers as a paged list that can be filtered by group, folder, date range, name
 * keyword and four status checkboxes. Loading runs as a chain. getGroup fetches the groups and
 * rebuilds groupIds, getFolder fetches the folders with the same filters, and getData fetches page
 * `page` of papers. Picking a group restarts the chain at getFolder, while picking a folder or
 * searching restarts it at getData; pulling up at the bottom fetches the next page. The fields
 * page, totalPage, groupIds and folderId are shared between these handlers and the request
 * callbacks. When an answer or self-mark screen returns, the matching row is patched in place, or
 * an answer screen chosen by a mode number is opened again.
 */
package com.telnenix.ggjz.ui.mypaper;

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
import android.widget.CheckBox;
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
import com.telnenix.ggjz.ui.adapter.PaperListAdapter;
import com.telnenix.ggjz.ui.fragment.DatePickerFragment;
import com.telnenix.ggjz.ui.model.AnswerMode;
import com.telnenix.ggjz.ui.model.Folder;
import com.telnenix.ggjz.ui.model.GroupInfo;
import com.telnenix.ggjz.ui.model.PageList;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.Subject;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 试卷列表
 */
public class PaperListActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener
{
    //考生答题跳转
    //答题完成返回跳转
    public static final int ANSWER_QUESTION = 1;
    //教师阅卷跳转
    public static final int SELF_MARK = 2;
    //切题回来
    public static final int ANSWER_QUESTION_SPLIT = 3;

    /**
     * Keys for the Intent extras that the answer and mark screens put in their results;
     * onActivityResult reads them back, and ANSWER_POSITION is also sent out with each relaunch.
     */
    public static String ANSWER_POSITION = "paper_list_answer_position";
    public static String ANSWER_STATUS = "paper_list_answer_status";
    public static String PAPER_CANCELED = "paper_list_paper_canceled";
    public static String PAPER_ANSWER_START_DATE = "paper_list_answer_start_date ";
    public static String START_ANSWER_QUESTION_Mode = "paper_list_start_answer_question_mode";
    public static String MARK_POSITION = "paper_list_mark_position";

    /**
     * Puts the subject under the "bundle" extra. initView reads it with getSerializableExtra and
     * dereferences it at once, so a subject must always be passed.
     */
    public static void actionStart(Context context, Subject subject)
    {
        Intent intent = new Intent(context, PaperListActivity.class);
        intent.putExtra("bundle", subject);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId()
    {
        return R.layout.activity_paper_list;
    }

    @Bind(R.id.etStartDate)
    EditText etStartDate;
    @Bind(R.id.etEndDate)
    EditText etEndDate;
    @Bind(R.id.etKey)
    EditText etKey;
    @Bind(R.id.cbStatus1)
    CheckBox cbStatus1;
    @Bind(R.id.cbStatus2)
    CheckBox cbStatus2;
    @Bind(R.id.cbStatus3)
    CheckBox cbStatus3;
    @Bind(R.id.cbStatus4)
    CheckBox cbStatus4;
    @Bind(R.id.listView)
    PullToRefreshListView ptrlistView;
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;
    @Bind(R.id.page_tv)
    TextView pageTv;
    /**
     * The inner ListView taken from ptrlistView in initView; the adapter and scroll listener are
     * attached to it, not to the wrapper.
     */
    private ListView listView;
    private PaperListAdapter adapter;
    /**
     * Papers gathered across pages. They are cleared only when a page-1 response succeeds and
     * appended otherwise; indexes into this list are the positions that child screens send back.
     */
    private List<PaperInfo> data = new ArrayList<PaperInfo>();
    /**
     * Folder groups from /paper/Folder, replaced wholesale on each successful response and shared
     * with folderAdapter.
     */
    private List<Folder> folderList = new ArrayList<Folder>();
    private FolderListAdapter folderAdapter;
    private Subject subject;
    /**
     * Which date field the next picked date should fill; it is set when the picker opens and read
     * in onDateSet.
     */
    private int selectId;//当前选择的弹出日期框id
    @Bind(R.id.elvFolder)
    ExpandableListView elvFolder;
    /**
     * The folder child view that is currently highlighted, kept so its colours can be reset when
     * another folder is tapped. It is null when no folder is selected.
     */
    private TextView selectView;//保存当前点击的卷子夹
    /**
     * Index of the next page to request. Every new filter resets it to 1, and it moves forward
     * only after a non-empty page arrives.
     */
    private int page = 1;
    /** Counts paper requests and filter changes; only the newest request's response is merged. */
    private int requestSeq = 0;
    /**
     * Page count from the last paper response; only onScroll's indicator uses it.
     */
    private int totalPage = 0;
    public GroupRecyclerAdapter recycleAdapter;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Sent to /paper/group and flipped by the imgVisiable switch.
     */
    private boolean showAll = false;//默认为false
    @Bind(R.id.imgVisiable)
    ImageView imgVisiable;
    /**
     * 0 means no folder filter; getData sends folderId only when it is non-zero.
     */
    private int folderId = 0;//当前选择的卷子夹id
    private List<GroupInfo> groupList = new ArrayList<>();
    /**
     * Either the comma-joined ids of all loaded groups, a single id when one group chip is
     * selected, or empty when there are no groups.
     */
    private String groupIds = "";

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        // Both the title and getGroup depend on this subject.
        subject = (Subject) getIntent().getSerializableExtra("bundle");
        mTitleBar.setTitle(getString(R.string.main_home_text4) + " - " + subject.getSubjectName());
        listView = ptrlistView.getRefreshableView();
        ptrlistView.setShowIndicator(false);
        // Only pulling up from the end of the list triggers onRefresh, so the gesture means "load
        // more" rather than "reload".
        ptrlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        elvFolder.setGroupIndicator(null);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The group chips scroll as a horizontal strip.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    protected void initListener()
    {
        // page is not reset here, so getData requests the next page and appends it.
        ptrlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                getData();
            }
        });
        // groupList is shared with this adapter, so getGroup's clear/addAll followed by notify is
        // what redraws the strip.
        recycleAdapter = new GroupRecyclerAdapter(this, groupList, SubjectActivity.TYPE_PAPER);
        recyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(new GroupRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void OnItemClick(View view, int position)
            {
                //点击已选中的分组，代表取消筛选
                if (groupList.size() > position)
                {
                    GroupInfo _info = groupList.get(position);
                    // Compares the tapped id with groupIds as text, which can only match when
                    // exactly one group is selected. For example, groupIds "7" and a tap on group
                    // 7 deselects it, and setGroupIds restores every id. With groupIds "3,7" no
                    // single id matches, so the tap selects that group.
                    if (("" + _info.getGroupId()).equals(groupIds))
                    {
                        recycleAdapter.setSelectPosition(-1);
                        setGroupIds();
                    }
                    else
                    {
                        recycleAdapter.setSelectPosition(position);
                        groupIds = "" + _info.getGroupId();
                    }
                    recycleAdapter.notifyDataSetChanged();
                    // Resetting page makes the chained getData replace the list. getFolder reloads
                    // the folders for the new group choice and then calls getData.
                    page = 1;
                    requestSeq++;
                    //获取卷子夹数据并搜索卷子列表
                    getFolder();
                }
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // The adapter shares the data list, so appending to data and calling notify is enough to
        // update the rows.
        adapter = new PaperListAdapter(this, data);
        listView.setAdapter(adapter);
        // The activity listens to scrolling so it can drive the page indicator.
        listView.setOnScrollListener(this);
        folderAdapter = new FolderListAdapter(this, folderList);
        elvFolder.setAdapter(folderAdapter);
        elvFolder.setOnChildClickListener(this);
        // Starts the chain: groups, then folders, then papers.
        getGroup();

    }

    @OnClick({R.id.imgStartDate, R.id.imgEndDate, R.id.imgVisiable, R.id.search})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.imgStartDate:
                // selectId is set right after the picker is shown, so onDateSet knows which field
                // receives the date.
                DialogFragment startDateFragment = new DatePickerFragment();
                startDateFragment.show(getSupportFragmentManager(), "startDate");
                selectId = R.id.etStartDate;
                break;
            case R.id.imgEndDate:
                DialogFragment endDateFragment = new DatePickerFragment();
                endDateFragment.show(getSupportFragmentManager(), "endDate");
                selectId = R.id.etEndDate;
                break;
            // Search keeps the current groups and folders and reloads page 1 of the papers with
            // the current filters.
            case R.id.search:
                page = 1;
                getData();
                break;
            // Toggling showAll changes which groups the server returns, so the chain restarts from
            // getGroup with the chip selection cleared. getGroup's success handler then resets
            // groupIds to all groups.
            case R.id.imgVisiable:
                if (showAll)
                {
                    showAll = false;
                    imgVisiable.setImageResource(R.drawable.switch_off);
                }
                else
                {
                    showAll = true;
                    imgVisiable.setImageResource(R.drawable.switch_on);
                }
                page = 1;
                requestSeq++;
                recycleAdapter.setSelectPosition(-1);
                getGroup();
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // ProjectApp keeps this activity in its list from resume until onDestroy removes it.
        ProjectApp.addActivity(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ProjectApp.removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result)
    {
        // A cancelled or failed child screen leaves the list untouched.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode)
        {
            case ANSWER_QUESTION:
                // -1 when the extra is missing; the check below rejects it.
                int position = result.getIntExtra(ANSWER_POSITION, -1);
                // Mode 0, which is also the default when the extra is absent, means answering
                // ended. Modes 1 to 6 mean the child asked for the same paper to be reopened in
                // another answer screen.
                int startAnswerQuestionMode = result.getIntExtra(START_ANSWER_QUESTION_Mode, 0);
                //当前考号
                int currentCount = result.getIntExtra("paper_answer_current_count", 0);
                //当前题目
                int currentItemCount = result.getIntExtra("paper_answer_current_item_count", 0);
                // Positions that are -1 or past the end of data, for example after a shorter
                // reload, are ignored.
                if (position != -1 && position <= data.size() - 1)
                {
                    switch (startAnswerQuestionMode)
                    {

                        case 0:
                            //是否取消
                            boolean paperCanceled = result.getBooleanExtra(PAPER_CANCELED, false);
                            //取消后更新数据
                            if (paperCanceled)
                            {
                                // A cancelled paper triggers a reload of page 1 instead of a local
                                // patch of its row.
                                page = 1;
                                getData();
                                break;
                            }
                            //答题结束后更新数据
                            int status = result.getIntExtra(ANSWER_STATUS, 1);
                            // status falls back to 1 when absent, and the start date is applied
                            // only when one was sent.
                            Date answerStartDate = (Date) result.getSerializableExtra(PAPER_ANSWER_START_DATE);
                            PaperInfo paperInfo = data.get(position);
                            paperInfo.setStatus(status);

                            if (answerStartDate != null)
                            {
                                paperInfo.setAnswerStartDate(answerStartDate);
                            }
                            // Patches the row without a request: the paper can no longer be
                            // answered, becomes self-markable if it supports self marking, and
                            // shows every item as finished.
                            paperInfo.setCanDo(false);
                            if (paperInfo.getSelfMark())
                            {
                                paperInfo.setCanSelfMark(true);
                            }
                            //直接设置为全部完成
                            paperInfo.setItemFinishCount(paperInfo.getItemTotalCount());
                            adapter.notifyDataSetChanged();
                            break;
                        case AnswerMode.ANSWER_QUESTION:
                        case AnswerMode.ANSWER_QUESTION_SPLIT:
                        case AnswerMode.ANSWER_QUESTION_EXAM:
                        case AnswerMode.ANSWER_QUESTION_EXAM_SPLIT:
                            // Opens the same paper in the screen chosen by the mode and carries
                            // over the two progress counters. It still uses ANSWER_QUESTION, so
                            // that screen's result also comes back through this switch.
                            Intent intent = getAnswerIntent(startAnswerQuestionMode);
                            if (intent != null)
                            {
                                intent.putExtra("bundle", data.get(position));
                                intent.putExtra(ANSWER_POSITION, position);
                                intent.putExtra("paper_answer_current_count", currentCount);
                                intent.putExtra("paper_answer_current_item_count", currentItemCount);
                                PaperListActivity.this.startActivityForResult(intent, ANSWER_QUESTION);
                            }
                            break;
                        case AnswerMode.ANSWER_QUESTION_CARD:
                        case AnswerMode.ANSWER_QUESTION_EXAM_CARD:
                            // The card modes 5 and 6 receive only the paper and its position,
                            // without the counters.
                            Intent intent1 = getAnswerIntent(startAnswerQuestionMode);
                            if (intent1 != null)
                            {
                                intent1.putExtra("bundle", data.get(position));
                                intent1.putExtra(ANSWER_POSITION, position);
                                PaperListActivity.this.startActivityForResult(intent1, ANSWER_QUESTION);
                            }
                            break;
                        default:
                            break;
                    }

                }

                break;
            case SELF_MARK:
                // -1 when missing. Out-of-range positions skip the patch, but the adapter is still
                // notified.
                int markPosition = result.getIntExtra(MARK_POSITION, -1);
                if (markPosition >= 0 && markPosition < data.size())
                {
                    PaperInfo paperInfo = data.get(markPosition);
                    // A marked paper is set to status 2 and can no longer be self-marked.
                    paperInfo.setStatus(2);
                    paperInfo.setCanSelfMark(false);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 返回当前考试模式的Intent
     *
     * @param startAnswerQuestionMode 考试模式
     * @return
     */
    private Intent getAnswerIntent(int startAnswerQuestionMode)
    {
        // Maps mode 1 to PaperAnswerActivity, 2 to PaperAnswerSplitActivity, 3 to
        // PaperAnswerExamActivity, 4 to PaperAnswerExamSplitActivity, 5 to PaperAnswerCardActivity
        // and 6 to PaperAnswerExamCardActivity. Any other mode returns null, which both callers
        // check.
        Intent intent = null;
        switch (startAnswerQuestionMode)
        {
            case AnswerMode.ANSWER_QUESTION:
                intent = new Intent(PaperListActivity.this, PaperAnswerActivity.class);
                break;
            case AnswerMode.ANSWER_QUESTION_SPLIT:
                intent = new Intent(PaperListActivity.this, PaperAnswerSplitActivity.class);
                break;
            case AnswerMode.ANSWER_QUESTION_EXAM:
                intent = new Intent(PaperListActivity.this, PaperAnswerExamActivity.class);
                break;
            case AnswerMode.ANSWER_QUESTION_EXAM_SPLIT:
                intent = new Intent(PaperListActivity.this, PaperAnswerExamSplitActivity.class);
                break;
            case AnswerMode.ANSWER_QUESTION_CARD:
                intent = new Intent(PaperListActivity.this, PaperAnswerCardActivity.class);
                break;
            case AnswerMode.ANSWER_QUESTION_EXAM_CARD:
                intent = new Intent(PaperListActivity.this, PaperAnswerExamCardActivity.class);
                break;
        }
        return intent;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // DatePicker months start at 0, hence the +1. Values are not zero-padded, so the 5th day
        // of the first month is written as year-1-5.
        switch (selectId)
        {
            case R.id.etStartDate:
                etStartDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                break;
            case R.id.etEndDate:
                etEndDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                break;
        }

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        // The child is taken to be a Folder and its view to be a TextView.
        Folder folder = (Folder) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        TextView tvChild = (TextView) v;
        // Clears the previous highlight before the new one is applied.
        if (selectView != null)
        {
            selectView.setTextColor(Color.GRAY);
            selectView.setBackgroundColor(getResources().getColor(R.color.white_color));
        }
        //如果当前id已选中，则表示取消选中，获取所有 ，否则获取当前
        if (folderId == folder.getId())
        {
            // Tapping the selected folder again clears the filter: folderId 0 makes getData omit
            // folderId.
            folderId = 0;
            tvChild.setTextColor(Color.GRAY);
            tvChild.setBackgroundColor(getResources().getColor(R.color.white_color));
            selectView = null;
        }
        else
        {
            folderId = folder.getId();
            tvChild.setTextColor(getResources().getColor(R.color.white_color));
            tvChild.setBackgroundColor(getResources().getColor(R.color.main_color));
            selectView = tvChild;
        }
        // Every folder change reloads the papers from page 1.
        page = 1;
        getData();
        //返回 true 表示子项click事件已被处理，false 则表示未处理（点击子项无效）
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // The page indicator is visible only while the list is moving and is hidden once it stops.
        switch (scrollState)
        {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                pageTv.setVisibility(View.GONE);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                pageTv.setVisibility(View.VISIBLE);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                pageTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Works out the page of the last visible row at 6 rows per page, the same PageSize that
        // getData sends. For example, first 10 and count 4 gives 13; 13 % 6 = 1, so the page is 13
        // / 6 + 1 = 3. Index 12 gives 12 / 6 = 2. The result is capped at totalPage.
        int _lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        int currentPage;
        if (_lastVisibleItem % 6 == 0)
            currentPage = _lastVisibleItem / 6;
        else
            currentPage = _lastVisibleItem / 6 + 1;
        if (currentPage > totalPage)
            currentPage = totalPage;
        pageTv.setText(currentPage + "/" + totalPage);
    }

    ///////网络请求 start

    /**
     * 获取该班级的所有卷子夹
     */
    private void getFolder()
    {
        // The folder request takes one group id, never a list.
        RequestParams params = new RequestParams();
        //多组分组时为0
        String gids = "0";
        // A comma list (all groups) or an empty groupIds sends "0"; a single selected id is sent
        // as is. For example, "3,7" sends "0" and "7" sends "7".
        if (StringUtil.isNotEmpty(groupIds) && !groupIds.contains(","))
            gids = groupIds;
        params.put("id", gids);
        params.put("StartDate", etStartDate.getText().toString());
        params.put("endDate", etEndDate.getText().toString());
        params.put("paperName", etKey.getText().toString());
        // Sends the same date, name, page and status filters as getData, but no folderId or
        // PageSize.
        params.put("pageIndex", page);
        if (cbStatus1.isChecked())
        {
            params.put("Status1", 1);
        }
        if (cbStatus2.isChecked())
        {
            params.put("Status2", 1);
        }
        if (cbStatus3.isChecked())
        {
            params.put("Status3", 1);
        }
        if (cbStatus4.isChecked())
        {
            params.put("Status4", 1);
        }
        // A success replaces the folders and then calls getData; page is not reset here, so
        // callers must do it. A server-side failure shows its message and the chain stops. An HTTP
        // failure is only logged.
        httpClient.post("/paper/Folder", params, new JsonHandler<String>()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response)
            {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                BaseResult<List<Folder>> _result = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<List<Folder>>>()
                {
                });
                if (_result.isSucced())
                {
                    folderList.clear();
                    folderId = 0;
                    if (selectView != null)
                    {
                        selectView.setTextColor(Color.GRAY);
                        selectView.setBackgroundColor(getResources().getColor(R.color.white_color));
                        selectView = null;
                    }
                    folderList.addAll(_result.getD());
                    folderAdapter.notifyDataSetChanged();
                    // Every folder group is expanded so its children can be tapped without opening
                    // the group first.
                    for (int i = 0; i < folderList.size(); i++)
                    {
                        //展开列表
                        elvFolder.expandGroup(i);
                    }
                    // An empty folder result hides the panel entirely.
                    if (folderList.size() == 0)
                        elvFolder.setVisibility(View.GONE);
                    else
                        elvFolder.setVisibility(View.VISIBLE);
                    getData();
                }
                else
                    CommonUtils.showToast(_result.getM());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", statusCode + "");
            }

            @Override
            public void onStart()
            {
                super.onStart();
                showDialog("数据加载……");
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                dismissDialog();
                // Runs after success or failure, closing the loading dialog and ending any pull-up
                // animation.
                ptrlistView.onRefreshComplete();
            }
        });

    }

    /**
     * 获取试卷列表
     */
    private void getData()
    {
        RequestParams params = new RequestParams();
        // Sent raw: a comma list of all groups, a single id, or an empty string.
        params.put("groupIds", groupIds);
        params.put("StartDate", etStartDate.getText().toString());
        params.put("endDate", etEndDate.getText().toString());
        params.put("paperName", etKey.getText().toString());
        params.put("pageIndex", page);
        // 6 rows per page; onScroll divides by the same number.
        params.put("PageSize", 6);
        if (folderId != 0)
            params.put("folderId", folderId);
        if (cbStatus1.isChecked())
        {
            params.put("Status1", 1);
        }
        if (cbStatus2.isChecked())
        {
            params.put("Status2", 1);
        }
        if (cbStatus3.isChecked())
        {
            params.put("Status3", 1);
        }
        if (cbStatus4.isChecked())
        {
            params.put("Status4", 1);
        }


        final int seq = ++requestSeq;
        httpClient.post("/paper/GetByGroupList", params, new JsonHandler<String>()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response)
            {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                if (seq != requestSeq)
                {
                    return;
                }
                BaseResult<PageList<PaperInfo>> _result = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PageList<PaperInfo>>>()
                {
                });

                if (_result.isSucced())
                {
                    // Page 1 replaces the list; any later page is appended.
                    if (page == 1)
                        data.clear();
                    data.addAll(_result.getD().getList());
                    // Pc is taken as the total page count.
                    totalPage = _result.getD().getPc();

                    // page advances only when this response had rows, so another pull after an
                    // empty page asks for the same index again. The toast tells "no data at all"
                    // apart from "end reached".
                    if (!_result.getD().getList().isEmpty())
                        page++;
                    else if (data.isEmpty())
                        CommonUtils.showToast("暂无数据");
                    else
                        CommonUtils.showToast("数据加载完毕");

                    adapter.notifyDataSetChanged();

                    // With no papers, llEmpty replaces the list. getGroup also toggles llEmpty,
                    // and whichever callback runs last decides.
                    if (data.size() == 0)
                    {
                        llEmpty.setVisibility(View.VISIBLE);
                        ptrlistView.setVisibility(View.GONE);
                    }
                    else
                    {
                        ptrlistView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                }
                else
                    CommonUtils.showToast(_result.getM());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", statusCode + "");
            }

            @Override
            public void onStart()
            {
                super.onStart();
                showDialog("数据加载……");
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                dismissDialog();
                ptrlistView.onRefreshComplete();
            }
        });
    }

    /**
     * 搜索该班级下的分组
     */
    private void getGroup()
    {
        RequestParams params = new RequestParams();
        // The flag is sent as the text "true" or "false".
        params.put("showAll", showAll ? "true" : "false");
        // Falls back to "SUB_NONE" when the subject or its code is missing.
        params.put("subjectCode", subject != null && subject.getSubjectCode() != null ? subject.getSubjectCode() : "SUB_NONE");

        httpClient.post("/paper/group", params, new JsonHandler<String>()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response)
            {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                BaseResult<List<GroupInfo>> _result = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<List<GroupInfo>>>()
                {
                });
                if (_result.isSucced())
                {
                    groupList.clear();
                    groupList.addAll(_result.getD());
                    recycleAdapter.notifyDataSetChanged();
                    // With no groups, the strip is hidden and the empty view shown, but the chain
                    // still continues to getFolder.
                    if (groupList.size() == 0)
                    {
                        recyclerView.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        recyclerView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                    //设置分组id
                    setGroupIds();
                    // setGroupIds has just reset groupIds to every group, discarding any single
                    // selection; getFolder then continues the chain.
                    getFolder();
                }
                else
                    CommonUtils.showToast(_result.getM());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", statusCode + "");
            }

            @Override
            public void onStart()
            {
                super.onStart();
                showDialog("数据加载……");
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                // This request does not call onRefreshComplete; only the paper and folder requests
                // end the pull-up animation.
                dismissDialog();
            }
        });
    }

    /**
     * 重新加载分组id
     */
    private void setGroupIds()
    {
        // Rebuilds the list of all group ids with no comma before the first one, e.g. groups 3, 7
        // and 9 give "3,7,9". An empty groupList leaves it empty.
        groupIds = "";
        for (GroupInfo info : groupList)
        {
            if (groupIds == "")
                groupIds += info.getGroupId();
            else
                groupIds += "," + info.getGroupId();
        }

    }


}
