/*
 * Spinner of the scores a marker can give an item ("0" up to the item's full score). getItem
 * returns the score text, which the marking view reads back from the selected item.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnenix.ggjz.R;

import java.util.ArrayList;
import java.util.List;

public class ScoreSpinnerAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> data = new ArrayList<>();

    public ScoreSpinnerAdapter(Context context, List<String> data) {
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
        TextView tvText;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_text_item, null);
        }
        tvText = (TextView) convertView.findViewById(R.id.tvSpinnerText);
        tvText.setText(data.get(position));
        return convertView;
    }
}
