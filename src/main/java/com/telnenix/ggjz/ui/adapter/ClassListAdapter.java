/*
 * Rows of the grade or class picker of the profile screen, one name per ClassInfo; getItem returns
 * the ClassInfo, whose code the screen keeps.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.ClassInfo;

import java.util.ArrayList;
import java.util.List;

public class ClassListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ClassInfo> data = new ArrayList<>();

    public ClassListAdapter(Context context, List<ClassInfo> data) {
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
            convertView = inflater.inflate(R.layout.class_list_item, null);
        }
        TextView tvText = (TextView) convertView.findViewById(R.id.tvClassName);
        tvText.setText(data.get(position).getName());
        return convertView;
    }
}
