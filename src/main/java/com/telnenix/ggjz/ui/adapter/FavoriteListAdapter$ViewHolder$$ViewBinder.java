/*
 * Fills the five view fields of FavoriteListAdapter.ViewHolder from an inflated favourite row.
 * Each id is looked up with findRequiredView, which fails with the quoted field name if the layout
 * lacks that view, and the result is cast to the field's declared TextView or LinearLayout type.
 * unbind nulls the same five fields so the holder stops holding the row's views. These ids and
 * types must stay in step with the @Bind annotations on ViewHolder.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class FavoriteListAdapter$ViewHolder$$ViewBinder<T extends FavoriteListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvPapername, "field 'tvPaperName'");
    target.tvPaperName = finder.castView(view, R.id.tvPapername, "field 'tvPaperName'");
    view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.tvSubject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tvSubject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.llCancel, "field 'llCancel'");
    target.llCancel = finder.castView(view, R.id.llCancel, "field 'llCancel'");
  }

  @Override public void unbind(T target) {
    target.tvPaperName = null;
    target.tvNumber = null;
    target.tvSubject = null;
    target.tvDate = null;
    target.llCancel = null;
  }
}
