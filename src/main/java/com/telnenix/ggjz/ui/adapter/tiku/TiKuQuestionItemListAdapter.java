/*
 * Shows a numbered list of question images, and each row can show or hide a result image. getView
 * reuses row views through ViewHolder. It loads the question picture from the resource root URL
 * plus the item's content path. It shows the result picture only when the item has a result file
 * and its show flag is set. Tapping the analyze text flips that flag on the shared QuestionItem
 * and calls notifyDataSetChanged, so the row is redrawn on the next pass. Because the flag lives
 * on the item, it survives scrolling and view reuse.
 */
package com.telnenix.ggjz.ui.adapter.tiku;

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
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TiKuQuestionItemListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    /**
     * The constructor replaces this with the caller's list without copying it, so later changes to
     * that list appear after notifyDataSetChanged.
     */
    private List<QuestionItem> data = new ArrayList<>();

    /**
     * Caches the row's four child views on the row through setTag, so a reused row skips the
     * lookups by id.
     */
    static class ViewHolder {
        @Bind(R.id.tvNumber)
        TextView tvNumber;
        @Bind(R.id.imgContent)
        ImageView imgContent;
        @Bind(R.id.imgResult)
        ImageView imgResult;
        @Bind(R.id.tvAnalyze)
        TextView tvAnalyze;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public TiKuQuestionItemListAdapter(Context context, List<QuestionItem> data) {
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
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, and only then is the layout inflated
        // and a holder attached.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.question_item_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QuestionItem info = data.get(position);
        // Numbers are one-based: position 0 shows "1.".
        holder.tvNumber.setText((position + 1) + ".");
        ProjectApp.loadImage(context, AppHttpClient.getResourceRootUrl() + info.getQuestionContent(), holder.imgContent);
        // Both branches set visibility and label because a reused row may still show the previous
        // item's state. An item with an empty result file stays hidden with the show label even if
        // its flag is set.
        if (StringUtil.isNotEmpty(info.getResultFile()) && info.isShowRightResult()) {
            ProjectApp.loadImage(context, AppHttpClient.getResourceRootUrl() + info.getResultFile(), holder.imgResult);
            holder.imgResult.setVisibility(View.VISIBLE);
            holder.tvAnalyze.setText(R.string.hide_analyze);
        } else {
            holder.imgResult.setVisibility(View.GONE);
            holder.tvAnalyze.setText(R.string.show_analyze);
        }
        // A new listener is set on every bind so that it captures this row's current item, not the
        // item a reused view showed before.
        holder.tvAnalyze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.setShowRightResult(!info.isShowRightResult());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
