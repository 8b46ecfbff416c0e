/*
 * Connects AnswerCardView's @Bind fields and its @OnClick method to the views of an inflated
 * layout. bind() looks up each id in source through the Finder, casts the view to the field's type
 * and stores it on target. Views that can be clicked also get a listener that forwards to
 * target.onClick. unbind() clears the view fields again, so target no longer refers to the
 * layout's views.
 */
package com.telnenix.ggjz.widget.question;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.telnenix.ggjz.R;

/**
 * The type parameter lets subclasses of AnswerCardView use this binder for the fields they
 * inherit.
 */
public class AnswerCardView$$ViewBinder<T extends AnswerCardView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup; each assignment finishes before the next
        // lookup overwrites it.
        View view;
        // findRequiredView fails with an error that names the field or method when the id is
        // missing from the layout, so any layout used with AnswerCardView must contain every id
        // looked up here.
        view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
        // castView checks the view's type and reports the same description if it does not match
        // the field.
        target.tvNumber = finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
        view = finder.findRequiredView(source, R.id.llPen, "field 'llPen'");
        target.llPen = finder.castView(view, R.id.llPen, "field 'llPen'");
        view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
        target.llContent = finder.castView(view, R.id.llContent, "field 'llContent'");
        view = finder.findRequiredView(source, R.id.imgContent, "field 'imgContent' and method 'onClick'");
        target.imgContent = finder.castView(view, R.id.imgContent, "field 'imgContent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every click listener calls the same target.onClick, which branches on the view
                // id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.llChoice, "field 'llChoice'");
        target.llChoice = finder.castView(view, R.id.llChoice, "field 'llChoice'");
        // Each choice button from A to H gets its own listener instance, and all of them call the
        // same target method.
        view = finder.findRequiredView(source, R.id.tvA, "field 'tvA' and method 'onClick'");
        target.tvA = finder.castView(view, R.id.tvA, "field 'tvA'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvB, "field 'tvB' and method 'onClick'");
        target.tvB = finder.castView(view, R.id.tvB, "field 'tvB'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvC, "field 'tvC' and method 'onClick'");
        target.tvC = finder.castView(view, R.id.tvC, "field 'tvC'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvD, "field 'tvD' and method 'onClick'");
        target.tvD = finder.castView(view, R.id.tvD, "field 'tvD'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvE, "field 'tvE' and method 'onClick'");
        target.tvE = finder.castView(view, R.id.tvE, "field 'tvE'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvF, "field 'tvF' and method 'onClick'");
        target.tvF = finder.castView(view, R.id.tvF, "field 'tvF'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvG, "field 'tvG' and method 'onClick'");
        target.tvG = finder.castView(view, R.id.tvG, "field 'tvG'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvH, "field 'tvH' and method 'onClick'");
        target.tvH = finder.castView(view, R.id.tvH, "field 'tvH'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tvTrue and tvFalse share onClick with the choice buttons, and onClick tells them apart
        // by id.
        view = finder.findRequiredView(source, R.id.tvTrue, "field 'tvTrue' and method 'onClick'");
        target.tvTrue = finder.castView(view, R.id.tvTrue, "field 'tvTrue'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvFalse, "field 'tvFalse' and method 'onClick'");
        target.tvFalse = finder.castView(view, R.id.tvFalse, "field 'tvFalse'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.llEFGH, "field 'llEFGH'");
        target.llEFGH = finder.castView(view, R.id.llEFGH, "field 'llEFGH'");
        view = finder.findRequiredView(source, R.id.llTrueFalse, "field 'llTrueFalse'");
        target.llTrueFalse = finder.castView(view, R.id.llTrueFalse, "field 'llTrueFalse'");
        view = finder.findRequiredView(source, R.id.llUploadFile, "field 'llUploadFile'");
        target.llUploadFile = finder.castView(view, R.id.llUploadFile, "field 'llUploadFile'");
        // The content file link also goes through onClick, which opens the question's content
        // file.
        view = finder.findRequiredView(source, R.id.tvContentFile, "field 'tvContentFile' and method 'onClick'");
        target.tvContentFile = finder.castView(view, R.id.tvContentFile, "field 'tvContentFile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tvFullPen and tvLoadPen have no fields; only their clicks are connected, but they must
        // still be present in the layout or the lookup fails.
        view = finder.findRequiredView(source, R.id.tvFullPen, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvLoadPen, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }
    /**
     * Only the fields are cleared. The click listeners stay attached to the views, and tvFullPen
     * and tvLoadPen never had fields to clear.
     */
    @Override
    public void unbind(T target) {
        target.tvNumber = null;
        target.llPen = null;
        target.llContent = null;
        target.imgContent = null;
        target.llChoice = null;
        target.tvA = null;
        target.tvB = null;
        target.tvC = null;
        target.tvD = null;
        target.tvE = null;
        target.tvF = null;
        target.tvG = null;
        target.tvH = null;
        target.tvTrue = null;
        target.tvFalse = null;
        target.llEFGH = null;
        target.llTrueFalse = null;
        target.llUploadFile = null;
        target.tvContentFile = null;
    }
}
