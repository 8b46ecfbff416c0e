/*
 * Variant of OtherQuestionView that uses a split layout. Its question content sits in a scroll
 * view, which callers can show or hide through showContent and hideContent.
 */
package com.telnenix.ggjz.widget.question;

import android.content.Context;
import android.widget.ScrollView;

import butterknife.Bind;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.Answer;
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.utils.StringUtil;

public class OtherQuestionSplitView extends OtherQuestionView {

    @Bind(R.id.scrollContent)
    protected ScrollView scrollContent;

    public OtherQuestionSplitView(Context context, String questionNumber, QuestionItem questionItem, Answer answer, IQuestionItemListener listener) {
        super(context, questionNumber, questionItem, answer, listener);
    }

    /**
     * Read during the parent constructor, so it must return a constant. The layout must also
     * provide scrollContent.
     */
    @Override
    protected int provideLayoutResId(){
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

    /**
     * True only when the question item is non-null and has a content path or a content file path.
     */
    @Override
    public boolean hasContent(){
        return questionItem == null ? false : (StringUtil.isNotEmpty(questionItem.getQuestionContent()) || StringUtil.isNotEmpty(questionItem.getQuestionContentFile()));
    }
}
