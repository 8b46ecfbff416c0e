/*
 * Fills UpdateUserActivity's view fields from the layout and wires its clicks. bind looks up each
 * required view by id and casts it into the matching field. For className, gradeName, llHead,
 * llModifyPwd and llClear it attaches a DebouncingOnClickListener that forwards to the activity's
 * onClick, so rapid repeat taps are dropped. unbind only nulls the fields.
 */
package com.telnenix.ggjz.ui.myinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;

public class UpdateUserActivity$$ViewBinder<T extends UpdateUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and the description string names
    // the member for that error.
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = finder.castView(view, R.id.account, "field 'account'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    // className and gradeName are both a field and a click target, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.className, "field 'className' and method 'onClick'");
    target.className = finder.castView(view, R.id.className, "field 'className'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.expiryDate, "field 'expiryDate'");
    target.expiryDate = finder.castView(view, R.id.expiryDate, "field 'expiryDate'");
    view = finder.findRequiredView(source, R.id.gradeName, "field 'gradeName' and method 'onClick'");
    target.gradeName = finder.castView(view, R.id.gradeName, "field 'gradeName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
    view = finder.findRequiredView(source, R.id.switchNetwork, "field 'switchNetwork'");
    target.switchNetwork = finder.castView(view, R.id.switchNetwork, "field 'switchNetwork'");
    view = finder.findRequiredView(source, R.id.switchPen, "field 'switchPen'");
    target.switchPen = finder.castView(view, R.id.switchPen, "field 'switchPen'");
    // These three rows have no field; they are looked up only to attach the click handler.
    view = finder.findRequiredView(source, R.id.llHead, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llModifyPwd, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llClear, "method 'onClick'");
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
   * Click listeners set in bind stay on the views; only the activity's references to them are
   * dropped.
   */
  @Override public void unbind(T target) {
    target.account = null;
    target.name = null;
    target.className = null;
    target.expiryDate = null;
    target.gradeName = null;
    target.head = null;
    target.switchNetwork = null;
    target.switchPen = null;
  }
}
