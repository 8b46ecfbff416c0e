/*
 * Feeds a grid of subjects. Each cell shows an icon, the subject name in a color chosen for that
 * subject, and a badge with the paper count. Two static maps are filled once when the class loads
 * and are shared by every instance. They key an icon drawable and a text color resource on the
 * exact subject name string. getView looks each Subject's name up in both maps and falls back to
 * the entries for SUBJECT_NAME_001 when the name is absent. Cells are recycled through a
 * ViewHolder kept in the view tag, so getView must set every shown field on every branch.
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
import com.telnenix.ggjz.ui.model.Subject;
import com.telnenix.ggjz.utils.ConstantsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubjectGridAdapter extends BaseAdapter {
    private static final String SUBJECT_NAME_001 = "语文";
    private static final String SUBJECT_NAME_002 = "数学";
    private static final String SUBJECT_NAME_003 = "英语";
    private static final String SUBJECT_NAME_004 = "物理";
    private static final String SUBJECT_NAME_005 = "化学";
    private static final String SUBJECT_NAME_006 = "生物";
    private static final String SUBJECT_NAME_007 = "政治";
    private static final String SUBJECT_NAME_008 = "历史";
    private static final String SUBJECT_NAME_009 = "地理";
    private static final String SUBJECT_NAME_010 = "音乐";
    private static final String SUBJECT_NAME_011 = "体育";
    private static final String SUBJECT_NAME_012 = "美术";
    private static final String SUBJECT_NAME_013 = "信息";

    private Context context;
    private LayoutInflater inflater;
    /**
     * Keys are the exact strings in SUBJECT_NAME_001 to SUBJECT_NAME_013. A name that differs in
     * any character, including whitespace, misses the lookup and gets the default icon.
     */
    private static HashMap<String, Integer> subjectImgMap = new HashMap<>();
    /**
     * Holds color resource ids, not color values; getView resolves each one through the context's
     * resources when it binds a cell.
     */
    private static HashMap<String, Integer> subjectColorMap = new HashMap<>();

    //对象集合
    private List<Subject> data = new ArrayList<Subject>();

    static {
        // Both maps must keep SUBJECT_NAME_001 as a key. getView's fallback unboxes that entry for
        // any unknown name, and a null there could not be unboxed.
        subjectImgMap.put(SUBJECT_NAME_001, R.drawable.sub01);
        subjectImgMap.put(SUBJECT_NAME_002, R.drawable.sub02);
        subjectImgMap.put(SUBJECT_NAME_003, R.drawable.sub03);
        subjectImgMap.put(SUBJECT_NAME_004, R.drawable.sub04);
        subjectImgMap.put(SUBJECT_NAME_005, R.drawable.sub05);
        subjectImgMap.put(SUBJECT_NAME_006, R.drawable.sub06);
        subjectImgMap.put(SUBJECT_NAME_007, R.drawable.sub07);
        subjectImgMap.put(SUBJECT_NAME_008, R.drawable.sub08);
        subjectImgMap.put(SUBJECT_NAME_009, R.drawable.sub09);
        subjectImgMap.put(SUBJECT_NAME_010, R.drawable.sub10);
        subjectImgMap.put(SUBJECT_NAME_011, R.drawable.sub11);
        subjectImgMap.put(SUBJECT_NAME_012, R.drawable.sub12);
        subjectImgMap.put(SUBJECT_NAME_013, R.drawable.sub13);

        subjectColorMap.put(SUBJECT_NAME_001, R.color.subject_txt_color1);
        subjectColorMap.put(SUBJECT_NAME_002, R.color.subject_txt_color2);
        subjectColorMap.put(SUBJECT_NAME_003, R.color.subject_txt_color3);
        subjectColorMap.put(SUBJECT_NAME_004, R.color.subject_txt_color4);
        subjectColorMap.put(SUBJECT_NAME_005, R.color.subject_txt_color5);
        subjectColorMap.put(SUBJECT_NAME_006, R.color.subject_txt_color6);
        subjectColorMap.put(SUBJECT_NAME_007, R.color.subject_txt_color7);
        subjectColorMap.put(SUBJECT_NAME_008, R.color.subject_txt_color8);
        subjectColorMap.put(SUBJECT_NAME_009, R.color.subject_txt_color9);
        subjectColorMap.put(SUBJECT_NAME_010, R.color.subject_txt_color10);
        subjectColorMap.put(SUBJECT_NAME_011, R.color.subject_txt_color11);
        subjectColorMap.put(SUBJECT_NAME_012, R.color.subject_txt_color12);
        subjectColorMap.put(SUBJECT_NAME_013, R.color.subject_txt_color13);
    }

    /**
     * The caller's list is stored by reference, not copied. Changes the caller makes to it show up
     * after the grid is told the data changed.
     */
    public SubjectGridAdapter(Context context, List<Subject> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    static class ViewHolder {
        @Bind(R.id.imgSubject)
        ImageView imgSubject;
        @Bind(R.id.tvSubject)
        TextView tvSubject;
        @Bind(R.id.tvFlag)
        TextView tvFlag;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getCount() {
        // An empty list gives 0, so the grid draws no cells.
        return data.isEmpty() ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list returns null instead of indexing into the list.
        return data.isEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id names a slot, not a particular Subject,
        // and it shifts when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh view is inflated and tagged with a new holder; a recycled convertView
        // already carries its holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.subject_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Subject info = data.get(position);
        // An unmapped name still gets an icon: a name outside the map falls back to the icon
        // stored under SUBJECT_NAME_001, which is sub01.
        if (subjectImgMap.get(info.getSubjectName()) != null) {
            holder.imgSubject.setImageResource(subjectImgMap.get(info.getSubjectName()));
        } else { //默认
            holder.imgSubject.setImageResource(subjectImgMap.get(SUBJECT_NAME_001));
        }
        holder.tvSubject.setText(info.getSubjectName());
        // The color uses the same fallback as the icon. An unknown name is drawn in
        // subject_txt_color1, the color stored under SUBJECT_NAME_001.
        if (subjectColorMap.get(info.getSubjectName()) != null) {
            holder.tvSubject.setTextColor(context.getResources().getColor(subjectColorMap.get(info.getSubjectName())));
        } else {
            holder.tvSubject.setTextColor(context.getResources().getColor(subjectColorMap.get(SUBJECT_NAME_001)));
        }
        // The badge caps at "999+": a count of 5 shows "5" and 1000 shows "999+". Zero or less
        // hides it and clears its text, so a recycled cell never shows the previous subject's
        // count.
        if (info.getPaperCount() > 0) {
            holder.tvFlag.setText((info.getPaperCount() > ConstantsUtil.MaxCount) ? "999+" : (info.getPaperCount() + ""));
            holder.tvFlag.setVisibility(TextView.VISIBLE);
        } else {
            holder.tvFlag.setText("");
            holder.tvFlag.setVisibility(TextView.GONE);
        }
        return convertView;
    }

}
