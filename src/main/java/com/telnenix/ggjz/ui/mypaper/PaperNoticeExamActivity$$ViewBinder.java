/*
 * Adds PaperNoticeExamActivity's own views, the unlock trigger and the time label, on top of what
 * the parent binder already binds. Calling super first means the inherited fields are bound before
 * these, and unbind also clears the parent's fields before clearing its own.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class PaperNoticeExamActivity$$ViewBinder<T extends PaperNoticeExamActivity> extends PaperNoticeActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
