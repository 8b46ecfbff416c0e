/*
 * Abstract base panel that lets callers read back which question, and which question number, a
 * detail view shows.
 */
package com.telnenix.ggjz.widget.question;

import android.content.Context;
import android.widget.RelativeLayout;

import com.telnenix.ggjz.ui.model.QuestionItem;

/**
 * 答案切换展示面板
 */
public abstract class QuestionDetailView extends RelativeLayout {

    public QuestionDetailView(Context context) {
        super(context);
    }

    public abstract QuestionItem getQuestionItem();

    public abstract String getQuestionNumber();
}
