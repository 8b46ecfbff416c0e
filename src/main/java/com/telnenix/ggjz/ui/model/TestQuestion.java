/*
 * A school error question: its picture and content file, type, right answer (T/F for type 4) and
 * its file, and how many times it was answered wrong.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;

/**
 * Unset ints stay 0 and Strings stay null, so a question built without setRight has a null answer
 * rather than an empty one.
 */
public class TestQuestion implements Serializable {
    private int id;
    /**
     * questionType is a raw int and right is free text; nothing here checks that right is T or F
     * when the type is 4.
     */
    private int questionType;
    /**
     * questionFile and questionContentFile are separate paths, each set independently of the
     * other.
     */
    private String questionFile;
    private String questionContentFile;
    private String right;
    private String rightFile;
    /**
     * errorCount is stored as sent and is never incremented here.
     */
    private int errorCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public String getQuestionFile() {
        return questionFile;
    }

    public void setQuestionFile(String questionFile) {
        this.questionFile = questionFile;
    }

    public String getQuestionContentFile() {
        return questionContentFile;
    }

    public void setQuestionContentFile(String questionContentFile) {
        this.questionContentFile = questionContentFile;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getRightFile() {
        return rightFile;
    }

    public void setRightFile(String rightFile) {
        this.rightFile = rightFile;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }
}
