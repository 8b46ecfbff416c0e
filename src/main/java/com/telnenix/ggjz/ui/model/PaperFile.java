/*
 * An attachment of a paper: its file name and its path under the server root.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;

public class PaperFile implements Serializable {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
