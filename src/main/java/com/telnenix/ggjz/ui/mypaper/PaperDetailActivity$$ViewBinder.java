/*
 * Wires PaperDetailActivity's annotated fields and its onClick handler to views in the inflated
 * layout. bind looks up each id with findRequiredView, casts the view to the field's type and
 * assigns it. It also attaches debouncing listeners to the two header rows, both forwarding to
 * target.onClick. unbind clears the field references, so it must come after bind.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;

/**
 * Bounding T by the activity type lets the same binder serve any subclass, since only the fields
 * and onClick it declares are touched.
 */
public class PaperDetailActivity$$ViewBinder<T extends PaperDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field in the error raised when this id is absent
    // from the layout. A missing view therefore fails during bind, not later on first use.
    view = finder.findRequiredView(source, R.id.tvPaperName, "field 'tvPaperName'");
    // castView converts the found view to the field's declared type. A type mismatch is reported
    // with the same description.
    target.tvPaperName = finder.castView(view, R.id.tvPaperName, "field 'tvPaperName'");
    view = finder.findRequiredView(source, R.id.tvSubject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tvSubject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.tvStartDate, "field 'tvStartDate'");
    target.tvStartDate = finder.castView(view, R.id.tvStartDate, "field 'tvStartDate'");
    view = finder.findRequiredView(source, R.id.tvEndDate, "field 'tvEndDate'");
    target.tvEndDate = finder.castView(view, R.id.tvEndDate, "field 'tvEndDate'");
    view = finder.findRequiredView(source, R.id.tvDescription, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tvDescription, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.tvPdfFile, "field 'tvPdfFile'");
    target.tvPdfFile = finder.castView(view, R.id.tvPdfFile, "field 'tvPdfFile'");
    view = finder.findRequiredView(source, R.id.llFile, "field 'llFile'");
    target.llFile = finder.castView(view, R.id.llFile, "field 'llFile'");
    view = finder.findRequiredView(source, R.id.llPdfFile, "field 'llPdfFile'");
    target.llPdfFile = finder.castView(view, R.id.llPdfFile, "field 'llPdfFile'");
    view = finder.findRequiredView(source, R.id.llFileContainer, "field 'llFileContainer'");
    target.llFileContainer = finder.castView(view, R.id.llFileContainer, "field 'llFileContainer'");
    view = finder.findRequiredView(source, R.id.tvShowDescription, "field 'tvShowDescription'");
    target.tvShowDescription = finder.castView(view, R.id.tvShowDescription, "field 'tvShowDescription'");
    view = finder.findRequiredView(source, R.id.tvShowFile, "field 'tvShowFile'");
    target.tvShowFile = finder.castView(view, R.id.tvShowFile, "field 'tvShowFile'");
    view = finder.findRequiredView(source, R.id.imgDescription, "field 'imgDescription'");
    target.imgDescription = finder.castView(view, R.id.imgDescription, "field 'imgDescription'");
    view = finder.findRequiredView(source, R.id.imgFile, "field 'imgFile'");
    target.imgFile = finder.castView(view, R.id.imgFile, "field 'imgFile'");
    // The header rows are not stored in fields; only a listener is attached. The debouncing
    // listener ignores a click that arrives right after one it has just handled, so a fast double
    // tap toggles a section once instead of twice.
    view = finder.findRequiredView(source, R.id.llShowDescription, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both rows share one target method, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.llShowFile, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The listeners set on the two header rows are left in
   * place.
   */
  @Override public void unbind(T target) {
    target.tvPaperName = null;
    target.tvSubject = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvDescription = null;
    target.tvPdfFile = null;
    target.llFile = null;
    target.llPdfFile = null;
    target.llFileContainer = null;
    target.tvShowDescription = null;
    target.tvShowFile = null;
    target.imgDescription = null;
    target.imgFile = null;
  }
}
