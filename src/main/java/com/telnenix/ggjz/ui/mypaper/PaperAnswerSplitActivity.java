/*
 * Answers a paper in a split layout. The window goes fullscreen, and each question type gets its
 * split view variant. A question's own content is shown or hidden to match whether the paper file
 * is showing. Selecting a question that has no content while the file is hidden opens the file.
 * Both the show and hide overrides for the file re-sync the current question's content visibility.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.Answer;
import com.telnenix.ggjz.ui.model.AnswerMode;
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.ui.model.QuestionType;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.widget.question.BlankFillingSplitView;
import com.telnenix.ggjz.widget.question.ChoiceQuestionSplitView;
import com.telnenix.ggjz.widget.question.IQuestionItemListener;
import com.telnenix.ggjz.widget.question.OtherQuestionSplitView;
import com.telnenix.ggjz.widget.question.QuestionItemView;
import com.telnenix.ggjz.widget.question.TrueFalseSplitView;

/**
 * 切分做题
 */
public class PaperAnswerSplitActivity extends com.telnenix.ggjz.ui.mypaper.PaperAnswerActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_answer_split;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // These flags are set before the base initialization, so subclasses that call
        // super.initView, such as the exam split screen, are fullscreen too.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.initView(savedInstanceState);
    }

    @Override
    protected QuestionItemView getQuestionItemView(int qType, String qNumber, QuestionItem qItem, Answer answer, IQuestionItemListener listener) {
        QuestionItemView v = null;
        // A type code that matches none of the four cases leaves v null, and that null is
        // returned.
        switch (qType) {
            case QuestionType.CHOICE://选择题
                v = new ChoiceQuestionSplitView(PaperAnswerSplitActivity.this, qNumber, qItem, answer, listener);
                break;
            case QuestionType.FILLBLANK://填空题
                v = new BlankFillingSplitView(PaperAnswerSplitActivity.this, qNumber, qItem, answer, listener);
                break;
            case QuestionType.OTHER://其他题型
                v = new OtherQuestionSplitView(PaperAnswerSplitActivity.this, qNumber, qItem, answer, listener);
                break;
            case QuestionType.TRUEFALSE://判断题
                v = new TrueFalseSplitView(PaperAnswerSplitActivity.this, qNumber, qItem, answer, listener);
                break;
        }
        return v;
    }

    @Override
    protected int getDefaultWidth() {
        // The default size is fixed in dp and converted by dip2px: 700 wide here and 360 high in
        // getDefaultHeight.
        return CommonUtils.dip2px(this, 700);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        super.onItemSelected(parent, view, position, id);

        //当前题目没有内容且未显示pdf时，打开pdf
        QuestionItemView currentView = getCurrentView();
        // Example: if the selected question's view has no content and showPdf is false,
        // togglePaper runs. In every other case, including when the file is already shown, only
        // the content visibility is synced.
        if (!currentView.hasContent() && !showPdf) {
            togglePaper();
        } else {
            setQuestionContentVisibility();
        }
    }

    @Override
    protected void showPaperFile() {
        super.showPaperFile();
        setQuestionContentVisibility();
    }

    @Override
    protected void hidePaperFile() {
        super.hidePaperFile();
        setQuestionContentVisibility();
    }

    /**
     * 显示或者隐藏题目内容
     */
    private void setQuestionContentVisibility() {
        QuestionItemView currentView = getCurrentView();
        // The question content is hidden while the paper file is shown, and shown while the file
        // is hidden.
        if (showPdf) {
            currentView.hideContent();
        } else {
            currentView.showContent();
        }
    }

    @Override
    public void onActionClicked() {
        // The single action button returns to the plain answering mode.
        changeAnswerMode(AnswerMode.ANSWER_QUESTION);
    }

    @Override
    protected int getDefaultHeight() {
        return CommonUtils.dip2px(this, 360);
    }
}
