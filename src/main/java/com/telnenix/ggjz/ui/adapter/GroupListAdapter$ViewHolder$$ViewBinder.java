/*
 * Fills and clears the nine view fields of a GroupListAdapter.ViewHolder for ButterKnife, which
 * finds this class by its name when the holder calls ButterKnife.bind. bind runs once per inflated
 * row, looking up each id and casting it to the field's type. unbind reverses it by nulling every
 * field.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class GroupListAdapter$ViewHolder$$ViewBinder<T extends GroupListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first requires the view, failing with the quoted field description if the row
    // layout lacks the id. It then casts the view, failing the same way if it has another type;
    // for example, btnJoin must be a Button.
    view = finder.findRequiredView(source, R.id.tvGroupName, "field 'tvGroupName'");
    target.tvGroupName = finder.castView(view, R.id.tvGroupName, "field 'tvGroupName'");
    view = finder.findRequiredView(source, R.id.tvSubject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tvSubject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.tvGrade, "field 'tvGrade'");
    target.tvGrade = finder.castView(view, R.id.tvGrade, "field 'tvGrade'");
    view = finder.findRequiredView(source, R.id.tvGroupCode, "field 'tvGroupCode'");
    target.tvGroupCode = finder.castView(view, R.id.tvGroupCode, "field 'tvGroupCode'");
    view = finder.findRequiredView(source, R.id.tvStaus, "field 'tvStaus'");
    target.tvStaus = finder.castView(view, R.id.tvStaus, "field 'tvStaus'");
    view = finder.findRequiredView(source, R.id.tvTeacherName, "field 'tvTeacherName'");
    target.tvTeacherName = finder.castView(view, R.id.tvTeacherName, "field 'tvTeacherName'");
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.btnJoin, "field 'btnJoin'");
    target.btnJoin = finder.castView(view, R.id.btnJoin, "field 'btnJoin'");
    view = finder.findRequiredView(source, R.id.btnTask, "field 'btnTask'");
    target.btnTask = finder.castView(view, R.id.btnTask, "field 'btnTask'");
  }

  @Override public void unbind(T target) {
    // Every field bound above is cleared here, so a field added to one method must be added to the
    // other; the holder then no longer refers to the row's views.
    target.tvGroupName = null;
    target.tvSubject = null;
    target.tvGrade = null;
    target.tvGroupCode = null;
    target.tvStaus = null;
    target.tvTeacherName = null;
    target.cover = null;
    target.btnJoin = null;
    target.btnTask = null;
  }
}
