/*
 * Connects PaperMarkActivity's views from the inflated layout by id and points the clickable ones
 * at its single onClick, which switches on the view id. Every lookup uses findRequiredView, so a
 * layout missing any of these ids fails when binding instead of leaving a null field. Each click
 * goes through DebouncingOnClickListener, which suppresses rapid repeat clicks. unbind clears the
 * fields afterwards.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;

/**
 * The type parameter bound lets this binder fill the fields of any PaperMarkActivity subclass.
 */
public class PaperMarkActivity$$ViewBinder<T extends com.telnenix.ggjz.ui.mypaper.PaperMarkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each assignment is followed by its cast and, where
    // needed, a listener on that same view.
    View view;
    view = finder.findRequiredView(source, R.id.question, "field 'question'");
    target.question = finder.castView(view, R.id.question, "field 'question'");
    view = finder.findRequiredView(source, R.id.btnPre, "field 'btnPre' and method 'onClick'");
    target.btnPre = finder.castView(view, R.id.btnPre, "field 'btnPre'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.spinnerCurrent, "field 'spinnerCurrent'");
    target.spinnerCurrent = finder.castView(view, R.id.spinnerCurrent, "field 'spinnerCurrent'");
    view = finder.findRequiredView(source, R.id.btnMarkSave, "field 'btnMarkSave' and method 'onClick'");
    target.btnMarkSave = finder.castView(view, R.id.btnMarkSave, "field 'btnMarkSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnMarkFinish, "field 'btnMarkFinish' and method 'onClick'");
    target.btnMarkFinish = finder.castView(view, R.id.btnMarkFinish, "field 'btnMarkFinish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnShowPaper, "field 'btnShowPaper' and method 'onClick'");
    target.btnShowPaper = finder.castView(view, R.id.btnShowPaper, "field 'btnShowPaper'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pdfview, "field 'pdfview'");
    target.pdfview = finder.castView(view, R.id.pdfview, "field 'pdfview'");
    view = finder.findRequiredView(source, R.id.rcChat_popup, "field 'rcChat_popup'");
    target.rcChat_popup = finder.castView(view, R.id.rcChat_popup, "field 'rcChat_popup'");
    view = finder.findRequiredView(source, R.id.volume, "field 'volume'");
    target.volume = finder.castView(view, R.id.volume, "field 'volume'");
    view = finder.findRequiredView(source, R.id.containerPen, "field 'containerPen'");
    target.containerPen = finder.castView(view, R.id.containerPen, "field 'containerPen'");
    view = finder.findRequiredView(source, R.id.root, "field 'mViewGroup'");
    target.mViewGroup = finder.castView(view, R.id.root, "field 'mViewGroup'");
    view = finder.findRequiredView(source, R.id.llAll, "field 'llAll'");
    target.llAll = finder.castView(view, R.id.llAll, "field 'llAll'");
    view = finder.findRequiredView(source, R.id.llPenArea, "field 'llPenArea'");
    target.llPenArea = finder.castView(view, R.id.llPenArea, "field 'llPenArea'");
    view = finder.findRequiredView(source, R.id.showPenArea, "field 'showPenArea' and method 'onClick'");
    target.showPenArea = finder.castView(view, R.id.showPenArea, "field 'showPenArea'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.btnMarkAll, "field 'btnMarkAll' and method 'onClick'");
    target.btnMarkAll = finder.castView(view, R.id.btnMarkAll, "field 'btnMarkAll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // These three ids get a click listener but no field, so onClick is their only link to the
    // activity.
    view = finder.findRequiredView(source, R.id.closePenArea, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fullPenArea, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnShowAnalysis, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every bound field. Listeners set in bind stay on the views, and any field access after
   * this returns null.
   */
  @Override
  public void unbind(T target) {
    target.question = null;
    target.btnPre = null;
    target.btnNext = null;
    target.spinnerCurrent = null;
    target.btnMarkSave = null;
    target.btnMarkFinish = null;
    target.btnShowPaper = null;
    target.pdfview = null;
    target.rcChat_popup = null;
    target.volume = null;
    target.containerPen = null;
    target.mViewGroup = null;
    target.llAll = null;
    target.llPenArea = null;
    target.showPenArea = null;
    target.scrollView = null;
    target.btnMarkAll = null;
  }
}
