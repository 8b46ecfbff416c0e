/*
 * Grid of a subject's classes on the scores screen: teacher, class name with its code, subject, and
 * how many of the class's papers have scores, in red.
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

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each GroupInfo in data as one cell of score_grid_item, and reuses recycled cells through a
 * ViewHolder kept in the tag.
 */
public class ScoreGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this with its own list and keeps it by reference. It must not be
     * null, because getCount and getItem call isEmpty on it.
     */
    private List<GroupInfo> data = new ArrayList<>();

    public ScoreGridAdapter(Context context, List<GroupInfo> data) {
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
        // The position doubles as id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.score_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupInfo info = data.get(position);
        holder.teacher.setText(info.getTeacherName());
        // Joins name and code with full-width parentheses: name Class 3 and code 0301 give Class
        // 3（0301）.
        holder.grade.setText(info.getGroupName() + "（" + info.getGroupCode() + "）");
        holder.subject.setText(info.getSubjectName());

        // The count line is prefix, count and suffix, with only the count coloured. It is rebuilt
        // on each bind, so a recycled cell shows only its own count.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(context.getString(R.string.ad_score_count_prefix));
        // Appending an empty string turns the int into text, so 12 becomes "12".
        SpannableString count = new SpannableString(info.getCount() + "");
        // The span runs over the whole count, 0 to 2 for "12". EXCLUSIVE_EXCLUSIVE keeps it from
        // spreading over the suffix appended right after it.
        count.setSpan(new ForegroundColorSpan(Color.RED), 0, count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(count);
        builder.append(context.getString(R.string.ad_score_count_suffix));
        // Setting the builder as the text keeps the span, so only the count shows red.
        holder.count.setText(builder);
        return convertView;
    }

    static class ViewHolder {
        TextView teacher;
        TextView grade;
        TextView subject;
        TextView count;

        ViewHolder(View view) {
            teacher = view.findViewById(R.id.tvScoreGridTeacher);
            grade = view.findViewById(R.id.tvScoreGridGroup);
            subject = view.findViewById(R.id.tvScoreGridSubject);
            count = view.findViewById(R.id.tvScoreGridCount);
        }
    }
}
