package com.calbetra.swing.table;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * Contains the attributes of an editable column that accepts (only) integer values.
 *
 */
public class IFIntegerColumn extends IFTableColumn {
	/**
	 * NaN is the default for both bounds when a shorter constructor is used. Each renderer
	 * receives these values unchanged through setMinimumValue and setMaximumValue.
	 */
	private double mMin = Double.NaN;
	private double mMax = Double.NaN;
	private boolean mGroupingUsed = true;

	/**
	 * Creates an integer column that is not readonly and whose values are displayed with a comma grouper.
	 * 
	 * @param headerValue
	 * @param columns The minimum number of columns that make up the width of the column.
	 */
	public IFIntegerColumn(Object headerValue, int columns) {
		// The shorter constructors all delegate to the full one with grouping on, NaN for both
		// bounds and no background. Only the first two also leave the column not mandatory.
		this(headerValue, columns, false, false, true, new double[] { Double.NaN, Double.NaN }, null);
	}

	/**
	 * Creates a possibly read-only integer column whose values are displayed with a comma grouper.
	 * 
	 * @param headerValue
	 * @param columns
	 * @param readonly
	 */
	public IFIntegerColumn(Object headerValue, int columns, boolean readonly) {
		this(headerValue, columns, readonly, false, true, new double[] { Double.NaN, Double.NaN }, null);
	}

	/**
	 * Creates a possibly read-only and mandatory integer column whose values are displayed with a comma grouper.
	 * 
	 * @param headerValue
	 * @param columns
	 * @param readonly
	 * @param mandatory
	 */
	public IFIntegerColumn(Object headerValue, int columns, boolean readonly, boolean mandatory) {
		this(headerValue, columns, readonly, mandatory, true, new double[] { Double.NaN, Double.NaN }, null);
	}

	/**
	 * Creates a column with all options.
	 * 
	 * @param headerValue The value contained by the header itself.
	 * @param columns The width in columns to be used to derive the column's preferred width.
	 * @param readonly If <CODE>true</CODE>, this column won't permit editing.
	 * @param mandatory If <CODE>true</CODE>, the column's cells are mandatory.
	 * @param groupingUsed <CODE>true</CODE> if grouping commas should be used in display.
	 * @param minMax is an array of the minimum and maximum values passed to the cells.
	 * @param background
	 */
	public IFIntegerColumn(Object headerValue, int columns, boolean readonly, boolean mandatory, boolean groupingUsed, double[] minMax, Color background) {
		// minMax must be non-null with at least two elements: index 0 is the minimum and index 1
		// the maximum. A shorter array throws ArrayIndexOutOfBoundsException.
		super(headerValue);

		setReadonly(readonly);
		setMandatory(mandatory);
		setBackground(background);
		mAlignment = JLabel.RIGHT;
		mGroupingUsed = groupingUsed;
		mMin = minMax[0];
		mMax = minMax[1];

		// The width comes from a prototype cell sized to the given columns and then discarded. For
		// example, a 60-pixel prototype gives a width of 60 and a maximum width of 120.
		IFIntegerCell lPrototype = new IFIntegerCell();
		lPrototype.setColumns(columns);
		int lWidth = lPrototype.getPreferredSize().width;

		setMaxWidth(lWidth * 2);
		setWidth(lWidth);
	}

	/**
	 * A new renderer is built on every call from the column's current fields. Setter changes only
	 * reach cells created afterwards.
	 */
	public IFTableCell getCellRenderer() {
		IFIntegerCell lCellRenderer = new IFIntegerCell(IFTable.getFireDefaultOnEnter());

		lCellRenderer.setEditable(!mReadonly);
		lCellRenderer.setMandatory(mMandatory);
		lCellRenderer.setHorizontalAlignment(mAlignment);

		// With a null background the cell keeps its own default background.
		if (mBackground != null)
			lCellRenderer.setBackground(mBackground);

		lCellRenderer.setGroupingUsed(mGroupingUsed);
		lCellRenderer.setMinimumValue(mMin);
		lCellRenderer.setMaximumValue(mMax);
		lCellRenderer.setControlFocusTraversable(false);

		return lCellRenderer;
	}

}
