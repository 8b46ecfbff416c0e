/*
 * Supplies views for an adapter-backed list or grid of GroupInfo entries. Each row shows the
 * teacher, the group name with its code, the subject, a sentence with the total and pending paper
 * counts in red, a pending badge, and a hide/show tag. getView reuses convertView and keeps its
 * TextViews in a ViewHolder stored as the view's tag, so the view lookups happen once per inflated
 * view. The adapter holds the list passed to its constructor and reads it on every call.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.GroupInfo;
import com.telnenix.ggjz.utils.ConstantsUtil;

import java.util.ArrayList;
import java.util.List;

public class PaperGridAdapter extends BaseAdapter {
    /**
     * The constructor always replaces this initial empty list with its argument.
     */
    private List<GroupInfo> data = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    public PaperGridAdapter(Context context, List<GroupInfo> data) {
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
        // An empty list returns null without indexing; for a non-empty list, an out-of-range
        // position still throws from get.
        return data.isEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first call for a slot inflates a view and binds a new holder. Later calls reuse the
        // holder stored with setTag, so the tag must always hold a ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.paper_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GroupInfo info = data.get(position);
        holder.teacher.setText(info.getTeacherName());
        // Full-width parentheses wrap the group code here, unlike the ASCII ones in
        // GroupRecyclerAdapter.
        holder.grade.setText(info.getGroupName() + "（" + info.getGroupCode() + "）");
        holder.subject.setText(info.getSubjectName());

        // Builds 您共有N套试卷 M套待完成, where N is getTotalCount and M is getCount, each in its own red
        // span. For example, totals 5 and 2 give 您共有5套试卷 2套待完成 with 5 and 2 in red.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to the text appended after each
        // number.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("您共有");
        SpannableString ss1 = new SpannableString(info.getTotalCount() + "");
        ss1.setSpan(new ForegroundColorSpan(Color.RED), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(ss1);
        spannableStringBuilder.append("套试卷 ");
        SpannableString ss2 = new SpannableString(info.getCount() + "");
        ss2.setSpan(new ForegroundColorSpan(Color.RED), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(ss2);
        spannableStringBuilder.append("套待完成");
        holder.count.setText(spannableStringBuilder);

        // Uses the same pending count as the sentence: above 999 it shows 999+, and zero or less
        // hides the badge.
        if (info.getCount() > 0) {
            holder.tvCount.setText(info.getCount() > ConstantsUtil.MaxCount ? "999+" : info.getCount() + "");
            holder.tvCount.setVisibility(View.VISIBLE);
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }

        // Both branches set the text and the background, so a recycled view never keeps the
        // previous row's tag style.
        if(info.isHide()){
            holder.tvVisiableFlag.setText(context.getText(R.string.hide_text));
            holder.tvVisiableFlag.setBackgroundResource(R.drawable.shape_rect_bluelight);
        }else{
            holder.tvVisiableFlag.setText(context.getText(R.string.show_text));
            holder.tvVisiableFlag.setBackgroundResource(R.drawable.shape_rect_green_gray);
        }
        return convertView;
    }

    /**
     * The fields are package-private so the ButterKnife binder in this package can assign them.
     */
    static class ViewHolder {
        @Bind(R.id.teacher)
        TextView teacher;
        @Bind(R.id.grade)
        TextView grade;
        @Bind(R.id.subject)
        TextView subject;
        @Bind(R.id.count)
        TextView count;
        @Bind(R.id.tvCount)
        TextView tvCount;
        @Bind(R.id.tvVisiableFlag)
        TextView tvVisiableFlag;

        /**
         * Binding happens in the constructor, so every holder is complete before getView reads its
         * fields.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
