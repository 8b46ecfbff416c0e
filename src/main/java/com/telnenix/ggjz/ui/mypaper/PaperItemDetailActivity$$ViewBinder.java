/*
 * Binds PaperItemDetailActivity's question container on bind and clears the reference on unbind.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class PaperItemDetailActivity$$ViewBinder<T extends PaperItemDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing question id fails here during binding, with the field named in the error.
    view = finder.findRequiredView(source, R.id.question, "field 'question'");
    target.question = finder.castView(view, R.id.question, "field 'question'");
  }

  @Override public void unbind(T target) {
    target.question = null;
  }
}
