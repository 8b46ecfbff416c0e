/*
 * Binds the row's number, answer section, answer text, file section and flow layout into a
 * QuestionAnswerAdapter.ViewHolder by id. It fails with the quoted field name when a view is
 * missing or has the wrong type, and unbind clears every field.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class QuestionAnswerAdapter$ViewHolder$$ViewBinder<T extends QuestionAnswerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.llAnswer, "field 'llAnswer'");
    target.llAnswer = finder.castView(view, R.id.llAnswer, "field 'llAnswer'");
    view = finder.findRequiredView(source, R.id.tvAnswer, "field 'tvAnswer'");
    target.tvAnswer = finder.castView(view, R.id.tvAnswer, "field 'tvAnswer'");
    view = finder.findRequiredView(source, R.id.llAnswerFile, "field 'llAnswerFile'");
    target.llAnswerFile = finder.castView(view, R.id.llAnswerFile, "field 'llAnswerFile'");
    // tfFile must be a TagFlowLayout in the layout, or castView fails here.
    view = finder.findRequiredView(source, R.id.tfFile, "field 'tfFile'");
    target.tfFile = finder.castView(view, R.id.tfFile, "field 'tfFile'");
  }

  /**
   * Clears all five fields set in bind; a field added there must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.tvNumber = null;
    target.llAnswer = null;
    target.tvAnswer = null;
    target.llAnswerFile = null;
    target.tfFile = null;
  }
}
