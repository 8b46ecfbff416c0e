/*
 * True/false question built on ChoiceQuestionView's two option views: A is shown as a check mark
 * and B as a cross. A tag of "1" marks an option as selected, and the background is changed at the
 * same time. A saved answer preselects one option, a click moves the selection, and getResult
 * turns the tags back into "T", "F" or empty.
 */
package com.telnenix.ggjz.widget.question;

import android.content.Context;
import android.view.View;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.Answer;
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.utils.StringUtil;

/**
 * 判断题视图.
 *
 */
public class TrueFalseView extends ChoiceQuestionView {

	public TrueFalseView(Context context, String questionNumber, QuestionItem questionItem, Answer answer, IQuestionItemListener questionItemListener) {
		super(context, questionNumber, questionItem, answer, questionItemListener);
	}

	@Override
	protected void setChooseView() {
		// Only the first two options are registered and shown; any others keep the visibility the
		// base class gives them.
		tvList.add(tvA);
		tvList.add(tvB);
		tvA.setText("\u2714");
		tvB.setText("\u2718");
		tvA.setVisibility(VISIBLE);
		tvB.setVisibility(VISIBLE);

		// A saved "T" preselects A and "F" preselects B; a null, empty or other result leaves both
		// unselected.
		if (answer != null && !StringUtil.isEmpty(answer.getResult())) {
			if (answer.getResult().equals("T")) {
				tvA.setBackgroundResource(R.drawable.shape_rect_green_gray);
				tvA.setTag("1");
			} else if (answer.getResult().equals("F")) {
				tvB.setBackgroundResource(R.drawable.shape_rect_green_gray);
				tvB.setTag("1");
			}
		}
	}

	@Override
	protected void onSelectClick(View v) {
		View otherView = tvA;
		// The tapped view's partner is chosen by id: tapping A pairs with B, and any other view
		// pairs with A.
		if (v.getId() == R.id.tvA) {
			otherView = tvB;
		}
		// Tapping a selected option passes the selection to the other one, so after any click
		// exactly one option is selected. For example, if A is selected, tapping A selects B.
		if (v.getTag() != null && v.getTag().toString().equals("1")) {
			v.setTag("0");
			v.setBackgroundResource(R.drawable.shape_rect_gray);
			otherView.setTag("1");
			otherView.setBackgroundResource(R.drawable.shape_rect_green_gray);
		} else {
			v.setTag("1");
			v.setBackgroundResource(R.drawable.shape_rect_green_gray);
			otherView.setTag("0");
			otherView.setBackgroundResource(R.drawable.shape_rect_gray);
		}
	}

	@Override
	public String getResult() {
		// An empty string means neither option is tagged "1", as happens before any click when
		// there is no saved answer.
		String result = "";
		if (tvA.getTag() != null && tvA.getTag().toString().equals("1")) {
			result = "T";
		} else if (tvB.getTag() != null && tvB.getTag().toString().equals("1")) {
			result = "F";
		}
		return result;
	}
}
