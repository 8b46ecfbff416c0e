/*
 * Connects ItemDetaileActivity's view fields to the views in its layout and sends their clicks to
 * the activity's single onClick method. bind looks up each id in the given source, fails when a
 * required view is missing, casts it to the field's type and assigns it. For clickable ids it also
 * installs a debouncing listener that passes the tapped view to onClick, where the view id selects
 * the action. unbind clears every field again, so after it runs the activity must not touch those
 * views.
 */
package com.telnenix.ggjz.ui.mysocre;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.barteksc.pdfviewer.PDFView;
import com.telnenix.ggjz.R;

// Generated code from Butter Knife. Do not modify!
public class ItemDetaileActivity$$ViewBinder<T extends ItemDetaileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local variable is reused for every lookup, and each listener is attached to the view just
   * found, so the lookup, the cast and the listener for an id must stay together in that order.
   * The quoted descriptions are used only in the error raised when a view is missing or has the
   * wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemInfo, "field 'intmInfo'");
    target.intmInfo = finder.castView(view, R.id.itemInfo, "field 'intmInfo'");
    view = finder.findRequiredView(source, R.id.tvScore, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tvScore, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.textMy, "field 'textMy'");
    target.textMy = finder.castView(view, R.id.textMy, "field 'textMy'");
    // Clickable views get a DebouncingOnClickListener, which ignores further clicks on any
    // debounced view until the main thread re-enables them after the current click.
    view = finder.findRequiredView(source, R.id.tvMyFile, "field 'tvMyFile' and method 'onClick'");
    target.tvMyFile = finder.castView(view, R.id.tvMyFile, "field 'tvMyFile'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // p0 is the tapped view itself; onClick switches on its id to pick the file, navigation
          // or paper action.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvMyFile2, "field 'tvMyFile2' and method 'onClick'");
    target.tvMyFile2 = finder.castView(view, R.id.tvMyFile2, "field 'tvMyFile2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvMyFile3, "field 'tvMyFile3' and method 'onClick'");
    target.tvMyFile3 = finder.castView(view, R.id.tvMyFile3, "field 'tvMyFile3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvMyFile4, "field 'tvMyFile4' and method 'onClick'");
    target.tvMyFile4 = finder.castView(view, R.id.tvMyFile4, "field 'tvMyFile4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvMyFile5, "field 'tvMyFile5' and method 'onClick'");
    target.tvMyFile5 = finder.castView(view, R.id.tvMyFile5, "field 'tvMyFile5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The answer text views only display content, so no listener is installed for them.
    view = finder.findRequiredView(source, R.id.textRight, "field 'textRight'");
    target.textRight = finder.castView(view, R.id.textRight, "field 'textRight'");
    view = finder.findRequiredView(source, R.id.tvRightFile, "field 'tvRightFile' and method 'onClick'");
    target.tvRightFile = finder.castView(view, R.id.tvRightFile, "field 'tvRightFile'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // No listener is set here; setData attaches one at runtime when the right-answer file is an
    // image.
    view = finder.findRequiredView(source, R.id.imgRightFile, "field 'imgRightFile'");
    target.imgRightFile = finder.castView(view, R.id.imgRightFile, "field 'imgRightFile'");
    view = finder.findRequiredView(source, R.id.tvMark, "field 'tvMark'");
    target.tvMark = finder.castView(view, R.id.tvMark, "field 'tvMark'");
    view = finder.findRequiredView(source, R.id.tvMarkFile, "field 'tvMarkFile' and method 'onClick'");
    target.tvMarkFile = finder.castView(view, R.id.tvMarkFile, "field 'tvMarkFile'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvMarkFile2, "field 'tvMarkFile2' and method 'onClick'");
    target.tvMarkFile2 = finder.castView(view, R.id.tvMarkFile2, "field 'tvMarkFile2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvMarkFile3, "field 'tvMarkFile3' and method 'onClick'");
    target.tvMarkFile3 = finder.castView(view, R.id.tvMarkFile3, "field 'tvMarkFile3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvMarkFile4, "field 'tvMarkFile4' and method 'onClick'");
    target.tvMarkFile4 = finder.castView(view, R.id.tvMarkFile4, "field 'tvMarkFile4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvMarkFile5, "field 'tvMarkFile5' and method 'onClick'");
    target.tvMarkFile5 = finder.castView(view, R.id.tvMarkFile5, "field 'tvMarkFile5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Previous and next question buttons both go to onClick, which reloads the screen with
    // neighbour ids.
    view = finder.findRequiredView(source, R.id.btnP, "field 'btnP' and method 'onClick'");
    target.btnP = finder.castView(view, R.id.btnP, "field 'btnP'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnN, "field 'btnN' and method 'onClick'");
    target.btnN = finder.castView(view, R.id.btnN, "field 'btnN'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The content image gets its tap listener from setData, not here.
    view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.llContent, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.imgContent, "field 'imgContent'");
    target.imgContent = finder.castView(view, R.id.imgContent, "field 'imgContent'");
    // The whole attachment row is the click target, so a tap on its image or label reaches onClick
    // through this container.
    view = finder.findRequiredView(source, R.id.llContentFile, "field 'llContentFile' and method 'onClick'");
    target.llContentFile = finder.castView(view, R.id.llContentFile, "field 'llContentFile'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgContentFile, "field 'imgContentFile'");
    target.imgContentFile = finder.castView(view, R.id.imgContentFile, "field 'imgContentFile'");
    view = finder.findRequiredView(source, R.id.tvContentFile, "field 'tvContentFile'");
    target.tvContentFile = finder.castView(view, R.id.tvContentFile, "field 'tvContentFile'");
    view = finder.findRequiredView(source, R.id.llMark, "field 'llMark'");
    target.llMark = finder.castView(view, R.id.llMark, "field 'llMark'");
    // The paper toggle button is also routed to onClick, which shows or hides the embedded PDF
    // viewer.
    view = finder.findRequiredView(source, R.id.btnShowPaper, "field 'btnShowPaper' and method 'onClick'");
    target.btnShowPaper = finder.castView(view, R.id.btnShowPaper, "field 'btnShowPaper'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The PDF viewer is bound only as a field; the activity drives it directly.
    view = finder.findRequiredView(source, R.id.pdfview, "field 'pdfview'");
    target.pdfview = finder.castView(view, R.id.pdfview, "field 'pdfview'");
    // The related-questions button goes to onClick, which opens the question list only when a
    // detail has been loaded.
    view = finder.findRequiredView(source, R.id.btnRelative, "field 'btnRelative' and method 'onClick'");
    target.btnRelative = finder.castView(view, R.id.btnRelative, "field 'btnRelative'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.intmInfo = null;
    target.tvScore = null;
    target.textMy = null;
    target.tvMyFile = null;
    target.tvMyFile2 = null;
    target.tvMyFile3 = null;
    target.tvMyFile4 = null;
    target.tvMyFile5 = null;
    target.textRight = null;
    target.tvRightFile = null;
    target.imgRightFile = null;
    target.tvMark = null;
    target.tvMarkFile = null;
    target.tvMarkFile2 = null;
    target.tvMarkFile3 = null;
    target.tvMarkFile4 = null;
    target.tvMarkFile5 = null;
    target.btnP = null;
    target.btnN = null;
    target.llContent = null;
    target.imgContent = null;
    target.llContentFile = null;
    target.imgContentFile = null;
    target.tvContentFile = null;
    target.llMark = null;
    target.btnShowPaper = null;
    target.pdfview = null;
    target.btnRelative = null;
  }
}
