/*
 * A Swing action that saves by sending the SAVE command to a CommandTarget. If a registered dialog
 * is visible, that dialog must accept its input first and then becomes the command's source.
 * Otherwise the event's source component is used. dialogClosed clears the registered dialog only
 * when it is the same instance, so closing an older dialog does not drop a newer one.
 */
package com.calbetra.action;

import com.calbetra.core.CommandAbortedException;
import com.calbetra.i18n.Messages;
import com.calbetra.swing.CommandTarget;
import com.calbetra.swing.IFDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class SaveAction extends AbstractAction 
{
	private static final long serialVersionUID = -5625129671110788734L;
	private CommandTarget commandTarget;
	private IFDialog dialog;

	public SaveAction(CommandTarget target)
	{
		super();
		// When the target is null, the labels fall back to the default locale.
		Locale locale = (target != null) ? target.getLocale() : Locale.getDefault();
		putValue(Action.SHORT_DESCRIPTION, Messages.getMessage(locale, "common.save"));
		putValue(Action.NAME, Messages.getMessage(locale, "common.save"));
		putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
		this.commandTarget = target;
	}

	public void actionPerformed(ActionEvent event)
	{
	   try
	   {
		   if(dialog != null && dialog.isVisible())
		   {
		      // The save runs only when the dialog reports that it accepted its current input.
		      if (dialog.tryAccept())
		      {
		         commandTarget.executeCommand(dialog, CommandNames.SAVE, null);
		      }
		   }
		   else
		   {
	         // The event source must be a Component, because it is cast without a check.
	         commandTarget.executeCommand((Component) event.getSource(), CommandNames.SAVE, null);
		   }
	   }
	   catch (CommandAbortedException e) {} // an aborted save is ignored
	}

	public void setDialog(IFDialog dialog)
	{
		this.dialog = dialog;
	}
	
	/**
	 * The identity comparison means only the currently registered dialog is cleared.
	 */
	public void dialogClosed(IFDialog dialog)
	{
		if (this.dialog == dialog)
		{
			this.dialog = null;
		}
	}
}
