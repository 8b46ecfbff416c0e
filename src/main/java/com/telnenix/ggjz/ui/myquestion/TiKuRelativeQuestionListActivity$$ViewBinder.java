/*
 * Binds TiKuRelativeQuestionListActivity's listView, llEmpty and tvEmptyMsg fields to their layout
 * views by id, and clears them again in unbind. No click listeners are set, because the activity
 * declares no click handler.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class TiKuRelativeQuestionListActivity$$ViewBinder<T extends com.telnenix.ggjz.ui.myquestion.TiKuRelativeQuestionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup. findRequiredView names the field in its error
    // if that id is missing from the layout, and castView does the same for a wrong view type.
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.tvEmptyMsg, "field 'tvEmptyMsg'");
    target.tvEmptyMsg = finder.castView(view, R.id.tvEmptyMsg, "field 'tvEmptyMsg'");
  }

  @Override
  public void unbind(T target) {
    // Clears the three view references so the activity stops holding them once unbound.
    target.listView = null;
    target.llEmpty = null;
    target.tvEmptyMsg = null;
  }
}
