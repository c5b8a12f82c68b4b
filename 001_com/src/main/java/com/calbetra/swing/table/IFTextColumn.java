package com.calbetra.swing.table;

import com.calbetra.swing.IFTextField;

import java.awt.Color;

import javax.swing.SwingConstants;

/**
 * The IFTextColumn can be used with the IFTable or IFGroupTable class.
 * It renders a cell containing an {@link com.calbetra.swing.IFTextField IFTextField},
 * which can be orientated using the contructor.
 * <p>
 * Sets a default column width based on the column parameter.
 */
public class IFTextColumn extends IFTableColumn {
	
		/** Aligning text to the left  */
	static public final int 
		LEFT = SwingConstants.LEFT,
			/** Aligning text to the right */
		RIGHT = SwingConstants.RIGHT,
			/** Aligning text in the center   */
		CENTER = SwingConstants.CENTER;
	
	/**
	 * The constructor defines a column with text aligned to the left. 
	 * The length is defined by the {@link com.calbetra.swing.IFTextField IFTextField} implementation.
	 * @param aHeaderValue	The header value 
	 * @param aLength 		Amount of characters
	 */
	public IFTextColumn(Object aHeaderValue, int aLength){
		// Delegates with left alignment, editable, not mandatory and no background; a null
		// background leaves the cell's own default colour.
		this(aHeaderValue, aLength, IFTextColumn.LEFT, false, false, null);
	}
		/**
		 * @param aHeaderValue	header value 
		 * @param aLength 		amount of characters this column displays 
		 * @param aAlign 		alignment from {@link SwingConstants SwingConstants}. Cannot be defined by the {@link IFTextColumn#IFTextColumn(Object, int) constructor}.
		 * @param aReadonly 	true: cell cannot be edited
		 * @param aMandatory 	true: cell must be edited  
		 * @param aBackground	background color
		 * @see SwingConstants
		 */
	public IFTextColumn(Object aHeaderValue, int aLength, int aAlign, boolean aReadonly, boolean aMandatory, Color aBackground){
		super(aHeaderValue);
		setBackground(aBackground);
		setReadonly(aReadonly);
		setMandatory(aMandatory);
		mAlignment = aAlign;
		// The width is measured from a throwaway IFTextField set to aLength columns, so the column
		// follows that field's own sizing.
		IFTextField lPrototype = new IFTextField();
		lPrototype.setColumns(aLength);
		int lWidth = lPrototype.getPreferredSize().width;
		// The user may widen the column to twice the measured width, e.g. a measured 120 pixels
		// gives a start width of 120 and a maximum of 240.
		setMaxWidth(2 * lWidth);
		setWidth(lWidth);
	}
	/**
	 * The Constructor defines a column with text aligned to the left. The column can be defined as editable or readonly.
	 * @param aHeaderValue	The header value
	 * @param aLength 		amount of characters this column displays 
	 * @param aReadonly		true: cannot be edited
	 */
	public IFTextColumn(Object aHeaderValue, int aLength, boolean aReadonly){
		this(aHeaderValue, aLength, IFTextColumn.LEFT, aReadonly, false, null);
	}
	/**
	 * The Constructor defines a column with text aligned to the left. The column can be fitted to a certain color.
	 * @param aHeaderValue	The header value
	 * @param aLength 		amount of characters  
	 * @param aReadonly 	true: this column cannot be edited
	 * @param aBackground 	fits the column to the color
	 */
	public IFTextColumn(Object aHeaderValue, int aLength, boolean aReadonly, Color aBackground) {
		this(aHeaderValue, aLength, IFTextColumn.LEFT, aReadonly, false, aBackground);
	}
	
	/**
	 * @param aHeaderValue	Header value 
	 * @param aLength 		amount of characters  
	 * @param aReadonly		true: this column cannot be edited.
	 * @param aMandatory 	true: this column must be edited.
	 */
	public IFTextColumn(Object aHeaderValue, int aLength, boolean aReadonly, boolean aMandatory) {
		this(aHeaderValue, aLength, IFTextColumn.LEFT, aReadonly, aMandatory, null);
	}
	
	public IFTableCell getCellRenderer() {
		// A new cell is built on every call and carries the column's current readonly, mandatory,
		// background and alignment settings.
		IFTextCell lCellRenderer = new IFTextCell(IFTable.getFireDefaultOnEnter());
		lCellRenderer.setEditable(!mReadonly);
		lCellRenderer.setMandatory(mMandatory);

		// The cell background is only replaced when this column has one of its own.
		if (mBackground != null) {
			lCellRenderer.setBackground(mBackground);
		}
		lCellRenderer.setHorizontalAlignment(mAlignment);
		lCellRenderer.setControlFocusTraversable(false);

		return lCellRenderer;
	}

}
