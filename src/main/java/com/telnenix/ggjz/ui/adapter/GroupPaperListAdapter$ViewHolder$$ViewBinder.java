/*
 * Fills and clears the six view fields of a GroupPaperListAdapter.ViewHolder for ButterKnife,
 * which finds this class by its name when the holder calls ButterKnife.bind. The quoted
 * descriptions name the Java field, not the id, so a failure for tvPapername is reported as field
 * 'paperName'.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class GroupPaperListAdapter$ViewHolder$$ViewBinder<T extends GroupPaperListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the row layout lacks the id, and castView fails if the view is not
    // a TextView, so layout mistakes show up the first time a row is bound.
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
    view = finder.findRequiredView(source, R.id.tvSubject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tvSubject, "field 'tvSubject'");
  }

  @Override public void unbind(T target) {
    // Clears every bound field so the holder no longer refers to the row's views; it must list the
    // same fields as bind.
    target.paperName = null;
    target.paperScore = null;
    target.paperQuestion = null;
    target.startDate = null;
    target.endDate = null;
    target.tvSubject = null;
  }
}
