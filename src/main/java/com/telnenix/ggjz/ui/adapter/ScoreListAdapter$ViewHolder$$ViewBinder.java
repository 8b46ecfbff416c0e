/*
 * Finds each view of a score list row by id and assigns it to the matching
 * ScoreListAdapter.ViewHolder field, covering the texts, the subject, average and marker views,
 * and the three buttons. ButterKnife.bind, called from the holder's constructor, reaches this
 * class by its name. unbind drops every reference again.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class ScoreListAdapter$ViewHolder$$ViewBinder<T extends ScoreListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes a lookup and a cast: findRequiredView fails when the row layout has no view
   * with that id, and castView checks that the view is a TextView or a Button. The field
   * description names the field in any error. If the row layout is missing any of these ids, the
   * first row's ViewHolder cannot be built.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.btnDetail, "field 'btnDetail'");
    target.btnDetail = finder.castView(view, R.id.btnDetail, "field 'btnDetail'");
    view = finder.findRequiredView(source, R.id.btnGroup, "field 'btnGroup'");
    target.btnGroup = finder.castView(view, R.id.btnGroup, "field 'btnGroup'");
    view = finder.findRequiredView(source, R.id.tvSubject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tvSubject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.tvAvgScore, "field 'tvAvgScore'");
    target.tvAvgScore = finder.castView(view, R.id.tvAvgScore, "field 'tvAvgScore'");
    view = finder.findRequiredView(source, R.id.tvMarkUser, "field 'tvMarkUser'");
    target.tvMarkUser = finder.castView(view, R.id.tvMarkUser, "field 'tvMarkUser'");
    view = finder.findRequiredView(source, R.id.btnShowOther, "field 'btnShowOther'");
    target.btnShowOther = finder.castView(view, R.id.btnShowOther, "field 'btnShowOther'");
  }

  /**
   * Clearing all eleven fields means the holder no longer refers to the views of its row.
   */
  @Override public void unbind(T target) {
    target.paperName = null;
    target.paperScore = null;
    target.paperQuestion = null;
    target.startDate = null;
    target.endDate = null;
    target.btnDetail = null;
    target.btnGroup = null;
    target.tvSubject = null;
    target.tvAvgScore = null;
    target.tvMarkUser = null;
    target.btnShowOther = null;
  }
}
