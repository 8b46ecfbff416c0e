/*
 * One file stored by /service/upload (the multi-file form): its original name, the stored path
 * under the server root and its extension.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;

public class UploadResult implements Serializable {
    private String name;
    private String path;
    private String ext;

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

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
