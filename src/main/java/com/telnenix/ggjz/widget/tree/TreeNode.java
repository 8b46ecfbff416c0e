/*
 * One node of the tree shown by AndroidTreeView: a value, its children in insertion order, an
 * expanded flag and the view holder that draws it. root() makes the invisible top node whose
 * children are the first visible level.
 */
package com.telnenix.ggjz.widget.tree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {

    private Object value;
    private TreeNode parent;
    private final List<TreeNode> children = new ArrayList<>();
    private boolean expanded;
    private BaseNodeViewHolder<?> viewHolder;

    public TreeNode(Object value) {
        this.value = value;
    }

    public static TreeNode root() {
        return new TreeNode(null);
    }

    public TreeNode addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public Object getValue() {
        return value;
    }

    public TreeNode getParent() {
        return parent;
    }

    /**
     * 0 for the children of the root, one more per level below.
     */
    public int getLevel() {
        int level = -1;
        for (TreeNode n = parent; n != null; n = n.parent) {
            level++;
        }
        return level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder<?> viewHolder) {
        this.viewHolder = viewHolder;
        return this;
    }

    public BaseNodeViewHolder<?> getViewHolder() {
        return viewHolder;
    }

    /**
     * Draws the value of a node. AndroidTreeView asks it for the node's own row once, then places
     * the row above the container of the node's children.
     */
    public abstract static class BaseNodeViewHolder<E> {
        protected Context context;
        private View nodeView;
        private ViewGroup childrenContainer;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        public abstract View createNodeView(TreeNode node, E value);

        /**
         * Called when the node's row is tapped.
         */
        public void onNodeClick(TreeNode node, E value) {
        }

        /**
         * Called when the node is expanded or collapsed, so the row can show its state.
         */
        public void toggle(boolean expanded) {
        }

        @SuppressWarnings("unchecked")
        void performClick(TreeNode node) {
            onNodeClick(node, (E) node.getValue());
        }

        @SuppressWarnings("unchecked")
        View getNodeView(TreeNode node) {
            if (nodeView == null) {
                nodeView = createNodeView(node, (E) node.getValue());
            }
            return nodeView;
        }

        ViewGroup getChildrenContainer() {
            return childrenContainer;
        }

        void setChildrenContainer(ViewGroup childrenContainer) {
            this.childrenContainer = childrenContainer;
        }
    }
}
