/*
 * Serializable holder for one image: a normal and a thumbnail URI kept as strings, an orientation
 * number, and selection and edit flags that callers flip through the setters.
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;

public class ImageFileInfo implements Serializable {
    private String normalUri;
    private String thumbNailUri;
    private int orientation;
    /**
     * Both flags start false, so a new instance is unselected and outside edit mode until a setter
     * changes it; neither setter looks at the other flag.
     */
    private boolean isSelected = false;
    private boolean isEditModel = false;

    public String getNormalUri() {
        return this.normalUri;
    }

    public void setNormalUri(String normal) {
        this.normalUri = normal;
    }

    public String getThumbNailUri() {
        return this.thumbNailUri;
    }

    public void setThumbNailUri(String thumbNailUri) {
        this.thumbNailUri = thumbNailUri;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean isEditModel() {
        return this.isEditModel;
    }

    public void setEditModel(boolean isEditModel) {
        this.isEditModel = isEditModel;
    }
}
