/*
 * A student's answer to one question item: the text result, up to five files, and the marking
 * (score, comment and up to five mark files); totalScore is non-zero once the item is marked.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable with no transient field, so the whole answer, marking included, can travel in an
 * Intent or Bundle.
 */
public class Answer implements Serializable {
    /**
     * id and questionItemId are ints and read 0 when not set.
     */
    private int id;
    private int questionItemId;
    private int type;
    private String result;
    /**
     * Five separate slots hold the answer's files, and getResultFileList reads them in order from
     * 1 to 5.
     */
    private String resultFile;
    private String resultFile2;
    private String resultFile3;
    private String resultFile4;
    private String resultFile5;
    /**
     * score and totalScore are doubles and stay 0 until set, so part marks such as 1.5 fit.
     */
    private double score;
    private double totalScore;
    private String mark;
    /**
     * The mark files sit in their own five slots and are not part of getResultFileList.
     */
    private String markFile;
    private String markFile2;
    private String markFile3;
    private String markFile4;
    private String markFile5;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQuestionItemId() {
        return questionItemId;
    }

    public void setQuestionItemId(int questionItemId) {
        this.questionItemId = questionItemId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns the first slot only; getResultFileList gathers all of them.
     */
    public String getResultFile() {
        return resultFile;
    }

    public void setResultFile(String resultFile) {
        this.resultFile = resultFile;
    }

    public String getResultFile2() {
        return resultFile2;
    }

    public void setResultFile2(String resultFile2) {
        this.resultFile2 = resultFile2;
    }

    public String getResultFile3() {
        return resultFile3;
    }

    public void setResultFile3(String resultFile3) {
        this.resultFile3 = resultFile3;
    }

    public String getResultFile4() {
        return resultFile4;
    }

    public void setResultFile4(String resultFile4) {
        this.resultFile4 = resultFile4;
    }

    public String getResultFile5() {
        return resultFile5;
    }

    public void setResultFile5(String resultFile5) {
        this.resultFile5 = resultFile5;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * Returns the first mark-file slot only; each of the other four has its own getter.
     */
    public String getMarkFile() {
        return markFile;
    }

    public void setMarkFile(String markFile) {
        this.markFile = markFile;
    }

    public String getMarkFile2() {
        return markFile2;
    }

    public void setMarkFile2(String markFile2) {
        this.markFile2 = markFile2;
    }

    public String getMarkFile3() {
        return markFile3;
    }

    public void setMarkFile3(String markFile3) {
        this.markFile3 = markFile3;
    }

    public String getMarkFile4() {
        return markFile4;
    }

    public void setMarkFile4(String markFile4) {
        this.markFile4 = markFile4;
    }

    public String getMarkFile5() {
        return markFile5;
    }

    public void setMarkFile5(String markFile5) {
        this.markFile5 = markFile5;
    }

    /**
     * The non-empty result files in order, never null.
     */
    public List<String> getResultFileList() {
        // A fresh list is built on each call, so callers may change it without touching the
        // fields.
        List<String> list = new ArrayList<String>();
        // The slots are checked in a fixed order, so a gap leaves no hole: resultFile a.jpg,
        // resultFile2 null, resultFile3 empty and resultFile4 b.jpg give [a.jpg, b.jpg].
        for (String file : new String[]{resultFile, resultFile2, resultFile3, resultFile4, resultFile5}) {
            // Null and empty names are both skipped, but a name made only of spaces is kept.
            if (file != null && file.length() > 0) {
                list.add(file);
            }
        }
        // When all five slots are empty, the result is an empty list.
        return list;
    }
}
