/*
 * Extends the choice-question binder and binds the extra scrollContent field used by the split
 * layout.
 */
package com.telnenix.ggjz.widget.question;

import android.view.View;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class TrueFalseSplitView$$ViewBinder<T extends TrueFalseSplitView> extends ChoiceQuestionView$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds the inherited fields first, so the split layout must contain all of the
    // parent's ids as well.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.scrollContent, "field 'scrollContent'");
    target.scrollContent = finder.castView(view, R.id.scrollContent, "field 'scrollContent'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.scrollContent = null;
  }
}
