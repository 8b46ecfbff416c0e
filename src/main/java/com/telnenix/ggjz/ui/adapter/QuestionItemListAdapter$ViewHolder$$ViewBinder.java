/*
 * Binds QuestionItemListAdapter.ViewHolder's number TextView, content and result ImageViews, and
 * analyze TextView from a row. A missing required id fails with the field name in the message.
 * unbind nulls all four fields so the holder releases the views.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class QuestionItemListAdapter$ViewHolder$$ViewBinder<T extends QuestionItemListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * One local is reused for every lookup; castView converts it to the target field's declared
   * type.
   */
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
   * Must mirror bind: each field set there is cleared here.
   */
  @Override public void unbind(T target) {
    target.tvNumber = null;
    target.imgContent = null;
    target.imgResult = null;
    target.tvAnalyze = null;
  }
}
