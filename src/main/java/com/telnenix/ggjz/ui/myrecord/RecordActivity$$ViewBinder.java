/*
 * Connects RecordActivity to its layout. bind finds each required view by ID and casts four of
 * them into the activity's TextView fields. It then gives the paper, error and favorite views a
 * debouncing click listener that forwards to the activity's single onClick, which tells them apart
 * by view ID. unbind clears only the field references and leaves the listeners on the views.
 */
package com.telnenix.ggjz.ui.myrecord;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;

public class RecordActivity$$ViewBinder<T extends com.telnenix.ggjz.ui.myrecord.RecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the member in the error raised when the layout lacks this ID,
    // so binding fails at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.recordDone, "field 'recordDone'");
    target.recordDone = finder.castView(view, R.id.recordDone, "field 'recordDone'");
    view = finder.findRequiredView(source, R.id.recordYet, "field 'recordYet'");
    target.recordYet = finder.castView(view, R.id.recordYet, "field 'recordYet'");
    view = finder.findRequiredView(source, R.id.totalError, "field 'totalError'");
    target.totalError = finder.castView(view, R.id.totalError, "field 'totalError'");
    view = finder.findRequiredView(source, R.id.totalQuestion, "field 'totalQuestion'");
    target.totalQuestion = finder.castView(view, R.id.totalQuestion, "field 'totalQuestion'");
    view = finder.findRequiredView(source, R.id.myPaper, "method 'onClick'");
    // DebouncingOnClickListener ignores clicks that follow too closely after one already handled,
    // so a quick double tap cannot start the target screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myError, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myFavorite, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing these fields lets callbacks that run after unbind find null, not stale views. The
   * click views were never stored in fields, so they need no clearing.
   */
  @Override public void unbind(T target) {
    target.recordDone = null;
    target.recordYet = null;
    target.totalError = null;
    target.totalQuestion = null;
  }
}
