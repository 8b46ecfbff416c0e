/*
 * My sub-group in a class: its name, the members' names joined in one string, the leader's name
 * and the class name.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;

public class SubGroupInfo implements Serializable {
    private String subGroupName;
    private String subGroupUsers;
    private String leaderName;
    private String groupName;

    public String getSubGroupName() {
        return subGroupName;
    }

    public void setSubGroupName(String subGroupName) {
        this.subGroupName = subGroupName;
    }

    public String getSubGroupUsers() {
        return subGroupUsers;
    }

    public void setSubGroupUsers(String subGroupUsers) {
        this.subGroupUsers = subGroupUsers;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
