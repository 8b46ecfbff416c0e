/*
 * A numbered question of a paper and its items.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {
    private int number;
    /**
     * itemCount is stored separately from itemList; nothing here keeps it equal to the list's
     * size, and itemList stays null until it is set.
     */
    private int itemCount;
    private List<QuestionItem> itemList;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<QuestionItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<QuestionItem> itemList) {
        this.itemList = itemList;
    }
}
