/*
 * Runs an exam answering screen with no way back out. It hides the back icon, ignores the back key
 * and shows an unlock button instead. Credentials from the unlock dialog arrive in onSubmit, which
 * posts them to /paper/unlock and finishes the screen only when the server reports success. The
 * two action buttons switch to the split or card exam modes. setTimer runs a countdown in tvTime
 * that onDestroy cancels.
 */
package com.telnenix.ggjz.ui.mypaper;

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
import com.telnenix.ggjz.ui.model.AnswerMode;
import com.telnenix.ggjz.ui.model.UserInfo;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.StringUtil;

import org.apache.http.Header;

/**
 * 考试做题，禁止返回，需解锁才能退出
 */
public class PaperAnswerExamActivity extends PaperAnswerActivity implements UnlockDialog.UnlockListener {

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
        //隐藏返回按钮
        mTitleBar.hiddenLeftIcon();

        //显示解锁按钮
        showUnlockDialog.setVisibility(View.VISIBLE);
        showUnlockDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap and reused after that. This activity is
                // passed as its listener, so the entered credentials reach onSubmit.
                if(unlockDialog == null){
                    unlockDialog = new UnlockDialog(PaperAnswerExamActivity.this, R.layout.dialog_unlock, PaperAnswerExamActivity.this);
                }
                unlockDialog.show();
            }
        });
    }

    @Override
    public void onActionClicked() {
        // Switches to the split exam mode, while onAction2Clicked switches to the card exam mode.
        changeAnswerMode(AnswerMode.ANSWER_QUESTION_EXAM_SPLIT);
    }

    @Override
    public void onAction2Clicked() {
        changeAnswerMode(AnswerMode.ANSWER_QUESTION_EXAM_CARD);
    }

    /**
     * With no super call the back key does nothing. The exit shown here is finish after a
     * successful unlock.
     */
    @Override
    public void onBackPressed() {
        //不允许back
    }

    private UnlockDialog unlockDialog;
    @Override
    public void onSubmit(String username, String password) {
        RequestParams params = new RequestParams();
        params.put("username",username);
        params.put("password",password);

        // The credentials go as username and password params. onStart shows a loading dialog and
        // onFinish dismisses it, on success and failure alike.
        httpClient.post("/paper/unlock", params, new JsonHandler<String>(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);

                Log.e("我的卷子", rawJsonResponse);
                // The raw body is parsed again as a BaseResult with a UserInfo payload. Only its
                // success flag and message are read.
                BaseResult<UserInfo> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<UserInfo>>(){});
                // On success the screen closes. Otherwise the server's message is toasted and the
                // exam stays open.
                if(baseResult.isSucced()){
                    //解锁成功，退出
                    finish();
                    return;
                }else{
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", "" + statusCode);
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

    //计时器
    private CountDownTimer mTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from writing to tvTime once the activity is destroyed.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void setTimer(long millisecond) {
        // A zero or negative duration starts no timer. For 90000 ms, ticks come about every 1000
        // ms with the remaining time formatted by millisecondToStr, and then onFinish blanks and
        // hides the text.
        if(millisecond > 0){
            mTimer = new CountDownTimer(millisecond, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvTime.setText(StringUtil.millisecondToStr(millisUntilFinished));
                    tvTime.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    tvTime.setText("");
                    tvTime.setVisibility(View.GONE);
                }
            };
            mTimer.start();
        }
    }
}
