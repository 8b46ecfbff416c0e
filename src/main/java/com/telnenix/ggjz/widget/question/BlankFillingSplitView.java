/*
 * A fill-in-the-blank question view that places its content inside a ScrollView, which callers can
 * show or hide. It keeps BlankFillingView's behaviour and swaps in a different layout.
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
 * 填空题（题目内容放在可显示/隐藏的ScrollView中）
 */
public class BlankFillingSplitView extends BlankFillingView {

    @Bind(R.id.scrollContent)
    protected ScrollView scrollContent;

    public BlankFillingSplitView(Context context, String questionNumber, QuestionItem questionItem, Answer answer, IQuestionItemListener listener) {
        super(context, questionNumber, questionItem, answer, listener);
    }

    @Override
    protected int provideLayoutResId() {
        // This layout must contain scrollContent, because binding looks that id up as required.
        return R.layout.widget_blank_fill_split;
    }

    @Override
    public void showContent() {
        scrollContent.setVisibility(VISIBLE);
    }

    @Override
    public void hideContent() {
        scrollContent.setVisibility(GONE);
    }

    @Override
    public boolean hasContent() {
        // Reports content when either the content path or the content file path is non-empty; a
        // null question item counts as having none.
        return this.questionItem != null
                && (StringUtil.isNotEmpty(questionItem.getQuestionContent())
                || StringUtil.isNotEmpty(questionItem.getQuestionContentFile()));
    }

}
