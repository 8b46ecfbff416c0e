/*
 * Shows the details of one paper. actionStart packs the paper id and name into the Intent, and
 * initView reads them back and sets the title. getData posts the id to "/paper/detail", shows a
 * loading dialog while the request runs, and fills the bound views from the reply. The description
 * and the attachment list are shown and hidden by onClick, which keeps one flag per section in
 * step with the view and its arrow icon. Tapping the PDF label or any attachment chip joins the
 * resource root with the stored path and hands the result to DownloadUtil.downloadOrOpen.
 */
package com.telnenix.ggjz.ui.mypaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.model.PaperDetail;
import com.telnenix.ggjz.ui.model.PaperFile;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.telnenix.ggjz.utils.StringUtil;

import org.apache.http.Header;

/**
 * 描述：卷子详情
 */
public class PaperDetailActivity extends BaseActivity {

    /**
     * Intent extra keys that actionStart writes and initView reads. If the two sides used
     * different keys, the values read back would fall to their defaults, 0 and null.
     */
    private static final String BUNDLE_PAPER_ID = "paper_detail_paper_id";
    private static final String BUNDLE_PAPER_NAME = "paper_detail_paper_name";

    /**
     * The paper id is later sent as "id" in the detail request. The name is used as the title
     * straight away, before any reply arrives.
     */
    public static void actionStart(Context context, int paperId, String paperName){
        Intent intent = new Intent(context,PaperDetailActivity.class);
        intent.putExtra(BUNDLE_PAPER_ID,paperId);
        intent.putExtra(BUNDLE_PAPER_NAME,paperName);
        context.startActivity(intent);
    }

    /**
     * Set once in initView from the Intent. getData reads them when it builds its request.
     */
    private int paperId;
    private String paperName;

    /**
     * These flags mirror the visibility of tvDescription and llFile. Both start false, so the
     * first tap on either header makes its section visible.
     */
    private boolean showDescription = false;
    private boolean showFile = false;

    @Bind(R.id.tvPaperName)
    TextView tvPaperName;
    @Bind(R.id.tvSubject)
    TextView tvSubject;
    @Bind(R.id.tvStartDate)
    TextView tvStartDate;
    @Bind(R.id.tvEndDate)
    TextView tvEndDate;
    @Bind(R.id.tvDescription)
    TextView tvDescription;
    @Bind(R.id.tvPdfFile)
    TextView tvPdfFile;
    @Bind(R.id.llFile)
    LinearLayout llFile;
    @Bind(R.id.llPdfFile)
    LinearLayout llPdfFile;
    @Bind(R.id.llFileContainer)
    LinearLayout llFileContainer;
    @Bind(R.id.tvShowDescription)
    TextView tvShowDescription;
    @Bind(R.id.tvShowFile)
    TextView tvShowFile;
    @Bind(R.id.imgDescription)
    ImageView imgDescription;
    @Bind(R.id.imgFile)
    ImageView imgFile;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paper_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // With no extra present, the id is 0, and 0 is what gets posted as "id".
        paperId = getIntent().getIntExtra(BUNDLE_PAPER_ID,0);
        paperName = getIntent().getStringExtra(BUNDLE_PAPER_NAME);
        mTitleBar.setTitle(paperName);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getData();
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

