/*
 * Runs the app's main menu screen after login. On creation it shows a one-time guide dialog for a
 * user's first login, fills in the version label and registers for push messages. Each resume asks
 * the server for an exam in progress: a non-zero paper id opens the exam notice screen, and
 * otherwise it loads the user profile to fill the badge counts. The profile load also forwards a
 * paper passed in through the launching intent, once only. A single click handler routes the menu
 * items to their screens, and logout posts to the server before returning to the login screen.
 */
package com.telnenix.ggjz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.dialog.GardDialog;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.UserInfo;
import com.telnenix.ggjz.ui.myfavorite.FavoriteActivity;
import com.telnenix.ggjz.ui.mygroup.GroupActivity;
import com.telnenix.ggjz.ui.myinfo.UpdateUserActivity;
import com.telnenix.ggjz.ui.mypaper.PaperNoticeActivity;
import com.telnenix.ggjz.ui.mypaper.PaperNoticeExamActivity;
import com.telnenix.ggjz.ui.mypaper.SubjectActivity;
import com.telnenix.ggjz.ui.myquestion.SchoolErrorSubjectActivity;
import com.telnenix.ggjz.ui.myrecord.RecordActivity;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.ConstantsUtil;
import com.telnenix.ggjz.utils.PhoneUtil;
import com.telnenix.ggjz.utils.PreferenceUtil;

import org.apache.http.Header;

public class MainActivity extends BaseActivity {

    /**
     * Badge showing the paper count from the user profile. ButterKnife fills it in; it is hidden
     * when the count is zero or less.
     */
    @Bind(R.id.tvCount)
    TextView tvCount;
    @Bind(R.id.tvVersion)
    TextView tvVersion;
    @Bind(R.id.tvErrorCount)
    TextView tvErrorCount;

