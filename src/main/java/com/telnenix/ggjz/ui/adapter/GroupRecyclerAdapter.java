/*
 * Binds a list of GroupInfo rows into a RecyclerView, one inflated group_recycle_item per entry,
 * showing the teacher name, the group name with its code, and a badge count. The type passed to
 * the constructor picks the count that feeds the badge: getCount for SubjectActivity.TYPE_PAPER,
 * getErrorCount for SubjectActivity.TYPE_ERROR, and none for any other value. Clicks go to a
 * listener set through setOnItemClickListener. The highlighted row is whatever index
 * setSelectPosition last stored, and it shows when rows are bound.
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
import com.telnenix.ggjz.ui.mypaper.SubjectActivity;
import com.telnenix.ggjz.utils.ConstantsUtil;

import java.util.List;

public class GroupRecyclerAdapter extends RecyclerView.Adapter<GroupRecyclerAdapter.VH> {

    private List<GroupInfo> groupInfoList;  //我的班级
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 matches no row index, so no row is highlighted until setSelectPosition stores a real
     * position.
     */
    private int selectPosition = -1;
    /**
     * Compared against SubjectActivity.TYPE_PAPER and TYPE_ERROR in onBindViewHolder; any other
     * value leaves count at 0, so every badge stays hidden.
     */
    private int  type;

    public GroupRecyclerAdapter(Context context, List<GroupInfo> data, int type) {
        this.groupInfoList = data;
        this.context = context;
        this.type = type;
    }

    @Override
    public GroupRecyclerAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.group_recycle_item, parent, false);
        return new GroupRecyclerAdapter.VH(v);
    }

    @Override
    public void onBindViewHolder(final GroupRecyclerAdapter.VH holder, final int position) {
        GroupInfo groupInfo = groupInfoList.get(position);
        // Set on every bind because views are recycled; otherwise a row reused from the selected
        // position would keep its highlight.
        holder.itemView.setSelected(selectPosition == position);

        holder.tvName.setText(groupInfo.getTeacherName());
        holder.tvGroupName.setText(groupInfo.getGroupName() + "(" + groupInfo.getGroupCode() + ")");
        int count = 0;
        if(type == SubjectActivity.TYPE_PAPER){
            count  = groupInfo.getCount();
        }else if(type == SubjectActivity.TYPE_ERROR){
            count  = groupInfo.getErrorCount();
        }
        // The badge text is capped: a count of 1000 shows as 999+ and 42 shows as 42. Zero or a
        // negative count hides the badge with GONE, so it takes no space.
        if (count > 0) {
            holder.tvCount.setText(count > ConstantsUtil.MaxCount ? "999+" : count + "");
            holder.tvCount.setVisibility(View.VISIBLE);
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after binding still
                // receives clicks on rows that already exist.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return groupInfoList == null ? 0 : groupInfoList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the index; rows show the new state the next time they are bound.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public static class VH extends RecyclerView.ViewHolder {

        public final TextView tvName;
        public final TextView tvGroupName;
        public final TextView tvCount;

        public VH(View v) {
            super(v);
            tvName = v.findViewById(R.id.tvName);
            tvGroupName = v.findViewById(R.id.tvGroupName);
            tvCount = v.findViewById(R.id.tvCount);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }
}
