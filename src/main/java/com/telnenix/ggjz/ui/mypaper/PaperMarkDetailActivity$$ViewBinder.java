/*
 * Connects PaperMarkDetailActivity's annotated fields to their views in the layout and sends
 * clicks on the four buttons to the activity's onClick. bind looks up each required view by id,
 * casts it to the field's type and stores it on the target, and unbind sets the same fields back
 * to null.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.barteksc.pdfviewer.PDFView;
import com.telnenix.ggjz.R;

public class PaperMarkDetailActivity$$ViewBinder<T extends com.telnenix.ggjz.ui.mypaper.PaperMarkDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question, "field 'question'");
    target.question = finder.castView(view, R.id.question, "field 'question'");
    view = finder.findRequiredView(source, R.id.btnPre, "field 'btnPre' and method 'onClick'");
    target.btnPre = finder.castView(view, R.id.btnPre, "field 'btnPre'");
    // DebouncingOnClickListener passes a click on to doClick, and the activity's single onClick
    // tells the buttons apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // btnAdd, spinnerCurrent, pdfview, btnRelative and scrollView only get their fields assigned
    // here, with no listener attached.
    view = finder.findRequiredView(source, R.id.btnAdd, "field 'btnAdd'");
    target.btnAdd = finder.castView(view, R.id.btnAdd, "field 'btnAdd'");
    view = finder.findRequiredView(source, R.id.btnShowAnalysis, "field 'btnShowAnalysis' and method 'onClick'");
    target.btnShowAnalysis = finder.castView(view, R.id.btnShowAnalysis, "field 'btnShowAnalysis'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.spinnerCurrent, "field 'spinnerCurrent'");
    target.spinnerCurrent = finder.castView(view, R.id.spinnerCurrent, "field 'spinnerCurrent'");
    view = finder.findRequiredView(source, R.id.btnShowPaper, "field 'btnShowPaper' and method 'onClick'");
    target.btnShowPaper = finder.castView(view, R.id.btnShowPaper, "field 'btnShowPaper'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pdfview, "field 'pdfview'");
    target.pdfview = finder.castView(view, R.id.pdfview, "field 'pdfview'");
    view = finder.findRequiredView(source, R.id.btnRelative, "field 'btnRelative'");
    target.btnRelative = finder.castView(view, R.id.btnRelative, "field 'btnRelative'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  @Override
  public void unbind(T target) {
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
