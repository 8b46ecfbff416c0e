/*
 * One item of a question: ids, number and type (1 choice, 2 blank, 3 other, 4 true/false), the
 * content text or file, the right answer and its file, the full score, whether a partly right
 * choice earns half, the question-bank id and subject, and itemCount, the number of choices, which
 * the choice views read as a field. showRightResult and collected are set by the screens.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;

/**
 * Unset fields default to 0, false or null, so an item whose type was never set has type 0, which
 * matches none of the four type codes.
 */
public class QuestionItem implements Serializable {
    /**
     * itemCount is a public field with no accessors, so JavaBean-based tools that go only through
     * getters and setters do not see it, while field-based mapping and Java serialization include
     * it.
     */
    public int itemCount;
    private int id;
    private int questionId;
    private int number;
    private int type;
    private String paperName;
    /**
     * questionContent and questionContentFile are independent of each other; either one or both
     * may be null.
     */
    private String questionContent;
    private String questionContentFile;
    private String result;
    private String resultFile;
    /**
     * score is a double, so a fractional full score such as 2.5 can be held.
     */
    private double score;
    /**
     * isScore is exposed through getIsScore and setIsScore, so under JavaBean naming its property
     * is isScore, which keeps it apart from the double score property.
     */
    private boolean isScore;
    private String jywId;
    private String jywSubject;
    private boolean fileExist;
    /**
     * collected and showRightResult are held only on this object; because they are not transient,
     * they travel with it through Java serialization.
     */
    private boolean collected;
    private boolean showRightResult;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    /**
     * questionContentFile and resultFile are stored as given; fileExist is a separate flag and is
     * not derived from them here.
     */
    public String getQuestionContentFile() {
        return questionContentFile;
    }

    public void setQuestionContentFile(String questionContentFile) {
        this.questionContentFile = questionContentFile;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultFile() {
        return resultFile;
    }

    public void setResultFile(String resultFile) {
        this.resultFile = resultFile;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public boolean getIsScore() {
        return isScore;
    }

    public void setIsScore(boolean isScore) {
        this.isScore = isScore;
    }

    public String getJywId() {
        return jywId;
    }

    public void setJywId(String jywId) {
        this.jywId = jywId;
    }

    public String getJywSubject() {
        return jywSubject;
    }

    public void setJywSubject(String jywSubject) {
        this.jywSubject = jywSubject;
    }

    public boolean isFileExist() {
        return fileExist;
    }

    public void setFileExist(boolean fileExist) {
        this.fileExist = fileExist;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isShowRightResult() {
        return showRightResult;
    }

    public void setShowRightResult(boolean showRightResult) {
        this.showRightResult = showRightResult;
    }
}
