/*
 * Binder that ButterKnife.bind uses for QuestionAnswerDetailView. bind looks up eleven ids in the
 * inflated content and assigns each one to the matching protected field, and unbind sets them back
 * to null. QuestionAnswerDetailView.initView binds before setQuestion and setAnswer run, so those
 * methods can rely on every field being set.
 */
package com.telnenix.ggjz.widget.question;

import android.view.View;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class QuestionAnswerDetailView$$ViewBinder<T extends QuestionAnswerDetailView> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the content view passed to ButterKnife.bind, and finder searches it for each id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id is required. If the layout lacks one, binding fails and the quoted text names the
    // field in the message. castView then converts the view to the field's declared type, such as
    // SubsamplingScaleImageView for imgContent.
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
    view = finder.findRequiredView(source, R.id.llResult, "field 'llResult'");
    target.llResult = finder.castView(view, R.id.llResult, "field 'llResult'");
    view = finder.findRequiredView(source, R.id.tvResult, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tvResult, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.llResultFile, "field 'llResultFile'");
    target.llResultFile = finder.castView(view, R.id.llResultFile, "field 'llResultFile'");
    view = finder.findRequiredView(source, R.id.llAttachFile, "field 'llAttachFile'");
    target.llAttachFile = finder.castView(view, R.id.llAttachFile, "field 'llAttachFile'");
    view = finder.findRequiredView(source, R.id.llAttachFileHeader, "field 'llAttachFileHeader'");
    target.llAttachFileHeader = finder.castView(view, R.id.llAttachFileHeader, "field 'llAttachFileHeader'");
    view = finder.findRequiredView(source, R.id.llAttachFileContent, "field 'llAttachFileContent'");
    target.llAttachFileContent = finder.castView(view, R.id.llAttachFileContent, "field 'llAttachFileContent'");
  }

  /**
   * Call this only once the panel is no longer used, because the tab listeners read
   * llAttachFileHeader and llAttachFileContent and need them bound.
   */
  @Override public void unbind(T target) {
    target.tvNumber = null;
    target.llContent = null;
    target.imgContent = null;
    target.llContentFile = null;
    target.imgContentFile = null;
    target.llResult = null;
    target.tvResult = null;
    target.llResultFile = null;
    target.llAttachFile = null;
    target.llAttachFileHeader = null;
    target.llAttachFileContent = null;
  }
}
