/*
 * Shows the list of wrong questions to redo for one paper, and launches the redo screens from it.
 * The PaperInfo passed by actionStart sets the title and supplies the paper id. Every onResume
 * posts that id to the server, refills the data list the adapter draws from, and switches between
 * the list and the empty view. The title-bar action starts RedoActivity for a result.
 * onActivityResult then reopens either the split or the normal redo screen at the position the
 * finished screen reports, so the user can switch layouts without coming back to the list.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.adapter.RedoListAdapter;
import com.telnenix.ggjz.ui.dialog.HelperDialog;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class RedoListActivity extends BaseActivity {

    /**
     * Result-extra flag. When it is true and the split flag is not, onActivityResult opens
     * RedoActivity again.
     */
    public static final String START_REDO_QUESTION = "start_redo_question";
	/**
	 * Request code for every redo screen launched from here, so each relaunch also reports back to
	 * onActivityResult.
	 */
	public static final int REQUEST_START_REDO = 1;
	/**
	 * Result-extra flag. When true, the split screen opens, and it takes precedence over
	 * START_REDO_QUESTION.
	 */
	public static final String START_REDO_QUESTION_SPLIT = "start_redo_question_split";

	@Bind(R.id.listView)
	ListView listView;

	@Bind(R.id.llEmpty)
	LinearLayout llEmpty;

	private RedoListAdapter adapter;
	/**
	 * The same list instance is handed to the adapter in initData. It is only ever cleared and
	 * refilled, never replaced, so notifyDataSetChanged shows the new rows.
	 */
	private List<PaperInfo> data = new ArrayList<>();
	private PaperInfo paperInfo;
	/**
	 * Created the first time it is needed and reused afterwards, so repeated empty results show
	 * the same dialog instead of creating new ones.
	 */
	HelperDialog helperDialog = null;

	public static void actionStart(Context context, PaperInfo paperInfo) {
		Intent intent = new Intent(context, RedoListActivity.class);
		intent.putExtra("bundle", paperInfo);
		context.startActivity(intent);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_redo_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Requires the "bundle" extra set by actionStart, because the title is built from it
		// straight away.
		paperInfo =(PaperInfo) getIntent().getSerializableExtra("bundle");
		mTitleBar.setTitle(paperInfo.getPaperName() + " - 错题再练");
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		adapter = new RedoListAdapter(this, data);
		listView.setAdapter(adapter);
	}

	/**
	 * Called from onResume, so the list reloads each time the screen comes back to the foreground,
	 * including after a redo screen finishes.
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.add("id", Integer.toString(paperInfo.getPaperId()));
		httpClient.post("/question/RedoList", params, new JsonHandler<String>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
					BaseResult<String> response) {
				super.onSuccess(statusCode, headers, rawJsonResponse, response);
				Log.e("我的成绩", rawJsonResponse);
				BaseResult<List<PaperInfo>> baseResult = JSON.parseObject(rawJsonResponse,
						new TypeReference<BaseResult<List<PaperInfo>>>() {
						});
				if (baseResult.isSucced()) {
					data.clear();
					data.addAll(baseResult.getD());
					if(!data.isEmpty()){
						CommonUtils.showToast("数据加载完毕");
					}
					adapter.notifyDataSetChanged();
					// For an empty result, the list is hidden, the redo action is still offered,
					// and the helper image dialog is shown.
					if (data.size() == 0) {
						listView.setVisibility(View.GONE);
						llEmpty.setVisibility(View.VISIBLE);
						showRedo();
						showHelperDialog();
					} else {
                        // Only the first item's showRedo flag decides whether the action is
                        // offered for the whole list.
                        if(data.get(0).getShowRedo()){
                            showRedo();
                        }else{
                            hideRedo();
                        }
						listView.setVisibility(View.VISIBLE);
						llEmpty.setVisibility(View.GONE);
					}
				} else {
					CommonUtils.showToast(baseResult.getM());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
				super.onFailure(statusCode, headers, responseBytes, throwable);
				Log.e("失败", "" + statusCode);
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
	
	 private void showHelperDialog() {
			// Skipped once the activity is finishing, because the response can arrive after the
			// user has left.
			if(!isFinishing()){
				int[] resourceIdList = new int[]{R.drawable.redo};
				if(helperDialog == null){
					helperDialog = new HelperDialog(this,resourceIdList);
					helperDialog.setCancelable(false);
				}
				helperDialog.show();
			}
		}

	@Override
	public void onActionClicked() {
		RedoActivity.actionStartForResult(this, REQUEST_START_REDO, paperInfo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ProjectApp.addActivity(this);
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProjectApp.removeActivity(this);
	}

	private void showRedo() {
		mTitleBar.hiddenToHomeView();
		mTitleBar.setAction("错题再练");
		mTitleBar.setActionVisible(View.VISIBLE);
	}

	private void hideRedo() {
		mTitleBar.setAction("");
		mTitleBar.setActionVisible(View.GONE);
		mTitleBar.showToHomeView();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and the list simply reloads in onResume.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case REQUEST_START_REDO: {
					boolean startSplitActivity = data.getBooleanExtra(START_REDO_QUESTION_SPLIT, false);
					boolean startRedoActivity = data.getBooleanExtra(START_REDO_QUESTION, false);
					int currentCount = data.getIntExtra("paper_notice_current_count", 0);
					int currentItemCount = data.getIntExtra("paper_notice_current_item_count", 0);
					// This local paperInfo comes from the result. It shadows the field and is the
					// value passed on.
					PaperInfo paperInfo = (PaperInfo) data.getSerializableExtra("bundle");
					// Example: a result with the split flag true, currentCount 3 and
					// currentItemCount 1 reopens RedoSplitActivity at 3 and 1. The return skips
					// the normal-redo check even if that flag is also set.
					if(startSplitActivity){
						RedoSplitActivity.actionStartForResult(this, REQUEST_START_REDO, paperInfo, currentCount, currentItemCount);
						return;
					}
                    if(startRedoActivity){
                        RedoActivity.actionStartForResult(this, REQUEST_START_REDO, paperInfo, currentCount, currentItemCount);
                    }
                    break;
                }

            }
        }
    }
}
