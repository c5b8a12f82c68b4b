/*
 * Shows a modal 450x200 error dialog with a red warning, a note and an OK button. It builds its
 * widgets in initialize through lazy getters that cache into the fields, then centres itself. It
 * renders the throwable's stack trace and passes the throwable to IFAlert.logError. The trace goes
 * into a read-only text area that the content pane does not hold, so the visible dialog has only
 * the two labels and the button. OK or closing the window disposes it.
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
import javax.swing.JTextArea;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IFInternalErrorDialogNoDump extends JDialog implements ActionListener
{
	private static final Logger	LOGGER	= LogManager.getLogger(IFInternalErrorDialogNoDump.class);
	private JLabel		errorInfo			= null;
	private JPanel		contentPane			= null;
	private JButton		okButton			= null;
	private JLabel		askErrorLabel		= null;
	private JTextArea	stackdumpArea		= null;

	/**
	 * e must not be null, since printStackTrace is called on it directly. A null or hidden aParent
	 * makes center use the screen. Being modal, the dialog blocks a caller's setVisible(true)
	 * until it is disposed.
	 */
	public IFInternalErrorDialogNoDump (Frame aParent, Throwable e)
	{
		super(aParent);

		initialize();

		center(aParent);

		// The full trace, causes included, goes into a string buffer. flush pushes any text still
		// held by the PrintWriter into the buffer before toString.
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
			openConstructorByReflection(aInternalErrorDialog);
			aInternalErrorDialog.setVisible(true);
		}
		catch (Exception e)
		{
			LOGGER.error(
					"In main() von javax.swing.JDialog trat eine Ausnahmebedingung auf");
		}
	}

	/**
	 * Looks up the closer class by name and its constructor taking a Window, then builds one for
	 * the given dialog. Every exception is swallowed, so a failed lookup leaves the dialog as it
	 * was.
	 */
	private static void openConstructorByReflection(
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
		// Only an event from the OK button disposes the dialog.
		if (ev.getSource() == getOKButton())
			dispose();
	}

	/**
	 * Aligns the dialog's centre with the owner's or the screen's, so the size must be set before
	 * this runs. Owner at (0,0) sized 800x600 gives x = (800 - 450) / 2 = 175 and y = (600 - 200)
	 * / 2 = 200.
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
			// Example on a 1920x1080 screen: x = 960 - 225 = 735, y = 540 - 100 = 440.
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
		// Every getter creates its component once and caches it. If a setter throws, the error is
		// only logged, and the partly set component is still cached and returned.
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
				// The field is set first, so the nested getJDialogContentPane() calls below return
				// this panel instead of recursing.
				contentPane = new JPanel();
				contentPane.setName("JDialogContentPane");
				contentPane.setLayout(new GridBagLayout());

				// The grid has three rows: the warning in row 0 across two columns, the note in
				// row 1, column 0, and OK in row 2, column 1, anchored east. All weights are zero,
				// so on resize GridBagLayout keeps the group centred at preferred sizes.
				GridBagConstraints constraintsErrorInfo = new GridBagConstraints();
				constraintsErrorInfo.gridx = 0;
				constraintsErrorInfo.gridy = 0;
				constraintsErrorInfo.gridwidth = 2;
				constraintsErrorInfo.insets = new Insets(12, 12, 4, 12);
				getJDialogContentPane().add(getErrorInfo(), constraintsErrorInfo);

				GridBagConstraints constraintsAskErrorLabel = new GridBagConstraints();
				constraintsAskErrorLabel.gridx = 0;
				constraintsAskErrorLabel.gridy = 1;
				constraintsAskErrorLabel.insets = new Insets(8, 12, 12, 0);
				getJDialogContentPane().add(getAskErrorLabel(),
						constraintsAskErrorLabel);

				GridBagConstraints constraintsOKButton = new GridBagConstraints();
				constraintsOKButton.gridx = 1;
				constraintsOKButton.gridy = 2;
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
				// Created only when the constructor first asks for it to hold the trace. It is
				// read-only and starts empty.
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
	 * Handle the given exception.
	 * 
	 * @param exception the exception to handle
	 */
	private void handleException(Throwable exception)
	{
		// Only logs. The caller continues with the component as far as it got.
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
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// Must precede the center call below, which reads getSize. pack is never called, so
			// this fixed size stays.
			setSize(450, 200);
			setModal(true);
			setTitle(IffcInternalErrorDialogMessages.getString("title"));
			setContentPane(getJDialogContentPane());
		}
		catch (Exception exc)
		{
			handleException(exc);
		}

		// Outside the try, so OK is wired even when setup threw. getOKButton creates the button
		// here if needed.
		getOKButton().addActionListener(this);

		// Centres on the current parent. The constructor then centres again on aParent.
		center(getParent());
	}
}