    /**
     * Set only by a successful getData() response. The myInfo click passes it to
     * UpdateUserActivity, so it is null until the profile has loaded.
     */
    private UserInfo userInfo;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * Runs with the inherited setup hooks. The guide dialog and push registration happen once per
     * creation, not on every resume.
     */
    @Override
    protected void initView(Bundle bundle) {
        int userId = PreferenceUtil.getUserId();
        int loginCount = PreferenceUtil.getLoginCount();
        boolean isFirstIn = PreferenceUtil.isFirstIn(userId);
        // The dialog appears only when the stored login count is exactly 1 and this user's
        // first-in flag is still set. Clearing the flag right away means the same user never sees
        // it again, even on a later first login on a fresh count.
        if (loginCount == 1 && isFirstIn) {
            GardDialog gardDialog = new GardDialog(this);
            gardDialog.setCancelable(false);
            gardDialog.show();
            PreferenceUtil.setFirstIn(userId, false);
        }

        tvVersion.setText("V" + PhoneUtil.getVersionName());

        Context context = getApplicationContext();
        // The push account is the stored user name. Both callbacks only log, so a registration
        // failure does not stop the screen.
        XGPushManager.registerPush(context, PreferenceUtil.getUserName(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * The ids here must match those wired in the view binder. Each one arrives at this single
     * method.
     */
    @OnClick({R.id.myScore, R.id.myQuestion, R.id.myRecord, R.id.myPaper, R.id.myGroup, R.id.myInfo, R.id.logout, R.id.myFavorite,R.id.tvHelp,R.id.xxy,R.id.llSchoolErrorQuestion})
    public void onClick(View view) {

        // Cases that start their own screen or show a dialog leave intent null. Only cases that
        // assign it are launched by the shared startActivity at the end.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.myScore:
                SubjectActivity.actionStart(this, SubjectActivity.TYPE_SCORE);
                break;
            case R.id.myQuestion:
                SubjectActivity.actionStart(this, SubjectActivity.TYPE_ERROR);
                break;
            case R.id.llSchoolErrorQuestion:
                SchoolErrorSubjectActivity.actionStart(this);
                break;
            case R.id.myRecord:
                intent = new Intent(this, RecordActivity.class);
                break;
            case R.id.myPaper:
                SubjectActivity.actionStart(this, SubjectActivity.TYPE_PAPER);
                break;
            case R.id.myInfo:
                intent = new Intent(this, UpdateUserActivity.class);
                // userInfo may still be null if the profile request has not finished or failed.
                intent.putExtra("bundle", userInfo);
                break;
            case R.id.myGroup:
                intent = new Intent(this, GroupActivity.class);
                break;
            case R.id.myFavorite:
                intent = new Intent(this, FavoriteActivity.class);
                break;
            case R.id.logout:
                logout();
                break;
            case R.id.tvHelp:
                GardDialog gardDialog = new GardDialog(this);
                gardDialog.setCancelable(false);
                gardDialog.show();
                break;
            case R.id.xxy:
                // getLaunchIntentForPackage returns null when that package is not installed. In
                // that case the user gets a toast instead of a launch.
                intent = getPackageManager().getLaunchIntentForPackage("com.telnenix.weike");
                if(intent != null) {
                    // Passes the stored user name and password as extras to the other app.
                    intent.putExtra("username", PreferenceUtil.getUserName());
                    intent.putExtra("password", PreferenceUtil.getPassword());
                } else {
                    Toast.makeText(this, R.string.xxy_msg, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Sends a POST to the logout endpoint with empty parameters. On success it parses the raw JSON
     * itself into BaseResult<String>. If isSucced() is true it opens LoginActivity and finishes
     * this screen. Otherwise it shows the server's message from getM(). A transport failure is
     * only logged, so the user stays on this screen.
     */
    private void logout() {
        RequestParams requestParams = new RequestParams();
        httpClient.post("/account/logout", null, requestParams, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonData, response);
                Log.e("退出成功", rawJsonData);

                BaseResult<String> baseResult = JSON.parseObject(rawJsonData, new TypeReference<BaseResult<String>>() {
                });
                if (baseResult.isSucced()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Log.e("失败", "" + statusCode);
            }
        });
    }

    /**
     * The exam check and the badge refresh run on every return to this screen, not just the first.
     * The floating sound view is created here and removed in onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();

        ProjectApp.createFloatSoundView(this);
        getCurrentExam();
    }

    /**
     * Fetches the current exam and chooses the next step. A parsed PaperInfo with paperId 5 goes
     * straight to startExamActivity. A paperId of 0 falls through to getData() to refresh the
     * profile and badges. A non-success result only shows its message, and the loading dialog is
     * shown on start and dismissed on finish whatever the outcome.
     */
    private void getCurrentExam() {
        RequestParams requestParams = new RequestParams();
        httpClient.get("/paper/currentExam", requestParams, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonData, response);
                Log.e("我的卷子", rawJsonData);

                // The handler is typed to String, so the body is parsed again here as
                // BaseResult<PaperInfo> to reach the nested paper data.
                BaseResult<PaperInfo> baseResult = JSON.parseObject(rawJsonData, new TypeReference<BaseResult<PaperInfo>>() {
                });
                if (baseResult.isSucced()) {
                    PaperInfo paperInfo = baseResult.getD();
                    if (paperInfo.getPaperId() != 0) {
                        startExamActivity(paperInfo);
                    } else {
                        getData();
                    }
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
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

    /**
     * Opens the exam notice screen, passing the paper id and name under these literal extra keys.
     * The receiving activity must read the same spellings.
     */
    private void startExamActivity(PaperInfo paperInfo) {
        Intent intent = new Intent(this, PaperNoticeExamActivity.class);
        intent.putExtra("bundel_paper_id", paperInfo.getPaperId());
        intent.putExtra("bundel_paper_name", paperInfo.getPaperName());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ProjectApp.removeFloatView();
    }

    /**
     * Time in milliseconds of the last back press that showed the exit prompt. Starting at 0 makes
     * the first press always exceed the 2000 ms window.
     */
    private long exitTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key counts, because repeatCount 0 keeps a held
        // key from counting as a second press. Both branches return false without calling super,
        // so the default back handling never runs. Example: a press at t=10000 is 10000 ms after
        // exitTime 0, so it shows the prompt and stores 10000. A press at t=11500 is only 1500 ms
        // later and calls finish(); one at t=13000 would prompt again.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                CommonUtils.showToast("再按一次退出应用");
                exitTime = System.currentTimeMillis();
                return false;
            } else {
                finish();
                return false;
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Loads the user profile and stores it in userInfo. It then sets each badge: a count of 0
     * hides it, a positive count shows it, and a count above ConstantsUtil.MaxCount is shown as
     * 999+.
     */
    private void getData() {
        RequestParams requestParams = new RequestParams();
        httpClient.get("/user/", requestParams, new JsonHandler<String>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonData, response);
                Log.e("我的卷子", rawJsonData);

                BaseResult<UserInfo> baseResult = JSON.parseObject(rawJsonData, new TypeReference<BaseResult<UserInfo>>() {
                });
                if (baseResult.isSucced()) {
                    userInfo = baseResult.getD();

                    int count = userInfo.getPaperCount();
                    if (count > 0) {
                        tvCount.setText(count > ConstantsUtil.MaxCount ? "999+" : count + "");
                        tvCount.setVisibility(View.VISIBLE);
                    } else {
                        tvCount.setVisibility(View.GONE);
                    }

                    int errorQuestionCount = userInfo.getErrorQuestionCount();
                    if (errorQuestionCount > 0) {
                        tvErrorCount.setText(errorQuestionCount > ConstantsUtil.MaxCount ? "999+" : errorQuestionCount + "");
                        tvErrorCount.setVisibility(View.VISIBLE);
                    } else {
                        tvErrorCount.setVisibility(View.GONE);
                    }

                    // Handles a paper passed in when this activity was launched. After opening
                    // PaperNoticeActivity the paperId extra is removed from the same intent
                    // object. Later resumes call getData() again, and without the removal they
                    // would reopen the notice each time.
                    if(getIntent().getIntExtra("paperId", 0) != 0){
                        Intent intent = new Intent(MainActivity.this, PaperNoticeActivity.class);
                        intent.putExtra(PaperNoticeActivity.BUNDEL_PAPER_ID, getIntent().getIntExtra("paperId", 0));
                        intent.putExtra(PaperNoticeActivity.BUNDEL_PAPER_NAME, getIntent().getStringExtra("paperName"));
                        startActivity(intent);
                        getIntent().removeExtra("paperId");
                    }
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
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
}
