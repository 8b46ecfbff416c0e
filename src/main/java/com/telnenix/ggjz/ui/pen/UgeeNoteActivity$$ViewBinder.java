/*
 * Connects UgeeNoteActivity's layout to its fields and click handler. bind looks up each view by
 * id in source, stores it in the matching field and, for clickable ids, attaches a
 * DebouncingOnClickListener that forwards the tap to target.onClick, so every button lands in that
 * one switch. Some ids get only a field, some only a listener. unbind nulls the same fields after
 * the screen is torn down.
 */
package com.telnenix.ggjz.ui.pen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;

public class UgeeNoteActivity$$ViewBinder<T extends UgeeNoteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder resolves ids against source, the activity or view being bound. findRequiredView throws
   * with the given description when an id is missing from the layout, so every id listed here must
   * exist in activity_ugeenote, including ids that only get a listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the field's declared type and throws with the same
    // description if the layout holds a different widget type under that id.
    view = finder.findRequiredView(source, R.id.lineWindow, "field 'lineWindow'");
    target.lineWindow = finder.castView(view, R.id.lineWindow, "field 'lineWindow'");
    view = finder.findRequiredView(source, R.id.lcqDesignView, "field 'mPenCanvasView'");
    target.mPenCanvasView = finder.castView(view, R.id.lcqDesignView, "field 'mPenCanvasView'");
    // Views that are both fields and buttons are stored first and then get their listener, so the
    // fields are set before any click can reach onClick.
    view = finder.findRequiredView(source, R.id.imgPen, "field 'imgPen' and method 'onClick'");
    target.imgPen = finder.castView(view, R.id.imgPen, "field 'imgPen'");
    // The debouncing listener suppresses a rapid second click, so one tap cannot, for example,
    // start and immediately end a recording through recordBut's tag toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgRubber, "field 'imgRubber' and method 'onClick'");
    target.imgRubber = finder.castView(view, R.id.imgRubber, "field 'imgRubber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgPenWeight, "field 'imgPenWeight' and method 'onClick'");
    target.imgPenWeight = finder.castView(view, R.id.imgPenWeight, "field 'imgPenWeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Popup panels are only stored, never clicked; onClick toggles their visibility.
    view = finder.findRequiredView(source, R.id.llPenWeight, "field 'llPenWeight'");
    target.llPenWeight = finder.castView(view, R.id.llPenWeight, "field 'llPenWeight'");
    view = finder.findRequiredView(source, R.id.imgPenColor, "field 'imgPenColor' and method 'onClick'");
    target.imgPenColor = finder.castView(view, R.id.imgPenColor, "field 'imgPenColor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llPenColor, "field 'llPenColor'");
    target.llPenColor = finder.castView(view, R.id.llPenColor, "field 'llPenColor'");
    view = finder.findRequiredView(source, R.id.photoMore, "field 'photoMore'");
    target.photoMore = finder.castView(view, R.id.photoMore, "field 'photoMore'");
    view = finder.findRequiredView(source, R.id.penStatusImg, "field 'penStatusImg' and method 'onClick'");
    target.penStatusImg = finder.castView(view, R.id.penStatusImg, "field 'penStatusImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnShowPaper and the question, insert, answer and mark buttons are bound whether or not
    // initView later hides them, so the lookup must always succeed.
    view = finder.findRequiredView(source, R.id.btnShowPaper, "field 'btnShowPaper' and method 'onClick'");
    target.btnShowPaper = finder.castView(view, R.id.btnShowPaper, "field 'btnShowPaper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnQuestionPic, "field 'btnQuestionPic' and method 'onClick'");
    target.btnQuestionPic = finder.castView(view, R.id.btnQuestionPic, "field 'btnQuestionPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnQuestionContentPic, "field 'btnQuestionContentPic' and method 'onClick'");
    target.btnQuestionContentPic = finder.castView(view, R.id.btnQuestionContentPic, "field 'btnQuestionContentPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnInsertPic, "field 'btnInsertPic' and method 'onClick'");
    target.btnInsertPic = finder.castView(view, R.id.btnInsertPic, "field 'btnInsertPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnAnswer, "field 'btnAnswer' and method 'onClick'");
    target.btnAnswer = finder.castView(view, R.id.btnAnswer, "field 'btnAnswer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnMark, "field 'btnMark' and method 'onClick'");
    target.btnMark = finder.castView(view, R.id.btnMark, "field 'btnMark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The PDF view, timer label and eraser controls are stored without listeners; the seek bar's
    // listener is set in initView instead.
    view = finder.findRequiredView(source, R.id.pdfview, "field 'pdfview'");
    target.pdfview = finder.castView(view, R.id.pdfview, "field 'pdfview'");
    view = finder.findRequiredView(source, R.id.recordtime, "field 'recordtime'");
    target.recordtime = finder.castView(view, R.id.recordtime, "field 'recordtime'");
    // recordBut and pauseBut are both stored and clickable, because onClick reads and writes their
    // tags to track recording and pause state.
    view = finder.findRequiredView(source, R.id.recordBut, "field 'recordBut' and method 'onClick'");
    target.recordBut = finder.castView(view, R.id.recordBut, "field 'recordBut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pauseBut, "field 'pauseBut' and method 'onClick'");
    target.pauseBut = finder.castView(view, R.id.pauseBut, "field 'pauseBut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llPenRubber, "field 'llPenRubber'");
    target.llPenRubber = finder.castView(view, R.id.llPenRubber, "field 'llPenRubber'");
    view = finder.findRequiredView(source, R.id.rubberSize, "field 'rubberSize'");
    target.rubberSize = finder.castView(view, R.id.rubberSize, "field 'rubberSize'");
    view = finder.findRequiredView(source, R.id.rubberSeekBar, "field 'rubberSeekBar'");
    target.rubberSeekBar = finder.castView(view, R.id.rubberSeekBar, "field 'rubberSeekBar'");
    // These ids get only a listener and no field, because onClick needs nothing from them but
    // their id.
    view = finder.findRequiredView(source, R.id.imgClean, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgPhoto, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.saveB, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.backB, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The weight and colour ids are click-only as well; onClick uses the tapped id as the key into
    // penWeightMap or penColorMap.
    view = finder.findRequiredView(source, R.id.imgPenWeight0, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgPenWeight1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgPenWeight2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgPenWeight3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgPenColorBlack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgPenColorRed, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgPenColorYellow, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgPenColorBlue, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgPenColorGreen, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the stored fields. Listeners set in bind stay attached to their views, and a click
   * handled afterwards would see null fields.
   */
  @Override public void unbind(T target) {
    target.lineWindow = null;
    target.mPenCanvasView = null;
    target.imgPen = null;
    target.imgRubber = null;
    target.imgPenWeight = null;
    target.llPenWeight = null;
    target.imgPenColor = null;
    target.llPenColor = null;
    target.photoMore = null;
    target.penStatusImg = null;
    target.btnShowPaper = null;
    target.btnQuestionPic = null;
    target.btnQuestionContentPic = null;
    target.btnInsertPic = null;
    target.btnAnswer = null;
    target.btnMark = null;
    target.pdfview = null;
    target.recordtime = null;
    target.recordBut = null;
    target.pauseBut = null;
    target.llPenRubber = null;
    target.rubberSize = null;
    target.rubberSeekBar = null;
  }
}
