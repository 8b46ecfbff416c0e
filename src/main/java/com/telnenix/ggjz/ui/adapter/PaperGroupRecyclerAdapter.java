/*
 * Shows GroupInfo names in a RecyclerView, one paper_group_recycle_item per entry with a single
 * text field taken from getName. Selection and clicks work as in GroupRecyclerAdapter:
 * setSelectPosition stores an index that is applied on the next bind, and clicks go to an optional
 * listener along with the bound position.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.GroupInfo;

import java.util.List;

public class PaperGroupRecyclerAdapter extends RecyclerView.Adapter<PaperGroupRecyclerAdapter.VH> {

    private List<GroupInfo> groupInfoList;  //我的班级
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 is never a valid position, so nothing is highlighted at first.
     */
    private int selectPosition = -1;

    public PaperGroupRecyclerAdapter(Context context, List<GroupInfo> data) {
        this.groupInfoList = data;
        this.context = context;
    }

    @Override
    public PaperGroupRecyclerAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.paper_group_recycle_item, parent, false);
        return new PaperGroupRecyclerAdapter.VH(v);
    }

    @Override
    public void onBindViewHolder(final PaperGroupRecyclerAdapter.VH holder, final int position) {
        GroupInfo groupInfo = groupInfoList.get(position);
        // Reset on every bind so a recycled row does not keep an old highlight.
        holder.itemView.setSelected(selectPosition == position);
        holder.tvGroupName.setText(groupInfo.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked when the click happens, so the listener can be set or replaced after the
                // rows exist.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return groupInfoList == null ? 0 : groupInfoList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Does not notify the adapter; the new highlight appears once the affected rows are bound
     * again.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * Holds the one TextView so binding needs no view lookup.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public final TextView tvGroupName;

        public VH(View v) {
            super(v);
            tvGroupName = v.findViewById(R.id.tvGroupName);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }
}
