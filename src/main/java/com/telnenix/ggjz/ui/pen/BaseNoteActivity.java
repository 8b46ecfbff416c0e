/*
 * Base activity for note screens that host a pen fragment in R.id.containerPen and forward
 * whiteboard and question-item callbacks to it. loadFragment picks the fragment by
 * ProjectApp.isNewPen() and records it in penFragment. unloadFragment removes it again and relies
 * on isNewPen() giving the same answer. Many IQuestionItemListener hooks and file accessors are
 * empty defaults for subclasses to override. WaitForSaveTask waits for a written image file, then
 * asks whether to process or upload it.
 */
package com.telnenix.ggjz.ui.pen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.robotpen.model.symbol.DeviceType;
import cn.robotpen.views.widget.WhiteBoardView;

import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.ImageProcessorActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.widget.question.IQuestionItemListener;

import java.io.File;
import java.io.IOException;

public abstract class BaseNoteActivity extends BaseActivity implements WhiteBoardView.WhiteBoardInterface, IQuestionItemListener {

    /**
     * Taken once in the constructor and reused for every fragment transaction.
     */
    private FragmentManager fm;
    protected BasePenFragment penFragment;
    private GeneralNoteFragment generalNoteFragment;
    private UgeeNoteFragment ugeeNoteFragment;
    /**
     * Request code passed to ImageProcessorActivity when the user chooses to process a saved
     * image.
     */
    protected static final int IMAGE_PROCESSOR = 0x1c;
    public final static int SELECT_PICTURE = 1001;
    public final static int CHOOSE_PICTURE_ACTIVITY = 1024;

    public abstract void showUgeePenActivity();

    public abstract void showRobotPenActivity();

    public abstract void hidePenArea();

    public abstract void setScrollingEnabled(boolean enabled);

    public abstract String getQuestionContent();

    public abstract String getQuestionFile();

    public abstract void uploadFile(String filePath);

    public abstract void savePenFile(String content);


    public BaseNoteActivity() {
        fm = getSupportFragmentManager();
    }

    public void loadFragment() {
        penFragment = null;
        if (ProjectApp.isNewPen()) {
            FragmentTransaction ft = fm.beginTransaction();
            // Built through the overridable getUgeeNoteFragment so subclasses can attach
            // arguments.
            ugeeNoteFragment = getUgeeNoteFragment();
            penFragment = ugeeNoteFragment;
            // replace swaps out whatever occupies containerPen. commitAllowingStateLoss lets the
            // commit go through even after the activity's state has been saved, though the change
            // may then be lost on restore.
            ft.replace(R.id.containerPen, ugeeNoteFragment);
            ft.commitAllowingStateLoss();
        } else {
            FragmentTransaction ft = fm.beginTransaction();
            generalNoteFragment = new GeneralNoteFragment();
            penFragment = generalNoteFragment;
            ft.replace(R.id.containerPen, generalNoteFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 继承的子类要初始化参数时需重写此方法
     */
    protected UgeeNoteFragment getUgeeNoteFragment() {
        return new UgeeNoteFragment();
    }

    public void unloadFragment() {

        penFragment = null;
        if (ProjectApp.isNewPen()) {
            FragmentTransaction ft = fm.beginTransaction();
            // Removes the fragment stored by loadFragment. The branch taken must match the one
            // loadFragment took, so isNewPen() must not change between the two calls.
            ft.remove(ugeeNoteFragment);
            ft.commitAllowingStateLoss();
        } else {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(generalNoteFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public DeviceType getDeviceType() {
        // Every WhiteBoardInterface call delegates to generalNoteFragment. Only loadFragment's
        // non-new-pen branch assigns that field, so these calls need that branch to have run.
        return generalNoteFragment.getDeviceType();
    }

    @Override
    public float getPenWeight() {
        return generalNoteFragment.getPenWeight();
    }

    @Override
    public int getPenColor() {
        return generalNoteFragment.getPenColor();
    }

    @Override
    public float getIsRubber() {
        return generalNoteFragment.getIsRubber();
    }

    @Override
    public boolean getIsPressure() {
        return generalNoteFragment.getIsPressure();
    }

    @Override
    public boolean getIsHorizontal() {
        return generalNoteFragment.getIsHorizontal();
    }

    @Override
    public long getCurrUserId() {
        return generalNoteFragment.getCurrUserId();
    }

    @Override
    public String getNoteKey() {
        return generalNoteFragment.getNoteKey();
    }

    @Override
    public String getNewNoteName() {
        return generalNoteFragment.getNewNoteName();
    }

    @Override
    public boolean onEvent(WhiteBoardView.BoardEvent boardEvent, Object o) {
        return generalNoteFragment.onEvent(boardEvent, o);
    }

    @Override
    public boolean onMessage(String s, Object o) {
        return generalNoteFragment.onMessage(s, o);
    }

    @Override
    public void onBrowserClicked() {

    }

    @Override
    public void onPictureClicked() {

    }

    @Override
    public void onMarkBrowserClicked() {

    }

    @Override
    public void onMarkPictureClicked() {

    }

    public String getFile() {
        // The default is an empty string, while getMarkFile's default is null, so callers must
        // handle both.
        return "";
    }

    public void setFile(String file) {

    }

    @Override
    public void onSpeakClicked() {

    }

    @Override
    public void onMarkSpeakClicked() {

    }

    public String getAnswerFile() {
        return "";
    }

    public void setMarkFile(String filePath) {
    }

    public String getMarkFile() {
        return null;
    }

    protected Uri getOutputMediaFileUri(String fileName) {
        // Any file already at the path is deleted and an empty one is created, so the Uri points
        // to a fresh file. A creation failure is only printed, and the Uri is still returned.
        String outPath = CommonUtils.getStorePath() + "/" + fileName;
        File outFile = new File(outPath);
        if (outFile.exists()) {
            outFile.delete();
        }
        try {
            outFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(outFile);
    }

    public class WaitForSaveTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog("图片剪裁中...");
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the image path. It is returned unchanged whether or not the wait
            // succeeds.
            File file = new File(params[0]);
            long oldLength = 0;
            long sleepTime = 0;
            long maxSleepTime = 10 * 1000;
            // Wait until the file exists and its size has stopped changing, at most maxSleepTime
            while (!file.exists() || oldLength != file.length() || oldLength == 0) {
                // Each pass records the size and sleeps 200 ms, then the loop test compares the
                // recorded size with the new one. A file that reads 5000 bytes, then 8000, then
                // 8000 again exits after two passes, or 400 ms.
                oldLength = file.length();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The count grows by 200 per pass and breaks once it is above 10000, which takes
                // 51 passes. A missing or empty file therefore gives up after about 10.2 s.
                sleepTime += 200;
                if (sleepTime > maxSleepTime) {
                    break;
                }
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(final String path) {
            super.onPostExecute(path);
            dismissDialog();
            // The dialog is non-cancelable, so the user must choose. Yes opens
            // ImageProcessorActivity for a result under IMAGE_PROCESSOR; no uploads the file as it
            // is through the subclass's uploadFile.
            new AlertDialog.Builder(BaseNoteActivity.this).setMessage("是否进行图片处理？")
                    .setCancelable(false)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ImageProcessorActivity.actionStartForResult(BaseNoteActivity.this, path, IMAGE_PROCESSOR);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            uploadFile(path);
                        }
                    }).show();
        }

    }

    @Override
    public void onLoadPenView() {
    }

    @Override
    public void onAttachFileRemoved() {

    }
}
