/*
 * Shows a scaled copy of an image given by path and lets the user switch between the original, a
 * brightened version and a sharpened-plus-brightened version. It then returns the shown result as
 * a saved PNG. The caller starts it through actionStartForResult, which puts the path under the
 * "bundle" extra that initView reads back. Each tile click runs a ProcessImageTask that rebuilds
 * the image from the path off the main thread and puts it in imgContent. onActionClicked saves
 * whatever imgContent currently shows and returns its path to the caller.
 */
package com.telnenix.ggjz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.utils.BitmapHelper;
import com.telnenix.ggjz.utils.CommonUtils;

import java.util.Date;

public class ImageProcessorActivity extends BaseActivity {

    @Bind(R.id.imgContent)
    ImageView imgContent;
    @Bind(R.id.imgOrigin)
    ImageView imgOrigin;
    @Bind(R.id.imgSharpenAndIncreaseBrightness)
    ImageView imgSharpenAndIncreaseBrightness;
    @Bind(R.id.imgIncreaseBrightness)
    ImageView imgIncreaseBrightness;
    @Bind(R.id.rlOrigin)
    RelativeLayout rlOrigin;
    @Bind(R.id.rlSharpenAndIncreaseBrightness)
    RelativeLayout rlSharpenAndIncreaseBrightness;
    @Bind(R.id.rlIncreaseBrightness)
    RelativeLayout rlIncreaseBrightness;

    private String imgPath;

    /**
     * context is cast to Activity, so it must be one; the result comes back to that activity
     * tagged with requestionCode.
     */
    public static void actionStartForResult(Context context, String imgPath, int requestionCode) {
        Intent intent = new Intent(context, ImageProcessorActivity.class);
        intent.putExtra("bundle", imgPath);
        ((Activity) context).startActivityForResult(intent, requestionCode);
    }

    /**
     * 提供布局id
     */
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_image_processor;
    }

    /**
     * 初始化view
     *
     * @param savedInstanceState
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        imgPath = getIntent().getStringExtra("bundle");
        // One scaled bitmap is decoded and shared by the main view and the three tile previews, so
        // all of them start out showing the unprocessed image.
        Bitmap bitmap = BitmapHelper.zoomImage(imgPath);
        imgContent.setImageBitmap(bitmap);
        imgOrigin.setImageBitmap(bitmap);
        imgSharpenAndIncreaseBrightness.setImageBitmap(bitmap);
        imgIncreaseBrightness.setImageBitmap(bitmap);
    }

    /**
     * 设置监听
     */
    @Override
    protected void initListener() {

    }

    /**
     * 逻辑使用,如加载数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        ProjectApp.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(this);
    }

    @OnClick({R.id.rlOrigin, R.id.rlIncreaseBrightness, R.id.rlSharpenAndIncreaseBrightness})
    public void onClick(View v) {
        // Each case selects its own tile and clears the other two so that exactly one reads as
        // chosen, then starts a fresh task. The image is decoded again from imgPath rather than
        // taken from imgContent, so the filters never stack.
        switch (v.getId()) {
            case R.id.rlOrigin:
                rlOrigin.setSelected(true);
                rlIncreaseBrightness.setSelected(false);
                rlSharpenAndIncreaseBrightness.setSelected(false);
                new ProcessImageTask().execute(imgPath, ProcessImageTask.ORIGIN);
                break;
            case R.id.rlIncreaseBrightness:
                rlOrigin.setSelected(false);
                rlIncreaseBrightness.setSelected(true);
                rlSharpenAndIncreaseBrightness.setSelected(false);
                new ProcessImageTask().execute(imgPath, ProcessImageTask.INCREASE_BRIGHTNESS);
                break;
            case R.id.rlSharpenAndIncreaseBrightness:
                rlOrigin.setSelected(false);
                rlIncreaseBrightness.setSelected(false);
                rlSharpenAndIncreaseBrightness.setSelected(true);
                new ProcessImageTask().execute(imgPath, ProcessImageTask.SHARPEN_AND_INCREASE_BRIGHTNESS);
                break;
        }
    }

    @Override
    public void onActionClicked() {
        // Assumes imgContent holds a BitmapDrawable, which holds while it is filled only through
        // setImageBitmap, as in this class.
        Bitmap bitmap = ((BitmapDrawable) imgContent.getDrawable()).getBitmap();
        // The file name is the current time in milliseconds, e.g. <download
        // path>/1234567890123.png.
        String path = CommonUtils.getDownloadPath() + "/" + new Date().getTime() + ".png";
        BitmapHelper.saveBitmapFile(path, bitmap);
        Intent intent = new Intent();
        // The caller reads the saved path from the "file_path" extra of the RESULT_OK intent.
        intent.putExtra("file_path", path);
        ImageProcessorActivity.this.setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Non-static inner task: it calls the activity's dialog methods and writes to its imgContent.
     */
    public class ProcessImageTask extends AsyncTask<String, Void, Bitmap> {

        public static final String ORIGIN = "origin";
        public static final String SHARPEN_AND_INCREASE_BRIGHTNESS = "sharpen_and_increase_brightness";
        public static final String INCREASE_BRIGHTNESS = "increase_brightness";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog("图片处理中...");
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // params[0] is the image path and params[1] the mode. The mode is matched by identity
            // against the constants, which onClick passes directly. ORIGIN, or any other value,
            // skips both filters and returns just the scaled image, and both filters use a
            // strength of 50.
            Bitmap bitmap = BitmapHelper.zoomImage(params[0]);
            if (params[1] == SHARPEN_AND_INCREASE_BRIGHTNESS) {
                bitmap = BitmapHelper.sharpenAndIncreaseBrightness(bitmap, 50);
            } else if (params[1] == INCREASE_BRIGHTNESS) {
                bitmap = BitmapHelper.increaseBrightness(bitmap, 50);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            dismissDialog();
            imgContent.setImageBitmap(bitmap);
        }
    }
}
