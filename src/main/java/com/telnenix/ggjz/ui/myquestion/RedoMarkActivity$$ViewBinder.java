/*
 * Connects RedoMarkActivity's layout to its fields and click handler. bind looks up each view by
 * id, casts it into the matching field and, for clickable views, installs a listener that calls
 * the activity's onClick; unbind clears the fields again. The ids here must stay in step with the
 * @Bind and @OnClick annotations on the activity.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;

/**
 * T is bounded by RedoMarkActivity, so the binder can write the activity's package-private view
 * fields directly.
 */
public class RedoMarkActivity$$ViewBinder<T extends RedoMarkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when the bound layout lacks an id, so every
   * listed id must be present.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question, "field 'question'");
    target.question = finder.castView(view, R.id.question, "field 'question'");
    view = finder.findRequiredView(source, R.id.btnPre, "field 'btnPre' and method 'onClick'");
    target.btnPre = finder.castView(view, R.id.btnPre, "field 'btnPre'");
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which
    // forwards the clicked view to onClick for dispatch by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.spinnerCurrent, "field 'spinnerCurrent'");
    target.spinnerCurrent = finder.castView(view, R.id.spinnerCurrent, "field 'spinnerCurrent'");
    view = finder.findRequiredView(source, R.id.btnMarkSave, "field 'btnMarkSave' and method 'onClick'");
    target.btnMarkSave = finder.castView(view, R.id.btnMarkSave, "field 'btnMarkSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btnMarkFinish, "field 'btnMarkFinish' and method 'onClick'");
    target.btnMarkFinish = finder.castView(view, R.id.btnMarkFinish, "field 'btnMarkFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btnShowPaper, "field 'btnShowPaper' and method 'onClick'");
    target.btnShowPaper = finder.castView(view, R.id.btnShowPaper, "field 'btnShowPaper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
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
    // The root id is bound to the field mViewGroup, which onTouch invalidates after each drag
    // event.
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
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.btnMarkAll, "field 'btnMarkAll' and method 'onClick'");
    target.btnMarkAll = finder.castView(view, R.id.btnMarkAll, "field 'btnMarkAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // closePenArea, fullPenArea and btnShowAnalysis have no field; they are looked up only to
    // receive the click listener.
    view = finder.findRequiredView(source, R.id.closePenArea, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fullPenArea, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btnShowAnalysis, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears only the fields; the listeners stay on the views, and the three views without a field
   * are not touched.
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
