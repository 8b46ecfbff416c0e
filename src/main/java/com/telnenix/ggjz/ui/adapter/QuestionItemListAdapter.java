/*
 * Lists QuestionItem entries with a running number, a question image and an optional answer image,
 * with image paths resolved against AppHttpClient.getResourceRootUrl(). Each row's analyze label
 * toggles the item's showRightResult flag. When no result file is known yet, getAnalyze posts the
 * item's jyw id and subject to /question/Question, stores the returned path on the item and turns
 * the flag on. State lives on the QuestionItem objects rather than the rows, and every change is
 * followed by notifyDataSetChanged so getView redraws from it.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class QuestionItemListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * This initial empty list is replaced by the constructor argument.
	 */
	private List<QuestionItem> data = new ArrayList<QuestionItem>();

	public QuestionItemListAdapter(Context context, List<QuestionItem> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	public int getCount() {
		return data.isEmpty() ? 0 : data.size();
	}

	public Object getItem(int position) {
		return data.isEmpty() ? null : data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.question_item_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listener below captures this position's item; each bind
		// installs a new listener, so a recycled row never acts on an old item.
		final QuestionItem info = data.get(position);

		// Numbering is 1-based: position 0 shows "1.".
		holder.tvNumber.setText((position + 1) + ".");

		ProjectApp.loadImage(context, AppHttpClient.getResourceRootUrl() + info.getQuestionContent(),
				holder.imgContent);

		// The answer image shows only when a path exists and the item asks for it; the label then
		// offers hiding, otherwise showing.
		if (StringUtil.isNotEmpty(info.getResultFile())
				&& info.isShowRightResult()) {
			ProjectApp.loadImage(context, AppHttpClient.getResourceRootUrl() + info.getResultFile(),
					holder.imgResult);
			holder.imgResult.setVisibility(View.VISIBLE);
			holder.tvAnalyze.setText(R.string.hide_analyze);
		} else {
			holder.imgResult.setVisibility(View.GONE);
			holder.tvAnalyze.setText(R.string.show_analyze);
		}

		holder.tvAnalyze.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// There are three cases: a visible answer gets hidden; a known but hidden answer
				// is shown without a request; an item with no path yet fetches it.
				if (info.isShowRightResult()) {
					info.setShowRightResult(false);
					notifyDataSetChanged();
				} else if (StringUtil.isNotEmpty(info.getResultFile())) {
					info.setShowRightResult(true);
					notifyDataSetChanged();
				} else {
					getAnalyze(info.getJywId(), info.getJywSubject(), info);
				}
			}
		});

		return convertView;
	}

	/**
	 * onStart and onFinish show and dismiss the loading dialog of the hosting BaseActivity
	 * (RelativeQuestionListActivity or TiKuRelativeQuestionListActivity).
	 */
	public void getAnalyze(String jywId, String jywSubject, final QuestionItem info) {
		RequestParams params = new RequestParams();
		params.add("id", jywId);
		params.add("subject", jywSubject);
		AppHttpClient.getHttpClient(context).post("/question/Question", params, new JsonHandler<String>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
				super.onSuccess(statusCode, headers, rawJsonResponse, response);
				Log.e("我的成绩", rawJsonResponse);
				// Parses the raw body again rather than using the response argument; d carries the
				// result file path, and m carries the message toasted on failure.
				BaseResult<String> result = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<String>>() {});
				if (result.isSucced()) {
					info.setResultFile(result.getD());
					info.setShowRightResult(true);
					notifyDataSetChanged();
				} else {
					CommonUtils.showToast(result.getM());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
				super.onFailure(statusCode, headers, response, error);
				// On failure only the status code is logged and the item is left unchanged, so a
				// later click sends the request again.
				Log.e("失败", statusCode + "");
			}

			@Override
			public void onStart() {
				super.onStart();
				((BaseActivity) context).showDialog("数据加载……");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				((BaseActivity) context).dismissDialog();
			}
		});

	}

	static class ViewHolder {
		@Bind(R.id.tvNumber) TextView tvNumber;
		@Bind(R.id.imgContent) ImageView imgContent;
		@Bind(R.id.imgResult) ImageView imgResult;
		@Bind(R.id.tvAnalyze) TextView tvAnalyze;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
