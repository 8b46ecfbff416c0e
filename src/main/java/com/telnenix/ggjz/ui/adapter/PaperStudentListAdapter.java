/*
 * Classmates whose sheets of a paper can be viewed: each row shows the student's name, who marked
 * the sheet (in red, when someone has), and a button that opens the sheet through the screen's
 * toDetail.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.UserInfo;
import com.telnenix.ggjz.ui.mypaper.PaperMarkStudentListActivity;
import com.telnenix.ggjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds each UserInfo in data to one row of paper_student_list_item, and reuses recycled rows
 * through a ViewHolder kept in the row's tag.
 */
public class PaperStudentListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this with its own list and keeps it by reference, so the caller's
     * later changes show after notifyDataSetChanged. The list must not be null.
     */
    private List<UserInfo> data = new ArrayList<>();

    public PaperStudentListAdapter(Context context, List<UserInfo> data) {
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
        // An empty list yields null; otherwise position must lie within the list, or get throws.
        return data.isEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so an id is not tied to a student and shifts when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.paper_student_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so that the click listener below captures this row's student.
        final UserInfo info = data.get(position);
        holder.tvName.setText(info.getName());
        // Both branches set visibility, so a recycled row never keeps another student's marker.
        if (StringUtil.isEmpty(info.getMarkName())) {
            holder.tvMarkName.setVisibility(View.GONE);
        } else {
            holder.tvMarkName.setText(context.getString(R.string.ad_marked_by, info.getMarkName()));
            holder.tvMarkName.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind, so a recycled row's button opens the student now
        // shown, not the one the row was first built for. The click casts context, so the adapter
        // must be built with a PaperMarkStudentListActivity; any other context throws
        // ClassCastException on the first tap.
        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PaperMarkStudentListActivity) context).toDetail(info);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvMarkName;
        Button btnDetail;

        ViewHolder(View view) {
            tvName = view.findViewById(R.id.tvPaperStudentName);
            tvMarkName = view.findViewById(R.id.tvPaperStudentMarkName);
            btnDetail = view.findViewById(R.id.btnPaperStudentDetail);
        }
    }
}
