package com.calbetra.swing.table;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Column description with width limits, alignment, background and a header component. A clone gets
 * no header component.
 */
public abstract class IFTableColumn implements Cloneable {

	//
	// member vars for view-like properties of the column
	//
	protected int mWidth;
	protected int mMinWidth;
	protected int mMaxWidth;
	/**
	 * This is a nesting counter, not a flag. Each disableResizedPosting must be matched by one
	 * enableResizedPosting, and posting resumes only at zero.
	 */
	protected int mResizedInhibit;

	protected int mAlignment = SwingConstants.LEFT;
	protected Color mBackground;

	protected boolean mReadonly;
	protected boolean mMandatory;

	JComponent mHeaderRenderer;

	/**
	 * Constructor with header renderer or header value.
	 */
	protected IFTableColumn(Object headerRenderer) {
		super();

		setTheHeaderRenderer(headerRenderer);
		setTheMinWidth(10);
	}

	/**
	 * Constructor with width preset.
	 */
	protected IFTableColumn(Object headerRenderer, int width) {
		super();

		setTheHeaderRenderer(headerRenderer);
		// The max is set first, while the min is still zero, so it is only clamped to
		// non-negative. E.g. width 80 gives max 160, min 10, width 80.
		setTheMaxWidth(width * 2);
		setTheMinWidth(10);
		setTheWidth(width);
	}

	/**
	 * Creates a copy of this column without a header renderer.
	 * 
	 * @return java.lang.Object
	 */
	public Object clone() throws CloneNotSupportedException {
		IFTableColumn lColumn = (IFTableColumn) super.clone();

		// The copy must not share the Swing component with this column. getHeaderRenderer returns
		// null on it until a new header is set.
		lColumn.mHeaderRenderer = null;

		return lColumn;
	}

	void disableResizedPosting() {
		mResizedInhibit += 1;
	}

	void enableResizedPosting() {
		mResizedInhibit -= 1;
	}
	public abstract IFTableCell getCellRenderer();

	public JComponent getHeaderRenderer() {
		return mHeaderRenderer;
	}

	public void setHeaderRenderer(Object object) {
		setTheHeaderRenderer(object);
	}
	/** @return the max width of this column */
	public int getMaxWidth() {
		return mMaxWidth;
	}
	/**
	 * Maximal width of this column.
	 */
	public void setMaxWidth(int newMaxWidth) {
		setTheMaxWidth(newMaxWidth);
	}
	/** @return the minimal width of this column */
	public int getMinWidth() {
		return mMinWidth;
	}
	/**
	 * Minimal width of this column.
	 */
	public void setMinWidth(int newMinWidth) {
		setTheMinWidth(newMinWidth);
	}
	/** @return the resizable status of this column */
	public boolean getResizable() {
		return true;
	}
	/** @return the preferred width of this column */
	public int getWidth() {
		return mWidth;
	}
	/**
	 * Width of this column.
	 */
	public void setWidth(int newWidth) {
		setTheWidth(newWidth);
	}
	/** @return the mandatory status of this column */
	public boolean isMandatory() {
		return mMandatory;
	}
	public void setMandatory(boolean mandatory) {
		mMandatory = mandatory;
	}

	/** @return the readonly status of this column */
	public boolean readOnly() {
		return true;
	}
	/** @return true when resized events must be posted */
	public boolean resizedPostingEnabled() {
		if (mResizedInhibit == 0)
			return true;
		else
			return false;
	}

	public void setAlignment(int alignment) {
		mAlignment = alignment;
	}

	public void setBackground(Color color) {
		mBackground = color;
	}

	public void setEnabled(boolean enabled) {
		if (mHeaderRenderer != null)
			mHeaderRenderer.setEnabled(enabled);
	}

	private void setTheHeaderRenderer(Object object) {
		if (object instanceof JComponent) {
			mHeaderRenderer = (JComponent) object;
		}
		else {
			DefaultHeaderRenderer lRenderer = new DefaultHeaderRenderer(0x2, 0x2);
			lRenderer.setHorizontalAlignment(SwingConstants.CENTER);
			// A header value that is not a component is shown as its toString text; a null value
			// shows as empty text.
			lRenderer.setText(object != null ? object.toString() : "");
			lRenderer.setOpaque(false);

			mHeaderRenderer = lRenderer;
		}

		// The header component's sizes are copied from the width fields as they are now, and later
		// width changes do not resize it. Its height is always 20.
		Dimension lSize = new Dimension();
		lSize.height = 20;

		lSize.width = mWidth;
		mHeaderRenderer.setSize(lSize);

		lSize.width = mMinWidth;
		mHeaderRenderer.setMinimumSize(lSize);

		lSize.width = mMaxWidth;
		mHeaderRenderer.setMaximumSize(lSize);

		mHeaderRenderer.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}
	/**
	 * Maximal width of this column.
	 */
	private void setTheMaxWidth(int newMaxWidth) {
		// adjust the new max width
		mMaxWidth = newMaxWidth;

		// The max never drops below zero or below the current min.
		if (mMaxWidth < 0)
			mMaxWidth = 0;
		else if (mMaxWidth < mMinWidth)
			mMaxWidth = mMinWidth;

		// adjust the current width if outside the new min and max
		if (mWidth > mMaxWidth)
			setWidth(mMaxWidth);
	}
	/**
	 * Minimal width of this column.
	 */
	private void setTheMinWidth(int newMinWidth) {
		// adjust the new min width
		mMinWidth = newMinWidth;

		// Only the min is clamped; a min above the current max leaves the max unchanged.
		if (mMinWidth < 0)
			mMinWidth = 0;

		// adjust the current width if outside the new min and max
		if (mWidth < mMinWidth)
			setWidth(mMinWidth);
	}
	public void setReadonly(boolean readonly) {
		mReadonly = readonly;
	}

	/**
	 * Width of this column.
	 */
	private void setTheWidth(int newWidth) {
		if (mWidth == newWidth)
			return;

		mWidth = newWidth;

		// The min is tested first, so when the min exceeds the max the width ends up at the min.
		if (mWidth < mMinWidth)
			mWidth = mMinWidth;
		else if (mWidth > mMaxWidth)
			mWidth = mMaxWidth;
	}
}
