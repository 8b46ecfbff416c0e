/*
 * Blank-filling question view under another name; it passes every constructor argument unchanged
 * to BlankFillingView and adds no behaviour.
 */
package com.telnenix.ggjz.widget.question;

import android.content.Context;

import com.telnenix.ggjz.ui.model.Answer;
import com.telnenix.ggjz.ui.model.QuestionItem;

public class OtherQuestionView extends BlankFillingView {

    public OtherQuestionView(Context context, String questionNumber, QuestionItem questionItem, Answer answer, IQuestionItemListener listener) {
        super(context, questionNumber, questionItem, answer, listener);
    }

}
