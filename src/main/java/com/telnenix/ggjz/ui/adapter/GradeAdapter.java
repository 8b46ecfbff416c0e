/*
 * Dropdown list of grades on the school error-question screen, one grade name per row; getItem
 * returns the Grade.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.Grade;

import java.util.List;

public class GradeAdapter extends TextRowAdapter<Grade> {

    public GradeAdapter(Context context, List<Grade> data) {
        super(context, data, R.layout.grade_item, R.id.tvGradeName);
    }

    @Override
    protected String text(Grade item) {
        return item.getGradeName();
    }
}
