/*
 * Lists test questions, each shown with an error count, the question image, optional attachment
 * and answer views, a collapsible analysis panel, and an entry to a detail screen. getView
 * recycles rows through a ViewHolder and binds the TestQuestion at that position. It builds every
 * file URL by putting AppHttpClient.getResourceRootUrl() in front of the stored path and wires
 * click listeners that download or open those files. The listeners are created again on each bind
 * and capture the current item, so a recycled row always acts on the question it now shows.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.ui.model.TestQuestion;
import com.telnenix.ggjz.ui.myquestion.SchoolErrorQuestionDetailActivity;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.telnenix.ggjz.utils.StringUtil;
import com.telnenix.ggjz.utils.TextViewUtil;

import java.util.ArrayList;
import java.util.List;

public class TestQuestionAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    //对象集合
    private List<TestQuestion> data = new ArrayList<TestQuestion>();

    /**
     * The caller's list is stored by reference, so later changes to it are seen without a new
     * adapter.
     */
    public TestQuestionAdapter(Context context, List<TestQuestion> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    static class ViewHolder {
        @Bind(R.id.tvErrorCount)
        TextView tvErrorCount;
        @Bind(R.id.imgContent)
        ImageView imgContent;
        @Bind(R.id.llAnalyze)
        LinearLayout llAnalyze;
        @Bind(R.id.llResult)
        LinearLayout llResult;
        @Bind(R.id.tvResult)
        TextView tvResult;
        @Bind(R.id.imgResultFile)
        ImageView imgResultFile;
        @Bind(R.id.tvAnalyze)
        TextView tvAnalyze;
        @Bind(R.id.llResultFile)
        LinearLayout llResultFile;
        @Bind(R.id.tvResultFile)
        TextView tvResultFile;
        @Bind(R.id.llContentFile)
        LinearLayout llContentFile;
        @Bind(R.id.tvContentFile)
        TextView tvContentFile;
        @Bind(R.id.llError)
        LinearLayout llError;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getCount() {
        return data.isEmpty() ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list returns null instead of indexing into the list.
        return data.isEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh view is inflated and tagged; a recycled convertView brings back its holder
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.test_question_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A final alias of the holder, so the analysis toggle listener can reach this row's views.
        final ViewHolder analyzeHolder = holder;
        final TestQuestion info = data.get(position);
        // The count is wrapped in brackets with a suffix, so an error count of 3 reads "(3次)".
        holder.tvErrorCount.setText("(" + info.getErrorCount() + "次)");
        ProjectApp.loadImage(context, AppHttpClient.getResourceRootUrl() + info.getQuestionFile(), holder.imgContent);
        // The attachment row shows only for a non-empty file name. Otherwise it is hidden, so a
        // recycled row never shows the previous question's attachment.
        if (StringUtil.isNotEmpty(info.getQuestionContentFile())) { //题目内容附件
            TextViewUtil.setCompoundDrawable(context, holder.tvContentFile, info.getQuestionContentFile());
            holder.llContentFile.setVisibility(View.VISIBLE);
        } else {
            holder.llContentFile.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(info.getRight())) { //题目答案
            // For question type 4 the answer is drawn as a mark: "T" shows ✔ and any other value
            // ✘. Every other type shows the answer text as it is.
            if (info.getQuestionType() == 4) {
                holder.tvResult.setText(info.getRight().equals("T") ? "✔" : "✘");
            } else {
                holder.tvResult.setText(info.getRight());
            }
            holder.llResult.setVisibility(View.VISIBLE);
        } else {
            holder.llResult.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(info.getRightFile())) {
            // Both answer-file views are hidden first, then only the one that fits the file is
            // shown. A file that CommonUtils.isImg accepts loads into imgResultFile; any other
            // file shows as a labeled entry in llResultFile.
            holder.llResultFile.setVisibility(View.GONE);
            holder.imgResultFile.setVisibility(View.GONE);
            if (CommonUtils.isImg(info.getRightFile())) {
                ProjectApp.loadImage(context, AppHttpClient.getResourceRootUrl() + info.getRightFile(), holder.imgResultFile);
                holder.imgResultFile.setVisibility(View.VISIBLE);
            } else {
                holder.llResultFile.setVisibility(View.VISIBLE);
                holder.tvResultFile.setVisibility(View.VISIBLE);
                TextViewUtil.setCompoundDrawable(context, holder.tvResultFile, info.getRightFile());
            }
        } else {
            holder.imgResultFile.setVisibility(View.GONE);
            holder.llResultFile.setVisibility(View.GONE);
        }

        // Tapping the question image downloads or opens the same URL it was loaded from.
        holder.imgContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadUtil.downloadOrOpen(context, AppHttpClient.getResourceRootUrl() + info.getQuestionFile());
            }
        });
        //  点击视图，下载图片
        holder.imgResultFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadUtil.downloadOrOpen(context, AppHttpClient.getResourceRootUrl() + info.getRightFile());
            }
        });
        //  点击附件，下载
        holder.tvResultFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadUtil.downloadOrOpen(context, AppHttpClient.getResourceRootUrl() + info.getRightFile());
            }
        });

        holder.llAnalyze.setVisibility(View.GONE);
        holder.tvAnalyze.setText(R.string.show_analyze);
        holder.tvAnalyze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current visibility of llAnalyze is the only toggle state. Collapsing sets
                // the label to show_analyze and expanding sets it to hide_analyze.
                if (analyzeHolder.llAnalyze.getVisibility() == View.VISIBLE) {
                    analyzeHolder.llAnalyze.setVisibility(View.GONE);
                    analyzeHolder.tvAnalyze.setText(R.string.show_analyze);
                } else {
                    analyzeHolder.llAnalyze.setVisibility(View.VISIBLE);
                    analyzeHolder.tvAnalyze.setText(R.string.hide_analyze);
                }
            }
        });
        holder.llError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this row's TestQuestion, captured at bind time, to the detail screen.
                SchoolErrorQuestionDetailActivity.actionStart(context, info);
            }
        });

        return convertView;
    }

}
