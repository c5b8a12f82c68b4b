/*
 * Describes a column of float cells: the constructors fix bounds, fraction digits, readonly,
 * mandatory and background, and size the column from a prototype cell; getCellRenderer then builds
 * a fresh, configured cell each time a row asks for one.
 */
package com.calbetra.swing.table;

import java.awt.Color;

import javax.swing.JTextField;

public class IFFloatColumn extends IFTableColumn {
	
	private final double 	mMaximum;
	private final double    mMinimum;
	private final int		mMaxFractions;
	private final int		mMinFractions;
	
	public IFFloatColumn(Object headerValue, int columns) {
		// The shorter constructors pass NaN for both bounds and 2 for both fraction digit counts.
		this(headerValue, columns, false, false, Double.NaN, Double.NaN,
				2, 2, null);
	}
	
	
	public IFFloatColumn(Object headerValue, int columns, double min, double max) {
		this(headerValue, columns, false, false, min, max,
				2, 2, null);
	}
	

	public IFFloatColumn(Object headerValue, int columns, boolean readonly, boolean mandatory) {
		this(headerValue, columns, readonly, mandatory, Double.NaN, Double.NaN,
				2, 2, null);
	}


	public IFFloatColumn(Object headerValue, int columns, boolean readonly, boolean mandatory, double min, double max,
			int minFractions, int maxFractions, Color backgroundColor) {
		super(headerValue);
		setBackground(backgroundColor);
		setReadonly(readonly);
		setMandatory(mandatory);
		
		mMinimum = min;
		mMaximum = max;
		mMaxFractions = maxFractions;
		mMinFractions = minFractions;
		
		// The prototype is only measured: its preferred width at the given column count becomes
		// the column width and twice that the maximum, e.g. 60 pixels gives width 60 and maximum
		// width 120.
		IFFloatCell lPrototype = new IFFloatCell();
		lPrototype.setColumns(columns);
		int lWidth = lPrototype.getPreferredSize().width;
		super.setMaxWidth(lWidth * 2);
		super.setWidth(lWidth);
	}


	/**
	 * returns a new cell renderer with properties set according 
	 * to the ones set for the column
	 * 
	 * @return the cell renderer
	 */
	public IFTableCell getCellRenderer() {
		// A new cell on every call, since each row adds the returned cell as its own child
		// component.
		IFFloatCell lCellRenderer = new IFFloatCell(IFTable.getFireDefaultOnEnter());
		lCellRenderer.setEditable(!mReadonly);
		lCellRenderer.setHorizontalAlignment(JTextField.RIGHT);
			 
		if(mBackground != null) {
			lCellRenderer.setBackground(mBackground);
		}

		lCellRenderer.setMinimumFractionDigits(mMinFractions);
		lCellRenderer.setMaximumFractionDigits(mMaxFractions);
		lCellRenderer.setMinimumValue(mMinimum);
		lCellRenderer.setMaximumValue(mMaximum);
		lCellRenderer.setMandatory(mMandatory);
		
		lCellRenderer.setControlFocusTraversable(false);
		return lCellRenderer;
	}
}
