/*
 * Binds FileManagerActivity's listView field to the R.id.listView view through findRequiredView,
 * which fails with the field name if the layout lacks it. unbind sets the field back to null.
 */
package com.telnenix.ggjz.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class FileManagerActivity$$ViewBinder<T extends FileManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
