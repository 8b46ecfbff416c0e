/*
 * Locks the user into a timed paper-notice screen. The back button does nothing and the title
 * bar's back icon is hidden, so the screen can only be left in two ways. One is to continue into
 * PaperNoticeExamActivity's split exam screen; the other is to pass an unlock check against the
 * server. It reuses the parent's layout handling and paper state (paperInfo, currentCount,
 * currentItemCount) and supplies its own data load, countdown and unlock flow. The countdown is
 * owned by this class and cancelled in onDestroy.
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

public class PaperNoticeExamActivity extends PaperNoticeActivity implements UnlockDialog.UnlockListener {

    /**
     * Created only when setTimer receives a positive time; it stays null otherwise, which is why
     * onDestroy checks it.
     */
    private CountDownTimer mTimer;
    private UnlockDialog unlockDialog;

    @Bind(R.id.showUnlockDialog)
    RelativeLayout showUnlockDialog;
    @Bind(R.id.tvTime)
    TextView tvTime;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_answer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleBar.hiddenLeftIcon();
        showUnlockDialog.setVisibility(View.VISIBLE);
        showUnlockDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap and reused after that, with this activity
                // as its listener, so onSubmit receives the entered credentials.
                if (unlockDialog == null) {
                    unlockDialog = new UnlockDialog(PaperNoticeExamActivity.this
                            , R.layout.dialog_unlock, PaperNoticeExamActivity.this);
                }
                unlockDialog.show();
            }
        });
    }

    @Override
    protected void getCurrentExam() {
        getData();
    }

    @Override
    public void onActionClicked() {
        // The paper and progress counters are handed on through extras, and this activity
        // finishes, so going back from the split screen does not return here.
        Intent intent = new Intent(this, PaperNoticeExamSplitActivity.class);
        intent.putExtra("bundel_paper_id", paperInfo.getPaperId());
        intent.putExtra("bundel_paper_name", paperInfo.getPaperName());
        intent.putExtra("paper_notice_current_count", currentCount);
        intent.putExtra("paper_notice_current_item_count", currentItemCount);
        startActivity(intent);
        finish();
    }

    /**
     * Left empty so the system back button cannot leave the screen.
     */
    @Override
    public void onBackPressed() {
        //禁止返回
    }


    /**
     * Sends the entered credentials to the unlock endpoint. A successful result closes this
     * screen; any other result shows the server message and keeps the screen open.
     */
    @Override
    public void onSubmit(String username, String psw) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", psw);
        httpClient.post("/paper/unlock", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s, BaseResult<String> t) {
                super.onSuccess(statusCode, headers, s, t);
                Log.e("我的卷子", s);
                BaseResult<UserInfo> baseResult = JSON.parseObject(s, new TypeReference<BaseResult<UserInfo>>() {
                });
                if (baseResult.isSucced()) {
                    finish();
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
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
        // Cancelling here stops further ticks and onFinish from updating tvTime after the activity
        // is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void setTimer(long totalTime) {

        // A zero or negative total starts no countdown, and tvTime keeps whatever visibility the
        // layout gives it.
        if (totalTime > 0) {
            // Ticks once per second with the time still remaining. For example, a total of 90000
            // ms first shows about 90 seconds left and then counts down toward zero.
            mTimer = new CountDownTimer(totalTime, 1000) {//向后计时，是剩余多少时间
                @Override
                public void onTick(long millisUntilFinished) {
                    tvTime.setText(StringUtil.millisecondToStr(millisUntilFinished));
                    tvTime.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    // When the countdown reaches zero, the label is cleared and hidden.
                    tvTime.setText("");
                    tvTime.setVisibility(View.GONE);

                }
            };
            mTimer.start();
        }
    }


}
