package com.calbetra.swing;

import com.calbetra.model.CommandAbortedError;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Forwards the actions of its buttons to the frame as commands, with this toolbar as the source.
 */
public class IFToolBar extends JToolBar implements ActionListener {

    /**
     * Action command handling is not reentrant. While a command is
     * executing, a repeated execution via the toolbar is ignored.
     */
    protected int mActionCounter;

    private IFFrame mFrame;

    public IFToolBar() {
    }

    public IFToolBar(IFFrame frame) {
        mFrame = frame;
    }

    public void actionPerformed(ActionEvent ev) {
        // Guards against reentrance: an action that arrives while a command is running is ignored.
        if (mActionCounter != 0) {
            return;
        }

        try {
            mActionCounter++;

            if (mFrame != null) {
                // - Put pending input onto the GUI
                Component lFocussed = mFrame.getFocusOwner();

                // Pending input in the focused component is written to the model first, so the
                // command sees the current value.
                if (lFocussed instanceof IFComponent) {
                    ((IFComponent) lFocussed).internalizeValue();
                }

                // Nothing runs without a frame; a CommandAbortedError ends the command silently.
                mFrame.processCommand(this, ev.getActionCommand(), null);
            }
        } catch (CommandAbortedError e) {
            // - Do nothing
        } finally {
            mActionCounter--;
        }
    }

    public void addImpl(Component component, Object constraints, int index) {
        // Container.add routes through addImpl, so every added button gets this toolbar as a
        // listener.
        if (component instanceof JButton) {
            ((JButton)component).addActionListener(this);
        } else  if (component instanceof IFPopupButton) {
            ((IFPopupButton)component).addActionListener(this);
        }

        super.addImpl(component, constraints, index);
    }

    /**
     * Disconnect this toolbar from its frame.
     */
    public void disconnect() {
        // Detach listeners from all buttons and set the frame
        // reference to null.
        mFrame = null;

        // Only JButtons are detached here; they stay in the toolbar.
        for (int i = 0; i < getComponentCount(); i++) {
            Component component;
            JButton jbutton;

            if ((component = getComponent(i)) instanceof JButton) {
                jbutton = (JButton) component;
                jbutton.removeActionListener(this);
            }
        }
    }

    public void enableCommand(String command, boolean enable) {
        int count = getComponentCount();

        for (int i = 0; i < count; i++) {
            Component lComponent = getComponentAtIndex(i);

            if (lComponent instanceof JButton) {
                // set Enabled state, when the command is
                // actionCommand property.
                JButton jButton = (JButton) lComponent;

                // Only the first button with a matching command is changed.
                if (jButton.getActionCommand().equals(command)) {
                    jButton.setEnabled(enable);

                    break;
                }
            } else if (lComponent instanceof IFPopupButton) {
                IFPopupButton lButton = (IFPopupButton)lComponent;

                if (lButton.getActionCommand().equals(command)) {
                    lButton.setEnabled(enable);

                    break;
                }
            }
        }
    }

    /**
     * Try to find the toolbar component that matches the given name.
     *
     * @return an instance of {@link Component}
     */
    public Component findComponent(String name) {
        // - Decend the childs only of this instance
        int lCount = getComponentCount();

        for (int i = 0; i < lCount; i++) {
            Component lComponent = getComponent(i);

            // Searches direct children only.
            if (name.equals(lComponent.getName())) {
                return lComponent;
            }
        }

        return null;
    }

    public void remove(int index) {
        // The listener is removed before the button leaves the toolbar.
        Component lComponent = getComponent(index);

        if (lComponent instanceof JButton) {
            ((JButton)lComponent).removeActionListener(this);
        }

        super.remove(index);
    }

    public void setFrame(IFFrame frame) {
        mFrame = frame;
    }
}
