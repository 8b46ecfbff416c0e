/*
 * Exam-mode version of the split-screen paper notice. It keeps the split layout and question views
 * from its parent, hides the title bar's left icon and ignores the back key. The screen can only
 * be left through the action button or a successful unlock. Tapping showUnlockDialog opens an
 * UnlockDialog, whose onSubmit callback sends the entered username and password to /paper/unlock
 * and finishes the activity when the server reports success. A CountDownTimer started by setTimer
 * shows the remaining time in tvTime every second, and onDestroy cancels it.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.dialog.UnlockDialog;
import com.telnenix.ggjz.ui.model.UserInfo;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.StringUtil;

import org.apache.http.Header;

public class PaperNoticeExamSplitActivity extends PaperNoticeSplitActivity implements UnlockDialog.UnlockListener {
    @Bind(R.id.showUnlockDialog)
    RelativeLayout showUnlockDialog;
    @Bind(R.id.tvTime)
    TextView tvTime;

    /**
     * Created on the first tap and reused afterwards, so repeated taps show the same dialog
     * instance.
     */
    private UnlockDialog unlockDialog;
    /**
     * Kept so onDestroy can cancel it; it stays null when setTimer received zero or a negative
     * duration.
     */
    private CountDownTimer mTimer;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_answer_split;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleBar.hiddenLeftIcon();

        showUnlockDialog.setVisibility(View.VISIBLE);
        showUnlockDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unlockDialog == null) {
                    unlockDialog = new UnlockDialog(PaperNoticeExamSplitActivity.this, R.layout.dialog_unlock, PaperNoticeExamSplitActivity.this);
                }
                unlockDialog.show();
            }
        });
    }

    /**
     * Switches to the non-split exam screen at the same place by passing the paper id and name
     * plus currentCount and currentItemCount. This activity then finishes so the two layouts are
     * not stacked.
     */
    @Override
    public void onActionClicked() {
        Intent intent = new Intent(this, PaperNoticeExamActivity.class);
        intent.putExtra("bundel_paper_id", paperInfo.getPaperId());
        intent.putExtra("bundel_paper_name", paperInfo.getPaperName());
        intent.putExtra("paper_notice_current_count", currentCount);
        intent.putExtra("paper_notice_current_item_count", currentItemCount);
        startActivity(intent);
        finish();
    }

    /**
     * Left empty so the system back key cannot close the exam screen.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    public void onSubmit(String username, String password) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        // The progress dialog is shown in onStart and dismissed in onFinish, which runs after
        // either success or failure.
        httpClient.post("/paper/unlock", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子", rawJsonResponse);
                // The raw body is parsed again as BaseResult<UserInfo>, but only its success flag
                // and message are read. On failure the server message is shown as a toast and the
                // screen stays open.
                BaseResult<UserInfo> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<UserInfo>>() {
                });
                if (baseResult.isSucced()) {
                    finish();
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", statusCode + "");
            }

            @Override
            public void onStart() {
                super.onStart();
                showDialog("数据加载……");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls that would otherwise write to tvTime after the
        // activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void setTimer(long millisecond) {
        // Zero or negative durations start no timer, so tvTime keeps whatever the layout gave it.
        // Example: 90000 ms ticks about every 1000 ms, giving roughly ninety updates before
        // onFinish.
        if (millisecond > 0) {
            mTimer = new CountDownTimer(millisecond, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvTime.setText(StringUtil.millisecondToStr(millisUntilFinished));
                    // Visibility is set on each tick, so the label appears with the first tick.
                    tvTime.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    // At the end the text is cleared and the view is removed from the layout.
                    tvTime.setText("");
                    tvTime.setVisibility(View.GONE);
                }
            };
            mTimer.start();
        }
    }
}
