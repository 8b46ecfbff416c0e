/*
 * Looks up each annotated view of ScoreDetaileErrorActivity by id in source, casts it, and stores
 * it in the matching field. It also wires the two tab buttons to the activity's onClick through
 * debounced listeners. unbind clears every field so the activity no longer holds the views. The
 * fields stay null until bind has run, so the activity's init methods depend on it running first.
 */
package com.telnenix.ggjz.ui.mysocre;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;

public class ScoreDetaileErrorActivity$$ViewBinder<T extends ScoreDetaileErrorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view before the cast. The message string names the field in the
    // error raised when a required view is missing from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.scoreinfo, "field 'scoreinfo'");
    target.scoreinfo = finder.castView(view, R.id.scoreinfo, "field 'scoreinfo'");
    view = finder.findRequiredView(source, R.id.txtview, "field 'txtView'");
    target.txtView = finder.castView(view, R.id.txtview, "field 'txtView'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.txtview1, "field 'txtView1'");
    target.txtView1 = finder.castView(view, R.id.txtview1, "field 'txtView1'");
    view = finder.findRequiredView(source, R.id.gridView1, "field 'gridView1'");
    target.gridView1 = finder.castView(view, R.id.gridView1, "field 'gridView1'");
    view = finder.findRequiredView(source, R.id.txtview2, "field 'txtView2'");
    target.txtView2 = finder.castView(view, R.id.txtview2, "field 'txtView2'");
    view = finder.findRequiredView(source, R.id.gridView2, "field 'gridView2'");
    target.gridView2 = finder.castView(view, R.id.gridView2, "field 'gridView2'");
    view = finder.findRequiredView(source, R.id.txtview3, "field 'txtView3'");
    target.txtView3 = finder.castView(view, R.id.txtview3, "field 'txtView3'");
    view = finder.findRequiredView(source, R.id.gridView3, "field 'gridView3'");
    target.gridView3 = finder.castView(view, R.id.gridView3, "field 'gridView3'");
    view = finder.findRequiredView(source, R.id.txtview4, "field 'txtView4'");
    target.txtView4 = finder.castView(view, R.id.txtview4, "field 'txtView4'");
    view = finder.findRequiredView(source, R.id.gridView4, "field 'gridView4'");
    target.gridView4 = finder.castView(view, R.id.gridView4, "field 'gridView4'");
    view = finder.findRequiredView(source, R.id.lineItem, "field 'lineItem'");
    target.lineItem = finder.castView(view, R.id.lineItem, "field 'lineItem'");
    view = finder.findRequiredView(source, R.id.lineType, "field 'lineType'");
    target.lineType = finder.castView(view, R.id.lineType, "field 'lineType'");
    view = finder.findRequiredView(source, R.id.llItem1, "field 'llItem1'");
    target.llItem1 = finder.castView(view, R.id.llItem1, "field 'llItem1'");
    view = finder.findRequiredView(source, R.id.llItem2, "field 'llItem2'");
    target.llItem2 = finder.castView(view, R.id.llItem2, "field 'llItem2'");
    view = finder.findRequiredView(source, R.id.llItem3, "field 'llItem3'");
    target.llItem3 = finder.castView(view, R.id.llItem3, "field 'llItem3'");
    view = finder.findRequiredView(source, R.id.llItem4, "field 'llItem4'");
    target.llItem4 = finder.castView(view, R.id.llItem4, "field 'llItem4'");
    view = finder.findRequiredView(source, R.id.llScoreColor, "field 'llScoreColor'");
    target.llScoreColor = finder.castView(view, R.id.llScoreColor, "field 'llScoreColor'");
    // For each button, the same found view also receives a click listener, which is why its lookup
    // message names both the field and the method.
    view = finder.findRequiredView(source, R.id.btnItem, "field 'btnItem' and method 'onClick'");
    target.btnItem = finder.castView(view, R.id.btnItem, "field 'btnItem'");
    // DebouncingOnClickListener ignores clicks that arrive too soon after one it has already
    // handled, so a quick double tap on a tab runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnType, "field 'btnType' and method 'onClick'");
    target.btnType = finder.castView(view, R.id.btnType, "field 'btnType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set on the button views in bind stay
   * attached to those views.
   */
  @Override public void unbind(T target) {
    target.scoreinfo = null;
    target.txtView = null;
    target.gridView = null;
    target.txtView1 = null;
    target.gridView1 = null;
    target.txtView2 = null;
    target.gridView2 = null;
    target.txtView3 = null;
    target.gridView3 = null;
    target.txtView4 = null;
    target.gridView4 = null;
    target.lineItem = null;
    target.lineType = null;
    target.llItem1 = null;
    target.llItem2 = null;
    target.llItem3 = null;
    target.llItem4 = null;
    target.llScoreColor = null;
    target.btnItem = null;
    target.btnType = null;
  }
}
