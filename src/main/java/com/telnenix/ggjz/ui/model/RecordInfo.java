/*
 * My record counts as text: papers finished and unfinished, error questions and questions.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;

/**
 * The counts are Strings, so they are shown exactly as received with no parsing; a missing count
 * stays null rather than 0.
 */
public class RecordInfo implements Serializable {
    private String finish;
    private String unfinish;
    private String totalError;
    private String totalQuestion;

    /**
     * Nothing here checks that the values are numeric or that finish plus unfinish matches any
     * total.
     */
    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public String getUnfinish() {
        return unfinish;
    }

    public void setUnfinish(String unfinish) {
        this.unfinish = unfinish;
    }

    public String getTotalError() {
        return totalError;
    }

    public void setTotalError(String totalError) {
        this.totalError = totalError;
    }

    public String getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(String totalQuestion) {
        this.totalQuestion = totalQuestion;
    }
}
