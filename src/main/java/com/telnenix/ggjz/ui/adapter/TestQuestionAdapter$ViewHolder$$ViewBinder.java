/*
 * Copies the twelve child views of a test-question row into a ViewHolder and releases them again.
 * Each lookup goes through findRequiredView, so a layout missing any of these ids fails during
 * bind and never leaves a field null. castView then converts the found view to the field's
 * declared type. Every field the holder declares with @Bind needs a matching find and cast here,
 * and a matching null in unbind.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class TestQuestionAdapter$ViewHolder$$ViewBinder<T extends TestQuestionAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
  /**
   * The local view is reused only between each find and its cast, so the pairs can run in any
   * order. The text passed with each id names the field, and ButterKnife uses it to report a
   * missing or mistyped view.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvErrorCount, "field 'tvErrorCount'");
    target.tvErrorCount = finder.castView(view, R.id.tvErrorCount, "field 'tvErrorCount'");
    view = finder.findRequiredView(source, R.id.imgContent, "field 'imgContent'");
    target.imgContent = finder.castView(view, R.id.imgContent, "field 'imgContent'");
    view = finder.findRequiredView(source, R.id.llAnalyze, "field 'llAnalyze'");
    target.llAnalyze = finder.castView(view, R.id.llAnalyze, "field 'llAnalyze'");
    view = finder.findRequiredView(source, R.id.llResult, "field 'llResult'");
    target.llResult = finder.castView(view, R.id.llResult, "field 'llResult'");
    view = finder.findRequiredView(source, R.id.tvResult, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tvResult, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.imgResultFile, "field 'imgResultFile'");
    target.imgResultFile = finder.castView(view, R.id.imgResultFile, "field 'imgResultFile'");
    view = finder.findRequiredView(source, R.id.tvAnalyze, "field 'tvAnalyze'");
    target.tvAnalyze = finder.castView(view, R.id.tvAnalyze, "field 'tvAnalyze'");
    view = finder.findRequiredView(source, R.id.llResultFile, "field 'llResultFile'");
    target.llResultFile = finder.castView(view, R.id.llResultFile, "field 'llResultFile'");
    view = finder.findRequiredView(source, R.id.tvResultFile, "field 'tvResultFile'");
    target.tvResultFile = finder.castView(view, R.id.tvResultFile, "field 'tvResultFile'");
    view = finder.findRequiredView(source, R.id.llContentFile, "field 'llContentFile'");
    target.llContentFile = finder.castView(view, R.id.llContentFile, "field 'llContentFile'");
    view = finder.findRequiredView(source, R.id.tvContentFile, "field 'tvContentFile'");
    target.tvContentFile = finder.castView(view, R.id.tvContentFile, "field 'tvContentFile'");
    view = finder.findRequiredView(source, R.id.llError, "field 'llError'");
    target.llError = finder.castView(view, R.id.llError, "field 'llError'");
  }

  /**
   * Sets every bound field to null so the holder stops referring to the views of a discarded
   * layout. Any later use of these fields before another bind would fail on the null reference.
   */
  @Override public void unbind(T target) {
    target.tvErrorCount = null;
    target.imgContent = null;
    target.llAnalyze = null;
    target.llResult = null;
    target.tvResult = null;
    target.imgResultFile = null;
    target.tvAnalyze = null;
    target.llResultFile = null;
    target.tvResultFile = null;
    target.llContentFile = null;
    target.tvContentFile = null;
    target.llError = null;
  }
}
