/*
 * A JLabel-based table cell that shows values pushed from a data model entity and ignores every
 * input-related call, because a label cannot be edited. Mouse handling works in a fixed order. An
 * alt-right-click opens a debug popup. Otherwise a popup trigger shows the enclosing container's
 * menu, a press asks the enclosing table for selection, and a double-click release activates the
 * cell. update() is the entry point for data: it stores the entity, lets the subclass render the
 * value, records the imported value and message, and then rebuilds the tooltip from them. Problem
 * marking swaps the background for a severity color and later restores the stored color. A
 * non-null severity is what marks the cell. Focus changes publish DIP information when DIP is
 * enabled.
 */
package com.calbetra.swing.table;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.core.IFDefaultApplication;
import com.calbetra.logging.DipSource;
import com.calbetra.event.DataListener;
import com.calbetra.event.ValueListener;
import com.calbetra.fk.api.action.ImportedMessage;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.validation.Problem;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.swing.Debuggable;
import com.calbetra.swing.FocusableComponent;
import com.calbetra.swing.HighlightPainter;
import com.calbetra.swing.Importable;
import com.calbetra.swing.Markable;
import com.calbetra.swing.ProblemMarker;
import com.calbetra.swing.controller.message.MessageResolver;
import com.calbetra.swing.dip.DipComponent;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.desktop.TextUtils;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleExtendedComponent;
import javax.accessibility.AccessibleText;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Base class for all the <code>JLabel</code> based CellComponents. Derived
 * classes have to implement {@link CellComponent#setValue(Object)}.
 * <ul>
 * <li>Adds a key listener.</li>
 * <li>Enables mouse events.</li>
 * </ul>
 */
public abstract class AbstractCellLabel extends JLabel implements CellComponent, DipComponent, Importable, Markable, DipSource, Debuggable {
    private static final long serialVersionUID = -3268964906832442228L;

    /**
     * The next focusable component.
     */
    protected FocusableComponent nextComponent;

    /**
     * Last entity received by update(); it stays null until the first update, so
     * getCurrentModelContext() returns null before then.
     */
    private DataModel modelEntity;

    /**
     * Background captured when the cell turns from unmarked to marked; showAsUnmarked() puts it
     * back.
     */
    private Color originalColor;

    /**
     * Non-null exactly while the cell is marked; hasProblem() and the marking methods rely on
     * this.
     */
    private Problem problemSeverity;

    private ProblemMarker.Placement problemMarkerPosition = ProblemMarker.Placement.TOP;

    /**
     * Cache for getDipId(); null means the id has not been looked up yet, or the lookup gave
     * nothing.
     */
    protected String dipId;

    /**
     * Tri-state cache: null means not computed yet; isDipEnabled() fills it on first use.
     */
    protected Boolean dipEnabled;

    /**
     * Set from update() depending on whether an imported value exists; setImported() forces it to
     * false while edition is inhibited.
     */
    private boolean imported = false;

    /**
     * Marked transient, so Java serialization skips this value.
     */
    private transient Object importedValue;

    private ImportedMessage importedMessage;

    /**
     * Model id used to match this component with entity models.
     */
    private String modelId;

    public AbstractCellLabel() {
        this(null);
    }

    /**
     * Constructs the component with the given text.
     *
     * @param text
     *            the text to place in the component.
     */
    public AbstractCellLabel(final String text) {
        super(text);
        // Enabling the mouse mask makes AWT deliver mouse events to processMouseEvent even if no
        // mouse listener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        addKeyListener(new CellKeyListener());
    }

    @Override
    public void processFocusEvent(final FocusEvent e) {
        // Super runs first so registered focus listeners are notified before the DIP update.
        super.processFocusEvent(e);
        handleFocus(e.getID());
    }

    /**
     * Process mouse events: popup menu & cell pressing.
     */
    @Override
    public void processMouseEvent(final MouseEvent e) {
        super.processMouseEvent(e);
        // The debug check comes first, so an alt-right-click never also opens the normal popup or
        // changes selection. The normal popup additionally requires the cell to be enabled.
        if (SwingUtils.isAltRightClick(e)) {
            SwingUtils.showDebugPopup(this, this, e.getX(), e.getY());
        } else if (isEnabled() && e.isPopupTrigger()) {
            final JPopupMenu popup = createPopupMenu();
            if (popup != null) {
                // Focus moves to this cell before the menu appears, so the menu acts on the
                // focused cell.
                requestFocus();
                popup.show(this, e.getX(), e.getY());
            }
        } else {
            if (e.getID() == MouseEvent.MOUSE_RELEASED) {
                // Activation is detected on release with a click count of exactly 2, so a third
                // fast click does not activate the cell again.
                if (e.getClickCount() == 2) {
                    getTable().cellActivated(this);
                }
            } else if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                getTable().requestSelection();
            }
        }
    }

    /**
     * Obtains the enclosing table.
     *
     * @return
     */
    protected CellContainer getTable() {
        // Starts at the direct parent and walks upward through findTable().
        Container parent = getParent();
        return findTable(parent);
    }

    /**
     * Go up the graph searching for a table. Returns <code>null</code> if none
     * can be found.
     *
     * @param parent
     * @return
     */
    private CellContainer findTable(final Container parent) {
        // Recursion ends either at the first CellContainer ancestor or at the top of the
        // hierarchy, where it returns null.
        if (parent == null) {
            return null;
        } else if (parent instanceof CellContainer) {
            return (CellContainer) parent;
        } else {
            return findTable(parent.getParent());
        }
    }

    /**
     * @return the popup menu or <code>null</code> if popup menu should not be
     *         shown.
     */
    protected JPopupMenu createPopupMenu() {
        CellContainer ba = null;
        Container parent = getParent();

        // The container is either the direct parent or, when the cell sits inside a CellWrapper,
        // the wrapper's parent; null is passed as the starting menu.
        if (parent instanceof CellContainer) {
            ba = (CellContainer) getParent();
        } else if (parent instanceof CellWrapper) {
            ba = (CellContainer) parent.getParent();
        }

        return ba.decoratePopupMenu(null);
    }

    /**
     * Listener registration does nothing because a label produces no input values.
     */
    @Override
    public void addInputValueListener(final DataListener listener) {
        // DO NOTHING
    }

    @Override
    public void addInputValueAttemptListener(final ValueListener listener) {
        // DO NOTHING
    }

    @Override
    public boolean extendsVertically() {
        return false;
    }

    /** DO NOTHING. */
    @Override
    public Object getValue() {
        // The value only flows in through setValue(); nothing is kept to read back.
        return null;
    }

    @Override
    public boolean inputValid() {
        return true;
    }

    @Override
    public void removeInputValueListener(final DataListener listener) {
        // DO NOTHING
    }

    @Override
    public void removeInputValueAttemptListener(final ValueListener listener) {
        // DO NOTHING
    }

    @Override
    public void requestCellFocus() {
        // scrolldown external scroll pane(if any).
        // scroll right external scroll pane(if any).
        ((JComponent) getParent()).scrollRectToVisible(getBounds());
    }

    @Override
    public void setCellForeground(final Color fg) {
        // DO NOTHING
    }

    @Override
    public void setMandatory(final boolean mandatory) {
        // DO NOTHING
    }

    /** Always returns false since {@link JLabel}s are not editable */
    @Override
    public boolean isReadonly() {
        return false;
    }

    /** Always returns false since {@link JLabel}s are never mandatory */
    @Override
    public boolean isMandatory() {
        return false;
    }

    @Override
    public void setReadonly(final boolean readonly) {
        // DO NOTHING;
    }

    @Override
    public void setCellEnabled(final boolean enabled) {
        // Maps to setEnabled, which also decides whether processMouseEvent shows the popup.
        setEnabled(enabled);
    }

    @Override
    public void addCellFocusListener(final FocusListener l) {
        addFocusListener(l);
    }

    @Override
    public void removeCellFocusListener(final FocusListener l) {
        removeFocusListener(l);
    }

    @Override
    public boolean internalizeValue() {
        // Nothing to commit from a label, so internalizing always reports success.
        return true;
    }

    @Override
    public String getModelId() {
        return modelId;
    }

    @Override
    public String getValueContext() {
        return null;
    }

    @Override
    public void setValueContext(final String valueContext) {
        // DO NOTHING
    }

    @Override
    public String getValueContextOperation() {
        return null;
    }

    @Override
    public void setValueContextOperation(final String valueContextOperation) {
        // DO NOTHING
    }

    @Override
    public void setModelId(final String id) {
        // The id is kept locally for tooltips, DIP lookup and remap(), and is also handed to
        // SwingUtils.
        modelId = id;
        SwingUtils.setModelId(this, id);
    }

    @Override
    public ModelContext getCurrentModelContext() {
        return modelEntity != null ? modelEntity.getContext().getModelContext() : null;
    }

    @Override
    public boolean showAsMarked(final Problem2 problem) {
        // Only the first problem takes effect. While the cell is marked, later calls keep the
        // first severity and marker. Because of this the original color is captured only once, and
        // the marking color is never stored as the original. setOpaque(true) is needed because
        // JLabel paints no background when it is not opaque.
        if (!hasProblem()) {
            storeOriginalColor(getBackground());
            setProblemSeverity(problem.getSeverity());
            setOpaque(true);
            setBackground(ApplicationConfig.getInstance().getMarkedColor(getProblemSeverity()));
            // The marker is deferred to the event queue so it is shown after the current event has
            // been handled.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ProblemMarker.show(AbstractCellLabel.this, problem, getProblemMarkerPosition());
                }
            });
        }
        // Reports whether the cell is marked. If the problem's severity is null, nothing marks the
        // cell and the result is false.
        return hasProblem();
    }

    @Override
    public void showAsUnmarked() {
        // Does nothing when the cell is unmarked. Otherwise it reverses each step of
        // showAsMarked(): opacity, severity, background and marker.
        if (hasProblem()) {
            setOpaque(false);
            clearProblem();
            setProblemSeverity(null);
            setBackground(getOriginalColor());
            ProblemMarker.hide();
        }
    }

    @Override
    public void addHighlightPainter(final HighlightPainter painter) {
    }

    @Override
    public void update(final DataEntity entity) {
        try {
            // A non-DataModel entity fails this cast, and the catch below logs it. The order
            // matters: the tooltip is built last because it reads the imported flag and message
            // set just before.
            this.modelEntity = (DataModel) entity;
            setValue(modelEntity.getValue());
            setImportedMessage(modelEntity.getImportedMessage(getLocale()));
            setImportedValue(modelEntity.getImportedValue());
            // The imported state follows the presence of an imported value, not the presence of a
            // message.
            setImported(getImportedValue() != null);

            updateTooltipText(modelEntity.getContext().getMessages());
        } catch (Exception ex) {
            // Failures are logged and swallowed. Steps that ran before the failure keep their
            // effect, so the cell may be partly updated.
            getLogger().error("Failed updating entity:{}", entity, ex);
        }
    }

    @Override
    public FocusableComponent getNextComponent() {
        return nextComponent;
    }

    @Override
    public void setNextComponent(final FocusableComponent nextComponent) {
        this.nextComponent = nextComponent;
    }

    public int getRowIndex() {
        // -1 means the label belongs to no row; setRowIndex() ignores its argument.
        return -1;
    }

    public String getTableId() {
        return null;
    }

    public void setRowIndex(final int rowIndex) {
        // DO NOTHING
    }

    public void setTableId(final String tableId) {
        // DO NOTHING
    }

    @Override
    public void setInhibitEdition(final boolean b) {
    }

    @Override
    public boolean getInhibitEdition() {
        return false;
    }

    @Override
    public void updateAccessibilityInfo(final Messages messages, final DataEntity entity) {
    }

    @Override
    protected void paintComponent(final Graphics g) {
        // Shifts painting by 1 pixel before super paints. Right-aligned content moves left,
        // centered content stays put, and every other alignment (LEFT, LEADING, TRAILING) moves
        // right.
        switch (getHorizontalAlignment()) {
        case SwingConstants.CENTER:
            break;
        case SwingConstants.RIGHT:
            g.translate(-1, 0);
            break;
        default:
            g.translate(1, 0);
            break;
        }
        super.paintComponent(g);
    }

    /**
     * Sets the tooltip text from the imported message, or from the message
     * registered for the model id.
     *
     * @param messages
     */
    @Override
    public void updateTooltipText(final Messages messages) {
        // Tooltip cases. Imported with a message: the resolved text is shown as HTML, and a null
        // result or an exception falls through to clearing. Imported without a message: an error
        // is logged and the tooltip is cleared. Not imported: the message registered for the model
        // id is shown. No model id: the tooltip is cleared.
        if (isImported()) {
            final ImportedMessage message = getImportedMessage();
            if (message != null) {
                try {
                    String tip = MessageResolver.resolve(message, messages, getLocale());
                    if (tip != null) {
                        setToolTipText(TextUtils.toHtml(tip));
                        return;
                    }
                } catch (Exception ex) {
                    getLogger().error("Failed updating the tooltip text.", ex);
                }
            } else {
                getLogger()
                        .error("No message found for {}. " + "This should not happen, there should at least be a default message",
                                getModelId());
            }
        } else {
            final String id = getModelId();
            if (id != null) {
                String tip = messages.getMessage(getLocale(), id);
                setToolTipText(TextUtils.toHtml(tip));
                return;
            }
        }
        // Reached on every path that did not set a tip, so a stale tooltip from an earlier update
        // is removed.
        setToolTipText(null);
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        // Created once on first request and stored in JComponent's protected field for reuse.
        if (accessibleContext == null) {
            accessibleContext = new AccessibleCellLabel();
        }
        return accessibleContext;
    }

    @Override
    public void notifyConstraintsError() {
    }

    @Override
    public void remap(final Map<String, String> mapping) {
        // Each id is replaced through the mapping, with its current value as the default. In this
        // class the value-context getters return null and the setters ignore input, so only the
        // model id can change unless a subclass overrides them.
        setModelId((String) MapUtils.remapValue(mapping, getModelId(), getModelId()));
        setValueContext((String) MapUtils.remapValue(mapping, getValueContext(), getValueContext()));
        setValueContextOperation((String) MapUtils.remapValue(mapping, getValueContextOperation(), getValueContextOperation()));
    }

    public Color getOriginalColor() {
        return originalColor;
    }

    protected void storeOriginalColor(final Color orig) {
        this.originalColor = orig;
    }

    protected boolean hasProblem() {
        return getProblemSeverity() != null;
    }

    protected void clearProblem() {
        setProblemSeverity(null);
    }

    public Problem getProblemSeverity() {
        return problemSeverity;
    }

    protected void setProblemSeverity(final Problem problemSeverity) {
        this.problemSeverity = problemSeverity;
    }

    public ProblemMarker.Placement getProblemMarkerPosition() {
        return problemMarkerPosition;
    }

    @Override
    public void setProblemMarkerPosition(final ProblemMarker.Placement position) {
        this.problemMarkerPosition = position;
    }

    /** Property: {@link DipComponent#getDipId()} */
    @Override
    public String getDipId() {
        // The result is cached only when the lookup returns non-null; a null result is looked up
        // again on the next call.
        if (dipId == null) {
            dipId = IFDefaultApplication.getInstance().getDipValue(getModelId());
        }
        return dipId;
    }

    /** Property: {@link DipComponent#setDipId(String)} */
    @Override
    public void setDipId(final String dipId) {
        this.dipId = dipId;
    }

    @Override
    public void updateDip(final Object source, final String dip, final List<String> breadcrumb) {
        SwingUtils.updateDipChain(this, source, dip, breadcrumb);
    }

    /**
     * When the cell is focused the DIP info is added to the catcher. When the
     * cell looses the focus, the relevant info is removed.
     */
    @Override
    public void handleFocus(int eventId) {
        // Focus gained publishes this cell's DIP id and focus lost publishes null to clear it;
        // other event ids are ignored.
        if (isDipEnabled()) {
            if (eventId == FocusEvent.FOCUS_GAINED) {
                updateDip(this, getDipId(), null);
            } else if (eventId == FocusEvent.FOCUS_LOST) {
                updateDip(this, null, null);
            }
        }
    }

    /**
     * @return whether the DIP functionality is enabled or not
     */
    protected boolean isDipEnabled() {
        if (dipEnabled == null) {
            // Boolean.TRUE.equals treats a null status as disabled, but a null status is not
            // cached, so it is queried again on the next call.
            dipEnabled = SwingUtils.getDipStatus((DipComponent) this);
        }
        return Boolean.TRUE.equals(dipEnabled);
    }

    @Override
    public boolean isImported() {
        return imported;
    }

    @Override
    public void setImported(final boolean imported) {
        // Only a change in the requested value has any effect. For example, with the stored value
        // false, a request for true while edition is inhibited leaves the flag false but still
        // repaints.
        if (this.imported != imported) {
            if (!getInhibitEdition()) {
                this.imported = imported;
            } else {
                // Edition is disabled -> no imported info!
                this.imported = false;
            }
            repaint();
        }
    }

    public Object getImportedValue() {
        return importedValue;
    }

    @Override
    public void setImportedValue(final Object importedValue) {
        this.importedValue = importedValue;
    }

    public ImportedMessage getImportedMessage() {
        return importedMessage;
    }

    public void setImportedMessage(final ImportedMessage importedMessage) {
        this.importedMessage = importedMessage;
    }

    @Override
    public JPopupMenu populateDebugPopup(JPopupMenu menu) {
        // Label/value pairs for the debug menu, in display order.
        SwingUtils.addCopyItems(menu, "Model id", getDebugModelId(), "Dip id", getDipId(), "Full DIP id: ",
                SwingUtils.getQualifiedDipId((DipComponent) this), "Current value context", getCurrentModelContext(), "Value context attribute",
                getValueContext(), "Value context operation", getValueContextOperation(), "Inhibit edition", getInhibitEdition(),
                "Mandatory", isMandatory(), "Visible", isVisible(), "Imported", isImported(), "Imported message", getImportedMessage(),
                "Imported value", getImportedValue());
        return menu;
    }

    protected String getDebugModelId() {
        // Overridable hook so subclasses can show a different id in the debug popup.
        return getModelId();
    }

    protected class AccessibleCellLabel extends JLabel.AccessibleJLabel implements AccessibleText, AccessibleExtendedComponent {

        private static final long serialVersionUID = -3183198779492976169L;

        protected AccessibleCellLabel() {
            super();
        }

        /*
         * (non-Javadoc)
         * @see javax.accessibility.AccessibleContext#getAccessibleName()
         */
        @Override
        public String getAccessibleName() {
            // An explicitly set accessible name wins. Without one, the normalized label text is
            // used, and when there is no text the default JLabel name is used.
            if (super.accessibleName != null) {
                return super.accessibleName;
            } else {
                if (getText() == null)
                    return super.getAccessibleName();
                else
                    return TextUtils.normalizeText(getText());
            }
        }

    }
}
