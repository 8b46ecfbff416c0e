/*
 * Looks up the unlock button and timer text in the exam screen's view, casts them into its fields
 * after the parent binder's bindings, and nulls both on unbind.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.view.View;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class PaperAnswerExamActivity$$ViewBinder<T extends PaperAnswerExamActivity> extends PaperAnswerActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent bindings run first, so the inherited fields are set too.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.showUnlockDialog, "field 'showUnlockDialog'");
    target.showUnlockDialog = finder.castView(view, R.id.showUnlockDialog, "field 'showUnlockDialog'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.showUnlockDialog = null;
    target.tvTime = null;
  }
}
