/*
 * Connects PaperMarkStudentListActivity's annotated fields to the views in its layout by id, and
 * routes clicks on the search view to the activity's onClick. bind looks up and casts each view,
 * and unbind sets the field references back to null.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenix.ggjz.R;

public class PaperMarkStudentListActivity$$ViewBinder<T extends PaperMarkStudentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the inflated layout, so each of these ids must
    // exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.etKey, "field 'etKey'");
    target.etKey = finder.castView(view, R.id.etKey, "field 'etKey'");
    view = finder.findRequiredView(source, R.id.listView, "field 'ptrListView'");
    target.ptrListView = finder.castView(view, R.id.listView, "field 'ptrListView'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.page_tv, "field 'pageTv'");
    target.pageTv = finder.castView(view, R.id.page_tv, "field 'pageTv'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etKey = null;
    target.ptrListView = null;
    target.llEmpty = null;
    target.pageTv = null;
    target.recyclerView = null;
  }
}
