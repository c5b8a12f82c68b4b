/*
 * A message dialog with one lazily created button, which becomes the root pane's default button,
 * and a non-horizontal layout. Its owner is chosen from the parent's enclosing window.
 */
package com.calbetra.desktop;

import com.calbetra.swing.ModelButton;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JButton;

/**
 * Single button dialog.
 */
public class SingleButtonDialog extends MessageDialog implements ResultListener {
	private static final long serialVersionUID = -5843831117769591885L;

	private JButton button;
	
	/**
	 * A Frame or Dialog window is passed on as the owner; any other window, or none, gives an
	 * ownerless dialog.
	 */
	public static SingleButtonDialog create (Component parent) {
		Window w = getWindow(parent);
		if (w instanceof Frame)
			return new SingleButtonDialog((Frame) w);
		else if (w instanceof Dialog)
			return new SingleButtonDialog((Dialog) w);
		else
			return new SingleButtonDialog((Frame) null);
	}
	
	private SingleButtonDialog (Frame owner) {
		super(owner);
	}
	
	private SingleButtonDialog (Dialog owner) {
		super(owner);
	}

	@Override	
	protected void initButtons() {
		// The single button reports its action events to this dialog and becomes the default, so
		// pressing Enter triggers it.
		buttons = new JButton[1];
		buttons[0] = getButton();
		buttons[0].addActionListener(this);
		
		// Make this the default button.
		getRootPane().setDefaultButton(buttons[0]);
	}
	
	@Override
	public void setButtons (String[] labels, int defaultButton) {
		super.setButtons(labels, defaultButton);
		
		// Keep the button at least 80 pixels wide.
		Dimension size = getButton().getPreferredSize();
		// Runs after the labels are applied, and widens a button narrower than 80 pixels while
		// keeping its height; for example, 62 by 24 becomes 80 by 24.
		if (size.width < 80)
			getButton().setPreferredSize(new Dimension(80, size.height));
	}

	/**
	 * Created once and reused, so initButtons, setButtons and getButtonComponents all work on the
	 * same button.
	 */
	private JButton getButton () {
		if (button == null) {
			button = new ModelButton();
			button.setText("Button1");
		}
		return button;		
	}
	
	@Override
	protected Component[] getButtonComponents() {
		return new Component[] { getButton() };
	}

	@Override
	public boolean isHorizontal() {
		return false;
	}
}
