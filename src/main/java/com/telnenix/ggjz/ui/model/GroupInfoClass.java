/*
 * One of my classes in the class grid: id, code, names, teacher, avatar and whether the class is
 * hidden from the lists (toggled by /group/changeVisiable).
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;

/**
 * Serializable makes instances usable with Java serialization; with no serialVersionUID declared,
 * the default one is computed from the class shape, so adding or renaming a field makes older
 * serialized copies unreadable.
 */
public class GroupInfoClass implements Serializable {
    private int id;
    private String code;
    private String name;
    private String teacherName;
    private String subjectName;
    private String photo;
    private boolean isHide;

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

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * The getter is isHide while the setter is setIsHide, so under JavaBean naming they belong to
     * different properties (hide and isHide); renaming either one changes what a reflective mapper
     * pairs up.
     */
    public boolean isHide() {
        return isHide;
    }

    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }
}
