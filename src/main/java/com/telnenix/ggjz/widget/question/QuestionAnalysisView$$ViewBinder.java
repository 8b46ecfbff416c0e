/*
 * Binder that ButterKnife.bind uses for QuestionAnalysisView. bind resolves each of the six ids in
 * the inflated content and stores it in the matching protected field, and unbind clears them
 * again.
 */
package com.telnenix.ggjz.widget.question;

import android.view.View;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class QuestionAnalysisView$$ViewBinder<T extends QuestionAnalysisView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is required, so a layout that lacks one fails the bind and the quoted text names the
    // field. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.llRight, "field 'llRight'");
    target.llRight = finder.castView(view, R.id.llRight, "field 'llRight'");
    view = finder.findRequiredView(source, R.id.llRightResult, "field 'llRightResult'");
    target.llRightResult = finder.castView(view, R.id.llRightResult, "field 'llRightResult'");
    view = finder.findRequiredView(source, R.id.tvRightResult, "field 'tvRightResult'");
    target.tvRightResult = finder.castView(view, R.id.tvRightResult, "field 'tvRightResult'");
    view = finder.findRequiredView(source, R.id.imgRightFile, "field 'imgRightFile'");
    target.imgRightFile = finder.castView(view, R.id.imgRightFile, "field 'imgRightFile'");
    view = finder.findRequiredView(source, R.id.llRightResultFile, "field 'llRightResultFile'");
    target.llRightResultFile = finder.castView(view, R.id.llRightResultFile, "field 'llRightResultFile'");
    view = finder.findRequiredView(source, R.id.tvRightFile, "field 'tvRightFile'");
    target.tvRightFile = finder.castView(view, R.id.tvRightFile, "field 'tvRightFile'");
  }

  /**
   * Nulling the fields drops the view references, so setData would fail on the first field it
   * touches after this.
   */
  @Override public void unbind(T target) {
    target.llRight = null;
    target.llRightResult = null;
    target.tvRightResult = null;
    target.imgRightFile = null;
    target.llRightResultFile = null;
    target.tvRightFile = null;
  }
}
