/*
 * A choice question that uses its own layout with a scrollable content area, which callers can
 * show or hide. hasContent tells them whether the question has any text or file content.
 */
package com.telnenix.ggjz.widget.question;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Bind;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.Answer;
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.utils.StringUtil;

public class ChoiceQuestionSplitView extends ChoiceQuestionView {

    /**
     * The scroll area is bound by this class's own binder after the parent's fields.
     */
    @Bind(R.id.scrollContent)
    protected ScrollView scrollContent;

    public ChoiceQuestionSplitView(Context context, String questionNumber, QuestionItem questionItem, Answer answer, IQuestionItemListener listener) {
        super(context, questionNumber, questionItem, answer, listener);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.widget_choice_question_split;
    }

    @Override
    public void showContent() {
        // GONE hides the area and also removes it from layout, so the views around it take its
        // space.
        scrollContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContent() {
        scrollContent.setVisibility(View.GONE);
    }

    @Override
    public boolean hasContent() {
        // Returns true when the item exists and has either question content or a content file; for
        // example, empty content with a non-empty file still gives true, and a null item gives
        // false.
        return questionItem != null && (StringUtil.isNotEmpty(questionItem.getQuestionContent()) || StringUtil.isNotEmpty(questionItem.getQuestionContentFile()));
    }
}
