/*
 * One attached file of an answer or a mark, shown as a row with the file name and a remove control.
 * Tapping the name asks the listener to show the file, tapping the remove control asks it to remove
 * this row. getFilePath returns the stored (server-relative) path given to the constructor. While
 * the view is disabled neither tap reaches the listener.
 */
package com.telnenix.ggjz.widget.question;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.utils.StringUtil;

public class AttachFileView extends LinearLayout implements View.OnClickListener {

    private String filePath;
    private IOnAttachFileClickListener listener;
    private TextView tvFileName;
    private TextView tvRemove;

    public AttachFileView(Context context, String filePath, IOnAttachFileClickListener listener) {
        super(context);
        this.filePath = filePath;
        this.listener = listener;
        inflate(context, R.layout.attach_file_view, this);
        tvFileName = findViewById(R.id.tvAttachFileName);
        tvRemove = findViewById(R.id.tvAttachFileRemove);
        tvFileName.setText(StringUtil.getFileName(filePath));
        tvFileName.setOnClickListener(this);
        tvRemove.setOnClickListener(this);
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        tvFileName.setEnabled(enabled);
        tvRemove.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled() || listener == null) {
            return;
        }
        if (v == tvRemove) {
            listener.onRemoveAttachFile(this);
        } else {
            listener.onShowAttachFile(this);
        }
    }

    public interface IOnAttachFileClickListener {
        void onShowAttachFile(AttachFileView view);

        void onRemoveAttachFile(AttachFileView view);
    }
}
