/*
 * Wires PaperNoticeActivity to its layout for ButterKnife. bind looks up each view by id, casts it
 * into the matching field, and attaches a debouncing click listener that forwards to onClick for
 * the eight clickable ids. closePenArea and fullPenArea get only a listener and no field. unbind
 * sets the fields back to null. Every lookup is required, so the layout must contain all these ids
 * or binding fails.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.barteksc.pdfviewer.PDFView;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.widget.LockableScrollView;

/**
 * Its type parameter lets the same binder serve PaperNoticeActivity and its subclasses.
 */
public class PaperNoticeActivity$$ViewBinder<T extends PaperNoticeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.question, "field 'question'");
        target.question = finder.castView(view, R.id.question, "field 'question'");
        view = finder.findRequiredView(source, R.id.btnPre, "field 'btnPre' and method 'onClick'");
        target.btnPre = finder.castView(view, R.id.btnPre, "field 'btnPre'");
        // DebouncingOnClickListener ignores further clicks that arrive right after one it has just
        // handled, so a quick double tap does not, for example, save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onClick'");
        target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The spinner gets no click listener here. Its selection listener is set in initListener.
        view = finder.findRequiredView(source, R.id.spinnerCurrent, "field 'spinnerCurrent'");
        target.spinnerCurrent = finder.castView(view, R.id.spinnerCurrent, "field 'spinnerCurrent'");
        view = finder.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onClick'");
        target.btnSave = finder.castView(view, R.id.btnSave, "field 'btnSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btnFinish, "field 'btnFinish' and method 'onClick'");
        target.btnFinish = finder.castView(view, R.id.btnFinish, "field 'btnFinish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btnShowPaper, "field 'btnShowPaper' and method 'onClick'");
        target.btnShowPaper = finder.castView(view, R.id.btnShowPaper, "field 'btnShowPaper'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.pdfview, "field 'pdfview'");
        target.pdfview = finder.castView(view, R.id.pdfview, "field 'pdfview'");
        view = finder.findRequiredView(source, R.id.rcChat_popup, "field 'rcChat_popup'");
        target.rcChat_popup = finder.castView(view, R.id.rcChat_popup, "field 'rcChat_popup'");
        view = finder.findRequiredView(source, R.id.volume, "field 'volume'");
        target.volume = finder.castView(view, R.id.volume, "field 'volume'");
        view = finder.findRequiredView(source, R.id.lockScroll, "field 'lockScroll'");
        target.lockScroll = finder.castView(view, R.id.lockScroll, "field 'lockScroll'");
        view = finder.findRequiredView(source, R.id.root, "field 'mViewGroup'");
        target.mViewGroup = finder.castView(view, R.id.root, "field 'mViewGroup'");
        view = finder.findRequiredView(source, R.id.llAll, "field 'llAll'");
        target.llAll = finder.castView(view, R.id.llAll, "field 'llAll'");
        view = finder.findRequiredView(source, R.id.llPenArea, "field 'llPenArea'");
        target.llPenArea = finder.castView(view, R.id.llPenArea, "field 'llPenArea'");
        view = finder.findRequiredView(source, R.id.showPenArea, "field 'showPenArea' and method 'onClick'");
        target.showPenArea = finder.castView(view, R.id.showPenArea, "field 'showPenArea'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.containerPen, "field 'containerPen'");
        target.containerPen = finder.castView(view, R.id.containerPen, "field 'containerPen'");
        // Listener only: the activity keeps no field for this view, and onClick tells it apart by
        // id.
        view = finder.findRequiredView(source, R.id.closePenArea, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Opens the full-screen pen activity through onClick. Like closePenArea, it has no field.
        view = finder.findRequiredView(source, R.id.fullPenArea, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.question = null;
        target.btnPre = null;
        target.btnNext = null;
        target.spinnerCurrent = null;
        target.btnSave = null;
        target.btnFinish = null;
        target.btnShowPaper = null;
        target.pdfview = null;
        target.rcChat_popup = null;
        target.volume = null;
        target.lockScroll = null;
        target.mViewGroup = null;
        target.llAll = null;
        target.llPenArea = null;
        target.showPenArea = null;
        target.containerPen = null;
    }
}
