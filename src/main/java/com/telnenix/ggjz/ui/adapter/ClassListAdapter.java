/*
 * Rows of the grade or class picker of the profile screen, one name per ClassInfo; getItem returns
 * the ClassInfo, whose code the screen keeps.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.ClassInfo;

import java.util.List;

public class ClassListAdapter extends TextRowAdapter<ClassInfo> {

    public ClassListAdapter(Context context, List<ClassInfo> data) {
        super(context, data, R.layout.class_list_item, R.id.tvClassName);
    }

    @Override
    protected String text(ClassInfo item) {
        return item.getName();
    }
}
