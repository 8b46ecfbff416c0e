/*
 * A subject: its code (sent as subjectCode) and name, and the number of papers behind it that the
 * subject grid shows as a badge.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;

public class Subject implements Serializable {
    private String subjectCode;
    private String subjectName;
    private int paperCount;

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getPaperCount() {
        return paperCount;
    }

    public void setPaperCount(int paperCount) {
        this.paperCount = paperCount;
    }
}
