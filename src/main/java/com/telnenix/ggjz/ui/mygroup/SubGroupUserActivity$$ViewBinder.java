/*
 * Wires SubGroupUserActivity's annotated fields and its OnClick method to the inflated views, and
 * unbind clears the fields again.
 */
package com.telnenix.ggjz.ui.mygroup;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;

public class SubGroupUserActivity$$ViewBinder<T extends SubGroupUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing id makes findRequiredView fail with the quoted field
    // description, so the layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.tvUser, "field 'tvUser'");
    target.tvUser = finder.castView(view, R.id.tvUser, "field 'tvUser'");
    view = finder.findRequiredView(source, R.id.tvError, "field 'tvError' and method 'OnClick'");
    target.tvError = finder.castView(view, R.id.tvError, "field 'tvError'");
    // Only tvError gets a listener; it ignores a tap that follows another too quickly and forwards
    // to OnClick by name.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
  }

  @Override
  public void unbind(T target) {
    target.gridView = null;
    target.tvUser = null;
    target.tvError = null;
    target.llEmpty = null;
  }
}
