/*
 * Shows the score breakdown of one exam paper passed in by the caller. After the five grid
 * adapters are attached to their lists, getData posts the paper id to the server, parses the reply
 * into a PaperScore, refills the lists in place and refreshes each adapter, then writes a styled
 * score summary, the section headers and the marker line. Sections whose item list is empty are
 * hidden. Two buttons switch between the item panel and the type panel, and tapping any grid cell
 * opens ItemDetaileActivity for that PaperItem. initView must run before initData, because getData
 * reads the paperInfo that initView stores.
 */
package com.telnenix.ggjz.ui.mysocre;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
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
import com.telnenix.ggjz.utils.StringUtil;
import com.telnenix.ggjz.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as the single item-click listener for all five grids and tells them apart by the id of the
 * clicked grid.
 */
public class ScoreDetaileActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The top grid and its header list every item of the paper, and the header shows the paper's
     * total possible score.
     */
    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.txtview)
    TextView txtView;

    /**
     * Four per-section grids, each paired with a header text; their order on screen fixes which
     * PaperScore list each one shows (see the swap in getData).
     */
    @Bind(R.id.gridView1)
    NoScrollGridView gridView1;
    @Bind(R.id.txtview1)
    TextView txtView1;
    @Bind(R.id.gridView2)
    NoScrollGridView gridView2;
    @Bind(R.id.txtview2)
    TextView txtView2;
    @Bind(R.id.gridView3)
    NoScrollGridView gridView3;
    @Bind(R.id.txtview3)
    TextView txtView3;
    @Bind(R.id.gridView4)
    NoScrollGridView gridView4;
    @Bind(R.id.txtview4)
    TextView txtView4;

    /**
     * Tab-like toggle: exactly one of lineItem and lineType is visible, and the matching button is
     * marked selected.
     */
    @Bind(R.id.btnItem)
    Button btnItem;
    @Bind(R.id.btnType)
    Button btnType;
    @Bind(R.id.lineItem)
    LinearLayout lineItem;
    @Bind(R.id.lineType)
    LinearLayout lineType;

    /**
     * Wrappers around each section's header and grid, so that a section with no items can be
     * hidden as a whole.
     */
    @Bind(R.id.llItem1)
    LinearLayout llItem1;
    @Bind(R.id.llItem2)
    LinearLayout llItem2;
    @Bind(R.id.llItem3)
    LinearLayout llItem3;
    @Bind(R.id.llItem4)
    LinearLayout llItem4;

    private PaperInfo paperInfo;//试卷成绩对象
    @Bind(R.id.scoreinfo)
    TextView scoreinfo;


    @Bind(R.id.tvMarkUser)
    TextView tvMarkUser;
    /**
     * Last successful server payload; it stays null until the first successful reply and is
     * replaced on every later success.
     */
    private PaperScore paperScore;
    private ScoreDetaileGridAdapter adapter,adapter1,adapter2,adapter3,adapter4;

    /**
     * Each list is handed to its adapter by reference, so the lists are only ever cleared and
     * refilled, never reassigned; a new list object would leave its adapter showing stale data.
     */
    private List<PaperItem> data = new ArrayList<>();
    private List<PaperItem> data1 = new ArrayList<>();
    private List<PaperItem> data2 = new ArrayList<>();
    private List<PaperItem> data3 = new ArrayList<>();
    private List<PaperItem> data4 = new ArrayList<>();

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_score_detaile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The launching intent must carry a PaperInfo under "bundle", since its name is used for
        // the title here and its id later in getData.
        paperInfo = (PaperInfo) getIntent().getSerializableExtra("bundle");
        mTitleBar.setTitle(paperInfo.getPaperName() );//标题设置

        // Starts on the item panel, the same state a click on btnItem produces.
        lineItem.setVisibility(View.VISIBLE);
        lineType.setVisibility(View.GONE);
        btnItem.setSelected(true);
    }

    @Override
    protected void initListener() {

        // All five grids share this activity as listener, so onItemClick must map each grid id to
        // its own list.
        gridView.setOnItemClickListener(this);

        gridView1.setOnItemClickListener(this);
        gridView2.setOnItemClickListener(this);
        gridView3.setOnItemClickListener(this);
        gridView4.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {



        // Adapters are bound before getData runs, so the async callback always finds them non-null
        // when it refreshes them.
        adapter = new ScoreDetaileGridAdapter(ScoreDetaileActivity.this,data);
        gridView.setAdapter(adapter);

        adapter1 = new ScoreDetaileGridAdapter(ScoreDetaileActivity.this,data1);
        gridView1.setAdapter(adapter1);

        adapter2 = new ScoreDetaileGridAdapter(ScoreDetaileActivity.this,data2);
        gridView2.setAdapter(adapter2);

        adapter3 = new ScoreDetaileGridAdapter(ScoreDetaileActivity.this,data3);
        gridView3.setAdapter(adapter3);

        adapter4 = new ScoreDetaileGridAdapter(ScoreDetaileActivity.this,data4);
        gridView4.setAdapter(adapter4);

        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ScoreDetaileActivity.this,ItemDetaileActivity.class);
        // position indexes the list behind the clicked grid, e.g. the third cell of gridView2
        // sends data2.get(2). If no case matches, the detail screen starts with no "bundle" extra.
        switch (parent.getId()){
            case R.id.gridView:
                intent.putExtra("bundle",data.get(position));
                break;
            case R.id.gridView1:
                intent.putExtra("bundle",data1.get(position));
                break;
            case R.id.gridView2:
                intent.putExtra("bundle",data2.get(position));
                break;
            case R.id.gridView3:
                intent.putExtra("bundle",data3.get(position));
                break;
            case R.id.gridView4:
                intent.putExtra("bundle",data4.get(position));
                break;
        }
        startActivity(intent);
    }


    @OnClick({R.id.btnItem,R.id.btnType})
    public void onClick(View v) {
        // Both buttons share this handler; each case shows its own panel, hides the other and
        // moves the selected state so only one button looks active.
        switch (v.getId()) {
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

    //加载数据
    private void getData() {

        RequestParams param = new RequestParams();
        // Sends the paper id and a fixed m of 1 as request parameters.
        param.put("id",paperInfo.getPaperId());
        param.put("m",1);


        // onStart shows a loading dialog and onFinish dismisses it; the success branch is where
        // all screen content is filled.
        httpClient.post("/score/ScoreDetaile", param, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的成绩详细",rawJsonResponse);
                // The handler is typed to String, so the raw body is parsed again here into
                // BaseResult<PaperScore> to get a typed payload; isSucced picks between filling
                // the screen and toasting the text from getM.
                BaseResult<PaperScore> baseResult = JSON.parseObject(rawJsonResponse,
                        new TypeReference<BaseResult<PaperScore>>(){});
                if(baseResult.isSucced()){
                    paperScore = baseResult.getD();

                    // clear then addAll keeps the same list object the adapter holds, and
                    // notifyDataSetChanged makes the grid redraw from it.
                    data.clear();
                    if (paperScore.getItems() != null) data.addAll(paperScore.getItems());
                    adapter.notifyDataSetChanged();

                    data1.clear();
                    if (paperScore.getItems1() != null) data1.addAll(paperScore.getItems1());
                    adapter1.notifyDataSetChanged();

                    data2.clear();
                    if (paperScore.getItems2() != null) data2.addAll(paperScore.getItems2());
                    adapter2.notifyDataSetChanged();

                    // The third section (判断题 header, llItem3, gridView3) is fed from getItems4 and
                    // the fourth (其他, llItem4, gridView4) from getItems3; the summary and headers
                    // below use the same pairing, so any change to one must be mirrored in the
                    // others.
                    data3.clear();
                    if (paperScore.getItems4() != null) data3.addAll(paperScore.getItems4());
                    adapter3.notifyDataSetChanged();

                    data4.clear();
                    if (paperScore.getItems3() != null) data4.addAll(paperScore.getItems3());
                    adapter4.notifyDataSetChanged();

                    // Builds the summary line. With totalScore 85, totalSumScore 100, a non-empty
                    // choice list scored 40 and a non-empty fill-in list scored 45, the text
                    // becomes "得分：85/(总：100)   [ 选择题：40  填空题：45 ]", with the first two pieces in
                    // the large and small red styles and each section score in plain red.
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append("得分：");

                    SpannableString str1 = new SpannableString( paperScore.getTotalScore()+"/");
                    str1.setSpan(new TextAppearanceSpan(ScoreDetaileActivity.this,R.style.StyleRedBig), 0, str1.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(str1);

                    SpannableString str2 = new SpannableString( "(总："+paperScore.getTotalSumScore()+")");
                    str2.setSpan(new TextAppearanceSpan(ScoreDetaileActivity.this,R.style.StyleRedSmall), 0, str2.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(str2);


                    builder.append( "   [");
                    // A section's score is appended only when that section has at least one item,
                    // so empty sections leave no label inside the brackets.
                    if(paperScore.getItems1()!=null && paperScore.getItems1().size()>0){
                        builder.append( " 选择题：");

                        SpannableString str3 = new SpannableString( paperScore.getScore1());
                        str3.setSpan(new ForegroundColorSpan(Color.RED), 0, str3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(str3);
                    }
                    if(paperScore.getItems2()!=null && paperScore.getItems2().size()>0){
                        builder.append( "  填空题：");

                        SpannableString str4 = new SpannableString( paperScore.getScore2());
                        str4.setSpan(new ForegroundColorSpan(Color.RED), 0, str4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(str4);
                    }
                    if(paperScore.getItems4()!=null && paperScore.getItems4().size()>0){
                        builder.append( "  判断题：");

                        SpannableString str5 = new SpannableString( paperScore.getScore4());
                        str5.setSpan(new ForegroundColorSpan(Color.RED), 0, str5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(str5);
                    }
                    if(paperScore.getItems3()!=null && paperScore.getItems3().size()>0){
                        builder.append( "  其他：");

                        SpannableString str6 = new SpannableString( paperScore.getScore3());
                        str6.setSpan(new ForegroundColorSpan(Color.RED), 0, str6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(str6);
                    }
                    builder.append( " ]");
                    scoreinfo.setText(builder);




                    // Header texts are set for each non-empty section. Empty or null lists hide
                    // the whole wrapper, so its stale header text is never seen.
                    txtView.setText("一、所有题（共"+paperScore.getTotalSumScore()+"分）");

                    if( paperScore.getItems1()!=null && paperScore.getItems1().size()>0){
                        txtView1.setText( "选择题（共"+paperScore.getTotalScore1()+"分）");
                        llItem1.setVisibility(View.VISIBLE);
                    }else{
                        llItem1.setVisibility(View.GONE);
                    }
                    if( paperScore.getItems2()!=null && paperScore.getItems2().size()>0){
                        txtView2.setText( "填空题（共"+paperScore.getTotalScore2()+"分）");
                        llItem2.setVisibility(View.VISIBLE);
                    }else{
                        llItem2.setVisibility(View.GONE);
                    }
                    if( paperScore.getItems4()!=null && paperScore.getItems4().size()>0){
                        txtView3.setText( "判断题（共"+paperScore.getTotalScore4()+"分）");
                        llItem3.setVisibility(View.VISIBLE);
                    }else{
                        llItem3.setVisibility(View.GONE);
                    }
                    if( paperScore.getItems3()!=null && paperScore.getItems3().size()>0){
                        txtView4.setText( "其他（共"+paperScore.getTotalScore3()+"分）");
                        llItem4.setVisibility(View.VISIBLE);
                    }else{
                        llItem4.setVisibility(View.GONE);
                    }

                    // The marker line is only made visible here and nothing in this class hides it
                    // again; with an empty name it keeps its layout visibility.
                    if(StringUtil.isNotEmpty(paperScore.getMarkUserName()))
                    {
                        SpannableStringBuilder builder1 = new SpannableStringBuilder();
                        builder1.append("批阅人：");
                        SpannableString str7 = new SpannableString( paperScore.getMarkUserName());
                        str7.setSpan(new ForegroundColorSpan(Color.RED), 0, str7.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder1.append(str7);
                        tvMarkUser.setText(builder1);
                        tvMarkUser.setVisibility(View.VISIBLE);
                    }
                }else{
                    // A reply the server marks as failed leaves the lists and texts as they were
                    // and only shows the server's message.
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                // Network or HTTP failure is only logged with its status code; the screen keeps
                // whatever it showed before, which is empty grids on first load.
                Log.e("失败",statusCode+"");

            }

            @Override
            public void onStart() {
                super.onStart();
                // Paired with dismissDialog in onFinish, so the dialog stays up across both the
                // success and the failure path.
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
        // The activity is registered with ProjectApp on every resume and removed once in
        // onDestroy.
        ProjectApp.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProjectApp.removeActivity(this);
    }
}
