/*
 * Renders and edits subject tree nodes, keeping one cached ItemComponent per SubjectNode so the
 * renderer and editor paths return the same component. renderNode restyles that component on each
 * call from the node's SubjectEntry: an icon resolved through the IconResolver, a label with a
 * default-label fallback, the entry's flags and the tree's enabled state. Selected SubjectItem
 * entries also get the configured foreground, background and label font.
 */
package com.calbetra.wizard.subject;

import com.calbetra.core.icons.IconResolver;
import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.fk.api.wizard.navigation.subject.SubjectEntry;
import com.calbetra.fk.api.wizard.navigation.subject.SubjectItem;
import com.calbetra.util.ObjectDescriber;
import com.calbetra.logging.DipSource;

import java.awt.Color;
import java.awt.Component;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

/**
 * The Class SubjectTreeRenderer.
 */
public class SubjectTreeRenderer extends AbstractCellEditor implements TreeCellRenderer, TreeCellEditor, DipSource {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 2041032422201838958L;

    /** The empty border. */
    protected static Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

    /** The foreground of the label, used for selected item nodes */
    private Color defaultForeground = Color.black;

    /** The selected background, used for selected item nodes */
    private Color selectedBackground;

    /** The node components. */
    private Map<SubjectNode, ItemComponent> nodeComponents = new HashMap<>();

    /**
     * Maps icon keys to resource paths.
     */
    private IconResolver resources;

    /**
     * Instantiates a new subject tree renderer.
     * 
     * @param resources the resources
     * @param selectedBackground the selected background
     * @param defaultForeground the default foreground
     */
    public SubjectTreeRenderer(IconResolver resources, Color selectedBackground, Color defaultForeground) {
        // Runs the resource-only constructor first, then replaces the color defaults; with that
        // other constructor the foreground stays black and the selected background stays null, so
        // a selected item is made opaque with a null background.
        this(resources);
        this.selectedBackground = selectedBackground;
        this.defaultForeground = defaultForeground;
    }

    /**
     * Instantiates a new subject tree renderer.
     * 
     * @param resources the resources
     */
    public SubjectTreeRenderer(IconResolver resources) {
        this.resources = resources;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus) {
        // Rendering and editing both go through renderNode, so a cell shows the same cached
        // component whether it is painted or being edited.
        return renderNode(tree, value, isSelected, isExpanded, isLeaf, row);
    }

    @Override
    public Object getCellEditorValue() {
        // The editor commits no value; changes reach the node through the item listener registered
        // on the component instead.
        return null;
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        // Every event starts editing, so the cached component is live under the mouse and its item
        // listener receives clicks.
        return true;
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded, boolean isLeaf, int row) {
        return renderNode(tree, value, isSelected, isExpanded, isLeaf, row);
    }

    /**
     * Renders the tree node.
     * 
     * @param tree the tree
     * @param value the value
     * @param isSelected the is selected
     * @param isExpanded the is expanded
     * @param isLeaf the is leaf
     * @param row the row
     * @return the component
     */
    protected Component renderNode(JTree tree, Object value, boolean isSelected, boolean isExpanded, boolean isLeaf, int row) {
        ItemComponent comp = null;
        try {
            if (value instanceof SubjectNode) {
                SubjectNode node = (SubjectNode) value;
                SubjectEntry userObject = node.getUserObject();
                if (userObject != null) {
                    // The cache is keyed by node, so the handler and listener are attached only
                    // when a node is first rendered, and later calls reuse that component.
                    comp = nodeComponents.get(node);
                    if (comp == null) {
                        comp = new ItemComponent();
                        nodeComponents.put(node, comp);
                        comp.setHandler(node);
                        comp.addItemListener(node);
                    }
                    // A reused component keeps the previous call's styling, so opacity, label
                    // color and font are reset here before the selection styling below can change
                    // them again.
                    comp.setForeground(tree.getForeground());
                    comp.setOpaque(false);
                    comp.getLabelComponent().setFont(LookAndFeelSupport.getDefaultFont());
                    comp.getLabelComponent().setForeground(Color.BLACK);
                    Icon icon = loadIcon(userObject, tree.getLocale());
                    comp.getLabelComponent().setIcon(icon);
                    comp.setSelectable(userObject.isSelectable());
                    comp.setMarked(userObject.isMarked());
                    comp.setOptional(userObject.isOptional());
                    comp.setEnabled(tree.isEnabled());
                    String text = userObject.getLabel(comp.getLocale());
                    // The default label is used only when there is neither an icon nor a label; an
                    // entry with an icon and no label shows only the icon.
                    if (icon == null && text == null) {
                        text = userObject.getDefaultLabel(comp.getLocale());
                    }
                    comp.setLabel(text);
                    // Only SubjectItem entries get the highlight; other selected entries render
                    // like unselected ones.
                    if (userObject instanceof SubjectItem && isSelected) {
                        comp.getLabelComponent().setForeground(defaultForeground);
                        comp.setBackground(selectedBackground);
                        comp.setOpaque(true);
                        comp.getLabelComponent().setFont(LookAndFeelSupport.getLabelFont());
                    }
                }
            }
            // Values that are not a SubjectNode, and nodes without a user object, get a fresh
            // unconfigured component.
            if (comp == null) {
                comp = new ItemComponent();
            }
        } catch (Throwable t) {
            // Any failure is logged with all the arguments, and the method returns whatever comp
            // held at that moment.
            getLogger().error(ObjectDescriber.describe(this, "tree", tree, "value", value, "isSelected", isSelected, "isExpanded", isExpanded, "isLeaf", isLeaf, "row", row), t);
        }
        return comp;
    }

    /**
     * Loads the icon specified by iconKey.
     * 
     * @param node the node
     * @param locale the locale
     * @return the icon
     */
    protected Icon loadIcon(SubjectEntry node, Locale locale) {
        ImageIcon result = null;
        String iconKey = node.getIconKey();
        // A missing key or resolver yields no icon without logging; a key the resolver cannot map
        // is logged below.
        if (iconKey != null && resources != null) {
            String name = resources.resolve(iconKey, locale);
            if (name != null) {
                try {
                    // The resolved path is loaded as a classpath resource relative to this class;
                    // a failure while loading it is logged and the icon stays null.
                    result = new ImageIcon(this.getClass().getResource(name));
                } catch (Exception e) {
                    getLogger().error("Tree node {} references an icon with key '{}', which maps to path {}, but this file could not be found", node, iconKey, name, e);
                }
            } else {
                getLogger().error("Tree node {} references an icon with key '{}', but path mapping can be found for this key", node, iconKey);
            }
        }
        return result;
    }
}
