/*
 * Connects the views of a QuestionActivity layout to its fields. bind looks up each required view
 * by id, casts it to the field's type and assigns it. Clicks on imgVisiable go to the activity's
 * onClick through a debouncing listener. unbind clears the three references.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;

public class QuestionActivity$$ViewBinder<T extends QuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.imgVisiable, "field 'imgVisiable' and method 'onClick'");
    target.imgVisiable = finder.castView(view, R.id.imgVisiable, "field 'imgVisiable'");
    // The debouncing listener drops a rapid repeat click, so a quick double tap does not flip
    // showAll twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener stays set on the view.
   */
  @Override public void unbind(T target) {
    target.gridView = null;
    target.llEmpty = null;
    target.imgVisiable = null;
  }
}
