/*
 * Lists saved questions, showing paper name, question number, date, and a one-letter subject mark.
 * Each row can open the paper, open the question detail, or delete the favourite. Deleting posts
 * the favourite's id to the server; on a successful reply the item is removed from the backing
 * list and the view refreshes. When the last item is removed, the host FavoriteActivity is asked
 * to reload. The context is cast to BaseActivity for the progress dialog and to FavoriteActivity
 * on empty, so it must be both.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.model.Favorite;
import com.telnenix.ggjz.ui.model.PaperItem;
import com.telnenix.ggjz.ui.myfavorite.FavoriteActivity;
import com.telnenix.ggjz.ui.mypaper.PaperDetailActivity;
import com.telnenix.ggjz.ui.mysocre.ItemDetaileActivity;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FavoriteListAdapter extends BaseAdapter {

    private List<Favorite> data = new ArrayList<Favorite>();
    private Context context;
    private LayoutInflater inflater;

    public FavoriteListAdapter(Context context, List<Favorite> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list, so removals made in delete are seen by whoever owns it.
        this.data = data;
    }

    @Override
    public int getCount() {

        return data.isEmpty() ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns null only for an empty list; otherwise an out-of-range position throws from
        // List.get.
        return data.isEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are recycled: a view is inflated and its ViewHolder stored as the tag only when
        // there is no old row to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.favorite_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the listeners below capture this row's favourite. They are set again on every
        // bind, so a recycled row never keeps the previous item's handlers.
        final Favorite info = data.get(position);
        holder.tvPaperName.setText(info.getPaperName());
        holder.tvNumber.setText("题号：" + info.getNumber());
        holder.tvDate.setText("收藏日期：" + StringUtil.dateToString(info.getCreateDate()));
        holder.tvPaperName.setOnClickListener(new View.OnClickListener() { //我的收藏跳转到原试卷检验题目
            @Override
            public void onClick(View v) {
                PaperDetailActivity.actionStart(context, info.getPaperId(), info.getPaperName());
            }
        });
        // Only the first character of the subject name is shown. When StringUtil.isNotEmpty
        // rejects the name, the text is cleared so a recycled row does not keep an old letter.
        if (StringUtil.isNotEmpty(info.getSubjectName())) holder.tvSubject.setText(info.getSubjectName().substring(0, 1));
        else holder.tvSubject.setText("");
        holder.llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(info);
            }
        });
        holder.tvNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ItemDetaileActivity.class);
                // Builds a PaperItem carrying only the question ids and number, with numberId
                // fixed at -1. ItemDetaileActivity receives it under "bundle", together with the
                // favourite's item ids string.
                PaperItem paperItem = new PaperItem();
                paperItem.setQuestionId(info.getQuestionId());
                paperItem.setQuestionItemId(info.getQuestionItemId());
                paperItem.setNumber(info.getNumber());
                paperItem.setNumberId(-1);
                intent.putExtra("bundle", paperItem);
                Log.e("PAPER_ITEM", info.getItemIds());
                intent.putExtra("item_detaile_paper_item_id", info.getItemIds());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds one row's views, which ButterKnife fills from the inflated favorite_list_item layout.
     */
    static class ViewHolder {
        @Bind(R.id.tvPapername)
        TextView tvPaperName;
        @Bind(R.id.tvNumber)
        TextView tvNumber;
        @Bind(R.id.tvSubject)
        TextView tvSubject;
        @Bind(R.id.tvDate)
        TextView tvDate;
        @Bind(R.id.llCancel)
        LinearLayout llCancel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 删除收藏
     */
    private void delete(final Favorite favorite) {

        // Only the favourite's id is sent, posted to /favorite/delete through the app's HTTP
        // client.
        RequestParams params = new RequestParams();
        params.put("id", favorite.getId());
        AppHttpClient.getHttpClient(context).post("/favorite/delete", params, new JsonHandler<String>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {

                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("删除收藏", rawJsonResponse);
                // The raw JSON is parsed again into a BaseResult, and isSucced is checked before
                // the list is touched.
                BaseResult<String> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<String>>() {
                });
                if (baseResult.isSucced()) {

                    CommonUtils.showToast("删除成功");
                    // Removes the entry by Favorite.equals and redraws. When nothing is left,
                    // FavoriteActivity reloads so the screen shows fresh server data.
                    data.remove(favorite);
                    notifyDataSetChanged();
                    if (data.size() == 0) ((FavoriteActivity) context).reloadData();

                } else {
                    // On a refusal, the server's message from getM is shown and the list stays as
                    // it was.
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {

                super.onFailure(statusCode, headers, responseBytes, throwable);
                // A failed request only logs the status code; the row stays and no toast is shown.
                Log.e("失败", "" + statusCode);

            }

            @Override
            public void onStart() {

                // onStart and onFinish bracket the request with a progress dialog, each casting
                // context to BaseActivity.
                super.onStart();
                ((BaseActivity) context).showDialog("数据提交……");
            }

            @Override
            public void onFinish() {

                super.onFinish();
                ((BaseActivity) context).dismissDialog();
            }
        });

    }

}
