/*
 * Connects a PaperMarkStuActivity to its layout. bind looks up the gridView and llEmpty views,
 * which must both exist, and stores each in its field. unbind clears both references so the
 * activity stops holding those views.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class PaperMarkStuActivity$$ViewBinder<T extends PaperMarkStuActivity> implements ButterKnife.ViewBinder<T> {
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
