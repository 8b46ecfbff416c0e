/*
 * Looks up SubGroupActivity's three text views in the source and assigns them to its fields,
 * failing if any id is missing from the layout. No click listeners are attached, because the
 * activity has no click handlers. unbind clears the same three fields so the views are no longer
 * referenced.
 */
package com.telnenix.ggjz.ui.mygroup;

import android.view.View;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class SubGroupActivity$$ViewBinder<T extends SubGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subGroupName, "field 'subGroupName'");
    target.subGroupName = finder.castView(view, R.id.subGroupName, "field 'subGroupName'");
    view = finder.findRequiredView(source, R.id.subGroupUsers, "field 'subGroupUsers'");
    target.subGroupUsers = finder.castView(view, R.id.subGroupUsers, "field 'subGroupUsers'");
    view = finder.findRequiredView(source, R.id.tvLeader, "field 'tvLeader'");
    target.tvLeader = finder.castView(view, R.id.tvLeader, "field 'tvLeader'");
  }

  /**
   * Clears the bound fields once the views are released.
   */
  @Override public void unbind(T target) {
    target.subGroupName = null;
    target.subGroupUsers = null;
    target.tvLeader = null;
  }
}
