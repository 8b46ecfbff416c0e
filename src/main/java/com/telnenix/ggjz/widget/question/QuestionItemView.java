/*
 * Base type for question widgets that gives every operation a default that does nothing. Getters
 * return null, zero, an empty string or true, and setters, pen calls and voice calls do nothing.
 * Subclasses override only what they support, so callers can use any QuestionItemView without
 * checking its kind.
 */
package com.telnenix.ggjz.widget.question;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.telnenix.ggjz.ui.model.QuestionItem;
import com.telnenix.ggjz.widget.pen.PenView;

public abstract class QuestionItemView extends RelativeLayout {

    /**
     * Both limits are public static but not final, so any code can change them at run time.
     * Nothing in this class reads them.
     */
    public static int MAX_RESULT_FILE_COUNT = 5;//最大图片张数
    public static int MAX_MARK_FILE_COUNT = 5;//最大图片张数

    public QuestionItemView(Context context) {
        this(context, null);
    }

    public QuestionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public String getResult() { return null; }

    public String getResultFile() { return null;    }

    public void addResultFile(String filePath) { }

    public int getResultFileCount() { return 0; };

    public String getMark() { return null; }

    public String getMarkFile() { return null; }

    public int getMarkFileCount() { return 0; };

    public String getScore() { return null; };

    public String getNumber() { return null;    }

    public QuestionItem getQuestionItem() { return null; }

    public IQuestionItemListener getListener() { return null; }

    public void showScore() {   }

    public void setListener(IQuestionItemListener listener) {   }

    public void addMarkFile(String file) {
    }

    public void stopVoice() {   }

    public void resetSpeakStatus() {    }
    
    public void showContent() {  }
    
    public void hideContent() {  }
    
    /**
     * Unlike the other defaults, this one reports true.
     */
    public boolean hasContent() { return true; }

    //笔触相关
    public PenView getPenView() {
        return null;
    }

    public void setPenView(PenView.IPenListener listener) {
    }

    public void removePenView() { //删除笔迹并销毁内存
    }

    public PenView getMarkPenView() {
        return null;
    }

    public void setMarkPenView(PenView.IPenListener listener) {
    }

    public void removeMarkPenView() { //删除笔迹并销毁内存
    }

    public void dispose() { //销毁内存
    }

    /**
     * Returns an empty string rather than null, unlike the other path getters here.
     */
    public String getAnswerFile() { //获取笔迹图片文件路径
        return "";
    }

}
