/*
 * Feeds a grid or list of GroupInfo entries, inflating paper_grid_item rows and reusing them
 * through a ViewHolder stored in each row's tag. getView fills in the teacher, the group name with
 * its code, and the subject. It also builds a summary sentence with the completed-paper and
 * wrong-question counts in red, sets a capped wrong-question badge, and sets a hide/show flag
 * label. The list is held by reference, so a caller that changes it must call notifyDataSetChanged
 * before the grid redraws.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.GroupInfo;
import com.telnenix.ggjz.utils.ConstantsUtil;

import java.util.List;

public class QuestionGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Assigned directly from the constructor argument, so it must not be null; getCount calls
	 * isEmpty on it.
	 */
	private List<GroupInfo> data;

	public QuestionGridAdapter(Context context, List<GroupInfo> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	public int getCount() {
		return data.isEmpty() ? 0 : data.size();
	}

	public Object getItem(int position) {
		return data.isEmpty() ? null : data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.paper_grid_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GroupInfo info = data.get(position);

		holder.teacher.setText(info.getTeacherName());
		// The group name is followed by its code in full-width parentheses; for example, name
		// "Class 1" and code "A01" show as Class 1（A01）.
		holder.grade.setText(info.getGroupName() + "（" + info.getGroupCode() + "）");
		holder.subject.setText(info.getSubjectName());

		// Builds "You have completed N papers (total M wrong questions)" with N and M in opaque
		// red. Each span covers exactly its own number string, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
		// the red from spreading into text appended after it.
		SpannableStringBuilder builder = new SpannableStringBuilder();

		builder.append("您已完成");
		SpannableString ss1 = new SpannableString(info.getCount() + "");
		ss1.setSpan(new ForegroundColorSpan(0xffff0000), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.append(ss1);

		builder.append("套试卷 (共");
		SpannableString ss2 = new SpannableString(info.getErrorCount() + "");
		ss2.setSpan(new ForegroundColorSpan(0xffff0000), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.append(ss2);

		builder.append("道错题)");

		holder.count.setText(builder);

		// The badge is hidden at zero or below and capped above 999: 5 shows "5", 1000 shows
		// "999+". Both branches set visibility because a recycled row may still carry the previous
		// item's state.
		if (info.getErrorCount() > 0) {
			holder.tvCount.setText(info.getErrorCount() > ConstantsUtil.MaxCount ? "999+" : info.getErrorCount() + "");
			holder.tvCount.setVisibility(View.VISIBLE);
		} else {
			holder.tvCount.setVisibility(View.GONE);
		}

		// Both branches set the text and the background, so a recycled row never keeps the other
		// state's look.
		if (info.isHide()) {
			holder.tvVisiableFlag.setText(context.getText(R.string.hide_text));
			holder.tvVisiableFlag.setBackgroundResource(R.drawable.shape_rect_bluelight);
		} else {
			holder.tvVisiableFlag.setText(context.getText(R.string.show_text));
			holder.tvVisiableFlag.setBackgroundResource(R.drawable.shape_rect_green_gray);
		}

		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.teacher) TextView teacher;
		@Bind(R.id.grade) TextView grade;
		@Bind(R.id.subject) TextView subject;
		@Bind(R.id.count) TextView count;
		@Bind(R.id.tvCount) TextView tvCount;
		@Bind(R.id.tvVisiableFlag) TextView tvVisiableFlag;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
