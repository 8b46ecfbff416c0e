/*
 * Binds ChoiceQuestionView's annotated fields to the views in its inflated layout and later clears
 * them. bind looks up each id as a required view and casts it to the field's type. A layout that
 * lacks any of the twenty ids, or holds a different view type under one, therefore fails at bind
 * time rather than later. unbind sets every bound field back to null.
 */
package com.telnenix.ggjz.widget.question;

import android.view.View;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class ChoiceQuestionView$$ViewBinder<T extends ChoiceQuestionView> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup passes a field description that appears in the failure message, which names the
     * id that is missing. The order of lookups matters only for which missing id is reported
     * first.
     */
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
        target.tvNumber = finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
        view = finder.findRequiredView(source, R.id.tvA, "field 'tvA'");
        target.tvA = finder.castView(view, R.id.tvA, "field 'tvA'");
        view = finder.findRequiredView(source, R.id.tvB, "field 'tvB'");
        target.tvB = finder.castView(view, R.id.tvB, "field 'tvB'");
        view = finder.findRequiredView(source, R.id.tvC, "field 'tvC'");
        target.tvC = finder.castView(view, R.id.tvC, "field 'tvC'");
        view = finder.findRequiredView(source, R.id.tvD, "field 'tvD'");
        target.tvD = finder.castView(view, R.id.tvD, "field 'tvD'");
        view = finder.findRequiredView(source, R.id.tvE, "field 'tvE'");
        target.tvE = finder.castView(view, R.id.tvE, "field 'tvE'");
        view = finder.findRequiredView(source, R.id.tvF, "field 'tvF'");
        target.tvF = finder.castView(view, R.id.tvF, "field 'tvF'");
        view = finder.findRequiredView(source, R.id.tvG, "field 'tvG'");
        target.tvG = finder.castView(view, R.id.tvG, "field 'tvG'");
        view = finder.findRequiredView(source, R.id.tvH, "field 'tvH'");
        target.tvH = finder.castView(view, R.id.tvH, "field 'tvH'");
        view = finder.findRequiredView(source, R.id.tvMsg, "field 'tvMsg'");
        target.tvMsg = finder.castView(view, R.id.tvMsg, "field 'tvMsg'");
        view = finder.findRequiredView(source, R.id.llFile, "field 'llFile'");
        target.llFile = finder.castView(view, R.id.llFile, "field 'llFile'");
        view = finder.findRequiredView(source, R.id.llAttachFile, "field 'llAttachFile'");
        target.llAttachFile = finder.castView(view, R.id.llAttachFile, "field 'llAttachFile'");
        view = finder.findRequiredView(source, R.id.btnBrowser, "field 'btnBrowser'");
        target.btnBrowser = finder.castView(view, R.id.btnBrowser, "field 'btnBrowser'");
        view = finder.findRequiredView(source, R.id.btnPicture, "field 'btnPicture'");
        target.btnPicture = finder.castView(view, R.id.btnPicture, "field 'btnPicture'");
        view = finder.findRequiredView(source, R.id.btnSpeak, "field 'btnSpeak'");
        target.btnSpeak = finder.castView(view, R.id.btnSpeak, "field 'btnSpeak'");
        view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
        target.llContent = finder.castView(view, R.id.llContent, "field 'llContent'");
        // The view under this id must be a SubsamplingScaleImageView, to match the field type the
        // cast produces.
        view = finder.findRequiredView(source, R.id.imgContent, "field 'imgContent'");
        target.imgContent = finder.castView(view, R.id.imgContent, "field 'imgContent'");
        view = finder.findRequiredView(source, R.id.penFrame, "field 'penFrame'");
        target.penFrame = finder.castView(view, R.id.penFrame, "field 'penFrame'");
        view = finder.findRequiredView(source, R.id.llContentFile, "field 'llContentFile'");
        target.llContentFile = finder.castView(view, R.id.llContentFile, "field 'llContentFile'");
        view = finder.findRequiredView(source, R.id.imgContentFile, "field 'imgContentFile'");
        target.imgContentFile = finder.castView(view, R.id.imgContentFile, "field 'imgContentFile'");
    }

    /**
     * Clears exactly the fields set in bind, so the widget stops holding references to its views.
     * A new bound field needs a matching line both here and in bind.
     */
    @Override
    public void unbind(T target) {
        target.tvNumber = null;
        target.tvA = null;
        target.tvB = null;
        target.tvC = null;
        target.tvD = null;
        target.tvE = null;
        target.tvF = null;
        target.tvG = null;
        target.tvH = null;
        target.tvMsg = null;
        target.llFile = null;
        target.llAttachFile = null;
        target.btnBrowser = null;
        target.btnPicture = null;
        target.btnSpeak = null;
        target.llContent = null;
        target.imgContent = null;
        target.penFrame = null;
        target.llContentFile = null;
        target.imgContentFile = null;
    }
}
