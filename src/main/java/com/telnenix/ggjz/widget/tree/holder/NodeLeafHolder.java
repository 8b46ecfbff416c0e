/*
 * Row of a knowledge point without children: NodeHolder's row with a leaf marker that never
 * changes.
 */
package com.telnenix.ggjz.widget.tree.holder;

import android.content.Context;
import android.view.View;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.KnowledgeNode;
import com.telnenix.ggjz.widget.tree.TreeNode;

public class NodeLeafHolder extends NodeHolder {

    public NodeLeafHolder(Context context, NodeHolderOnClickListener listener) {
        super(context, listener);
    }

    @Override
    public View createNodeView(TreeNode node, KnowledgeNode value) {
        View view = super.createNodeView(node, value);
        tvArrow.setText(R.string.ad_node_leaf);
        return view;
    }

    @Override
    public void toggle(boolean expanded) {
    }
}
