/*
 * A message dialog with three lazily created buttons, each wrapped in its own panel for layout.
 * initButtons fills the inherited button array in an order that depends on the platform and
 * registers this dialog for each button's action events. getButtonComponents supplies the panels
 * in first, second, third order on every platform. Because each getter creates its button only
 * once, the array entries and the panel contents refer to the same three button instances.
 */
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
 * Dialog with three buttons.
 */
public class TripleButtonDialog extends MessageDialog {
	private static final long serialVersionUID = -360867493285145540L;

	private JButton firstButton;
	private JButton secondButton;
	private JButton thirdButton;
	private JPanel	firstPanel;
	private JPanel	secondPanel;
	private JPanel	thirdPanel;
	
	/**
	 * Picks the owner from the parent's enclosing window in the same way SingleButtonDialog does,
	 * and falls back to an ownerless dialog when that window is neither a Frame nor a Dialog.
	 */
	public static TripleButtonDialog create (Component parent) {
		Window w = getWindow(parent);
		if (w instanceof Frame)
			return new TripleButtonDialog((Frame) w);
		else if (w instanceof Dialog)
			return new TripleButtonDialog((Dialog) w);
		return new TripleButtonDialog((Frame) null);
	}
	
	private TripleButtonDialog (Dialog owner) {
		super(owner);
	}

	private TripleButtonDialog (Frame owner) {
		super(owner);
	}

	@Override
	protected void initButtons() {
		// On MacOS, index 0 holds the third button and index 2 the first; on other platforms the
		// indices follow the button numbers. Only the array order changes, not the order of the
		// panels.
		buttons = new JButton[3];
		
		// On Mac the buttons are listed in reverse order.
		if (LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.MACOS) {
			buttons[0] = getThirdButton();
			buttons[1] = getSecondButton();
			buttons[2] = getFirstButton();
		}
		else
		{
			buttons[0] = getFirstButton();
			buttons[1] = getSecondButton();
			buttons[2] = getThirdButton();
		}
		
		// Each of the three buttons sends its action events to this dialog.
		buttons[0].addActionListener(this);
		buttons[1].addActionListener(this);
		buttons[2].addActionListener(this);
	}
	
	/**
	 * Returns the wrapping panels rather than the buttons themselves, always in first, second,
	 * third order.
	 */
	protected Component[] getButtonComponents() {
		return new Component[] { getFirstPanel(), getSecondPanel(), getThirdPanel() };
	}

	private JButton getFirstButton() {
		if (firstButton == null) {
			firstButton = new ModelButton();
			firstButton.setText("Button1");
		}
		return firstButton;		
	}

	private JButton getSecondButton() {
		if (secondButton == null) {
			secondButton = new ModelButton();
			secondButton.setText("Button2");
		}
		return secondButton;		
	}
	
	private JPanel getFirstPanel () {
		if (firstPanel == null) {
			// The single grid cell fills horizontally with full weight, so the button stretches to
			// the width of its panel; the other two panels use identical constraints.
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridy = 0;

			firstPanel = new JPanel();
			firstPanel.setLayout(new GridBagLayout());
			firstPanel.add(getFirstButton(), gridBagConstraints);
		}
		return firstPanel;
	}

	private JPanel getSecondPanel () {
		if (secondPanel == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridy = 0;

			secondPanel = new JPanel();
			secondPanel.setLayout(new GridBagLayout());
			secondPanel.add(getSecondButton(), gridBagConstraints);
		}
		return secondPanel;
	}
	
	private JPanel getThirdPanel () {
		if (thirdPanel == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridy = 0;

			thirdPanel = new JPanel();
			thirdPanel.setLayout(new GridBagLayout());
			thirdPanel.add(getThirdButton(), gridBagConstraints);
		}
		return thirdPanel;
	}
	
	private JButton getThirdButton() {
		if (thirdButton == null) {
			thirdButton = new ModelButton();
			thirdButton.setText("Button3");
		}
		return thirdButton;		
	}
}
