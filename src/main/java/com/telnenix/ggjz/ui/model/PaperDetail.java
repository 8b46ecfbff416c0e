/*
 * The detail page of a paper: name, subject, dates, description, the paper PDF and the attachment
 * files (the server always sends fileList, empty when there is none).
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The dates are java.util.Date objects, stored and returned as the same instances, so changing a
 * returned Date changes this detail. Fields that are never set stay null.
 */
public class PaperDetail implements Serializable {
    private String paperName;
    private String subjectName;
    /**
     * startDate and endDate are stored as given; nothing here checks that the start comes before
     * the end.
     */
    private Date startDate;
    private Date endDate;
    private String description;
    private String paperFile;
    private List<PaperFile> fileList;

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPaperFile() {
        return paperFile;
    }

    public void setPaperFile(String paperFile) {
        this.paperFile = paperFile;
    }

    /**
     * A PaperDetail built in code without calling setFileList still holds null, so any code that
     * builds one itself must set the list.
     */
    public List<PaperFile> getFileList() {
        return fileList;
    }

    public void setFileList(List<PaperFile> fileList) {
        this.fileList = fileList;
    }
}
