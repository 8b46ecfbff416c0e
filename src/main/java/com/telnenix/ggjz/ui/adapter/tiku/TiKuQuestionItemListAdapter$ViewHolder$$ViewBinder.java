/*
 * Binds the ViewHolder's four fields to views found by id in the row, and clears them again. bind
 * looks up each required view and casts it to the field's type. The quoted field text is used in
 * the error raised when a view is missing or has the wrong type. unbind sets every field to null.
 */
package com.telnenix.ggjz.ui.adapter.tiku;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class TiKuQuestionItemListAdapter$ViewHolder$$ViewBinder<T extends TiKuQuestionItemListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.imgContent, "field 'imgContent'");
    target.imgContent = finder.castView(view, R.id.imgContent, "field 'imgContent'");
    view = finder.findRequiredView(source, R.id.imgResult, "field 'imgResult'");
    target.imgResult = finder.castView(view, R.id.imgResult, "field 'imgResult'");
    view = finder.findRequiredView(source, R.id.tvAnalyze, "field 'tvAnalyze'");
    target.tvAnalyze = finder.castView(view, R.id.tvAnalyze, "field 'tvAnalyze'");
  }

  /**
   * After this the holder no longer refers to the row's views; the views themselves are left
   * untouched.
   */
  @Override public void unbind(T target) {
    target.tvNumber = null;
    target.imgContent = null;
    target.imgResult = null;
    target.tvAnalyze = null;
  }
}
