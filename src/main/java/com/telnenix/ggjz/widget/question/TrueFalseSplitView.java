/*
 * Shows a true/false question laid out for split-screen mode: it reuses TrueFalseView's option
 * logic with a different layout. The question content sits inside a ScrollView, which showContent
 * and hideContent toggle. hasContent reports whether the item has any content or content file to
 * show.
 */
package com.telnenix.ggjz.widget.question;

import android.content.Context;
import android.widget.ScrollView;

import butterknife.Bind;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.Answer;
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.utils.StringUtil;

/**
 * 判断题视图，用于分割屏幕模式.
 *
 */
public class TrueFalseSplitView extends TrueFalseView {

	@Bind(R.id.scrollContent)
	protected ScrollView scrollContent;

	public TrueFalseSplitView(Context context, String questionNumber, QuestionItem questionItem, Answer answer, IQuestionItemListener questionItemListener) {
		super(context, questionNumber, questionItem, answer, questionItemListener);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.widget_choice_question_split;
	}

	@Override
	public void showContent() {
		// Only the scroll container is toggled, so the options outside it stay visible.
		scrollContent.setVisibility(VISIBLE);
	}

	@Override
	public void hideContent() {
		scrollContent.setVisibility(GONE);
	}

	@Override
	public boolean hasContent() {
		// Returns false when the item is null or both paths are empty.
		return questionItem != null && (StringUtil.isNotEmpty(questionItem.getQuestionContent()) ||
			StringUtil.isNotEmpty(questionItem.getQuestionContentFile()));
	}
}
