/*
 * Fills the four view fields of FileListAdapter.ViewHolder from an inflated file row. Each id is
 * looked up with findRequiredView, which reports the named field if the layout lacks the view, and
 * cast to the declared ImageView or TextView. unbind sets the same four fields back to null. These
 * ids and types must match the @Bind annotations on ViewHolder.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class FileListAdapter$ViewHolder$$ViewBinder<T extends FileListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fileIcon, "field 'fileIcon'");
    target.fileIcon = finder.castView(view, R.id.fileIcon, "field 'fileIcon'");
    view = finder.findRequiredView(source, R.id.fileName, "field 'fileName'");
    target.fileName = finder.castView(view, R.id.fileName, "field 'fileName'");
    view = finder.findRequiredView(source, R.id.fileDesc, "field 'fileDesc'");
    target.fileDesc = finder.castView(view, R.id.fileDesc, "field 'fileDesc'");
    view = finder.findRequiredView(source, R.id.isSelected, "field 'isSelected'");
    target.isSelected = finder.castView(view, R.id.isSelected, "field 'isSelected'");
  }

  @Override public void unbind(T target) {
    target.fileIcon = null;
    target.fileName = null;
    target.fileDesc = null;
    target.isSelected = null;
  }
}
