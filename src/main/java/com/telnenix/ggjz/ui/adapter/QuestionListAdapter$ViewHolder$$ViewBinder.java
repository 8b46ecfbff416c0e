/*
 * Binds QuestionListAdapter.ViewHolder's nine fields from a row: six TextViews plus the detail,
 * redo and group Buttons. Each id is looked up as a required view, so a layout lacking one fails
 * at bind time with the field named in the message; castView then converts the view to the field's
 * type. Some ids differ from their field names, for example tvPapername feeds paperName and
 * tvfinish feeds finished.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class QuestionListAdapter$ViewHolder$$ViewBinder<T extends QuestionListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the holder field rather than the id, so an error points to
    // paperName.
    view = finder.findRequiredView(source, R.id.tvPapername, "field 'paperName'");
    target.paperName = finder.castView(view, R.id.tvPapername, "field 'paperName'");
    view = finder.findRequiredView(source, R.id.tvPaperQuestion, "field 'paperQuestion'");
    target.paperQuestion = finder.castView(view, R.id.tvPaperQuestion, "field 'paperQuestion'");
    view = finder.findRequiredView(source, R.id.tvStartDate, "field 'startDate'");
    target.startDate = finder.castView(view, R.id.tvStartDate, "field 'startDate'");
    view = finder.findRequiredView(source, R.id.tvEndDate, "field 'endDate'");
    target.endDate = finder.castView(view, R.id.tvEndDate, "field 'endDate'");
    view = finder.findRequiredView(source, R.id.tvfinish, "field 'finished'");
    target.finished = finder.castView(view, R.id.tvfinish, "field 'finished'");
    view = finder.findRequiredView(source, R.id.btnDetail, "field 'btnDetail'");
    target.btnDetail = finder.castView(view, R.id.btnDetail, "field 'btnDetail'");
    view = finder.findRequiredView(source, R.id.btnRedo, "field 'btnRedo'");
    target.btnRedo = finder.castView(view, R.id.btnRedo, "field 'btnRedo'");
    view = finder.findRequiredView(source, R.id.btnGroup, "field 'btnGroup'");
    target.btnGroup = finder.castView(view, R.id.btnGroup, "field 'btnGroup'");
    view = finder.findRequiredView(source, R.id.tvSubject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tvSubject, "field 'tvSubject'");
  }

  /**
   * Every field assigned in bind is cleared here, releasing the row's views; a field added to the
   * holder has to be added to both methods.
   */
  @Override public void unbind(T target) {
    target.paperName = null;
    target.paperQuestion = null;
    target.startDate = null;
    target.endDate = null;
    target.finished = null;
    target.btnDetail = null;
    target.btnRedo = null;
    target.btnGroup = null;
    target.tvSubject = null;
  }
}
