package com.calbetra.swing;

import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.context.ContextProvider;

import java.awt.Component;
import java.awt.Point;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class is just like an {@link JPanel}, except that after it receives {@link #startRising()},
 * it starts rising; i.e., over time, it will push its elements upward off the top of the container.
 */

public class RisingPanel extends JPanel implements NavigationPanelHost {

	private static final long serialVersionUID = -4775780893660149049L;
	private boolean running = false;
	private long showDelay = 1000;
	private long moveDelay = 60;
	private Thread worker = null;

	public long getShowDelay() { return showDelay; }
	public long getMoveDelay() { return moveDelay; }
	
	public void setShowDelay(long showDelay) { this.showDelay = showDelay; }
	public void setMoveDelay(long moveDelay) { this.moveDelay = moveDelay; }
	
	/**
	 * While running, further calls start no second worker.
	 */
	public void startRising() {
		if (!running) {
			running = true;
			worker = new MoveThread();
			worker.start();
		}
	}
	
	public void stopRising() {
		if (running && worker!=null) {
			worker.interrupt();
			worker = null;
			running = false;
		}
	}
	/**
	 * First waits showDelay, then shows the panel. After that, every moveDelay ms it moves each
	 * child up one pixel. With the defaults, that means 1000 ms of waiting and then about 16
	 * pixels per second.
	 */
	private class MoveThread extends Thread {
		private boolean firstPass = true;
		@Override
		public synchronized void run() {
			try {
				while (true) {
					if (firstPass) {
						firstPass = false;
						sleep(showDelay);
						setVisible(true);
					} else {
						// Child moves are posted to the Swing event thread, while the sleeping
						// stays on this worker.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								for (int x=0; x<getComponentCount(); x++) {
									Component c = RisingPanel.this.getComponent(x);
									// Move all the components up one pixel
									Point loc = c.getLocation();
									loc.y--;
									c.setLocation(loc);
								}
								RisingPanel.this.repaint();
							}
						});
						sleep(moveDelay);
					}
				}
			} catch (InterruptedException e) {
				// Time to stop
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	@Override
	public void setContextProvider(ContextProvider contextProvider) {
		SwingUtils.propagateContext(this, contextProvider);
	}
	
	@Override
	public void remap(Map<String, String> map) {
		// Nothing to do
	}
}
