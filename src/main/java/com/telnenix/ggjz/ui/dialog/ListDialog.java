/*
 * Dialog on BaseDialog that shows a title and a caller-supplied adapter in a list. When a row is
 * chosen, it passes that row's item to the listener and then closes. The dialog itself is the
 * list's item click listener, and initView installs it after binding.
 */
package com.telnenix.ggjz.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.telnenix.ggjz.R;

public class ListDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    private OnItemClickListener listener;
    @Bind(R.id.mTitle)
    TextView mTitle;
    @Bind(R.id.listView)
    ListView listView;
    private String title;
    private BaseAdapter adapter;

    public ListDialog(Context context, int layoutResID, String title, BaseAdapter adapter, OnItemClickListener listener) {
        super(context, layoutResID);
        this.title = title;
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void initView() {
        mTitle.setText(title);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from adapter.getItem, so its type, and whether it can be null, depend on
        // the adapter passed in. The listener runs before dismiss.
        listener.onClick(adapter.getItem(position));
        dismiss();
    }

    public interface OnItemClickListener {
        void onClick(Object item);
    }
}
