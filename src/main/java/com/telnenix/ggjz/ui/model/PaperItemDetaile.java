/*
 * Plain data holder, not Serializable, for one question item of a paper. It holds the paper and
 * question ids, display numbers, the question text and its file, the stuResult, rightResult and
 * teaResult answers with their files and scores, and the user. Every field has a getter and a
 * setter that only store or return it, with no validation or derived values. Besides its own
 * numberId and number, it carries pItemId, nItemId, pNumberId, nNumberId, pNumber and nNumber,
 * plus the isP and isN flags.
 */
package com.telnenix.ggjz.ui.model;

public class PaperItemDetaile {
    private int paperId;
    private String paperName;
    /**
     * questionType is a plain int; QuestionType defines 1 to 4, but nothing here rejects other
     * values.
     */
    private int questionType;
    /**
     * The p and n ids come in item and number pairs, and each is set on its own, so keeping
     * pItemId and pNumberId (and likewise the n pair) consistent is up to the caller.
     */
    private int pItemId;
    private int nItemId;
    private int numberId;
    private int pNumberId;
    private int nNumberId;
    /**
     * number, pNumber and nNumber are strings kept apart from the int numberId fields, and no
     * conversion links the two forms.
     */
    private String number;
    private String pNumber;
    private String nNumber;
    private String questionContent;

    /**
     * stuResult is text, stuResultFile is its first file reference and stuScore is a string score.
     */
    private String stuResult;
    private String stuResultFile;
    /**
     * The scores here are strings, unlike PaperInfo's double totals, so comparing or adding them
     * needs parsing by the caller.
     */
    private String stuScore;

    /**
     * rightResult has text plus a single file, with no numbered extras.
     */
    private String rightResult;
    private String rightResultFile;

    private String totalScore;
    /**
     * The tea fields mirror the stu fields: text, a first file, and files 2 to 5 further down.
     */
    private String teaResult;
    private String teaResultFile;
    /**
     * isP and isN default to false and are read through getIsP and getIsN; nothing checks them
     * against the p and n ids.
     */
    private boolean isP;
    private boolean isN;
    /**
     * userId and userName are stored separately, and setting one never updates the other.
     */
    private int userId;
    private String userName;
    private String pdfFile;
    private String questionContentFile;
    /**
     * jywId is a string id, unlike the int ids above.
     */
    private String jywId;
    private String jywSubject;

    /**
     * Files 2 to 5 extend stuResultFile into five slots held in separate fields rather than a
     * list, so a sixth file would need a new field and its own accessors.
     */
    private String stuResultFile2;
    private String stuResultFile3;
    private String stuResultFile4;
    private String stuResultFile5;

    /**
     * The tea files use the same five-slot layout; the stu and tea slots are independent and may
     * be filled to different counts.
     */
    private String teaResultFile2;
    private String teaResultFile3;
    private String teaResultFile4;
    private String teaResultFile5;

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public int getNumberId() {
        return numberId;
    }

    public void setNumberId(int numberId) {
        this.numberId = numberId;
    }

    /**
     * These accessors put a lowercase letter after get or set (getpNumberId, setnItemId), matching
     * the field names as written.
     */
    public int getpNumberId() {
        return pNumberId;
    }

    public void setpNumberId(int pNumberId) {
        this.pNumberId = pNumberId;
    }

    public int getpItemId() {
        return pItemId;
    }

    public void setpItemId(int pItemId) {
        this.pItemId = pItemId;
    }

    public int getnNumberId() {
        return nNumberId;
    }

    public void setnNumberId(int nNumberId) {
        this.nNumberId = nNumberId;
    }

    public int getnItemId() {
        return nItemId;
    }

    public void setnItemId(int nItemId) {
        this.nItemId = nItemId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getStuResult() {
        return stuResult;
    }

    public void setStuResult(String stuResult) {
        this.stuResult = stuResult;
    }

    public String getStuResultFile() {
        return stuResultFile;
    }

    public void setStuResultFile(String stuResultFile) {
        this.stuResultFile = stuResultFile;
    }

    public String getStuScore() {
        return stuScore;
    }

    public void setStuScore(String stuScore) {
        this.stuScore = stuScore;
    }

    public String getRightResult() {
        return rightResult;
    }

    public void setRightResult(String rightResult) {
        this.rightResult = rightResult;
    }

    public String getRightResultFile() {
        return rightResultFile;
    }

    public void setRightResultFile(String rightResultFile) {
        this.rightResultFile = rightResultFile;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getTeaResult() {
        return teaResult;
    }

    public void setTeaResult(String teaResult) {
        this.teaResult = teaResult;
    }

    public String getTeaResultFile() {
        return teaResultFile;
    }

    public void setTeaResultFile(String teaResultFile) {
        this.teaResultFile = teaResultFile;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getpNumber() {
        return pNumber;
    }

    public void setpNumber(String pNumber) {
        this.pNumber = pNumber;
    }

    public String getnNumber() {
        return nNumber;
    }

    public void setnNumber(String nNumber) {
        this.nNumber = nNumber;
    }

    public boolean getIsP() {
        return isP;
    }

    public void setIsP(boolean isP) {
        this.isP = isP;
    }

    public boolean getIsN() {
        return isN;
    }

    public void setIsN(boolean isN) {
        this.isN = isN;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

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

    public String getPdfFile() {
        return pdfFile;
    }

    public void setPdfFile(String pdfFile) {
        this.pdfFile = pdfFile;
    }

    public String getQuestionContentFile() {
        return questionContentFile;
    }

    public void setQuestionContentFile(String questionContentFile) {
        this.questionContentFile = questionContentFile;
    }

    public String getJywId() {
        return jywId;
    }

    public void setJywId(String jywId) {
        this.jywId = jywId;
    }

    public String getJywSubject() {
        return jywSubject;
    }

    public void setJywSubject(String jywSubject) {
        this.jywSubject = jywSubject;
    }

    public String getStuResultFile2() {
        return stuResultFile2;
    }

    public void setStuResultFile2(String stuResultFile2) {
        this.stuResultFile2 = stuResultFile2;
    }

    public String getStuResultFile3() {
        return stuResultFile3;
    }

    public void setStuResultFile3(String stuResultFile3) {
        this.stuResultFile3 = stuResultFile3;
    }

    public String getStuResultFile4() {
        return stuResultFile4;
    }

    public void setStuResultFile4(String stuResultFile4) {
        this.stuResultFile4 = stuResultFile4;
    }

    public String getStuResultFile5() {
        return stuResultFile5;
    }

    public void setStuResultFile5(String stuResultFile5) {
        this.stuResultFile5 = stuResultFile5;
    }

    public String getTeaResultFile2() {
        return teaResultFile2;
    }

    public void setTeaResultFile2(String teaResultFile2) {
        this.teaResultFile2 = teaResultFile2;
    }

    public String getTeaResultFile3() {
        return teaResultFile3;
    }

    public void setTeaResultFile3(String teaResultFile3) {
        this.teaResultFile3 = teaResultFile3;
    }

    public String getTeaResultFile4() {
        return teaResultFile4;
    }

    public void setTeaResultFile4(String teaResultFile4) {
        this.teaResultFile4 = teaResultFile4;
    }

    public String getTeaResultFile5() {
        return teaResultFile5;
    }

    public void setTeaResultFile5(String teaResultFile5) {
        this.teaResultFile5 = teaResultFile5;
    }
}
