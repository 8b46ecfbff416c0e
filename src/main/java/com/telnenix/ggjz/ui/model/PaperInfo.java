/*
 * Serializable record of one paper as a user sees it: ids, status, per-type question counts,
 * progress and error counts, scores, a time range and permission flags, each in a field with a
 * plain getter and setter. The only derived value is getQuestionMsg, which reads the four
 * itemCount fields and builds a display summary from them. Scores appear both as doubles
 * (totelScore, totelSumScore) and as strings (score and the group averages), so callers choose
 * which form to read.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;
import java.util.Date;

public class PaperInfo implements Serializable {

    /**
     * paperId stays 0 until set, and nothing here checks it.
     */
    private int paperId;
    private int status;
    /**
     * The four counts follow the codes in QuestionType: getQuestionMsg labels itemCount1 as
     * choice, itemCount2 as fill-in-the-blank, itemCount3 as other and itemCount4 as true/false
     * questions.
     */
    private int itemCount1;
    private int itemCount2;
    private int itemCount3;
    private int itemCount4;
    /**
     * itemTotalCount and itemFinishCount are stored apart from the four per-type counts; nothing
     * here sums those counts or keeps the finished count within the total.
     */
    private int itemTotalCount;
    private int itemFinishCount;
    private int errorCount;
    private String paperName;
    private String scoreMsg;
    private Date startTime;
    private Date endTime;
    /**
     * The group averages are strings, so any formatting or parsing of them is up to the caller.
     */
    private String groupAvgScore;
    private String subGroupAvgScore;
    /**
     * Numeric score totals; a double field reads 0.0 when it was never set.
     */
    private double totelScore;
    private double totelSumScore;
    /**
     * The permission flags default to false, so a freshly built instance grants nothing until the
     * flags are set.
     */
    private boolean CanMark;
    private boolean CanSelfMark;
    private boolean CanMarkGroup;
    private String description;
    private boolean canDo;
    private boolean showGroup;
    private String subjectName;
    private int groupRank;
    private int number;
    private String score;
    private boolean showRedo;
    /**
     * timeLimit is a string, so its unit and format come from whoever sets it.
     */
    private String timeLimit;
    /**
     * markUserId and markUserName are independent fields, and setting one never updates the other.
     */
    private int markUserId;
    private String markUserName;
    private boolean selfMark;
    private boolean isExam;
    private int taskId;
    private String taskName;
    private int groupId;
    private boolean canShowOther;
    /**
     * answerStartDate is kept apart from startTime and endTime; nothing here relates the three
     * dates or checks their order.
     */
    private Date answerStartDate;

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getItemCount1() {
        return itemCount1;
    }

    public void setItemCount1(int itemCount1) {
        this.itemCount1 = itemCount1;
    }

    public int getItemCount2() {
        return itemCount2;
    }

    public void setItemCount2(int itemCount2) {
        this.itemCount2 = itemCount2;
    }

    public int getItemCount3() {
        return itemCount3;
    }

    public void setItemCount3(int itemCount3) {
        this.itemCount3 = itemCount3;
    }

    public int getItemCount4() {
        return itemCount4;
    }

    public void setItemCount4(int itemCount4) {
        this.itemCount4 = itemCount4;
    }

    public int getItemTotalCount() {
        return itemTotalCount;
    }

    public void setItemTotalCount(int itemTotalCount) {
        this.itemTotalCount = itemTotalCount;
    }

    public int getItemFinishCount() {
        return itemFinishCount;
    }

    public void setItemFinishCount(int itemFinishCount) {
        this.itemFinishCount = itemFinishCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getScoreMsg() {
        return scoreMsg;
    }

    public void setScoreMsg(String scoreMsg) {
        this.scoreMsg = scoreMsg;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public double getTotelScore() {
        return totelScore;
    }

    public void setTotelScore(double totelScore) {
        this.totelScore = totelScore;
    }

    public double getTotelSumScore() {
        return totelSumScore;
    }

    public void setTotelSumScore(double totelSumScore) {
        this.totelSumScore = totelSumScore;
    }

    public boolean getCanMark() {
        return CanMark;
    }

    public void setCanMark(boolean canMark) {
        CanMark = canMark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getCanDo() {
        return canDo;
    }

    public void setCanDo(boolean canDo) {
        this.canDo = canDo;
    }

    public boolean getShowGroup() {
        return showGroup;
    }

    public void setShowGroup(boolean showGroup) {
        this.showGroup = showGroup;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public boolean getCanSelfMark() {
        return CanSelfMark;
    }

    public void setCanSelfMark(boolean canSelfMark) {
        this.CanSelfMark = canSelfMark;
    }

    public String getGroupAvgScore() {
        return this.groupAvgScore;
    }

    public void setGroupAvgScore(String groupAvgScore) {
        this.groupAvgScore = groupAvgScore;
    }

    public String getSubGroupAvgScore() {
        return subGroupAvgScore;
    }

    public void setSubGroupAvgScore(String subGroupAvgScore) {
        this.subGroupAvgScore = subGroupAvgScore;
    }

    public int getGroupRank() {
        return groupRank;
    }

    public void setGroupRank(int groupRank) {
        this.groupRank = groupRank;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public boolean getShowRedo() {
        return this.showRedo;
    }

    public void setShowRedo(boolean showRedo) {
        this.showRedo = showRedo;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public boolean getCanMarkGroup() {
        return CanMarkGroup;
    }

    public void setCanMarkGroup(boolean canMarkGroup) {
        this.CanMarkGroup = canMarkGroup;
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

    public boolean getSelfMark() {
        return selfMark;
    }

    public void setSelfMark(boolean selfMark) {
        this.selfMark = selfMark;
    }

    public boolean isExam() {
        return isExam;
    }

    public void setIsExam(boolean isExam) {
        this.isExam = isExam;
    }

    /**
     * Builds the summary in the fixed order choice, fill-blank, true/false, other; each positive
     * count appends its label, the count in parentheses and a 、 separator. For itemCount1=5,
     * itemCount2=0, itemCount4=3 and itemCount3=2, the fill-blank part is skipped and the result
     * is 选择题(5)、判断题(3)、其他(2). Counts of zero or below are left out, and if every count is, the
     * result is an empty string.
     */
    public String getQuestionMsg() {
        String msg = "";
        if (getItemCount1() > 0) {
            msg = msg + "选择题(" + getItemCount1() + ")、";
        }
        if (getItemCount2() > 0) {
            msg = msg + "填空题(" + getItemCount2() + ")、";
        }
        if (getItemCount4() > 0) {
            msg = msg + "判断题(" + getItemCount4() + ")、";
        }
        if (getItemCount3() > 0) {
            msg = msg + "其他(" + getItemCount3() + ")、";
        }
        // drop the trailing separator
        if (msg.length() > 0) {
            // The separator 、 is a single char, so cutting one char turns "…其他(2)、" into "…其他(2)";
            // the length check keeps substring from being called with an end index of -1 on an
            // empty string, which would throw.
            msg = msg.substring(0, msg.length() - 1);
        }
        return msg;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public boolean canShowOther() {
        return canShowOther;
    }

    public void setCanShowOther(boolean canShowOther) {
        this.canShowOther = canShowOther;
    }

    public Date getAnswerStartDate() {
        return answerStartDate;
    }

    public void setAnswerStartDate(Date answerStartDate) {
        this.answerStartDate = answerStartDate;
    }
}