    /**
     * Both header rows reach this method through the binder, and the view id picks the section.
     * Each branch sets visibility, icon and flag together, so they stay in step. For example, with
     * showFile false, one tap makes llFile VISIBLE, shows go_gone and sets showFile to true; a
     * second tap reverses all three.
     */
    @OnClick({R.id.llShowDescription,R.id.llShowFile})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.llShowDescription:
                if (showDescription) {
                    tvDescription.setVisibility(View.GONE);
                    imgDescription.setImageResource(R.drawable.go_visible);
                    showDescription = false;
                } else {
                    tvDescription.setVisibility(View.VISIBLE);
                    imgDescription.setImageResource(R.drawable.go_gone);
                    showDescription = true;
                }
                break;
            case R.id.llShowFile:
                if (showFile){
                    llFile.setVisibility(View.GONE);
                    imgFile.setImageResource(R.drawable.go_visible);
                    showFile = false;
                } else {
                    llFile.setVisibility(View.VISIBLE);
                    imgFile.setImageResource(R.drawable.go_gone);
                    showFile = true;
                }
                break;
        }
    }

    /**
     * The request carries only the paper id. All view updates happen in the success callback.
     * onStart and onFinish open and close the loading dialog around the call.
     */
    private void getData(){
        RequestParams params = new RequestParams();
        params.put("id",paperId);
        httpClient.post("/paper/detail", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的卷子",rawJsonResponse);
                // The handler's own parsed response is typed to String, so the raw text is parsed
                // again here into BaseResult<PaperDetail> to get the typed payload from getD.
                BaseResult<PaperDetail> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PaperDetail>>() {});
                if (baseResult.isSucced()){
                    final PaperDetail paperDetail = baseResult.getD();
                    tvPaperName.setText(paperDetail.getPaperName());
                    tvSubject.setText(paperDetail.getSubjectName());
                    tvStartDate.setText(StringUtil.dateToString(paperDetail.getStartDate()));
                    tvEndDate.setText(StringUtil.dateToString(paperDetail.getEndDate()));
                    tvDescription.setText(paperDetail.getDescription());
                    // With a non-empty path, a tap on tvPdfFile opens that file. With no path, the
                    // whole PDF row is hidden rather than left without a listener.
                    if(!StringUtil.isEmpty(paperDetail.getPaperFile())){
                        tvPdfFile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The path is appended to the resource root as is, with no
                                // separator added in between.
                                DownloadUtil.downloadOrOpen(PaperDetailActivity.this, AppHttpClient.getResourceRootUrl()+paperDetail.getPaperFile());
                            }
                        });
                    } else {
                        llPdfFile.setVisibility(View.GONE);
                    }
                    // Each attachment becomes one chip in llFile. When the list is empty,
                    // llFileContainer is hidden instead.
                    if(paperDetail.getFileList().size()>0){
                        for(int i = 0; i < paperDetail.getFileList().size(); i++){
                            // The element is made final so that each chip's listener captures its
                            // own file, not the loop variable.
                            final PaperFile file = paperDetail.getFileList().get(i);
                            TextView tv = new TextView(PaperDetailActivity.this);
                            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // These margins and the padding below are raw pixels, not dp, while
                            // the text size is in sp. As a result, the chip spacing changes with
                            // screen density but the text scales with the font setting.
                            layoutParams.setMargins(16, 16, 0, 0);
                            tv.setLayoutParams(layoutParams);
                            // A single line with an end ellipsis keeps a long file name to one
                            // line inside the rounded chip.
                            tv.setMaxLines(1);
                            tv.setEllipsize(TextUtils.TruncateAt.END);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            tv.setText(file.getName());
                            tv.setPadding(16,16,16,16);
                            tv.setBackgroundResource(R.drawable.shape_rectcircle_yellow_24);
                            tv.setTextColor(getResources().getColor(R.color.white_color));
                            tv.setText(file.getName());
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DownloadUtil.downloadOrOpen(PaperDetailActivity.this, AppHttpClient.getResourceRootUrl()+file.getPath());
                                }
                            });
                            // Chips are added in list order, after any children llFile already
                            // has.
                            llFile.addView(tv);
                        }
                    } else {
                        llFileContainer.setVisibility(View.GONE);
                    }
                } else {
                    // On a failed result, only the server's message is toasted, and the views keep
                    // whatever the layout gives them.
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                // Failures are only logged with their status code. Closing the dialog is left to
                // onFinish.
                Log.e("失败",statusCode+"");
            }

            @Override
            public void onStart() {
                super.onStart();
                // The dialog opens as the request starts. The matching dismissDialog call is in
                // onFinish.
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
