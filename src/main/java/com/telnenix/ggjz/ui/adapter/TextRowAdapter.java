/*
 * Base of the lists and spinners that show one text per row; getItem returns the row's model.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Subclasses give the row layout, the id of its TextView and text(); the base holds the list and
 * does the binding.
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {

    private LayoutInflater inflater;
    private List<T> data;
    private int layoutId;
    private int textId;

    protected TextRowAdapter(Context context, List<T> data, int layoutId, int textId) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.layoutId = layoutId;
        this.textId = textId;
    }

    /** The text shown for one row. */
    protected abstract String text(T item);

    @Override
    public int getCount() {
        // data must not be null; an empty list gives 0 rows.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null on an empty list; otherwise position must be in range.
        return data.isEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is, and the text is looked up by textId and rewritten
            // on every bind, so no old text stays behind.
            convertView = inflater.inflate(layoutId, null);
        }
        ((TextView) convertView.findViewById(textId)).setText(text(data.get(position)));
        return convertView;
    }
}
