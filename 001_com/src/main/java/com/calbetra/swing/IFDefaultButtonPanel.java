package com.calbetra.swing;

import com.calbetra.iffc.messages.IffcCoreMessages;
import com.calbetra.util.IFPlatformUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRootPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A container for a close button used within informational dialogs.
 */
public class IFDefaultButtonPanel extends IFPanel
{
	private static final Logger LOGGER = LogManager.getLogger(IFDefaultButtonPanel.class);

	private JButton ivjDefaultButton;

	/**
	 * Creates the panel with its default button.
	 */
	public IFDefaultButtonPanel()
	{
		super();
		initialize();
	}

	/**
	 * Creates the panel with its default button.
	 * 
	 * @param layout
	 *            a LayoutManager
	 * @param isDoubleBuffered
	 *            whether or not this layout is double buffered
	 */
	public IFDefaultButtonPanel(final LayoutManager layout, final boolean isDoubleBuffered)
	{
		super(layout, isDoubleBuffered);
		initialize();
	}

	/**
	 * Starts the application.
	 * 
	 * @param args
	 *            an array of command-line arguments
	 */
	public static void main(final String[] args)
	{
		try
		{
			IFPlatformUtils.setNativeLAF();
			var frame = new JFrame();
			var aWizardControlPanel = new IFDefaultButtonPanel();
			frame.setContentPane(aWizardControlPanel);
			// Takes the 404 x 65 size set in initialize(), since the panel is not yet laid out.
			frame.setSize(aWizardControlPanel.getSize());
			frame.addWindowListener(new WindowAdapter()
			{
				@Override
				public void windowClosing(final WindowEvent e)
				{
					// Closing the window ends the whole process.
					System.exit(0);
				}
			});
			frame.setVisible(true);
		}
		catch (Exception e1)
		{
			LOGGER.error("Exception occurred in main() of ifactory.swing.JIntelligentPanel");
		}
	}

	/**
	 * Registers the button as default button of the root pane.
	 */
	public void addNotify()
	{
		// The root pane exists only once the panel is in a window hierarchy, hence the
		// registration after super.addNotify(). Each time the panel is added, its button becomes
		// the root pane's default button again.
		super.addNotify();
		var lRoot = getRootPane();
		if (lRoot != null)
		{
			lRoot.setDefaultButton(getDefaultButton());
		}
	}

	/**
	 * Returns the display string for the default button.
	 * 
	 * @return the text on the button
	 */
	public String getButtonText()
	{
		return getDefaultButton().getText();
	}

	/**
	 * Sets the display string for the default button.
	 * 
	 * @param text
	 *            the text for this component
	 */
	public void setButtonText(final String text)
	{
		getDefaultButton().setText(text);
	}

	/**
	 * Return the DefaultButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getDefaultButton()
	{
		// Created lazily, because initialize() and addNotify() both need the same single instance.
		if (ivjDefaultButton == null)
		{
			try
			{
				ivjDefaultButton = new JButton();
				ivjDefaultButton.setName("DefaultButton");
				ivjDefaultButton.setText(IffcCoreMessages.getString("common.close"));
				ivjDefaultButton.setActionCommand("OK");
			}
			catch (Exception ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjDefaultButton;
	}

	/**
	 * initialize the connections - i.e. hook up the events
	 */
	private void initialize()
	{
		try
		{
			setName("OKCancelPanel");
			setLayout(new GridBagLayout());
			setSize(404, 65);
			var constraintsDefaultButton = new GridBagConstraints();
			constraintsDefaultButton.gridx = 0;
			constraintsDefaultButton.gridy = 0;
			constraintsDefaultButton.weightx = 1.0;
			// A single cell with weightx 1.0 and the default CENTER anchor centres the button
			// horizontally.
			add(getDefaultButton(), constraintsDefaultButton);
		}
		catch (Exception ivjExc)
		{
			handleException(ivjExc);
		}
		if (IFPlatformUtils.isMacOS())
		{
			// GridBagLayout.getConstraints returns a copy, so the changed constraints must be set
			// back.
			var lConstraints = ((GridBagLayout) getLayout()).getConstraints(getDefaultButton());
			// On macOS the button sits at the right edge instead of the centre.
			lConstraints.anchor = GridBagConstraints.EAST;
			((GridBagLayout) getLayout()).setConstraints(getDefaultButton(), lConstraints);
		}
		// The panel itself receives the button's action, with the command "OK".
		getDefaultButton().addActionListener(this);
	}
}
