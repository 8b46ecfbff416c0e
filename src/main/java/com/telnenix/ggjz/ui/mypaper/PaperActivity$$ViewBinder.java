/*
 * Connects PaperActivity's view fields to their layout views and routes clicks on imgVisiable and
 * the title bar to its onClick method. bind finds each required view by id, casts it and assigns
 * it. Click forwarding is wrapped in DebouncingOnClickListener, which drops a click that follows
 * too closely on another. unbind clears the three fields, but the click listeners stay on the
 * views.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;

public class PaperActivity$$ViewBinder<T extends PaperActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
    // imgVisiable is both a field and a click source, so a single lookup serves both.
    view = finder.findRequiredView(source, R.id.imgVisiable, "field 'imgVisiable' and method 'onClick'");
    target.imgVisiable = finder.castView(view, R.id.imgVisiable, "field 'imgVisiable'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title bar is looked up only to attach its click listener and is not stored in a field.
    view = finder.findRequiredView(source, R.id.mtitlebar, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.gridView = null;
    target.llEmpty = null;
    target.imgVisiable = null;
  }
}
