/*
 * Lists groups matching optional grade, subject, teacher and group-name filters, one server page
 * at a time. initData creates the empty lists and adapters, then asks /paper/GetSubjectAndGrade
 * for the spinner choices; only when that request succeeds at the HTTP level is the first
 * /group/group page fetched. After that, the search button restarts at page one with the typed
 * text, and pulling at the end of the list fetches the next page. Both paths go through getData,
 * which shares page, totalPage and the filter fields with the spinner and scroll callbacks. While
 * the list moves, a label shows an estimated current page over the total.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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
import com.telnenix.ggjz.ui.adapter.GradeSpinnerAdapter;
import com.telnenix.ggjz.ui.adapter.GroupListAdapter;
import com.telnenix.ggjz.ui.adapter.SubjectSpinnerAdapter;
import com.telnenix.ggjz.ui.model.Grade;
import com.telnenix.ggjz.ui.model.GradeAndSubject;
import com.telnenix.ggjz.ui.model.GroupInfo;
import com.telnenix.ggjz.ui.model.PageList;
import com.telnenix.ggjz.ui.model.Subject;
import com.telnenix.ggjz.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class GroupListActivity extends BaseActivity implements AbsListView
        .OnScrollListener, AdapterView.OnItemSelectedListener {
    private List<GroupInfo> data;
    private GroupListAdapter adapter;
    /**
     * Next page index to request; getData advances it only after a page comes back with items, and
     * a search sets it back to 1 so the following response replaces the list.
     */
    private int page = 1;
    /** Counts class requests so that only the response to the most recent one is merged. */
    private int requestSeq = 0;
    /**
     * Page count reported by the last group response; it is 0 until one arrives and caps the page
     * indicator.
     */
    private int totalPage = 0;
    private List<Subject> subjectList;
    private SubjectSpinnerAdapter subjectAdapter;
    private List<Grade> gradeList;
    private GradeSpinnerAdapter gradeAdapter;
    /**
     * Both codes are set from spinner selections; the placeholder entries carry an empty code.
     */
    private String subjectCode;
    private String gradeCode;
    /**
     * Copied from the text boxes only when search is tapped, so text typed afterwards is not sent
     * by a pull-to-refresh.
     */
    private String teacherName;
    private String groupName;
    /**
     * Inner ListView of the pull-to-refresh wrapper, taken in initView; initListener and initData
     * both use it, so initView has to run before them.
     */
    private ListView listView;
    @Bind(R.id.spinner)
    Spinner spinner;
    @Bind(R.id.spinnerGrade)
    Spinner spinnerGrade;
    @Bind(R.id.etTeacher)
    EditText etTeacher;
    @Bind(R.id.etGroup)
    EditText etGroup;
    @Bind(R.id.btnSearch)
    Button btnSearch;
    @Bind(R.id.listView)
    PullToRefreshListView ptrlistView;
    @Bind(R.id.page_tv)
    TextView pageTv;
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, GroupListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_group_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = ptrlistView.getRefreshableView();
        ptrlistView.setShowIndicator(false);
        // Only pulling up from the bottom triggers a refresh, which getData treats as loading the
        // next page.
        ptrlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    @Override
    protected void initListener() {
        listView.setOnScrollListener(this);
        ptrlistView.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        // Both spinners share this activity as listener; choosing an entry only stores its code,
        // and no request is sent until a search or pull.
        spinner.setOnItemSelectedListener(this);
        spinnerGrade.setOnItemSelectedListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapters keep these same list instances, so later code changes them in place and
        // calls notifyDataSetChanged rather than replacing them.
        data = new ArrayList<GroupInfo>();
        adapter = new GroupListAdapter(this, data);
        listView.setAdapter(adapter);
        subjectList = new ArrayList<Subject>();
        subjectAdapter = new SubjectSpinnerAdapter(this, subjectList);
        spinner.setAdapter(subjectAdapter);
        gradeList = new ArrayList<Grade>();
        gradeAdapter = new GradeSpinnerAdapter(this, gradeList);
        spinnerGrade.setAdapter(gradeAdapter);
        getSubjectAndGrade();
    }

    /**
     * Sends the current page and all four filters; any filter field that was never assigned is
     * still null here.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("pageIndex", page);
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        params.put("teacherName", teacherName);
        params.put("groupName", groupName);
        final int seq = ++requestSeq;
        httpClient.post("/group/group", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String
                    rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的任务", rawJsonResponse);
                if (seq != requestSeq) {
                    return;
                }
                BaseResult<PageList<GroupInfo>> baseResult = JSON.parseObject
                        (rawJsonResponse, new TypeReference<BaseResult<PageList<GroupInfo>>>() {
                        });
                if (baseResult.isSucced()) {
                    // On the first page the old rows are dropped, so a new search does not append
                    // to the previous results.
                    if (page == 1) {
                        data.clear();
                    }
                    data.addAll(baseResult.getD().getList());
                    totalPage = baseResult.getD().getPc();
                    // An empty page means either no matches or the end of the results. For
                    // example, after two full pages a third empty reply leaves page at 3 and shows
                    // the end toast, and a later pull asks for page 3 again.
                    if (baseResult.getD().getList().isEmpty()) {
                        if (data.isEmpty()) {
                            CommonUtils.showToast("暂无数据");
                        } else {
                            CommonUtils.showToast("数据加载完毕");
                        }
                    } else {
                        page++;
                    }
                    adapter.notifyDataSetChanged();
                    // The empty view replaces the list whenever nothing is loaded, including when
                    // a search clears earlier rows and returns none.
                    if (data.size() == 0) {
                        llEmpty.setVisibility(View.VISIBLE);
                        ptrlistView.setVisibility(View.GONE);
                    } else {
                        ptrlistView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[]
                    responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", statusCode + "");
            }

            @Override
            public void onStart() {
                super.onStart();
                showDialog("");
            }

            @Override
            public void onFinish() {
                Log.e("GroupListActivity", "getData onFinish");
                super.onFinish();
                dismissDialog();
                // Stops the pull indicator on every outcome, since onFinish follows both success
                // and failure.
                ptrlistView.onRefreshComplete();
            }
        });
    }

    private void getSubjectAndGrade() {
        RequestParams params = new RequestParams();
        params.put("pn", 1);//pageNum
        httpClient.post("/paper/GetSubjectAndGrade", params, new
                JsonHandler<String>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String rawJsonResponse,
                                          BaseResult<String> response) {
                        super.onSuccess(statusCode, headers, rawJsonResponse,
                                response);
                        Log.e("我的任务", rawJsonResponse);
                        BaseResult<GradeAndSubject> baseResult = JSON
                                .parseObject(rawJsonResponse, new TypeReference<BaseResult<GradeAndSubject>>() {
                                });
                        if (baseResult.isSucced()) {
                            GradeAndSubject gradeAndSubject = baseResult.getD();
                            subjectList.clear();
                            // Each list gets a placeholder with an empty code first, so position 0
                            // means no filter; setSelection(0) keeps that placeholder as the
                            // starting choice.
                            Subject subject = new Subject();
                            subject.setSubjectCode("");
                            subject.setSubjectName("请选择学科");
                            subjectList.add(subject);
                            subjectList.addAll(gradeAndSubject
                                    .getSubjectList());
                            subjectAdapter.notifyDataSetChanged();
                            spinner.setSelection(0);
                            gradeList.clear();
                            Grade grade = new Grade();
                            grade.setGradeCode("");
                            grade.setGradeName("请选择年级");
                            gradeList.add(grade);
                            gradeList.addAll(gradeAndSubject.getGradeList());
                            gradeAdapter.notifyDataSetChanged();
                            spinnerGrade.setSelection(0);
                        } else {
                            CommonUtils.showToast(baseResult.getM());
                        }
                        // Chained here so the first group page is requested after the spinner
                        // lists are filled; it also runs when the result flag is false, but not
                        // when the request itself fails.
                        getData();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBytes,
                                          Throwable throwable) {
                        super.onFailure(statusCode, headers, responseBytes,
                                throwable);
                        Log.e("失败", statusCode + "");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showDialog("");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Log.e("GroupListActivity", "getSubject onFinish");
                        dismissDialog();
                    }
                });
    }

    @OnClick({R.id.btnSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSearch:
                // Resetting page makes the success handler clear the old rows before adding the
                // new ones.
                page = 1;
                teacherName = etTeacher.getText().toString();
                groupName = etGroup.getText().toString();
                getData();
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING: {
                pageTv.setVisibility(View.VISIBLE);
                break;
            }
            case OnScrollListener.SCROLL_STATE_IDLE: {
                pageTv.setVisibility(View.GONE);
                break;
            }
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                pageTv.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int
            visibleItemCount, int totalItemCount) {
        // Estimates the page under the last visible row at five rows per page, rounding up. First
        // 3 and visible 4 give 7 rows, so 7/5+1 = 2; first 0 and visible 10 give exactly 10/5 = 2.
        // The result is capped at totalPage, so before any load the label reads 0/0.
        int page = 0;
        if ((firstVisibleItem + visibleItemCount) % 5 == 0) {
            page = (firstVisibleItem + visibleItemCount) / 5;
        } else {
            page = (firstVisibleItem + visibleItemCount) / 5 + 1;
        }
        if (page > totalPage) page = totalPage;
        pageTv.setText(page + "/" + totalPage);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int
            position, long id) {
        // The parent's id tells which of the two shared-listener spinners changed, and so which
        // filter code to update.
        switch (parent.getId()) {
            case R.id.spinner:
                Subject subject = (Subject) parent.getAdapter().getItem
                        (position);
                subjectCode = subject.getSubjectCode();
                break;
            case R.id.spinnerGrade:
                Grade grade = (Grade) parent.getAdapter().getItem(position);
                gradeCode = grade.getGradeCode();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers with ProjectApp on each resume; onDestroy removes it again.
        ProjectApp.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(this);
    }
}
