/*
 * Finds the photo, name, error count and status views of a subgroup user cell by id and stores
 * them in SubGroupUserAdapter.ViewHolder. ButterKnife.bind in the holder's constructor reaches
 * this class by name.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class SubGroupUserAdapter$ViewHolder$$ViewBinder<T extends SubGroupUserAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if the cell layout lacks an id, and castView checks that the found view
   * has the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgPhoto, "field 'imgPhoto'");
    target.imgPhoto = finder.castView(view, R.id.imgPhoto, "field 'imgPhoto'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvErrorCount, "field 'tvErrorCount'");
    target.tvErrorCount = finder.castView(view, R.id.tvErrorCount, "field 'tvErrorCount'");
    view = finder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tvStatus, "field 'tvStatus'");
  }

  /**
   * Nulling the four fields drops the holder's references to the cell's views.
   */
  @Override public void unbind(T target) {
    target.imgPhoto = null;
    target.tvName = null;
    target.tvErrorCount = null;
    target.tvStatus = null;
  }
}
