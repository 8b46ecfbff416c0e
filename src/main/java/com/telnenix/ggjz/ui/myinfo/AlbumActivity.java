/*
 * Shows image files in a grid and lets the user pick one to hand back to the caller. initData
 * starts an ImageFilesLoader. When a broadcast with ACTION arrives, the receiver copies the
 * loader's images into the data list and refreshes the adapter built over that same list in
 * initView. Tapping a cell makes it the only selected item, and the action button returns that
 * item as the "bundle" extra and finishes. The receiver is registered in onResume and unregistered
 * in onDestroy.
 */
package com.telnenix.ggjz.ui.myinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;

import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.adapter.AlbumGridAdapter;
import com.telnenix.ggjz.ui.model.ImageFileInfo;
import com.telnenix.ggjz.utils.ImageFilesLoader;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The adapter holds this same list, so changing it and then calling notifyDataSetChanged is
     * what updates the grid; assigning a new list here would disconnect the grid.
     */
    private List<ImageFileInfo> data = new ArrayList<>();
    private AlbumGridAdapter adapter;

    private ImageFilesLoader mImageFilesLoader;
    private LoadCompletedReceiver receiver = new LoadCompletedReceiver();
    /**
     * onResume runs on every return to the foreground, so this flag keeps the receiver registered
     * only once.
     */
    private boolean receiverRegistered;

    /**
     * Intent action that LoadCompletedReceiver is registered for.
     */
    public static final String ACTION = "com.muke.uploadpicture.AlbumActivity";

    @Bind(R.id.gridView)
    GridView gridView;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_album;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        adapter = new AlbumGridAdapter(this,data);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mImageFilesLoader = new ImageFilesLoader(this);
        mImageFilesLoader.start();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing every flag first keeps at most one item selected, so getImageFileInfo's first
        // match is the tapped cell.
        for( ImageFileInfo info : data ) info.setSelected(false);
        data.get(position).setSelected(true);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if( !receiverRegistered ){
            IntentFilter filter = new IntentFilter(ACTION);
            registerReceiver(receiver,filter);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(receiver);
    }

    @Override
    public void onActionClicked() {
        super.onActionClicked();

        Intent intent = new Intent(AlbumActivity.this,UpdateUserActivity.class);
        // Carries the selected ImageFileInfo, or null if no cell was tapped before the action.
        intent.putExtra("bundle", getImageFileInfo());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Linear scan that returns the first item whose selected flag is set, or null when none is.
     */
    private ImageFileInfo getImageFileInfo(){
        ImageFileInfo info = null;
        for( ImageFileInfo in : data ){
            if( in.isSelected() ){
                info = in;
                break;
            }
        }
        return info;
    }

    class LoadCompletedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Appends to the existing list rather than replacing it, so a second broadcast adds
            // the loader's images again.
            data.addAll(mImageFilesLoader.getImages());

            adapter.notifyDataSetChanged();
        }
    }
}
