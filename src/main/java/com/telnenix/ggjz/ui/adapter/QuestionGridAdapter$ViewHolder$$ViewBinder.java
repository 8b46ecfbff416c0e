/*
 * Binds the six TextView fields of QuestionGridAdapter.ViewHolder from a row view and clears them
 * again. bind looks up each id as a required view, so a layout missing an id fails at bind time
 * with the field name in the message; it then casts the view to the field's type. unbind sets
 * every field back to null.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class QuestionGridAdapter$ViewHolder$$ViewBinder<T extends QuestionGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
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
   * Releases the holder's view references; the holder must be bound again before it is used.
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
