/*
 * Backs a list of groups the user can browse, showing each group's details and letting the user
 * join it or open its papers. getView fills a row from a GroupInfo and shows the join button only
 * while status is not 1. Pressing it runs addClass, which posts the group code and, on success,
 * sets status to 1 and redraws so the button hides. The task button opens GroupPaperListActivity
 * for the row's group. The context must be a GroupListActivity, because addClass uses it to show
 * and hide a progress dialog.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.model.GroupInfo;
import com.telnenix.ggjz.ui.mypaper.GroupListActivity;
import com.telnenix.ggjz.ui.mypaper.GroupPaperListActivity;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class GroupListAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list by reference; it must not be null.
	 */
	private List<GroupInfo> data = new ArrayList<GroupInfo>();
	private Context context;
	private LayoutInflater inflater;
    public GroupListAdapter(Context context,List<GroupInfo > data) {
    	this.context = context;
    	this.data = data;
        this.inflater = LayoutInflater.from(context);
    }
	@Override
	public int getCount() {
		// Same as data.size(); getItem below returns null only for an empty list.
		return data.isEmpty()?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.isEmpty()?null:data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // Inflates a new row only when none is recycled; the holder kept in the tag avoids looking
        // the views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GroupInfo info = data.get(position);
        holder.tvGroupName.setText(info.getName());
        holder.tvGroupCode.setText(info.getCode());
        holder.tvGrade.setText(info.getGradeName());
        holder.tvSubject.setText(info.getSubjectName());
        holder.tvTeacherName.setText(info.getTeacherName());
        // Status 1 is the joined state: the label reads as joined and the join button hides. Any
        // other value clears the label and shows the button, which also resets a recycled row that
        // last showed a joined group.
        if( info.getStatus()==1){
        	holder.tvStaus.setText("已加入");
        	holder.btnJoin.setVisibility(View.GONE);
        }else{
        	holder.tvStaus.setText("");
        	holder.btnJoin.setVisibility(View.VISIBLE);
        }
        // An empty photo path falls back to the local drawable; otherwise the path is appended to
        // the resource root URL.
        if(!StringUtil.isEmpty(info.getPhoto())){
        	ProjectApp.imageLoader.displayImage(AppHttpClient.getResourceRootUrl() + info.getPhoto(), holder.cover, ProjectApp.option);
        }else{
        	holder.cover.setImageResource(R.drawable.admin_photo);
        }
		// Listeners are set on every call so a recycled row acts on its current item, captured as
		// final above.
		holder.btnJoin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				addClass(info);
			}
		});
		holder.btnTask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				GroupPaperListActivity.actionStart(context, info);
			}
		});
		return convertView;
	}

	/**
	 * Joins by the group's code, sent as codeId, not by its id.
	 */
	private void addClass( final GroupInfo groupInfo ){
		RequestParams params = new RequestParams();
		params.put("codeId", groupInfo.getCode()) ;
		AppHttpClient.getHttpClient(context).post("/group/AddGroup", params, new JsonHandler<String>(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
					BaseResult<String> response) {
				super.onSuccess(statusCode, headers, rawJsonResponse,
						response);
				Log.e("加入班级", rawJsonResponse) ;
				BaseResult<String> br = 
						JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<String>>(){});
				// The item is changed in place, so no reload is needed: status 1 plus
				// notifyDataSetChanged hides this row's join button.
				if( br.isSucced()){
					groupInfo.setStatus(1);
					notifyDataSetChanged() ;
					CommonUtils.showToast("添加成功");
				}else{
					CommonUtils.showToast(br.getM());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBytes, Throwable throwable) {
				super.onFailure(statusCode, headers, responseBytes, throwable);
				// A transport failure only logs; status is unchanged, so the join button stays for
				// another try.
				Log.e("失败", "" + statusCode);
			}
			
			// onStart and onFinish bracket the request with the activity's dialog; the cast throws
			// ClassCastException if the adapter was built with any other context.
			@Override
			public void onStart(){
				super.onStart();
				((GroupListActivity)context).showDialog("数据提交中…");
			}
			
			@Override
			public void onFinish(){
				super.onFinish();
				((GroupListActivity)context).dismissDialog();
			}
		}) ;
	}
	
	/**
	 * ButterKnife.bind fills these fields from the row layout when the holder is built.
	 */
	static class ViewHolder{
		@Bind(R.id.tvGroupName) TextView tvGroupName;
		@Bind(R.id.tvSubject) TextView tvSubject;
		@Bind(R.id.tvGrade) TextView tvGrade;
		@Bind(R.id.tvGroupCode) TextView tvGroupCode;
		@Bind(R.id.tvStaus) TextView tvStaus;
		@Bind(R.id.tvTeacherName) TextView tvTeacherName;
		@Bind(R.id.cover) ImageView cover;
		@Bind(R.id.btnJoin) Button btnJoin;
		@Bind(R.id.btnTask) Button btnTask;
        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
	}
}
