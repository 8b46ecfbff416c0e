/*
 * Lets the user view and edit their profile: account code with points, name, grade, class, expiry
 * date and avatar. It also has switches for the outer-network and new-pen settings and a
 * cache-clear action. initView reads the UserInfo passed under the "bundle" extra, and initData
 * fills the views from it and calls getData, which fetches the grade and class lists that back the
 * two picker adapters. Grade and class codes live in the views' tags, so a grade pick rebuilds the
 * class adapter through getClassByGrade, and update posts those tags. A new avatar takes two
 * requests: uploadFile sends the file, then uploadPIC sends the path the server returns.
 */
package com.telnenix.ggjz.ui.myinfo;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.adapter.ClassListAdapter;
import com.telnenix.ggjz.ui.dialog.ListDialog;
import com.telnenix.ggjz.ui.model.ClassAndGrade;
import com.telnenix.ggjz.ui.model.ClassInfo;
import com.telnenix.ggjz.ui.model.ImageFileInfo;
import com.telnenix.ggjz.ui.model.UserInfo;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class UpdateUserActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Message code the cache-clear worker thread sends to mHandler once deletion has finished.
	 */
	private static final int DELETE_FILE = 1;
	@Bind(R.id.account)
	TextView account;
	@Bind(R.id.name)
	TextView name;
	@Bind(R.id.className)
	TextView className;
	@Bind(R.id.expiryDate)
	TextView expiryDate;
	@Bind(R.id.gradeName)
	TextView gradeName;
	@Bind(R.id.head)
	ImageView head;
	@Bind(R.id.switchNetwork)
	Switch switchNetwork;
	@Bind(R.id.switchPen)
	Switch switchPen;
	/**
	 * Every class from the last GetClassAndGrade reply, which getClassByGrade filters by grade
	 * code; it stays empty until that reply arrives.
	 */
	private List<ClassInfo> allClassList = new ArrayList<>();
	/**
	 * Class picker adapter; it is null until getData gets a non-empty class list, and tapping the
	 * class view does nothing while it is null.
	 */
	private ClassListAdapter adapter;
	/**
	 * Grade picker adapter; it is null until getData gets a non-empty grade list.
	 */
	private ClassListAdapter gradeAdapter;
	/**
	 * Profile handed in by the caller; when it is null, initData fills no views and getData is
	 * never called.
	 */
	private UserInfo userInfo;
	/**
	 * Built when the activity is built, so it handles messages on that thread, where the dialog
	 * and toast may be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case DELETE_FILE:
					dismissDialog();
					Toast.makeText(UpdateUserActivity.this,"操作成功",Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};
	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_update_user;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setTitleBarFocuse();
		// A missing extra leaves userInfo null, which initData checks for.
		userInfo = (UserInfo) getIntent().getSerializableExtra("bundle");
	}

	@Override
	protected void initListener() {
		// Each switch's state is restored before its listener is attached, so restoring saved
		// settings does not run onCheckedChanged or start a network check.
		switchNetwork.setChecked(ProjectApp.isUseOuterNetwork());
		switchNetwork.setOnCheckedChangeListener(this);
		switchPen.setChecked(ProjectApp.isNewPen());
		switchPen.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (userInfo != null) {
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
			spannableStringBuilder.append(userInfo.getCode());
			// The red points suffix appears only when total points are nonzero; for example, a
			// total of 120 with 80 available appends " (积分:120分,可用:80分)" after the code.
			if(userInfo.getTotalPoint()!=0) {
				SpannableString totalPoint = new SpannableString(" (积分:"+userInfo.getTotalPoint()+"分,可用:"+userInfo.getAvailablePoint()+"分)");
				totalPoint.setSpan(new ForegroundColorSpan(Color.RED), 0, totalPoint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableStringBuilder.append(totalPoint);
			}

			account.setText(spannableStringBuilder);
			name.setText(userInfo.getName());
			className.setText(userInfo.getClassName());
			// The tags hold the codes that update sends; the text is only for display.
			className.setTag(userInfo.getClassCode());
			gradeName.setText(userInfo.getGradeName());
			gradeName.setTag(userInfo.getGradeCode());
			expiryDate.setText(StringUtil.dateToString(userInfo.getExpiryDate()));
			if(StringUtil.isNotEmpty(userInfo.getPhoto())) {
				ProjectApp.imageLoader.displayImage(AppHttpClient.getResourceRootUrl() + userInfo.getPhoto(), head, ProjectApp.option);
			}
			// The lists are fetched only here, after a profile is known, because the first class
			// adapter filters by the profile's grade code.
			getData();
		}
	}

	@OnClick({R.id.llHead,R.id.gradeName,R.id.className,R.id.llModifyPwd,R.id.llClear})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.llHead:
				startActivityForResult(new Intent(UpdateUserActivity.this,AlbumActivity.class),0);
				break;
			case R.id.gradeName:
				if(gradeAdapter!=null) {
					ListDialog listDialog = new ListDialog(mContext, R.layout.dialog_list_layout, "选择年级", gradeAdapter, new ListDialog.OnItemClickListener() {

						@Override
						public void onClick(Object b) {
							ClassInfo info = (ClassInfo) b;
							gradeName.setText(info.getName());
							gradeName.setTag(info.getCode());
							// Picking a grade narrows the class list to that grade and clears the
							// class text and tag, so a class from the previous grade is not kept.
							adapter = new ClassListAdapter(mContext,getClassByGrade(info.getCode()));
							className.setText("");
							className.setTag(null);
						}
					});
					listDialog.show();
				}
				break;
			case R.id.className:
				if(adapter!=null) {
					ListDialog listDialog = new ListDialog(mContext, R.layout.dialog_list_layout, "选择班级", adapter, new ListDialog.OnItemClickListener() {

						@Override
						public void onClick(Object b) {
							ClassInfo info = (ClassInfo) b;
							className.setText(info.getName());
							className.setTag(info.getCode());
						}
					});
					listDialog.show();
				}
				break;
			case R.id.llClear:
				showDialog("清空缓存中.......");
				// Deletion runs off the main thread, and mHandler closes the progress dialog and
				// shows the toast when it is done.
				new Thread(new Runnable() {
					@Override
					public void run() {
						CommonUtils.deleteFile(CommonUtils.getSDPath() + "/GGJZ");
						Message message = new Message();
						message.what = DELETE_FILE;
						mHandler.sendMessage(message);
					}
				}).start();
				break;
			case R.id.llModifyPwd:
				startActivity(new Intent(this,ResetPasswordActivity.class));
				break;
			default:
				break;
		}

	}

	@Override
	public void onActionClicked() {
		// The title bar action saves the edited profile.
		update();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.switchNetwork:
				ProjectApp.setUseOuterNetwork(isChecked);
				// Probes the address just chosen; checkNetwork flips the setting back if it cannot
				// be reached.
				checkNetwork();
				break;
			case R.id.switchPen:
				ProjectApp.setNewPen(isChecked);
				break;
			default:
				break;
		}
	}

	private void getData() {
		RequestParams params = new RequestParams();
		// Posts with no parameters; on success it replaces allClassList and rebuilds whichever
		// adapters have data, and an empty list leaves the previous adapter in place.
		httpClient.post("/user/GetClassAndGrade", params,new JsonHandler<String>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
				super.onSuccess(statusCode,headers,rawJsonResponse,response);
				Log.e("班级列表", rawJsonResponse);
				// The raw JSON is parsed again as BaseResult<ClassAndGrade>, because the handler's
				// own response is typed for a String payload.
				BaseResult<ClassAndGrade> result = JSON.parseObject(rawJsonResponse,
						new TypeReference<BaseResult<ClassAndGrade>>(){});
				if (result.isSucced()) {
					ClassAndGrade data = result.getD();
					allClassList = data.getClassList();
					if(allClassList!=null&&!allClassList.isEmpty()&&userInfo!=null) {
						adapter = new ClassListAdapter(mContext,getClassByGrade(userInfo.getGradeCode()));
					}
					if(!data.getGradeList().isEmpty()) {
						gradeAdapter = new ClassListAdapter(mContext,data.getGradeList());
					}
				} else {
					CommonUtils.showToast(result.getM());
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] rawJsonData, Throwable throwable) {
				super.onFailure(statusCode, headers, rawJsonData, throwable);
				Log.e("失败", statusCode + "");
			}
		});
	}

	/**
	 * Needs both tags to be non-null; it sends id and code from userInfo, the name from the view's
	 * text, and the grade and class codes from the tags.
	 */
	private void update() {

		if(gradeName.getTag()==null) {
			CommonUtils.showToast("请设置年级");
		} else if(className.getTag()==null) {
			CommonUtils.showToast("请设置班级");
		} else {
			RequestParams params = new RequestParams();
			params.put("id", userInfo.getId());
			params.put("code", userInfo.getCode());
			params.put("name", name.getText().toString());
			params.put("classCode", className.getTag().toString());
			params.put("gradeCode", gradeName.getTag().toString());
			httpClient.post("/user/edit", params, new JsonHandler<String>() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
					super.onSuccess(statusCode,headers,rawJsonResponse,response);
					Log.e("修改个人资料", rawJsonResponse);
					BaseResult<String> result = JSON.parseObject(rawJsonResponse,
							new TypeReference<BaseResult<String>>(){});
					if (result.isSucced()) {
						CommonUtils.showToast("修改成功");
					} else {
						CommonUtils.showToast(result.getM());
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] rawJsonData, Throwable throwable) {
					super.onFailure(statusCode, headers, rawJsonData, throwable);
					Log.e("失败", statusCode + "");
				}
			});
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, since AlbumActivity is the only activity started for a
		// result here. The picked image is shown at once from its local URI, before the upload
		// finishes.
		if (resultCode == RESULT_OK) { // 成功
			ImageFileInfo image = (ImageFileInfo) data.getSerializableExtra("bundle");
			if (image != null) {
				head.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ProjectApp.imageLoader.displayImage(image.getNormalUri(), head, ProjectApp.option);
				uploadFile(image);
			}
		}

	}

	/**
	 * Second step of an avatar change: sends the server path that uploadFile got back as the
	 * user's photo.
	 */
	private void uploadPIC(String imagePath) {
		RequestParams params = new RequestParams();
		params.put("photo",imagePath);
		httpClient.post("/user/editavatar", params, new JsonHandler<String>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
				super.onSuccess(statusCode,headers,rawJsonResponse,response);
				Log.e("修改头像", rawJsonResponse);
				BaseResult<String> result = JSON.parseObject(rawJsonResponse,
						new TypeReference<BaseResult<String>>(){});
				if (result.isSucced()) {
					CommonUtils.showToast("修改成功");
				} else {
					CommonUtils.showToast(result.getM());
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] rawJsonData, Throwable throwable) {
				super.onFailure(statusCode, headers, rawJsonData, throwable);
				Log.e("失败", statusCode + "");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered with ProjectApp while resumed and removed again in onDestroy.
		ProjectApp.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProjectApp.removeActivity(this);
	}

    /**
     * Resolves the image's content URI to a file path and posts that file as Filedata. An empty
     * path or a missing file stops here with no request and nothing shown to the user. A success
     * reply with a non-empty path in D passes that path to uploadPIC.
     */
    public void uploadFile(ImageFileInfo image) {
    	RequestParams params = new RequestParams();
        try {
			Uri imageUri = Uri.parse(image.getNormalUri());
			String filePath = CommonUtils.getFilePathFromContentUri(imageUri, getContentResolver());
			if(StringUtil.isEmpty(filePath)){
				return;
			}
			Log.e("文件路径", filePath);
			params.put("Filedata", new File(filePath));
		} catch (FileNotFoundException e) {
			Log.e("错误", "文件不存在");
			return;
		}
		httpClient.post("/service/upload", params,new JsonHandler<String>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
				super.onSuccess(statusCode,headers,rawJsonResponse,response);
				Log.e("上传文件", rawJsonResponse);
				BaseResult<String> result = JSON.parseObject(rawJsonResponse,
						new TypeReference<BaseResult<String>>(){});
				if (result.isSucced()) {
					if(!result.getD().isEmpty()) {
						uploadPIC(result.getD());
					}
				} else {
					CommonUtils.showToast(result.getM());
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] rawJsonData, Throwable throwable) {
				super.onFailure(statusCode, headers, rawJsonData, throwable);
				Log.e("失败", statusCode + "");
			}
		});
    }

	/**
	 * Probes the currently selected address. On failure it shows a toast naming the address that
	 * failed, flips the setting to the other address and updates the switch. The listener is
	 * detached during that setChecked, so onCheckedChanged does not run and start another probe.
	 */
	public void checkNetwork() {
		httpClient.post("/account/checkNetwork", null, null, new JsonHandler<String>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
				super.onSuccess(statusCode,headers,rawJsonResponse,response);
				Log.e("验证网络成功", rawJsonResponse);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] rawJsonData, Throwable throwable) {
				dismissDialog();
				if(ProjectApp.isUseOuterNetwork()) {
					CommonUtils.showToast("外网地址暂时不可用");
				} else {
					CommonUtils.showToast("内网地址暂时不可用");
				}

				ProjectApp.setUseOuterNetwork(!ProjectApp.isUseOuterNetwork());
				switchNetwork.setOnCheckedChangeListener(null);
				switchNetwork.setChecked(ProjectApp.isUseOuterNetwork());
				switchNetwork.setOnCheckedChangeListener(UpdateUserActivity.this);
			}
			@Override
			public void onStart() {
				super.onStart();
				// The progress dialog stays up for the whole probe and is closed in onFinish or
				// onFailure.
				showDialog("验证网络中……",false);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		});
	}

	/**
	 * A class belongs to a grade when its code starts with the grade code; for example, grade "03"
	 * matches class "0301" but not "0403". A null or empty grade code returns every class, and a
	 * null allClassList gives an empty list. A new list is always returned.
	 */
	private List<ClassInfo> getClassByGrade(String gradeCode){
		List<ClassInfo> result=new ArrayList<>();
		if(allClassList!=null){
			if(TextUtils.isEmpty(gradeCode)){
				result.addAll(allClassList);
			}else {
				for (ClassInfo c:allClassList){
					if(c.getCode().startsWith(gradeCode)){
						result.add(c);
					}
				}
			}

		}
		return result;
	}
}
