/*
 * Shows the wrong answers for one paper's score. The launch intent carries the paper and an
 * optional user id, which initView reads. initData attaches one grid adapter per list and then
 * getData posts to the score endpoint. The success callback refills five shared lists (all wrong
 * items plus four typed subsets), notifies each adapter and hides the section of any empty subset.
 * Tapping a cell in any grid opens ItemDetaileActivity with that item and the comma-joined ids of
 * the full wrong-item list, while two buttons swap between the by-item and by-type layouts.
 */
package com.telnenix.ggjz.ui.mysocre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.telnenix.ggjz.ui.adapter.ScoreDetaileGridAdapter;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.PaperItem;
import com.telnenix.ggjz.ui.model.PaperScore;
import com.telnenix.ggjz.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的成绩详细
 *
 */
public class ScoreDetaileErrorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The five header-and-grid pairs hold, in order, the full wrong-item list and four typed
     * subsets; the remaining views switch between the two layouts.
     */
    @Bind(R.id.scoreinfo)
    TextView scoreinfo;
    @Bind(R.id.txtview)
    TextView txtView;
    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.txtview1)
    TextView txtView1;
    @Bind(R.id.gridView1)
    GridView gridView1;
    @Bind(R.id.txtview2)
    TextView txtView2;
    @Bind(R.id.gridView2)
    GridView gridView2;
    @Bind(R.id.txtview3)
    TextView txtView3;
    @Bind(R.id.gridView3)
    GridView gridView3;
    @Bind(R.id.txtview4)
    TextView txtView4;
    @Bind(R.id.gridView4)
    GridView gridView4;
    @Bind(R.id.lineItem)
    LinearLayout lineItem;
    @Bind(R.id.btnItem)
    Button btnItem;
    @Bind(R.id.lineType)
    LinearLayout lineType;
    @Bind(R.id.btnType)
    Button btnType;
    @Bind(R.id.llItem1)
    LinearLayout llItem1;
    @Bind(R.id.llItem2)
    LinearLayout llItem2;
    @Bind(R.id.llItem3)
    LinearLayout llItem3;
    @Bind(R.id.llItem4)
    LinearLayout llItem4;
    @Bind(R.id.llScoreColor)
    LinearLayout llScoreColor;

    /**
     * Extra key for the user id; the paper travels under the separate "bundle" key, and initView
     * reads both back by these same names.
     */
    private static final String BUNDLE_USER_ID = "subgroup_user_group_id";
    private PaperInfo paperInfo;
    private PaperScore paperScore;
    private int userId;

    /**
     * Each list belongs to the adapter built from it in initData. getData changes the lists in
     * place and then notifies, so reassigning a list would leave its grid showing stale data.
     */
    private List<PaperItem> data = new ArrayList<>();
    private ScoreDetaileGridAdapter adapter;
    private List<PaperItem> data1 = new ArrayList<>();
    private ScoreDetaileGridAdapter adapter1;
    private List<PaperItem> data2 = new ArrayList<>();
    private ScoreDetaileGridAdapter adapter2;
    private List<PaperItem> data3 = new ArrayList<>();
    private ScoreDetaileGridAdapter adapter3;
    private List<PaperItem> data4 = new ArrayList<>();
    private ScoreDetaileGridAdapter adapter4;

    /**
     * paperInfo must be non-null, because initView reads its name at once. A userId of 0 makes
     * getData leave the userId parameter out.
     */
    public static void actionStart(Context context, PaperInfo paperInfo, int userId) {
        Intent intent = new Intent(context, ScoreDetaileErrorActivity.class);
        intent.putExtra("bundle", paperInfo);
        intent.putExtra(BUNDLE_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_score_detaile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both extras are read by the keys actionStart wrote; a missing user id defaults to 0.
        paperInfo = (PaperInfo) getIntent().getSerializableExtra("bundle");
        userId = getIntent().getIntExtra(BUNDLE_USER_ID, 0);
        mTitleBar.setTitle(paperInfo.getPaperName());
        // The default state matches the by-item tab: the item layout is visible, the type layout
        // is hidden, and the score-colour row is never shown on this screen.
        lineItem.setVisibility(View.VISIBLE);
        lineType.setVisibility(View.GONE);
        llScoreColor.setVisibility(View.GONE);
        btnItem.setSelected(true);
    }

    @Override
    protected void initListener() {
        // One listener serves all five grids; onItemClick tells them apart by the parent's id.
        gridView.setOnItemClickListener(this);
        gridView1.setOnItemClickListener(this);
        gridView2.setOnItemClickListener(this);
        gridView3.setOnItemClickListener(this);
        gridView4.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Adapters wrap the still-empty lists so the grids exist before the asynchronous load
        // fills them.
        adapter = new ScoreDetaileGridAdapter(this, data);
        gridView.setAdapter(adapter);
        adapter1 = new ScoreDetaileGridAdapter(this, data1);
        gridView1.setAdapter(adapter1);
        adapter2 = new ScoreDetaileGridAdapter(this, data2);
        gridView2.setAdapter(adapter2);
        adapter3 = new ScoreDetaileGridAdapter(this, data3);
        gridView3.setAdapter(adapter3);
        adapter4 = new ScoreDetaileGridAdapter(this, data4);
        gridView4.setAdapter(adapter4);

        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list behind the tapped grid, so each case must read the same list
        // that grid's adapter was built on.
        Intent intent = new Intent(this, ItemDetaileActivity.class);
        switch (parent.getId()) {
            case R.id.gridView:
                intent.putExtra("bundle", data.get(position));
                break;
            case R.id.gridView1:
                intent.putExtra("bundle", data1.get(position));
                break;
            case R.id.gridView2:
                intent.putExtra("bundle", data2.get(position));
                break;
            case R.id.gridView3:
                intent.putExtra("bundle", data3.get(position));
                break;
            case R.id.gridView4:
                intent.putExtra("bundle", data4.get(position));
                break;
        }
        // The id list is always built from data, the full wrong-item list, whichever grid was
        // tapped. For example, items with ids 7, 9 and 12 give "7,9,12,", which is trimmed to
        // "7,9,12"; an empty list stays empty.
        String itemIds = "";
        for (PaperItem item : data) {
            itemIds += item.getQuestionItemId() + ",";
        }
        if (itemIds.length() > 0)
            itemIds = itemIds.substring(0, itemIds.length() - 1);
        intent.putExtra("item_detaile_paper_item_id", itemIds);
        intent.putExtra("item_detaile_paper_user_id", userId);
        startActivity(intent);
    }

    /**
     * Each tab button shows its own layout and hides the other, so exactly one button stays
     * selected.
     */
    @OnClick({R.id.btnItem, R.id.btnType})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnItem:
                lineItem.setVisibility(View.VISIBLE);
                lineType.setVisibility(View.GONE);
                btnItem.setSelected(true);
                btnType.setSelected(false);
                break;
            case R.id.btnType:
                lineItem.setVisibility(View.GONE);
                lineType.setVisibility(View.VISIBLE);
                btnType.setSelected(true);
                btnItem.setSelected(false);
                break;
        }
    }

    /**
     * Sends the paper id with m=1, and adds userId only when it is non-zero.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("id", paperInfo.getPaperId());
        params.put("m", 1);
        if (userId != 0)
            params.put("userId", userId);
        httpClient.post("/score/ScoreDetaileError", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的成绩详细", rawJsonResponse);
                // The raw body is parsed a second time as BaseResult<PaperScore>, because the
                // handler's own typed result is only BaseResult<String>.
                BaseResult<PaperScore> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PaperScore>>() {
                });
                if (baseResult.isSucced()) {
                    paperScore = baseResult.getD();

                    // Each list is cleared and refilled in place before notifying, so a repeated
                    // load replaces the old rows instead of appending to them.
                    data.clear();
                    data.addAll(paperScore.getItems());
                    adapter.notifyDataSetChanged();

                    data1.clear();
                    if (paperScore.getItems1() != null)
                        data1.addAll(paperScore.getItems1());
                    adapter1.notifyDataSetChanged();

                    data2.clear();
                    if (paperScore.getItems2() != null)
                        data2.addAll(paperScore.getItems2());
                    adapter2.notifyDataSetChanged();

                    // The lists are filled crosswise: data3 (the third typed grid) takes getItems4
                    // and data4 takes getItems3. The section checks below follow the same pairing.
                    data3.clear();
                    if (paperScore.getItems4() != null)
                        data3.addAll(paperScore.getItems4());
                    adapter3.notifyDataSetChanged();

                    data4.clear();
                    if (paperScore.getItems3() != null)
                        data4.addAll(paperScore.getItems3());
                    adapter4.notifyDataSetChanged();

                    scoreinfo.setVisibility(View.GONE);
                    txtView.setText("所有错题");
                    // A typed section shows only when its list is non-null and non-empty.
                    // Otherwise its whole container is hidden, header and grid together.
                    if (paperScore.getItems1() != null && paperScore.getItems1().size() > 0) {
                        txtView1.setText("选择题");
                        llItem1.setVisibility(View.VISIBLE);
                    } else
                        llItem1.setVisibility(View.GONE);
                    if (paperScore.getItems2() != null && paperScore.getItems2().size() > 0) {
                        txtView2.setText("填空题");
                        llItem2.setVisibility(View.VISIBLE);
                    } else
                        llItem2.setVisibility(View.GONE);
                    if (paperScore.getItems4() != null && paperScore.getItems4().size() > 0) {
                        txtView3.setText("判断题");
                        llItem3.setVisibility(View.VISIBLE);
                    } else
                        llItem3.setVisibility(View.GONE);

                    if (paperScore.getItems3() != null && paperScore.getItems3().size() > 0) {
                        txtView4.setText("其他");
                        llItem4.setVisibility(View.VISIBLE);
                    } else
                        llItem4.setVisibility(View.GONE);

                    // Once data arrives, the title gains the user's name in front of the paper
                    // name.
                    mTitleBar.setTitle(paperScore.getUserName() + " - " + paperInfo.getPaperName());
                } else
                    CommonUtils.showToast(baseResult.getM());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                // A failure only logs the status; the lists keep their previous contents.
                Log.e("失败", statusCode + "");
            }

            @Override
            public void onStart() {
                // The loading dialog opens when the request starts, and onFinish dismisses it.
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
    protected void onResume() {
        super.onResume();
        // The activity is added on every resume and removed once on destroy.
        ProjectApp.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(this);
    }
}
