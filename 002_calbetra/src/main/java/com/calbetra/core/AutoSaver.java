/*
 * Background thread that sleeps for the interval in milliseconds, then sends the auto-save command
 * to the document of each document frame the application lists, repeating until halted or
 * interrupted.
 */
package com.calbetra.core;

import com.calbetra.action.CommandNames;
import com.calbetra.swing.DocumentFrame;

import java.awt.Frame;
import java.util.List;

/**
 * Periodically sends the auto-save command to the document of each
 * open document frame.
 */
public class AutoSaver extends Thread implements CommandNames {

	private IDesktopApplication application;
	private boolean running;
	private long interval;

	public AutoSaver(IDesktopApplication application) {
		super("Autosaver");
		this.application = application;
	}

	public void halt() {
		this.running = false;
	}

	@Override
	public void run() {

		// Set on entry, so a halt() made before the thread starts is overwritten and does not stop
		// it.
		this.running = true;
		try {
			while(isRunning()) {
				sleep(interval);
				// Rechecked after sleeping so that a halt() during the wait skips the save pass.
				if(isRunning()) {
					List<Frame> temp = application.getFrames();
					for(Frame f : temp) {
						if(f instanceof DocumentFrame) {
							Document2 document = ((DocumentFrame) f).getDocument();
							if(document != null) {
								document.execute(f, Commands.AUTO_SAVE_CMD, null);
							}
						}
					}
				}
			}
		} catch (InterruptedException e) {
			// interrupted: stop auto-saving
		}
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public long getInterval() {
		return interval;
	}

	public boolean isRunning() {
		return running;
	}
}
