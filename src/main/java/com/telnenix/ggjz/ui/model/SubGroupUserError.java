/*
 * Serializable summary for one question item: its questionItemId, number and content, a userNames
 * string, and an error count and a total count, each a plain field with a getter and a setter.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;

public class SubGroupUserError implements Serializable {
    private String number;
    /**
     * userNames is a single string, not a list, so several names must already be joined before it
     * is set.
     */
    private String userNames;
    /**
     * errorCount and totalCount are set independently; nothing keeps errorCount within totalCount,
     * and totalCount may be zero.
     */
    private int errorCount;
    private int totalCount;
    private String questionContent;
    private int questionItemId;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUserNames() {
        return userNames;
    }

    public void setUserNames(String userNames) {
        this.userNames = userNames;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public int getQuestionItemId() {
        return questionItemId;
    }

    public void setQuestionItemId(int questionItemId) {
        this.questionItemId = questionItemId;
    }
}
