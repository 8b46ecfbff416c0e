/*
 * Fills the PaperGridAdapter.ViewHolder fields from a row view and clears them again, implementing
 * ButterKnife.ViewBinder. bind looks up each id with findRequiredView, which fails with the given
 * field description when the view is missing, then casts the view to the field's type. unbind sets
 * every field back to null so the holder stops referencing the row's views.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class PaperGridAdapter$ViewHolder$$ViewBinder<T extends PaperGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.teacher, "field 'teacher'");
    target.teacher = finder.castView(view, R.id.teacher, "field 'teacher'");
    view = finder.findRequiredView(source, R.id.grade, "field 'grade'");
    target.grade = finder.castView(view, R.id.grade, "field 'grade'");
    view = finder.findRequiredView(source, R.id.subject, "field 'subject'");
    target.subject = finder.castView(view, R.id.subject, "field 'subject'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tvCount, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tvVisiableFlag, "field 'tvVisiableFlag'");
    target.tvVisiableFlag = finder.castView(view, R.id.tvVisiableFlag, "field 'tvVisiableFlag'");
  }

  /**
   * This must clear the same six fields that bind assigns; a newly bound field needs a line in
   * both methods.
   */
  @Override public void unbind(T target) {
    target.teacher = null;
    target.grade = null;
    target.subject = null;
    target.count = null;
    target.tvCount = null;
    target.tvVisiableFlag = null;
  }
}
