/*
 * Connects SubGroupErrorActivity's annotated fields and its click method to the inflated views.
 * bind looks each view up by id, casts it and assigns it, and unbind clears the references again.
 */
package com.telnenix.ggjz.ui.mygroup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;

public class SubGroupErrorActivity$$ViewBinder<T extends SubGroupErrorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so all five ids
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.tvUser, "field 'tvUser' and method 'onClick'");
    target.tvUser = finder.castView(view, R.id.tvUser, "field 'tvUser'");
    // The debouncing listener ignores a tap that follows another too quickly. It calls onClick by
    // name, so renaming that method requires the same change here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvError, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.tvError, "field 'tvError'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.llTitle, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.llTitle, "field 'llTitle'");
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
    target.tvUser = null;
    target.tvError = null;
    target.llEmpty = null;
    target.llTitle = null;
  }
}
