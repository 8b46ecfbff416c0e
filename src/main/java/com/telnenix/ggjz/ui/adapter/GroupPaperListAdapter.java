/*
 * Backs the list of papers for one group, filling each row from a PaperInfo. Tapping a row's title
 * opens PaperDetailActivity with the paper's id and name. Rows are recycled through a ViewHolder
 * kept in the view's tag, so every field of a row is set on each getView call.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.GroupInfo;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.mypaper.PaperDetailActivity;
import com.telnenix.ggjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupPaperListAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list by reference; it must not be null.
	 */
	private List<PaperInfo> data = new ArrayList<PaperInfo>();
	private Context context;
	private LayoutInflater inflater;
	private GroupInfo groupInfo ;
	public GroupPaperListAdapter(Context context,List<PaperInfo> data, GroupInfo groupInfo) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.groupInfo = groupInfo ;
	}
    
	@Override
	public int getCount() {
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
        // A new row is inflated only when no recycled one is passed in; otherwise its stored
        // holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_paper_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the title listener, set anew on each call, opens this position's paper and not
        // one a recycled row showed before.
        final PaperInfo info = data.get(position);
        holder.paperName.setText(info.getPaperName());
        holder.paperScore.setText(info.getScoreMsg());
        holder.paperQuestion.setText(info.getQuestionMsg());
        holder.startDate.setText("开始时间：" + StringUtil.dateToString(info.getStartTime()));
        holder.endDate.setText("结束时间：" +StringUtil.dateToString(info.getEndTime()));
        if( StringUtil.isNotEmpty(info.getSubjectName())){
        	// Only the first character of the subject name is shown, so a subject named Math shows
        	// M.
        	holder.tvSubject.setText(info.getSubjectName().substring(0,1));
        }else{
        	// recycled rows must not keep the previous subject
        	holder.tvSubject.setText("");
        }
        holder.paperName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PaperDetailActivity.actionStart(context, info.getPaperId(), info.getPaperName());
			}
		});
		return convertView;
	}

	/**
	 * Field names differ from the ids they bind; for example, paperName binds tvPapername.
	 */
	static class ViewHolder{
		@Bind(R.id.tvPapername) TextView paperName;
		@Bind(R.id.tvPaperScore) TextView paperScore;
		@Bind(R.id.tvPaperQuestion) TextView paperQuestion;
		@Bind(R.id.tvStartDate) TextView startDate;
		@Bind(R.id.tvEndDate) TextView endDate;
		@Bind(R.id.tvSubject) TextView tvSubject;
        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
	}
}
