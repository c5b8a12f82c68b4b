package com.calbetra.ui.keys;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Moves the focus to another component upon input
 */
public class FocusAdvancer implements KeyListener {
	private JComponent nextComponent;

	private int minLength = 1;

	private JTextField textField;

	/**
	 * @param textField the field for which the listener is added
	 * @param minLength the minimum acceptable length of the input in the text field
	 * @param nextComponent the component to which the focus is moved
	 */
	public FocusAdvancer(JTextField textField, int minLength, JComponent nextComponent) {
		super();
		
		this.textField = textField;
		// The minimum length is never below 1. Passing 0 or -3 gives 1, so an empty field never
		// advances the focus.
		this.minLength = (this.minLength < minLength) ? minLength : this.minLength;
		this.nextComponent = nextComponent;
	}

	public void keyTyped(KeyEvent e) {
	}

	
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void keyReleased(KeyEvent e) {
		// A null next component disables advancing entirely.
		if (nextComponent != null) {
			// Only typed characters advance: a released arrow, shift or tab key does not.
			if (isMinLengthReached(e) && e.getKeyChar() != KeyEvent.CHAR_UNDEFINED
					&& !Character.isISOControl(e.getKeyChar())) {
				// The focus change is deferred until the current key event has finished
				// processing.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						nextComponent.grabFocus();
					}
				});
			}
		}
	}
	
	private boolean isMinLengthReached(KeyEvent e) {
		// Checked on key release, so the text already includes the typed character.
		return textField.getText() != null && textField.getText().length() >= minLength;
	}

}
