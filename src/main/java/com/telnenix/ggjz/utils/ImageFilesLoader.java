/*
 * Background thread that queries the MediaStore for external images, newest first by date taken.
 * For each image with a non-empty path it records a content URI, a thumbnail URI and an adjusted
 * orientation. Once the cursor is exhausted it sends a broadcast. The images list is filled on the
 * loader thread, so the broadcast marks the point after which the list is complete.
 */
package com.telnenix.ggjz.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.telnenix.ggjz.ui.model.ImageFileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageFilesLoader extends Thread {

    private Context mContext;
    /**已经加载好所有图片**/
    private List<ImageFileInfo> images = new ArrayList<>();
    /**相册名称与其图片列表**/
    private Map<String, List<ImageFileInfo>> albums = new HashMap<>();
    /**查询图片的列**/
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.ORIENTATION,
    };

    /**查询缩略图的列**/
    private static final String[] THUMBNAIL_STORE_IMAGE = {
            MediaStore.Images.Thumbnails._ID,
            MediaStore.Images.Thumbnails.DATA
    };


    public ImageFilesLoader(Context context) {
        this.mContext = context;
    }

    public List<ImageFileInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageFileInfo> images) {
        this.images = images;
    }

    public Map<String, List<ImageFileInfo>> getAlbums() {
        return albums;
    }

    public void setAlbums(Map<String, List<ImageFileInfo>> albums) {
        this.albums = albums;
    }

    @Override
    public void run() {
        super.run();
        // Runs the whole scan on this thread, so start() keeps the queries off the caller's
        // thread.
        scanImages();
    }

    private void scanImages() {
        ContentResolver mContentResolver = mContext.getContentResolver();
        // The cursor columns follow STORE_IMAGES: 0 is the ID, 1 is the file path and 2 is the
        // orientation.
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, null, null, MediaStore.Images.Media.DATE_TAKEN+" DESC");

        while (cursor.moveToNext()) {
            //获取图片的ID
            int id = cursor.getInt(0);
            //获取图片的路径
            String path = cursor.getString(1);

            if(path != null && !path.equals("")){
                //获取缩略图的uri 字符串
                String thumbNailUri = getThumbnail(id, path);
                //获取原图的uri字符串
                String normalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(Integer.toString(id)).build().toString();
                ImageFileInfo imageFile = new ImageFileInfo();
                imageFile.setNormalUri(normalUri);
                imageFile.setThumbNailUri(thumbNailUri);
                // 获取图片的旋转角度，有些系统把拍照的图片旋转了，有的没有旋转
                int degree = cursor.getInt(2);
                // Stored orientation is 360 minus (degree + 180) when the degree is non-zero. So
                // 90 is stored as 90, 180 as 0 and 270 as -90, while 0 is stored as 360.
                if (degree != 0) {
                    degree = degree + 180;
                }
                imageFile.setOrientation(360 - degree);
                images.add(imageFile);
            }
        }
        cursor.close();
        //发送加载完成的广播
        Intent intent = new Intent("com.muke.uploadpicture.AlbumActivity");
        mContext.sendBroadcast(intent);
    }

    /**
     * 获得缩略图的uri，没有缩略图时返回null
     */
    private String getThumbnail(int imageId, String path) {
        // Looks up the thumbnail row whose IMAGE_ID matches and builds a content URI from that
        // row's own _ID. It returns null when there is no match.
        ContentResolver resolver = mContext.getContentResolver();
        String selection = MediaStore.Images.Thumbnails.IMAGE_ID + " = ?";

        Cursor cur = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, THUMBNAIL_STORE_IMAGE, selection, new String[]{"" + imageId}, null);
        String thum = null;
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            // 获取缩略图id
            int imageID = cur.getInt(0);
            // 根据缩略图的id来得到缩略图的uri
            thum = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI.buildUpon().appendPath(Integer.toString(imageID)).build().toString();
            cur.close();
        } else {
            cur.close();
            thum = null;
        }
        return thum;
    }
}
