package com.calbetra.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * This class acts as a placeholder for another component or panel 
 * and takes its sizing from that component (the source).
 * The sizing is influenced by the setting of the mode. If the mode is
 * set to IFPlaceholderPanel.WIDTH, this panel returns 0 for the height.
 * If the setting is IFPlaceholderPanel.HEIGHT, this panel returns a width of
 * 0. IFPlaceholderPanel.SIZE returns the source's size.
 */
public class IFPlaceholderPanel extends JPanel {

	/**
	 * Return the source's width
	 */
	public static final int WIDTH = 0;
	
	/**
	 * Return the source's height
	 */
	public static final int HEIGHT = 1;
	
	/**
	 * Return the source's size
	 */
	public static final int SIZE = 2;
	
	/**
	 * The panel or component that provides the sizing details.
	 */
	private Component mSource;
	
	/**
	 * Describes whether the panel uses its source's width, height or size.
	 */
	private int mMode = SIZE;
/**
 * Creates a new IFPlaceholderPanel.
 */
public IFPlaceholderPanel() {
	super();
	return;
}
/**
 * Creates a new IFPlaceholderPanel with the specified layout manager.
 * @param layout  the LayoutManager to use
 */
public IFPlaceholderPanel(LayoutManager layout) {
	super(layout);
	return;
}/**
 * Creates a new IFPlaceholderPanel with the specified layout manager and buffering
 * strategy.
 * @param layout  the LayoutManager to use
 * @param isDoubleBuffered a boolean, true for double-buffering,
 *        which uses additional memory space to achieve fast, flicker-free
 *        updates
 */
public IFPlaceholderPanel(LayoutManager layout, boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
	return;
}
/**
 * Creates a new IFPlaceholderPanel with FlowLayout and the specified buffering
 * strategy.
 * If <code>isDoubleBuffered</code> is true, the <code>JComponent</code>
 * will use a double buffer.
 * @param isDoubleBuffered  a boolean, true for double buffering
 */
public IFPlaceholderPanel(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
	return;
}
/**
 * Get the minimum size of this panel. Ensures that width and height
 * are returned properly for the panel according to mode.
 */
public Dimension getMinimumSize() {
	// With no source, every mode yields 0 x 0.
	Dimension lSize = new Dimension(0, 0);
	if (mSource == null)
		return lSize;
	Dimension lSourceSize = mSource.getMinimumSize();
	// A mode other than the three constants falls through and returns 0 x 0 even when a source is
	// set. For example, with a 120 x 30 source, WIDTH gives 120 x 0, HEIGHT gives 0 x 30, and SIZE
	// gives 120 x 30.
	switch(mMode) {
		case WIDTH:
			lSize.width = lSourceSize.width;
			break;
		case HEIGHT:
			lSize.height = lSourceSize.height;
			break;
		case SIZE:
			lSize = lSourceSize;
			break;
	}
	return lSize;
}
/**
 * Gets the mode of the Placeholder panel 
 * @return int
 */
public int getMode() {
	return mMode;
}
/**
 * Set the mode, either IFPlaceholderPanel.WIDTH, IFPlaceholderPanel.HEIGHT or IFPlaceholderPanel.SIZE.
 * Invalidates the current layout.
 */
public void setMode(int mode) {
	mMode = mode;
	// invalidate only marks the layout stale; a revalidate on an ancestor is still needed before
	// sizes are queried again.
	this.invalidate();
	return;
}
/**
 * Get the preferred size for the panel. Ensures that width and height
 * are returned properly for the panel according to mode.
 */
public Dimension getPreferredSize() {
	Dimension lSize = new Dimension(0, 0);
	if (mSource == null)
		return lSize;
	Dimension lSourceSize = mSource.getPreferredSize();
	switch(mMode) {
		case WIDTH:
			lSize.width = lSourceSize.width;
			break;
		case HEIGHT:
			lSize.height = lSourceSize.height;
			break;
		case SIZE:
			lSize = lSourceSize;
			break;
	}
	return lSize;	
}
/**
 * Get the component that acts as the source for this panel.
 * @return Component
 */
public Component getSource() {
	return mSource;
}
/**
 * Set the component that acts as the source for the PlaceHolderPanel.
 * Calling this method invalidates the layout.
 * @param source The source.
 */
public void setSource(java.awt.Component source) {
	mSource = source;
	// The source's sizes are read on every call, not cached, but later size changes in the source
	// do not invalidate this panel.
	this.invalidate();
	return;
}
}
