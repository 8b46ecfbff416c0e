/*
 * Connects SchoolErrorSubjectActivity's annotated fields and its click handler to the layout's
 * views. bind looks up each required view by id and casts it into the matching field. It attaches
 * a debouncing click listener to llCenter, llLeft and llRight that forwards to onClick, which then
 * branches on the view id. unbind clears the field references, and the listeners stay on the
 * views.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnenix.ggjz.R;

public class SchoolErrorSubjectActivity$$ViewBinder<T extends com.telnenix.ggjz.ui.myquestion.SchoolErrorSubjectActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // If an id is missing from the layout, findRequiredView fails and the description string
        // names the field in the error. castView does the same for a view of the wrong type.
        View view1 = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view1, R.id.tvTitle, "field 'tvTitle'");
        View view2 = finder.findRequiredView(source, R.id.imgArrow, "field 'imgArrow'");
        target.imgArrow = finder.castView(view2, R.id.imgArrow, "field 'imgArrow'");
        View view3 = finder.findRequiredView(source, R.id.llCenter, "field 'llCenter' and method 'onClick'");
        target.llCenter = finder.castView(view3, R.id.llCenter, "field 'llCenter'");
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession. A fast
        // double tap on the title therefore does not open and immediately close the grade
        // dropdown.
        view3.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view4 = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
        target.gridView = finder.castView(view4, R.id.gridView, "field 'gridView'");
        View view5 = finder.findRequiredView(source, R.id.llGrade, "field 'llGrade'");
        target.llGrade = finder.castView(view5, R.id.llGrade, "field 'llGrade'");
        View view6 = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view6, R.id.listView, "field 'listView'");
        // llLeft and llRight have no fields. Only listeners are attached to them, which is why
        // unbind does not mention them.
        View view7 = finder.findRequiredView(source, R.id.llLeft, "method 'onClick'");
        view7.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view8 = finder.findRequiredView(source, R.id.llRight, "method 'onClick'");
        view8.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Nulls only the six view fields, so the activity no longer holds those view references after
     * unbinding.
     */
    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.imgArrow = null;
        target.llCenter = null;
        target.gridView = null;
        target.llGrade = null;
        target.listView = null;
    }
}
