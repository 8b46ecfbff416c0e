/*
 * Binds the cell's photo, name and leader views into a PaperStuGridAdapter.ViewHolder by id,
 * failing with the quoted field name if a view is missing or has the wrong type. unbind clears all
 * three fields so the holder drops the cell's views.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class PaperStuGridAdapter$ViewHolder$$ViewBinder<T extends PaperStuGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgPhoto, "field 'imgPhoto'");
    target.imgPhoto = finder.castView(view, R.id.imgPhoto, "field 'imgPhoto'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvLeader, "field 'tvLeader'");
    target.tvLeader = finder.castView(view, R.id.tvLeader, "field 'tvLeader'");
  }

  /**
   * Every field set in bind is cleared here; a new field needs both.
   */
  @Override public void unbind(T target) {
    target.imgPhoto = null;
    target.tvName = null;
    target.tvLeader = null;
  }
}
