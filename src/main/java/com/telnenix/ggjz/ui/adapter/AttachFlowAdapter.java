/*
 * Shows attachment names as tags in a FlowLayout, and tapping a tag downloads or opens that
 * attachment from the resource root. The constructor keeps the caller's list as data. addTag
 * appends to that list and calls notifyDataChanged so the layout redraws its tags.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.telnenix.ggjz.utils.TextViewUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：附件列表，点击下载或打开
 */
public class AttachFlowAdapter extends TagAdapter<String> {

    private List<String> data = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public AttachFlowAdapter(Context context, List<String> fileInfoList) {
        super(fileInfoList);
        // Same list object the base class was given, so additions made through data are visible to
        // the TagAdapter without passing it a new list.
        this.data = fileInfoList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout flowLayout, int position, final String fileInfo) {

        View view = inflater.inflate(R.layout.attach_tag_flow_item, null);
        TextView textView = view.findViewById(R.id.text);
        // The raw attachment string is handed to TextViewUtil to decorate this tag's text view.
        TextViewUtil.setAllDrawable(context, textView, fileInfo);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is the resource root followed directly by fileInfo; no separator is
                // added here.
                DownloadUtil.downloadOrOpen(context, AppHttpClient.getResourceRootUrl() + fileInfo);
            }
        });

        return view;
    }

    /**
     * Appends to the caller's list held in data, so the owner of that list sees the new entry too.
     */
    public void addTag(String fileInfo) {
        data.add(fileInfo);
        notifyDataChanged();
    }

    public void addTag(List<String> fileInfoList) {
        data.addAll(fileInfoList);
        notifyDataChanged();
    }

}
