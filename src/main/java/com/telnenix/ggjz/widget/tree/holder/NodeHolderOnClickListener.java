/*
 * Receives the knowledge point whose tree row was tapped.
 */
package com.telnenix.ggjz.widget.tree.holder;

import com.telnenix.ggjz.ui.model.KnowledgeNode;

public interface NodeHolderOnClickListener {
    void onClick(KnowledgeNode node);
}
