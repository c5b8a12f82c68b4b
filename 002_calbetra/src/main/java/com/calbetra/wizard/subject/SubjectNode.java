/*
 * Ties a SubjectEntry to a tree node and remembers whether its check box is ticked. The node is
 * the item listener, so the flag is only as current as the events it has received, and
 * ItemComponent.setHandler reads it back when the entry is drawn.
 */
package com.calbetra.wizard.subject;

import com.calbetra.fk.api.wizard.navigation.subject.SubjectEntry;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the subject tree. Its user object is the subject entry it shows; it follows the check
 * box of the entry's item component, which reports to it as an item listener.
 */
public class SubjectNode extends DefaultMutableTreeNode implements ItemListener {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 4190263271785634016L;

    /** Whether the entry is checked in its item component. */
    private boolean selected;

    /**
     * Instantiates a new subject node.
     * 
     * @param entry the entry
     */
    public SubjectNode(SubjectEntry entry) {
        super(entry);
    }

    @Override
    public SubjectEntry getUserObject() {
        // The cast holds as long as only a SubjectEntry is ever set as the user object.
        return (SubjectEntry) super.getUserObject();
    }

    /**
     * Returns whether the entry is checked.
     * 
     * @return true, if checked
     */
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // DESELECTED, like any other change, clears the flag.
        selected = e.getStateChange() == ItemEvent.SELECTED;
    }
}
