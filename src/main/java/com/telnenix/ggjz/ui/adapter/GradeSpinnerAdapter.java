/*
 * Grade spinner of the class search; each entry shows the grade name and getItem returns the
 * Grade, whose code filters the search.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.Grade;

import java.util.List;

public class GradeSpinnerAdapter extends TextRowAdapter<Grade> {

    public GradeSpinnerAdapter(Context context, List<Grade> data) {
        super(context, data, R.layout.spinner_text_item, R.id.tvSpinnerText);
    }

    @Override
    protected String text(Grade item) {
        return item.getGradeName();
    }
}
