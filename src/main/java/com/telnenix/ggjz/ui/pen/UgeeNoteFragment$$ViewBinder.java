/*
 * Connects UgeeNoteFragment's annotated fields and its click handler to the inflated layout. bind
 * looks up each required view by id and casts it into the matching field. For every id listed in
 * @OnClick, it also attaches a listener that forwards to target.onClick, which then tells the
 * buttons apart by id. unbind only nulls the fields, so the fragment holds no view references
 * afterwards; the listeners stay on the views. ButterKnife.bind(this, root) in onCreateView runs
 * this, so every id here must exist in fragment_ugeenote.
 */
package com.telnenix.ggjz.ui.pen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;

/**
 * T is bounded by UgeeNoteFragment so that the fragment's package-private fields and onClick can
 * be reached directly from this class. Those members therefore cannot be made private.
 */
public class UgeeNoteFragment$$ViewBinder<T extends UgeeNoteFragment> implements ButterKnife.ViewBinder<T> {


    /**
     * source is the root View given to ButterKnife.bind, and finder resolves ids against it.
     * findRequiredView fails with the quoted description if an id is absent, and castView fails if
     * the view is not of the field's type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Views used only for layout or drawing, such as lineWindow and the canvas, get a field
        // but no listener.
        view = finder.findRequiredView(source, R.id.lineWindow, "field 'lineWindow'");
        target.lineWindow = finder.castView(view, R.id.lineWindow, "field 'lineWindow'");
        view = finder.findRequiredView(source, R.id.lcqDesignView, "field 'mPenCanvasView'");
        target.mPenCanvasView = finder.castView(view, R.id.lcqDesignView, "field 'mPenCanvasView'");
        // A view that is both a field and clickable is looked up once. The field is assigned
        // first, then the same view gets a listener, and the description names both uses so a
        // missing id reports each of them.
        view = finder.findRequiredView(source, R.id.imgPen, "field 'imgPen' and method 'onClick'");
        target.imgPen = finder.castView(view, R.id.imgPen, "field 'imgPen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.imgRubber, "field 'imgRubber' and method 'onClick'");
        target.imgRubber = finder.castView(view, R.id.imgRubber, "field 'imgRubber'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.imgPenWeight, "field 'imgPenWeight' and method 'onClick'");
        target.imgPenWeight = finder.castView(view, R.id.imgPenWeight, "field 'imgPenWeight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The popup containers get fields only; their visibility is driven from onClick and
        // setRubberModel.
        view = finder.findRequiredView(source, R.id.llPenWeight, "field 'llPenWeight'");
        target.llPenWeight = finder.castView(view, R.id.llPenWeight, "field 'llPenWeight'");
        view = finder.findRequiredView(source, R.id.imgPenColor, "field 'imgPenColor' and method 'onClick'");
        target.imgPenColor = finder.castView(view, R.id.imgPenColor, "field 'imgPenColor'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.llPenColor, "field 'llPenColor'");
        target.llPenColor = finder.castView(view, R.id.llPenColor, "field 'llPenColor'");
        view = finder.findRequiredView(source, R.id.llPenRubber, "field 'llPenRubber'");
        target.llPenRubber = finder.castView(view, R.id.llPenRubber, "field 'llPenRubber'");
        view = finder.findRequiredView(source, R.id.rubberSize, "field 'rubberSize'");
        target.rubberSize = finder.castView(view, R.id.rubberSize, "field 'rubberSize'");
        // rubberSeekBar is only bound here. Its change listener, the fragment itself, is set in
        // initUI.
        view = finder.findRequiredView(source, R.id.rubberSeekBar, "field 'rubberSeekBar'");
        target.rubberSeekBar = finder.castView(view, R.id.rubberSeekBar, "field 'rubberSeekBar'");
        view = finder.findRequiredView(source, R.id.photoMore, "field 'photoMore'");
        target.photoMore = finder.castView(view, R.id.photoMore, "field 'photoMore'");
        view = finder.findRequiredView(source, R.id.penStatusImg, "field 'penStatusImg' and method 'onClick'");
        target.penStatusImg = finder.castView(view, R.id.penStatusImg, "field 'penStatusImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btnFix, "field 'btnFix' and method 'onClick'");
        target.btnFix = finder.castView(view, R.id.btnFix, "field 'btnFix'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The insert buttons get both a field and a listener: the field lets the set...Status
        // methods show or hide them, and the listener routes the tap to onClick.
        view = finder.findRequiredView(source, R.id.btnInsertPic, "field 'btnInsertPic' and method 'onClick'");
        target.btnInsertPic = finder.castView(view, R.id.btnInsertPic, "field 'btnInsertPic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btnInsertQuestionPic, "field 'btnInsertQuestionPic' and method 'onClick'");
        target.btnInsertQuestionPic = finder.castView(view, R.id.btnInsertQuestionPic, "field 'btnInsertQuestionPic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btnQuestionContentPic, "field 'btnQuestionContentPic' and method 'onClick'");
        target.btnQuestionContentPic = finder.castView(view, R.id.btnQuestionContentPic, "field 'btnQuestionContentPic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btnAnswer, "field 'btnAnswer' and method 'onClick'");
        target.btnAnswer = finder.castView(view, R.id.btnAnswer, "field 'btnAnswer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btnMark, "field 'btnMark' and method 'onClick'");
        target.btnMark = finder.castView(view, R.id.btnMark, "field 'btnMark'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Ids with a click handler but no field (clean, photo, save, back and all width and colour
        // swatches) are looked up only to attach the listener, and the view reference is then
        // discarded.
        view = finder.findRequiredView(source, R.id.imgClean, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.imgPhoto, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.saveB, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.backB, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The four width swatches all reach the same onClick case. It tells them apart through
        // penWeightMap, so each id here needs an entry there.
        view = finder.findRequiredView(source, R.id.imgPenWeight0, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.imgPenWeight1, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.imgPenWeight2, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.imgPenWeight3, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The colour swatches work the same way through penColorMap and penColorImgMap.
        view = finder.findRequiredView(source, R.id.imgPenColorBlack, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.imgPenColorRed, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.imgPenColorYellow, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.imgPenColorBlue, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.imgPenColorGreen, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears exactly the fields assigned in bind; a field added to bind must also be cleared here,
     * or the fragment keeps holding that view. Listeners are not removed, and the views without
     * fields need no clearing.
     */
    @Override
    public void unbind(T target) {
        target.lineWindow = null;
        target.mPenCanvasView = null;
        target.imgPen = null;
        target.imgRubber = null;
        target.imgPenWeight = null;
        target.llPenWeight = null;
        target.imgPenColor = null;
        target.llPenColor = null;
        target.llPenRubber = null;
        target.rubberSize = null;
        target.rubberSeekBar = null;
        target.photoMore = null;
        target.penStatusImg = null;
        target.btnFix = null;
        target.btnInsertPic = null;
        target.btnInsertQuestionPic = null;
        target.btnQuestionContentPic = null;
        target.btnAnswer = null;
        target.btnMark = null;
    }
}
