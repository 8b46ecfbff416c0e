/*
 * Fills and clears the view fields of a GroupGridAdapter.ViewHolder for ButterKnife, which finds
 * this class by its name when the holder calls ButterKnife.bind. bind looks up each of the eight
 * ids in the inflated cell and casts it to the field's type, and unbind nulls the same fields.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class GroupGridAdapter$ViewHolder$$ViewBinder<T extends GroupGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, and castView fails the same way when the view has another type. A layout change that
    // drops or retypes a view therefore surfaces at bind time, not later as a null field.
    view = finder.findRequiredView(source, R.id.teacher, "field 'teacher'");
    target.teacher = finder.castView(view, R.id.teacher, "field 'teacher'");
    view = finder.findRequiredView(source, R.id.tvSubject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tvSubject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.groupName, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.groupName, "field 'groupName'");
    view = finder.findRequiredView(source, R.id.groupCode, "field 'groupCode'");
    target.groupCode = finder.castView(view, R.id.groupCode, "field 'groupCode'");
    view = finder.findRequiredView(source, R.id.tvVisiable, "field 'tvVisiable'");
    target.tvVisiable = finder.castView(view, R.id.tvVisiable, "field 'tvVisiable'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.imgChange, "field 'imgChange'");
    target.imgChange = finder.castView(view, R.id.imgChange, "field 'imgChange'");
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
  }

  @Override public void unbind(T target) {
    // Every field set in bind is cleared here, so a field added to one method must be added to the
    // other.
    target.teacher = null;
    target.tvSubject = null;
    target.groupName = null;
    target.groupCode = null;
    target.tvVisiable = null;
    target.delete = null;
    target.imgChange = null;
    target.head = null;
  }
}
