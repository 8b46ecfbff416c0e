/*
 * A grade: its code (sent as gradeCode) and name; isDefault marks the grade the school-error
 * screen starts with.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;

public class Grade implements Serializable {
    private String gradeCode;
    private String gradeName;
    private boolean isDefault;

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
