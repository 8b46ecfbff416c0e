/*
 * Supplies list rows for scored PaperInfo records. getView reuses or inflates a row and fills the
 * paper name, score and question text, a time range split over two views, and a subject initial.
 * It adds an optional line of averages and rank and an optional marker line, then sets button
 * visibility from the status and two flags. Tapping the paper name opens the paper detail; the
 * buttons open the score detail, the subgroup users and the other students' list, each taking the
 * record or its id. As in the other adapters, the constructor keeps the caller's list itself.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.mygroup.SubGroupUserActivity;
import com.telnenix.ggjz.ui.mypaper.PaperDetailActivity;
import com.telnenix.ggjz.ui.mypaper.PaperMarkStudentListActivity;
import com.telnenix.ggjz.ui.mysocre.ScoreDetaileActivity;
import com.telnenix.ggjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ScoreListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Must not be null: the constructor replaces this empty list with the argument, and getCount
     * calls isEmpty on it.
     */
    private List<PaperInfo> data = new ArrayList<>();

    public ScoreListAdapter(Context context, List<PaperInfo> data) {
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
        // Positions serve as ids, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.score_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PaperInfo info = data.get(position);
        holder.paperName.setText(info.getPaperName());
        holder.paperScore.setText(info.getScoreMsg());
        holder.paperQuestion.setText(info.getQuestionMsg());
        // The start text ends with " - ", so the start view and the end view together read as one
        // range.
        holder.startDate.setText("开始结束时间：" + StringUtil.dateToString(info.getStartTime()) + " - ");
        holder.endDate.setText(StringUtil.dateToString(info.getEndTime()));

        // Only the first character of the subject name is shown; a name starting with "M" shows
        // "M".
        if (StringUtil.isNotEmpty(info.getSubjectName())) {
            holder.tvSubject.setText(info.getSubjectName().substring(0, 1));
        } else {
            holder.tvSubject.setText("");
        }

        // The line is shown if either average is present and is built from up to three parts, each
        // added only when its value exists. For example, a class average of 80, no subgroup
        // average and rank 3 gives the class part and then the rank part. A rank shown alone, with
        // no averages, never appears, because the rank is only appended inside this block.
        if (StringUtil.isNotEmpty(info.getGroupAvgScore()) || StringUtil.isNotEmpty(info.getSubGroupAvgScore())) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (StringUtil.isNotEmpty(info.getGroupAvgScore())) {
                ssb.append("班级均分：");
                SpannableString temp = new SpannableString(info.getGroupAvgScore() + "");
                temp.setSpan(new ForegroundColorSpan(Color.RED), 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(temp);
                ssb.append("分");
            }

            if (StringUtil.isNotEmpty(info.getSubGroupAvgScore())) {
                ssb.append("  小组均分：");
                SpannableString temp = new SpannableString(info.getSubGroupAvgScore() + "");
                temp.setSpan(new ForegroundColorSpan(Color.RED), 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(temp);
                ssb.append("分");
            }

            // A rank of 0 means no rank is appended.
            if (info.getGroupRank() != 0) {
                ssb.append("  排名：");
                SpannableString temp = new SpannableString(info.getGroupRank() + "");
                temp.setSpan(new ForegroundColorSpan(Color.RED), 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(temp);
            }
            holder.tvAvgScore.setText(ssb);
            holder.tvAvgScore.setVisibility(View.VISIBLE);
        } else {
            holder.tvAvgScore.setVisibility(View.GONE);
        }

        // Any status other than 0 shows the detail button.
        if (info.getStatus() != 0) {
            holder.btnDetail.setVisibility(View.VISIBLE);
        } else {
            holder.btnDetail.setVisibility(View.GONE);
        }

        if (info.getShowGroup()) {
            holder.btnGroup.setVisibility(View.VISIBLE);
        } else {
            holder.btnGroup.setVisibility(View.GONE);
        }

        if (info.canShowOther()) {
            holder.btnShowOther.setVisibility(View.VISIBLE);
        } else {
            holder.btnShowOther.setVisibility(View.GONE);
        }

        // When a marker name exists it appears in red after a fixed label; otherwise the whole
        // view is hidden.
        if (StringUtil.isNotEmpty(info.getMarkUserName())) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("批阅人：");
            SpannableString temp = new SpannableString(info.getMarkUserName() + "");
            temp.setSpan(new ForegroundColorSpan(Color.RED), 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(temp);
            holder.tvMarkUser.setText(ssb);
            holder.tvMarkUser.setVisibility(View.VISIBLE);
        } else {
            holder.tvMarkUser.setVisibility(View.GONE);
        }

        // The paper name itself is the tap target that opens the paper detail, with the paper's id
        // and name.
        holder.paperName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaperDetailActivity.actionStart(context, info.getPaperId(), info.getPaperName());
            }
        });

        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record travels under the key "bundle", and the score detail screen must read
                // that same key; this putExtra overload compiles only if PaperInfo is Serializable
                // or Parcelable.
                Intent intent = new Intent(context, ScoreDetaileActivity.class);
                intent.putExtra("bundle", info);
                context.startActivity(intent);
            }
        });

        holder.btnGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubGroupUserActivity.actionStart(context, info);
            }
        });

        holder.btnShowOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaperMarkStudentListActivity.actionStart(context, info);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tvPapername)
        TextView paperName;
        @Bind(R.id.tvPaperScore)
        TextView paperScore;
        @Bind(R.id.tvPaperQuestion)
        TextView paperQuestion;
        @Bind(R.id.tvStartDate)
        TextView startDate;
        @Bind(R.id.tvEndDate)
        TextView endDate;
        @Bind(R.id.btnDetail)
        Button btnDetail;
        @Bind(R.id.btnGroup)
        Button btnGroup;
        @Bind(R.id.tvSubject)
        TextView tvSubject;
        @Bind(R.id.tvAvgScore)
        TextView tvAvgScore;
        @Bind(R.id.tvMarkUser)
        TextView tvMarkUser;
        @Bind(R.id.btnShowOther)
        Button btnShowOther;

        /**
         * ButterKnife.bind fills the annotated fields from the row through this holder's
         * $$ViewBinder class.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
