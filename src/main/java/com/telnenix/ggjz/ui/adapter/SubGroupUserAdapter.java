/*
 * Supplies grid cells for the SubGroupUser records of a group, showing each user's photo and name
 * plus a status label or an error count badge. getView reuses cells through the ViewHolder kept in
 * the tag. The photo loads through the app-wide image loader from a URL built on the resource
 * root.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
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
import com.telnenix.ggjz.ui.model.SubGroupUser;
import com.telnenix.ggjz.utils.ConstantsUtil;

import java.util.ArrayList;
import java.util.List;

public class SubGroupUserAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<SubGroupUser> data = new ArrayList<>();

    public SubGroupUserAdapter(Context context, List<SubGroupUser> data) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.subgroup_user_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SubGroupUser info = data.get(position);
        holder.tvName.setText(info.getUserName());
        // Status 0 and status 1 each show a fixed label; any other status hides the label and
        // shows the error count instead.
        if (info.getStatus() == 0) {
            holder.tvStatus.setText("未答题");
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvErrorCount.setVisibility(View.GONE);
        } else if (info.getStatus() == 1) {
            holder.tvStatus.setText("未批阅");
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvErrorCount.setVisibility(View.GONE);
        } else {
            holder.tvStatus.setVisibility(View.GONE);
            if (info.getErrorCount() > 0) {
                // The count is capped for display: 42 shows "42", 1500 shows "999+"; a count of
                // zero or less hides the badge.
                String text = info.getErrorCount() > ConstantsUtil.MaxCount ? "999+" : info.getErrorCount() + "";
                holder.tvErrorCount.setText(text);
                holder.tvErrorCount.setVisibility(View.VISIBLE);
            } else {
                holder.tvErrorCount.setVisibility(View.GONE);
            }

        }
        // The URL is the resource root followed by the user's photo path, loaded into imgPhoto
        // with the shared display option.
        ProjectApp.imageLoader.displayImage(AppHttpClient.getResourceRootUrl() + info.getUserPhoto(), holder.imgPhoto, ProjectApp.option);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.imgPhoto)
        ImageView imgPhoto;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.tvErrorCount)
        TextView tvErrorCount;
        @Bind(R.id.tvStatus)
        TextView tvStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
