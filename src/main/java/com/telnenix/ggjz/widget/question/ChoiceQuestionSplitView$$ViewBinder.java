/*
 * Binds ChoiceQuestionSplitView by running the parent binder first and then adding scrollContent.
 */
package com.telnenix.ggjz.widget.question;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class ChoiceQuestionSplitView$$ViewBinder<T extends ChoiceQuestionSplitView>
    extends ChoiceQuestionView$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // super.bind fills the inherited fields before scrollContent, so a layout missing any parent
    // id still fails here.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.scrollContent, "field 'scrollContent'");
    target.scrollContent = finder.castView(view, R.id.scrollContent, "field 'scrollContent'");
  }

  @Override public void unbind(T target) {
    // Inherited fields are cleared first, then scrollContent.
    super.unbind(target);

    target.scrollContent = null;
  }
}
