package com.calbetra.swing.actions;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.handling.action.ActionHandler;
import com.calbetra.fk.api.action.ActionDescriptor;
import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.action.ExecutionException;
import com.calbetra.fk.api.action.ModelAction;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.i18n.Messages;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.controller.message.MessageResolver;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.MissingResourceException;

import javax.accessibility.AccessibleContext;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Modal dialog that blocks the caller while an action runs on a worker thread, then rethrows the
 * worker's checked error or returns its result.
 */
public class IFActionProgressDialog extends IFDialog {
	private static final long serialVersionUID = 4717656048254996237L;
	private JProgressBar progressBar = null;
	private JPanel contentPanel = null;
	private JLabel messageLabel = null;

	/**
	 * These fields are written by the worker thread and read on the calling thread after the modal
	 * setVisible(true) returns.
	 */
	private ActionResult result = null;
	private ExecutionException executionError = null;
	private InvalidContextException contextError = null;
	private RuntimeException runtimeError = null;
	private Component anchor = null;

	public IFActionProgressDialog(Frame frame) {
		super(frame);
		initLayout();
	}

	public IFActionProgressDialog(Dialog dialog) {
		super(dialog);
		initLayout();
	}

	public void setAnchor(Component comp) {
		anchor = comp;
	}

	public Component getAnchor() {
		// Positions against the anchor if one is set, otherwise against the owner window.
		return anchor != null ? anchor : getOwner();
	}

	private void initLayout() {
		this.setSize(new Dimension(466, 166));
		this.setContentPane(getContentPanel());
		this.setTitle(Messages.getMessage(getLocale(), "searchrunning.title", new Object[0]));
		this.setResizable(false);
		this.setModal(true);
		AccessibleContext accContext = this.getAccessibleContext();
		// messageLabel exists at this point because getContentPanel() created it during
		// setContentPane.
		accContext.setAccessibleDescription(messageLabel.getText());
	}
	
	private JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar();
			// Indeterminate because no progress amount is known.
			progressBar.setIndeterminate(true);
		}
		return progressBar;
	}

	private JPanel getContentPanel() {
		if (contentPanel == null) {
			GridBagConstraints messageConstraints = new GridBagConstraints();
			messageConstraints.gridx = 0;
			messageConstraints.insets = new Insets(12, 12, 12, 12);
			messageConstraints.fill = GridBagConstraints.HORIZONTAL;
			messageConstraints.gridy = 0;
			messageLabel = new JLabel();
			messageLabel.setText("Kurslistensuche l\u00e4uft...");
			GridBagConstraints barConstraints = new GridBagConstraints();
			barConstraints.gridx = 0;
			barConstraints.insets = new Insets(0, 12, 12, 12);
			barConstraints.fill = GridBagConstraints.HORIZONTAL;
			barConstraints.gridy = 1;
			contentPanel = new JPanel();
			contentPanel.setLayout(new GridBagLayout());
			// The grid rows place the message in row 0 and the bar in row 1, so the message shows
			// above the bar whatever the add order.
			contentPanel.add(getProgressBar(), barConstraints);
			contentPanel.add(messageLabel, messageConstraints);
		}
		return contentPanel;
	}

	/**
	 * Starts the worker when the dialog is shown: a worker started before would dispose the dialog
	 * before it shows when the action ends first, and the modal dialog would then stay open.
	 */
	private void startWhenShown(final Thread worker) {
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				removeComponentListener(this);
				worker.start();
			}
		});
	}

	/** Forgets the result and the errors of an earlier run. */
	private void clearOutcome() {
		result = null;
		executionError = null;
		contextError = null;
		runtimeError = null;
	}

	/**
	 * Runs the specified handler as a long-running task and displays a modal
	 * progress dialog until the task is finished or an error occurred.
	 * 
	 * @param handler
	 *            the handler that contains the long-running action.
	 * @return the ActionResult of the handlers operation.
	 */
	public ActionResult runAction(final ActionHandler handler)
			throws ExecutionException, InvalidContextException {
		String msg = MessageResolver.resolve(handler.getMessageKey());
		if (msg != null) {
			messageLabel.setText(msg != null ? msg : "Action runnning");
		}
		// The dialog is packed first so that positioning uses its final size.
		pack();
		positionRelativeTo(getAnchor());
		// dispose() in finally closes the modal dialog on success and on failure, which ends the
		// wait in setVisible(true).
		clearOutcome();
		Thread t = new Thread() {
			public void run() {
				try {
					result = handler.run();
				} catch (ExecutionException e) {
					executionError = e;
					return;
				} catch (InvalidContextException e) {
					contextError = e;
					return;
				} catch (RuntimeException e) {
					runtimeError = e;
					return;
				} finally {
					dispose();
				}
			}
		};
		// The worker starts once the modal dialog shows, so its dispose() is what returns control
		// here, even when the action ends at once.
		startWhenShown(t);
		// Waits on separate thread until handler has completed, so we can return the result value
		// from the handler operation:
		setVisible(true);
		// An ExecutionException is checked before an InvalidContextException. An unchecked
		// exception in the handler is rethrown after both.
		if (executionError != null) {
			throw executionError;
		}
		if (contextError != null) {
			throw contextError;
		}
		if (runtimeError != null) {
			throw runtimeError;
		}
		return result;
	}

    /**
     * Runs the specified ModelAction given the context provider as a long-running task and
     * displays a modal progress dialog until the task is finished or an error occurred.
     * 
     * @param action the ModelAction representing the long-running action.
     * @return the ActionResult of the handlers operation.
     */
    public ActionResult runActionWithContext(final ModelAction action,
            											final ContextProvider provider,
            											final ModelContext context)
			throws ExecutionException , InvalidContextException {
        ActionDescriptor desc = action.getDescriptor(provider, context);
        // Without a descriptor, the label keeps its current text.
        if (desc != null) {
        	String msg = null;
        	// Resolve label resource, may not exist so be prepared:
        	try {
        		// A MissingResourceException leaves msg null, so the default text below is used.
        		msg = MessageResolver.resolve(desc, provider.getMessages(), getLocale());
        	} catch (MissingResourceException e) {
        		// use default message below.
        	}
        	messageLabel.setText(msg != null ? msg : "Action runnning"); 
        }
        pack();
		positionRelativeTo(getAnchor());
		clearOutcome();
        
		Thread t = new Thread() {
			public void run() {
				try {
					// getLocale() is evaluated on the worker thread.
					result = action.execute(provider, context, getLocale());
				} catch (ExecutionException e) {
					executionError = e;
					return;
				} catch (InvalidContextException e) {
					contextError = e;
					return;
				} catch (RuntimeException e) {
					runtimeError = e;
					return;
				} finally {
					dispose();
				}
			}
		};
		startWhenShown(t);
        
		// Waits on separate thread until handler has completed, so we can return the result value
		// from the handler operation:
		setVisible(true);
		if (executionError != null) {
			throw executionError;
		}
		if (contextError != null) {
			throw contextError;
		}
		if (runtimeError != null) {
			throw runtimeError;
		}
		return result;
	}
}
