/*
 * Connects QuestionMarkDetailView's @Bind fields to views of an inflated hierarchy for
 * ButterKnife, which finds this class by its name. bind looks up each id inside source, casts the
 * view to the field's declared type and stores it on the target. unbind sets the same fields back
 * to null.
 */
package com.telnenix.ggjz.widget.question;

import android.view.View;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

/**
 * The type bound lets one binder serve QuestionMarkDetailView and its subclasses. It writes their
 * protected fields directly, which works because it lives in the same package.
 */
public class QuestionMarkDetailView$$ViewBinder<T extends QuestionMarkDetailView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup before it is cast into its field.
        View view;
        // findRequiredView throws if the id is missing instead of leaving a null field, and the
        // quoted field name is used in the error message. castView likewise fails with that name
        // if the view's type does not match the field.
        view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
        target.tvNumber = finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
        view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
        target.llContent = finder.castView(view, R.id.llContent, "field 'llContent'");
        view = finder.findRequiredView(source, R.id.imgContent, "field 'imgContent'");
        target.imgContent = finder.castView(view, R.id.imgContent, "field 'imgContent'");
        view = finder.findRequiredView(source, R.id.llContentFile, "field 'llContentFile'");
        target.llContentFile = finder.castView(view, R.id.llContentFile, "field 'llContentFile'");
        view = finder.findRequiredView(source, R.id.imgContentFile, "field 'imgContentFile'");
        target.imgContentFile = finder.castView(view, R.id.imgContentFile, "field 'imgContentFile'");
        view = finder.findRequiredView(source, R.id.llResult, "field 'llResult'");
        target.llResult = finder.castView(view, R.id.llResult, "field 'llResult'");
        view = finder.findRequiredView(source, R.id.tvResult, "field 'tvResult'");
        target.tvResult = finder.castView(view, R.id.tvResult, "field 'tvResult'");
        view = finder.findRequiredView(source, R.id.llResultFile, "field 'llResultFile'");
        target.llResultFile = finder.castView(view, R.id.llResultFile, "field 'llResultFile'");
        view = finder.findRequiredView(source, R.id.llAttachFile, "field 'llAttachFile'");
        target.llAttachFile = finder.castView(view, R.id.llAttachFile, "field 'llAttachFile'");
        view = finder.findRequiredView(source, R.id.llAttachFileHeader, "field 'llAttachFileHeader'");
        target.llAttachFileHeader = finder.castView(view, R.id.llAttachFileHeader, "field 'llAttachFileHeader'");
        view = finder.findRequiredView(source, R.id.llAttachFileContent, "field 'llAttachFileContent'");
        target.llAttachFileContent = finder.castView(view, R.id.llAttachFileContent, "field 'llAttachFileContent'");
        view = finder.findRequiredView(source, R.id.llMarkFile, "field 'llMarkFile'");
        target.llMarkFile = finder.castView(view, R.id.llMarkFile, "field 'llMarkFile'");
        view = finder.findRequiredView(source, R.id.llMarkAttachFile, "field 'llMarkAttachFile'");
        target.llMarkAttachFile = finder.castView(view, R.id.llMarkAttachFile, "field 'llMarkAttachFile'");
        view = finder.findRequiredView(source, R.id.llMarkAttachFileHeader, "field 'llMarkAttachFileHeader'");
        target.llMarkAttachFileHeader =
                finder.castView(view, R.id.llMarkAttachFileHeader, "field 'llMarkAttachFileHeader'");
        view = finder.findRequiredView(source, R.id.llMarkAttachFileContent, "field 'llMarkAttachFileContent'");
        target.llMarkAttachFileContent =
                finder.castView(view, R.id.llMarkAttachFileContent, "field 'llMarkAttachFileContent'");
        view = finder.findRequiredView(source, R.id.tvScore, "field 'tvScore'");
        target.tvScore = finder.castView(view, R.id.tvScore, "field 'tvScore'");
    }

    /**
     * Every field that bind sets is nulled here, so the two lists must stay in step or a view
     * reference would outlive unbinding.
     */
    @Override
    public void unbind(T target) {
        target.tvNumber = null;
        target.llContent = null;
        target.imgContent = null;
        target.llContentFile = null;
        target.imgContentFile = null;
        target.llResult = null;
        target.tvResult = null;
        target.llResultFile = null;
        target.llAttachFile = null;
        target.llAttachFileHeader = null;
        target.llAttachFileContent = null;
        target.llMarkFile = null;
        target.llMarkAttachFile = null;
        target.llMarkAttachFileHeader = null;
        target.llMarkAttachFileContent = null;
        target.tvScore = null;
    }
}
