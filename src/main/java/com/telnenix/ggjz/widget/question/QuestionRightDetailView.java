/*
 * Builds a read-only view of one question with its correct answer. The constructor stores the
 * question number and item, then initView inflates the layout, binds the views and fills the
 * question section (setQuestion) and the answer section (setRight). Each part of either section is
 * made visible only when its path or text is non-empty. Taps on content or answer files either
 * play audio in-app or hand the full URL to DownloadUtil to download or open.
 */
package com.telnenix.ggjz.widget.question;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * 题目正确答案视图,有内容布局与答案布局, <br>
 * 答案布局显示如果有则显示.
 *
 */
public class QuestionRightDetailView extends QuestionDetailView {

	@Bind(R.id.tvNumber)
	protected TextView tvNumber;
	@Bind(R.id.llContent)
	protected LinearLayout llContent;
	@Bind(R.id.imgContent)
	protected SubsamplingScaleImageView imgContent;
	@Bind(R.id.llContentFile)
	protected LinearLayout llContentFile;
	@Bind(R.id.imgContentFile)
	protected ImageView imgContentFile;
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
	private String questionNumber;
	private QuestionItem questionItem;

	public QuestionRightDetailView(Context context, String questionNumber, QuestionItem questionItem) {
		super(context);
		// Both fields are assigned before initView runs, because setQuestion and setRight read
		// them and would hit null if this order changed.
		this.questionNumber = questionNumber;
		this.questionItem = questionItem;
		initView();
	}

	protected void initView() {
		View root = inflate(getContext(), R.layout.widget_question_right_detail, this);
		// The bound fields stay null until this call, so it must come before setQuestion and
		// setRight, which use them.
		ButterKnife.bind(this, root);
		setQuestion();
		setRight();
	}

	private void setQuestion() {
		// A number such as "3" is shown as "3.".
		tvNumber.setText(questionNumber + ".");
		if (!StringUtil.isEmpty(questionItem.getQuestionContent())) {
			// The item holds a relative path, so the resource root URL is prefixed to it; the
			// result is final so the click listener can capture it.
			final String url = AppHttpClient.getResourceRootUrl() + questionItem.getQuestionContent();
			ProjectApp.loadImage(getContext(), url, imgContent);
			imgContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DownloadUtil.downloadOrOpen(getContext(), url);
				}
			});
			imgContent.setVisibility(VISIBLE);
			// Either branch makes llContent visible, so the content block appears if at least one
			// of the two paths is set.
			llContent.setVisibility(VISIBLE);
		}
		if (!StringUtil.isEmpty(questionItem.getQuestionContentFile())) {
			final String url = AppHttpClient.getResourceRootUrl() + questionItem.getQuestionContentFile();
			llContentFile.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The type is checked on the full URL at tap time: audio plays through
					// ProjectApp and anything else is downloaded or opened.
					if (CommonUtils.isAudio(url)) {
						ProjectApp.play(url);
					} else {
						DownloadUtil.downloadOrOpen(getContext(), url);
					}
				}
			});
			// The icon is chosen from the raw path: audio, then video, and a generic icon for any
			// other type.
			if (CommonUtils.isAudio(questionItem.getQuestionContentFile())) {
				imgContentFile.setImageResource(R.drawable.sound_ext);
			} else if (CommonUtils.isVedio(questionItem.getQuestionContentFile())) {
				imgContentFile.setImageResource(R.drawable.video_ext);
			} else {
				imgContentFile.setImageResource(R.drawable.other_ext);
			}
			llContentFile.setVisibility(VISIBLE);
			llContent.setVisibility(VISIBLE);
		}
	}

	private void setRight() {
		// For type 4 a result of "T" shows a check mark and any other non-empty value shows a
		// cross; every other type shows the result text unchanged.
		if (StringUtil.isNotEmpty(questionItem.getResult())) {
			llRightResult.setVisibility(VISIBLE);
			// type 4 is a true/false question
			if(questionItem.getType() == QuestionType.TRUEFALSE)
				tvRightResult.setText(questionItem.getResult().equals("T")?"\u2714":"\u2718");
			else
				tvRightResult.setText(questionItem.getResult());
		}
		if (StringUtil.isNotEmpty(questionItem.getResultFile())) {
			// Image answer files load into the zoomable image view, and other files appear as text
			// with an icon chosen from the path; in both cases a tap goes to showFile.
			if (CommonUtils.isImg(questionItem.getResultFile())) {
				ProjectApp.loadImage(getContext(), AppHttpClient.getResourceRootUrl() + questionItem.getResultFile(),
						imgRightFile);
				imgRightFile.setVisibility(VISIBLE);
				imgRightFile.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The raw relative path is passed on, and showFile adds the root URL
						// itself.
						showFile(questionItem.getResultFile());
					}
				});
			} else {
				TextViewUtil.setCompoundDrawable(getContext(), tvRightFile, questionItem.getResultFile());
				tvRightFile.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showFile(questionItem.getResultFile());
					}
				});
				tvRightFile.setVisibility(VISIBLE);
			}
			// The wrapper is shown whichever view, image or text, was filled.
			llRightResultFile.setVisibility(VISIBLE);
		}
	}

	/**
	 * 根据文件路径，判断播放或者直接访问文件
	 *
	 * @param attachFilePath
	 */
	private void showFile(String attachFilePath) {
		if (!StringUtil.isEmpty(attachFilePath)) {
			// A path that already starts with "http" (any case) is used as is, so "res/a.mp3"
			// becomes the root URL plus "res/a.mp3" while a full URL is left unchanged.
			if (!attachFilePath.toLowerCase().startsWith("http"))
				attachFilePath = AppHttpClient.getResourceRootUrl() + attachFilePath;
			if (CommonUtils.isAudio(attachFilePath)) {
				ProjectApp.play(attachFilePath);
			} else {
				DownloadUtil.downloadOrOpen(getContext(), attachFilePath);
			}
		}
	}

	/**
	 * These getters return the values passed to the constructor, so code holding the base type can
	 * read them.
	 */
	@Override
	public QuestionItem getQuestionItem() {
		return questionItem;
	}

	@Override
	public String getQuestionNumber() {
		return questionNumber;
	}
}
