/*
 * Binds the parent BlankFillingView fields first, then the scrollContent view this subclass adds;
 * unbind clears them in the same order.
 */
package com.telnenix.ggjz.widget.question;

import android.view.View;

import com.telnenix.ggjz.R;

public class OtherQuestionSplitView$$ViewBinder<T extends OtherQuestionSplitView> extends BlankFillingView$$ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // The layout must hold every parent id as well as scrollContent.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.scrollContent, "field 'scrollContent'");
        target.scrollContent = finder.castView(view, R.id.scrollContent, "field 'scrollContent'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.scrollContent = null;
    }
}
