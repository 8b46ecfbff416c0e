/*
 * Grid of a score sheet's items: each cell shows the item number and the score got out of the full
 * score. A cell whose score is below the full score is drawn in red, a full-score cell in the main
 * colour.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.PaperItem;

import java.util.ArrayList;
import java.util.List;

public class ScoreDetaileGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<PaperItem> data = new ArrayList<>();

    public ScoreDetaileGridAdapter(Context context, List<PaperItem> data) {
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
            convertView = inflater.inflate(R.layout.score_detaile_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaperItem info = data.get(position);
        holder.tvNumber.setText(info.getNumber());
        holder.tvScore.setText(info.getScore() + "/" + info.getTotalScore());
        // Both branches set the colour, so a recycled cell never keeps the previous item's colour.
        int color = context.getResources().getColor(isFullScore(info) ? R.color.main_color : R.color.red);
        holder.tvNumber.setTextColor(color);
        holder.tvScore.setTextColor(color);
        return convertView;
    }

    /**
     * Scores are strings: "3" of "3.0" counts as full; a missing or non-numeric score does not.
     */
    private boolean isFullScore(PaperItem info) {
        try {
            return Double.parseDouble(info.getScore()) >= Double.parseDouble(info.getTotalScore());
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    static class ViewHolder {
        TextView tvNumber;
        TextView tvScore;

        ViewHolder(View view) {
            tvNumber = view.findViewById(R.id.tvScoreDetaileNumber);
            tvScore = view.findViewById(R.id.tvScoreDetaileScore);
        }
    }
}
