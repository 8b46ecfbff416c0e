/*
 * Shows the reference answer for one QuestionItem. setData fills a text line with the answer and,
 * when a result file path is set, either a zoomable image or a tappable file row, then reveals the
 * whole llRight panel. The constructor inflates the layout and binds its views, so setData can
 * only run after construction. setData only ever makes sections visible and never clears or hides
 * them, so any section it skips keeps the visibility the layout gives it.
 */
package com.telnenix.ggjz.widget.question;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.ui.model.QuestionType;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.telnenix.ggjz.utils.StringUtil;
import com.telnenix.ggjz.utils.TextViewUtil;

public class QuestionAnalysisView extends RelativeLayout {

    @Bind(R.id.llRight)
    protected LinearLayout llRight;

    @Bind(R.id.llRightResult)
    protected LinearLayout llRightResult;

    @Bind(R.id.tvRightResult)
    protected TextView tvRightResult;

    @Bind(R.id.imgRightFile)
    protected SubsamplingScaleImageView imgRightFile;

    @Bind(R.id.llRightResultFile)
    protected LinearLayout llRightResultFile;

    @Bind(R.id.tvRightFile)
    protected TextView tvRightFile;

    public QuestionAnalysisView(Context context) {
        this(context, null);
    }

    public QuestionAnalysisView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    /**
     * Hook that picks the inflated layout. initView calls it during the constructor, so an
     * override runs before subclass field initializers and must not rely on them.
     */
    protected int provideLayoutResId() {
        return R.layout.widget_question_analyze;
    }

    protected void initView() {
        // Using this as the root attaches the layout as children. The @Bind fields stay null until
        // ButterKnife.bind fills them on the next line.
        View contentView = inflate(getContext(), provideLayoutResId(), this);
        ButterKnife.bind(this, contentView);
    }

    public void setData(final QuestionItem questionItem) {

        String result = getResult(questionItem);
        if (!StringUtil.isEmpty(result)) {
            llRightResult.setVisibility(View.VISIBLE);
            tvRightResult.setText(result);
        }

        if (!StringUtil.isEmpty(questionItem.getResultFile())) {
            // An image path gets a zoomable image that opens the full file on tap. Any other path
            // gets a text row whose icon TextViewUtil picks from the path. Both branches build the
            // same URL, resource root plus result file.
            if (CommonUtils.isImg(questionItem.getResultFile())) {
                ProjectApp.loadImage(getContext(), AppHttpClient.getResourceRootUrl() + questionItem.getResultFile(), imgRightFile);
                imgRightFile.setVisibility(VISIBLE);
                final String url = AppHttpClient.getResourceRootUrl() + questionItem.getResultFile();
                imgRightFile.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DownloadUtil.downloadOrOpen(getContext(), url);
                    }
                });
            } else {
                final String url = AppHttpClient.getResourceRootUrl() + questionItem.getResultFile();
                TextViewUtil.setCompoundDrawable(getContext(), tvRightFile, questionItem.getResultFile());
                tvRightFile.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The audio test runs on the bare result file path at click time: audio
                        // plays in place through ProjectApp.play, and every other file goes to
                        // DownloadUtil.downloadOrOpen.
                        if (CommonUtils.isAudio(questionItem.getResultFile())) {
                            ProjectApp.play(url);
                        } else {
                            DownloadUtil.downloadOrOpen(getContext(), url);
                        }
                    }
                });
                tvRightFile.setVisibility(VISIBLE);
            }
            llRightResultFile.setVisibility(VISIBLE);
        }
        llRight.setVisibility(VISIBLE);
    }

    public String getResult(QuestionItem questionItem) {

        String result = questionItem.getResult();
        // Type 4 never shows the stored text. Exactly "T" maps to the first symbol and any other
        // value to the second, while every other type returns the result unchanged.
        if (questionItem.getType() == QuestionType.TRUEFALSE && result != null) {
            if (result.equals("T")) {
                result = "\u2714";
            } else {
                result = "\u2718";
            }
        }
        return result;
    }
}
