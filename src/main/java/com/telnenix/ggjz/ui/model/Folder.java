/*
 * A paper folder of a class: its id (the folderId filter), its name and its sub-folders, which the
 * expandable folder list shows as children.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;
import java.util.List;

public class Folder implements Serializable {
    private int id;
    private String name;
    private List<Folder> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Folder> getChildren() {
        return children;
    }

    public void setChildren(List<Folder> children) {
        this.children = children;
    }
}
