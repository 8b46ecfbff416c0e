/*
 * A knowledge point of the school-error tree: its id (the nodeId filter), its name and its
 * child points (null or empty for a leaf).
 */
package com.telnenix.ggjz.ui.model;

import java.io.Serializable;
import java.util.List;

public class KnowledgeNode implements Serializable {
    private String id;
    private String name;
    private List<KnowledgeNode> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<KnowledgeNode> getChildren() {
        return children;
    }

    public void setChildren(List<KnowledgeNode> children) {
        this.children = children;
    }
}
