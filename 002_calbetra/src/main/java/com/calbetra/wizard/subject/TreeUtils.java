package com.calbetra.wizard.subject;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The Class TreeUtils.
 */
public class TreeUtils {

    /**
     * Returns the user object of the given tree path.
     * 
     * @param path the path
     * @return the user object
     */
    public static Object getUserObject(TreePath path) {
        Object result = null;
        if (path != null) {
            // A null path gives null. Nodes that are not DefaultMutableTreeNode fail the cast.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            if (node != null) {
                result = node.getUserObject();
            }
        }
        return result;
    }

    /**
     * Sets the given tree's expand state to all nodes.
     * 
     * @param tree the tree
     * @param expanded the expanded
     */
    public static void setAllExpanded(JTree tree, boolean expanded) {
        // The model root must be a TreeNode.
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        TreePath rootPath = new TreePath(root);
        setExpandedRecursive(tree, rootPath, expanded);
    }

    /**
     * Sets the expanded recursive.
     * 
     * @param tree the tree
     * @param path the path
     * @param expanded the expanded
     */
    @SuppressWarnings("unchecked")
    private static void setExpandedRecursive(JTree tree, TreePath path, boolean expanded) {
        // Depth-first, handling children before their parent. Recursion depth equals the tree
        // depth.
        TreeNode parent = (TreeNode) path.getLastPathComponent();
        if (parent.getChildCount() > 0) {
            Enumeration<? extends TreeNode> children = parent.children();
            while (children.hasMoreElements()) {
                TreePath child = path.pathByAddingChild(children.nextElement());
                setExpandedRecursive(tree, child, expanded);
            }
        }
        if (expanded) {
            tree.expandPath(path);
        } else {
            tree.collapsePath(path);
        }
    }

    /**
     * Toggle expanded.
     * 
     * @param tree the tree
     * @param path the path
     * @return the expanded state
     */
    public static boolean toggleExpanded(JTree tree, TreePath path) {
        // Returns the new state: true if the path is now expanded.
        boolean currentState = tree.isExpanded(path);
        if (currentState) {
            tree.collapsePath(path);
        } else {
            tree.expandPath(path);
        }
        return !currentState;
    }
}
