/*
 * Modal dialog that binds an IFDialogModel to the IFComponents in its content pane and turns OK,
 * CLOSE and CANCEL commands into save or discard steps. setModel connects each IFComponent found
 * to the model and then calls the load hook. OK or CLOSE first checks inputs, then disposes and
 * saves through autoSave and the save hook, with disposeAfterSave choosing which of the two comes
 * first. Other commands go to the owner frame when it is an IFFrame. The static helpers convert
 * loosely typed values, mapping anything that is not a Number or a true Boolean to a fixed
 * fallback.
 */
package com.calbetra.swing;

import com.calbetra.math.IFMath;
import com.calbetra.model.CommandAbortedError;
import com.calbetra.model.CommandProcessor;
import com.calbetra.model.IFDialogModel;
import com.calbetra.swing.event.SubpanelListener;
import com.calbetra.swing.table.IFTable;
import com.calbetra.util.IFAlert;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IFDialog extends JDialog implements ActionListener, CommandProcessor, SubpanelListener {

    private static final Logger LOGGER = LogManager.getLogger(IFDialog.class);

	/**
	 * Static, so setDemoMode changes it for every dialog at once.
	 */
	protected static boolean			demoMode		= false;
    /**
     * reference to the owner frame, if existing.
     */
    protected Frame						mOwnerFrame;

    /**
     * Set to true once OK or CLOSE passes validation; CANCEL, Escape and window closing leave it
     * unchanged.
     */
    protected boolean					mOk;
    protected transient IFDialogModel	mModel;
    protected IFAuxDialogModel			mAuxModel;
    protected int						mActionCounter;
    /**
     * True while processCommand runs, so a window-closing event arriving then does not start a
     * second CANCEL.
     */
    protected boolean					mProcessing;
    private transient Object			mResult;

    public IFDialog() {
        super();
        // Both constructors make the dialog modal, so showing it blocks the caller until it is
        // hidden or disposed.
        setModal(true);
    }

    public IFDialog(final Frame pOwner) {
        super(pOwner);
        setModal(true);
        this.mOwnerFrame = pOwner;
    }
    
    public static boolean booleanValue(Object o) {
    	// Only a Boolean holding true gives true; null, other types and Boolean.FALSE all give
    	// false.
    	if ((o instanceof Boolean) && (((Boolean) o).booleanValue())) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public static double doubleValue(Object o) {
    	try {
			// A non-Number fails the cast and yields NaN; null passes the cast and goes to IFMath
			// as it is.
			return IFMath.doubleValue((Number) o);
		} catch (ClassCastException e) {
	        LOGGER.debug("IFDialog.doubleValue(): {} is not a Number!", o != null ? o.toString() : null);
			return Double.NaN;
		}
    }
    
    public static int intValue(Object o) {
    	try {
			return IFMath.intValue((Number) o);
		} catch (ClassCastException e) {
	        LOGGER.debug("IFDialog.intValue(): {} is not a Number!", o != null ? o.toString() : null);
			// Non-Number input yields 0, which the caller cannot tell apart from a real zero.
			return 0;
		}
    }
    
    public static long longValue(Object o) {
    	try {
			return IFMath.longValue((Number) o);
		} catch (ClassCastException e) {
	        LOGGER.debug("IFDialog.intValue(): {} is not a Number!", o != null ? o.toString() : null);
			return 0;
		}
    }
    
    public static void setDemoMode(boolean aDemoMode) {
    	IFDialog.demoMode = aDemoMode;
    }

    @Override
    public void actionPerformed(final ActionEvent pEvent) {
        // Same reentrance guard as in IFFrame: actions fired while a command is running are
        // dropped, and the finally block always restores zero.
        if (mActionCounter != 0) {
            return;
        }
        try {
            mActionCounter++;
            processCommand(this, pEvent.getActionCommand(), null);
        } catch (final CommandAbortedError e) {
            // canceled command.
        } finally {
            mActionCounter--;
        }
    }

    protected void autoLoad() {
        final DescendantComponentsEnumeration e = new DescendantComponentsEnumeration(getContentPane());
        while (e.hasMoreElements()) {
            final Component lComponent = (Component) e.nextElement();
            if (lComponent instanceof IFComponent) {
                ((IFComponent) lComponent).setModel(mModel);
                ((IFComponent) lComponent).connect();
            }
        }
    }

    protected void autoSave() {
        final DescendantComponentsEnumeration i = new DescendantComponentsEnumeration(getContentPane());
        while (i.hasMoreElements()) {
            final Component lComponent = (Component) i.nextElement();
            if (lComponent instanceof IFComponent) {
                ((IFComponent) lComponent).save();
            }
        }
        // The auxiliary model is saved after all components have written their values.
        if (mAuxModel != null) {
            mAuxModel.save();
        }
    }

    public void center(final Component pOwner) {
        final Dimension lMySize = getSize();
        final Dimension lOwnerSize;
        if (pOwner != null) {
            lOwnerSize = pOwner.getSize();
            // Example: owner at (100, 50) sized 800x600 and a 400x200 dialog give (300, 250);
            // without an owner the dialog is centered on the screen.
            setLocation(pOwner.getLocation().x + (lOwnerSize.width - lMySize.width) / 2,
                        pOwner.getLocation().y + (lOwnerSize.height - lMySize.height) / 2);
        } else {
            lOwnerSize = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation(lOwnerSize.width / 2 - lMySize.width / 2, lOwnerSize.height / 2 - lMySize.height / 2);
        }
    }

    public void disconnect() {
        final DescendantComponentsEnumeration i = new DescendantComponentsEnumeration(getContentPane());
        while (i.hasMoreElements()) {
            final Component lComponent = (Component) i.nextElement();
            if (lComponent instanceof IFComponent) {
                ((IFComponent) lComponent).disconnect();
            }
        }
    }

    @Override
    public void dispose() {
        // Components are detached first; afterwards the owner frame, if any, is repainted.
        disconnect();
        super.dispose();
        if (mOwnerFrame != null) {
            mOwnerFrame.repaint();
        }
    }

    public IFDialogModel getAuxModel() {
        // Created lazily from the current model and kept afterwards, so a later setModel does not
        // replace it; returns null while no model is set.
        if ((mAuxModel == null) && (mModel != null)) {
            mAuxModel = new IFAuxDialogModel(mModel);
        }
        return mAuxModel;
    }

    public String getHelp() {
        final Frame ownerFrame = this.getOwnerFrame();

        if (ownerFrame instanceof IFFrame) {
            final IFFrame ifframe = (IFFrame) ownerFrame;
            return ifframe.getHelp();
        } else {
            return IFHelp.DEFAULT;
        }
    }

    public IFDialogModel getModel() {
        return mModel;
    }

    public void setModel(final IFDialogModel pModel) {
        mModel = pModel;
        // autoLoad runs before load, so the load hook sees components already connected to the new
        // model.
        autoLoad();
        load();
    }

    public boolean getOK() {
        return mOk;
    }

    public Frame getOwnerFrame() {
        return mOwnerFrame;
    }

    public Object getResult() {
        return mResult;
    }

    public void setResult(final Object pResult) {
        mResult = pResult;
    }

    public boolean inputsValid() {
        // check if the input is valid
        final Enumeration<Object> i = new DescendantComponentsEnumeration(getContentPane());
        while (i.hasMoreElements()) {
            final Component lComponent = (Component) i.nextElement();
            if (lComponent instanceof IFComponent) {
                final IFComponent lIFComp = (IFComponent) lComponent;
                if (!lIFComp.inputValid()) {
                    // Only the first invalid component or table prompts: answer 0 accepts the
                    // input as it is and returns true without checking the rest, any other answer
                    // returns false.
                    final int lResult = IFAlert.cautionAlert((Component) this, "emptymandatory", (String[]) null);
                    if (lResult == 0) {
                        return true; // illegal, but approved;
                    } else {
                        return false;
                    }
                }
            } else if (lComponent instanceof IFTable) {
                final IFTable lTable = (IFTable) lComponent;
                if (!lTable.cellsValid()) {
                    final int lResult = IFAlert.cautionAlert((Component) this, "emptymandatorytable", (String[]) null);
                    if (lResult == 0) {
                        return true; // illegal, but approved;
                    } else {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    protected void load() {
        // nothing
    }

    /**
     * automatically disposing after save is handy for some window types, but not for others. That's why this is
     * optional. default: no dispose.
     *
     */
    protected boolean disposeAfterSave() {
        // Subclasses return true to keep the dialog open until autoSave and save have finished.
        return false;
    }

    @Override
    public void processCommand(final Component pSource, final String pCommand, final Object pParameter) {

        try {
            mProcessing = true;
            // CANCEL disposes without saving and leaves mOk as it was.
            if (pCommand.equals("CANCEL")) {
                // cancel dialog
                dispose();
            } else if (pCommand.equals("OK") || pCommand.equals("CLOSE")) {
                // When invalid input is not approved, nothing happens and the dialog stays open
                // for correction.
                if (inputsValid()) {
                    final boolean disposeAfterSave = disposeAfterSave();
                    // By default the dialog is disposed, and its components disconnected, before
                    // autoSave and save run.
                    if (!disposeAfterSave) {
                        dispose();
                    }
                    // mOk becomes true even without a model, in which case nothing is saved.
                    mOk = true;
                    if (mModel != null) {
                        /*
                         * IFComponent saves internal field to value.
                         */
                        autoSave();
                        save();
                    }
                    if (disposeAfterSave) {
                        dispose();
                    }
                }
            } else {
                // Commands other than OK, CLOSE and CANCEL are handed to an IFFrame owner; with
                // any other owner they are only logged.
                final Frame lOwner = getOwnerFrame();
                if (lOwner instanceof IFFrame) {
                    final IFFrame ifframe = (IFFrame) lOwner;
                    ifframe.processCommand(pSource, pCommand, pParameter);
                } else {
                    LOGGER.info("Unknown command: {}", pCommand);
                }
            }
        } finally {
            // Reset in finally so a CommandAbortedError from saving or forwarding does not leave
            // close events blocked.
            mProcessing = false;
        }
    }

    @Override
    protected JRootPane createRootPane() {
        JRootPane rootPane = super.createRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape anywhere in the focused dialog calls handleEscapeKey, which disposes directly
        // instead of going through CANCEL, so mOk stays unchanged.
        rootPane.registerKeyboardAction(e -> handleEscapeKey(), stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    @Override
    protected void processWindowEvent(final WindowEvent pEvent) {
        // Only a user close is turned into CANCEL; a closing event while a command is running just
        // passes on.
        if (!mProcessing && (pEvent.getID() == WindowEvent.WINDOW_CLOSING)) {
            /*
             * first close possibly active cell editor.
             */
            if (getFocusOwner() != null) {
                getFocusOwner().transferFocus();
            }
            processCommand(this, "CANCEL", null);
        }
        // The superclass still runs so registered window listeners hear of the close.
        super.processWindowEvent(pEvent);
    }

    public void handleEscapeKey() {
        dispose();
    }

    protected void save() {
        // nothing
    }

	/**
	 * Required by SubpanelListener; changes in subpanels need no action here.
	 */
	@Override
	public void subpanelChanged(IFPanel pSource) {
		// Do nothing.	

	}

}
