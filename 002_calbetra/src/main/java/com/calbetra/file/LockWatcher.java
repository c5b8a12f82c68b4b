/*
 * A daemon thread that renews a lock file's modification time every INTERVAL milliseconds until it
 * is cancelled or interrupted, or the file is deleted.
 */
package com.calbetra.file;

import java.io.File;

/**
 * Keeps a lock file alive while its document is open: touches the file every few seconds, so that a
 * {@link FileLockChecker} in another program sees that the lock's owner still runs.
 */
public class LockWatcher extends Thread {

	/** how often the lock file is touched, in milliseconds */
	public static final long INTERVAL = 2000;

	private final File lockFile;
	private volatile boolean cancelled;

	public LockWatcher(File lockFile) {
		super("LockWatcher " + lockFile.getName());
		this.lockFile = lockFile;
		setDaemon(true);
	}

	@Override
	public void run() {
		// Deleting the lock file ends the thread at its next pass. CHECK_TIME is three times
		// INTERVAL, so a checker always waits long enough to see about three touches.
		while (!cancelled && lockFile.exists()) {
			lockFile.setLastModified(System.currentTimeMillis());
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Stops touching the lock file. */
	public void cancel() {
		cancelled = true;
		// The interrupt cuts the 2000 ms sleep short, so the thread stops at once.
		interrupt();
	}
}
