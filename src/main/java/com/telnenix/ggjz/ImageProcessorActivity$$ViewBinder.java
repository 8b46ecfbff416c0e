/*
 * Connects ImageProcessorActivity's annotated fields to views in the inflated layout and sends
 * clicks on its three option tiles to the activity. bind looks up each view in source through the
 * finder, casts it to the field's type and stores it on target. The three RelativeLayout tiles
 * also get a debouncing listener that forwards to target.onClick(View), where one method tells the
 * tiles apart by id. unbind clears the same seven fields, so the activity must not use them after
 * that.
 */
package com.telnenix.ggjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ImageProcessorActivity$$ViewBinder<T extends ImageProcessorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description text when the id is absent, so a layout missing
    // any of these ids breaks binding rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.imgContent, "field 'imgContent'");
    target.imgContent = finder.castView(view, R.id.imgContent, "field 'imgContent'");
    view = finder.findRequiredView(source, R.id.imgOrigin, "field 'imgOrigin'");
    target.imgOrigin = finder.castView(view, R.id.imgOrigin, "field 'imgOrigin'");
    view = finder.findRequiredView(source, R.id.imgSharpenAndIncreaseBrightness, "field 'imgSharpenAndIncreaseBrightness'");
    target.imgSharpenAndIncreaseBrightness = finder.castView(view, R.id.imgSharpenAndIncreaseBrightness, "field 'imgSharpenAndIncreaseBrightness'");
    view = finder.findRequiredView(source, R.id.imgIncreaseBrightness, "field 'imgIncreaseBrightness'");
    target.imgIncreaseBrightness = finder.castView(view, R.id.imgIncreaseBrightness, "field 'imgIncreaseBrightness'");
    view = finder.findRequiredView(source, R.id.rlOrigin, "field 'rlOrigin' and method 'onClick'");
    target.rlOrigin = finder.castView(view, R.id.rlOrigin, "field 'rlOrigin'");
    // The listener goes on the found view itself, and DebouncingOnClickListener swallows repeat
    // clicks that arrive in quick succession before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlSharpenAndIncreaseBrightness, "field 'rlSharpenAndIncreaseBrightness' and method 'onClick'");
    target.rlSharpenAndIncreaseBrightness = finder.castView(view, R.id.rlSharpenAndIncreaseBrightness, "field 'rlSharpenAndIncreaseBrightness'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlIncreaseBrightness, "field 'rlIncreaseBrightness' and method 'onClick'");
    target.rlIncreaseBrightness = finder.castView(view, R.id.rlIncreaseBrightness, "field 'rlIncreaseBrightness'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.imgContent = null;
    target.imgOrigin = null;
    target.imgSharpenAndIncreaseBrightness = null;
    target.imgIncreaseBrightness = null;
    target.rlOrigin = null;
    target.rlSharpenAndIncreaseBrightness = null;
    target.rlIncreaseBrightness = null;
  }
}
