/*
 * Connects the activity's @Bind fields and its @OnClick handler to the inflated layout. bind looks
 * up each view by id as required and casts it into the matching field. For the six buttons named
 * in @OnClick it also installs a debouncing listener that passes the clicked view to
 * target.onClick, which switches on the view's id. unbind clears every field so the activity no
 * longer holds the views.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.view.View;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class PaperAnswerDetailActivity$$ViewBinder<T extends com.telnenix.ggjz.ui.mypaper.PaperAnswerDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every bound id
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.question, "field 'question'");
    target.question = finder.castView(view, R.id.question, "field 'question'");
    view = finder.findRequiredView(source, R.id.btnPre, "field 'btnPre' and method 'onClick'");
    target.btnPre = finder.castView(view, R.id.btnPre, "field 'btnPre'");
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap is handled once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = finder.castView(view, R.id.btnAdd, "field 'btnAdd'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnShowAnalysis, "field 'btnShowAnalysis' and method 'onClick'");
    target.btnShowAnalysis = finder.castView(view, R.id.btnShowAnalysis, "field 'btnShowAnalysis'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The spinner gets no click listener; the activity registers itself for its selections in
    // initListener.
    view = finder.findRequiredView(source, R.id.spinnerCurrent, "field 'spinnerCurrent'");
    target.spinnerCurrent = finder.castView(view, R.id.spinnerCurrent, "field 'spinnerCurrent'");
    view = finder.findRequiredView(source, R.id.btnShowPaper, "field 'btnShowPaper' and method 'onClick'");
    target.btnShowPaper = finder.castView(view, R.id.btnShowPaper, "field 'btnShowPaper'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // pdfview, scrollView and the question container are bound only as fields, with no listener.
    view = finder.findRequiredView(source, R.id.pdfview, "field 'pdfview'");
    target.pdfview = finder.castView(view, R.id.pdfview, "field 'pdfview'");
    view = finder.findRequiredView(source, R.id.btnRelative, "field 'btnRelative' and method 'onClick'");
    target.btnRelative = finder.castView(view, R.id.btnRelative, "field 'btnRelative'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  @Override public void unbind(T target) {
    // Releases every view reference that bind set.
    target.question = null;
    target.btnPre = null;
    target.btnNext = null;
    target.btnAdd = null;
    target.btnShowAnalysis = null;
    target.spinnerCurrent = null;
    target.btnShowPaper = null;
    target.pdfview = null;
    target.btnRelative = null;
    target.scrollView = null;
  }
}
