/*
 * Fills each @Bind field of QuestionRightDetailView by looking its id up in source and casting the
 * found view to the field's type; unbind clears them again. bind must run before any code that
 * uses the fields. ButterKnife throws when a required id is missing from the inflated layout.
 */
package com.telnenix.ggjz.widget.question;

import android.view.View;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class QuestionRightDetailView$$ViewBinder<T extends QuestionRightDetailView> implements ButterKnife.ViewBinder<T> {
  /**
   * The layout root passed to ButterKnife.bind arrives as source, and target is the view whose
   * fields are filled.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each label string names the field and is used only in ButterKnife's error message when the
    // view is absent or has the wrong type.
    view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.llContent, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.imgContent, "field 'imgContent'");
    target.imgContent = finder.castView(view, R.id.imgContent, "field 'imgContent'");
    view = finder.findRequiredView(source, R.id.llContentFile, "field 'llContentFile'");
    target.llContentFile = finder.castView(view, R.id.llContentFile, "field 'llContentFile'");
    view = finder.findRequiredView(source, R.id.imgContentFile, "field 'imgContentFile'");
    target.imgContentFile = finder.castView(view, R.id.imgContentFile, "field 'imgContentFile'");
    // llRight is bound like the others, so the layout must contain this id even though only its
    // child views are filled in setRight.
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
   * Nulling every reference drops the view hierarchy; the fields must not be used after this
   * without binding again.
   */
  @Override public void unbind(T target) {
    target.tvNumber = null;
    target.llContent = null;
    target.imgContent = null;
    target.llContentFile = null;
    target.imgContentFile = null;
    target.llRight = null;
    target.llRightResult = null;
    target.tvRightResult = null;
    target.imgRightFile = null;
    target.llRightResultFile = null;
    target.tvRightFile = null;
  }
}
