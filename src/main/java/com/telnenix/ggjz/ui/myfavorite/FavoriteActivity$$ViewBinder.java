/*
 * Binds FavoriteActivity's annotated fields to views found in the given source and clears them
 * again on unbind. Every lookup uses findRequiredView, so each id must exist in the layout, and
 * the string only names the field or method for error messages. The search icon and both date
 * icons all send clicks, through a debouncing listener, to the activity's onClick, which then
 * switches on the view id.
 */
package com.telnenix.ggjz.ui.myfavorite;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;

public class FavoriteActivity$$ViewBinder<T extends FavoriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etStartDate, "field 'etStartDate'");
    target.etStartDate = finder.castView(view, R.id.etStartDate, "field 'etStartDate'");
    view = finder.findRequiredView(source, R.id.etEndDate, "field 'etEndDate'");
    target.etEndDate = finder.castView(view, R.id.etEndDate, "field 'etEndDate'");
    view = finder.findRequiredView(source, R.id.etKey, "field 'etKey'");
    target.etKey = finder.castView(view, R.id.etKey, "field 'etKey'");
    // search is both a bound field and a click target, so it is looked up once and then given its
    // listener.
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'onClick'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listView, "field 'ptrlistView'");
    target.ptrlistView = finder.castView(view, R.id.listView, "field 'ptrlistView'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.page_tv, "field 'pageTv'");
    target.pageTv = finder.castView(view, R.id.page_tv, "field 'pageTv'");
    // The date icons are not stored as fields; only their click listeners are attached.
    view = finder.findRequiredView(source, R.id.imgStartDate, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgEndDate, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.etStartDate = null;
    target.etEndDate = null;
    target.etKey = null;
    target.search = null;
    target.ptrlistView = null;
    target.llEmpty = null;
    target.pageTv = null;
  }
}
