/*
 * Binds the single tvNumber TextView of QuestionSpinnerAdapter.ViewHolder as a required view cast
 * to its field type, failing with the field name when the id is missing; unbind sets the field
 * back to null.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class QuestionSpinnerAdapter$ViewHolder$$ViewBinder<T extends QuestionSpinnerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
  }

  @Override public void unbind(T target) {
    target.tvNumber = null;
  }
}
