/*
 * Grade spinner of the class search; each entry shows the grade name and getItem returns the
 * Grade, whose code filters the search.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.Grade;

import java.util.ArrayList;
import java.util.List;

public class GradeSpinnerAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Grade> data = new ArrayList<>();

    public GradeSpinnerAdapter(Context context, List<Grade> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.isEmpty() ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.isEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_text_item, null);
        }
        TextView tvText = (TextView) convertView.findViewById(R.id.tvSpinnerText);
        tvText.setText(data.get(position).getGradeName());
        return convertView;
    }
}
