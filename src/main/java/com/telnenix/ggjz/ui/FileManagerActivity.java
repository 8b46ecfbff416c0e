/*
 * Lets the user browse external storage one directory at a time, pick files, and hand back their
 * absolute paths joined by commas. BaseActivity drives the setup: initView reads the intent flags
 * and clears the selection, initListener wires up the list, and initData opens the storage root.
 * The selection is kept in the static select list of row positions, and FileListAdapter reads it
 * to draw checkmarks. Every change of directory must clear it, because positions only refer to the
 * listing of rootFile. onActionClicked resolves those positions, broadcasts the result, and
 * returns it to the caller.
 */
package com.telnenix.ggjz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.adapter.FileListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全盘文件浏览(不存在异步，暂时放在主线程)
 */
public class FileManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @Bind(R.id.listView)
    ListView listView;

    /**
     * Directory currently listed. Adapter positions and the indices in select only have meaning
     * against this directory's listFiles() order.
     */
    private File rootFile;
    private FileListAdapter adapter;
    private boolean justShowVedio = false;
    private boolean multiSelect = false;    //是否多选

    /**
     * Static and shared with FileListAdapter. It holds positions as boxed Integers, so removal
     * must pass an Integer object rather than an int index.
     */
    public static List<Integer> select = new ArrayList<Integer>();//保存选中的index
    public static final String JUSTSHOWVIDEO_EXTRA = "file_manager_justshowvideo_extra";
    public static final String MULTISELECT_EXTRA = "file_manager_multi_select_extra";

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_file_manager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Cleared here because the static list would otherwise carry picks from an earlier visit
        // to this screen.
        select.clear();
        justShowVedio = getIntent().getBooleanExtra(JUSTSHOWVIDEO_EXTRA, false);
        multiSelect = getIntent().getBooleanExtra(MULTISELECT_EXTRA, false);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        rootFile = Environment.getExternalStorageDirectory();
        adapter = new FileListAdapter(this, rootFile, justShowVedio);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Maps the clicked row back to a File by listing rootFile again. This relies on
        // FileListAdapter keeping listFiles() order, which getAllFiles does by copying the array
        // unchanged.
        File file = rootFile.listFiles()[position];
        if (file.isDirectory()) {
            //目录
            select.clear();
            // Descending builds a new adapter rather than updating the old one, so the new
            // directory's rows start with nothing checked.
            rootFile = rootFile.listFiles()[position];
            adapter = new FileListAdapter(this, rootFile, justShowVedio);
            listView.setAdapter(adapter);
        } else {
            // Toggle: a second tap on a selected file unselects it. With multiSelect false,
            // tapping position 3 after position 1 leaves select as [3].
            if (select.contains(position)) {
                // Integer.valueOf makes this remove(Object); remove(int) would instead drop the
                // element stored at that index.
                select.remove(Integer.valueOf(position));
            } else {
                if(!multiSelect) select.clear();//单选，清空之前的选项
                select.add(position);
            }
            adapter.notifyDataSetChanged();

        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Consumes the long press so it triggers nothing further.
        return true;
    }


    @Override
    public void onBackPressed() {

        // At the storage root the screen closes. Anywhere else, the parent directory is listed and
        // the selection is dropped.
        if (rootFile.getAbsolutePath().endsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            //根目录，关闭当前页面
            super.onBackPressed();
        } else {
            rootFile = rootFile.getParentFile();
            select.clear();
            adapter = new FileListAdapter(this, rootFile, justShowVedio);
            listView.setAdapter(adapter);
        }

    }

    @Override
    public void onActionClicked() {
        super.onActionClicked();
        // Positions are resolved against a fresh listing of rootFile. For example, select [0, 2]
        // joins the absolute paths of entries 0 and 2 with a comma, and the trailing comma is then
        // removed.
        File[] files = rootFile.listFiles();
        StringBuffer stringBuffer = new StringBuffer();
        for (Integer seletIndex : select) {
            Log.e("path"+seletIndex, files[seletIndex].getAbsolutePath());
            stringBuffer.append(files[seletIndex].getAbsolutePath());
            stringBuffer.append(",");
        }
        // With no selection the string stays empty, and that empty value is still broadcast and
        // returned.
        if(stringBuffer.length()>0) stringBuffer.deleteCharAt(stringBuffer.length()-1);//去掉最后一个字符","
        //使用广播
        Intent intent = new Intent("com.muke.app.ACTION_CHOOSE_FILES");
        // The same path string goes out as a broadcast and as the activity result, so both
        // listeners and the starting activity receive it.
        intent.putExtra("path", stringBuffer.toString());
        sendBroadcast(intent);
        //返回结果
        Intent data = new Intent();
        data.putExtra("path",stringBuffer.toString());
        setResult(RESULT_OK, data);
        finish();
    }


}
