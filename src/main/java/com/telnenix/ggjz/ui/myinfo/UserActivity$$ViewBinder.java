/*
 * Connects UserActivity's annotated fields to views in its layout and wires the two click targets.
 * bind looks up each id in the source through the Finder, which fails with the quoted description
 * when a view is missing, casts it to the field's type and stores it on the target. The update row
 * and tvClear also get a DebouncingOnClickListener that forwards to target.onClick, so rapid
 * repeat taps are dropped. unbind only nulls the fields and leaves the listeners on the views.
 */
package com.telnenix.ggjz.ui.myinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;

public class UserActivity$$ViewBinder<T extends UserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; each setOnClickListener follows its own lookup so it attaches to
    // the view just found.
    View view;
    view = finder.findRequiredView(source, R.id.update, "field 'update' and method 'onClick'");
    target.update = finder.castView(view, R.id.update, "field 'update'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = finder.castView(view, R.id.account, "field 'account'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.gradeName, "field 'gradeName'");
    target.gradeName = finder.castView(view, R.id.gradeName, "field 'gradeName'");
    view = finder.findRequiredView(source, R.id.className, "field 'className'");
    target.className = finder.castView(view, R.id.className, "field 'className'");
    view = finder.findRequiredView(source, R.id.expiryDate, "field 'expiryDate'");
    target.expiryDate = finder.castView(view, R.id.expiryDate, "field 'expiryDate'");
    view = finder.findRequiredView(source, R.id.tvClear, "field 'tvClear' and method 'onClick'");
    target.tvClear = finder.castView(view, R.id.tvClear, "field 'tvClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvVersion, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tvVersion, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
  }

  /**
   * After this the target's view fields are null, so activity code that reads them, such as
   * setData, must not run until bind is called again.
   */
  @Override public void unbind(T target) {
    target.update = null;
    target.account = null;
    target.name = null;
    target.gradeName = null;
    target.className = null;
    target.expiryDate = null;
    target.tvClear = null;
    target.tvVersion = null;
    target.head = null;
  }
}
