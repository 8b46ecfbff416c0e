/*
 * Finds each view of a redo list row by id and stores it in the matching
 * RedoListAdapter.ViewHolder field, then clears those fields on unbind. ButterKnife.bind in the
 * holder's constructor reaches this class by name.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class RedoListAdapter$ViewHolder$$ViewBinder<T extends RedoListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fails if the layout lacks the id, and castView
   * checks the view's type. The field text in each message names the field in any error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.btnMark, "field 'btnMark'");
    target.btnMark = finder.castView(view, R.id.btnMark, "field 'btnMark'");
  }

  /**
   * Setting every bound field to null means the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.paperName = null;
    target.paperQuestion = null;
    target.startDate = null;
    target.endDate = null;
    target.finished = null;
    target.btnDetail = null;
    target.btnRedo = null;
    target.btnMark = null;
  }
}
