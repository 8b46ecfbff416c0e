/*
 * Connects ScoreDetaileActivity's annotated fields to the views in its layout and later drops
 * those references. bind looks up each id in the source, casts the view to the field's declared
 * type and assigns it straight to the package-private field, so this binder must stay in the
 * activity's package. btnItem and btnType also get a click listener that forwards to the
 * activity's onClick. unbind sets every field back to null so the activity no longer holds its
 * views.
 */
package com.telnenix.ggjz.ui.mysocre;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.widget.NoScrollGridView;

public class ScoreDetaileActivity$$ViewBinder<T extends ScoreDetaileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is absent from the source, and the description string
   * names the field (and method) in that error, so every id listed here must exist in the bound
   * layout; castView fails with the same description if the view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scoreinfo, "field 'scoreinfo'");
    target.scoreinfo = finder.castView(view, R.id.scoreinfo, "field 'scoreinfo'");
    view = finder.findRequiredView(source, R.id.tvMarkUser, "field 'tvMarkUser'");
    target.tvMarkUser = finder.castView(view, R.id.tvMarkUser, "field 'tvMarkUser'");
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
    view = finder.findRequiredView(source, R.id.btnItem, "field 'btnItem' and method 'onClick'");
    target.btnItem = finder.castView(view, R.id.btnItem, "field 'btnItem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnType, "field 'btnType' and method 'onClick'");
    target.btnType = finder.castView(view, R.id.btnType, "field 'btnType'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the buttons, and the
   * lists and adapters held by the activity are not touched.
   */
  @Override public void unbind(T target) {
    target.scoreinfo = null;
    target.tvMarkUser = null;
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
    target.btnItem = null;
    target.btnType = null;
  }
}
