/*
 * Shows a subject's papers as a paged list, filtered by question group, folder, date range and
 * keyword. Loading runs as a chain: getGroup fetches the groups and joins their ids into groupIds,
 * its success calls getFolder, and getFolder's success calls getData, which fills the paper list
 * six at a time. The adapters hold the same list instances as data, folderList and groupList, so
 * those lists are cleared and refilled in place and never reassigned. Group clicks, folder clicks,
 * the search button and the show-all switch each reset page to 1 and restart the chain at a
 * different step.
 */
package com.telnenix.ggjz.ui.myquestion;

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
import com.telnenix.ggjz.ui.adapter.QuestionListAdapter;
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

public class QuestionListActivity extends BaseActivity
		implements DatePickerDialog.OnDateSetListener, AbsListView.OnScrollListener,
		ExpandableListView.OnChildClickListener
{
	/**
	 * Backing list of QuestionListAdapter. A reply for page 1 replaces its contents, and later
	 * pages append to it.
	 */
	private List<PaperInfo> data = new ArrayList<PaperInfo>();
	public GroupRecyclerAdapter recycleAdapter;
	private QuestionListAdapter adapter;
	@Bind( R.id.listView )
	PullToRefreshListView ptrlistView;
	@Bind( R.id.elvFolder )
	ExpandableListView elvFolder;
	@Bind( R.id.recyclerView )
	RecyclerView recyclerView;
	private FolderListAdapter folderAdapter;
	private List<Folder> folderList = new ArrayList<Folder>();
	private ListView listView;
	/**
	 * Next page index to request. It is reset to 1 whenever a filter changes, and it moves forward
	 * only after a page comes back with items.
	 */
	private int page = 1;
	/** Counts paper requests and filter changes; only the newest request's response is merged. */
	private int requestSeq = 0;

	/**
	 * The Subject travels under the "bundle" extra, which initView reads back and casts.
	 */
	public static void actionStart(Context context, Subject subject)
	{
		final Intent intent = new Intent(context, QuestionListActivity.class);
		intent.putExtra("bundle", subject);
		context.startActivity(intent);
	}

	@Override
	protected int provideLayoutResId()
	{
		return R.layout.activity_question_list;
	}

	@Bind( R.id.etStartDate )
	EditText etStartDate;
	@Bind( R.id.etEndDate )
	EditText etEndDate;
	@Bind( R.id.etKey )
	EditText etKey;
	@Bind( R.id.llEmpty )
	LinearLayout llEmpty;
	@Bind( R.id.page_tv )
	TextView pageTv;

	/**
	 * Id of the EditText the open date picker should fill. It is set when the picker is shown and
	 * read in onDateSet.
	 */
	private int selectId;
	@Bind( R.id.imgVisiable )
	ImageView imgVisiable;

	private Subject subject;
	@Override
	protected void initView(Bundle savedInstanceState)
	{
		// Kept in a field because getGroup later sends its subject code.
		subject = (Subject) getIntent().getSerializableExtra("bundle");
		mTitleBar
				.setTitle(getString(R.string.main_home_text2) + " - " + subject.getSubjectName());

		listView = ptrlistView.getRefreshableView();
		ptrlistView.setShowIndicator(false);
		// Only the pull-up at the list's end is enabled, and it loads the next page through
		// getData.
		ptrlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		elvFolder.setGroupIndicator(null);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
	}

	@Override
	protected void initListener()
	{
		ptrlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				getData();
			}
		});
		// The adapter holds groupList itself, so refills done in getGroup appear after
		// notifyDataSetChanged.
		recycleAdapter = new GroupRecyclerAdapter(this, groupList, SubjectActivity.TYPE_ERROR);
		recyclerView.setAdapter(recycleAdapter);
		recycleAdapter.setOnItemClickListener(new GroupRecyclerAdapter.OnItemClickListener()
		{
			@Override
			public void OnItemClick(View view, int position)
			{
				if ( groupList.size() > position)
				{
					GroupInfo groupInfo = groupList.get(position);
					// Clicking the group that is already the sole filter deselects it and restores
					// groupIds to every group's id. Any other click narrows groupIds to that one
					// id. Example: with groups 3 and 5, groupIds is "3,5"; clicking 5 gives "5",
					// and clicking 5 again gives "3,5".
					if ( ("" + groupInfo.getGroupId()).equals(groupIds))
					{
						recycleAdapter.setSelectPosition(-1);
						setGroupIds();
					}
					else
					{
						recycleAdapter.setSelectPosition(position);
						groupIds = "" + groupInfo.getGroupId();

					}
					recycleAdapter.notifyDataSetChanged();
					page = 1;
					requestSeq++;
					// Folders depend on the chosen group, so the chain restarts at getFolder,
					// which then reloads the papers.
					getFolder();
				}
			}
		});
	}

	@OnClick( {R.id.imgStartDate, R.id.imgEndDate, R.id.search, R.id.imgVisiable} )
	public void onClick(View view)
	{
		switch( view.getId())
		{
			case R.id.imgStartDate:
				DialogFragment newFragment = new DatePickerFragment();
				newFragment.show(getSupportFragmentManager(), "startDate");
				// Remembered so that onDateSet knows which field the picked date belongs to.
				selectId = R.id.etStartDate;
				break;
			case R.id.imgEndDate:
				DialogFragment newFragment1 = new DatePickerFragment();
				newFragment1.show(getSupportFragmentManager(), "endDate");
				selectId = R.id.etEndDate;
				break;
			// Search reloads only the papers with the current filters. Groups and folders stay as
			// they are.
			case R.id.search:
				page = 1;
				getData();
				break;
			case R.id.imgVisiable:
				// Flips whether the server returns all groups, clears the group selection and
				// reloads the whole chain from getGroup.
				if ( showAll)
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
	protected void initData(Bundle savedInstanceState)
	{
		adapter = new QuestionListAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		folderAdapter = new FolderListAdapter(this, folderList);
		elvFolder.setAdapter(folderAdapter);
		elvFolder.setOnChildClickListener(this);
		// Starts the group, then folder, then paper loading chain.
		getGroup();
	}


	private void getFolder(){
		RequestParams params = new RequestParams();
		// The folder request takes a single group id. When groupIds holds several ids or is empty,
		// "0" is sent instead. Example: "3,5" sends "0", while "5" sends "5".
		String ids = "0" ;
		if(StringUtil.isNotEmpty(groupIds)&&!groupIds.contains(",")){
			ids = groupIds ;
		}
		params.put("id",ids);
		params.add("StartDate", etStartDate.getText().toString());
		params.add("endDate", etEndDate.getText().toString());
		params.add("paperName", etKey.getText().toString());
		params.put("pageIndex", page);
		httpClient.post("/question/Folder", params, new JsonHandler<String>()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String rawJsonResponse, BaseResult<String> response)
			{
				super.onSuccess(statusCode, headers, rawJsonResponse, response);
				Log.e("我的卷子", rawJsonResponse);
				final BaseResult<List<Folder>> baseResult =
						JSON.parseObject(rawJsonResponse, new
								TypeReference<BaseResult<List<Folder>>>()
								{
								});
				if ( baseResult.isSucced())
				{
					folderList.clear();
					folderId = 0;
					if(selectView!=null){
						selectView.setTextColor(Color.GRAY);
						selectView.setBackgroundColor(getResources().getColor(R.color.white_color));
						selectView = null ;
					}
					folderList.addAll(baseResult.getD());
					folderAdapter.notifyDataSetChanged();
					// Every folder group is expanded so that all folders are visible at once.
					for (int i = 0; i < folderList.size(); i++) {
						elvFolder.expandGroup(i);
					}
					if(folderList.size()==0){
						elvFolder.setVisibility(View.GONE);
					}else{
						elvFolder.setVisibility(View.VISIBLE);
					}
					// Papers are reloaded only after the folders succeed. A failed folder request
					// leaves the paper list unchanged.
					getData();
				}
				else
				{
					CommonUtils.showToast(baseResult.getM());
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBytes, Throwable throwable)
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
				// Ends the pull-to-refresh indicator whether the request succeeded or failed.
				ptrlistView.onRefreshComplete();
			}
		});

	}
	/**
	 * Chosen folder, where 0 means no folder filter. Only a nonzero value is added to the paper
	 * request.
	 */
	private int folderId = 0 ;
	private void getData()
	{
		RequestParams params = new RequestParams();
		params.put("groupIds",groupIds);
		params.add("StartDate", etStartDate.getText().toString());
		params.add("endDate", etEndDate.getText().toString());
		params.add("paperName", etKey.getText().toString());
		params.put("pageIndex", page);
		// onScroll also assumes this page size of 6 when it turns a list position into a page
		// number.
		params.put("PageSize", 6);
		if(folderId!=0)
			params.put("folderId",folderId);
		final int seq = ++requestSeq;
		httpClient.post("/question/PaperByGroupList", params, new JsonHandler<String>()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String rawJsonResponse, BaseResult<String> response)
			{
				super.onSuccess(statusCode, headers, rawJsonResponse, response);
				Log.e("我的成绩", rawJsonResponse);
				if (seq != requestSeq)
				{
					return;
				}
				final BaseResult<PageList<PaperInfo>> baseResult =
						JSON.parseObject(rawJsonResponse, new
								TypeReference<BaseResult<PageList<PaperInfo>>>()
								{
								});
				if ( baseResult.isSucced())
				{
					if ( page == 1)
					{
						data.clear();
					}
					data.addAll(baseResult.getD().getList());
					// totalPage comes from the server's page count and feeds the page label in
					// onScroll.
					totalPage = baseResult.getD().getPc();
					// page advances only when this reply had items, so an empty reply leaves it in
					// place. The toast tells an empty result apart from the end of the list.
					if ( !baseResult.getD().getList().isEmpty())
					{
						page++;
					}
					else if ( data.isEmpty())
					{
						CommonUtils.showToast("暂无数据");
					}
					else
					{
						CommonUtils.showToast("数据加载完毕");
					}
					adapter.notifyDataSetChanged();
					// Exactly one of the empty view and the list is visible, depending on whether
					// any papers are loaded.
					if(data.size()==0){
						llEmpty.setVisibility(View.VISIBLE);
						ptrlistView.setVisibility(View.GONE);
					}else {
						ptrlistView.setVisibility(View.VISIBLE);
						llEmpty.setVisibility(View.GONE);
					}
				}
				else
				{
					CommonUtils.showToast(baseResult.getM());
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBytes, Throwable throwable)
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

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		switch( selectId)
		{
			case R.id.etStartDate:
				// DatePicker months count from 0, hence the +1. The text is year-month-day without
				// zero padding, so month index 0 and day 7 end in "-1-7".
				etStartDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				break;
			case R.id.etEndDate:
				etEndDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
								int childPosition, long id)
	{
		Folder folder = (Folder) parent.getExpandableListAdapter()
				.getChild(groupPosition, childPosition);
		TextView tvChild = (TextView) v;
		// Only one folder row is highlighted at a time, so the previously highlighted row is first
		// reset to gray on white.
		if(selectView!=null){
			selectView.setTextColor(Color.GRAY);
			selectView.setBackgroundColor(getResources().getColor(R.color.white_color));
		}
		// Clicking the chosen folder again clears the filter to 0. Otherwise this folder becomes
		// the filter and its row is highlighted.
		if(folderId==folder.getId()){
			folderId = 0 ;
			tvChild.setTextColor(Color.GRAY);
			tvChild.setBackgroundColor(getResources().getColor(R.color.white_color));
			selectView = null ;
		}else {
			folderId = folder.getId();
			tvChild.setTextColor(getResources().getColor(R.color.white_color));
			tvChild.setBackgroundColor(getResources().getColor(R.color.main_color));
			selectView = tvChild ;
		}
		page = 1 ;
		getData();
		// Returning true marks the child click as handled.
		return true;
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		// The activity registers with ProjectApp on every resume and is removed on destroy.
		ProjectApp.addActivity(this);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ProjectApp.removeActivity(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch( scrollState)
		{
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// 当屏幕停止滚动时为0；当屏幕滚动且用户使用的触碰或手指还在屏幕上时为1；
				// 由于用户的操作，屏幕产生惯性滑动时为2
				pageTv.setVisibility(View.VISIBLE);
				break;
			// The page label shows only while the list is moving and hides once it settles.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				pageTv.setVisibility(View.GONE);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				pageTv.setVisibility(View.VISIBLE);
				break;
		}
	}

	private TextView selectView;
	private int totalPage = 0 ;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount)
	{
		int currentPage;
		// lastItem is the position of the last visible row, and dividing it by the page size 6,
		// rounding up, gives its page. Example: first 10 with 5 visible gives lastItem 14, and
		// 14/6 is 2 with a remainder, so page 3.
		int lastItem = firstVisibleItem + visibleItemCount-1;
		if(lastItem%6==0){
			currentPage = lastItem/6;
		}else {
			currentPage = lastItem/6+1;
		}
		// The page shown never exceeds the server's page count.
		if(currentPage>totalPage)
			currentPage = totalPage;
		pageTv.setText(currentPage+"/"+totalPage);
	}

	private List<GroupInfo> groupList = new ArrayList<GroupInfo>();
	/**
	 * Sent as "true" or "false", and toggled by the imgVisiable switch.
	 */
	private boolean showAll = false;

	private void getGroup()
	{
		RequestParams params = new RequestParams();
		params.put("showAll", showAll ? "true" : "false");
		// "SUB_NONE" is sent when there is no subject or no subject code.
		params.put("subjectCode",
				subject != null && subject.getSubjectCode() != null ? subject.getSubjectCode()
						: "SUB_NONE");
		httpClient.post("/question/group", params, new JsonHandler<String>()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String rawJsonResponse, BaseResult<String> response)
			{
				super.onSuccess(statusCode, headers, rawJsonResponse, response);
				Log.e("我的成绩", rawJsonResponse);
				final BaseResult<List<GroupInfo>> baseResult =
						JSON.parseObject(rawJsonResponse, new
								TypeReference<BaseResult<List<GroupInfo>>>()
								{
								});
				if ( baseResult.isSucced())
				{
					groupList.clear();
					groupList.addAll(baseResult.getD());
					recycleAdapter.notifyDataSetChanged();
					if(groupList.size()==0){
						recyclerView.setVisibility(View.GONE);
						// With no groups, the empty view replaces the group strip.
						llEmpty.setVisibility(View.VISIBLE);
					}else {
						recyclerView.setVisibility(View.VISIBLE);
						llEmpty.setVisibility(View.GONE);
					}
					// Every fresh group list resets groupIds to all groups before the folders are
					// loaded.
					setGroupIds();
					getFolder();
				}
				else
				{
					CommonUtils.showToast(baseResult.getM());
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBytes, Throwable throwable)
			{
				super.onFailure(statusCode, headers, responseBytes, throwable);
				Log.e("失败", statusCode + "");
			}

			@Override
			public void onStart()
			{
				super.onStart();
				showDialog("数据加载…");
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				dismissDialog();
			}
		});
	}

	/**
	 * Comma-separated group ids sent as the paper filter. It is empty until groups arrive, and
	 * getFolder treats a value containing a comma as no single group.
	 */
	private String groupIds = "";

	private void setGroupIds()
	{
		// Joins all group ids with commas, for example groups 3, 5 and 8 give "3,5,8". An empty
		// groupList leaves the value empty.
		groupIds = "";
		for (GroupInfo groupInfo : groupList)
		{
			if ( groupIds == "")
			{
				groupIds += groupInfo.getGroupId();
			}
			else
			{
				groupIds += "," + groupInfo.getGroupId();
			}
		}
	}
}
