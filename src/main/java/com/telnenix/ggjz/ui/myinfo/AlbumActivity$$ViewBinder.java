/*
 * Binds AlbumActivity's gridView field to the layout view with id gridView, and clears that field
 * again on unbind so the activity no longer holds the view.
 */
package com.telnenix.ggjz.ui.myinfo;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class AlbumActivity$$ViewBinder<T extends AlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
  }
}
