/*
 * Six int codes, 1 to 6, for answer modes; they are plain constants, so nothing limits a stored
 * mode to this range.
 */
package com.telnenix.ggjz.ui.model;

public class AnswerMode {
    public final static int ANSWER_QUESTION = 1;
    public final static int ANSWER_QUESTION_SPLIT = 2;
    public final static int ANSWER_QUESTION_EXAM = 3;
    public final static int ANSWER_QUESTION_EXAM_SPLIT = 4;
    public final static int ANSWER_QUESTION_CARD = 5;
    public final static int ANSWER_QUESTION_EXAM_CARD = 6;
}
