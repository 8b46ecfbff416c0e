/*
 * Adapts QuestionNumber entries for a spinner listing a paper's questions, with each row a single
 * TextView. getView builds the label from the shown number, an optional "/total", and a type
 * suffix from getQType. It colors the label red for unanswered questions and black for answered
 * ones. The two-argument constructor turns totals on.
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
import com.telnenix.ggjz.ui.model.QuestionNumber;
import com.telnenix.ggjz.ui.model.QuestionType;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷包含的题目
 */
public class QuestionSpinnerAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<QuestionNumber> data = new ArrayList<QuestionNumber>();

	/**
	 * When true, number 3 of 20 with type 1 reads "3/20(客观题)"; when false it reads "3(客观题)".
	 */
	private boolean showTotalCount;

	public QuestionSpinnerAdapter(Context context, List<QuestionNumber> data) {
		this(context, data, true);
	}

	public QuestionSpinnerAdapter(Context context, List<QuestionNumber> data, boolean showTotalCount) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.showTotalCount = showTotalCount;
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
			convertView = inflater.inflate(R.layout.question_spinner, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QuestionNumber info = data.get(position);
		String qType = getQType(info.getQuestionType());
		if (showTotalCount) {
			holder.tvNumber.setText(info.getShowNumber() + "/" + info.getQuestionCount() + qType);
		} else {
			holder.tvNumber.setText(info.getShowNumber() + qType);
		}

		if (!info.isAnswered()) {	// 未答题
			// The color is set in both branches, so a recycled row never keeps the previous color.
			holder.tvNumber.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.tvNumber.setTextColor(context.getResources().getColor(R.color.black));
		}

		return convertView;
	}

	/**
	 * Types 1 and 4 map to the objective suffix and 2 and 3 to the subjective one. Any other value
	 * yields "", which leaves the number without a suffix.
	 */
	private String getQType(int questionType) {
		String typeStr = "";
		switch (questionType) {
			case QuestionType.CHOICE:	// 客观题
			case QuestionType.TRUEFALSE:
				typeStr = "(客观题)";
				break;
			case QuestionType.FILLBLANK:
			case QuestionType.OTHER:
				typeStr = "(主观题)";
				break;
		}
		return typeStr;
	}

	static class ViewHolder {
		@Bind(R.id.tvNumber) TextView tvNumber;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
