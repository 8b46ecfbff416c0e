/*
 * Dialog on BaseDialog that asks for a teacher's user name and password to leave a locked exam.
 * Submit hands both to the listener and closes, but only when both are filled in; the exam screen
 * then asks the server to unlock. Close dismisses without calling the listener.
 */
package com.telnenix.ggjz.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.utils.StringUtil;

public class UnlockDialog extends BaseDialog implements View.OnClickListener {
    private UnlockListener listener;
    EditText username;
    EditText password;

    public UnlockDialog(Context context, int layoutResID, UnlockListener listener) {
        super(context, layoutResID);
        this.listener = listener;
    }

    @Override
    public void initView() {
        username = root.findViewById(R.id.username);
        password = root.findViewById(R.id.password);
        root.findViewById(R.id.submit).setOnClickListener(this);
        root.findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                String name = username.getText().toString();
                String pwd = password.getText().toString();
                if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(pwd)) {
                    dismiss();
                    listener.onSubmit(name, pwd);
                }
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    public interface UnlockListener {
        void onSubmit(String username, String password);
    }
}
