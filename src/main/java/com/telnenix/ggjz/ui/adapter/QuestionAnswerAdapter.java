/*
 * Feeds a list of answers, one row per Answer, reusing rows through the ViewHolder stored in their
 * tag. Each row shows a number from 1, the answer text when there is a result, and attachment
 * chips in a TagFlowLayout when the answer has result files. Both sections are shown or hidden for
 * every row, so a reused row never keeps another answer's text or files.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.Answer;
import com.telnenix.ggjz.ui.model.QuestionType;
import com.telnenix.ggjz.utils.StringUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Answer> data = new ArrayList<>();

    public QuestionAnswerAdapter(Context context, List<Answer> data) {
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
        // Returns null only for an empty list; other bad positions throw from List.get.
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
            convertView = inflater.inflate(R.layout.question_answer_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Answer info = data.get(position);
        // The number comes from the position, not from the answer, so the first row shows 1.
        holder.tvNumber.setText((position + 1) + "");
        if (StringUtil.isNotEmpty(info.getResult())) {
            // For type 4 the result is compared with "T": "T" shows a check mark and any other
            // non-empty value shows a cross, so a result of "F" shows ✘.
            if(info.getType() == QuestionType.TRUEFALSE){
                holder.tvAnswer.setText(info.getResult().equals("T")?"✔":"✘");
            }else {
                holder.tvAnswer.setText(info.getResult());
            }
            holder.llAnswer.setVisibility(View.VISIBLE);
        } else {
            holder.llAnswer.setVisibility(View.GONE);
        }

        // getResultFileList must not return null, since size() is called on it directly.
        List<String> resultFileList = info.getResultFileList();
        if (resultFileList.size()>0) {
            // Old chip views are removed from the reused layout, and a new AttachFlowAdapter is
            // made for this answer's files on every bind.
            holder.tfFile.removeAllViews();
            AttachFlowAdapter attachFlowAdapter = new AttachFlowAdapter(context, resultFileList);
            holder.tfFile.setAdapter(attachFlowAdapter);
            holder.llAnswerFile.setVisibility(View.VISIBLE);
        } else {
            holder.llAnswerFile.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tvNumber)
        TextView tvNumber;
        @Bind(R.id.llAnswer)
        LinearLayout llAnswer;
        @Bind(R.id.tvAnswer)
        TextView tvAnswer;
        @Bind(R.id.llAnswerFile)
        LinearLayout llAnswerFile;
        @Bind(R.id.tfFile)
        TagFlowLayout tfFile;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
