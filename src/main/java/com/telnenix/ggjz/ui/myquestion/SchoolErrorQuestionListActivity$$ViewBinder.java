/*
 * Looks up the four views that SchoolErrorQuestionListActivity declares with @Bind and assigns
 * them to its fields, casting each one to the field's type. findRequiredView means a layout
 * without one of these ids fails at bind time instead of leaving a null field. unbind sets the
 * same fields back to null.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenix.ggjz.R;

public class SchoolErrorQuestionListActivity$$ViewBinder<T extends SchoolErrorQuestionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flNode, "field 'flNode'");
    target.flNode = finder.castView(view, R.id.flNode, "field 'flNode'");
    view = finder.findRequiredView(source, R.id.listView, "field 'ptrListView'");
    target.ptrListView = finder.castView(view, R.id.listView, "field 'ptrListView'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.page_tv, "field 'pageTv'");
    target.pageTv = finder.castView(view, R.id.page_tv, "field 'pageTv'");
  }

  @Override public void unbind(T target) {
    target.flNode = null;
    target.ptrListView = null;
    target.llEmpty = null;
    target.pageTv = null;
  }
}
