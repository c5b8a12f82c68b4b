/*
 * Shows a modal error dialog with a throwable's printed stack trace: a red warning line, a
 * heading, a scrollable read-only text area, and a row with a note and an OK button. The
 * two-argument constructor runs initialize, which builds every widget through lazy getters that
 * cache into the fields. It then centres the dialog, fills the text area from printStackTrace and
 * passes the throwable to IFAlert.logError. Pressing OK or closing the window disposes the dialog.
 * main shows an empty instance from the no-argument constructor after trying to attach a closer by
 * reflection.
 */
package com.calbetra.util;

import com.calbetra.iffc.messages.IffcInternalErrorDialogMessages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IFInternalErrorDialog extends JDialog implements ActionListener
{
	private static final Logger	LOGGER	= LogManager.getLogger(IFInternalErrorDialog.class);
	/**
	 * Each component stays null until its getter first runs, so code outside the getters should
	 * reach a component through its getter, not the field.
	 */
	private JLabel		errorInfo			= null;
	private JPanel		contentPane			= null;
	private JButton		okButton			= null;
	private JLabel		stackdumpTitle		= null;
	private JLabel		askErrorLabel		= null;
	private JScrollPane	stackdumpScroller	= null;
	private JTextArea	stackdumpArea		= null;

	public IFInternalErrorDialog ()
	{
		super();

		initialize();
	}

	/**
	 * e must not be null, since its printStackTrace is called directly. aParent may be null, and
	 * center then falls back to the screen. The dialog is modal, so a caller's setVisible(true)
	 * blocks until the dialog is disposed.
	 */
	public IFInternalErrorDialog (Frame aParent, Throwable e)
	{
		super(aParent);

		initialize();

		// Centres again, now against aParent, using the 538x303 size that initialize set.
		center(aParent);

		// The whole trace, causes included, is written into a string buffer. flush makes sure any
		// text the PrintWriter still holds reaches the buffer before toString reads it.
		StringWriter lStringWriter = new StringWriter();
		PrintWriter lPrintWriter = new PrintWriter(lStringWriter);
		e.printStackTrace(lPrintWriter);
		lPrintWriter.flush();

		getStackdumpArea().setText(lStringWriter.toString());

		IFAlert.logError(e);
	}

	public static void main(String[] args)
	{
		try
		{
			IFPlatformUtils.setNativeLAF();

			IFInternalErrorDialog aInternalErrorDialog = new IFInternalErrorDialog();
			IFInternalErrorDialog.useReflectionToOpenConsturctor(aInternalErrorDialog);
			aInternalErrorDialog.setVisible(true);
		}
		catch (Exception e)
		{
			LOGGER.error(
					"In main() von javax.swing.JDialog trat eine Ausnahmebedingung auf");
		}
	}

	/**
	 * Loads the closer class by name, looks up its constructor that takes a Window and builds one
	 * for this dialog. Any failure, such as the class not loading, no such constructor, or the
	 * constructor throwing, is swallowed. The dialog then closes only through OK or
	 * DISPOSE_ON_CLOSE.
	 */
	private static void useReflectionToOpenConsturctor(
			IFInternalErrorDialog aInternalErrorDialog)
	{
		try
		{
			@SuppressWarnings(
			{ "unchecked", "rawtypes" })
			Class			aCloserClass	= Class.forName("com.ibm.uvm.abt.edit.WindowCloser");

			@SuppressWarnings(
			{ "rawtypes" })
			Class[]			parmTypes		=
			{ Window.class };
			Object[]		parms			=
			{ aInternalErrorDialog };
			Constructor<?>	aCtor			= aCloserClass.getConstructor(parmTypes);

			aCtor.newInstance(parms);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		// Only events whose source is the OK button close the dialog.
		if (ev.getSource() == getOKButton())
			dispose();
	}

	/**
	 * Places the dialog so its centre matches the owner's or the screen's. It reads getSize, so
	 * the size must be set first. Example: owner at (100,50) sized 800x600 with a 538x303 dialog
	 * gives x = 100 + (800 - 538) / 2 = 231 and y = 50 + (600 - 303) / 2 = 198, using integer
	 * division. A dialog larger than its owner gets a negative offset and overhangs it.
	 */
	private void center(Component owner)
	{
		Dimension lMySize = getSize();
		Dimension lOwnerSize = null;

		// A dialog built without owner has Swing's hidden shared frame (size 0) as parent: it is
		// centred on the screen too.
		if (owner != null && owner.isShowing())
		{
			lOwnerSize = owner.getSize();

			setLocation(
					owner.getLocation().x + ((lOwnerSize.width - lMySize.width) / 2),
					owner.getLocation().y + ((lOwnerSize.height - lMySize.height) / 2));
		}
		else
		{
			// Example on a 1920x1080 screen: x = 960 - 269 = 691, y = 540 - 151 = 389.
			lOwnerSize = Toolkit.getDefaultToolkit().getScreenSize();

			setLocation(
					(lOwnerSize.width / 2) - (lMySize.width / 2),
					(lOwnerSize.height / 2) - (lMySize.height / 2));
		}
	}

	/**
	 * Return the AskErrorLabel property value.
	 * 
	 * @return JLabel
	 */
	private JLabel getAskErrorLabel()
	{
		// All getters follow this pattern: create the component once and cache it in its field. If
		// a setter throws, handleException only logs the error, and the partly configured
		// component is still cached and returned.
		if (askErrorLabel == null)
		{
			try
			{
				askErrorLabel = new JLabel();
				askErrorLabel.setName("AskErrorLabel");
				askErrorLabel.setText(
						IffcInternalErrorDialogMessages.getString("savedreport"));
			}
			catch (Exception exc)
			{
				handleException(exc);
			}
		}

		return askErrorLabel;
	}

	/**
	 * Return the ErrorInfo property value.
	 * 
	 * @return JLabel
	 */
	private JLabel getErrorInfo()
	{
		if (errorInfo == null)
		{
			try
			{
				errorInfo = new JLabel();
				errorInfo.setName("ErrorInfo");
				// Style 1 is Font.BOLD and alignment 0 is SwingConstants.CENTER.
				errorInfo.setFont(new Font("sansserif", 1, 12));
				errorInfo.setText(IffcInternalErrorDialogMessages.getString("warning"));
				errorInfo.setForeground(new Color(255, 0, 0));
				errorInfo.setHorizontalAlignment(0);
			}
			catch (Exception exc)
			{
				handleException(exc);
			}
		}

		return errorInfo;
	}

	/**
	 * Return the JDialogContentPane property value.
	 * 
	 * @return JPanel
	 */
	private JPanel getJDialogContentPane()
	{
		if (contentPane == null)
		{
			try
			{
				// The field is assigned before the layout is built. The nested
				// getJDialogContentPane() calls below therefore return this panel instead of
				// recursing.
				contentPane = new JPanel();
				contentPane.setName("JDialogContentPane");
				contentPane.setLayout(new GridBagLayout());

				// The grid has four rows. Row 0 holds the warning across both columns, row 1 the
				// heading at the left, and row 2 the trace area across both columns. Row 3 holds
				// the note in column 0 and OK in column 1. gridx and gridy fix each cell, so the
				// order of the add calls does not decide placement.
				GridBagConstraints constraintsStackdumpScroller = new GridBagConstraints();
				constraintsStackdumpScroller.gridx = 0;
				constraintsStackdumpScroller.gridy = 2;
				constraintsStackdumpScroller.gridwidth = 2;
				// Fill BOTH with weights of 1.0 gives this cell the extra space when the dialog
				// grows. The other components keep their preferred size.
				constraintsStackdumpScroller.fill = GridBagConstraints.BOTH;
				constraintsStackdumpScroller.weightx = 1.0;
				constraintsStackdumpScroller.weighty = 1.0;
				constraintsStackdumpScroller.insets = new Insets(0, 12, 0, 12);
				getJDialogContentPane().add(getStackdumpScroller(),
						constraintsStackdumpScroller);

				GridBagConstraints constraintsErrorInfo = new GridBagConstraints();
				constraintsErrorInfo.gridx = 0;
				constraintsErrorInfo.gridy = 0;
				constraintsErrorInfo.gridwidth = 2;
				constraintsErrorInfo.insets = new Insets(12, 12, 4, 12);
				getJDialogContentPane().add(getErrorInfo(), constraintsErrorInfo);

				GridBagConstraints constraintsAskErrorLabel = new GridBagConstraints();
				constraintsAskErrorLabel.gridx = 0;
				constraintsAskErrorLabel.gridy = 3;
				constraintsAskErrorLabel.insets = new Insets(8, 12, 12, 0);
				getJDialogContentPane().add(getAskErrorLabel(),
						constraintsAskErrorLabel);

				GridBagConstraints constraintsStackdumpTitle = new GridBagConstraints();
				constraintsStackdumpTitle.gridx = 0;
				constraintsStackdumpTitle.gridy = 1;
				constraintsStackdumpTitle.gridwidth = 2;
				constraintsStackdumpTitle.anchor = GridBagConstraints.WEST;
				constraintsStackdumpTitle.insets = new Insets(4, 12, 4, 12);
				getJDialogContentPane().add(getStackdumpTitle(),
						constraintsStackdumpTitle);

				GridBagConstraints constraintsOKButton = new GridBagConstraints();
				constraintsOKButton.gridx = 1;
				constraintsOKButton.gridy = 3;
				constraintsOKButton.anchor = GridBagConstraints.EAST;
				constraintsOKButton.insets = new Insets(8, 12, 12, 12);
				getJDialogContentPane().add(getOKButton(), constraintsOKButton);
			}
			catch (Exception exc)
			{
				handleException(exc);
			}
		}

		return contentPane;
	}

	/**
	 * Return the OKButton property value.
	 * 
	 * @return JButton
	 */
	private JButton getOKButton()
	{
		if (okButton == null)
		{
			try
			{
				okButton = new JButton();
				okButton.setName("OKButton");
				okButton.setPreferredSize(new Dimension(80, 25));
				okButton.setText(IffcInternalErrorDialogMessages.getString("ok"));
			}
			catch (Exception exc)
			{
				handleException(exc);
			}
		}

		return okButton;
	}

	/**
	 * Return the StackdumpArea property value.
	 * 
	 * @return JTextArea
	 */
	private JTextArea getStackdumpArea()
	{
		if (stackdumpArea == null)
		{
			try
			{
				// Starts empty and stays empty for the no-argument constructor. Being read-only,
				// the text can be read and selected but not changed.
				stackdumpArea = new JTextArea();
				stackdumpArea.setName("StackdumpArea");
				stackdumpArea.setText("");
				stackdumpArea.setBounds(0, 0, 528, 244);
				stackdumpArea.setEditable(false);
				stackdumpArea.setSelectedTextColor(SystemColor.textHighlightText);
				stackdumpArea.setSelectionColor(SystemColor.textHighlight);
			}
			catch (Exception exc)
			{
				handleException(exc);
			}
		}

		return stackdumpArea;
	}

	/**
	 * Return the StackdumpScroller property value.
	 * 
	 * @return JScrollPane
	 */
	private JScrollPane getStackdumpScroller()
	{
		if (stackdumpScroller == null)
		{
			try
			{
				stackdumpScroller = new JScrollPane();
				stackdumpScroller.setName("StackdumpScroller");
				stackdumpScroller.setVerticalScrollBarPolicy(
						ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
				// stackdumpScroller is already assigned here, so this call returns it rather than
				// recursing.
				getStackdumpScroller().setViewportView(getStackdumpArea());
			}
			catch (Exception exc)
			{
				handleException(exc);
			}
		}

		return stackdumpScroller;
	}

	/**
	 * Return the StackdumpTitle property value.
	 * 
	 * @return JLabel
	 */
	private JLabel getStackdumpTitle()
	{
		if (stackdumpTitle == null)
		{
			try
			{
				stackdumpTitle = new JLabel();
				stackdumpTitle.setName("StackdumpTitle");
				stackdumpTitle.setText(
						IffcInternalErrorDialogMessages.getString("stackdump"));
			}
			catch (Exception exc)
			{
				handleException(exc);
			}
		}

		return stackdumpTitle;
	}

	/**
	 * Handle the given exception.
	 * 
	 * @param exception the exception to handle
	 */
	private void handleException(Throwable exception)
	{
		// Only logs. The caller carries on with whatever state the component reached.
		LOGGER.error(exception);
	}

	/**
	 * Initialize the class.
	 */
	private void initialize()
	{
		try
		{
			setName("InternalErrorDialog");
			// Closing the window disposes the dialog just as OK does.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// This fixed size must come before the center call below, which reads getSize. pack is
			// never called, so the content does not size the dialog.
			setSize(538, 303);
			setModal(true);
			setTitle(IffcInternalErrorDialogMessages.getString("title"));
			setContentPane(getJDialogContentPane());
		}
		catch (Exception exc)
		{
			handleException(exc);
		}

		// This call sits outside the try, so OK is wired even if part of the setup threw.
		// getOKButton creates the button here if the content pane was never built.
		getOKButton().addActionListener(this);

		// Centres on the parent known at this point. The two-argument constructor centres once
		// more on aParent.
		center(getParent());
	}
}
