/*
 * Builds and shows a three-choice modal prompt (save, don't save, cancel) for a file with unsaved
 * changes, on top of MessageDialog. A caller gets an instance from forComponent and then calls
 * showPrompt, which formats the localized message and sizes and centers the dialog.
 * getContentPanel lays out the icon, message, buttons and a bold sub-warning label, and
 * initButtons labels and wires the buttons by index. The index constants always mean the same
 * choice, while on macOS the labels are moved onto different button objects.
 */
package com.calbetra.desktop;

import com.calbetra.i18n.Messages;
import com.calbetra.swing.ModelButton;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UnsavedChangesDialog extends MessageDialog {
	private static final long serialVersionUID = -7303488075979792106L;
	public static final int SAVE_BUTTON_INDEX = 0;
	public static final int DONT_SAVE_BUTTON_INDEX = 1;
	public static final int CANCEL_BUTTON_INDEX = 2;
	private JButton saveButton;
	private JButton dontSaveButton;
	private JButton cancelButton;
	private JLabel subWarningLabel;

	/**
	 * Owner is the component's window when it is a Dialog or Frame; for any other window, or none,
	 * the dialog gets a null Frame owner.
	 */
	public static UnsavedChangesDialog forComponent(Component component) {
		final Window window = getWindow(component);
		if (window instanceof Dialog) {
			return new UnsavedChangesDialog((Dialog) window);
		} else if (window instanceof Frame) {
			return new UnsavedChangesDialog((Frame) window);
		} else {
			return new UnsavedChangesDialog((Frame) null);
		}
	}

	private UnsavedChangesDialog(Frame frame) {
		super(frame);
	}

	private UnsavedChangesDialog(Dialog dialog) {
		super(dialog);
	}

	@Override
	protected void initButtons() {
		// Uses subWarningLabel at its end, so getContentPanel must already have created that label
		// or this throws NullPointerException.
		setTitle(Messages.getMessage(getLocale(), "unsavedchanges.title")); //$NON-NLS-1$
		getIconLabel().setText(""); //$NON-NLS-1$
		getIconLabel().setIcon(LookAndFeelSupport.getQuestionIcon());

		buttons = new JButton[3];
		// On macOS each slot points at a different object: slot 0 (Save label) is the cancelButton
		// object, slot 1 (Don't Save) is saveButton, slot 2 (Cancel) is dontSaveButton. So
		// saveButton, which comes first in getButtonComponents, shows Don't Save.
		if (LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.MACOS) {
			buttons[SAVE_BUTTON_INDEX] = getCancelButton();
			buttons[DONT_SAVE_BUTTON_INDEX] = getSaveButton();
			buttons[CANCEL_BUTTON_INDEX] = getDontSaveButton();
			// getConstraints returns a copy, so the changed weight only takes effect through
			// setConstraints; the cast needs the button panel to use a GridBagLayout.
			GridBagConstraints c = ((GridBagLayout) getButtonPanel().getLayout()).getConstraints(getSaveButton());
			c.weightx = 1.0;
			((GridBagLayout) getButtonPanel().getLayout()).setConstraints(getSaveButton(), c);
		} else {
			buttons[SAVE_BUTTON_INDEX] = getSaveButton();
			buttons[DONT_SAVE_BUTTON_INDEX] = getDontSaveButton();
			buttons[CANCEL_BUTTON_INDEX] = getCancelButton();
		}

		buttons[SAVE_BUTTON_INDEX].setText(Messages.getMessage(getLocale(), "common.save"));
		buttons[DONT_SAVE_BUTTON_INDEX].setText(Messages.getMessage(getLocale(), "common.dontsave"));
		buttons[CANCEL_BUTTON_INDEX].setText(Messages.getMessage(getLocale(), "common.cancel"));

		buttons[SAVE_BUTTON_INDEX].addActionListener(this);
		buttons[DONT_SAVE_BUTTON_INDEX].addActionListener(this);
		buttons[CANCEL_BUTTON_INDEX].addActionListener(this);

		// Enter triggers whichever object carries the Save label on every platform; the other two
		// are kept from becoming default.
		defaultButtonIndex = SAVE_BUTTON_INDEX;
		getRootPane().setDefaultButton(buttons[defaultButtonIndex]);

		buttons[DONT_SAVE_BUTTON_INDEX].setDefaultCapable(false);
		buttons[CANCEL_BUTTON_INDEX].setDefaultCapable(false);

		subWarningLabel.setFont(FontTheme.getBoldFont());
		subWarningLabel.setForeground(FontTheme.getBoldColor());
	}

	public void showPrompt(String file, boolean quittingIfapp) {
		String message = Messages.getMessage(getLocale(), "unsavedchanges.message");
		// The second argument picks the quitting or closing phrase, e.g. quittingIfapp true
		// inserts the common.quitting text.
		message = TextUtils.format(message, file, Messages.getMessage(getLocale(), quittingIfapp ? "common.quitting" : "common.closing"));
		// Calls the superclass directly, because this class's own setMessageText override only
		// logs an error.
		super.setMessageText(message);
		// The sub-warning text is appended with no separator.
		setMessage(message + subWarningLabel.getText());
		pack();
		pack();
		centerRelativeTo(null);
	}

	@Override
	protected JPanel getContentPanel() {
		// Built once: icon in column 0 spanning rows 0–1 and anchored north; message, sub-warning
		// and buttons in column 1, rows 0, 1 and 2.
		if (contentPanel == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.insets = new Insets(0, 3, 0, 16);
			gridBagConstraints2.gridy = 1;
			subWarningLabel = new JLabel();
			subWarningLabel.setText(Messages.getMessage(getLocale(), "unsaved.subwarning"));
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridwidth = 1;
			gridBagConstraints1.insets = new Insets(16, 0, 16, 16);
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 2;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 0.0;
			gridBagConstraints.insets = new Insets(16, 0, 16, 16);
			gridBagConstraints.gridx = 1;
			GridBagConstraints gridBagConstraints0 = new GridBagConstraints();
			gridBagConstraints0.gridx = 0;
			gridBagConstraints0.insets = new Insets(16, 16, 0, 16);
			gridBagConstraints0.anchor = GridBagConstraints.NORTH;
			gridBagConstraints0.gridheight = 2;
			gridBagConstraints0.gridy = 0;
			contentPanel = new JPanel();
			contentPanel.setLayout(new GridBagLayout());
			contentPanel.add(getIconLabel(), gridBagConstraints0);
			contentPanel.add(getMessagePane(), gridBagConstraints);
			contentPanel.add(getButtonPanel(), gridBagConstraints1);
			contentPanel.add(subWarningLabel, gridBagConstraints2);

		}
		return contentPanel;
	}

	private JButton getSaveButton() {
		if (saveButton == null) {
			saveButton = new ModelButton();
			// Placeholder text; initButtons replaces it with a localized label.
			saveButton.setText("Button1"); //$NON-NLS-1$
		}
		return saveButton;
	}

	private JButton getDontSaveButton() {
		if (dontSaveButton == null) {
			dontSaveButton = new ModelButton();
			dontSaveButton.setText("Button2"); //$NON-NLS-1$
		}
		return dontSaveButton;
	}

	@Override
	public boolean isHorizontal() {
		return false;
	}

	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new ModelButton();
			cancelButton.setText("Button3"); //$NON-NLS-1$
		}
		return cancelButton;
	}

	@Override
	protected Component[] getButtonComponents() {
		// Always listed in the order saveButton, dontSaveButton, cancelButton, whatever the
		// platform mapping in initButtons.
		return new Component[] { getSaveButton(), getDontSaveButton(), getCancelButton() };
	}

	@Override
	public void setMessageText(String text) {
		// Rejects outside message changes; the text is only set through showPrompt.
		getLogger().error("Setting the message:{} directly is not supported; it will be automatically generated in setFile", text); //$NON-NLS-1$
	}

	/**
	 * Returns 2 on every platform, since the index follows the Cancel label and not the button
	 * object.
	 */
	public int getCancelButtonIndex() {
		return CANCEL_BUTTON_INDEX;
	}
}
