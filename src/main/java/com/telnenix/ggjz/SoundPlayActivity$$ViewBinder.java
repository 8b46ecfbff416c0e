/*
 * Connects SoundPlayActivity's name label, play/pause image and seek bar to the activity's fields.
 * The image also gets a debouncing click listener that forwards to the activity's onClick.
 * unbind() nulls all three fields.
 */
package com.telnenix.ggjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SoundPlayActivity$$ViewBinder<T extends SoundPlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    // One view serves as both a bound field and a click target. The description names both, so a
    // missing id reports both uses.
    view = finder.findRequiredView(source, R.id.imgStatus, "field 'imgStatus' and method 'onClick'");
    target.imgStatus = finder.castView(view, R.id.imgStatus, "field 'imgStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.imgStatus = null;
    target.seekBar = null;
  }
}
