/*
 * The pickers of the class search: all subjects and all grades.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * Both lists are null until set, and the getters return the held lists themselves, so changes made
 * to them show here.
 */
public class GradeAndSubject implements Serializable {
    private List<Subject> subjectList;
    private List<Grade> gradeList;

    public List<Subject> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<Subject> subjectList) {
        this.subjectList = subjectList;
    }

    /**
     * gradeList holds Grade, the type the grade spinner shows.
     */
    public List<Grade> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<Grade> gradeList) {
        this.gradeList = gradeList;
    }
}
