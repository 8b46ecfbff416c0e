/*
 * Subject spinner of the class search; each entry shows the subject name and getItem returns the
 * Subject, whose code filters the search.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.Subject;

import java.util.List;

public class SubjectSpinnerAdapter extends TextRowAdapter<Subject> {

    public SubjectSpinnerAdapter(Context context, List<Subject> data) {
        super(context, data, R.layout.spinner_text_item, R.id.tvSpinnerText);
    }

    @Override
    protected String text(Subject item) {
        return item.getSubjectName();
    }
}
