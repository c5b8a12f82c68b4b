package com.calbetra.swing;

import com.calbetra.model.IFDialogModel;
import com.calbetra.model.IFValueContainer;
import com.calbetra.model.ValueChangedEvent;
import com.calbetra.model.ValueChangedListener;
import com.calbetra.plaf.macos.MacOSDefaultKeyTypedAction;
import com.calbetra.swing.event.InputValueEvent;
import com.calbetra.swing.event.InputValueListener;
import com.calbetra.util.IFPlatformUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * IFTextArea is a subclass of JTextArea that is fully
 * <code>IFComponent</code> compatible, i.e. that can be connected to
 * an <code>IFDialogModel</code>.
 *
 * <p> Connection to model content variables is described in
 * <code>IFComponent</code>.
 * <p> Additional Feature: an uneditable IFTextArea is often placed in
 * a scrollpane. If focus control is switched on (the default), an
 * uneditable IFTextArea is not focusable. This can be customized with
 * the method setControlFocusTraversable().
 *
 * @see com.calbetra.model.IFDialogModel
 * @see com.calbetra.model.IFValueContainer
 * @see IFComponent
 */
public class IFTextArea
        extends JTextArea
        implements IFComponent, ValueChangedListener {
    //  - private members

    private static MacOSDefaultKeyTypedAction sMacosKeyTypedAction;

    static {
        // The Mac key-typed action is created once per class load and shared by every instance; on
        // other platforms the field stays null and the constructor never installs it.
        if (IFPlatformUtils.isMacOS()) {
            sMacosKeyTypedAction = new MacOSDefaultKeyTypedAction();
        }
    }

    protected String mModelId;
    protected transient IFValueContainer mModelObject;
    protected int mUpdateMode;

    /**
     * Identifies whether focus is controlled by this instance.
     */
    protected boolean mControlFocusTraversable = true;

    /**
     * Last valid text field content.
     */
    protected String mLastValidValue;

    /**
     * Last model value synchronized with the field.
     */
    protected String mLastModelValue;

    /**
     * Line breaks allowed or not (JTextArea switch)
     */
    protected boolean mLinebreaksAllowed;

    /**
     * Tabs are allowed or not.
     */
    protected boolean mTabsAllowed;

    /**
     * Whether pressing enter executes the default button of the
     * associated JRootPane when line breaks are not allowed.
     */
    protected boolean mFireDefaultOnEnter = true;

    /**
     * Flag that defines, whether this area has to contain a value or not.
     */
    protected boolean mMandatory;

    //  - public members

    /**
     * Create an <code>IFTextArea</code> instance with procssing of enter pressed enabled.
     */
    public IFTextArea() {
        this(true);
    }

    /**
     * Create an <code>IFTextArea</code> instance with
     * <code>fireDefaultOnEnter</code> enabled or not.
     *
     * @param fireDefaultOnEnter if <code>true</code> and the enter
     * key is pressed when not allowing line feeds then the process
     * returns the inputValueChanged event and executes the default
     * button of its RootPane. If it's <code>false</code>, the default
     * button is not executed.
     */
    public IFTextArea(boolean fireDefaultOnEnter) {
        super();

        mFireDefaultOnEnter = fireDefaultOnEnter;
        // The text cursor is set up front because setEnabled switches between the text and default
        // cursors later on.
        setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        if (IFPlatformUtils.isWindows()) {
            // On Windows, use a small horizontal margin
            this.setMargin(new Insets(0, 1, 0, 1));
        } else if (IFPlatformUtils.isMacOS()) {
            // Registered as the keymap's default action, so it handles typed keys that have no
            // explicit binding in the keymap.
            getKeymap().setDefaultAction(sMacosKeyTypedAction);
        }
    }

    /**
     * Add an InputValueListener.
     *
     * @param x an InputValueListener object
     */
    public void addInputValueListener(InputValueListener x) {
        // Stored in the inherited listener list as a class/listener pair, which is the layout
        // fireInputChanged walks.
        listenerList.add(InputValueListener.class, x);
    }

    /**
     * Calls configureEnclosingScrollPane if the parent is viewport
     * of an scrollpane object.
     */
    public void addNotify() {
        super.addNotify();
        // Runs after super.addNotify so the parent chain is in place; the border is reconfigured
        // each time the area joins a hierarchy.
        configureEnclosingScrollPane();
    }

    /**
     * Configures the border of the enclosing scrollpane, or of this
     * component if there is no enclosing scrollpane.
     */
    protected void configureEnclosingScrollPane() {
        Container lP = getParent();

        if (lP instanceof JViewport) {
            Container lGP = lP.getParent();

            if (lGP instanceof JScrollPane) {
                JScrollPane lScrollPane = (JScrollPane) lGP;
                JViewport lViewport = lScrollPane.getViewport();

                // Only acts when this area is the viewport's own view; a component nested deeper
                // inside the viewport leaves the scroll pane alone.
                if ((lViewport == null) || (lViewport.getView() != this)) {
                    return;
                }

                lScrollPane.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);

                Border border = lScrollPane.getBorder();

                // Only a missing or look-and-feel supplied border is replaced, so a border set by
                // the application is kept. The text field border goes on the scroll pane, not on
                // the area.
                if ((border == null) || (border instanceof UIResource)) {
                    lScrollPane.setBorder(javax.swing.UIManager.getBorder("TextField.border"));
                }
            }
        } else if (isEnabled()) {
            // No enclosing scroll pane
            Border border = getBorder();

            // Reached only when enabled and not inside a scroll pane; a disabled area keeps
            // whatever border it has.
            if ((border == null) || (border instanceof UIResource)) {
                setBorder(javax.swing.UIManager.getBorder("TextField.border"));
            }
        }
    }

    /**
     * Connect IFComponent.
     */
    public void connect() {
        // Does nothing until setModel has found a container for the model id.
        if (mModelObject != null) {
            // Modes 1 and 2 copy the enabled state and value once. Mode 3 also registers for later
            // model changes. Any other mode leaves the area untouched.
            switch (mUpdateMode) {
                case 1:
                case 2:
                    setEnabled(mModelObject.isEnabled());
                    setValue(mModelObject.getValue());
                    break;

                case 3:
                    setEnabled(mModelObject.isEnabled());
                    setValue(mModelObject.getValue());
                    // disconnect removes this listener only in mode 3, so the update mode must not
                    // change between connect and disconnect.
                    mModelObject.addValueChangedListener(this);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Disconnect IFComponent.
     */
    public void disconnect() {
        if ((mModelObject != null) && (mUpdateMode == 3)) {
            mModelObject.removeValueChangedListener(this);
        }
    }

    /**
     * Fire fieldContentValid event.
     */
    protected void fireInputChanged() {
        // Guaranteed to return a non-null array
        Object[] lListeners = listenerList.getListenerList();
        // One event object is shared by every listener notified in this pass.
        InputValueEvent lEvent = new InputValueEvent(this);

        // Process the listeners last to first, notifying those
        // that are interested in this event.
        for (int i = lListeners.length - 2; i >= 0; i -= 2) {
            // Entries come in class/listener pairs, hence the step of 2 and the listener at i + 1.
            if (lListeners[i] == InputValueListener.class) {
                ((InputValueListener) lListeners[i + 1]).inputValueChanged(lEvent);
            }
        }
    }

    /**
     * Get help id.
     */
    public String getHelpId() {
        return IFHelp.getHelpIDString(this);
    }

    /**
     * Set help id.
     */
    public void setHelpId(String helpId) {
        IFHelp.setHelpIDString(this, helpId);
    }

    /**
     * Get boolean, if linebreaks are allowed.
     */
    public boolean getLinebreaksAllowed() {
        return mLinebreaksAllowed;
    }

    /**
     * Set linebreaks allowed or not.
     */
    public void setLinebreaksAllowed(boolean allowed) {
        mLinebreaksAllowed = allowed;
    }

    /**
     * Get the minimum size. If the number of columns is set, the
     * minimum size is the preferred size.
     */
    public Dimension getMinimumSize() {
        // With columns set, the area never shrinks below its preferred size in layouts that honour
        // the minimum size.
        if (getColumns() > 0) {
            return getPreferredSize();
        } else {
            return super.getMinimumSize();
        }
    }

    /**
     * Get model id, used to construct the content variable name.
     */
    public String getModelId() {
        return mModelId;
    }

    /**
     * Set model id, used to construct the content variable name.
     */
    public void setModelId(String id) {
        mModelId = id;
    }

    /**
     * Get update mode, see <code>IFPreferences</code> update modes.
     */
    public int getUpdateMode() {
        return mUpdateMode;
    }

    /**
     * Set update mode, see <code>IFPreferences</code> update modes.
     */
    public void setUpdateMode(int mode) {
        mUpdateMode = mode;
    }

    /**
     * Get value from text field.
     */
    public String getValue() {
        // Re-parses on every call, so reading the value also rewrites the field text (trimmed when
        // line breaks are off) and returns null for empty text.
        parseFieldText();
        return mLastValidValue;
    }

    /**
     * Set value to text field.
     */
    public void setValue(Object value) {
        // Both last values are set to the same string, so valueReallyChanged is false straight
        // after and the value is not written back to the model.
        if (value == null) {
            setFieldText(null);
            mLastModelValue = mLastValidValue = null;
        } else {
            mLastModelValue = mLastValidValue = value.toString();
            setFieldText(value.toString());
        }
    }

    /**
     * Checks boolean constraints as:
     * mandatory, enabled
     *
     * @return <code>true</code> if the input constraints fits for mandatory, visibility and enabling,
     * otherwise <code>false</code>.
     */
    public boolean inputValid() {
        // Not editable, disabled or not mandatory counts as valid. Otherwise the parsed text must
        // be non-empty; with line breaks off, "   " counts as empty.
        if (!isEditable() ||
                !isEnabled() ||
                !isMandatory()) {
            return true;
        }

        return getValue() != null;
    }

    /**
     * Copy this components the content onto the media.
     */
    public boolean internalizeValue() {
        // The model is written and listeners notified only when the text differs from the last
        // synchronized model value.
        if (parseFieldText() && valueReallyChanged()) {
            writeModelValue();
            fireInputChanged();
        }
        return true;
    }

    /**
     * Returns false for an uneditable area when focus control is
     * switched on, otherwise the inherited focusable state.
     *
     * @see javax.swing.JComponent#isFocusable
     */
    public boolean isFocusable() {
        if (mControlFocusTraversable) {
            if (!isEditable()) {
                return false;
            }
        }

        return super.isFocusable();
    }

    /**
     * Check, whether we have to manage focus or not.
     */
    public boolean isManagingFocus() {
        return mTabsAllowed;
    }

    /**
     * Check, whether this object is mandatory or not.
     */
    public boolean isMandatory() {
        // Mandatory if either the local flag or the connected container says so.
        return mMandatory || (mModelObject != null && mModelObject.isMandatory());
    }

    /**
     * Set mandatory attribute for this object on or off.
     */
    public void setMandatory(boolean mandatory) {
        mMandatory = mandatory;
        // Repaint because paint draws the mandatory icon depending on this flag.
        repaint();
    }

    public void paint(Graphics g) {
        // The icon is drawn after the normal painting so it sits on top, 4 pixels in from the
        // top-left corner.
        super.paint(g);
        String lText = getText();

        // Checks the raw text, so whitespace-only text hides the icon even though getValue would
        // return null when line breaks are off.
        if (isMandatory() && isEnabled() && isEditable() &&
                ((lText == null) || (lText.isEmpty()))) {
            Icon lMandatoryIcon = IFPlatformUtils.getMandatoryIcon();

            if (lMandatoryIcon != null) {
                lMandatoryIcon.paintIcon(this, g, 4, 4);
            }
        }
    }

    /**
     * Parse the content of the field and sync the value to last
     * valid text value. If the value is empty, then it is set to
     * null.
     */
    public boolean parseFieldText() {
        String lNewValue;

        // With line breaks allowed the text is kept as typed, surrounding whitespace included;
        // otherwise "  ab \n" becomes "ab".
        if (mLinebreaksAllowed) {
            lNewValue = getText();
        } else {
            lNewValue = getText().trim();
        }

        if (lNewValue.isEmpty()) {
            mLastValidValue = null;
        } else {
            mLastValidValue = lNewValue;
        }

        // The normalized value is written back, so the field shows the trimmed text and null shows
        // as "".
        setFieldText(mLastValidValue);

        // Always returns true.
        return true;
    }

    /**
     * Tab transfers the focus to the next component, Shift+Tab to the previous one; enter is
     * processed separately if line breaks are not allowed.
     */
    protected void processComponentKeyEvent(KeyEvent ev) {
        // Only key presses are handled here. Tab is consumed and moves the focus, backwards with
        // Shift, so it never inserts a tab character.
        if (ev.getID() == KeyEvent.KEY_PRESSED) {
            if (ev.getKeyCode() == KeyEvent.VK_TAB) {
                ev.consume();
                if (ev.isShiftDown()) {
                    transferFocusBackward();
                } else {
                    transferFocus();
                }
            } else if ((ev.getKeyCode() == KeyEvent.VK_ENTER) && !mLinebreaksAllowed) {
                // With line breaks allowed, Enter falls through and inserts a line break as usual.
                processVkEnterKey(ev);
            }
        }

        super.processComponentKeyEvent(ev);
    }

    /**
     * Process enter pressed. When linefeeds are not allowed the
     * normal behaviour is to call the action of the default button
     * which was assigned to the root pane. To deliver events in a
     * consistent order, the <code>InputValueChanged</code> event is
     * delivered before calling the default button.
     */
    private void processVkEnterKey(KeyEvent ev) {
        // The model is written and listeners notified before the default button is clicked, so the
        // button's action sees the new value.
        if (parseFieldText()) {
            if (valueReallyChanged()) {
                writeModelValue();
                fireInputChanged();
            }

            if (mFireDefaultOnEnter) {
                JButton lDefaultButton = getRootPane().getDefaultButton();

                if (lDefaultButton != null) {
                    lDefaultButton.doClick();
                }
            }
        }

        // Consumed even when the default button is not fired, so Enter never inserts a line break
        // while line breaks are off.
        ev.consume();
    }

    /**
     * Implemented Focus listener, that selects all text in the
     * textfield, if it receives the focus and forward it to
     * processFocusListeners.
     */
    public void processFocusEvent(FocusEvent ev) {
        // Only an editable, enabled area internalizes its text on focus loss.
        if ((ev.getID() == FocusEvent.FOCUS_LOST) && isEditable() && isEnabled()) {
            // Internalize the value asynchronously, after the focus
            // change has been completed.
            SwingUtilities.invokeLater(
                    new Runnable() {
                        public void run() {
                            if (parseFieldText()) {
                                if (valueReallyChanged()) {
                                    writeModelValue();
                                    fireInputChanged();
                                }
                            } else {
                                // Put the focus back to this component.
                                requestFocus();
                            }
                        }
                    });
        }

        super.processFocusEvent(ev);

        // The whole text is selected on focus gain only for single-line use; multi-line text keeps
        // its caret position.
        if (ev.getID() == FocusEvent.FOCUS_GAINED) {
            if (!mLinebreaksAllowed) {
                selectAll();
            }
        }
    }

    /**
     * Remove an InputValueListener.
     *
     * @param x an InputValueListener object
     */
    public void removeInputValueListener(InputValueListener x) {
        listenerList.remove(InputValueListener.class, x);
    }

    /**
     * Prepare for backing store.
     */
    public void save() {
        // Only mode 2 writes here, and it writes the last synchronized value, which
        // writeModelValue records in every mode.
        if ((mUpdateMode == 2) && isEnabled() && (mModelObject != null)) {
            mModelObject.setValue(mLastModelValue);
        }
    }

    /**
     * Sets the background color of this component. Makes the
     * component opaque for any non-null color other than white.
     */
    public void setBackground(Color background) {
        // Compares by reference: a white Color that is not the Color.white instance still makes
        // the area opaque. A null or white background leaves opacity unchanged.
        if ((background != null) && (background != Color.white)) {
            setOpaque(true);
        }

        super.setBackground(background);
    }

    /**
     * Switch, whether this component controls the focus.
     */
    public void setControlFocusTraversable(boolean control) {
        mControlFocusTraversable = control;
    }

    /**
     * Sets whether the component is editable. An uneditable area is
     * made non-opaque, an editable one opaque.
     */
    public void setEditable(boolean editable) {
        // An uneditable area is made non-opaque so the parent's background shows through. A later
        // non-white setBackground makes it opaque again.
        setOpaque(editable);
        super.setEditable(editable);
    }

    /**
     * Set enabled state of the control and the cursor shape.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled) {
            setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Set text to GUI field. This operation converts from Object to String.
     */
    public void setFieldText(Object value) {
        if (value == null) {
            setText("");
        } else {
            setText(value.toString());
        }
    }

    /**
     * Connect IFComponent.
     */
    public void setModel(IFDialogModel model) {
        // Without a model id the container reference is left unchanged, so setModelId must come
        // before setModel.
        if (mModelId != null) {
            mModelObject = model.getValueContainer(mModelId);
        }
    }

    /**
     * Called from the associated IFValueContainer after its value has
     * changed.
     */
    public void valueChanged(ValueChangedEvent ev) {
        // setValue resets both last values, so a model-driven update is not written back to the
        // model.
        setValue(ev.getNewValue());
        setEnabled(ev.isEnabled());
    }

    /**
     * Check, differences between the last valid text value and the
     * last synced model value.
     */
    public boolean valueReallyChanged() {
        // null vs null gives false, null vs "x" gives true, and "a" vs "a" gives false.
        if (mLastValidValue == null) {
            if (mLastModelValue == null) {
                return false;
            } else {
                return true;
            }
        } else {
            return !mLastValidValue.equals(mLastModelValue);
        }
    }

    /**
     * Write value to IFDialogModel, if present. If the update mode
     * is 3, then the target field will be updated as well.
     */
    public void writeModelValue() {
        // Marks the value as synchronized in every mode, even when the container is not written
        // immediately; save() pushes it later in mode 2.
        mLastModelValue = mLastValidValue;

        if ((mUpdateMode == 3) && (mModelObject != null)) {
            // getValue re-parses the current text before writing.
            mModelObject.setValue(getValue());
        }
    }
}
