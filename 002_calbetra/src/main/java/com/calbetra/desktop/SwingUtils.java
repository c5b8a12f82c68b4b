package com.calbetra.desktop;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.core.modality.DefaultModalityGuard;
import com.calbetra.core.modality.ModalityCallback;
import com.calbetra.core.modal.ModalityGuard;
import com.calbetra.util.ObjectDescriber;
import com.calbetra.desktop.LookAndFeelSupport.Platform;
import com.calbetra.event.DataEvent;
import com.calbetra.event.DataListener;
import com.calbetra.event.ValueListener;
import com.calbetra.file.ExtensionFileFilter;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.DataType;
import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.fk.api.filter.ValueFilter;
import com.calbetra.fk.api.filter.ValueFilterFactory;
import com.calbetra.fk.api.navigation.location.NodeLocation;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.fk.impl.entity.ContextRef;
import com.calbetra.fk.impl.model.ImportedValueHolder;
import com.calbetra.math.NumberOps;
import com.calbetra.progress.ProgressIndicator;
import com.calbetra.swing.CommandTarget;
import com.calbetra.swing.ComponentEnumeration;
import com.calbetra.swing.Debuggable;
import com.calbetra.swing.DialogResizeListener;
import com.calbetra.swing.Exportable;
import com.calbetra.swing.ExportableDialog;
import com.calbetra.swing.ExportablePanel;
import com.calbetra.swing.FilteredDocument;
import com.calbetra.swing.FocusableComponent;
import com.calbetra.swing.HelpProvider;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.IdComponent;
import com.calbetra.swing.Indexable;
import com.calbetra.swing.InputFocusable;
import com.calbetra.swing.Markable;
import com.calbetra.swing.ModelBound;
import com.calbetra.swing.NavigationPanelHost;
import com.calbetra.swing.ObjectHandler;
import com.calbetra.swing.ScrollOrientation;
import com.calbetra.swing.ValueBoundComponent;
import com.calbetra.swing.WidthHandler;
import com.calbetra.swing.actions.IOpenLocationAction;
import com.calbetra.swing.actions.ISwingAction;
import com.calbetra.swing.align.Anchor;
import com.calbetra.swing.align.HorizontalAlignment;
import com.calbetra.swing.align.VerticalAlignment;
import com.calbetra.swing.border.BorderParser;
import com.calbetra.swing.controller.ModelContextHolder;
import com.calbetra.swing.controller.SwingModelController;
import com.calbetra.swing.dip.DipComponent;
import com.calbetra.swing.filter.ValueDocumentFilter;
import com.calbetra.swing.table.CellComponent;
import com.calbetra.swing.table.CellContainer;
import com.calbetra.swing.table.Column;
import com.calbetra.swing.table.InlineEditor;
import com.calbetra.swing.table.ModelTable;
import com.calbetra.swing.table.TableButtonBar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.datatransfer.StringSelection;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.accessibility.Accessible;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Various Swing-specific utility methods
 */
public class SwingUtils {
    
    private static Logger log = LoggerFactory.getLogger(SwingUtils.class);   // the logger
    
    /* export name prefix */
    private static final String EXPORT_PREFIX = "$$";
    /**
     * Base of generated export names, followed by a three-digit index.
     */
    private static final String COMPONENT_PREFIX = "comp";
    /**
     * Client property key under which JComponents keep their prefixed export name.
     */
    private static final String EXPORTABLE_NAME_KEY = "EXPORTABLE_NAME";
    /**
     * Popup and tip of the last showTooltip call, kept for hideTooltip. The popup is typed Object
     * because it is created through reflection.
     */
    private static Object activePopup = null;
    private static JToolTip activeToolTip = null;
    
    /**
     * Prevent instantiation
     */
    private SwingUtils() {
    }
    
    /**
     * Checks whether this mouse event is an alt-click on relevant components
     * that calls for showing the debug popup
     * @param event the event to check
     * @return true if debugging is enabled, alt is down, the right button is
     * used, and the event is a release on components other than panels and
     * dialogs, or a click on panels and dialogs
     */
    public static boolean isAltRightClick(MouseEvent event) {
        // Panels and dialogs match on MOUSE_CLICKED and all other sources on MOUSE_RELEASED. In
        // both cases BUTTON3 and alt are required.
        return ObjectDescriber.isDebugMode() && 
            event.isAltDown() &&
            (!(event.getSource() instanceof JPanel) &&
             !(event.getSource() instanceof JDialog) ?
                event.getID() == MouseEvent.MOUSE_RELEASED :
                event.getID() == MouseEvent.MOUSE_CLICKED) && 
            event.getButton() == MouseEvent.BUTTON3;
    }
    
    /**
     * Checks whether debugging is enabled and the event's modifiers specify
     * that the meta (command) key and alt key are pressed.
     * @param event the event to check
     * @return whether the event's modifiers specify that META and ALT are
     * pressed
     */
    public static boolean isMetaAltPressed(ActionEvent event) {
        // Both masks must be set; other modifiers may be set as well.
        return ObjectDescriber.isDebugMode() && 
            ((event.getModifiers() & ActionEvent.ALT_MASK) ==
                ActionEvent.ALT_MASK) &&
            ((event.getModifiers() & ActionEvent.META_MASK) ==
                ActionEvent.META_MASK);
    }
    
    /**
     * Creates a copy item holding only the displayed value with no label.
     * @param value the value to be copied and displayed
     * @return the created item
     */
    public static JMenuItem createValueCopyItem(String value) {
        return createCopyItem((String) null, (Object) value);
    }
    
