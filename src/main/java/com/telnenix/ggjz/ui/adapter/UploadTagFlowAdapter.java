/*
 * Supplies tag views for a FlowLayout that shows file paths. Each tag is labeled with the part of
 * its path after the last "/" and has an optional delete icon. The icon does not change the list
 * itself. It sends a broadcast with the tag's position in the "position" extra and leaves removal
 * and redrawing to whatever receives it.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnenix.ggjz.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class UploadTagFlowAdapter extends TagAdapter {
    private Context context;
    private LayoutInflater inflater;

    private List<String> data = new ArrayList<String>();
    private boolean showImage = true;

    /**
     * The same list goes to TagAdapter and into the local field, and the delete icon stays visible
     * because showImage defaults to true.
     */
    public UploadTagFlowAdapter(Context context, List datas) {
        super(datas);
        data = datas;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Passing false for showImage hides the delete icon on every tag.
     */
    public UploadTagFlowAdapter(Context context, List datas, boolean showImage) {
        super(datas);
        data = datas;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.showImage = showImage;
    }

    @Override
    public View getView(FlowLayout parent, final int position, Object o) {
        View layout = inflater.inflate(R.layout.upload_tag_flow_item, null);
        TextView textView = layout.findViewById(R.id.text);
        ImageView imageView = layout.findViewById(R.id.image);
        // The label is the text after the last "/": "dir/sub/a.jpg" shows "a.jpg". A path with no
        // "/" gives lastIndexOf -1, so substring(0) keeps the whole string.
        textView.setText(data.get(position).substring(data.get(position).lastIndexOf("/") + 1));
        if (showImage) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the tag is built. If the list changes without the
                // tags being rebuilt, the broadcast can carry a stale index.
                Intent deleteIntent = new Intent("com.muke.app.ACTION_DELETE_FILE");
                deleteIntent.putExtra("position", position);
                context.sendBroadcast(deleteIntent);
            }
        });
        return layout;
    }
}
