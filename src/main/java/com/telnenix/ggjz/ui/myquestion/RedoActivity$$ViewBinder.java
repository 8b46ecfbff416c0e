/*
 * Connects RedoActivity's fields and click handler to the inflated layout. bind looks up each view
 * by id, casts it into the matching field, and for every id listed in the activity's @OnClick
 * gives it a listener that forwards to target.onClick, which dispatches on the view id.
 * closePenArea and fullPenArea get only a listener and no field. unbind clears the same fields
 * that bind filled.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.barteksc.pdfviewer.PDFView;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.widget.LockableScrollView;

/**
 * Typed on T extends RedoActivity so it can write the package-private fields and call onClick
 * directly.
 */
public class RedoActivity$$ViewBinder<T extends RedoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks one of these ids fails while binding instead
    // of leaving a null field.
    view = finder.findRequiredView(source, R.id.question, "field 'question'");
    target.question = finder.castView(view, R.id.question, "field 'question'");
    view = finder.findRequiredView(source, R.id.btnPre, "field 'btnPre' and method 'onClick'");
    target.btnPre = finder.castView(view, R.id.btnPre, "field 'btnPre'");
    // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick, so a double
    // tap on Next, Save or Finish runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The spinner gets no click listener here; RedoActivity.initListener attaches its
    // item-selected listener.
    view = finder.findRequiredView(source, R.id.spinnerCurrent, "field 'spinnerCurrent'");
    target.spinnerCurrent = finder.castView(view, R.id.spinnerCurrent, "field 'spinnerCurrent'");
    view = finder.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onClick'");
    target.btnSave = finder.castView(view, R.id.btnSave, "field 'btnSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnFinish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = finder.castView(view, R.id.btnFinish, "field 'btnFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnShowPaper, "field 'btnShowPaper' and method 'onClick'");
    target.btnShowPaper = finder.castView(view, R.id.btnShowPaper, "field 'btnShowPaper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pdfview, "field 'pdfview'");
    target.pdfview = finder.castView(view, R.id.pdfview, "field 'pdfview'");
    view = finder.findRequiredView(source, R.id.rcChat_popup, "field 'rcChat_popup'");
    target.rcChat_popup = finder.castView(view, R.id.rcChat_popup, "field 'rcChat_popup'");
    view = finder.findRequiredView(source, R.id.volume, "field 'volume'");
    target.volume = finder.castView(view, R.id.volume, "field 'volume'");
    view = finder.findRequiredView(source, R.id.lockScroll, "field 'lockScroll'");
    target.lockScroll = finder.castView(view, R.id.lockScroll, "field 'lockScroll'");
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two ids are used only as click sources, so only the listener is set.
    view = finder.findRequiredView(source, R.id.closePenArea, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fullPenArea, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets the same sixteen view fields back to null.
   */
  @Override
  public void unbind(T target) {
    target.question = null;
    target.btnPre = null;
    target.btnNext = null;
    target.spinnerCurrent = null;
    target.btnSave = null;
    target.btnFinish = null;
    target.btnShowPaper = null;
    target.pdfview = null;
    target.rcChat_popup = null;
    target.volume = null;
    target.lockScroll = null;
    target.containerPen = null;
    target.mViewGroup = null;
    target.llAll = null;
    target.llPenArea = null;
    target.showPenArea = null;
  }
}
