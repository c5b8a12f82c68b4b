/*
 * Modal dialog that shows a waiting message and a cancel button while a FileLockChecker examines a
 * file. checkFileLock builds the dialog for a frame and calls runCheck, which starts the checker
 * and then blocks in the modal setVisible. When the dialog closes, runCheck returns the checker's
 * result. The CANCEL action command goes through execute and the CheckAction enum, which cancels
 * the checker, or disposes the dialog if no checker is set. The dialog is handed to the checker as
 * its DocumentContext.
 */
package com.calbetra.swing;

import com.calbetra.core.CommandHandler;
import com.calbetra.core.CommandTarget;
import com.calbetra.core.CommandTarget.Params;
import com.calbetra.core.CommandUtils;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.file.DocumentContext;
import com.calbetra.file.FileLockChecker;
import com.calbetra.i18n.Messages;
import com.calbetra.progress.ProgressIndicator;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IFFileLockCheckStatus extends IFDialog implements DocumentContext {
	private static final long serialVersionUID = -4466490531691205499L;
	public static final int ALIVE = 0;
	public static final int DEAD = 1;
	public static final int CANCELLED = 2;
	/**
	 * Set by runCheck before the checker starts; CANCEL and retryCheck act on it and take their
	 * fallback paths while it is null.
	 */
	private FileLockChecker lockCheck;
	private JPanel contentPanel = null;
	private JLabel messageLabel = null;
	private JButton cancelButton = null;
	/**
	 * This is the default constructor
	 */
	public IFFileLockCheckStatus() {
		super();
		buildUI();
	}
	
	public IFFileLockCheckStatus(Frame owner) {
		super(owner);
		buildUI();
	}

	/**
	 * This method initializes cancelButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton cancelButton() {
		if (cancelButton == null) {
			cancelButton = new ModelButton();
			cancelButton.setText(Messages.getMessage(getLocale(), "common.cancel"));
			cancelButton.setActionCommand("CANCEL");
		}
		return cancelButton;
	}

	/**
	 * This method initializes contentPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel contentPanel() {
		if (contentPanel == null) {
			contentPanel = new JPanel();
			contentPanel.setLayout(new GridBagLayout());
			GridBagConstraints messageLabelConstraints = new GridBagConstraints();
			messageLabelConstraints.gridx = 1;
			messageLabelConstraints.gridy = 1;
			messageLabelConstraints.insets = new Insets(12, 12, 12, 12);
			// By this point contentPanel() returns the field just assigned, so this self-call does
			// not recurse or build a second panel.
			contentPanel().add(messageLabel(), messageLabelConstraints);
			GridBagConstraints cancelButConstraints = new GridBagConstraints();
			cancelButConstraints.gridx = 2;
			cancelButConstraints.gridy = 1;
			cancelButConstraints.insets = new Insets(12, 12, 12, 12);
			contentPanel().add(cancelButton(), cancelButConstraints);
		}
		return contentPanel;
	}

	/**
	 * This method initializes messageLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel messageLabel() {
		if (messageLabel == null) {
			messageLabel = new JLabel();
			messageLabel.setText(Messages.getMessage(getLocale(), "checklock.message"));
		}
		return messageLabel;
	}

	private void buildUI() {
		// The window's own close control does nothing, so the dialog has to be closed through the
		// cancel action or a call to close.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);
		setSize(537, 132);
		setModal(true);
		setTitle(Messages.getMessage(getLocale(), "checklock.title"));
		setContentPane(contentPanel());
		// pack resizes to the content's preferred size and replaces the fixed 537x132 set above;
		// positioning comes after it so that the final size is used.
		pack();
		positionRelativeTo(getOwnerFrame());
		// The dialog itself listens to the button, whose action command CANCEL matches the name of
		// the CheckAction constant.
		cancelButton().addActionListener(this);		
		getAccessibleContext().setAccessibleDescription(messageLabel().getText());	
	}

	/**
	 * The checker is started before setVisible, because setVisible on this modal dialog does not
	 * return until the dialog is hidden or disposed; only then is getResult read.
	 */
	protected int runCheck(File f) {
		FileLockChecker check = new FileLockChecker(this, f);
		setLockCheck(check);
		check.start();
		setVisible(true);
		return check.getResult();
	}

	public void execute(Component source, String command, Params blockerParams) {
		CommandUtils.dispatch(this, CheckAction.values(), source, command, blockerParams);
	}
	
	public CommandHandler findHandler(String command) {
		return CommandUtils.selectHandler(this, CheckAction.values(), command);
	}	

	/**
	 * Each constant is tied to one action command and supplies its own execute; handle wraps that
	 * call in the blocker calls.
	 */
	public enum CheckAction implements CommandHandler {	
		CANCEL("CANCEL") {
			protected void execute(IFFileLockCheckStatus checkStatus, Component sender, String c,Params p) {
				// With a checker present, only the cancel is passed on and the dialog is not
				// disposed here; without one, the dialog is disposed at once.
				if (checkStatus.lockCheck !=null) {
					checkStatus.lockCheck.cancel();
				} else {
					checkStatus.dispose();
				}
			}						
		};
		
		private String command;
		
		private CheckAction(String command) {
			this.command = command;
		}
		
		/**
		 * Matching uses only the command string; the controller argument is ignored.
		 */
		public boolean accepts(String command, CommandTarget controller) {
			return MapUtils.isEqual(command, getName());
		}
		
		public String getName() {
			return command;
		}
		
		/**
		 * Acts only on an IFFileLockCheckStatus controller and returns false for any other; the
		 * finally block makes the second blocker call run even if execute throws.
		 */
		public <T extends CommandTarget> boolean handle(T controller, Component sender, String c, Params p) {
			if (controller instanceof IFFileLockCheckStatus) {
				IFFileLockCheckStatus checkStatus = (IFFileLockCheckStatus) controller;
				ProgressIndicator blocker = SwingUtils.getBlockerOfEither(sender, checkStatus);
				SwingUtils.isBlocking(blocker);
				try {
					execute(checkStatus, sender, c, p);
				} finally {
					SwingUtils.isBlockerActive(blocker);
				}
				return true;
			}
			return false;
		}
		
		protected abstract void execute(IFFileLockCheckStatus checkStatus, 
				                        Component sender, String c, Params p);
	}

	public void close() {
		dispose();
	}

	/**
	 * Restarts the same checker and shows the modal dialog again, so the caller blocks until it
	 * closes; nothing happens before runCheck has set a checker.
	 */
	@Override
	public void retryCheck() {
		if (lockCheck !=null) {
			lockCheck.start();
			setVisible(true);
		}
	}
	
	/**
	 * Blocks until the dialog closes and returns whatever the checker reports.
	 */
	public static int checkFileLock(Frame frame, File f) {
		IFFileLockCheckStatus lockStatus = new IFFileLockCheckStatus(frame);
		return lockStatus.runCheck(f);
	}

	public void setLockCheck(FileLockChecker check) {
		lockCheck = check;
	}
	
}
