/*
 * Connects ScoreActivity to its layout by ID. bind fills gridView, llEmpty and imgVisiable, and
 * routes clicks on imgVisiable and mtitlebar to the activity's onClick through debouncing
 * listeners. unbind clears the three fields but leaves the listeners attached.
 */
package com.telnenix.ggjz.ui.mysocre;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;

public class ScoreActivity$$ViewBinder<T extends com.telnenix.ggjz.ui.mysocre.ScoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
    // A single lookup serves both the imgVisiable field and its click listener, so the description
    // names both uses.
    view = finder.findRequiredView(source, R.id.imgVisiable, "field 'imgVisiable' and method 'onClick'");
    target.imgVisiable = finder.castView(view, R.id.imgVisiable, "field 'imgVisiable'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mtitlebar, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * mtitlebar is not cleared because it was only given a listener and never stored in a field.
   */
  @Override public void unbind(T target) {
    target.gridView = null;
    target.llEmpty = null;
    target.imgVisiable = null;
  }
}
