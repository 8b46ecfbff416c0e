/*
 * Connects GroupListActivity's annotated fields to the views in its layout. bind finds each id in
 * the source through the Finder, which fails with the quoted description if the view is absent,
 * casts it to the field's type and assigns it. Only btnSearch gets a click listener, a
 * DebouncingOnClickListener that forwards to target.onClick and drops rapid repeat taps. unbind
 * nulls every field, so the activity no longer refers to the views.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenix.ggjz.R;

public class GroupListActivity$$ViewBinder<T extends GroupListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.spinnerGrade, "field 'spinnerGrade'");
    target.spinnerGrade = finder.castView(view, R.id.spinnerGrade, "field 'spinnerGrade'");
    view = finder.findRequiredView(source, R.id.etTeacher, "field 'etTeacher'");
    target.etTeacher = finder.castView(view, R.id.etTeacher, "field 'etTeacher'");
    view = finder.findRequiredView(source, R.id.etGroup, "field 'etGroup'");
    target.etGroup = finder.castView(view, R.id.etGroup, "field 'etGroup'");
    view = finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = finder.castView(view, R.id.btnSearch, "field 'btnSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The id and field names differ here: the listView id supplies the pull-to-refresh wrapper,
    // and the activity later takes its own listView field from that wrapper in initView.
    view = finder.findRequiredView(source, R.id.listView, "field 'ptrlistView'");
    target.ptrlistView = finder.castView(view, R.id.listView, "field 'ptrlistView'");
    view = finder.findRequiredView(source, R.id.page_tv, "field 'pageTv'");
    target.pageTv = finder.castView(view, R.id.page_tv, "field 'pageTv'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
  }

  /**
   * Spinner listeners and the list's listeners are set by the activity itself, so only the field
   * references are cleared here.
   */
  @Override public void unbind(T target) {
    target.spinner = null;
    target.spinnerGrade = null;
    target.etTeacher = null;
    target.etGroup = null;
    target.btnSearch = null;
    target.ptrlistView = null;
    target.pageTv = null;
    target.llEmpty = null;
  }
}
