/*
 * Feeds a grid of students, one cell per UserInfo, reusing cells through the ViewHolder stored in
 * their tag. Each cell shows the name, followed by a red suffix that carries the mark name when
 * one is set. It also shows a photo loaded by the app-wide image loader, and a leader label that
 * is shown or hidden for every cell so a reused cell never keeps another student's label.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.ui.model.UserInfo;
import com.telnenix.ggjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PaperStuGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor argument, so a null argument leaves data null
     * and getCount throws.
     */
    private List<UserInfo> data = new ArrayList<>();

    public PaperStuGridAdapter(Context context, List<UserInfo> data) {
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
        // Returns null only for an empty list; other bad positions throw from List.get.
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
            convertView = inflater.inflate(R.layout.paper_stu_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserInfo info = data.get(position);
        // The name stays in the default color; only the appended suffix gets the red span, for
        // example the name followed by the mark name in brackets.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(info.getName());
        if (!StringUtil.isEmpty(info.getMarkName())) {
            SpannableString markUser = new SpannableString(" 已批(" + info.getMarkName() + ")");
            markUser.setSpan(new ForegroundColorSpan(Color.RED), 0,
                    markUser.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(markUser);
        }

        holder.tvName.setText(builder);
        // The URL is the resource root followed by the relative photo path, and the display
        // options are the shared ProjectApp.option.
        ProjectApp.imageLoader.displayImage(AppHttpClient.getResourceRootUrl() + info.getPhoto(), holder.imgPhoto, ProjectApp.option);

        if (info.isLeader()) {
            holder.tvLeader.setVisibility(View.VISIBLE);
        } else {
            holder.tvLeader.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.imgPhoto)
        ImageView imgPhoto;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.tvLeader)
        TextView tvLeader;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
