/*
 * A user as the server sends it: the login answer, the profile (/user/), the classmates to mark
 * and the marked sheets' student list. Counts, points and the expiry date are only shown; isLeader
 * marks a sub-group leader in the classmates grid.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One class carries several server answers, so any single answer fills only some fields; the rest
 * stay 0, false or null, and a count of 0 cannot be told apart from a missing one.
 */
public class UserInfo implements Serializable {
    /**
     * id is an int, so a user whose id was never set reads as 0.
     */
    private int id;
    private String code;
    private String name;
    /**
     * The counts and points are plain ints that are not checked against each other; nothing here
     * keeps availablePoint at or below totalPoint.
     */
    private int loginCount;
    private int paperCount;
    private int errorQuestionCount;
    private int totalPoint;
    private int availablePoint;
    /**
     * className, classCode, gradeName and gradeCode are separate strings; nothing here keeps a
     * name matching its code.
     */
    private String className;
    private String classCode;
    private String gradeName;
    private String gradeCode;
    /**
     * expiryDate is a mutable Date handed out as the same instance, so changing the returned value
     * changes this user.
     */
    private Date expiryDate;
    private String photo;
    /**
     * markName is a second name field, set independently of name.
     */
    private String markName;
    /**
     * The field is named leader and its accessors are isLeader and setLeader, so both the JavaBean
     * property and a field-name mapping use leader, not isLeader.
     */
    private boolean leader;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    public int getPaperCount() {
        return paperCount;
    }

    public void setPaperCount(int paperCount) {
        this.paperCount = paperCount;
    }

    public int getErrorQuestionCount() {
        return errorQuestionCount;
    }

    public void setErrorQuestionCount(int errorQuestionCount) {
        this.errorQuestionCount = errorQuestionCount;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public int getAvailablePoint() {
        return availablePoint;
    }

    public void setAvailablePoint(int availablePoint) {
        this.availablePoint = availablePoint;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public boolean isLeader() {
        return leader;
    }

    public void setLeader(boolean leader) {
        this.leader = leader;
    }
}
