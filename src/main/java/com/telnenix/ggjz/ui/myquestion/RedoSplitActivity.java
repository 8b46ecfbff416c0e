/*
 * A variant of RedoActivity that runs full screen, uses its own layout and builds split-style
 * question views. It shares the base flow and state (paperInfo, currentCount, currentItemCount,
 * showPdf). What it adds is that each selected question's content is shown or hidden to match
 * whether the paper file is showing. Its action button does not switch layout by itself. It
 * returns RESULT_OK with START_REDO_QUESTION to RedoListActivity, which then opens the normal
 * RedoActivity at the same position.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.Answer;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.ui.model.QuestionType;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.widget.question.BlankFillingSplitView;
import com.telnenix.ggjz.widget.question.ChoiceQuestionSplitView;
import com.telnenix.ggjz.widget.question.IQuestionItemListener;
import com.telnenix.ggjz.widget.question.OtherQuestionSplitView;
import com.telnenix.ggjz.widget.question.QuestionItemView;
import com.telnenix.ggjz.widget.question.TrueFalseSplitView;

public class RedoSplitActivity extends RedoActivity {

    /**
     * Starts at the first position by passing 0 for both counts.
     */
    public static void actionStartForResult(Context context, int requestCode, PaperInfo paperInfo) {
        actionStartForResult(context, requestCode, paperInfo, 0, 0);
    }

    /**
     * context must be an Activity, or the cast fails. The counts use the same extra keys that
     * RedoListActivity reads back from results, so both screens can resume at one position.
     */
    public static void actionStartForResult(Context context, int requestCode, PaperInfo paperInfo, int currentCount, int currentItemCount) {
        Intent intent = new Intent(context, RedoSplitActivity.class);
        intent.putExtra("bundle", paperInfo);
        intent.putExtra("paper_notice_current_count", currentCount);
        intent.putExtra("paper_notice_current_item_count", currentItemCount);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_answer_split;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Set before the base initView runs, so the window is already full screen when the base
        // setup builds the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去除状态栏
        super.initView(savedInstanceState);
    }

    @Override
    protected QuestionItemView getQuestionItemView(int qType, String qNumber, QuestionItem qItem, Answer answer,
                                                   IQuestionItemListener listener) {
        QuestionItemView v = null;
        // Maps type codes 1 to 4 to their split views. Any other code leaves v null.
        switch (qType) {
            case QuestionType.FILLBLANK:
                v = new BlankFillingSplitView(this, qNumber, qItem, answer, listener);
                break;
            case QuestionType.CHOICE:
                v = new ChoiceQuestionSplitView(this, qNumber, qItem, answer, listener);
                break;
            case QuestionType.TRUEFALSE:
                v = new TrueFalseSplitView(this, qNumber, qItem, answer, listener);
                break;
            case QuestionType.OTHER:
                v = new OtherQuestionSplitView(this, qNumber, qItem, answer, listener);
                break;
        }
        return v;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        super.onItemSelected(parent, view, position, id);
        QuestionItemView currentView = getCurrentView();
        // If the question has no content of its own and the paper file is hidden, togglePaper
        // switches to the paper. Otherwise the content visibility is matched to showPdf.
        if(!currentView.hasContent() && !showPdf){
            togglePaper();
		}else{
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
	 * Hides the current question's content while showPdf is set and shows it otherwise. It is
	 * called after every change to the paper file's visibility so the two never disagree.
	 */
	private void setQuestionContentVisibility(){
		QuestionItemView currentView = getCurrentView();
		if(showPdf){
			currentView.hideContent();
		}else{
			currentView.showContent();
		}
	}

    /**
     * Passes back the current position so the list can reopen the normal screen where this one
     * stopped.
     */
    @Override
    public void onActionClicked() {
        Intent intent = new Intent();
        intent.putExtra("bundle", paperInfo);
        intent.putExtra(RedoListActivity.START_REDO_QUESTION, true);
        intent.putExtra("paper_notice_current_count", currentCount);
        intent.putExtra("paper_notice_current_item_count", currentItemCount);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getDefaultHeight() {
        // Returns 360 dp converted to pixels for the current screen.
        return CommonUtils.dip2px(this , 360.0F);
    }
}
