/*
 * Row of a knowledge point that has children: an expand marker and the point's name. A tap hands
 * the knowledge point to the listener.
 */
package com.telnenix.ggjz.widget.tree.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.KnowledgeNode;
import com.telnenix.ggjz.widget.tree.TreeNode;

/**
 * Holder for branch rows whose values are KnowledgeNode; the marker text follows the expanded
 * state.
 */
public class NodeHolder extends TreeNode.BaseNodeViewHolder<KnowledgeNode> {

    protected NodeHolderOnClickListener listener;
    /**
     * Set only in createNodeView. AndroidTreeView calls getNodeView before toggle, so it is filled
     * in by the time toggle reads it.
     */
    protected TextView tvArrow;

    public NodeHolder(Context context, NodeHolderOnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View createNodeView(TreeNode node, KnowledgeNode value) {
        View view = LayoutInflater.from(context).inflate(R.layout.tree_node_item, null);
        tvArrow = view.findViewById(R.id.tvNodeArrow);
        TextView tvName = view.findViewById(R.id.tvNodeName);
        // The value is used without a null check, so each node needs a KnowledgeNode value.
        tvName.setText(value.getName());
        return view;
    }

    @Override
    public void onNodeClick(TreeNode node, KnowledgeNode value) {
        // The listener is called without a null check, so a holder built with null fails on tap.
        listener.onClick(value);
    }

    @Override
    public void toggle(boolean expanded) {
        tvArrow.setText(expanded ? R.string.ad_node_expanded : R.string.ad_node_collapsed);
    }
}
