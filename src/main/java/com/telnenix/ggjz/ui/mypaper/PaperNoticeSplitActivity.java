/*
 * Split-screen form of PaperNoticeActivity that runs fullscreen and builds split-style question
 * views. It hides each question's own content whenever the paper PDF is shown, as recorded in
 * showPdf. Selecting a question, showing the paper and hiding it all end in
 * setQuestionContentVisibility, so the current question view always follows showPdf. The action
 * button returns to the plain PaperNoticeActivity at the same paper position.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.Answer;
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.ui.model.QuestionType;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.widget.question.BlankFillingSplitView;
import com.telnenix.ggjz.widget.question.ChoiceQuestionSplitView;
import com.telnenix.ggjz.widget.question.IQuestionItemListener;
import com.telnenix.ggjz.widget.question.OtherQuestionSplitView;
import com.telnenix.ggjz.widget.question.QuestionItemView;
import com.telnenix.ggjz.widget.question.TrueFalseSplitView;

public class PaperNoticeSplitActivity extends PaperNoticeActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_answer_split;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The fullscreen flags are set before the parent's view setup runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.initView(savedInstanceState);
    }

    @Override
    protected QuestionItemView getQuestionItemView(int qType, String qNumber, QuestionItem qItem, Answer answer, IQuestionItemListener listener) {
        // Maps qType 1 to choice, 2 to blank filling, 3 to other and 4 to true/false split views;
        // any other value returns null.
        QuestionItemView v = null;
        switch (qType) {
            case QuestionType.CHOICE:
                v = new ChoiceQuestionSplitView(this, qNumber, qItem, answer, listener);
                break;
            case QuestionType.FILLBLANK:
                v = new BlankFillingSplitView(this, qNumber, qItem, answer, listener);
                break;
            case QuestionType.OTHER:
                v = new OtherQuestionSplitView(this, qNumber, qItem, answer, listener);
                break;
            case QuestionType.TRUEFALSE:
                v = new TrueFalseSplitView(this, qNumber, qItem, answer, listener);
                break;
        }
        return v;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        super.onItemSelected(parent, view, position, id);
        QuestionItemView currentView = getCurrentView();
        // When the current question has no content of its own and the PDF is hidden, the paper is
        // toggled so the split area is not empty. Otherwise only the content visibility is synced.
        if (!currentView.hasContent() && !showPdf) {
            togglePaper();
        } else {
            setQuestionContentVisibility();
        }
    }

    @Override
    protected void showPaperFile() {
        // super runs first so that showPdf already holds the new state when visibility is
        // recomputed.
        super.showPaperFile();
        setQuestionContentVisibility();
    }

    @Override
    protected void hidePaperFile() {
        super.hidePaperFile();
        setQuestionContentVisibility();
    }

    private void setQuestionContentVisibility() {
        QuestionItemView currentView = getCurrentView();
        if (showPdf) {
            currentView.hideContent();
        } else {
            currentView.showContent();
        }
    }

    @Override
    protected void getCurrentExam() {
        getData();
    }

    /**
     * Passes the same position extras as the exam variant but opens PaperNoticeActivity, then
     * finishes this one.
     */
    @Override
    public void onActionClicked() {
        Intent intent = new Intent(this, PaperNoticeActivity.class);
        intent.putExtra("bundel_paper_id", paperInfo.getPaperId());
        intent.putExtra("bundel_paper_name", paperInfo.getPaperName());
        intent.putExtra("paper_notice_current_count", currentCount);
        intent.putExtra("paper_notice_current_item_count", currentItemCount);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getDefaultHeight() {
        // 360 dp converted to pixels; at a density of 2.0 that is about 720 px.
        return CommonUtils.dip2px(this,360);
    }
}
