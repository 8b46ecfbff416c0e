/*
 * Connects QuestionListActivity's annotated fields and click handler to its layout. bind looks up
 * each view by id in source and casts it into the matching field. It also wires the two date
 * buttons, the search button and the show-all switch to the activity's single onClick, which
 * switches on the view id. unbind clears the same fields so the activity no longer holds those
 * views.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenix.ggjz.R;

public class QuestionListActivity$$ViewBinder<T extends QuestionListActivity> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// findRequiredView fails with the given description when the id is absent, so every view
		// bound here must exist in the layout.
		view = finder.findRequiredView(source, R.id.etStartDate, "field 'etStartDate'");
		target.etStartDate = finder.castView(view, R.id.etStartDate, "field 'etStartDate'");
		view = finder.findRequiredView(source, R.id.etEndDate, "field 'etEndDate'");
		target.etEndDate = finder.castView(view, R.id.etEndDate, "field 'etEndDate'");
		view = finder.findRequiredView(source, R.id.etKey, "field 'etKey'");
		target.etKey = finder.castView(view, R.id.etKey, "field 'etKey'");
		view = finder.findRequiredView(source, R.id.listView, "field 'ptrlistView'");
		target.ptrlistView = finder.castView(view, R.id.listView, "field 'ptrlistView'");
		view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
		target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
		view = finder.findRequiredView(source, R.id.page_tv, "field 'pageTv'");
		target.pageTv = finder.castView(view, R.id.page_tv, "field 'pageTv'");
		view = finder.findRequiredView(source, R.id.elvFolder, "field 'elvFolder'");
		target.elvFolder = finder.castView(view, R.id.elvFolder, "field 'elvFolder'");
		view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
		// imgVisiable is both stored in a field and given the click handler.
		view = finder.findRequiredView(source, R.id.imgVisiable, "field 'imgVisiable' and method 'onClick'");
		target.imgVisiable = finder.castView(view, R.id.imgVisiable, "field 'imgVisiable'");
		// DebouncingOnClickListener ignores a click that arrives right after another, then
		// forwards the view to the activity's onClick.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		// The search and date buttons get only the click handler, with no field.
		view = finder.findRequiredView(source, R.id.search, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.imgStartDate, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.imgEndDate, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind(T target)
	{
		// Only the fields are cleared here, and the click listeners stay on the views.
		target.etStartDate = null;
		target.etEndDate = null;
		target.etKey = null;
		target.ptrlistView = null;
		target.llEmpty = null;
		target.pageTv = null;
		target.elvFolder = null;
		target.recyclerView = null;
		target.imgVisiable = null;
	}
}
