/*
 * Lets the user pick one image from a list of relative paths passed in the intent and returns its
 * full URI. The paths become ImageFileInfo items rooted at the resource root URL and are shown in
 * a grid. Clicks keep exactly one item selected. The action button hands the selected item's URI
 * back to the caller through setResult.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;

import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.ui.adapter.AlbumGridAdapter;
import com.telnenix.ggjz.ui.model.ImageFileInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PictureActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String ACTION = "com.telnenix.ggjz.ui.mypaper.PictureActivity";

    @Bind(R.id.gridView)
    GridView gridView;

    private AlbumGridAdapter adapter;

    private List<ImageFileInfo> data = new ArrayList<>();

    /**
     * context must be an Activity because it is cast in order to start for a result; reqCode comes
     * back in the caller's onActivityResult.
     */
    public static void actionStartForResult(Context context, ArrayList<String> imageList, int reqCode) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putStringArrayListExtra("bundle", imageList);
        ((Activity) context).startActivityForResult(intent, reqCode);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_album;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleBar.setTitle("选择图片");
        ArrayList<String> imgList = getIntent().getStringArrayListExtra("bundle");
        // A missing extra leaves the grid empty. Example: "a/b.jpg" becomes the resource root URL
        // followed by "a/b.jpg".
        if (imgList != null) {
            for (int i = 0; i < imgList.size(); i++) {
                ImageFileInfo imageFileInfo = new ImageFileInfo();
                imageFileInfo.setNormalUri(AppHttpClient.getResourceRootUrl() + imgList.get(i));
                data.add(imageFileInfo);
            }
        }
        adapter = new AlbumGridAdapter(this, data);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All flags are cleared before one is set, which keeps the selection single.
        for (ImageFileInfo info : data) {
            info.setSelected(false);
        }
        data.get(position).setSelected(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActionClicked() {
        super.onActionClicked();
        ImageFileInfo imageFileInfo = getImageFileInfo();
        // With nothing selected no result is set, so the caller receives RESULT_CANCELED.
        if (imageFileInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("bundle", imageFileInfo.getNormalUri());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Returns the first selected item or null; onItemClick keeps at most one item selected.
     */
    private ImageFileInfo getImageFileInfo() {
        ImageFileInfo info;
        for (Iterator<ImageFileInfo> iterator = data.iterator(); iterator.hasNext(); ) {
            info = iterator.next();
            if (info.isSelected()) {
                return info;
            }
        }
        return null;
    }
}
