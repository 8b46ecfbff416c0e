/*
 * Binds PaperNoticeExamSplitActivity's two extra views after the parent binder has bound the
 * fields inherited from PaperNoticeActivity, and clears them again on unbind.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class PaperNoticeExamSplitActivity$$ViewBinder<T extends com.telnenix.ggjz.ui.mypaper.PaperNoticeExamSplitActivity>
    extends com.telnenix.ggjz.ui.mypaper.PaperNoticeActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent, so the layout must contain both
    // showUnlockDialog and tvTime.
    view = finder.findRequiredView(source, R.id.showUnlockDialog, "field 'showUnlockDialog'");
    target.showUnlockDialog = finder.castView(view, R.id.showUnlockDialog, "field 'showUnlockDialog'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
  }

  @Override
  public void unbind(T target) {
    // The parent's fields are cleared first, then the two fields added here.
    super.unbind(target);

    target.showUnlockDialog = null;
    target.tvTime = null;
  }
}
