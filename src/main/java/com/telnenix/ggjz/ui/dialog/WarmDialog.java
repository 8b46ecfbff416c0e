/*
 * A confirmation dialog that shows the text passed to its constructor. Submit calls the listener
 * and then closes the dialog, while close only closes it.
 */
package com.telnenix.ggjz.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.telnenix.ggjz.R;

public class WarmDialog extends BaseDialog {


    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.close)
    RelativeLayout close;

    private onSubmitListener listener;
    /**
     * Holds the text until initView puts it into content.
     */
    private String string;

    public WarmDialog(Context context, int layoutResID,String string, onSubmitListener listener) {
        super(context, layoutResID);
        this.string=string;
        this.listener = listener;
    }

    @Override
    public void initView() {
        content.setText(string);
    }

    @OnClick({R.id.submit, R.id.close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // The listener runs before dismiss, and a null listener would throw here, leaving
                // the dialog open.
                listener.onSubmit();
                dismiss();
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    public interface onSubmitListener{
        public void onSubmit();
    }

}
