/*
 * Builds the views of a TreeNode tree: every node is its holder's row followed by a container of
 * its children, indented by level. expandAll opens every branch; with auto toggle on, tapping a
 * branch row opens or closes it. Every tap is also handed to the node's holder. The container
 * style is applied to each node's container; with the scrollable flag the whole tree scrolls in
 * both directions.
 */
package com.telnenix.ggjz.widget.tree;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The tree is built by getView, which reads the animation, style and scroll settings, so those
 * setters only affect views built after them; the auto toggle flag is read at tap time instead.
 * expandAll works in either order: before getView it only sets the flags, which the build then
 * follows.
 */
public class AndroidTreeView {

    /**
     * Indent per level in dp, turned into pixels by density. At density 2, a level-2 node gets 20
     * × 2 × 2 = 80 px of extra left padding.
     */
    private static final int INDENT_DP = 20;

    private Context context;
    private TreeNode root;
    private boolean useAnimation;
    private boolean useAutoToggle = true;
    /**
     * 0 means no style; any other value is passed as the default style resource of each node's
     * outer LinearLayout.
     */
    private int containerStyle;
    private boolean scrollable;

    public AndroidTreeView(Context context, TreeNode root) {
        this.context = context;
        this.root = root;
    }

    public void setDefaultAnimation(boolean defaultAnimation) {
        this.useAnimation = defaultAnimation;
    }

    public void setUseAutoToggle(boolean useAutoToggle) {
        this.useAutoToggle = useAutoToggle;
    }

    public void setDefaultContainerStyle(int style, boolean scrollable) {
        this.containerStyle = style;
        this.scrollable = scrollable;
    }

    /**
     * The root node gets no row of its own; only its children and their subtrees are laid out.
     */
    public View getView() {
        LinearLayout rootContainer = new LinearLayout(context);
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        for (TreeNode child : root.getChildren()) {
            rootContainer.addView(createNodeLayout(child));
        }
        // A horizontal scroller inside a vertical one lets deeply indented rows and long lists
        // scroll at the same time.
        if (!scrollable) {
            return rootContainer;
        }
        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        horizontal.addView(rootContainer);
        ScrollView vertical = new ScrollView(context);
        vertical.addView(horizontal);
        return vertical;
    }

    public void expandAll() {
        expandChildren(root);
    }

    /**
     * Recurses through every descendant, but the root's own flag is left unchanged.
     */
    private void expandChildren(TreeNode node) {
        for (TreeNode child : node.getChildren()) {
            setExpanded(child, true);
            expandChildren(child);
        }
    }

    private View createNodeLayout(final TreeNode node) {
        // The holder is used without a null check here, so every node must have one set before
        // getView.
        final TreeNode.BaseNodeViewHolder<?> holder = node.getViewHolder();
        LinearLayout nodeLayout = containerStyle != 0
                ? new LinearLayout(context, null, 0, containerStyle)
                : new LinearLayout(context);
        nodeLayout.setOrientation(LinearLayout.VERTICAL);

        View nodeView = holder.getNodeView(node);
        // The cast truncates fractional pixels.
        int indent = (int) (INDENT_DP * context.getResources().getDisplayMetrics().density * node.getLevel());
        // The indent is added to the row's existing left padding rather than replacing it.
        nodeView.setPadding(indent + nodeView.getPaddingLeft(), nodeView.getPaddingTop(),
                nodeView.getPaddingRight(), nodeView.getPaddingBottom());
        nodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is told first, so inside onNodeClick the node still reports its old
                // expanded state.
                holder.performClick(node);
                // Leaves never toggle, since they have no children to show.
                if (useAutoToggle && !node.isLeaf()) {
                    setExpanded(node, !node.isExpanded());
                }
            }
        });
        nodeLayout.addView(nodeView);

        LinearLayout childrenContainer = new LinearLayout(context);
        childrenContainer.setOrientation(LinearLayout.VERTICAL);
        if (useAnimation) {
            childrenContainer.setLayoutTransition(new LayoutTransition());
        }
        for (TreeNode child : node.getChildren()) {
            childrenContainer.addView(createNodeLayout(child));
        }
        // The starting visibility follows the node's flag, which is why expanding before the build
        // shows open branches.
        childrenContainer.setVisibility(node.isExpanded() ? View.VISIBLE : View.GONE);
        // Storing the container lets setExpanded reach it later. The toggle call brings the row's
        // marker in line with the starting state.
        holder.setChildrenContainer(childrenContainer);
        holder.toggle(node.isExpanded());
        nodeLayout.addView(childrenContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return nodeLayout;
    }

    /**
     * The flag is always updated, but views change only once getView has given the holder a
     * container.
     */
    private void setExpanded(TreeNode node, boolean expanded) {
        node.setExpanded(expanded);
        TreeNode.BaseNodeViewHolder<?> holder = node.getViewHolder();
        if (holder == null) {
            return;
        }
        ViewGroup container = holder.getChildrenContainer();
        if (container != null) {
            container.setVisibility(expanded ? View.VISIBLE : View.GONE);
            holder.toggle(expanded);
        }
    }
}
