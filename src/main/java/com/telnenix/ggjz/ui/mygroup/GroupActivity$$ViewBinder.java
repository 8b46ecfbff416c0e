/*
 * Finds GroupActivity's grid and empty view in the source, fails if either id is missing, and
 * clears both fields on unbind.
 */
package com.telnenix.ggjz.ui.mygroup;

import android.view.View;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class GroupActivity$$ViewBinder<T extends GroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
  }

  /**
   * Clears the bound fields once the views are released.
   */
  @Override public void unbind(T target) {
    target.gridView = null;
    target.llEmpty = null;
  }
}
