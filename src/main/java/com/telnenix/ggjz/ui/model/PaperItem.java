/*
 * One item cell of a score sheet: the question and item ids, the shown number, numberId (-1 when
 * opened without one) and the student's and the full score.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;

public class PaperItem implements Serializable {
    private int questionId;
    private int questionItemId;
    private String number;
    private int numberId;
    private String score;
    private String totalScore;

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getQuestionItemId() {
        return questionItemId;
    }

    public void setQuestionItemId(int questionItemId) {
        this.questionItemId = questionItemId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberId(int numberId) {
        this.numberId = numberId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }
}
