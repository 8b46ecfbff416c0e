/*
 * A member of my sub-group for a paper: id, name, photo, status (0 not answered, 1 not marked,
 * 2 marked) and the number of wrong items.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;

public class SubGroupUser implements Serializable {
    private int userId;
    private String userName;
    private String userPhoto;
    private int status;
    private int errorCount;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }
}
