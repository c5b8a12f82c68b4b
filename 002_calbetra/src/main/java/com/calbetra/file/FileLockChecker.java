/*
 * Watches a lock file on a daemon thread for CHECK_TIME (6000 ms), polling every 200 ms. It
 * records whether the file's modification time changed (owner alive), the file vanished or nothing
 * changed (owner dead), or the check was cancelled. Whatever the outcome, the context is closed at
 * the end.
 */
package com.calbetra.file;

import java.io.File;

/**
 * Finds out whether the owner of a lock file still runs: it watches the lock file for a while and
 * reports {@link #ALIVE} when its owner's {@link LockWatcher} touches it, {@link #DEAD} when nobody
 * does, {@link #CANCELLED} when cancelled first. When done it closes the {@link DocumentContext}.
 */
public class FileLockChecker extends Thread {

	public static final int ALIVE = 0;
	public static final int DEAD = 1;
	public static final int CANCELLED = 2;

	/** how long the lock file is watched: a few intervals of the lock watcher */
	public static final long CHECK_TIME = 3 * LockWatcher.INTERVAL;

	private final DocumentContext context;
	private final File lockFile;
	private volatile int result = CANCELLED;
	private volatile boolean cancelled;

	public FileLockChecker(DocumentContext context, File lockFile) {
		super("FileLockChecker " + lockFile.getName());
		this.context = context;
		this.lockFile = lockFile;
		setDaemon(true);
	}

	@Override
	public void run() {
		// The first timestamp is the reference: any later change, such as a LockWatcher touching
		// the file every 2000 ms, means the owner still runs.
		long firstModified = lockFile.lastModified();
		long end = System.currentTimeMillis() + CHECK_TIME;
		int found = DEAD;
		while (!cancelled && System.currentTimeMillis() < end) {
			if (!lockFile.exists()) {
				break;
			}
			if (lockFile.lastModified() != firstModified) {
				found = ALIVE;
				break;
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				break;
			}
		}
		// A cancelled check leaves result at CANCELLED, while an interrupt without cancel still
		// ends with DEAD.
		if (!cancelled) {
			result = found;
		}
		if (context != null) {
			context.close();
		}
	}

	/** Ends the check; its result is then {@link #CANCELLED}. */
	public void cancel() {
		cancelled = true;
		interrupt();
	}

	/** @return ALIVE, DEAD or CANCELLED (also while the check still runs) */
	public int getResult() {
		return result;
	}
}
