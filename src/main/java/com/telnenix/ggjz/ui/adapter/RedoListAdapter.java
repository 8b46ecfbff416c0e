/*
 * Supplies list rows for PaperInfo records, each a numbered round of redoing wrong questions.
 * getView inflates a row or reuses one, takes the ViewHolder kept in the view's tag and fills the
 * round label, question text and start and end dates. It then uses the record's status to choose
 * which buttons show and what progress text appears. Each button opens another screen and passes
 * it the same PaperInfo. The constructor keeps the caller's list itself, so the caller's later
 * changes show once it calls notifyDataSetChanged.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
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
import com.telnenix.ggjz.ui.myquestion.RedoActivity;
import com.telnenix.ggjz.ui.myquestion.RedoDetailActivity;
import com.telnenix.ggjz.ui.myquestion.RedoMarkActivity;
import com.telnenix.ggjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RedoListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Must not be null: the constructor replaces this empty list with the argument, and getCount
     * calls isEmpty on it.
     */
    private List<PaperInfo> data = new ArrayList<>();

    public RedoListAdapter(Context context, List<PaperInfo> data) {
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
        // The id is just the position, so ids do not follow a record when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.redo_list_item, null);
            holder = new ViewHolder(convertView);
            // Storing the holder in the tag lets a reused row skip the view lookups done in the
            // ViewHolder constructor.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners below can capture it; each call rebinds them, so a reused
        // row opens its current record.
        final PaperInfo info = (PaperInfo) getItem(position);

        holder.paperName.setText("第" + info.getNumber() + "次错题再练");
        holder.paperQuestion.setText(info.getQuestionMsg());
        holder.startDate.setText("开始时间：" + StringUtil.dateToString(info.getStartTime()));
        holder.endDate.setText("结束时间：" + StringUtil.dateToString(info.getEndTime()));

        // Status 0 shows only the redo button, and the finished and total counts appear in red
        // before a fixed suffix; for example, 3 of 10 gives a red "3/10" followed by the suffix.
        if (info.getStatus() == 0) {
            holder.btnRedo.setVisibility(View.VISIBLE);
            holder.btnMark.setVisibility(View.GONE);
            holder.btnDetail.setVisibility(View.GONE);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            SpannableString temp = new SpannableString(info.getItemFinishCount() + "/" + info.getItemTotalCount());
            temp.setSpan(new ForegroundColorSpan(Color.RED), 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(temp);
            ssb.append("已完成");
            holder.finished.setText(ssb);
        } else if (info.getStatus() == 1) {
            holder.btnDetail.setVisibility(View.VISIBLE);
            holder.btnMark.setVisibility(View.VISIBLE);
            holder.btnRedo.setVisibility(View.GONE);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            SpannableString temp = new SpannableString("待批阅");
            temp.setSpan(new ForegroundColorSpan(Color.RED), 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(temp);
            holder.finished.setText(ssb);
        } else if (info.getStatus() == 2) {
            holder.btnDetail.setVisibility(View.VISIBLE);
            holder.btnRedo.setVisibility(View.GONE);
            holder.btnMark.setVisibility(View.GONE);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("得分：");
            SpannableString temp = new SpannableString(info.getScore());
            temp.setSpan(new ForegroundColorSpan(Color.RED), 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(temp);
            ssb.append("分, ");
            // Adding "" turns the numeric error count into text so it can be wrapped in a
            // SpannableString.
            temp = new SpannableString(info.getErrorCount() + "");
            temp.setSpan(new ForegroundColorSpan(Color.RED), 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(temp);
            ssb.append("道错题");
            holder.finished.setText(ssb);
        }

        // Listeners are set on every bind, even for hidden buttons, which replaces those left by
        // the row's previous record.
        holder.btnRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes request code 1 along with the record.
                RedoActivity.actionStartForResult(context, 1, info);
            }
        });

        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedoDetailActivity.actionStart(context, info);
            }
        });

        holder.btnMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedoMarkActivity.actionStart(context, info);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tvPapername)
        TextView paperName;
        @Bind(R.id.tvPaperQuestion)
        TextView paperQuestion;
        @Bind(R.id.tvStartDate)
        TextView startDate;
        @Bind(R.id.tvEndDate)
        TextView endDate;
        @Bind(R.id.tvfinish)
        TextView finished;
        @Bind(R.id.btnDetail)
        Button btnDetail;
        @Bind(R.id.btnRedo)
        Button btnRedo;
        @Bind(R.id.btnMark)
        Button btnMark;

        /**
         * ButterKnife.bind fills the annotated fields from the row view through the class named
         * after this holder with the $$ViewBinder suffix.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
