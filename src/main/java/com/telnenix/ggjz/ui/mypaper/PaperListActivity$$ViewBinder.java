/*
 * Links the activity's annotated fields and click handler to its layout. bind looks up each id in
 * the source, fails if a required view is missing, casts it into the matching field, and routes
 * four clickable views to onClick through debouncing listeners. The fields stay null until bind
 * runs and are null again after unbind.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenix.ggjz.R;

public class PaperListActivity$$ViewBinder<T extends com.telnenix.ggjz.ui.mypaper.PaperListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is absent, and the description string names the field or
   * method in that error. The listView id fills the ptrlistView field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etStartDate, "field 'etStartDate'");
    target.etStartDate = finder.castView(view, R.id.etStartDate, "field 'etStartDate'");
    view = finder.findRequiredView(source, R.id.etEndDate, "field 'etEndDate'");
    target.etEndDate = finder.castView(view, R.id.etEndDate, "field 'etEndDate'");
    view = finder.findRequiredView(source, R.id.etKey, "field 'etKey'");
    target.etKey = finder.castView(view, R.id.etKey, "field 'etKey'");
    view = finder.findRequiredView(source, R.id.cbStatus1, "field 'cbStatus1'");
    target.cbStatus1 = finder.castView(view, R.id.cbStatus1, "field 'cbStatus1'");
    view = finder.findRequiredView(source, R.id.cbStatus2, "field 'cbStatus2'");
    target.cbStatus2 = finder.castView(view, R.id.cbStatus2, "field 'cbStatus2'");
    view = finder.findRequiredView(source, R.id.cbStatus3, "field 'cbStatus3'");
    target.cbStatus3 = finder.castView(view, R.id.cbStatus3, "field 'cbStatus3'");
    view = finder.findRequiredView(source, R.id.cbStatus4, "field 'cbStatus4'");
    target.cbStatus4 = finder.castView(view, R.id.cbStatus4, "field 'cbStatus4'");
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
    // imgVisiable is bound both as a field and as a click target.
    view = finder.findRequiredView(source, R.id.imgVisiable, "field 'imgVisiable' and method 'onClick'");
    target.imgVisiable = finder.castView(view, R.id.imgVisiable, "field 'imgVisiable'");
    // Clicks that follow another too closely are dropped; the rest go to onClick, which switches
    // on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // search, imgStartDate and imgEndDate are bound for clicks only and have no field.
    view = finder.findRequiredView(source, R.id.search, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgStartDate, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgEndDate, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.etStartDate = null;
    target.etEndDate = null;
    target.etKey = null;
    target.cbStatus1 = null;
    target.cbStatus2 = null;
    target.cbStatus3 = null;
    target.cbStatus4 = null;
    target.ptrlistView = null;
    target.llEmpty = null;
    target.pageTv = null;
    target.elvFolder = null;
    target.recyclerView = null;
    target.imgVisiable = null;
  }
}
