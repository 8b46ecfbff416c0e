/*
 * Text-entry dialog on BaseDialog that shows a subject, an optional pre-filled text, and submit
 * and close controls. Submit passes the text to the listener and closes only when the text is
 * non-empty. Close dismisses without calling the listener.
 */
package com.telnenix.ggjz.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.utils.StringUtil;

public class InputDialog extends BaseDialog {
    private onInputCompletedListener listener;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.content)
    EditText content;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.close)
    RelativeLayout close;
    /**
     * subject becomes the title text; contentStr is set only by the second constructor and
     * pre-fills the editor.
     */
    private String subject, contentStr;

    public InputDialog(Context context, int layoutResID, String subject, onInputCompletedListener listener) {
        super(context, layoutResID);
        this.subject = subject;
        this.listener = listener;
    }

    public InputDialog(Context context, int layoutResID, String subject, String content, onInputCompletedListener listener) {
        super(context, layoutResID);
        this.subject = subject;
        this.listener = listener;
        this.contentStr = content;
    }

    @Override
    public void initView() {
        name.setText(subject);
        // An empty or unset pre-fill leaves the editor with whatever text the layout defines.
        if(!StringUtil.isEmpty(contentStr)){
            content.setText(contentStr);
        }
        // Moves focus to the title view, so the edit field does not start out focused.
        name.setFocusable(true);
        name.setFocusableInTouchMode(true);
        name.requestFocus();
    }

    public interface onInputCompletedListener {
        void onSubmit(String name);
    }

    @OnClick({R.id.submit, R.id.close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Empty input is ignored: nothing is sent and the dialog stays open.
                if(!StringUtil.isEmpty(content.getText().toString())){
                    listener.onSubmit(content.getText().toString());
                    dismiss();
                }
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }
}
