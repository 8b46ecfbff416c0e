/*
 * Fills each PaperListAdapter.ViewHolder field by finding its id in the row and casting the view
 * to the field's type, and clears every field on unbind. ButterKnife.bind in the holder's
 * constructor ends up in bind here. findRequiredView fails with the quoted field name when an id
 * is missing from the layout, and castView fails the same way when the view has the wrong type.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class PaperListAdapter$ViewHolder$$ViewBinder<T extends PaperListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * For a holder, source is the row view that was passed to ButterKnife.bind; finder performs the
   * lookups on it.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each field uses the same id and description in both calls, so any error names the field
    // whose view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.tvPapername, "field 'paperName'");
    target.paperName = finder.castView(view, R.id.tvPapername, "field 'paperName'");
    view = finder.findRequiredView(source, R.id.tvPaperScore, "field 'paperScore'");
    target.paperScore = finder.castView(view, R.id.tvPaperScore, "field 'paperScore'");
    view = finder.findRequiredView(source, R.id.tvPaperQuestion, "field 'paperQuestion'");
    target.paperQuestion = finder.castView(view, R.id.tvPaperQuestion, "field 'paperQuestion'");
    view = finder.findRequiredView(source, R.id.tvStartDate, "field 'startDate'");
    target.startDate = finder.castView(view, R.id.tvStartDate, "field 'startDate'");
    view = finder.findRequiredView(source, R.id.tvEndDate, "field 'endDate'");
    target.endDate = finder.castView(view, R.id.tvEndDate, "field 'endDate'");
    // The field name and its id differ here, so search by the id when tracing this view to the
    // layout.
    view = finder.findRequiredView(source, R.id.tvfinish, "field 'finished'");
    target.finished = finder.castView(view, R.id.tvfinish, "field 'finished'");
    view = finder.findRequiredView(source, R.id.btnDetail, "field 'btnDetail'");
    target.btnDetail = finder.castView(view, R.id.btnDetail, "field 'btnDetail'");
    view = finder.findRequiredView(source, R.id.btnDo, "field 'btnDo'");
    target.btnDo = finder.castView(view, R.id.btnDo, "field 'btnDo'");
    view = finder.findRequiredView(source, R.id.btnMark, "field 'btnMark'");
    target.btnMark = finder.castView(view, R.id.btnMark, "field 'btnMark'");
    view = finder.findRequiredView(source, R.id.btnSelfMark, "field 'btnSelfMark'");
    target.btnSelfMark = finder.castView(view, R.id.btnSelfMark, "field 'btnSelfMark'");
    view = finder.findRequiredView(source, R.id.btnMarkGroup, "field 'btnMarkGroup'");
    target.btnMarkGroup = finder.castView(view, R.id.btnMarkGroup, "field 'btnMarkGroup'");
    view = finder.findRequiredView(source, R.id.btnNotFinish, "field 'btnNotFinish'");
    target.btnNotFinish = finder.castView(view, R.id.btnNotFinish, "field 'btnNotFinish'");
    view = finder.findRequiredView(source, R.id.tvSubject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tvSubject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.tvLimit, "field 'tvLimit'");
    target.tvLimit = finder.castView(view, R.id.tvLimit, "field 'tvLimit'");
    view = finder.findRequiredView(source, R.id.btnTask, "field 'btnTask'");
    target.btnTask = finder.castView(view, R.id.btnTask, "field 'btnTask'");
    // This is the last field; a view added to the holder needs its own pair of calls like the ones
    // above.
    view = finder.findRequiredView(source, R.id.btnShowOther, "field 'btnShowOther'");
    target.btnShowOther = finder.castView(view, R.id.btnShowOther, "field 'btnShowOther'");
  }

  /**
   * Clears every field set in bind. A field added to bind must also be cleared here, or unbind
   * leaves it pointing at the old view.
   */
  @Override public void unbind(T target) {
    target.paperName = null;
    target.paperScore = null;
    target.paperQuestion = null;
    target.startDate = null;
    target.endDate = null;
    target.finished = null;
    target.btnDetail = null;
    target.btnDo = null;
    target.btnMark = null;
    target.btnSelfMark = null;
    target.btnMarkGroup = null;
    target.btnNotFinish = null;
    target.tvSubject = null;
    target.tvLimit = null;
    target.btnTask = null;
    target.btnShowOther = null;
  }
}
