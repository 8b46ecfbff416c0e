/*
 * Backs a grid of groups the user belongs to, filling each cell from a GroupInfoClass and wiring
 * two server actions per cell. getView binds a cell's text, photo and hide/show state. The delete
 * control opens a WarmDialog whose confirm calls delete, and the switch image calls
 * changeVisiable. Both actions post the group id. On a successful BaseResult they change the
 * shared list or the item itself, then call notifyDataSetChanged so getView redraws the cells.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.telnenix.ggjz.ui.dialog.WarmDialog;
import com.telnenix.ggjz.ui.model.GroupInfoClass;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class GroupGridAdapter extends BaseAdapter{

	/**
	 * The constructor replaces this with the caller's own list reference, so a removal in delete
	 * is seen by whoever passed the list in; it must not be null.
	 */
	private List<GroupInfoClass> data = new ArrayList<GroupInfoClass>();
	private Context context;
	private LayoutInflater inflater;
    public GroupGridAdapter(Context context,List<GroupInfoClass > data) {
    	this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }
    
	@Override
	public int getCount() {
		// Same as data.size(); an empty list yields 0.
		return data.isEmpty()?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for an empty list; any other out-of-range position still fails in
		// List.get.
		return data.isEmpty()?null:data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so after delete removes an item, every later cell's id
		// shifts down by one.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // A null convertView means no recycled cell is available, so one is inflated and its
        // ViewHolder is stored in the tag; a recycled cell reuses its holder and skips the view
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the listeners below act on this position's item; they are set again on every
        // call because a recycled cell would otherwise still point at the item it showed before.
        final GroupInfoClass info = data.get(position);
		holder.teacher.setText(info.getTeacherName());
		holder.groupName.setText("班级："+info.getName());
		holder.groupCode.setText("班级码："+info.getCode());
        // Both branches set visibility so a recycled cell never keeps a subject from another
        // group.
        if( StringUtil.isNotEmpty(info.getSubjectName())){
        	holder.tvSubject.setText(info.getSubjectName());
        	holder.tvSubject.setVisibility(View.VISIBLE);
        }else{
        	holder.tvSubject.setVisibility(View.GONE);
        }
        if( StringUtil.isNotEmpty(info.getPhoto())){
        	ProjectApp.imageLoader.displayImage(AppHttpClient.getResourceRootUrl() + info.getPhoto(), holder.head, ProjectApp.option);
        }else{
        	holder.head.setImageResource(R.drawable.admin_photo);
        }
        holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WarmDialog wd = new WarmDialog(context, R.layout.dialog_warm, "是否确认退出该班级？", new WarmDialog.onSubmitListener() {
					
					@Override
					public void onSubmit() {
						delete(info);
					}
				});
				wd.show() ;
			}
		});
        
        // isHide picks the label, its background colour and the switch image together, so the
        // three always agree; the switch shows off while the group is hidden.
        if( info.isHide()){
        	holder.tvVisiable.setText(context.getText(R.string.hide_text));
        	holder.tvVisiable.setBackgroundColor(context.getResources().getColor(R.color.blue_light));
        	holder.imgChange.setImageResource(R.drawable.switch_off);
        }else{
        	holder.tvVisiable.setText(context.getText(R.string.show_text));
        	holder.tvVisiable.setBackgroundColor(context.getResources().getColor(R.color.green_deep));
        	holder.imgChange.setImageResource(R.drawable.switch_on);
        }
        holder.imgChange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeVisiable(info);
			}
		});
		return convertView;
	}

	
	/**
	 * Asks the server to delete the group by id. On success, List.remove drops the first element
	 * equal to groupInfo, and notifyDataSetChanged redraws the grid without it.
	 */
	private void delete( final GroupInfoClass groupInfo ){
		RequestParams params = new RequestParams();
		params.put("groupId", groupInfo.getId()) ;
		AppHttpClient.getHttpClient(context).post("/group/DeleteGroup", params, new JsonHandler<String>(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
					BaseResult<String> response) {
				super.onSuccess(statusCode, headers, rawJsonResponse,
						response);
				Log.e("删除班级", rawJsonResponse) ;
				// The raw body is parsed again into BaseResult<String>; isSucced chooses between
				// removing the item and toasting getM.
				BaseResult<String> br = 
						JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<String>>(){});
				if( br.isSucced()){
					CommonUtils.showToast("删除成功");
					data.remove(groupInfo) ;
					notifyDataSetChanged() ;
				}else{
					CommonUtils.showToast(br.getM());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBytes, Throwable throwable) {
				super.onFailure(statusCode, headers, responseBytes, throwable);
				// A transport failure only logs the status code and leaves the list unchanged.
				Log.e("失败", "" + statusCode);
			}
			
		}) ;
	}
	
	
	
	/**
	 * Holds one cell's views; ButterKnife.bind fills the annotated fields from the matching ids.
	 */
	static class ViewHolder{
		@Bind(R.id.teacher) TextView teacher;
		@Bind(R.id.tvSubject) TextView tvSubject;
		@Bind(R.id.groupName) TextView groupName;
		@Bind(R.id.groupCode) TextView groupCode;
		@Bind(R.id.tvVisiable) TextView tvVisiable;
		@Bind(R.id.delete) RelativeLayout delete;
		@Bind(R.id.imgChange) ImageView imgChange;
		@Bind(R.id.head) ImageView head;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
	}
	
	
	/**
	 * Sends only the group id, so the server decides the new hidden state; the reply's getD value
	 * is stored on the item and then drives both the toast and the redraw.
	 */
	private void changeVisiable( final GroupInfoClass groupInfo ){
		RequestParams params = new RequestParams();
		params.put("groupId", groupInfo.getId()) ;
		AppHttpClient.getHttpClient(context).post("/group/changeVisiable", params, new JsonHandler<String>(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
					BaseResult<String> response) {
				super.onSuccess(statusCode, headers, rawJsonResponse,
						response);
				Log.e("隐藏显示班级", rawJsonResponse) ;
				// Parsed as BaseResult<Boolean> although the handler is typed for String, because
				// getD must carry the hidden flag.
				BaseResult<Boolean> br = 
						JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<Boolean>>(){});
				if( br.isSucced() ){
					groupInfo.setIsHide(br.getD());
					if( groupInfo.isHide() ){
						CommonUtils.showToast("隐藏班级成功");
					}else{
						CommonUtils.showToast("显示班级成功");
					}
					notifyDataSetChanged() ;
				}else{
					CommonUtils.showToast(br.getM());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBytes, Throwable throwable) {
				super.onFailure(statusCode, headers, responseBytes, throwable);
				Log.e("失败", "" + statusCode);
			}
			
		}) ;
	}
}
