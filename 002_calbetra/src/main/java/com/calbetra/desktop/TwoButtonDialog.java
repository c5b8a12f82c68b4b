package com.calbetra.desktop;

import com.calbetra.swing.ModelButton;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Dialog for two buttons with message box above a button panel.
 *
*/
public class TwoButtonDialog extends MessageDialog
{
	private static final long serialVersionUID = 6784091162529910189L;

	/** First button */
	private JButton firstButton;

	/** Second button */
	private JButton secondButton;

	/** Panel that wraps first button. */
	private JPanel firstPanel;

	/** Panel that wraps second button. */
	private JPanel secondPanel;


	/**
	 * Creates the dialog owned by the frame or dialog that contains the given
	 * component, or without owner if there is none.
	 *
	 * @param parentFrame
	 *          The component whose window owns this dialog
	 */
	public static TwoButtonDialog create(Component parentFrame)
	{
		// Owned by the enclosing Frame or Dialog. Otherwise the null cast selects the Frame
		// constructor, giving an ownerless dialog.
		Window window = getWindow(parentFrame);
		if (window instanceof Frame)
			return new TwoButtonDialog((Frame) window);
		else if (window instanceof Dialog)
			return new TwoButtonDialog((Dialog) window);
		else
			return new TwoButtonDialog((Frame) null);
	}


	/**
	 * Constructor
	 *
	 * @param parentFrame
	 *          The parent frame to associate this dialog with
	 */
	private TwoButtonDialog(Frame parentFrame)
	{
		super(parentFrame);
	}


	/**
	 * Constructor
	 *
	 * @param parentDialog
	 *          The parent dialog to associate this dialog with
	 */
	private TwoButtonDialog(Dialog parentDialog)
	{
		super(parentDialog);
	}


	/**
	 * Initialize buttons for this dialog.
	 */
	@Override
	protected void initButtons()
	{
		buttons = new JButton[2];
		// On macOS the indices are swapped: result 0 and labels[0] refer to the second button.
		// getButtonComponents keeps the same on-screen order on every platform.
		if (LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.MACOS)
		{
			buttons[0] = getSecondButton();
			buttons[1] = getFirstButton();
		}
		else
		{
			buttons[0] = getFirstButton();
			buttons[1] = getSecondButton();
		}
		buttons[0].addActionListener(this);
		buttons[1].addActionListener(this);
	}


	/**
	 * Returns the main dialog buttons.
	 */
	@Override
	protected Component[] getButtonComponents()
	{
		// Returns the wrapping panels, not the buttons. This runs during construction before
		// initButtons(), which is why panels and buttons are created lazily.
		return new Component[] { getFirstPanel(), getSecondPanel() };
	}


	/**
	 * Returns the button that appears first in horizontal orientation.
	 *
	 * @return the first button
	 */
	private JButton getFirstButton()
	{
		if (firstButton == null)
		{
			firstButton = new ModelButton();
			// Placeholder until setButtons supplies labels.
			firstButton.setText("Button1");
		}
		return firstButton;
	}


	/**
	 * Returns the button that appears second in horizontal orientation.
	 *
	 * @return the second button
	 */
	private JButton getSecondButton()
	{
		if (secondButton == null)
		{
			secondButton = new ModelButton();
			secondButton.setText("Button2");
		}
		return secondButton;
	}


	/**
	 * @return first button panel
	 */
	private JPanel getFirstPanel()
	{
		if (firstPanel == null)
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			// Fill with weight 1 stretches the button across its panel, so buttons share the width
			// of the grid cells.
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridy = 0;
			firstPanel = new JPanel();
			firstPanel.setLayout(new GridBagLayout());
			firstPanel.add(getFirstButton(), gridBagConstraints);
		}
		return firstPanel;
	}


	/**
	 * @return second button panel
	 */
	private JPanel getSecondPanel()
	{
		if (secondPanel == null)
		{
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.gridy = 0;
			secondPanel = new JPanel();
			secondPanel.setLayout(new GridBagLayout());
			secondPanel.add(getSecondButton(), gridBagConstraints4);
		}
		return secondPanel;
	}
}
