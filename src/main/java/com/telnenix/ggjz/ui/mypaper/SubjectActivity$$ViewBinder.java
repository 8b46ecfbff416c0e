/*
 * Binds SubjectActivity's gridView field to R.id.gridView, failing when that view is missing from
 * the layout, and clears the field on unbind.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class SubjectActivity$$ViewBinder<T extends com.telnenix.ggjz.ui.mypaper.SubjectActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
  }

  @Override
  public void unbind(T target) {

    target.gridView = null;
  }
}
