/*
 * Links ScoreListActivity's annotated fields and click handler to the views of its layout. bind
 * looks up each view by id, casts it to the field's type and stores it on the target; the four
 * clickable ids all call the same target.onClick, which then branches on the view id. unbind drops
 * the view references that bind set.
 */
package com.telnenix.ggjz.ui.mysocre;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenix.ggjz.R;

public class ScoreListActivity$$ViewBinder<T extends ScoreListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so if the layout is missing an id, binding fails with the
   * description text naming the field or method involved.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etStartDate, "field 'etStartDate'");
    target.etStartDate = finder.castView(view, R.id.etStartDate, "field 'etStartDate'");
    view = finder.findRequiredView(source, R.id.etEndDate, "field 'etEndDate'");
    target.etEndDate = finder.castView(view, R.id.etEndDate, "field 'etEndDate'");
    view = finder.findRequiredView(source, R.id.etKey, "field 'etKey'");
    target.etKey = finder.castView(view, R.id.etKey, "field 'etKey'");
    // The layout's listView id is the pull-to-refresh wrapper; the activity gets the inner
    // ListView from it itself.
    view = finder.findRequiredView(source, R.id.listView, "field 'ptrlistView'");
    target.ptrlistView = finder.castView(view, R.id.listView, "field 'ptrlistView'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.page_tv, "field 'pageTv'");
    target.pageTv = finder.castView(view, R.id.page_tv, "field 'pageTv'");
    view = finder.findRequiredView(source, R.id.elvFolder, "field 'elvFolder'");
    target.elvFolder = finder.castView(view, R.id.elvFolder, "field 'elvFolder'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.imgVisiable, "field 'imgVisiable' and method 'onClick'");
    target.imgVisiable = finder.castView(view, R.id.imgVisiable, "field 'imgVisiable'");
    // A debouncing listener ignores repeated taps that arrive in quick succession, so the
    // visibility switch cannot start two reloads from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The search, date and switch views all share one onClick handler on the target.
    view = finder.findRequiredView(source, R.id.search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgStartDate, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgEndDate, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the fields that bind assigned; listeners already attached to the views are left in
   * place.
   */
  @Override public void unbind(T target) {
    target.etStartDate = null;
    target.etEndDate = null;
    target.etKey = null;
    target.ptrlistView = null;
    target.llEmpty = null;
    target.pageTv = null;
    target.elvFolder = null;
    target.recyclerView = null;
    target.imgVisiable = null;
  }
}
