/*
 * Describes one entry in a question numbering: numeric question and item numbers, a count, a
 * display string, an answered flag and a question type, all plain fields with getters and setters.
 */
package com.telnenix.ggjz.ui.model;

public class QuestionNumber {
    private int questionNumber;
    private int questionItemNumber;
    private int questionCount;
    /**
     * showNumber is a free string kept apart from the int numbers, so what is displayed need not
     * match questionNumber.
     */
    private String showNumber;
    /**
     * isAnswered starts false, so a new entry counts as unanswered until setAnswered(true) is
     * called.
     */
    private boolean isAnswered;
    private int questionType;

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public int getQuestionItemNumber() {
        return questionItemNumber;
    }

    public void setQuestionItemNumber(int questionItemNumber) {
        this.questionItemNumber = questionItemNumber;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public String getShowNumber() {
        return showNumber;
    }

    public void setShowNumber(String showNumber) {
        this.showNumber = showNumber;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public void setAnswered(boolean answered) {
        isAnswered = answered;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }
}
