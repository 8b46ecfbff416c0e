/*
 * Variant of BaseUgeeNoteActivity that sends pen input, loading and reloading to the current
 * view's mark pen view, with the question's result file as the background image. Loading happens
 * only when CommonUtils.isImg accepts that file, and onLoadPenView lets question-item callbacks
 * trigger it.
 */
package com.telnenix.ggjz.ui.pen;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.widget.pen.PenView;
import com.telnenix.ggjz.widget.question.QuestionItemView;

public abstract class BaseUgeeNoteMarkActivity extends BaseUgeeNoteActivity {
    @Override
    protected PenView getPenView() {
        QuestionItemView curView = getCurrentView();
        // Overrides the base lookup so SDK samples and bounds go to the mark pen view.
        return curView == null ? null : curView.getMarkPenView();
    }

    @Override
    protected void loadPenView() {
        QuestionItemView curView = getCurrentView();
        if (curView != null) {
            curView.removeMarkPenView();
            String resultFile = curView.getResultFile();
            if (CommonUtils.isImg(resultFile)) {
                curView.setMarkPenView(this);
                PenView penView = curView.getMarkPenView();
                // Marks are drawn with the red color resource.
                penView.setColor(R.color.red);
                String url = AppHttpClient.getResourceRootUrl() + resultFile;
                loadPenView(penView, url);
            }
        }
    }

    @Override
    public void onReloadClick(PenView penView) {
        QuestionItemView curView = getCurrentView();
        if (curView != null) {
            String resultFile = curView.getResultFile();
            if (CommonUtils.isImg(resultFile)) {
                String url = AppHttpClient.getResourceRootUrl() + resultFile;
                loadPenView(penView, url);
            }
        }
    }

    @Override
    public void onLoadPenView() {
        loadPenView();
    }
}
