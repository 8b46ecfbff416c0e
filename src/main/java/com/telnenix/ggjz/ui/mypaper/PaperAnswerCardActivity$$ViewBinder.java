/*
 * Binds the four views to the activity's fields when ButterKnife binds the activity, and sends
 * clicks on both buttons to its single onClick method. unbind clears the same fields.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.barteksc.pdfviewer.PDFView;
import com.telnenix.ggjz.R;

public class PaperAnswerCardActivity$$ViewBinder<T extends com.telnenix.ggjz.ui.mypaper.PaperAnswerCardActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when an id is missing from the layout, with the given field name
        // in the message.
        view = finder.<LinearLayout>findRequiredView(source, R.id.question, "field 'question'");
        target.question = finder.castView(view, R.id.question, "field 'question'");
        view = finder.<Button>findRequiredView(source, R.id.btnFinish, "field 'btnFinish' and method 'onClick'");
        target.btnFinish = finder.castView(view, R.id.btnFinish, "field 'btnFinish'");
        // DebouncingOnClickListener drops clicks that arrive right after another, so one rapid
        // double tap does not post twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.<Button>findRequiredView(source, R.id.btnShowPaper, "field 'btnShowPaper' and method 'onClick'");
        target.btnShowPaper = finder.castView(view, R.id.btnShowPaper, "field 'btnShowPaper'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.<PDFView>findRequiredView(source, R.id.pdfview, "field 'pdfview'");
        target.pdfview = finder.castView(view, R.id.pdfview, "field 'pdfview'");
    }

    @Override public void unbind(T target) {
        // Nulls every bound field so the activity keeps no view references after unbinding.
        target.question = null;
        target.btnFinish = null;
        target.btnShowPaper = null;
        target.pdfview = null;
    }
}
