package com.calbetra.swing;

import com.calbetra.iffc.messages.IffcCoreMessages;
import com.calbetra.util.IFPlatformUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** 
 *  Simple panel containing 'OK' and 'Cancel' Buttons which generate the
 *  appropriate command strings for the an IntelligentPanels processCommand()
 *  method
 */
public class IFOKCancelPanel extends IFPanel {
	/** get shared static logger */
	private static final Logger LOGGER = LogManager.getLogger(IFOKCancelPanel.class);
    
    ////////////////////////
    // CODE
    ///////////////////////
    public IFOKCancelPanel() {
        super();
        initialize();
    }
    
    /** 
     * NOTE: use for debugging only
     *
     * Sets this as the only panel visible in the frame, then makes the frame visible.
     */
    public static void main(String[] theArgs) {
        try {
            JFrame lFrame = new JFrame();
            IFOKCancelPanel aWizardControlPanel;
            aWizardControlPanel = new IFOKCancelPanel();
            lFrame.setContentPane(aWizardControlPanel);
            // The panel reports the 404x65 set in initialize, since it has not been laid out yet.
            lFrame.setSize(aWizardControlPanel.getSize());
            lFrame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                };
            });
            lFrame.setVisible(true);
        } catch (Exception e) {
            LOGGER.error("Exception occurred in main() of ifactory.swing.JIntelligentPanel");
        }
    }
    
    /**
     * A root pane exists only once the panel is in a window hierarchy, so the default button is
     * set here.
     */
    public void addNotify() {
        super.addNotify();
        updateDefaultButton();
    }
    
    public void enableCommand( String theCommandId, boolean isEnabled ) {
        // Only "OK" is handled; other commands are ignored. theCommandId must not be null.
        if ( theCommandId.equals("OK") && getOKButton().isEnabled() != isEnabled )
            getOKButton().setEnabled(isEnabled);
    }
    
    /** Return the ButtonPanel property value. */
    private JPanel getButtonPanel() {
        if (ivjButtonPanel == null) {
            ivjButtonPanel = new JPanel();
            ivjButtonPanel.setName("ButtonPanel");
            ivjButtonPanel.setLayout(getButtonPanelGridLayout());
            ivjButtonPanel.add(getOKPanel(), getOKPanel().getName());
            ivjButtonPanel.add(getCancelPanel(), getCancelPanel().getName());
        }
        return ivjButtonPanel;
    }
    
    /** Return the ButtonPanelGridLayout property value. */
    private GridLayout getButtonPanelGridLayout() {
        // The default rows value of 1 keeps both buttons in one row, 4 pixels apart, in cells of
        // equal width.
        GridLayout ivjButtonPanelGridLayout = new GridLayout();
        ivjButtonPanelGridLayout.setHgap(4);
        ivjButtonPanelGridLayout.setColumns(2);
        return ivjButtonPanelGridLayout;
    }
    /**
     * Returns the canCancel.
     * @return boolean
     */
    public boolean getCanCancel() {
        return mCanCancel;
    }

    /** Returns the CancelButton property value. */
    private JButton getCancelButton() {
        if (ivjCancelButton == null) {
            ivjCancelButton = new JButton();
            ivjCancelButton.setName("CancelButton");
            ivjCancelButton.setText(IffcCoreMessages.getString("common.cancel"));
            // This string is the command the panel receives as the button's action listener.
            ivjCancelButton.setActionCommand("CANCEL");
        }
        return ivjCancelButton;
    }
    /** Returns the CancelPanel property value. */
    private JPanel getCancelPanel() {
        if (ivjCancelPanel == null) {
            ivjCancelPanel = new JPanel();
            ivjCancelPanel.setName("CancelPanel");
            ivjCancelPanel.setLayout(new GridBagLayout());
            GridBagConstraints constraintsCancelButton = new GridBagConstraints();
            constraintsCancelButton.gridx = 0;
            constraintsCancelButton.gridy = 0;
            constraintsCancelButton.fill = GridBagConstraints.HORIZONTAL;
            constraintsCancelButton.weightx = 1.0;
            ivjCancelPanel.add(getCancelButton(), constraintsCancelButton);
        }
        return ivjCancelPanel;
    }
    /** Return the OKButton property value. */
    private JButton getOKButton() {
        if (ivjOKButton == null) {
            ivjOKButton = new JButton();
            ivjOKButton.setName("OKButton");
            ivjOKButton.setText(IffcCoreMessages.getString("common.ok"));
            ivjOKButton.setActionCommand("OK");
        }
        return ivjOKButton;
    }
    
    /**
     * Fetches the text label on the OKButton
     */
    public String getOKButtonText() {
        return getOKButton().getText();
    }
    
    /**
     * Sets the text label on the OKButton
     */
    public void setOKButtonText( String theText ) {
        getOKButton().setText( theText );
    }
    
    /** Returns the OKPanel property value. */
    private JPanel getOKPanel() {
        if (ivjOKPanel == null) {
            ivjOKPanel = new JPanel();
            ivjOKPanel.setName("OKPanel");
            ivjOKPanel.setLayout(new GridBagLayout());
            GridBagConstraints constraintsOKButton = new GridBagConstraints();
            constraintsOKButton.gridx = 0;
            constraintsOKButton.gridy = 0;
            constraintsOKButton.fill = GridBagConstraints.HORIZONTAL;
            constraintsOKButton.weightx = 1.0;
            ivjOKPanel.add(getOKButton(), constraintsOKButton);
        }
        return ivjOKPanel;
    }

    /** initializes the panel */
    private void initialize() {
        setName("OKCancelPanel");
        setLayout(new GridBagLayout());
        setSize(404, 65);
        GridBagConstraints constraintsButtonPanel = new GridBagConstraints();
        constraintsButtonPanel.gridx = 0;
        constraintsButtonPanel.gridy = 0;
        // The east anchor and the full weight push the buttons to the right edge.
        constraintsButtonPanel.anchor = GridBagConstraints.EAST;
        constraintsButtonPanel.weightx = 1.0;
        add(getButtonPanel(), constraintsButtonPanel);
        
        // on macOS the OK button goes after the Cancel button
        if (IFPlatformUtils.isMacOS()) {
            // Removing and re-adding OK makes it the last cell, so Cancel appears to its left on
            // macOS.
            getButtonPanel().remove(getOKPanel());
            getButtonPanel().add(getOKPanel(), getOKPanel().getName());
        }
        // hook the action commands to our buttons
        getOKButton().addActionListener(this);
        getCancelButton().addActionListener(this);
        
    	// Cancel is never the default, so Enter always goes to OK.
    	getCancelButton().setDefaultCapable(false);
    }
    
    /**
     * override to disable buttons as well and update the default button
     */
    public void setEnabled( boolean enabled ) {
        super.setEnabled(enabled);
        // Both buttons follow the panel's state before the default button is updated.
        getOKButton().setEnabled(enabled);
        getCancelButton().setEnabled(enabled);
        updateDefaultButton();
    }
    
    /**
     * sets the OKButton as the default button for this panel if enabled
     * if the panel is diabled, then no effect
     */
    public void updateDefaultButton() {
        // A disabled panel leaves the root pane's default button as it was.
        if (isEnabled()) {
        	JRootPane lRoot = getRootPane();
        	if (lRoot != null)
        		lRoot.setDefaultButton( getOKButton() );
        }
    }
    ////////////////////////
    // DATA
    ///////////////////////
    
    /**
     * Whether or not this panel supports a "cancel"  
     */
    private boolean mCanCancel = true;
    
    private JButton ivjCancelButton = null;
    
    private JButton ivjOKButton = null;
    
    private JPanel ivjCancelPanel = null;
    
    private JPanel ivjOKPanel = null;
    
    private JPanel ivjButtonPanel = null;
}
