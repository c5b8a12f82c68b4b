/*
 * Shows a warning box with three buttons on the event thread and stores the chosen answer in
 * result, which stays KEEP_LOCK until the user answers. Run on another thread, it blocks in
 * invokeAndWait until the box closes, so calling join() and then getResult gives the answer.
 */
package com.calbetra.file;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.calbetra.i18n.Messages;

/**
 * Asks the user what to do with a document whose lock file exists: leave it locked
 * ({@link #KEEP_LOCK}), remove the lock and open it ({@link #REMOVE_LOCK}) or not open it
 * ({@link #CANCEL}). Runs as its own thread, so the caller waits for the answer with join(); on the
 * event thread the caller calls run(), which shows the box there.
 */
public class LockPrompt extends Thread {

	public static final int KEEP_LOCK = 0;
	public static final int REMOVE_LOCK = 1;
	public static final int CANCEL = 2;

	private final File lockFile;
	private volatile int result = KEEP_LOCK;

	/**
	 * @param context the window of the document; the prompt is a box of its own
	 * @param lockFile the lock file found
	 */
	public LockPrompt(DocumentContext context, File lockFile) {
		super("LockPrompt " + lockFile.getName());
		this.lockFile = lockFile;
	}

	@Override
	public void run() {
		final Locale l = Locale.getDefault();
		try {
			Runnable ask = new Runnable() {
				@Override
				public void run() {
					// The order of the options must match the constants, since the chosen index is
					// stored directly: index 0 is KEEP_LOCK, 1 is REMOVE_LOCK and 2 is CANCEL.
					String[] options = { Messages.getMessage(l, "lockprompt.keep"),
							Messages.getMessage(l, "lockprompt.remove"), Messages.getMessage(l, "common.cancel") };
					int answer = JOptionPane.showOptionDialog(null,
							Messages.getMessage(l, "lockprompt.message", lockFile.getAbsolutePath()),
							Messages.getMessage(l, "lockprompt.title"), JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE, null, options, options[KEEP_LOCK]);
					// Closing the box without a choice returns JOptionPane.CLOSED_OPTION (-1),
					// which is treated as CANCEL.
					result = answer < 0 ? CANCEL : answer;
				}
			};
			// invokeAndWait may not be called from the event thread itself, so on that thread the
			// box is shown directly.
			if (SwingUtilities.isEventDispatchThread()) {
				ask.run();
			} else {
				SwingUtilities.invokeAndWait(ask);
			}
		} catch (InterruptedException | InvocationTargetException e) {
			result = CANCEL;
		}
	}

	/** @return KEEP_LOCK, REMOVE_LOCK or CANCEL */
	public int getResult() {
		return result;
	}
}
