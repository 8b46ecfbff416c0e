/*
 * Supplies the rows for FileManagerActivity's file browser. The constructor lists one directory
 * into a File array. getView shows each entry's name, a type icon, either its child count or a
 * readable size, and a checkmark when its position is in FileManagerActivity.select. Row positions
 * equal indices into that array, which keeps listFiles() order, so the activity can map a click or
 * a saved selection back to a File. A new adapter is built for every directory the user enters.
 */
package com.telnenix.ggjz.ui.adapter;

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
import com.telnenix.ggjz.ui.FileManagerActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明：选择文件
 */
public class FileListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Snapshot taken at construction and never refreshed, so files created or deleted later only
     * appear when a new adapter is built.
     */
    private File[] files = null;
    private boolean justShowVideo = false;//只显示视频

    public FileListAdapter(Context context, File file, boolean showVideo) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        files = getAllFiles(file);
    }

    private File[] getAllFiles(File file) {
        File[] fs = file.listFiles();
        List<File> listFile = new ArrayList<File>();
        // listFiles returns null when the path is not a readable directory; returning an empty
        // array then gives an empty list instead of a crash.
        if (fs == null) {
            //目录不可读
            return new File[0];
        }
        for (int i = 0; i < fs.length; i++) {
            listFile.add(fs[i]);
        }
        // Copies the entries in their original order, so position i here matches listFiles()[i] as
        // used by the activity.
        fs = new File[listFile.size()];
        for (int i = 0; i < listFile.size(); i++) {
            File f1 = listFile.get(i);
            fs[i] = f1;
        }
        return fs;
    }

    private File[] getVideos(File file) {
        File[] fs = file.listFiles();//所有的文件
        List<File> listFile = new ArrayList<File>();
        for (int i = 0; i < fs.length; i++) {
            if (fs[i].isDirectory() || isVideo(fs[i])) listFile.add(fs[i]);
        }
        fs = new File[listFile.size()];
        for (int i = 0; i < listFile.size(); i++) {
            File f1 = listFile.get(i);
            fs[i] = f1;
        }
        return fs;
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.length;
    }

    @Override
    public Object getItem(int position) {
        return files == null ? null : files[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.file_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        File file = files[position];
        holder.fileName.setText(file.getName());
        holder.fileIcon.setBackgroundResource(getImageRes(file));
        // Each folder row lists its children just to count them; an unreadable folder shows 0.
        if (file.isDirectory()) {
            //文件夹显示"包含X个文件"
            File[] children = file.listFiles();
            holder.fileDesc.setText("包含" + (children == null ? 0 : children.length) + "个文件");

        } else {
            //显示文件大小
            holder.fileDesc.setText(formatFileSize(file.length()));
        }

        // Visibility is set both ways so a recycled row drops the checkmark of the item it showed
        // before.
        if (isSelected(position)) {
            holder.isSelected.setVisibility(View.VISIBLE);
        } else {
            holder.isSelected.setVisibility(View.GONE);
        }


        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.fileIcon)
        ImageView fileIcon;
        @Bind(R.id.fileName)
        TextView fileName;
        @Bind(R.id.fileDesc)
        TextView fileDesc;
        @Bind(R.id.isSelected)
        ImageView isSelected;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Checks the directory flag first, then the lowercased extension. For example, "Photo.JPG"
     * becomes "photo.jpg" and gets file_img, while any unmatched name keeps file_other.
     */
    private int getImageRes(File file) {

        String name = file.getName().toLowerCase();
        int resId = R.drawable.file_other;
        if (file.isDirectory()) {
            resId = R.drawable.file_file;
        } else if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg") || name.endsWith(".gif")) {
            resId = R.drawable.file_img;
        } else if (name.endsWith(".rar") || name.endsWith(".zip")) {
            resId = R.drawable.file_rar;
        } else if (name.endsWith(".mp4") || name.endsWith(".wmv") || name.endsWith(".mkv") || name.endsWith(".avi")) {
            resId = R.drawable.file_video;
        }

        return resId;
    }

    /**
     * Scales by powers of 1024 and formats with "#.00". For example, 512 gives "512.00B", 1536
     * gives 1.5 and so "1.50KB", and 3145728 gives "3.00MB".
     */
    public String formatFileSize(long fileS) {//转换文件大小
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Handled separately because "#.00" has no required integer digit and would render zero as
        // ".00".
        if (fileS == 0) return "0B";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Reads the static selection in FileManagerActivity, so the result reflects whatever that list
     * holds when the row is drawn.
     */
    private boolean isSelected(int position) {
        return FileManagerActivity.select.contains(position);
    }


    private boolean isVideo(File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(".mp4") || name.endsWith(".wmv") || name.endsWith(".mkv") || name.endsWith(".avi");
    }

}
