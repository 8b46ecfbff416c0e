/*
 * Binds PaperAnswerActivity's view fields to the layout views with matching ids, and routes the
 * click views to target.onClick. findRequiredView fails when an id is missing from the layout, so
 * every view listed here must exist. closePenArea and fullPenArea get only click wiring, since the
 * activity holds no field for them. unbind nulls the fields.
 */
package com.telnenix.ggjz.ui.mypaper;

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

public class PaperAnswerActivity$$ViewBinder<T extends PaperAnswerActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each view is looked up, cast to the field's type and assigned; clickable views then get their
   * listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question, "field 'question'");
    target.question = finder.castView(view, R.id.question, "field 'question'");
    view = finder.findRequiredView(source, R.id.btnPre, "field 'btnPre' and method 'onClick'");
    target.btnPre = finder.castView(view, R.id.btnPre, "field 'btnPre'");
    // DebouncingOnClickListener drops quick repeat clicks before calling target.onClick, so a
    // double tap on Save or Finish does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.spinnerCurrent, "field 'spinnerCurrent'");
    target.spinnerCurrent = finder.castView(view, R.id.spinnerCurrent, "field 'spinnerCurrent'");
    view = finder.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onClick'");
    target.btnSave = finder.castView(view, R.id.btnSave, "field 'btnSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnFinish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = finder.castView(view, R.id.btnFinish, "field 'btnFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnShowPaper, "field 'btnShowPaper' and method 'onClick'");
    target.btnShowPaper = finder.castView(view, R.id.btnShowPaper, "field 'btnShowPaper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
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
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Wired only for clicks; onClick tells the two views apart by id.
    view = finder.findRequiredView(source, R.id.closePenArea, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.fullPenArea, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Clears only the field references; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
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
