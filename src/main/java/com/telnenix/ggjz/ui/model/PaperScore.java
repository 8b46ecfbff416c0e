/*
 * Holds one user's score sheet for a paper: ids and names for the user and for the marker,
 * per-part scores and totals in four numbered slots, and matching lists of PaperItem. The suffixes
 * 1 to 4 tie score, totalScore and items of one part together by index, while totalScore,
 * totalSumScore and items hold values that are not split by part. Values are only stored and
 * returned; nothing computes totals from the parts or from the lists.
 */
package com.telnenix.ggjz.ui.model;

import java.util.List;

public class PaperScore {

    private int paperId;
    private int userId;
    private String userName;
    /**
     * markUserId and markUserName are kept apart from userId and userName, and the two pairs are
     * set independently.
     */
    private int markUserId;
    private String markUserName;
    private String paperName;
    /**
     * The scores are strings, so any arithmetic on them, and any handling of null or non-numeric
     * text, is left to whoever reads them.
     */
    private String score1;
    private String score2;
    private String score3;
    private String score4;
    /**
     * totalScore and totalSumScore are two separately stored strings; how they relate depends only
     * on what the caller sets.
     */
    private String totalScore;
    private String totalScore1;
    private String totalScore2;
    private String totalScore3;
    private String totalScore4;
    private String totalSumScore;

    /**
     * The item lists are kept by reference: each getter returns the very list its setter received,
     * so changes made through either side are shared.
     */
    private List<PaperItem> items1;
    private List<PaperItem> items2;
    private List<PaperItem> items3;
    private List<PaperItem> items4;
    /**
     * items sits beside the four per-part lists, and nothing here keeps it equal to their union.
     */
    private List<PaperItem> items;

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getScore1() {
        return score1;
    }

    public void setScore1(String score1) {
        this.score1 = score1;
    }

    public String getScore2() {
        return score2;
    }

    public void setScore2(String score2) {
        this.score2 = score2;
    }

    public String getScore3() {
        return score3;
    }

    public void setScore3(String score3) {
        this.score3 = score3;
    }

    public String getTotalScore1() {
        return totalScore1;
    }

    public void setTotalScore1(String totalScore1) {
        this.totalScore1 = totalScore1;
    }

    public String getTotalScore2() {
        return totalScore2;
    }

    public void setTotalScore2(String totalScore2) {
        this.totalScore2 = totalScore2;
    }

    public String getTotalScore3() {
        return totalScore3;
    }

    public void setTotalScore3(String totalScore3) {
        this.totalScore3 = totalScore3;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getTotalSumScore() {
        return totalSumScore;
    }

    public void setTotalSumScore(String totalSumScore) {
        this.totalSumScore = totalSumScore;
    }

    public List<PaperItem> getItems1() {
        return items1;
    }

    public void setItems1(List<PaperItem> items1) {
        this.items1 = items1;
    }

    public List<PaperItem> getItems2() {
        return items2;
    }

    public void setItems2(List<PaperItem> items2) {
        this.items2 = items2;
    }

    public List<PaperItem> getItems3() {
        return items3;
    }

    public void setItems3(List<PaperItem> items3) {
        this.items3 = items3;
    }

    public List<PaperItem> getItems() {
        return items;
    }

    public void setItems(List<PaperItem> items) {
        this.items = items;
    }

    public String getScore4() {
        return score4;
    }

    public void setScore4(String score4) {
        this.score4 = score4;
    }

    public String getTotalScore4() {
        return totalScore4;
    }

    public void setTotalScore4(String totalScore4) {
        this.totalScore4 = totalScore4;
    }

    public List<PaperItem> getItems4() {
        return items4;
    }

    public void setItems4(List<PaperItem> items4) {
        this.items4 = items4;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * The parameter is named mUserId, but the value is stored in userId like in every other
     * setter.
     */
    public void setUserId(int mUserId) {
        this.userId = mUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getMarkUserId() {
        return markUserId;
    }

    public void setMarkUserId(int markUserId) {
        this.markUserId = markUserId;
    }

    public String getMarkUserName() {
        return markUserName;
    }

    public void setMarkUserName(String markUserName) {
        this.markUserName = markUserName;
    }
}
