/*
 * Wires the grid and empty-state views into a PaperMarkGroupActivity. bind finds each required
 * view by id and casts it into the matching field, and unbind sets both fields back to null.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class PaperMarkGroupActivity$$ViewBinder<T extends PaperMarkGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
  }

  @Override
  public void unbind(T target) {
    target.gridView = null;
    target.llEmpty = null;
  }
}
