/*
 * Binds the scrollContent field on top of the bindings that BlankFillingView already declares, and
 * clears it on unbind.
 */
package com.telnenix.ggjz.widget.question;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class BlankFillingSplitView$$ViewBinder<T extends BlankFillingSplitView> extends BlankFillingView$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent's fields are bound first, so a missing parent id fails before scrollContent
        // is looked up.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.scrollContent, "field 'scrollContent'");
        target.scrollContent = finder.castView(view, R.id.scrollContent, "field 'scrollContent'");
    }
    @Override
    public void unbind(T target) {
        // The inherited fields are cleared before the field added here.
        super.unbind(target);

        target.scrollContent = null;
    }
}
