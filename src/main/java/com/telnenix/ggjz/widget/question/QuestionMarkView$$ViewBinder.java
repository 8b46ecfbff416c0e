/*
 * Copies each view of the inflated question-mark layout into the matching field of a
 * QuestionMarkView, and clears the fields again on unbind. bind looks up every id with
 * findRequiredView, which requires the id to exist in the source. It then casts each view to the
 * field's declared type with castView. unbind sets the same nineteen fields back to null.
 */
package com.telnenix.ggjz.widget.question;

import android.view.View;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

/**
 * T is bounded by QuestionMarkView so the binder can write that class's protected fields directly;
 * both classes sit in the same package.
 */
public class QuestionMarkView$$ViewBinder<T extends QuestionMarkView> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name passed with each lookup is the label ButterKnife uses to describe a view
   * that is missing or of the wrong type. Each find-and-cast pair stands alone, so their order has
   * no effect.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.etMarkResult, "field 'etMarkResult'");
    target.etMarkResult = finder.castView(view, R.id.etMarkResult, "field 'etMarkResult'");
    view = finder.findRequiredView(source, R.id.llMarkAttachFile, "field 'llMarkAttachFile'");
    target.llMarkAttachFile = finder.castView(view, R.id.llMarkAttachFile, "field 'llMarkAttachFile'");
    view = finder.findRequiredView(source, R.id.btnMarkBrowser, "field 'btnMarkBrowser'");
    target.btnMarkBrowser = finder.castView(view, R.id.btnMarkBrowser, "field 'btnMarkBrowser'");
    view = finder.findRequiredView(source, R.id.btnMarkPicture, "field 'btnMarkPicture'");
    target.btnMarkPicture = finder.castView(view, R.id.btnMarkPicture, "field 'btnMarkPicture'");
    view = finder.findRequiredView(source, R.id.btnMarkSpeak, "field 'btnMarkSpeak'");
    target.btnMarkSpeak = finder.castView(view, R.id.btnMarkSpeak, "field 'btnMarkSpeak'");
    view = finder.findRequiredView(source, R.id.llScore, "field 'llScore'");
    target.llScore = finder.castView(view, R.id.llScore, "field 'llScore'");
    view = finder.findRequiredView(source, R.id.spinnerScore, "field 'spinnerScore'");
    target.spinnerScore = finder.castView(view, R.id.spinnerScore, "field 'spinnerScore'");
    view = finder.findRequiredView(source, R.id.tvScore, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tvScore, "field 'tvScore'");
  }

  /**
   * After this runs, every bound field is null. Any QuestionMarkView method that touches these
   * views must not run until bind is called again.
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
    target.etMarkResult = null;
    target.llMarkAttachFile = null;
    target.btnMarkBrowser = null;
    target.btnMarkPicture = null;
    target.btnMarkSpeak = null;
    target.llScore = null;
    target.spinnerScore = null;
    target.tvScore = null;
  }
}
