/*
 * A student's answer sheet of a paper (or of a redo round): the questions with their items, the
 * saved answers, the position to resume at, the status, the paper PDF, the remaining exam time, the
 * favourites among its items; number carries the points earned or the redo round.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A primitive field that is never set keeps 0 or false, and an object field keeps null, so a
 * missing status or resume position reads as 0 rather than failing.
 */
public class PaperAnswer implements Serializable {
    private int status;
    private int number;
    /**
     * currentCount and currentItemCount are stored independently; nothing here checks them against
     * questionCount or the size of questionList.
     */
    private int currentCount;
    private int currentItemCount;
    private int questionCount;
    private boolean showRightResult;
    private boolean canMarkAll;
    private String paperFile;
    /**
     * millisecond is a long, so a remaining time beyond the int range fits; this class only stores
     * the value and never counts it down.
     */
    private long millisecond;
    /**
     * answerStartDate is a mutable Date handed out as the same instance, so a caller that changes
     * it changes this object.
     */
    private Date answerStartDate;
    private List<Question> questionList;
    private List<Answer> answerList;
    private List<Favorite> favoriteQuestionList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public int getCurrentItemCount() {
        return currentItemCount;
    }

    public void setCurrentItemCount(int currentItemCount) {
        this.currentItemCount = currentItemCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public boolean isShowRightResult() {
        return showRightResult;
    }

    public void setShowRightResult(boolean showRightResult) {
        this.showRightResult = showRightResult;
    }

    /**
     * canMarkAll() does not follow the is/get pattern, so JavaBean-based tools do not treat it as
     * the getter for the value that setCanMarkAll sets.
     */
    public boolean canMarkAll() {
        return canMarkAll;
    }

    public void setCanMarkAll(boolean canMarkAll) {
        this.canMarkAll = canMarkAll;
    }

    public String getPaperFile() {
        return paperFile;
    }

    public void setPaperFile(String paperFile) {
        this.paperFile = paperFile;
    }

    public long getMillisecond() {
        return millisecond;
    }

    public void setMillisecond(long millisecond) {
        this.millisecond = millisecond;
    }

    public Date getAnswerStartDate() {
        return answerStartDate;
    }

    public void setAnswerStartDate(Date answerStartDate) {
        this.answerStartDate = answerStartDate;
    }

    /**
     * The list getters return the stored list itself, so changes made through a returned list also
     * change this answer sheet.
     */
    public List<Question> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

    public List<Answer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<Answer> answerList) {
        this.answerList = answerList;
    }

    public List<Favorite> getFavoriteQuestionList() {
        return favoriteQuestionList;
    }

    public void setFavoriteQuestionList(List<Favorite> favoriteQuestionList) {
        this.favoriteQuestionList = favoriteQuestionList;
    }
}
