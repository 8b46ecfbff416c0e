/*
 * Connects the upload dialog's views to its fields and sends clicks on close, browse and submit to
 * the dialog's single onClick. bind finds each view by id in source, casts it into the matching
 * field of target, and gives the three clickable views a DebouncingOnClickListener. unbind clears
 * all five fields so the dialog stops holding its views.
 */
package com.telnenix.ggjz.ui.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class UploadFileDialog$$ViewBinder<T extends UploadFileDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted text names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    // The debouncing listener ignores a second click that arrives right after the first, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.browse, "field 'browse' and method 'onClick'");
    target.browse = finder.castView(view, R.id.browse, "field 'browse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tagFlow, "field 'tagFlow'");
    target.tagFlow = finder.castView(view, R.id.tagFlow, "field 'tagFlow'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here, and the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.close = null;
    target.browse = null;
    target.tagFlow = null;
    target.submit = null;
  }
}
