/*
 * Connects RedoListActivity's annotated view fields to the inflated layout. bind looks up listView
 * and llEmpty by id, fails with the quoted field description if either is missing, and casts each
 * into the target. unbind clears both references, so the activity stops holding the views.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class RedoListActivity$$ViewBinder<T extends com.telnenix.ggjz.ui.myquestion.RedoListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.llEmpty = null;
  }
}
