/*
 * Connects RelativeQuestionListActivity's three annotated fields to the inflated layout. bind
 * finds listView, llEmpty and tvEmptyMsg by id in that order, fails with the quoted field
 * description when one is missing, and casts each into the target. unbind sets all three to null,
 * after which the activity must not use them until it is bound again.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class RelativeQuestionListActivity$$ViewBinder<T extends com.telnenix.ggjz.ui.myquestion.RelativeQuestionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.tvEmptyMsg, "field 'tvEmptyMsg'");
    target.tvEmptyMsg = finder.castView(view, R.id.tvEmptyMsg, "field 'tvEmptyMsg'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.llEmpty = null;
    target.tvEmptyMsg = null;
  }
}
