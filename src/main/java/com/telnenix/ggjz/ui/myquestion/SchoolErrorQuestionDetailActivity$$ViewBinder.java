/*
 * Connects SchoolErrorQuestionDetailActivity's listView field to the inflated layout by id, and
 * fails with the quoted field description if the view is missing. unbind sets the field back to
 * null, so the activity drops the reference.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class SchoolErrorQuestionDetailActivity$$ViewBinder<T extends com.telnenix.ggjz.ui.myquestion.SchoolErrorQuestionDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
