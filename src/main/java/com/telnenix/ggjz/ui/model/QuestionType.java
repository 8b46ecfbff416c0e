/*
 * Four int codes for question kinds; PaperInfo's itemCount fields use the same numbering.
 */
package com.telnenix.ggjz.ui.model;

public class QuestionType {
    public final static int CHOICE = 1;
    public final static int FILLBLANK = 2;
    public final static int OTHER = 3;
    public final static int TRUEFALSE = 4;

}
