/*
 * Fills the three view fields of a subject grid ViewHolder from a view tree and clears them again.
 * bind finds each id with findRequiredView, which fails when the id is missing from the layout,
 * then casts the view to the field's type. unbind sets the fields to null so the holder stops
 * holding on to the views.
 */
package com.telnenix.ggjz.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.ggjz.R;

public class SubjectGridAdapter$ViewHolder$$ViewBinder<T extends SubjectGridAdapter.ViewHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tvSubject, "field 'tvSubject'");
		target.tvSubject = finder.castView(view, R.id.tvSubject, "field 'tvSubject'");
		view = finder.findRequiredView(source, R.id.imgSubject, "field 'imgSubject'");
		target.imgSubject = finder.castView(view, R.id.imgSubject, "field 'imgSubject'");
		view = finder.findRequiredView(source, R.id.tvFlag, "field 'tvFlag'");
		target.tvFlag = finder.castView(view, R.id.tvFlag, "field 'tvFlag'");
	}

	@Override public void unbind(T target) {
		target.tvSubject = null;
		target.imgSubject = null;
		target.tvFlag = null;
	}
}
