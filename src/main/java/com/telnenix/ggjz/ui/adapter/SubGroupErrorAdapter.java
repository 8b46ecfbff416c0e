/*
 * List of a paper's items ranked by how many sub-group members got them wrong: each row shows the
 * item number, the wrong count out of the member count, and the names of the members who got it
 * wrong.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.SubGroupUserError;
import com.telnenix.ggjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SubGroupErrorAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<SubGroupUserError> data = new ArrayList<>();

    public SubGroupErrorAdapter(Context context, List<SubGroupUserError> data) {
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
            convertView = inflater.inflate(R.layout.subgroup_error_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SubGroupUserError info = data.get(position);
        holder.tvNumber.setText(context.getString(R.string.ad_item_number, info.getNumber()));
        holder.tvErrorCount.setText(context.getString(R.string.ad_error_count, info.getErrorCount(), info.getTotalCount()));
        // Both branches set visibility, so a recycled row never keeps the previous row's names.
        if (StringUtil.isEmpty(info.getUserNames())) {
            holder.tvUserNames.setVisibility(View.GONE);
        } else {
            holder.tvUserNames.setText(info.getUserNames());
            holder.tvUserNames.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvNumber;
        TextView tvErrorCount;
        TextView tvUserNames;

        ViewHolder(View view) {
            tvNumber = view.findViewById(R.id.tvSubGroupErrorNumber);
            tvErrorCount = view.findViewById(R.id.tvSubGroupErrorCount);
            tvUserNames = view.findViewById(R.id.tvSubGroupErrorUsers);
        }
    }
}
