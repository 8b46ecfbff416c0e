/*
 * One page of a paged list: the rows of the page and the page count (pc).
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;
import java.util.List;

public class PageList<T> implements Serializable {
    private List<T> list;
    private int pc;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getPc() {
        return pc;
    }

    public void setPc(int pc) {
        this.pc = pc;
    }
}