    /**
     * Creates a menu item that, when clicked, copies the specified value to
     * the clipboard.
     * @param label the label to display on the menu item
     * @param value the value to display in the menu item, and to be copied to 
     * the clipboard when clicked
     * @return the created item
     */
    public static JMenuItem createCopyItem(String label, final Object value) {
        // The label is followed by three non-breaking spaces, and a null label shows only the
        // value. The value is formatted with %s, so null shows as "null".
        JMenuItem item = new JMenuItem(String.format(
            "<html>%s<span style=\"color:#0F35CC; font-weight:bold\">%s</span></html>", 
            (label == null) ? "" : label + "&nbsp;&nbsp;&nbsp;", value));
        item.addActionListener(new ActionListener() {
            public void
            actionPerformed(ActionEvent e) {
                // String.valueOf copies "null" for a null value. The null owner means no
                // ownership-lost callback.
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                    new StringSelection(String.valueOf(value)), null);
            }
        });
        return item;
    }
    
    /**
     * Adds a set of copy-to-clipboard items to the specified menu
     * @param menu the menu to which to attach the items
     * @param labelsAndValues the sequence of labels and values to copy
     */
    public static void addCopyItems(JPopupMenu menu, Object... labelsAndValues) {
        // Elements are read as label/value pairs, so the array must have an even length. An odd
        // length throws ArrayIndexOutOfBoundsException on the last label.
        for (int i = 0; i < labelsAndValues.length; i += 2) {
            menu.add(createCopyItem(
               TextUtils.toText(labelsAndValues[i]), 
               TextUtils.toText(labelsAndValues[i + 1])));
        }
    }
    
    /**
     * Adds a menu item that, when clicked, executes the specified handler.
     * @param menu the menu to which to attach the item
     * @param text the text to display in the menu item
     * @param handler the handler to call when the item is clicked
     */
    public static void addMenuItem(JPopupMenu menu, String text,
        ActionListener handler) {
        JMenuItem item = new JMenuItem(String.format("<html><b>%s</b></html>",
            text));
        item.addActionListener(handler);
        menu.add(item);
    }
    
    /**
     * Adds a menu item that, when clicked, adds a coloured border to all sub-
     * components.
     *
     * @param menu the menu to which to attach the item
     * @param container the container containing all the components to which
     * to add the borders
     */
    public static void addAllBordersItem(JPopupMenu menu, final Container container) {
        addMenuItem(menu, "Add borders to all subcomponents", new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                addRandomBorders(container);
            }
        });
    }
    
    /**
     * Adds a menu item that, when clicked, adds a coloured border to a component
     *
     * @param menu the menu to which to attach the item
     * @param component the component to which
     * to add the border
     */
    public static void addBorderItem(JPopupMenu menu, final JComponent component) {
        addMenuItem(menu, "Add border to this component", new ActionListener() {
            public void
            actionPerformed(ActionEvent event) {
                setRandomBorder(component);
            }
        });
    }
    
    /**
     * Adds a menu item that, when clicked, adds a coloured background to all sub-
     * components.
     *
     * @param menu the menu to which to attach the item
     * @param container the container containing all the components to which
     * to add the backgrounds
     * @param title the title to appear in the menu item
     */
    public static void addChildBordersItem(JPopupMenu menu, final Container container, String title) {
        addMenuItem(menu, title, new ActionListener() {
            public void
            actionPerformed(ActionEvent event) {
                setRandomBackgrounds(container);
            }
        });
    }
    
    /**
     * Adds a menu item that, when clicked, adds a coloured background to a component
     *
     * @param menu the menu to which to attach the item
     * @param component the component to which
     * to add the backgrounds
     */
    public static void addBackgroundItem(JPopupMenu menu, final JComponent component) {
        addMenuItem(menu, "Set background of this component", new ActionListener() {
            public void
            actionPerformed(ActionEvent event) {
                setRandomBackground(component);
            }
        });
    }
    
    /**
     * Adds a menu item that, when clicked, makes all components visible.
     *
     * @param menu the menu to which to attach the item
     * @param container the container containing all the components to make
     * visible
     */
    public static void addVisibleItem(JPopupMenu menu, final Container container) {
        addMenuItem(menu, "Make all subcomponents visible", new ActionListener() {
            public void
            actionPerformed(ActionEvent event) {
                makeSubcomponentsVisible(container);
            }
        });
    }
    
    /**
     * Adds a menu item that, when clicked, makes the dialog resizable.
     *
     * @param menu the menu to which to attach the item
     * @param component the component within the dialog that is to be made 
     * resizable
     */
    public static void addResizableItem(JPopupMenu menu, final Component component) {
        addMenuItem(menu, "Make parent dialog resizable", new ActionListener() {
            public void
            actionPerformed(ActionEvent event) {
                Dialog dialog = findAncestorOrNull(Dialog.class, component);
                if (dialog != null) {
                    dialog.setResizable(true);
                }
            }
        });
    }
    
    /**
     * Recursively ensures that a component and all descendants are visible
     *
     * @param container the container the subcomponents of which are to be
     * made visible, recursively
     */
    public static void makeSubcomponentsVisible(Container container) {
        for (Component component : container.getComponents()) {
            component.setVisible(true);
            if (component instanceof Container) {
                makeSubcomponentsVisible((Container) component);
            }
        }
    }
    
    /**
     * Shows a debug popup for the specified debuggable
     * @param g the debuggable for which to generate a popup
     * @param root the component used for coordinate translation
     * @param x the x coordinate of the click in root's coordinate system
     * @param y the y coordinate of the click in root's coordinate system
     */
    public static void showDebugPopup(Debuggable g, Component root, int x, int y) {
        JPopupMenu menu = populateDebugMenu(new JPopupMenu(), g);
        menu.setLightWeightPopupEnabled(false);
        Dimension size = menu.getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Each coordinate is capped at the primary screen size minus the menu's current size.
        menu.show(root, Math.min(x, screenSize.width - size.width), 
            Math.min(y, screenSize.height - size.height));
    }
    
    /**
     * Populates the debug menu for the specified debuggable.
     * @param menu the menu to populate
     * @param g the debuggable for which to populate the menu
     * @return the menu that was passed in (the return value is to allow 
     * call-chaining)
     */
    public static JPopupMenu populateDebugMenu(JPopupMenu menu, Debuggable g) {
        g.populateDebugPopup(menu);
        Component c = null;
        if (g instanceof Component) {
            c = (Component) g;
            addCopyItems(menu, "Name", c.getName());
        }
        addCopyItems(menu, "Class", g.getClass().getName());
        // addSeparatorIf always returns false, so within each group only the first item added gets
        // a separator above it. The groups are size info, backgrounds and borders.
        boolean needSeparator = true;   // separator needed; populated only if c != null
        if (c != null) {
            needSeparator = addSeparatorIf(menu, needSeparator);
            menu.add(new JMenuItem("<html><b>" + g.getClass().getSimpleName()
                + ":</b></html>"));
            addSizeItems(menu, c);
            if (!(g instanceof Window)) {   // window does not have an owner window
                boolean needSeparator2 = true;
                Window w = findAncestorOfType(Window.class, c);
                if (w != null) {
                    needSeparator2 =
                        addSeparatorIf(menu, needSeparator2);
                    menu.add(new JMenuItem("<html><b>" + w.getClass().getSimpleName()
                        + ":</b></html>"));
                    addSizeItems(menu, w);
                }
            }
        }
        JComponent jc = null;
        if (g instanceof JComponent) {
            jc = (JComponent) g;
        }
        Container container = null;
        if (g instanceof Container) {
            container = (Container) g;
        }
        boolean needSeparator1 = true;  // separator needed; populated only if jc != null
        if (jc != null) {
            needSeparator1 = addSeparatorIf(menu, needSeparator1);
            addBackgroundItem(menu, jc);
        }
        if (container != null) {
            needSeparator1 = addSeparatorIf(menu, needSeparator1);
            addChildBordersItem(menu, container,
                "Set background of all subcomponents");
        }
        if (c != null) {
            Window w = findAncestorOrNull(Window.class, c);
            // The window-wide background item is left out when the window is g itself, because the
            // container item above already covers it.
            if (w != null && w != c) {
                needSeparator1 =
                    addSeparatorIf(menu, needSeparator1);
                addChildBordersItem(menu, w,
                    "Set background of <i>all</i> components");
            }
        }
        boolean needSeparator2 = true;  // separator needed; populated only if jc != null
        if (jc != null) {
            needSeparator2 = addSeparatorIf(menu, needSeparator2);
            addBorderItem(menu, jc);
        }
        if (container != null) {
            needSeparator2 = addSeparatorIf(menu, needSeparator2);
            addAllBordersItem(menu, container);
        }
        if (container != null) {
            addVisibleItem(menu, container);
            // check if this is a dialog:
            if (findAncestorOrNull(Dialog.class, container) != null) {
                addResizableItem(menu, container);
            }
        }
        return menu;
    }
    
    /**
     * Adds a separator to the menu if requested.  This is a convenience method
     * used by {@link #populateDebugMenu} to add a separator as desired.
     *
     * @param menu the menu to which to potentially add a separator
     * @param separate if true, this will cause a separator to be added
     * @return always false, to be supplied with the next call
     * @see #populateDebugMenu
     */
    private static boolean addSeparatorIf(JPopupMenu menu,
        boolean separate) {
        if (separate) {
            menu.add(new JSeparator());
        }
        return false;
    }
    
    /**
     * Adds size information to the menu
     * @param menu the menu to which to add the items
     * @param c the component whose sizes are to be appended to the menu
     */
    public static void addSizeItems(JPopupMenu menu, Component c) {
        addCopyItems(menu,
            "Size", c.getSize(),
            "Preferred size", c.getPreferredSize(),
            "Minimum size", c.getMinimumSize(),
            "Maximum size", c.getMaximumSize());
    }
    
    /**
     * Returns the export name of the component, assigned through the closest
     * {@link Indexable} ancestor.
     * @param cmp the component to get export name for
     * @return the export name; null if there is no indexable ancestor or an
     * error occurs
     */
    public static String getExportableName(Component cmp) {
        try {
            Container parent = cmp.getParent();
            // Starts at the parent; the closest Indexable ancestor assigns the name.
            while (parent != null) {
                if (parent instanceof Indexable) {
                    return ensureExportableName(cmp, (Indexable) parent);
                }
                parent = parent.getParent();
            }
            return null;
        } catch (Exception ex) {
            // Any exception while naming is logged and turned into null.
            log.error("Failed getting and setting exportable name.", ex);
            return null;
        }
    }
    
    /**
     * Retrieves the component's export name prefixed with the proper prefix.
     * When a component does not have an assigned name a new name is assigned.
     * @param cmp the component to get export name for
     * @param parentIndexable the parent of this component that knows how to
     * index its subcomponent for exporting purposes
     * @return the export name appropriate to the component
     */
    public static String ensureExportableName(Component cmp, 
        Indexable parentIndexable) {
        String exportName = null;
        JComponent jcmp = null;
        if (cmp instanceof JComponent) {
            jcmp = (JComponent) cmp;
            // JComponents keep the export name in a client property and their getName is left
            // untouched. Other components store it as their name.
            exportName = TextUtils.asString(jcmp.getClientProperty(
                EXPORTABLE_NAME_KEY));
        } else {
            exportName = cmp.getName();
        }
        // Only a name carrying EXPORT_PREFIX counts as assigned. Any other name is replaced; for a
        // non-JComponent that means its getName value is overwritten by setName.
        if (exportName != null && exportName.startsWith(EXPORT_PREFIX)) {
            // Strip prefix:
            return exportName.substring(EXPORT_PREFIX.length());
        }
        // A generated name is COMPONENT_PREFIX plus the parent's index padded to three digits.
        // Index 7 gives "comp007", which is stored as "$$comp007" and returned as "comp007". An
        // index of 1000 or more simply prints more digits.
        String name = String.format("%s%03d", COMPONENT_PREFIX, 
            parentIndexable.getIndex());
        exportName = EXPORT_PREFIX + name;
        if (jcmp != null) {
            jcmp.putClientProperty(EXPORTABLE_NAME_KEY, exportName);
        } else {
            cmp.setName(exportName);
        }
        return name;
    }
    
    /**
     * Helper method for buttons that are managed by tables and are using the
     * {@link CommandTarget} as the action instead of implementing the action.
     * Binds the keystroke so that it triggers the button when the window has
     * focus.
     * @param button the button instantiated by some table to bind the action
     * @param key the specific keystroke used to trigger this action
     * @param target the {@link CommandTarget} used to fire the action
     */
    public static void bindButtonAction(final AbstractButton button, 
        KeyStroke key, final CommandTarget target) {
        // WHEN_IN_FOCUSED_WINDOW fires the key while any component in the button's window has
        // focus, not only the button itself.
        button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, 
            "buttonAction");
        Action action = button.getAction();
        if (action == null) {
            // Need to simulate the click by relying on the button action
            // command.
            if (target == null) {
                // This is fatal since this button will not do anything
                // by acting alone.
                log.error("Can't be null when the button:{} does not have "
                    + "an action.", button);
                return;
            }
            if (button.getActionCommand() == null) {
                log.error("The button:{} must have either an action or an "
                    + "action command (or both, in which case only the action "
                    + "will be used)", button);
                return;
            }
        }
        // An existing button action takes precedence; the command and target are only used when
        // the action is null.
        button.getActionMap().put("buttonAction", (action != null) ?
            action : new Action() {
                public void actionPerformed(ActionEvent arg0) {
                    // The focused component's value is internalized before the command runs, so
                    // the command sees it. If internalizing fails, the command is skipped.
                    if (isFocusedValueInternal()) {
                        // We can safely execute the target command.
                        target.execute(button, button.getActionCommand(), 
                            null);
                    }
                }
                public void addPropertyChangeListener(PropertyChangeListener ls) {
                }
                public Object getValue(String arg0) {
                    return null;
                }
                public boolean isEnabled() {
                    // Simulate the button state.
                    return button.isEnabled();
                }
                public void putValue(String key, Object value) {
                }
                public void removePropertyChangeListener(PropertyChangeListener arg0) {
                }
                public void setEnabled(boolean arg0) {
                }
            }
        );
    }
    
    /**
     * Handles the help key.
     *
     * @param e the event
     * @param panel the panel providing the help.  It can
     * be null in which case no help PDF will be displayed
     * @return true if this key stroke has been handled (and the event
     * consumed), false otherwise
     */
    public static boolean handleHelpKey(KeyEvent e, HelpProvider panel) {
        if (panel != null && e.getKeyCode() == KeyEvent.VK_F1 && panel.getHelpBookmark() != null) {
            // Only F1 with a non-null bookmark is handled. The event is consumed before the viewer
            // opens, so later key handlers skip it.
            e.consume();
            openPdfHelp(panel);
            return true;
        }
        return false;
    }

    /**
     * Finds the CommandTarget that will open the PDF file requested by the panel
     * @param panel the panel requesting the help
     */
    public static void openPdfHelp(HelpProvider panel) {
        Component c = panel.toComponent();
        Component parent = c.getParent();
        // Only the nearest CommandTarget receives the request; with none in the ancestry, nothing
        // happens.
        while (parent != null) {
            if (parent instanceof CommandTarget) {
                CommandTarget.Params params = new CommandTarget.Params();
                params.put("PDF_BOOKMARK", panel.getHelpBookmark());
                params.put("PDF_FILENAME", panel.getHelpFileName());
                params.put("PDF_TITLE", panel.getHelpTitle());
                ((CommandTarget) parent).execute(c, "PDF_VIEWER", params);
                break;
            }
            parent = parent.getParent();
        }
    }

    /**
     * Finds the first ancestor, including parent for which isInstance(ancestor) is
     * true.
     * @param c the component whose ancestor to return
     * @param classes the classes, any one of which the ancestor must be an
     * instance of
     * @return the first ancestor satisfying the given criteria
     */
    public static Object findAncestor(Component c, Class<?>... classes) {
        if (c == null) {
            return null;
        }
        // Starts at the parent, so c itself never matches.
        return findAncestorOfAny(c.getParent(), classes);
    }
    
    /**
     * Finds the first ancestor, including this component for which isInstance(ancestor) is
     * true
     * @param c the component whose ancestor to return
     * @param classes the classes, any one of which the ancestor must be an
     * instance of
     * @return the first ancestor satisfying the given criteria
     */
    public static Object findAncestorOfAny(Component c, Class<?>...classes) {
        // Starts at c itself. An empty class list walks the whole chain and returns null.
        if (c == null || classes == null) {
            return null;
        }
        Component current = c;
        while (current != null) {
            for (Class<?> clazz : classes) {
                if (clazz.isInstance(current)) {
                    return current;
                }
            }
            current = current.getParent();
        }
        return null;
    }
    
    /**
     * Finds the first ancestor, starting with the parent, of the specified type.
     * Unlike its <code>...OrNull()</code> counterpart, the component itself is
     * not checked.
     * @param clazz the class of which the parent must be an instance
     * @param component the component from which to start the search for a parent
     * @return the first ancestor of the specified type; null if the component
     * is null or no such ancestor is found
     */
    public static <T> T findAncestorOfType(Class<T> clazz, Component component) {
        if (component == null) {
            return null;
        }
        // findAncestor only returns null or an instance of clazz, so the cast holds.
        return (T) findAncestor(component, clazz);
    }
    
    /**
     * Finds the first ancestor, including <code>component</code>, of the specified 
     * type.  This will fail gracefully by returning null if no ancestor of the
     * specified type is found.
     * @param clazz the class of which the parent must be an instance
     * @param component the component from which to start the search for a parent
     * @return the first ancestor of the specified type; null if the component
     * itself is null or no such ancestor is found
     */
    public static <T> T findAncestorOrNull(Class<T> clazz, Component component) {
        if (component == null) {
            return null;
        }
        return (T) findAncestorOfAny(component, clazz);
    }
    
    /**
     * Returns the first JMENU that contains this JPopupMenu
     * @param c the component whose parent to return
     * @return the first JPopupMenu that contains this component.
     */
    public static JMenu getParentMenu(Component c) {
        return findParentMenuOfType(JMenu.class, c);
    }
    
    /**
     * Traverses the grandparents until the correct grandparent is returned
     * @param clazz the class type of grand parent
     * @param component the component from which to start the search for grandparent
     */
    public static <T extends JMenu> T findParentMenuOfType(
        Class<T> clazz, Component component) {
        if (component == null) {
            return null;
        }
        JMenu result = null;
        JPopupMenu popup = findAncestorOrNull(JPopupMenu.class, component);
        if (popup != null) {
            // The invoker is the component that opened the popup; the search for clazz starts at
            // the invoker itself.
            Component invoker = popup.getInvoker();
            if (invoker != null) {
                result = findAncestorOrNull(clazz, invoker);
            }
        }
        return (T) result;
    }
    
    /**
     * Checks whether the event's source is a component of the desired type,
     * and returns it if so.  Otherwise, the fallback will be returned.
     * @param <T> the component type
     * @param e the event whose source to get
     * @param clazz the class of which the event source must be an instance
     * @param fallback the return value in case the event's source is null or 
     * not of the desired type
     * @return the result described above
     */
    public static <T> T getSourceComponentOr(ActionEvent e, Class<T> clazz, T fallback) {
        T result = null;
        if (e != null) {
            Object source = e.getSource();
            if (source != null && source instanceof Component) {
                // The source itself counts, so a source that is already a T is returned directly.
                result = findAncestorOrNull(clazz, (Component) e.getSource());
            }
        }
        if (result == null) {
            result = fallback;
        }
        return result;
    }
    
    /**
     * See {@link #getCallbackFor(Component, ModalityCallback)}
     * @param evt the event for which to get the callback
     * @param fallback the fallback callback in case the event does not originate
     * from a component that implements ModalityCallback
     * @return see #getCallbackFor
     */
    public static ModalityGuard
        getCallbackForEvent(ActionEvent evt,
            ModalityCallback fallback) {
        // The fallback is used only when neither the source nor any of its ancestors is a
        // ModalityCallback.
        return createFromContext(
            getSourceComponentOr(evt, ModalityCallback.class,
                fallback));
    }
    
    /**
     * See {@link #getCallbackFor(Component, ModalityCallback)}
     */
    public static ModalityGuard
        getCallbackForComponent(Component evt) {
        return getCallbackFor(evt, (ModalityCallback)
            null);
    }
    
    /**
     * Gets the ModalityGuard from the closest ModalityCallback in the component
     * hierarchy, starting with the component itself.
     * @param c the component for which to find the ancestor that implements
     * ModalityCallback
     * @param fallback the callback to use in case no ModalityCallback is found in
     * the hierarchy, typically the application
     * @return the guard created from the found ModalityCallback, or from
     * the fallback if none is found
     */
    public static ModalityGuard
        getCallbackFor(Component c,
        ModalityCallback fallback) {
        ModalityCallback result = (ModalityCallback)
            findAncestorOrNull(ModalityCallback.class, c);
        if (result == null) {
            result = fallback;
        }
        return createFromContext(result);
    }
    
    /**
     * Creates a ModalityGuard from the supplied user context, transforming it
     * as needed.
     *
     * @param actionContext the user context to transform
     * @return the created guard
     */
    protected static ModalityGuard
        createFromContext(ModalityCallback actionContext) {
        DefaultModalityGuard result = new DefaultModalityGuard();
        if (actionContext != null) {
            result.setContext(actionContext.getGuardContext());
        }
        // The guard is always activated before it is returned; a null callback leaves it without a
        // context.
        result.activate();
        return result;
    }
    
    /**
     * Displays a <I>single</I> file dialog and returns an open file.
     *
     * @param parent the parent component
     * @param mode the mode in which to request the file (whether open or save)
     * @param includeAllFiles whether to include the Accept All option
     * @param primaryFilter necessary filter for file selection
     * @param otherFilters additional file filters (not added to the chooser)
     *
     * @return the selected file - or <code>null</code> if it was cancelled
     */
    public static File chooseFile(Component parent, FileDialogMode mode,
        boolean includeAllFiles, ExtensionFileFilter primaryFilter, ExtensionFileFilter... otherFilters) {
        final JFileChooser chooser = new JFileChooser();
        // Removing the accept-all filter leaves the primary filter as the only choice.
        if (!includeAllFiles) {
            chooser.removeChoosableFileFilter(
                chooser.getAcceptAllFileFilter());
        }
        chooser.addChoosableFileFilter(primaryFilter);
        // Any mode other than SAVE, null included, shows the open dialog.
        final int returnValue = (mode == FileDialogMode.SAVE) ?
            showSaveChooser(chooser, parent) : showOpenChooser(chooser, parent);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile();
        }
        return null;
    }

    /**
     * Shows the specified file chooser in "save" mode where the user can
     * choose any name, but asks for overwriting confirmation if an existing
     * file is chosen.
     *
     * @param chooser the chooser to show
     * @param parent the parent component to pass to the chooser for display
     * @return see JFileChooser.showSaveDialog
     */
    public static int
        showSaveChooser(JFileChooser chooser,
            Component parent) {
        int response;
        // The chooser is shown again after NO in the overwrite prompt, so the user can pick
        // another name.
        while ((response = chooser.showSaveDialog(parent)) ==
            JFileChooser.APPROVE_OPTION) {
            if (chooser.getSelectedFile() == null) {
                break;
            }
            if (!chooser.getSelectedFile().exists()) {  // non-existing file
                return response;
            }
            // file exists
            response = Alerts.askYesNoCancel(parent, "fileexists",
                new String[]{chooser.getSelectedFile().getName()}, JOptionPane.YES_OPTION);
            // Integer.MAX_VALUE (Cancel or Esc) ends the loop with CANCEL_OPTION.
            if (response == Integer.MAX_VALUE) {
                // cancelled
                break;
            }
            // JOptionPane.YES_OPTION and JFileChooser.APPROVE_OPTION are both 0, so a YES returned
            // here passes chooseFile's APPROVE_OPTION test.
            if (response == JOptionPane.YES_OPTION) {
                // YES - ok to overwrite
                return response;
            }
        }
        // Reached when the chooser is dismissed, no file is selected, or the overwrite prompt is
        // cancelled.
        return JFileChooser.CANCEL_OPTION;
    }

    /**
     * Shows the specified file chooser in "open" mode where files must exist
     *
     * @param chooser the chooser to show
     * @param parent the parent component to pass to the chooser for display
     * @return see JFileChooser.showOpenDialog
     */
    public static int
        showOpenChooser(JFileChooser chooser, Component parent) {
        return chooser.showOpenDialog(parent);
    }

    /**
     * Recursively propagates the new context to contained NavigationPanelHosts.
     * 
     * @param newContext to be set 
     * @param container container to loop through
     */
    public static void propagateContext(Container container, ContextProvider newContext) {
        Enumeration<Component> enumer = new ComponentEnumeration(container, false);
        Component component;
        while (enumer.hasMoreElements()) {
            component = (Component) enumer.nextElement();
            if (component instanceof NavigationPanelHost) {
                ((NavigationPanelHost) component).setContextProvider(newContext);
            }
        }
    }
    
    /**
     * Recursively remaps all exportable components using the supplied map.
     *
     * @param container container to traverse when recursively searching for
     * component
     * @param keyValues the map containing the new values for the corresponding
     * components.
     */
    public static void remapAll(Container container, Map<String, String> keyValues) {
        Enumeration<Component> en = new ComponentEnumeration(container, false);
        Component component;
        while (en.hasMoreElements()) {
            component = (Component) en.nextElement();
            if (component instanceof Exportable) {
                ((Exportable) component).remap(keyValues);
            }
        }
    }
    
    /**
     * Equivalent to unifyBorder(dummyBaseBorder, null, comp): returns null if
     * the base border has empty insets; otherwise an empty border with the base
     * border's insets.
     *
     * @param dummyBaseBorder the base border to unify with an empty border
     * @param comp the component used to obtain border sizes
     * @return the resulting border
     */
    public static Border getEmptyBorder(Border dummyBaseBorder,
        Component comp) {
        return unifyBorder(dummyBaseBorder, null, comp);
    }
    
    /**
     * Unifies these borders: if both have the same insets, the unifying border
     * is returned; otherwise an empty border with the base border's insets
     * is created.  A null border is treated as having empty insets.
     * @param baseBorder the base border
     * @param unifyingBorder the unifying border
     * @param comp the component providing context for border size computation
     * @return unifyingBorder if both borders have the same insets; otherwise
     * an empty border whose sizes equal the base border's sizes
     */
    public static Border unifyBorder(Border baseBorder,
        Border unifyingBorder, Component comp) {
        // Example: a base border with insets 2,2,2,2 and a null unifying border gives an empty
        // 2-pixel border. This keeps the component's layout size while drawing nothing.
        if (haveSameInsets(baseBorder, unifyingBorder, comp)) {
            return unifyingBorder;
        }
        Insets insets = getBorderInsets(baseBorder, comp);
        return BorderFactory.createEmptyBorder(insets.top, insets.left,
            insets.bottom, insets.right);
    }
    
    /**
     * Returns whether these borders have same insets as reported on the
     * specified component.
     * @param border1 the first border to compute
     * @param border2 the second border to compute
     * @param comp the component providing context for border size computation
     * @return whether the two borders have identical insets, where a null
     * border is treated as a zero border.
     */
    public static boolean haveSameInsets(Border border1,
        Border border2, Component comp) {
        Insets insets1 = getBorderInsets(border1, comp);
        Insets insets2 = getBorderInsets(border2, comp);
        return
            insets1.bottom == insets2.bottom &&
            insets1.top == insets2.top &&
            insets1.left == insets2.left &&
            insets1.right == insets2.right;
    }
    
    /**
     * Returns the border's insets, automatically handling null borders (which
     * have all sizes equal to zero).
     *
     * @param border the border from which to get the insets
     * @param comp the component for which the insets are computed
     * @return the border's insets
     */
    public static Insets getBorderInsets(Border border,
        Component comp) {
        if (border == null) {
            return new Insets(0, 0, 0, 0);
        }
        return border.getBorderInsets(comp);
    }
    
    /**
     *  Adds random borders to the supplied container and all its subcomponents
     * @param container the container the subcomponents of which will receive
     * borders
     */
    public static void
        addRandomBorders(Container container) {
        // Unlike setRandomBackgrounds, the container itself also gets a border.
        if (container instanceof JComponent) {
            setRandomBorder((JComponent) container);
        }
        for (Component component : container.getComponents()) {
            if (component instanceof JComponent) {
                JComponent jcomp = (JComponent) component;
                setRandomBorder(jcomp);
                // Recursion only passes through JComponents, so non-Swing containers and their
                // children are skipped.
                addRandomBorders(jcomp);
            }
        }
    }
    
    public static void setRandomBorder(JComponent jcomp) {
        // A component that refuses a border with either exception below is left unchanged.
        try {
            jcomp.setBorder(BorderFactory.createLineBorder(randomColor()));
        } catch (IllegalArgumentException iae) {
            // ignore
        } catch (UnsupportedOperationException uoe) {
            // ignore
        }
    }
    
    /**
     *  Adds random backgrounds to all children of the supplied container
     * @param container the container whose children will receive
     * backgrounds
     */
    public static void
        setRandomBackgrounds(Container container) {
        for (Component comp : container.getComponents()) {
            if (comp instanceof JComponent) {
                JComponent jcomp = (JComponent) comp;
                setRandomBackground(jcomp);
                setRandomBackgrounds(jcomp);
            }
        }
    }
    
    public static void setRandomBackground(JComponent jcomp) {
        try {
            // Opaque must be set first, otherwise the background is not painted.
            jcomp.setOpaque(true);
            jcomp.setBackground(randomColorNear(Color.white));
        } catch (IllegalArgumentException iae) {
            // ignore
        } catch (UnsupportedOperationException uoe) {
            // ignore
        }
    }
    
    public static Color randomColor() {
        return randomColorNear((Color) null);
    }
    public static Color
        randomColorNear(Color origColor) {
        Random rng = new Random();
        int red = rng.nextInt(256);
        int green = rng.nextInt(256);
        int blue = rng.nextInt(256);
        // Averaging pulls each channel halfway toward the original. Near white, every channel
        // lands in 127..255, which gives a pale colour.
        if (origColor != null) {
            red =
                (red + origColor.getRed()) / 2;
            green =
                (green + origColor.getGreen()) / 2;
            blue =
                (blue + origColor.getBlue()) / 2;
        }
        return new Color(red, green, blue);
    }
    
    /**
     * Adds the insets to the passed-in dimension object to represent the size
     * allowed by the border
     * @param size the size to modify - result of border operation will be
     * available here
     * @param border the border that provides the insets to add to size
     */
    public static void addInsets(Dimension size, Insets border) {
        if (border != null) {
            // Example: 100x50 with insets top 2, left 3, bottom 4, right 5 becomes 108x56.
            size.width += border.left + border.right;
            size.height += border.top + border.bottom;
        }
    }
    
    /**
     * Adds the size of the component's border, if any, to the supplied dimension
     * @param size the size to modify - result will be placed here
     * @param component the component whose border provides the insets to add
     */
    public static void addBorderSize(Dimension size, Component component) {
        // Nothing changes for a null size, a null component or a non-JComponent.
        if (size != null && component != null && component instanceof JComponent) {
            Border border = ((JComponent) component).getBorder();
            if (border != null) {
                addInsets(size, border.getBorderInsets(component));
            }
        }
    }
    
    /**
     * Sets to the container the maximum of its current and specified dimensions
     * @param destination the destination dimension, the result of the maximum
     * operation will be available here
     * @param source the source for maximum sizes
     */
    public static void maxInto(Dimension destination, Dimension source) {
        destination.width = Math.max(destination.width, source.width);
        destination.height = Math.max(destination.height, source.height);
    }
    
    /**
     * Creates a dimension object with width and height equal to the maxima of
     * those of the arguments.  This method not modifying the arguments and does
     * not return any of them.  The returned object is always a newly created 
     * dimension.
     *
     * @param dim1 the first dimension object - may not be modified
     * @param dim2 the second dimension object - may not be modified
     *
     * @return a new dimension with properties fulfilling the above result
     */
    public static Dimension maxDimension(Dimension dim1, Dimension dim2) {
        if (dim1 == null) {
            if (dim2 == null) {
                // there is no possible value - return a new minimum
                return new Dimension();
            }
            // no minimum
            return new Dimension(dim2);
        }
        if (dim2 == null) {
            // inverted case
            return new Dimension(dim1);
        }
        // Starts from 0x0, so negative widths or heights come out as 0. Example: 100x20 and 80x40
        // give 100x40.
        Dimension result = new Dimension();
        maxInto(result, dim1);
        maxInto(result, dim2);
        return result;
    }

    /**
     * Retrieves the parent frame of the specified component.
     *
     * @param comp the component from which to retrieve the parent frame
     *
     * @return the parent frame - null if the component is not within a frame
     */
    public static JFrame getParentFrame(Component comp) {
        Component ancestor = comp;
        while (ancestor != null) {
            if (ancestor instanceof JFrame) {
                return (JFrame) ancestor;
            } else if (ancestor instanceof IFDialog) {
                // An IFDialog answers with its owner frame, so the walk stops there without
                // reaching the dialog's own ancestors.
                return (JFrame) ((IFDialog) ancestor).getOwnerFrame();
            }
            ancestor = ancestor.getParent();
        }
        return null;
    }
    
    /**
     * Returns whether the value of the currently focused component is
     * internalized; see {@link #isInternalized(Component)}.
     *
     * @return same as above
     */
    public static boolean isFocusedValueInternal() {
        return isInternalized(KeyboardFocusManager.
            getCurrentKeyboardFocusManager().getFocusOwner());
    }
    
    /**
     * Tells whether a field shows the focus background (saved on focus gained, restored on
     * focus lost): enabled fields do, disabled ones never take the focus colour.
     */
    public static boolean usesFocusBackground(Component c) {
        return c != null && c.isEnabled();
    }
    
    /**
     * Returns {@code true} if the component is not a {@link ModelBound}, or
     * if it is one and internalizing its value succeeds.
     */
    public static boolean isInternalized(Component something) {
        if (something != null && something instanceof ModelBound) {
            return ((ModelBound) something).internalizeValue();
        }
        // Default is that everything else is an internalized value.
        return true;
    }
    
    /**
     * Returns the component currently owning focus either within the specified
     * window or globally if <code>window</code> is null.
     *
     * @param window the window the focus owner of which to return
     *
     * @return the component that is currently owning the focus of either
     * specified window (if the window is non-null)
     * or current keyboard manager (if
     * the window is null)
     */
    public static Component getFocusOwner2(Window window) {
        return (window == null)
                ? KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()
                : window.getFocusOwner();
    }
    
    /**
     * Notifies the component with focus, if any, that it has lost focus.
     * This operates across the whole application.
     */
    public static boolean notifyFocusLost() {
        return notifyFocusLostIn((Window) null);
    }
    
    /**
     * Notifies the component with focus, if any in the specified
     * window, that it has lost focus.
     * @param window the window whose focus owner we will use (or null for global
     * focus owner)
     */
    public static boolean notifyFocusLostIn(Window window) {
        Component component = getFocusOwner2(window);
        // A synthetic FOCUS_LOST goes to the ModelBound without moving focus. The result is false
        // when the focus owner is not a ModelBound.
        if (component != null && component instanceof ModelBound) {
            dispatchFocusLost((ModelBound) component, component);
            return true;
        }
        return false;
    }
    
    /**
     * Causes a focus lost notification on the specified component.  A typical
     * programmatic usage of this method is to notify a component that it has
     * lost focus even if the focus has not really been moved outside of the
     * component, for example so that its value gets saved.
     *
     * @param component the component to which to fire the focus lost event
     */
    public static void notifyFocusLostOf(Component component) {
        if (component != null && component instanceof ModelBound) {
            dispatchFocusLost((ModelBound) component, component);
        }
    }
    
    /**
     * See {@link #notifyFocusLostOf(Component)}
     * @param focusLost the ModelBound instance to use for dispatching the event
     * @param component the component that will be used for the event's source
     */
    public static void dispatchFocusLost(ModelBound focusLost,
        Component component) {
        focusLost.processFocusEvent(new FocusEvent(component,
            FocusEvent.FOCUS_LOST));
    }
    
    /**
     * Requests focus on the first focusable component in this container,
     * skipping over {@link TableButtonBar} elements.
     *
     * @param cmp the container whose first focusable component is to receive
     * focus
     *
     * @return true if a component to focus was found, otherwise {@code false}
     */
    public static boolean requestFocusFirst(Container cmp) {
        if (cmp != null) {
            // if we have the focus cycle root, use it
            Container focusRoot = cmp.isFocusCycleRoot() ? cmp :
                cmp.getFocusCycleRootAncestor();
            if (focusRoot != null) {
                FocusTraversalPolicy ftp = focusRoot.getFocusTraversalPolicy();
                if (ftp != null) {
                    Component focused = ftp.getFirstComponent(cmp);
                    // Skip over the table button bar if possible:
                    if (focused != null &&
                        (focused.getParent() instanceof TableButtonBar)) {
                        focused = ftp.getComponentAfter(focusRoot, focused);
                        // The walk stops when it comes back to the first component. So if every
                        // component sits in a TableButtonBar, the first one gets focus instead of
                        // the loop running forever.
                        while (focused != null &&
                            (focused.getParent() instanceof TableButtonBar) &&
                            focused != ftp.getFirstComponent(cmp)) {
                            focused = ftp.getComponentAfter(focusRoot, focused);
                        }
                    }
                    if (focused != null) {
                        focused.requestFocusInWindow();
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Returns the first marked component by recursively searching the
     * component's hierarchy.
     * @param problem the problem specifying the component
     * @param comp the component hiearchy to search
     * @return the matching {@link Markable}; null if none is found
     */
    public static Markable
        findMarkedComponent(Problem2 problem, Component comp) {
        // The key, its model ID and its context must be non-null; they are dereferenced for every
        // FocusableComponent found.
        ModelReference key = problem.getReference();
        
        // The component itself is checked before any of its descendants.
        if (comp instanceof Markable &&
            ((Markable) comp).showAsMarked(problem)) {
            return (Markable) comp;
        }
        
        if (comp instanceof Container) {
            ComponentEnumeration en = new ComponentEnumeration(
                (Container) comp, true);
            while (en.hasMoreElements()) {
                Component c = en.nextElement();
                // Branch order matters: a FocusableComponent is only matched by model ID and
                // context, never by the plain Markable check below.
                if (c instanceof FocusableComponent) {
                    FocusableComponent fc = (FocusableComponent) c;
                    if (key.getId().equals(fc.getModelId())) {
                        // try to set our context on this component
                        if (!key.getContext().equals(fc.getCurrentModelContext())) {
                            // Switching the ancestor handler's context is a side effect that stays
                            // even if the component then does not show as marked.
                            setModelValue(c, key.getContext());
                        }
                        // see if it is now marked
                        if (key.getContext().equals(fc.getCurrentModelContext()) &&
                            fc.showAsMarked(problem)) {
                            return fc;
                        }
                    }
                } else if (c instanceof ExportablePanel) {
                    Markable marked =
                        ((ExportablePanel) c).findMarked(problem);
                    if (marked != null) {
                        return marked;
                    }
                } else if (c instanceof Markable) {
                    Markable marked =
                        (Markable) c;
                    if (marked.showAsMarked(problem)) {
                        return marked;
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Sets the specified <code>ModelContext</code> on the object handler of the
     * {@link ValueBoundComponent} closest to the specified component (starting
     * with its parent).  This does nothing if there is no such component, if its
     * handler is null, or if the handler does not support setting the context.
     *
     * @param comp the component whose ancestor's object handler to set to the
     * specified context
     * @param context the context to set
     * @see ObjectHandler#setContext(ModelContext)
     */
    public static void
        setModelValue(Component comp, ModelContext context) {
        final ValueBoundComponent vbc =
            findAncestorOfType(ValueBoundComponent.class, comp);
        if (vbc != null) {
            ObjectHandler handler = vbc.getObjectHandler();
            if (handler != null) {
                try {
                    handler.setContext(context);
                } catch (UnsupportedOperationException ex) {
                    // this handler does not support setting of values
                }
            }
        }
    }
    
    /**
     * Adds vertical scrolling forwarding to the scroll pane.
     * @param scrollPane the scroll pane to modify
     */
    public static void
        addVerticalWheelForwarding(JScrollPane scrollPane) {
        addScrollWheelForwarding(scrollPane, ScrollOrientation.VERTICAL);
    }
    
    /**
     * Adds wheel forwarding - where the same event object is supplied to the
     * mouse wheel listeners of the closest ancestor scroll pane as long as the
     * scroll bars of the specified orientation of the supplied scroll pane are
     * invisible.
     *
     * @param scrollPane the scroll pane to modify
     * @param orientation the orientation of scroll bars to monitor - when either
     * is HORIZONTAL or VERTICAL, the scroll bar in that direction is monitored; when
     * ANY, both scrollbars are monitored
     */
    public static void
        addScrollWheelForwarding(final JScrollPane scrollPane,
            final ScrollOrientation orientation) {
        scrollPane.addMouseWheelListener(new MouseWheelListener() {
            public void
                mouseWheelMoved(MouseWheelEvent e) {
                // While this pane's scroll bar of the given orientation is hidden, the same event
                // object goes to every wheel listener of the nearest enclosing JScrollPane above
                // this one. The event is not consumed here.
                if (!isScrollBarVisible(scrollPane, orientation)) {
                    JScrollPane parentScrollPane =
                        findAncestorOfType(JScrollPane.class, scrollPane);
                    // we can safely pass it on to the parent
                    if (parentScrollPane != null) {
                        MouseWheelListener[] wheelListeners =
                            parentScrollPane.getMouseWheelListeners();
                        if (wheelListeners != null) {
                            for (MouseWheelListener wheelListener : wheelListeners) {
                                wheelListener.mouseWheelMoved(e);
                            }
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Returns scroll bar visibility according to that of the specified scroll bar
     * @param scrollBar the scroll pane to check
     * @param orientation the orientation of the scroll bar to check.  When
     * either HORIZONTAL or VERTICAL, only that scroll bar will be queried; when
     * ANY, both scroll bars will be queried
     * @return true if there is at least one scroll bar visible of the
     * specified orientation
     */
    public static boolean isScrollBarVisible(JScrollPane scrollBar,
        ScrollOrientation orientation) {
        // A null orientation counts as no visible scroll bar.
        if (orientation != null) {
            switch (orientation) {
                case HORIZONTAL:
                    return scrollBar.getHorizontalScrollBar() != null &&
                        scrollBar.getHorizontalScrollBar().isVisible();
                case VERTICAL:
                    return scrollBar.getVerticalScrollBar() != null &&
                        scrollBar.getVerticalScrollBar().isVisible();
                case ANY:
                    return isScrollBarVisible(scrollBar, ScrollOrientation.HORIZONTAL) ||
                        isScrollBarVisible(scrollBar, ScrollOrientation.VERTICAL);
            }
        }
        return false;
    }
    
    /**
     * Returns the locaction of this component on the screen
     * @param component the component to query
     * @return <code>component.getLocationOnScreen()</code> if it is showing;
     * otherwise returns <code>component.getLocation()</code>
     */
    public static Point
        getScreenLocation(Component component) {
        return component.isShowing() ?
            component.getLocationOnScreen() : component.getLocation();
    }
    
    /**
     * Returns a point at the center of specified component
     * @param component the component whose center to return
     * @return the center of specified component
     */
    public static Point getCenterPoint(Component component) {
        Point screenLocation = getScreenLocation(component);
        Dimension size = component.getSize();
        // For a component that is not showing, getLocation is relative to its parent, so the point
        // is not in screen coordinates then. Example: at (100,50) sized 300x200, the centre is
        // (250,150).
        return new Point(screenLocation.x + size.width / 2,
            screenLocation.y + size.height / 2);
    }
    
    /**
     * Returns dimensions of the screen containing this component
     * @param c the component whose containing screen to return
     * @param excludingInsets if true, the screen insets of the default screen
     * are excluded from the returned rectangle
     * @return the usable screen containing this component's center
     */
    public static Rectangle getScreenBounds(Component c,
        boolean excludingInsets) {
        return getScreenBoundsOf(c, (Point) null, excludingInsets);
    }
    
    /**
     * Returns dimensions of the screen containing the specified point,
     * excluding the screen insets of the default screen.
     *
     * @param component the component that will be used for obtaining the
     * graphics configuration
     * @param referencePoint the reference point whose containing screen
     * to return
     * @return the usable screen containing this point
     */
    public static Rectangle
        getScreenBoundsAt(Component component, Point referencePoint) {
        return getScreenBoundsOf(component, referencePoint, true);
    }
    
    /**
     * Returns dimensions of the screen containing the specified point, or the
     * center of the component if the point is null.
     * @param component the component that will be located on result screen
     * @param referencePoint the point whose containing screen to return
     * @param excludingInsets whether the screen insets of the default screen
     * should be excluded
     * @return the usable screen containing the specified point; the default
     * screen's bounds if the component is null or no screen contains the point
     */
    public static Rectangle getScreenBoundsOf(Component component, Point referencePoint,
        boolean excludingInsets) {
        GraphicsEnvironment localGraphicsEnvironment =
            GraphicsEnvironment.getLocalGraphicsEnvironment();
        if (component != null) {
            if (referencePoint == null) {
                // Without a point, the component's centre decides which screen is used.
                referencePoint = getCenterPoint(component);
            }
            for (GraphicsDevice gd :
                localGraphicsEnvironment.getScreenDevices()) {
                for (GraphicsConfiguration config :
                    gd.getConfigurations()) {
                    Rectangle bounds = config.getBounds();
                    if (bounds.contains(referencePoint)) {
                        // Insets are only subtracted on the default screen device. Example: a
                        // 1920x1080 default screen at (0,0) with a 40-pixel bottom inset yields
                        // (0,0,1920,1040). Other screens are returned without reduction.
                        if (excludingInsets &&
                            gd == localGraphicsEnvironment.
                            getDefaultScreenDevice()) {
                            Insets screenInsets =
                                Toolkit.getDefaultToolkit().
                                getScreenInsets(component.
                                getGraphicsConfiguration());
                            bounds.x += screenInsets.left;
                            bounds.width -= screenInsets.left + screenInsets.right;
                            bounds.y += screenInsets.top;
                            bounds.height -= screenInsets.top + screenInsets.bottom;
                        }
                        return bounds;
                    }
                }
            }
        }
        
        // no matching screen - use the default screen
        return localGraphicsEnvironment.getDefaultScreenDevice().
            getDefaultConfiguration().getBounds();
    }
    
    /**
     * See {@link #getScreenBounds(Component, boolean)}
     */
    public static Rectangle getUsableScreenBounds(Component c) {
        return getScreenBounds(c, true);
    }
    
    /**
     * Centers the component on the specified second component.  If the second
     * component is null, the supplied component is centered on its screen.
     *
     * @param component the component to center
     * @param second the component on which to center the component - if null,
     * the component will be centered on the screen
     */
    public static void centerOn(Component component,
        Component second) {
        centerRelativeTo(component, second, false);
    }
    
    /**
     * Centers one component relative to another one.
     * @param first the first component, which is to be centered
     * @param second the reference component, relative to which the first one
     * is to be centered - if null, the first component's graphics are used to
     * obtain the screen bounds, and the first component is centered on the
     * screen as such
     * @param cornerCenteringOnMac whether to center using the Mac OS X
     * one-third method if on Mac OS X platform
     */
    public static void centerRelativeTo(Component first, Component second,
        boolean cornerCenteringOnMac) {
        final Dimension firstSize = first.getSize();
        Graphics2D graphics = null;
        if (cornerCenteringOnMac &&
            LookAndFeelSupport.getPlatform() == Platform.MACOS) {
            // The macOS corner placement ignores the reference component's position. It only takes
            // the graphics of the reference, or of the first component when the reference is null.
            graphics = (Graphics2D) (second != null ?
                second.getGraphics() : first.getGraphics());
            centerInGraphics(first, graphics, true);
        } else if (second != null) {
            final Dimension secondSize = second.getSize();
            // A reference with no size cannot be centered on, so the screen of the first component
            // is used instead.
            if (secondSize.width == 0 && secondSize.height == 0) {
                // the reference component has no size - center on the screen
                graphics = (Graphics2D) first.getGraphics();
                centerInGraphics(first, graphics, false);
                return;
            }
            // second component available - get its location and size
            final Point secondLocOnScreen =
                getScreenLocation(second);
            // Example: a reference at (100,100) sized 400x300 and a 200x100 component give
            // (200,200).
            Point centers =
                new Point(secondLocOnScreen.x + (secondSize.width - firstSize.width) / 2,
                    secondLocOnScreen.y + (secondSize.height - firstSize.height) / 2);
            // make sure the component is not off-screen
            final Rectangle useableBounds = getUsableScreenBounds(second);
            // Clamped to the usable bounds of the screen holding the reference component. Math.max
            // is applied last, so an oversized component is aligned to the left and top edges.
            centers.x = Math.max(
                Math.min(centers.x,
                    useableBounds.x + useableBounds.width - firstSize.width),
                useableBounds.x);
            centers.y = Math.max(
                Math.min(centers.y,
                    useableBounds.y + useableBounds.height - firstSize.height),
                useableBounds.y);
            first.setLocation(centers);
        } else {
            graphics = (Graphics2D) first.getGraphics();
            centerInGraphics(first, graphics, false);
        }
    }
    
    /**
     * Center the first argument component with respect to the supplied graphics
     * object, thus using its underlying graphics device to determine sizes.
     * @param first the component to center
     * @param graphics the graphics object to use to determine component
     * dimensions
     * @param cornerCentering if true, the component is placed at one third of
     * the available height instead of the middle
     */
    public static void centerInGraphics(Component first,
        Graphics2D graphics, boolean cornerCentering) {
        final Dimension firstSize = first.getSize();
        final Insets defaultScreenInsets =
            LookAndFeelSupport.getScreenInsets2(graphics);
        final Rectangle r =
            LookAndFeelSupport.getScreenBounds(graphics);
        int availableWidth =
            r.width - defaultScreenInsets.left - defaultScreenInsets.right;
        int availableHeight =
            r.height - defaultScreenInsets.top - defaultScreenInsets.bottom;
        // Example: a 1080-high screen with a 40-pixel bottom inset leaves 1040 available. A
        // 440-high dialog gets a top offset of (1040 - 440) / 2 = 300 normally, or / 3 = 200 with
        // corner centering.
        first.setLocation(r.x + defaultScreenInsets.left + (availableWidth - firstSize.width) / 2,
            r.y + defaultScreenInsets.top +
            (availableHeight - firstSize.height) / (cornerCentering ? 3 : 2));
    }
    
    /**
     * Centers the first argument on the computer screen.
     * @param first component to center
     */
    public static void centerOnScreen(Component first) {
        final Dimension dmScreen =
            Toolkit.getDefaultToolkit().getScreenSize();
        // Uses the primary screen size without insets and the component's current size, so set the
        // size first. A 0x0 component lands exactly on the screen centre.
        first.setLocation((int) ((dmScreen.width - first.getWidth()) / 2.0),
            (int) ((dmScreen.height - first.getHeight()) / 2.0));
    }
    
    /**
     * Centers the component on the specified location but makes sure the
     * component is not out of the screen bounds at the given point
     * @param component the component to set the location of
     * @param centreLocation the requested point at which to set the component -
     * the component will be centered on this point
     */
    public static void
        setLocationNear(Component component, Point centreLocation) {
        setLocationWithin(component, centreLocation,
            getScreenBoundsAt(component, centreLocation));
    }
    
    /**
     * Centers the component on the specified location but makes sure the
     * component is not out of the specified bounds
     * @param component the component to set the location of
     * @param centreLocation the requested point at which to set the component -
     * the component will be centered on this point
     * @param bounds the bounds within which the component's <i>top left</i>
     * point should be set
     */
    public static void
        setLocationWithin(Component component, Point centreLocation, Rectangle bounds) {
        // Example: bounds (0,0,1920,1040), a 400x300 component and centre (1900,50) give
        // (1700,-100), which is clamped to (1520,0). Math.max is applied last, so a component
        // larger than the bounds is aligned to their left and top edges.
        Point topRightLoc =
            new Point(centreLocation.x - component.getWidth() / 2,
                centreLocation.y - component.getHeight() / 2);
        // make sure this does not get us out of the screen bounds
        topRightLoc.x = Math.max(
            Math.min(topRightLoc.x, bounds.x + bounds.width -
            component.getWidth()), bounds.x);
        topRightLoc.y = Math.max(
            Math.min(topRightLoc.y, bounds.y + bounds.height -
            component.getHeight()), bounds.y);
        component.setLocation(topRightLoc);
    }
    
    /**
     * Creates the data event for the specified source, using its model ID,
     * value context and value context operation.
     * @param source the source of this event
     * @return the created event
     */
    public static DataEvent
        createModelContext(ModelBound source) {
        return new DataEvent(source, source.getModelId(),
            source.getValueContext(),
            source.getValueContextOperation());
    }
    
    /**
     * Fires the data changed event to all data listeners if the window
     * containing the component is showing.
     * @param source the source of this event
     * @param win the component present in the hierarchy that requests
     * this event, typically the supplied source component
     * @param listeners the listeners that will receive notification
     */
    public static void fireValueChanged(ModelBound source,
        Component win,
        EventListenerList listeners) {
        // No event is fired at all while the window holding the component is not showing.
        if (isWindowShowing(win)) {
            ProgressIndicator blocker = getBlocker(win);
            // start is called before notifying and stop in the finally block, so every start is
            // paired with a stop even if a listener throws. With no ProgressIndicator in the
            // ancestry, both calls do nothing.
            isBlocking(blocker);
            try {
                // Guaranteed to return a non-null array
                Object[] listen = listeners.getListenerList();
                DataEvent cctx =
                    createModelContext(source);
                // Process the listener's last to first, notifying
                // those that are interested in this event
                for (int i = listen.length - 2; i >= 0; i -= 2) {
                    if (listen[i] == DataListener.class) {
                        ((DataListener) listen[i + 1]).dataChanged(cctx);
                    }
                }
            } finally {
                isBlockerActive(blocker);
            }
        }
    }
    
    /**
     * Returns true if the window containing the component (starting with its
     * parent) is currently showing. False otherwise.
     */
    public static boolean isWindowShowing(Component component) {
        Window window = findAncestorOfType(Window.class, component);
        if (window != null && window.isShowing()) {
            return true;
        }
        return false;
    }
    
    /**
     * Fires the value changed event to all value listeners.
     * @param source the source of this event
     * @param win the component present in the hierarchy that requests
     * this event, typically the supplied source component
     * @param listeners the listeners that will receive notification
     * @param value the value of this event
     */
    public static void fireValueEvent(ModelBound source,
        Component win,
        EventListenerList listeners,
        Object value) {
        fireModelEvent(createModelContext(source), win, listeners, value);
    }
    
    /**
     * Fires the value changed event to all value listeners.
     * @param event the event to fire
     * @param win the component present in the hierarchy that requests
     * @param listeners the listeners that will receive notification
     * @param value the value of this event
     */
    public static void fireModelEvent(DataEvent event,
        Component win,
        EventListenerList listeners,
        Object value) {
        // see whether this window or its parent is blocked
        ProgressIndicator blocker = getBlocker(win);
        // Unlike fireValueChanged, this fires whether or not the window is showing. The listener
        // walk order and the start/stop pairing are the same.
        isBlocking(blocker);
        try {
            // Guaranteed to return a non-null array
            Object[] listen = listeners.getListenerList();
            // Process the listener's last to first, notifying
            // those that are interested in this event
            for (int i = listen.length - 2; i >= 0; i -= 2) {
                if (listen[i] == ValueListener.class) {
                    ((ValueListener) listen[i + 1]).valueChanged(event, value);
                }
            }
        } finally {
            isBlockerActive(blocker);
        }
    }
    
    /**
     * Returns the progress indicator to which we should delegate the
     * blocking request.  The parent hierarchy is followed, starting with the
     * component itself.
     * @param component
     * @return The instance of the blocker or null if none was found.
     */
    public static ProgressIndicator getBlocker(Component component) {
        return findAncestorOrNull(ProgressIndicator.class,
            component);
    }
    
    /**
     * Returns the closest blocker of either supplied window
     * @param first one component to check
     * @param second other component to check
     * @return the found blocker, typically the blocker value of the first
     * component if that is not null, or that of the second one if the first
     * has no blockers in its ancestry; null is returned if neither component
     * has a blocker in its ancestry
     */
    public static ProgressIndicator
        getBlockerOfEither(Component first, Component second) {
        ProgressIndicator blocker = getBlocker(first);
        if (blocker != null) {
            return blocker;
        }
        return getBlocker(second);
    }
    
    /**
     * Delegate for the indicator to start the blocking sequence.
     * @return false if there is no blocker.
     */
    public static boolean
        isBlocking(ProgressIndicator blocker) {
        if (blocker != null) {
            return blocker.start();
        }
        return false;
    }
    
    /**
     * Delegate for the indicator to signify that the blocking sequence is over.
     * @param blocker
     * @return false if there is no blocker.
     */
    public static boolean
        isBlockerActive(ProgressIndicator blocker) {
        if (blocker != null) {
            return blocker.stop();
        }
        return false;
    }
    
    /**
     * Obtains the action matching the specified action command and model context.
     * @param component the component used to find the command target
     * @param actionCommand the action command to find
     * @param modelContext the model context
     * @return the action matching the criteria described above
     * @see #setOpenLocation
     */
    public static ISwingAction findAction(Component component,
        String actionCommand, ModelContext modelContext) {
        ISwingAction action = null;
        if (actionCommand != null) {
            final CommandTarget target = findAncestorOfType(
                CommandTarget.class, (Component) component);
            if (target != null) {
                action = target.getAction(actionCommand);
                if (action != null) {
                    // check for localized context
                    if (!isActionMatching(action, modelContext, null)) {
                        // On a mismatch, the setters act on action.copy() rather than on the
                        // action the target holds. The copy gets the context, no command and, for
                        // an IOpenLocationAction, a location built from the component's model ID
                        // (null for a non-focusable component).
                        action = action.copy();
                        action.setContext(modelContext);
                        action.putValue(Action.ACTION_COMMAND_KEY, null);
                        String modelId = null;
                        if (component instanceof FocusableComponent) {
                            modelId =
                                ((FocusableComponent) component).getModelId();
                        }
                        setOpenLocation(action, modelId, modelContext);
                    }
                }
            }
        }
        return action;
    }
    
    /**
     * Checks whether the supplied action has the specified model context and
     * command.
     * @param action the action to check
     * @param context the model context to compare
     * @param command the command to compare
     * @return true if the action is non-null and both values match
     */
    public static boolean isActionMatching(ISwingAction action,
        ModelContext context, String command) {
        return
            action != null &&
            MapUtils.areEqual(context, action.getContext()) &&
            MapUtils.areEqual(command, action.getValue(Action.ACTION_COMMAND_KEY));
    }
    
    /**
     * Checks whether imported sign is allowed based upon the returned value.
     *
     * @param wasImported was it originally imported from DIP or value
     * @return whether to allow the imported sign based on the above discussion
     */
    public static boolean isImportedSignAllowed(boolean wasImported) {
        // With the flag off (the default) this is always true; with it on, only imported values
        // are allowed.
        return wasImported ||
            !ApplicationConfig.getInstance().getBoolean(
            "field.imported.sign.only.if.empty", false);
    }
    
    /**
     * Checks whether the mandatory sign
     * should be allowed based on the configuration and whether the value
     * was imported.
     *
     * @param wasImported was it originally imported from DIP or value
     * @return whether to allow mandatory sign based on the above discussion
     */
    public static boolean
        isMandatorySignAllowed(boolean wasImported) {
        // With the flag off this is always true; with it on, only values that were not imported
        // are allowed.
        return !wasImported ||
            !ApplicationConfig.getInstance().getBoolean(
            "field.mandatory.sign.only.if.not.imported", false);
    }
    
    /**
     * Paints the icon aligned within the parent component using the
     * supplied horizontal and vertical alignments.
     *
     * @param parent the parent component that will be passed to
     * {@link Icon#paintIcon(Component, Graphics, int, int)}
     * @param align the horizontal alignment
     * @param must the vertical alignment
     * @param icon the icon to paint
     * @param parentWidth the horizontal offset passed to the alignment
     * @param parentHeight the vertical offset passed to the alignment
     * @param graphics the the graphics object used for painting
     * @return true if an icon was painted
     */
    public static boolean
        paintIconAligned(Component parent,
            HorizontalAlignment align,
            VerticalAlignment must,
            Icon icon, int parentWidth,
            int parentHeight, Graphics graphics) {
        if (icon != null) {
            icon.paintIcon(parent, graphics,
                align.align(icon.getIconWidth(), parent.getWidth(),
                    parentWidth),
                must.align(icon.getIconHeight(), parent.getHeight(),
                    parentHeight));
            return true;
        }
        return false;
    }
    
    public static boolean paintIconWithAlign(Component parent,
        Anchor anchor,
        Icon icon, int parentWidth,
        int parentHeight, Graphics g) {
        return paintIconAligned(parent, anchor.getHorizontal(),
            anchor.getVertical(), icon, parentWidth, parentHeight, g);
    }
    
    /**
     * Checks whether a component is in "EDIT" mode not enforcing only
     * Text Components, but also other components.
     * @param comp the component you want to verify if editable.
     * @return for text components whether they are editable; for other
     * components whether they are enabled.
     */
    public static boolean isEditable2(Component comp) {
        boolean result = false;
        if (comp instanceof javax.swing.text.JTextComponent) {
            result =
                ((javax.swing.text.JTextComponent) comp).isEditable();
        } else {
            // if we add support for enabled/disabled do it here.
            result = comp.isEnabled();
        }
        return result;
    }
    
    /**
     * Assumes that the component is in a table.  Processes
     * start edit and end edit EVENTS when it is triggered
     * @param e the event to process
     * @param comp the component to process the event 
     * @return true if event was process
     */
    public static boolean handleTableClick(MouseEvent e, Component comp) {
        // Editing starts on the release of a double click, after comp's value is internalized.
        // InlineEditor is excluded so that a double click inside the editor does not start a new
        // edit.
        if (e.getID() == MouseEvent.MOUSE_RELEASED &&
            e.getClickCount() == 2) {
            CellContainer contr =
                findAncestorOfType(CellContainer.class, comp);
            if (contr != null && !(comp instanceof InlineEditor)) {
                isInternalized(comp);
                contr.cellActivated(null);
                return true;
            }
        } else if (e.getID() == MouseEvent.MOUSE_PRESSED &&
            e.getClickCount() == 1 && !comp.isFocusable()) {
            // A single press on a non-focusable component ends the current edit.
            CellContainer contr =
                findAncestorOfType(CellContainer.class, comp);
            if (contr != null) {
                contr.requestSelection();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Implement table specific keyboard handling.
     * @param e the event to process.
     * @param comp the component that has the focus at this time
     * @return true if event was handled, false otherwise
     */
    public static boolean handleTableKey(KeyEvent e, Component comp) {
        ModelTable contr =
            findAncestorOfType(ModelTable.class, comp);
        // ModelTable has no switch for key navigation: every table takes the arrow keys.
        if (contr != null) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_UP:
                    // With no selection (-1), UP gives -2 and is ignored, while DOWN selects row
                    // 0. At the first or last row the key is not consumed and stays available to
                    // other handlers.
                    int prevRow = contr.getSelectedRow() - 1;
                    if (prevRow >= 0) {
                        e.consume();
                        contr.setSelectedRow(prevRow);
                    }
                    break;
                case KeyEvent.VK_DOWN:
                    int nextRow = contr.getSelectedRow() + 1;
                    if (nextRow < contr.getRowCount()) {
                        e.consume();
                        contr.setSelectedRow(nextRow);
                    }
                    break;
            }
        }
        // Also returns true when the event had already been consumed before this call.
        return e.isConsumed();
    }
    
    /**
     * Converts the ctrl modifier to the meta modifier on Mac OS X, and the
     * meta modifier to the ctrl modifier on other platforms.
     */
    public static KeyStroke
        toPlatformKeyStroke(KeyStroke keyStroke) {
        if (keyStroke == null) {
            return null;
        }
        if (LookAndFeelSupport.getPlatform() == Platform.MACOS) {
            // Both the extended and the legacy Ctrl bits are matched and cleared. The two are
            // different bits, so '+' acts as '|' here. Ctrl+S becomes Meta+S on macOS, and Meta+S
            // becomes Ctrl+S elsewhere.
            return replaceModifier(keyStroke,
                InputEvent.CTRL_DOWN_MASK +
                InputEvent.CTRL_MASK,
                InputEvent.META_DOWN_MASK);
        } else {
            return replaceModifier(keyStroke,
                InputEvent.META_DOWN_MASK + InputEvent.META_MASK,
                InputEvent.CTRL_DOWN_MASK);
        }
    }
    
    /**
     * Replaces modifier.
     * @param oldModifiers
     * @param newModifiers
     * @return A new keystroke object with the updated modifiers.
     */
    public static KeyStroke
        replaceModifier(KeyStroke keyStroke, int oldModifiers,
        int newModifiers) {
        if (keyStroke == null) {
            return null;
        }
        // Only applies when at least one old bit is set. All old bits are then cleared and all new
        // bits set, keeping the key code and the other modifiers. Otherwise the same instance is
        // returned.
        if ((keyStroke.getModifiers() & oldModifiers) > 0) {
            int modifiers = keyStroke.getModifiers();
            modifiers &= ~oldModifiers;
            return KeyStroke.getKeyStroke(keyStroke.getKeyCode(),
                modifiers | newModifiers);
        }
        return keyStroke;
    }

    /**
     * Hide unnecessary separators in all menus of the menu bar.
     * 
     * @param menuBar the menu bar which contains the required menu elements.
     */
    public static void hideMenuSeparators(JMenuBar menuBar) {
        if (menuBar != null) {
            for (int i = 0; i < menuBar.getMenuCount(); i++) {
                JMenu menu = menuBar.getMenu(i);
                if (menu != null) {
                    hideMenuSeparatorsIn(menu);
                }
            }
        }
    }

    /**
     * Hide unnecessary separators in the menu.
     * 
     * @param menu the menu which contains the required menu elements.
     */
    public static void hideMenuSeparatorsIn(JMenu menu) {
        if (menu != null) {
            hideSeparators(menu.getMenuComponents());
        }
    }

    /**
     * Hide unnecessary separators in the toolbar.
     * 
     * @param toolBar the toolbar which contains the required menu elements.
     */
    public static void hideToolBarSeparators(JToolBar toolBar) {
        if (toolBar != null) {
            hideSeparators(toolBar.getComponents());
        }
    }

    /**
     * Hide unnecessary separators among the supplied components.
     * 
     * @param menuItems which contains the required menu elements.
     */
    public static void hideSeparators(final Component[] menuItems) {
        // Separators are never shown without a visible item before them, and a trailing separator
        // is always hidden.
        setSeparatorsVisibility(menuItems, JSeparator.class, false, false);
    }

    /**
     * Sets visibility on all separators: a separator is shown only if a
     * visible element precedes it (unless alwaysShow) and no other separator
     * has been shown since that element.
     * 
     * @param <T> of the separator that implements the {@code Component} interface
     * @param components which will be manipulated to set separator visibility
     * @param clazz of T
     * @param alwaysShow if true, a separator may be shown even if no visible
     * element precedes it
     * @param alwaysShowLast if true, the last separator is not hidden even
     * if no visible element follows it
     */
    @SuppressWarnings("unchecked")
    public static <T extends Component> void setSeparatorsVisibility(
        final Component[] components, Class<T> clazz, boolean alwaysShow, boolean alwaysShowLast) {
        int lastVisible = -1;
        int lastSepartorVisible = -1;
        for (int i = 0; i < components.length; i++) {
            Component comp = components[i];
            if (clazz.isInstance(comp)) {
                // Separator rule: a separator is shown only if a visible item has come before it
                // (unless alwaysShow) and no separator has been shown since that item. Example
                // with [sep, item, sep, sep, item, sep], all items visible: index 0 is hidden
                // (nothing before it), 2 is shown, 3 is hidden (no item since 2), and 5 is shown
                // here but hidden after the loop as a trailing separator.
                boolean value =
                    ((alwaysShow || lastVisible >= 0) && (lastVisible > lastSepartorVisible || 
                    lastSepartorVisible < 0));
                // Every separator is set explicitly each time, so one hidden by an earlier call
                // can become visible again.
                comp.setVisible(value);
                if (value) {
                    lastSepartorVisible = i;
                }
            } else {
                // Items are read with their current visibility, so set the items' own visibility
                // before calling this.
                if (comp.isVisible()) {
                    lastVisible = i;
                }
            }
        }
        // A separator with no visible item after it is hidden unless alwaysShowLast is set.
        if (!alwaysShowLast && lastSepartorVisible > lastVisible) {
            // Always hide this one.
            components[lastSepartorVisible].setVisible(false);
        }
    }

    /**
     * Fetch the locale of the specified component.
     * @param component the component from which to fetch
     * @return the default locale if the component is null; otherwise component's
     * locale
     */
    public static Locale getLocaleOf(Component component) {
        return (component == null) ? Locale.getDefault() : component.
            getLocale();
    }

    /**
     * Applies text filter that prevents string values typed in the text component
     * which are not valid for the specified type.
     *
     * @param jtc the actual text component to which to apply the filter
     * @param type the object type that is required for the text component
     */
    public static void applyTextFilter(JTextComponent jtc, DataType type) {
        Document doc = jtc.getDocument();
        FilteredDocument fdoc = null;
        if (doc instanceof FilteredDocument) {
            fdoc = (FilteredDocument) doc;
        } else {
            fdoc = new FilteredDocument();
            // A plain document is replaced by a new FilteredDocument, and its text is not copied
            // over.
            jtc.setDocument(fdoc);
        }
        ValueFilter vfilter =
            null;
        DocumentFilter docFilter = fdoc.getDocumentFilter();
        if (docFilter instanceof ValueDocumentFilter ) {
            vfilter =
                ((ValueDocumentFilter) docFilter).getValueFilter();
            // An installed filter is kept only if it accepts this type and locale. Otherwise, or
            // when another kind of DocumentFilter is installed, a new ValueDocumentFilter replaces
            // it.
            if (vfilter != null && !vfilter.accepts(type,
                jtc.getLocale())) {
                vfilter = null;
            }
        }
        if (vfilter == null) {
            vfilter =
                ValueFilterFactory.getInstance().createFilter(type,
                jtc.getLocale());
            fdoc.setDocumentFilter(
                new ValueDocumentFilter(
                fdoc, vfilter));
        }
    }
    
    /**
     * Loads an icon from classpath.
     * @param iconName the base name of the requested icon
     * @param size the size of the icon to load
     * @return the icon with the given basename and size, or null if the icon
     * cannot be found (an error will be logged)
     */
    public static Icon loadIcon(String iconName, int size) {
        return loadIconWithPath(iconName, size, false);
    }
    
    /**
     * Loads an icon from the specified icon path.
     * Similar to {@link #loadIcon(String, int)} except uses an additional 
     * parameter passed on when resolving the icon path
     */
    public static Icon loadIconWithPath(String basename, int size,
        boolean usePathAsIs) {
        final String iconPath = LookAndFeelSupport.getIconPath(basename,
            size, usePathAsIs);
        try {
            // getResource yields null for a missing resource, and ImageIcon then throws
            // NullPointerException. That exception is what turns a missing icon into a logged null
            // result.
            URL url = SwingUtils.class.getResource(iconPath);
            return new ImageIcon(url);
        } catch (NullPointerException e) {
            log.error("Icon not found under path:{}", iconPath, e);
            return null;
        }
    }

    public static Color parseColor(String basename) {
        return parseColorOr(basename, (Color) null);
    }

    public static Color parseColorOr(String basename,
        Color defaultColor) {
        Color color = null;
        if (basename != null) {
            try {
                // Color.decode goes through Integer.decode, so "#FF0000", "0xFF0000" and plain
                // decimal all work. Malformed text falls back to defaultColor.
                color = Color.decode(basename);
            } catch (NumberFormatException number) {
                // Optional
            }
        }
        return (color != null) ? color : defaultColor;
    }
    
    public static Border parseBorder(String basename) {
        return parseBorderOr(basename, (Border) null);
    }
    
    // quotes values containing '#' so that they can be parsed as map values
    protected static String quoteHashValues(String basename) {
        // Example: "color=#FF0000;width=2" becomes "color='#FF0000';width=2". A value is only
        // quoted when a ',' or ';' follows it, so a '#' value at the very end of the string is
        // left as is.
        return basename.replaceAll("=\\s*?([^,;#]*?)#([^=,;]*?)\\s*?([,;])",
            "='$1#$2'$3");
    }

    public static Border parseBorderOr(String basename,
        Border defaultBorder) {
        try {
            if (basename == null) {
                return defaultBorder;
            }
            Map values =
                MapUtils.parseMap(quoteHashValues(
                basename), false);
            // A string that is not a map is tried as a single colour; for example "#336699" gives
            // a one-pixel line border in that colour.
            if (values == null) {
                Color color = parseColor(basename);
                if (color != null) {
                    return BorderFactory.createLineBorder(color);
                }
                return defaultBorder;
            }
            Border border =
                BorderParser.createBorder(values);
            return (border != null) ? border : defaultBorder;
        } catch (Exception ex) {
            // Any failure, including one in BorderParser, is logged and yields the default border.
            log.error("Can\'t decode the border:{}", basename,
                ex);
            return defaultBorder;
        }
        
    }
    
    /**
     * Attempts to parse the font described by the specified string.
     *
     * @param defaultFont the default font to return if the specified description
     * cannot be resolved.
     * @param fontName the string that describes the font attributes.
     * The size attribute may also be an arithmetic string that qualifies
     * the size of the default font.
     *
     * @return the font matching the specified description
     */
    public static Font parseFont(Font defaultFont, 
        String fontName) {
        try {
            if (fontName == null) {
                return defaultFont;
            }
            Map values =
                MapUtils.parseMap(quoteHashValues(
                fontName), false);
            if (values == null) {
                return defaultFont;
            }
            Object sizeValue = values.get("size");
            Integer size = null;
            if (sizeValue != null) {
                if (sizeValue instanceof Number) {
                    size = ((Number) sizeValue).intValue();
                } else {
                    // A text size is only evaluated when there is a default font; without one it
                    // is ignored.
                    if (size == null && defaultFont != null) {
                        // May be arithmetic
                        String value = sizeValue.toString().trim();
                        // The first character selects the operator; the number after it is
                        // passed to NumberOps.toNumber. An empty or blank size throws here and
                        // ends in the default font through the outer catch.
                        char charAt = value.charAt(0);
                        try {
                            size = NumberOps.toNumber("*+-/".indexOf(charAt) >= 0
                                ? value.substring(1) : value).intValue();
                        } catch (NumberFormatException nfe) {
                        }
                        if (size != null) {
                            int tmpSize = -1;
                            int fontSize = defaultFont.getSize();
                            int ival = size;
                            // Example with a default size of 12 and a parsed n of 2: '*' gives 24,
                            // '+' 14, '-' 10 and '/' 6. Any other first character keeps n as an
                            // absolute size. '/' with n of 0 throws ArithmeticException, which the
                            // outer catch turns into the default font.
                            switch (charAt) {
                                case '*' :
                                tmpSize =
                                    fontSize * ival;
                                break;
                                case '+' :
                                tmpSize =
                                    fontSize + ival;
                                break;
                                case '-' :
                                tmpSize =
                                    fontSize - ival;
                                break;
                                case '/' :
                                tmpSize =
                                    fontSize / ival;
                                break;
                            }
                            // A negative result is dropped and n is kept as an absolute size.
                            if (tmpSize >= 0) {
                                size = tmpSize;
                            }
                        } else {
                            log.error("Invalid value for \'size\' attribute:{}", sizeValue);
                        }
                    }
                }
            }
            Font result = deriveFont(defaultFont, 
                TextUtils.asString(values.get("name")),
                MapUtils.toBoolean(values.get("bold")),
                MapUtils.toBoolean(values.get("italic")),
                size);
            return (result != null) ? result : defaultFont;
        } catch (Exception ex) {
            // Failing to be able to decode font is not deadly.
            log.error("Can\'t decode font:{}", fontName, ex);
            return defaultFont;
        }
    }
    
    /**
     * Derives a font from the default font and with any subset of items
     * other than default font, except that default font or size must be
     * non-null.  It does not modify the arguments in any way.
     *
     * @param font the default font (may be null as long as size and name are
     * not null
     * @param fontName the desired font name, or null if name is from the
     * default
     * @param bold whether the derived font should be bold (null if the default
     * is to be used)
     * @param italic whether the derived font should be italic (null if the default
     * is to be used)
     * @param size the desired font size, or null if the size is to be
     * taken from the passed-in default font
     *
     * @return the derived font, or null if the specified
     * attributes cannot be used.
     */
    public static Font deriveFont(Font font, String fontName,
        Boolean bold, Boolean italic, Integer size) {
        // Either a base font, or both a name and a size, are needed. Without a base font, a
        // missing bold or italic flag means plain.
        if (font == null && (fontName == null || size == null)) {
            return null;
        }
        Font result =
            new Font(
            ((fontName == null) ? font.getName() : fontName),
            ((bold == null ? (font != null && font.isBold()) : bold) ?
                Font.BOLD : Font.PLAIN) |
            ((italic == null ? (font != null && font.isItalic()) : italic) ?
                Font.ITALIC : Font.PLAIN),
            (size == null) ? font.getSize() : size);
        return result;
    }
    
    public static Dimension parseDimension(String basename) 
    {
        return parseDimensionOr(basename, null, 1.0);
    }
    
    public static Dimension parseDimensionOr(String basename,
        Dimension defaultDimension, double scale) {
        Dimension result = defaultDimension;
        if (basename != null) {
            Map values =
                MapUtils.parseMap(quoteHashValues(
                basename), false);
            if (values != null) {
                Object oWidth = values.get("width");
                Object oHeight = values.get("height");
                // Both width and height must be numbers, otherwise the default is kept. Unlike
                // parseBorderOr and parseFont, exceptions from parsing are not caught here.
                if (oWidth instanceof Number && oHeight instanceof Number) {
                    final int width =
                        NumberOps.scale(oWidth, scale).intValue();
                    final int height =
                        NumberOps.scale(oHeight, scale).intValue();
                    result =
                        new Dimension(width, height);
                }
            }
        }
        return result;
    }
    
    /**
     * Specifies that the source of the event <code>action</code> should be
     * located at the <code>locationContext</code> and under record ID
     * <code>nodeId</code>
     * @param action the action that will be located, if it is an
     * {@link IOpenLocationAction}
     * @param nodeId the database node ID where the object is located
     * @param locationContext the location context at which the source is
     * located
     */
    public static void
        setOpenLocation(ISwingAction action,
            String nodeId, ModelContext locationContext) {
        if (action instanceof IOpenLocationAction) {
            ((IOpenLocationAction) action).setLocation(
                new NodeLocation(
                nodeId, locationContext));
        }
    }
    
    /**
     * Resolves the specified context string and returns a ModelContext
     * @param hasModelContext the component containing the model context
     * @param ctxProvider the context provider for use with context resolution
     * @param contextPath the context path to resolve
     * @param contextOp the context operation to use for creating new context
     */
    public static ModelContext
        resolveContext(ModelContextHolder hasModelContext,
            ContextProvider ctxProvider,
            String contextPath, String contextOp) {
        ModelContext context = null;
        if (ctxProvider != null && contextPath != null) {
            // A '+' anywhere in the path selects the relative form. The path is then replaced by
            // an entry of the indexed context named after the holder's own path, and the result is
            // resolved below.
            if (contextPath.contains("+")) {
                // We need to create a relative offset against source field context
                try {
                    String sctx = hasModelContext.getModelContext().getPath();
                    // The name is the holder's path from index 2 up to two characters before its
                    // last ':'. A path without ':' makes the end index negative and throws
                    // StringIndexOutOfBoundsException, which is not caught here.
                    String visitName =
                        sctx.substring(2, sctx.lastIndexOf(":") - 1);
                    DataContext pctx =
                        (DataContext)
                        ctxProvider.getEntity(new ContextRef(
                        ImportedValueHolder.GLOBAL,
                        visitName));
                    int base = pctx.indexOf(hasModelContext.getModelContext());
                    // The offset is the text between the first two characters and the last one.
                    // Non-numeric text throws NumberFormatException out of this method.
                    String offset = contextPath.substring(2, contextPath.length() - 1);
                    int value = base + Integer.valueOf(offset);
                    // Example: the holder at index 3 with offset 2 gives 5. With 6 entries, entry
                    // 5 is used; with 5 entries or fewer, the global context path is used instead.
                    if (pctx.getRowCount() - value > 0) {
                        contextPath = pctx.getRows().get(value).getPath();
                    } else {
                        // out of range - use the global context
                        contextPath = ImportedValueHolder.GLOBAL.getPath();
                    }
                } catch (InvalidContextException ex) {
                    // On InvalidContextException the path is left as given and is still resolved
                    // below.
                    log.error("Invalid context:{}", contextPath, ex);
                }
            }
            context =
                ctxProvider.resolve(contextPath);
        } else if (hasModelContext != null) {
            // Without a provider or path, the holder's own context is used, transformed by
            // contextOp when both it and a provider exist. If the operation fails, the
            // untransformed context is returned. With no holder either, the result is null.
            context =
                hasModelContext.getModelContext();
            if (contextOp != null && ctxProvider != null) {
                try {
                    context =
                        ctxProvider.applyOperation(context, contextOp);
                } catch (InvalidContextException ex) {
                    log.error(
                        "Error applying context operation {} to context {}",
                        (Object) contextOp, (Object) context, ex);
                }
            }
        }
        return context;
    }
    
    /**
     * Returns the component's ID or its name depending on the component
     * properties and its type.
     * @param component the component whose ID to return
     * @return the ID of specified component if it has one; otherwise
     * its name
     */
    public static String getId2(Component component) {
        return getIdOrName(component, true);
    }
    
    /**
     * Returns the component's ID or its name depending on the component
     * properties, its type, and what is requested as the return value.
     * @param component the component whose ID to return
     * @param nameRequested whether the fall back to component's name may be
     * requested
     * @return the ID of specified component; if the component's id is null
     * and the name is requested, the name is returned; otherwise, null is
     * returned
     */
    public static String
        getIdOrName(Component component, boolean nameRequested) {
        if (component == null) {
            return null;
        }
        String id = null;
        if (component instanceof IdComponent) {
            id = ((IdComponent) component).getId();
        }
        if (id == null && nameRequested) {
            // returned name as a last resort
            id = component.getName();
        }
        return id;
    }
    
    /**
     * Returns the container's row containing the specified component.
     * @param component the component whose row to return
     * @return the row at which specified component is contained in
     * the table; if the component is not contained in table, -1 is returned
     */
    public static int getTableRow(Component component) {
        int v = -1;
        CellContainer cc = findAncestorOfType(CellContainer.class, component);
        if (cc != null) {
            v = cc.getRowIndex();
        }
        return v;
    }
    
    /**
     * Returns the column in the table in which the specified cell may be found.
     * @param cellComp the component in the table cell
     * @return the corresponding column at which specified component is located,
     * or null if the component does not have a parent table
     */
    public static Column getTableCell(CellComponent cellComp) {
        Component comp = (Component) cellComp;
        Component parent = comp.getParent();
        // Walks up to the direct child of the CellContainer that holds the cell.
        while (parent != null && !(parent instanceof CellContainer)) {
            comp = parent;
            parent = parent.getParent();
        }
        if (parent != null) {
            Component[] comps = ((Container) parent).getComponents();
            int i = 0;
            for (; i < comps.length && comps[i] != comp; i++) {
            }
            // That child's position among the container's components is used as the column index.
            if (i < comps.length) {
                Component table =
                    findAncestorOfType(ModelTable.class, parent);
                if (table != null) {
                    return ((ModelTable) table).getColumnAt(i);
                }
            }
        }
        return null;
    }
    
    /**
     * Sets the model ID client property on the specified component.
     *
     * @param component the component to receive the value
     * @param modelId the model ID to use for components
     */
    public static void setModelId(JComponent component, String modelId) {
        if (component != null) {
            component.putClientProperty("modelId", modelId);
        }
    }
    
    /**
     * Equalizes the preferred width of the components,
     * using the algorithm of the width handler.
     * @param components the components to equalize
     * @param widthHandler defines which algorithm is used to compute the width
     * @param visibleOnly if true, only visible components are taken into
     * account and modified
     */
    public static void
        equalizePreferredWidth(Iterable<? extends Component> components,
            WidthHandler widthHandler, boolean visibleOnly) {
        int width = 0;
        for (Component comp : components) {
            // With visibleOnly, invisible components neither count toward the width nor receive
            // it.
            if (visibleOnly && !comp.isVisible()) {
                continue;
            }
            width =
                Math.max(width, widthHandler.getWidth(comp.getPreferredSize()));
        }
        // Two passes are needed because the maximum must be known before any size is set. The
        // components must therefore iterate twice in the same order and with the same visibility.
        for (Component comp : components) {
            if (visibleOnly && !comp.isVisible()) {
                continue;
            }
            comp.setPreferredSize(widthHandler.withWidth(width,
                comp.getPreferredSize()));
        }
    }
    
    /**
     * Assigns focus to the first input component in the supplied container.
     * An {@link InputFocusable} is asked to request the focus itself.
     * @param container the container containing the component to which to request
     * focus
     * @return true if the focus was requested; false otherwise
     */
    public static boolean requestFocusOnInput(Container container) {
        if (container == null) {
            return false;
        }
        // A non-focusable container is not searched. Non-focusable children are skipped together
        // with their subtrees.
        if (!container.isFocusable()) {
            return false;
        }
        if (container instanceof InputFocusable) {
            return
                ((InputFocusable) container).
                requestFocusOnInputComponent();
        }
        // we need to traverse
        Enumeration<Component> enumer = new ComponentEnumeration(container, false);
        while (enumer.hasMoreElements()) {
            Component child = enumer.nextElement();
            if (!child.isFocusable()) {
                continue;
            }
            if (child instanceof InputFocusable) {
                // The first focusable InputFocusable decides the result, even if its request
                // returns false.
                return
                    ((InputFocusable) child).
                    requestFocusOnInputComponent();
            } else if (child instanceof Container) {
                if (requestFocusOnInput((Container) child)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Finds the UI component displaying the items of the specified combo box.
     *
     * @param comp the combo box the popup of which to find
     * @return the value popup component (JPopupMenu) of the specified component;
     * or null if none is associated
     */
    public static JPopupMenu getComboPopup(JComboBox comp) {
        return findAccessibleChild(JPopupMenu.class, comp, comp.getUI());
    }
    
    /**
     * Obtains an accessible child of the specified class using the accessibility
     * information of the specified UI.  Only the first accessible child is
     * examined.
     *
     * @param <T> the component type to find
     * @param clazz the class of the component type to find
     * @param comp the component that will provide for accessibility descendats
     * @param ui the UI mechanism for the specified component
     * @return the accessible child if it is an instance of specified class;
     * otherwise null
     */
    @SuppressWarnings("unchecked")
    public static <T> T findAccessibleChild(Class<T> clazz,
        JComponent comp, ComponentUI ui) {
        int nrChildren = ui.getAccessibleChildrenCount(comp);
        T found = null;
        Accessible access = null;
        for (int i = 0; i < nrChildren; i++) {
            access = ui.getAccessibleChild(comp, i);
            if (clazz.isInstance(access)) {
                found =
                    (T) access;
                break;
            }
        }
        return found;
    }
    
    /**
     * Gets the first parent, starting from the specified component's parent, of type
     * {@link DipComponent DipComponent} that has
     * non-null DIP ID.
     *
     * @param component the component from which to start search
     * @return implementation as described
     */
    public static DipComponent getDipContainer(Component component) {
        if (component == null) {
            return null;
        }
        Component parent = component.getParent();
        while (parent != null) {
            if (parent instanceof DipComponent) {
                final DipComponent dipComp = (DipComponent) parent;
                // A DipComponent ancestor without a DIP ID is skipped and the search goes on
                // upwards.
                if (dipComp.getDipId() != null) {
                    return dipComp;
                }
            }
            parent = parent.getParent();
        }
        return null;
    }
    
    /**
     * Obtains the DIP status from the specified DIP component.
     *
     * @param component the DIP component to poll
     * @return true if the component has a DIP ID; otherwise, if it is contained
     * in a dialog, whether that dialog is an {@link IFDialog} with a DIP ID;
     * null if it is a component without a dialog; false otherwise
     */
    public static Boolean getDipStatus(DipComponent component) {
        Boolean status = true;
        if (component.getDipId() != null) {
            status = true;
        } else if ((component instanceof Component)) {
            JDialog dialog =
                findAncestorOfType(JDialog.class, (Component) component);
            if (dialog != null) {
                if (dialog instanceof IFDialog) {
                    status =
                        ((IFDialog) dialog).getDipId() != null;
                } else {
                    status = false;
                }
            } else {
                // null means undecided: the component has no DIP ID and no enclosing dialog.
                status = null;
            }
        } else {
            status = false;
        }
        return status;
    }
    
    /**
     * Updates the DIP of the closest DIP container of the component.  If the
     * component is a container with a DIP ID other than the value, its DIP ID
     * replaces the last entry of the <code>dipStack</code>, as described for
     * {@link DipComponent#updateDip(Object, String, List)}.
     *
     * @param component the dip component to start from
     * @param value the value for the component (may be null)
     * @param key the key for the component for which to save the value (may be
     * null
     * @param dipStack the stack of DIP IDs passed on to the DIP container
     * @see DipComponent#updateDip(Object, String, List)
     */
    public static void
        updateDipChain(DipComponent component, Object value, String key,
        List<String> dipStack) {
        if ((component instanceof Component)) {
            final DipComponent parentDip = getDipContainer((Component) component);
            if (parentDip != null) {
                // Skipped when the component is the value itself, is not a Container, or has no
                // DIP ID; the stack is then passed on unchanged.
                if (component != value && component instanceof Container &&
                    component.getDipId() != null) {
                    if (dipStack == null) {
                        dipStack = new ArrayList<String>();
                    }
                    // The passed list is changed in place. [a, b] with a component DIP ID c
                    // becomes [a, c]; an empty or null list becomes [c].
                    if (!dipStack.isEmpty()) {
                        dipStack.remove(dipStack.size() - 1);
                    }
                    dipStack.add(component.getDipId());
                }
                parentDip.updateDip(value, key, dipStack);
            }
        }
    }
    
    /**
     * Returns the DIP ID of the dialog containing the specified component.
     * @param component the component whose dialog's DIP ID to return
     * @return the dialog's DIP ID containing specified component, or null if
     * the component is null or does not have an ancestor of
     * {@link IFDialog}
     */
    public static String getDipIdOf(DipComponent component) {
        if (component == null) {
            return null;
        }
        IFDialog window =
            findAncestorOfType(IFDialog.class, (Component) component);
        if (window == null) {
            return null;
        }
        return ((IFDialog) window).getDipId();
    }

    /**
     * Returns the qualified DIP ID in the form of
     * <i>parent_dip_id.component_dip_id</i> where
     * <i>parent_dip_id</i> is the DIP ID of the owner dialog, and
     * <i>component_dip_id</i> is the specified component's DIP ID.
     *
     * @param component the component whose qualified DIP ID to return
     * @return the qualified DIP ID of:
     * <li>null if <code>component</code> is null, its DIP ID is null or its
     * dialog has no DIP ID</li>
     * <li>otherwise, the joined DIP IDs as described above</li>
     */
    public static String getQualifiedDipId(DipComponent component) {
        if (component == null || component.getDipId() == null) {
            return null;
        }
        String parentDipId = getDipIdOf(component);
        if (parentDipId == null) {
            return null;
        }
        // Example: a dialog DIP ID "dlg" and a component DIP ID "name" give "dlg.name".
        return
            joinDipId(parentDipId, component.getDipId());
    }
    
    /**
     * Joins the two DIP IDs in the format <i>parent_id.child_id</i>
     */
    public static String joinDipId(String parentId, String childId) {
        return String.format("%s.%s", parentId, childId);
    }
    
    public static void showTooltip(JComponent comp, String text) {
        Color orange = new Color(255, 238, 181);
        // Nothing is shown for a component that is not showing, because getLocationOnScreen needs
        // it on screen.
        if (comp.isShowing()) {
            Point ploc = comp.getLocationOnScreen();
            Point origin = new Point();
            Rectangle bounds = null;
            // If the component's screen cannot be determined, the primary screen size at origin
            // 0,0 is used.
            try {
                GraphicsConfiguration graphConfig =
                    comp.getGraphicsConfiguration();
                bounds = graphConfig.getBounds();
            } catch (Throwable t) {
                Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                bounds = new Rectangle(0, 0, dim.width, dim.height);
            }
            JToolTip tip = new JToolTip();
            tip.setBackground(orange);
            tip.setComponent(comp);
            tip.setTipText(text);
            Dimension minSize = tip.getPreferredSize();
            // Wrapping only happens for single-line text wider than min(400, root pane width).
            // Text with "<br>" or a newline keeps its own line breaks.
            int maxWidth =
                Math.min(400, comp.getRootPane().getWidth());
            if (minSize.width > maxWidth && !text.contains("<br>") &&
                !text.contains("\n")) {
                text =
                    "<html><body width=\"" + maxWidth +
                    "\" marginwidth=\"5\" marginheight=\"5\">" +
                    text + "</body></html>";
                tip.setTipText(text);
                minSize = tip.getPreferredSize();
            }
            
            origin.x = ploc.x + 20;
            // The tip starts 20 pixels right of the component and 2 pixels above its top.
            origin.y = ploc.y - minSize.height - 2;
            
            Rectangle scrBounds = new Rectangle();
            scrBounds.setBounds(origin.x, origin.y, minSize.width,
                minSize.height);

            int dipHeight = 0;
            if (!(comp instanceof ExportableDialog)) {
                dipHeight =
                    comp.getHeight();
            }
            final int dipWidth = 0;

            // Except for an ExportableDialog, the tip is moved down by the component's height. A
            // component at y 100 with height 20 and a tip 18 high gives 100 - 18 - 2 + 20 = 100.
            origin.y += dipHeight;

            if (dipWidth > 0) {
                origin.x -= dipWidth;
            }

            // keep the tooltip within the screen's bounds
            if (origin.x < bounds.x) {
                origin.x = bounds.x;
            } else if (origin.x - bounds.x + minSize.width >
                bounds.width) {
                // A tip wider than the screen is pinned to the screen's left edge, because the
                // offset is never negative. The same applies to height below.
                origin.x = bounds.x + Math.max(0, bounds.width - minSize.width);
            }
            if (origin.y < bounds.y) {
                origin.y = bounds.y;
            } else if (origin.y - bounds.y + minSize.height >
                bounds.height) {
                origin.y = bounds.y + Math.max(0, bounds.height - minSize.height);
            }

            // Only the latest popup and tip are kept for hideTooltip. A null popup from a failed
            // creation is stored as well, and hideTooltip then does nothing.
            Object popup = createPopup(comp, tip, origin.x, origin.y);
            invokeNoArgMethod(popup, "show");
            activePopup = popup;
            activeToolTip = tip;
        }
    }
    
    /**
     * Hides the popup and uninitializes related tooltip
     */
    public static void hideTooltip() {
        if (activePopup != null) {
            invokeNoArgMethod(activePopup, "hide");

            activePopup = null;
            // activeToolTip is set together with activePopup in showTooltip, so it is non-null
            // whenever activePopup is.
            activeToolTip.getUI().
                uninstallUI(activeToolTip);
            activeToolTip = null;
        }
    }
    
    private static Object createPopup(JComponent comp, JToolTip activeToolTip,
        int x, int y) {
        Class<?>[] types = new Class<?>[]{Component.class, Component.class,
            int.class, int.class
        };
        
        Object[] params = new Object[]{comp,
            activeToolTip,
            new Integer(x),
            new Integer(y)
        };
        Object popupFact;
        Object popup = null;
        // PopupFactory.getSharedInstance().getPopup(owner, contents, x, y) is reached through
        // reflection. Any reflective failure is logged and null is returned, which
        // invokeNoArgMethod ignores.
        try {
            Class<?> facClas =
                Class.forName("javax.swing.PopupFactory");
            Method facMeth = facClas.getMethod("getSharedInstance");
            popupFact = facMeth.invoke(null);
            Method popMeth = facClas.getMethod("getPopup", types);
            popup = popMeth.invoke(popupFact, params);
        } catch (SecurityException e) {
            log.error("Can\'t invoke the popup of component:{}",
                comp, e);
        } catch (NoSuchMethodException e) {
            log.error("Can\'t invoke the popup of component:{}",
                comp, e);
        } catch (IllegalArgumentException e) {
            log.error("Can\'t invoke the popup of component:{}",
                comp, e);
        } catch (IllegalAccessException e) {
            log.error("Can\'t invoke the popup of component:{}",
                comp, e);
        } catch (InvocationTargetException e) {
            log.error("Can\'t invoke the popup of component:{}",
                comp, e);
        } catch (ClassNotFoundException e) {
            log.error("Can\'t invoke the popup of component:{}",
                comp, e);
        }
        return popup;
    }
    
    private static void invokeNoArgMethod(Object obj, String name) {
        if (obj != null) {
            try {
                // getMethod finds only public methods, inherited ones included. The method is
                // taken from the first public class up the hierarchy (Popup for the factory's
                // private popup classes), since java.desktop does not open those to reflection.
                // Failures are logged and not rethrown.
                Class<?> type = obj.getClass();
                while (!Modifier.isPublic(type.getModifiers())) {
                    type = type.getSuperclass();
                }
                Method met = type.getMethod(name);
                met.invoke(obj);
            } catch (SecurityException e) {
                log.error("Can\'t invoke method with name:{}",
                    name, e);
            } catch (NoSuchMethodException e) {
                log.error("Can\'t invoke method with name:{}",
                    name, e);
            } catch (IllegalArgumentException e) {
                log.error("Can\'t invoke method with name:{}",
                    name, e);
            } catch (IllegalAccessException e) {
                log.error("Can\'t invoke method with name:{}",
                    name, e);
            } catch (InvocationTargetException e) {
                log.error("Can\'t invoke method with name:{}",
                    name, e);
            }
        }
    }
    
    public static void attachDialogListener(Component component,
        boolean lockX, boolean lockY,
        boolean lockWidth, boolean lockHeight) {
        // Defaults to forceLock false.
        attachDialogListener(component, lockX, lockY, lockWidth, lockHeight, false);
    }
    
    public static void attachDialogListener(Component component,
        boolean lockX, boolean lockY,
        boolean lockWidth, boolean lockHeight,
        boolean forceLock) {
        // Defaults to overrideLockedRegions true.
        attachDialogListener(component, lockX, lockY, lockWidth, lockHeight, forceLock, true);
    }
    
    /**
     * Registers a dialog resize listener on the dialog containing the component
     * (or on the component itself, if it is a dialog).
     *
     * @param component the component belonging to the dialog.
     * @param lockX whether parent location changes can adjust the X coordinate of
     * dialog
     * @param lockY whether parent locaiton changes can adjust the Y coordinate of
     * dialog
     * @param lockWidth whether parent size changes can adjust the width coordinate of
     * dialog
     * @param lockHeight whether parent size changes can adjust the height coordinate of
     * dialog
     * @param forceLock whether to force lock on the regions specified
     * @param overrideLockedRegions whether this operation should override previously
     * locked regions if any have been specified
     */
    public static void attachDialogListener(Component component,
        boolean lockX, boolean lockY,
        boolean lockWidth, boolean lockHeight,
        boolean forceLock,
        boolean overrideLockedRegions) {
        // check if this is a dialog before attaching
        JDialog dialog = (component instanceof JDialog) ? (JDialog) component :
            findAncestorOfType(JDialog.class, component);
        if (dialog != null) {
            // attach a resizer
            DialogResizeListener listener =
                new DialogResizeListener(dialog,
                lockX, lockY, lockWidth, lockHeight, forceLock);
            // An IFDialog also keeps a reference to the listener.
            dialog.addComponentListener(listener);
            if (dialog instanceof IFDialog) {
                ((IFDialog) dialog).setResizeListener(listener);
            }
        }
    }
    
    /**
     * Obtains the size of the <i>default</i> desktop.
     * @return the the size of the desktop, or null if the size cannot be 
     * obtained for any reason (an error is logged if act of obtaining the desktop
     * size raises an exception)
     */
    public static Dimension getDesktopSize() {
        try {
            // getDesktopBounds returns null after logging its own failure. getSize then throws
            // NullPointerException, which is caught here, so both errors are logged and null is
            // returned.
            return getDesktopBounds().getSize();
        } catch (Exception e) {
            log.error("Can't get the size of the desktop.", e);
            return null;
        }
    }
    
    /**
     * Obtains the bounds of the <i>default</i> desktop.
     * @return the the bounds of the desktop, or null if the bounds cannot be 
     * obtained for any reason (an error is logged if act of obtaining the desktop
     * bounds raises an exception)
     */
    public static Rectangle getDesktopBounds() {
        try {
            return GraphicsEnvironment.getLocalGraphicsEnvironment().
                getMaximumWindowBounds();
        } catch (Exception e) {
            log.error("Can't get the desktop bounds.", e);
            return null;
        }
    }
    
    /**
     * Finds the first component with a specified class that has a
     * get[property name] or is[property name] in the specified container
     * and has recursively checks all descendent containers
     *
     * @param clazz the class of component to find.
     * @param container the container in which to find the component
     * @param property the property for which to find the
     * @param value the value of the property
     *
     * @return the first matching component in the specified container and
     * its sub-containers; null if one is not found.
     *
     * @throws IllegalArgumentException if the clazz does not have the property
     * or if an error occurs accessing the property
     */
    public static <T extends JComponent> T findByProperty(Class<T> clazz,
        Container container, String property, Object value)
        throws IllegalArgumentException {
        return findByProperty(clazz, container, property, value, true);
    }
    
    /**
     * Finds the first component with a specified class that has a
     * get[property name] or is[property name] in the specified container
     *
     * @param clazz the class of component to find.
     * @param container the container in which to find the component
     * @param property the property for which to find the
     * @param value the value of the property
     * @param recursive if true, all CONTAINER subcomponents will be recursively
     * searched
     *
     * @return the first matching component in the specified container; null if
     * one is not found
     *
     * @throws IllegalArgumentException if the clazz does not have the property
     * or if an error occurs accessing the property
     *
     */
    public static <T extends JComponent> T findByProperty(Class<T> clazz,
        Container container, String property, Object value,
        boolean recursive)
        throws IllegalArgumentException {
        return findInListByProperty(clazz,
            findAllComponents(clazz, container, recursive), property,
            value);
    }
    
    /**
     * Returns a list of all the components in the entire container (optionally,
     * recursively) that are an instance of the specified class.
     *
     * @param <T> the component type
     * @param clazz the component class to obtain
     * @param container the container the components of which to obtain
     * @param recursive if true, the subcomponents of matching components are
     * searched too; non-matching components are always searched
     *
     * @return the list of all the components whose instance is or extends the type
     * specified in the container and its subcontainers
     */
    public static <T extends JComponent> List<T> findAllComponents(
        Class<T> clazz, Container container, boolean recursive) {
        List<T> list = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (clazz.isAssignableFrom(component.getClass())) {
                list.add(clazz.cast(component));
            }
            // A matching component is only searched further when recursive is true. Non-matching
            // ones are always searched, so recursive false still finds matches nested under
            // non-matching containers.
            if (recursive || !clazz.isAssignableFrom(component.getClass())) {
                list.addAll(findAllComponents(clazz, (Container) component, recursive));
            }
        }
        return list;
    }
    
    /**
     * Finds a class in a collection of other classes whose property contains
     * the specified value
     *
     * @param clazz the class of component to find.
     * @param components the components in which to find the component
     * @param property the property for which to find the
     * @param value the value of the property
     *
     * @return the first matching component in the specified container; null if
     * one is not found
     *
     * @throws IllegalArgumentException if the clazz does not have the property
     * or if an error occurs accessing the property
     */
    private static <T extends JComponent> T findInListByProperty(Class<T> clazz,
        List<T> components, String property,
        Object value) throws IllegalArgumentException {
        T component = null;
        Method getMethod = null;
        try {
            // The property is appended as given, so "Text" finds getText and "text" looks for
            // gettext. The getter is looked up once on clazz before any component is checked, so a
            // missing property throws even for an empty list.
            getMethod = clazz.getMethod("get" + property);
        } catch (NoSuchMethodException e) {
            try {
                getMethod = clazz.getMethod("is" + property);
            } catch (NoSuchMethodException e1) {
                throw new IllegalArgumentException(
                    "Property " + property + " not found in class " +
                    clazz.getName());
            }
        }
        try {
            for (T comp : components) {
                Object compValue =
                    getMethod.invoke(comp);
                // A null value matches only a null property value; otherwise equals decides.
                if (value == null ? (compValue == null) :
                    value.equals(compValue)) {
                    component = comp;
                    break;
                }
            }
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("Error accessing property " +
                property + " in class " +
                clazz.getName());
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(
                "Property " + property + " cannot be accessed in class " +
                clazz.getName());
        } catch (SecurityException e) {
            throw new IllegalArgumentException(
                "Property " + property + " cannot be accessed in class " +
                clazz.getName());
        }
        return component;
    }
    
    /**
     * Obtains the window of the supplied controller.
     * @param controller the controller supplying the window
     * @return the controller's window, or null if the controller is null
     */
    public static Window
        getWindow(SwingModelController controller) {
        if (controller != null) {
            return controller.getWindow();
        }
        return null;
    }

    /**
     * Mode for the file dialog
     */
    public enum FileDialogMode {
        SAVE,
        OPEN
    }
}
