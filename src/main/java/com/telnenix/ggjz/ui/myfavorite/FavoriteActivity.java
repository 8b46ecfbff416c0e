/*
 * Shows a paged, filterable list of Favorite records from the server, and adds each further page
 * when the user pulls up past the end of the list. The BaseActivity hooks set up the
 * pull-to-refresh list and start the first load. The date icons open a picker whose result goes
 * into the field named by selectId, and the search icon resets paging and reloads. getData sends
 * the three filter fields and the current page index, then replaces or extends the shared data
 * list, advances page and records totalPage. The scroll callbacks use these values to show a
 * "current/total" page label while the list moves.
 */
package com.telnenix.ggjz.ui.myfavorite;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.telnenix.ggjz.ui.adapter.FavoriteListAdapter;
import com.telnenix.ggjz.ui.fragment.DatePickerFragment;
import com.telnenix.ggjz.ui.model.Favorite;
import com.telnenix.ggjz.ui.model.PageList;
import com.telnenix.ggjz.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FavoriteActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, AbsListView.OnScrollListener {


    @Bind(R.id.etStartDate)
    EditText etStartDate;
    @Bind(R.id.etEndDate)
    EditText etEndDate;
    @Bind(R.id.etKey)
    EditText etKey;
    @Bind(R.id.search)
    ImageView search;
    @Bind(R.id.listView)
    PullToRefreshListView ptrlistView;
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;
    @Bind(R.id.page_tv)
    TextView pageTv;
    private List<Favorite> data = new ArrayList<>();
    private FavoriteListAdapter adapter;
    /**
     * View id of the date field that the next onDateSet call should fill; set when a date icon is
     * clicked.
     */
    private int selectId;
    /**
     * One-based index of the next page to request; 1 means the next response replaces the list
     * instead of extending it.
     */
    private int page = 1;
    /** Counts favourite requests so that only the response to the most recent one is merged. */
    private int requestSeq = 0;
    /**
     * Page count reported by the last successful response; it caps the scroll label and stays 0
     * until a load succeeds.
     */
    private int totalPage = 0;
    private ListView listView;
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_favorite;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initData later attaches the adapter to listView, so this assignment must run before
        // initData.
        listView = ptrlistView.getRefreshableView();
        ptrlistView.setShowIndicator(false);
        // Only pulling up from the end triggers a refresh, so a pull loads the next page rather
        // than reloading from the top.
        ptrlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    @Override
    protected void initListener() {
        ptrlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is not reset here, so each pull asks for the page after the last one that
                // returned items.
                getData();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        adapter = new FavoriteListAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // First load runs with page still 1 and whatever the filter fields hold at startup.
        getData();
    }

    @OnClick({R.id.imgStartDate, R.id.imgEndDate, R.id.search})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgStartDate:
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "startDate");
                // onDateSet reads selectId to pick the target field, so it records which icon
                // opened the picker.
                selectId = R.id.etStartDate;
                break;
            case R.id.imgEndDate:
                DialogFragment newFragmentEnd = new DatePickerFragment();
                newFragmentEnd.show(getSupportFragmentManager(), "endDate");
                selectId = R.id.etEndDate;
                break;
            case R.id.search:
                // Going back to page 1 makes the success handler clear the list, so a new search
                // replaces the old results.
                page=1;
                getData();
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        switch (selectId) {
            case R.id.etStartDate:
                // DatePicker months are zero-based, hence the +1; month 0 is written as 1, and
                // numbers are not zero-padded.
                etStartDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                break;
            case R.id.etEndDate:
                etEndDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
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
        // The label is visible while the list is dragged or flinging and hidden once scrolling
        // stops.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                pageTv.setVisibility(View.VISIBLE);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                pageTv.setVisibility(View.GONE);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                pageTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Page indicator assumes 8 items per page
        int start = firstVisibleItem + visibleItemCount - 1;
        // Rounds the position of the last visible row (the pull header is position 0, so this is
        // the row's number from 1) up to a page count: first 0 and 10 visible rows give start 9,
        // 9 % 8 is 1, so 9 / 8 + 1 = 2.
        int positionPage;
        if (start % 8 == 0) {
            positionPage = start / 8;
        } else {
            positionPage = start / 8 + 1;
        }
        // Keeps the label from passing the server's page count, for example 3/2 becomes 2/2; with
        // no successful load it reads 0/0.
        if (positionPage > totalPage) {
            positionPage = totalPage;
        }
        pageTv.setText(positionPage + "/" + totalPage);
    }

    private void getData() {

        RequestParams params = new RequestParams();
        params.add("StartDate", etStartDate.getText().toString());
        params.add("endDate", etEndDate.getText().toString());
        params.add("paperName", etKey.getText().toString());
        // Sends the current page, which is the next page to fetch and not the last one shown.
        params.put("pageIndex", page);
        final int seq = ++requestSeq;
        httpClient.post("/favorite/", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的成绩", rawJsonResponse);
                if (seq != requestSeq) {
                    return;
                }
                // The handler is typed for String, so the raw body is parsed again into a PageList
                // of Favorite to read the list and page count.
                BaseResult<PageList<Favorite>> result = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PageList<Favorite>>>() {
                });

                if (result.isSucced()) {
                    // On page 1 the old rows are dropped; on later pages the new rows are
                    // appended.
                    if (page == 1) {
                        data.clear();
                    }
                    data.addAll(result.getD().getList());
                    totalPage = result.getD().getPc();
                    // page only advances when the response had rows, so after an empty page the
                    // next pull asks for the same index again; the toast depends on whether
                    // anything is loaded at all.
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
                    // Only one of the empty view and the list is visible, depending on whether any
                    // rows are loaded.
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
                // A failed request only logs its status code; the list and page stay unchanged.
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
                // Ends the pull indicator so the user can pull again.
                ptrlistView.onRefreshComplete();
            }
        });
    }

    /**
     * Goes through the search icon's click handling, so page returns to 1 and the list reloads
     * with the current filters.
     */
    public void reloadData() {
        search.performClick();
    }
}
