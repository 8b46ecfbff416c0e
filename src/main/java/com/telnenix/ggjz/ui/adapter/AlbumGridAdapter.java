/*
 * Grid of pictures for choosing one: each cell loads the picture's normal URI (a device content URI
 * or a server URL) through the app-wide image loader and shows a check mark on the selected
 * picture. The screens toggle the selection on the items and call notifyDataSetChanged.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.ui.model.ImageFileInfo;

import java.util.ArrayList;
import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ImageFileInfo> data = new ArrayList<>();

    public AlbumGridAdapter(Context context, List<ImageFileInfo> data) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.album_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageFileInfo info = data.get(position);
        ProjectApp.imageLoader.displayImage(info.getNormalUri(), holder.imgPicture, ProjectApp.option);
        holder.tvSelected.setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        ImageView imgPicture;
        TextView tvSelected;

        ViewHolder(View view) {
            imgPicture = view.findViewById(R.id.imgAlbumPicture);
            tvSelected = view.findViewById(R.id.tvAlbumSelected);
        }
    }
}
