/*
 * Lets the user pick a grade and then a subject, and opens the error-question list for that grade
 * and subject. initView requests the grade list. Its success handler takes the grade flagged as
 * default, puts its name in the title and calls getData, which loads that grade's subjects into
 * the grid. Tapping the title bar opens or closes a dropdown of grades, and llCenter's tag records
 * whether it is open. Picking a grade closes the dropdown and reloads the subjects. The fields
 * selectGrade, data and gradeList carry state between the two requests and the click handlers.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.adapter.GradeAdapter;
import com.telnenix.ggjz.ui.adapter.SubjectGridAdapter;
import com.telnenix.ggjz.ui.model.Grade;
import com.telnenix.ggjz.ui.model.Subject;
import com.telnenix.ggjz.ui.mypaper.GroupListActivity;
import com.telnenix.ggjz.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 科目选择页面
 *
 */

public class SchoolErrorSubjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.imgArrow)
    ImageView imgArrow;
    @Bind(R.id.llCenter)
    LinearLayout llCenter;
    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.llGrade)
    LinearLayout llGrade;
    @Bind(R.id.listView)
    ListView listView;
    /**
     * Backing list for the subject grid. The adapter holds this same instance, so responses change
     * it in place with clear and addAll instead of assigning a new list.
     */
    private List<Subject> data = new ArrayList<>();
    private List<Grade> gradeList = new ArrayList<>();
    private SubjectGridAdapter adapter;
    private GradeAdapter gradeAdapter;
    /**
     * Grade whose code is sent with the subject request and passed on when a subject is tapped. It
     * is set from the default grade on load or from a dropdown tap, and stays null until one of
     * those happens.
     */
    private Grade selectGrade;

    public static void actionStart(Context context) {
        Intent starter = new Intent(context, SchoolErrorSubjectActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_school_error_subject;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The response handler uses gradeAdapter and adapter, which initData creates.
        getGrade();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A fresh list is handed to SubjectGridAdapter, and later updates keep this same instance
        // so the adapter sees them.
        data = new ArrayList<>();
        adapter = new SubjectGridAdapter(this, data);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        gradeAdapter = new GradeAdapter(this, gradeList);
        listView.setAdapter(gradeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectGrade = (Grade) parent.getAdapter().getItem(position);
                // Same title format as the default-grade branch in getGrade: the page label, " -
                // ", then the grade name.
                tvTitle.setText(getText(R.string.main_home_text11) + " - " + selectGrade.getGradeName());
                // Closing the dropdown here matches the else branch of onClick. The arrow is reset
                // and the tag cleared, so the next title tap opens the dropdown again.
                imgArrow.setRotation(0);
                llGrade.setVisibility(View.GONE);
                llCenter.setTag(null);
                // Reloads subjects for the chosen grade, and the grid is replaced when the
                // response arrives.
                getData();
            }
        });

    }

    @OnClick({R.id.llLeft, R.id.llCenter, R.id.llRight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llLeft:
                onLeftClicked();
                break;
            case R.id.llCenter:
                // A null tag means the dropdown is closed. The first tap sets the tag to 0, shows
                // llGrade and turns the arrow 180 degrees; the next tap reverses all three.
                if (llCenter.getTag() == null) {
                    imgArrow.setRotation(180);
                    llGrade.setVisibility(View.VISIBLE);
                    llCenter.setTag(0);
                } else {
                    imgArrow.setRotation(0);
                    llGrade.setVisibility(View.GONE);
                    llCenter.setTag(null);
                }
                break;
            case R.id.llRight:
                onToHomeClicked();
                break;
        }
    }

    @Override
    public void onActionClicked() {
        GroupListActivity.actionStart(this);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes data directly, which matches the grid because the adapter was built on
        // this list. The current grade and the tapped subject are passed on together.
        Subject obj = data.get(position);
        SchoolErrorQuestionListActivity.actionStart(this, selectGrade, obj);
    }

    private void getGrade(){
        RequestParams params = new RequestParams();
        // The handler is typed as String, so the raw response is parsed again below with fastjson
        // into a BaseResult holding a list of Grade.
        httpClient.post("/question/getGrade", params, new JsonHandler<String>(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, BaseResult<String> result) {
                super.onSuccess(statusCode, headers, response, result);
                Log.e("我的卷子", response);
                BaseResult<List<Grade>> baseResult = JSON.parseObject(response, new TypeReference<BaseResult<List<Grade>>>() {
                });
                if (baseResult.isSucced()) {
                    gradeList.clear();
                    gradeList.addAll(baseResult.getD());
                    gradeAdapter.notifyDataSetChanged();
                    // Only the first grade flagged as default is taken. If none is flagged,
                    // selectGrade and the title keep their previous values.
                    for(Grade grade : gradeList){
                        if(grade.isDefault()) {
                            selectGrade = grade;
                            tvTitle.setText(getText(R.string.main_home_text11) + " - " + grade.getGradeName());
                            break;
                        }
                    }
                    // Subjects are requested right after the grades arrive when a grade is
                    // selected, so opening the page makes two requests in sequence. Each shows and
                    // dismisses its own loading dialog through onStart and onFinish.
                    if (selectGrade != null) {
                        getData();
                    }
                } else {
                    // When the server reports failure, its message is shown as a toast and the
                    // grade list keeps its old contents.
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Transport failures are only logged with the status code. The dialog is still
                // dismissed, because onFinish runs in either case.
                Log.e("失败", ""+statusCode);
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

    private void getData(){
        RequestParams params = new RequestParams();
        // The grade code is the only parameter, so selectGrade must be set before this call.
        params.add("gradeCode", selectGrade.getGradeCode());
        httpClient.post("/question/GetSchoolErrorSubject", params, new JsonHandler<String>(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, BaseResult<String> result) {
                super.onSuccess(statusCode, headers, response, result);
                Log.e("我的卷子", response);
                BaseResult<List<Subject>> baseResult = JSON.parseObject(response, new TypeReference<BaseResult<List<Subject>>>() {
                });
                if (baseResult.isSucced()) {
                    // The list is cleared before filling, so switching grades shows only the new
                    // grade's subjects, not a mix.
                    data.clear();
                    data.addAll(baseResult.getD());
                    adapter.notifyDataSetChanged();
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Log.e("失败", ""+statusCode);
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
