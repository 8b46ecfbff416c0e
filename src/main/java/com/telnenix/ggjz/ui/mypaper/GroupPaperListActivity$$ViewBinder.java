/*
 * Connects GroupPaperListActivity's three view fields to their layout views by id. bind finds each
 * required view in source, casts it to the field's type and assigns it. unbind sets the same
 * fields back to null, so the activity no longer holds the views.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.view.View;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class GroupPaperListActivity$$ViewBinder<T extends GroupPaperListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, so each of these ids must
    // exist.
    view = finder.findRequiredView(source, R.id.listView, "field 'ptrlistView'");
    target.ptrlistView = finder.castView(view, R.id.listView, "field 'ptrlistView'");
    view = finder.findRequiredView(source, R.id.page_tv, "field 'pageTv'");
    target.pageTv = finder.castView(view, R.id.page_tv, "field 'pageTv'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
  }

  @Override public void unbind(T target) {
    target.ptrlistView = null;
    target.pageTv = null;
    target.llEmpty = null;
  }
}
