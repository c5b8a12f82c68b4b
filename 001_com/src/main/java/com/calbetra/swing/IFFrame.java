/*
 * Main document window that ties an IFModel to the IFComponents in its content pane (when
 * mAutoConnect is set) and routes action events and commands through processCommand.
 * processCommand handles CLOSE itself, commits the focused field before SAVE and SAVE_AS, and
 * hands every other command to the model. setModel moves the frame's model listener and component
 * bindings from the old model to the new one, then calls the load hook and refreshes command
 * enablement. Closing, whether by command or by window event, runs processClose, which asks about
 * unsaved changes before the frame may be disposed.
 */
package com.calbetra.swing;

import com.calbetra.model.CommandAbortedError;
import com.calbetra.model.CommandProcessor;
import com.calbetra.model.IFApplication;
import com.calbetra.model.IFModel;
import com.calbetra.swing.event.IFModelListener;
import com.calbetra.util.IFAlert;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IFFrame extends JFrame implements ActionListener, CommandProcessor, IFModelListener {

    private static final Logger LOGGER = LogManager.getLogger(IFFrame.class);

    protected String mTitleRoot = "Information Factory";
    protected IFToolBar mToolBar;
    protected transient IFModel mModel;
    /**
     * Nonzero while actionPerformed is handling a command; action events arriving meanwhile are
     * dropped.
     */
    protected int mActionCounter;
    protected String mHelp = IFHelp.DEFAULT;
    /**
     * Defaults to false; when true, setModel and disconnect also bind or unbind the IFComponents
     * under the content pane.
     */
    protected boolean mAutoConnect;

    public IFFrame() {
        super();
        // Closing is left to processWindowEvent and processClose instead of JFrame's own close
        // handling.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    }

    @Override
    public void actionPerformed(final ActionEvent pEvent) {
        // Reentrance guard: an action fired while another command is still running, for example by
        // a dialog the command opened, is ignored.
        if (mActionCounter != 0) {
            return;
        }
        try {
            mActionCounter++;
            processCommand(this, pEvent.getActionCommand(), null);
        } catch (final CommandAbortedError e) {
            // aborted action.
        } finally {
            // The decrement sits in finally so the counter returns to zero even when the command
            // throws, and later actions are not blocked.
            mActionCounter--;
        }
    }

    protected void autoDisconnect() {
        final DescendantComponentsEnumeration i = new DescendantComponentsEnumeration(getContentPane());
        while (i.hasMoreElements()) {
            final Component lComponent = (Component) i.nextElement();
            if (lComponent instanceof IFComponent) {
                ((IFComponent) lComponent).disconnect();
            }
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

    public void center() {
        int init_width = this.getSize().width;
        int init_height = this.getSize().height;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: a 1920x1080 screen and an 800x600 frame give the location (560, 240).
        this.setLocation((screenSize.width / 2) - (init_width / 2), (screenSize.height / 2) - (init_height / 2));
    }

    public void disconnect() {
        JMenuBar jMenuBar;
        if ((jMenuBar = getJMenuBar()) instanceof IFMenuBar) {
            final IFMenuBar menuBar = (IFMenuBar) jMenuBar;
            menuBar.disconnect();
        }
        if (mToolBar != null) {
            mToolBar.disconnect();
        }
        // The reference is dropped after disconnecting, so a second disconnect skips the toolbar.
        mToolBar = null;
        if (mAutoConnect) {
            autoDisconnect();
        }
    }

    @Override
    public void dispose() {
        // Menu bar, toolbar and components are detached before the window itself is released.
        disconnect();
        super.dispose();
    }

    public void enableCommand(final String pCommand, final boolean pEnable) {
        JMenuBar jMenuBar;
        if ((jMenuBar = getJMenuBar()) instanceof IFMenuBar) {
            IFMenuBar menuBar = (IFMenuBar) jMenuBar;
            menuBar.enableCommand(pCommand, pEnable);
        }
        if (mToolBar != null) {
            mToolBar.enableCommand(pCommand, pEnable);
        }
    }

    public void enableCommands() {
        // SAVE is enabled only when a model is present and reports unsaved changes.
        enableCommand("SAVE", (mModel != null) && !mModel.isSaved());
    }

    public IFApplication getApplication() {
        if (mModel == null) {
            return null;
        }
        return mModel.getApplication();
    }

    public String getHelp() {
        return this.mHelp;
    }

    public void setHelp(final String pHelp) {
        this.mHelp = pHelp;
    }

    public IFModel getModel() {
        return mModel;
    }

    public void setModel(final IFModel pModel) {
        // The old model loses this listener and its component bindings before the field is
        // replaced; passing null only does this unbinding.
        if (mModel != null) {
            mModel.removeModelListener(this);
            if (mAutoConnect) {
                autoDisconnect();
            }
        }
        mModel = pModel;
        if (mModel != null) {
            mModel.addModelListener(this);
            if (mAutoConnect) {
                autoLoad();
            }
            load();
            // Runs after the listener is added and components are loaded, so the menu and toolbar
            // reflect the new model's saved state.
            enableCommands();
        }
    }

    protected void load() {
        // do nothing
    }

    protected void processClose() {
        processClose(true);
    }

    protected void processClose(boolean doDispose) {

        /*
         * first close possibly active cell editor.
         */
        if (getFocusOwner() != null) {
            getFocusOwner().transferFocus();
        }
        try {
            // possibly ask what to do with new document.
            if (mModel != null && mModel.mustSave()) {
                int lAnswer;

                lAnswer = IFAlert.unsavedChangesAlert(this, mModel.getDocumentTitle(),
                        mModel.getApplication() != null && mModel.getApplication().isQuitting());
                // Answer 0 saves, 1 discards, 2 cancels the close; any other answer also falls
                // through to the dispose below.
                switch (lAnswer) {
                    case 0:
                        // If the save throws CommandAbortedError, the catch below skips the
                        // dispose and the window stays open.
                        processCommand(this, "SAVE", null);
                        break;
                    case 1:
                        /*
                         * if user never saved and doesn't want to save at quit, the new file is removed (if it was
                         * created in new, which means it was empty at that time).
                         */
                        if (mModel.neverSaved() && mModel.fileCreatedUponNew()) {
                            // delete file that was created upon new document.
                            mModel.removeFile();
                        }
                        break;
                    case 2:
                        conditionallyAbortQuit();
                        // Returning here keeps the window open even when doDispose is true.
                        return;
                }
            }
            if (doDispose) {
                dispose();
            }

        } catch (CommandAbortedError e) {
            // shut up.
        }
    }

    /**
     * update ifapplication, if we`re quitting now!
     *
     */
    private void conditionallyAbortQuit() {
        // Only a running application quit is rolled back; cancelling the close of a single window
        // needs nothing more.
        if (mModel.getApplication() != null && mModel.getApplication().isQuitting()) {
            mModel.getApplication().abortQuit();
        }
    }

    @Override
    public void processCommand(final Component pSource, final String pCommand, final Object pParameter) {

        // CLOSE is handled even without a model, so an empty frame can still be closed.
        if (pCommand.equals("CLOSE")) {
            // special treatment for CLOSE.
            processClose();
        } else if (mModel != null) {
            if (pCommand.equals("SAVE") || pCommand.equals("SAVE_AS")) {
                // The focused field writes its pending edit into the model before the model saves,
                // otherwise the last typed value would be missing.
                final Component lFocussed = getFocusOwner();
                if (lFocussed instanceof IFComponent) {
                    // this will internalize the value.
                    ((IFComponent) lFocussed).internalizeValue();
                }
                mModel.processCommand(this, pCommand, pParameter);
                // The title is refreshed after saving because the model's document title may
                // change, for example after SAVE_AS.
                updateTitle();
            } else {
                // processing by model
                mModel.processCommand(this, pCommand, pParameter);
            }
        } else {
            // Without a model every command except CLOSE is only logged.
            LOGGER.info("Unknown command: {}", pCommand);
        }
    }

    @Override
    protected void processWindowEvent(final WindowEvent pEvent) {
        if (pEvent.getID() == WindowEvent.WINDOW_CLOSING) {
            // Dispose only if the close operation was changed from the constructor's
            // DO_NOTHING_ON_CLOSE; otherwise processClose prompts but does not dispose here.
            boolean dispose = this.getDefaultCloseOperation() != JFrame.DO_NOTHING_ON_CLOSE;
            processClose(dispose);
            // Still displayable after processClose(true) means the user cancelled or the save was
            // aborted.
            if (dispose && isDisplayable()) {
                // The close was cancelled: the listeners hear of it, but the superclass must not
                // hide, dispose or exit.
                for (WindowListener lListener : getWindowListeners()) {
                    lListener.windowClosing(pEvent);
                }
                return;
            }
        }
        // Reached for all other events, and for closing when nothing was cancelled, so JFrame
        // applies its close operation and informs listeners.
        super.processWindowEvent(pEvent);
    }

    public void setJMenuBar(final JMenuBar pMenubar) {
        super.setJMenuBar(pMenubar);
        // Only an IFMenuBar is told about the frame; a plain JMenuBar is installed unchanged.
        if (pMenubar instanceof IFMenuBar) {
            ((IFMenuBar) pMenubar).setFrame(this);
        }
    }

    public void setToolbar(final IFToolBar pToolbar) {
        mToolBar = pToolbar;
        // The toolbar learns its frame here; disconnect later detaches it and clears the field.
        pToolbar.setFrame(this);
    }

    public void updateTitle() {
        String title;
        if ((!mTitleRoot.isEmpty())) {
            // Example: root "Information Factory" and document "Report" give "Report - Information
            // Factory"; without a model the title is just the root.
            title = " - " + mTitleRoot;
        } else {
            title = "";
        }

        if (getModel() != null) {
            title = getModel().getDocumentTitle() + title;
        } else {
            title = mTitleRoot;
        }
        setTitle(title);
    }
}
