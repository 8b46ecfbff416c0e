/*
 * Shows PaperInfo entries as paper rows with the subject's first character, the name, a question
 * summary, start and end dates, and a red wrong-question count. Group, redo and detail buttons
 * appear according to the row's state. Each click opens another screen with this row's PaperInfo:
 * paper detail from the name, score details via an Intent extra named "bundle", and group users
 * and the redo list through their actionStart helpers. Rows are recycled through a ViewHolder in
 * the tag, so every conditional sets visibility both ways.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.mygroup.SubGroupUserActivity;
import com.telnenix.ggjz.ui.mypaper.PaperDetailActivity;
import com.telnenix.ggjz.ui.myquestion.RedoListActivity;
import com.telnenix.ggjz.ui.mysocre.ScoreDetaileErrorActivity;
import com.telnenix.ggjz.utils.StringUtil;

import java.util.List;

/**
 * 试卷列表
 */
public class QuestionListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<PaperInfo> data;

	public QuestionListAdapter(Context context, List<PaperInfo> data) {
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
			convertView = inflater.inflate(R.layout.question_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the four listeners below capture this row's item; the listeners are
		// replaced on every bind, so a recycled row never opens an old paper.
		final PaperInfo info = data.get(position);

		if (StringUtil.isNotEmpty(info.getSubjectName())) {
			// Only the first character is shown; for example, a subject name of "Math" gives "M".
			holder.tvSubject.setText(info.getSubjectName().substring(0, 1));
		} else {
			holder.tvSubject.setText("");
		}

		holder.paperName.setText(info.getPaperName());
		holder.paperQuestion.setText(info.getQuestionMsg());
		// The start label ends with " - " so that the two TextViews read as one range.
		holder.startDate.setText("开始结束时间：" + StringUtil.dateToString(info.getStartTime()) + " - ");
		holder.endDate.setText(StringUtil.dateToString(info.getEndTime()));

		// Only the count is red; the "wrong questions" suffix keeps the default text color.
		SpannableStringBuilder finished = new SpannableStringBuilder();
		SpannableString ss = new SpannableString(info.getErrorCount() + "");
		ss.setSpan(new ForegroundColorSpan(0xffff0000), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		finished.append(ss);
		finished.append("道错题");

		holder.finished.setText(finished);

		if (info.getShowGroup()) {
			holder.btnGroup.setVisibility(View.VISIBLE);
		} else {
			holder.btnGroup.setVisibility(View.GONE);
		}

		// The redo and detail buttons both show only when the wrong-question count is above zero.
		if (info.getErrorCount() > 0) {
			holder.btnRedo.setVisibility(View.VISIBLE);
			holder.btnDetail.setVisibility(View.VISIBLE);
		} else {
			holder.btnRedo.setVisibility(View.GONE);
			holder.btnDetail.setVisibility(View.GONE);
		}

		// 点击试卷
		holder.paperName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PaperDetailActivity.actionStart(context,
						info.getPaperId(),
						info.getPaperName());
			}
		});

		// 查看成绩详情
		holder.btnDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ScoreDetaileErrorActivity.class);
				// The PaperInfo is passed as an Intent extra, so its type must be one that
				// putExtra accepts, such as Parcelable or Serializable.
				intent.putExtra("bundle", info);
				context.startActivity(intent);
			}
		});

		// 查看组员列表
		holder.btnGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SubGroupUserActivity.actionStart(context, info);
			}
		});

		// 重做错题
		holder.btnRedo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RedoListActivity.actionStart(context, info);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.tvPapername) TextView paperName;
		@Bind(R.id.tvPaperQuestion) TextView paperQuestion;
		@Bind(R.id.tvStartDate) TextView startDate;
		@Bind(R.id.tvEndDate) TextView endDate;
		@Bind(R.id.tvfinish) TextView finished;
		@Bind(R.id.btnDetail) Button btnDetail;
		@Bind(R.id.btnRedo) Button btnRedo;
		@Bind(R.id.btnGroup)
		Button btnGroup;

		@Bind(R.id.tvSubject)
		TextView tvSubject;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
