/*
 * A favourite question: the paper, the question and item ids, the shown number, the item ids of
 * the paper (for previous/next in the item detail) and the date it was added.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable with no transient field, so a favourite, its Date included, can be passed whole in
 * an Intent or Bundle.
 */
public class Favorite implements Serializable {
    /**
     * id is separate from paperId, questionId and questionItemId, and each of these ints reads 0
     * when not set.
     */
    private int id;
    private int paperId;
    private String paperName;
    private String subjectName;
    private int questionId;
    private int questionItemId;
    /**
     * number is text and is shown as stored, not derived from questionItemId.
     */
    private String number;
    /**
     * itemIds is one String, not a list, so callers split or parse it themselves.
     */
    private String itemIds;
    /**
     * createDate stays null until set.
     */
    private Date createDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getQuestionId() {
        return questionId;
    }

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

    public String getItemIds() {
        return itemIds;
    }

    public void setItemIds(String itemIds) {
        this.itemIds = itemIds;
    }

    /**
     * Returns the stored Date object itself, so changing it changes this favourite.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
