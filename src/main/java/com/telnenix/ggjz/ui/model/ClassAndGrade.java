/*
 * The profile pickers: all classes and all grades (both as code and name).
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;
import java.util.List;

public class ClassAndGrade implements Serializable {
    private List<ClassInfo> classList;
    private List<ClassInfo> gradeList;

    public List<ClassInfo> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassInfo> classList) {
        this.classList = classList;
    }

    public List<ClassInfo> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<ClassInfo> gradeList) {
        this.gradeList = gradeList;
    }
}
