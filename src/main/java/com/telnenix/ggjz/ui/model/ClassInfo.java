/*
 * A class or a grade in the profile pickers: code and name; a class code starts with its grade
 * code.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;

public class ClassInfo implements Serializable {
    private String code;
    private String name;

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
}
