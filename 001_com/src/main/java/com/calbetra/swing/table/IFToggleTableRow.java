package com.calbetra.swing.table;

import com.calbetra.awt.IFToggleLayout;
import com.calbetra.swing.IFPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

/**
 * One row holding a toggle, a normal row and a nested detail table, placed by IFToggleLayout.
 */
public class IFToggleTableRow extends IFPanel implements IFTableRow {

	protected boolean mSelected;
	
	/** The table that contains this row */
	protected IFTable mTable; 
	
	/** The basic table row; 
	 * This is the table row as it appears in the parent table. */
	protected transient IFTableRow mRoot;
	
	/** The detail table */
	protected IFTable mDetail; 
	
	/** The table toggle that expands and collapses the detailTable */
	protected IFTableToggle mToggle;

	public IFToggleTableRow(IFTable aTable, int aSelectionMode) {
		// The strings passed to add below are the constraints handed to IFToggleLayout.
		super(new IFToggleLayout());

		setBackground(SystemColor.window);
		mTable = aTable;

		mToggle = new IFTableToggle();
		add(mToggle, "Toggle");

		// Most IFTableRow calls on this row are forwarded to this IFDefaultTableRow on the same
		// table.
		mRoot = new IFDefaultTableRow(aTable);
		mRoot.setSelectionMode(aSelectionMode);
		// The field type is IFTableRow, so the cast is needed; a root that is not a Component
		// would throw ClassCastException.
		add((Component) mRoot,"Collapsed");

		mDetail = new IFTable();
		add(mDetail, "Expanded");
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableRow#cellsValid()
	 */
	public boolean cellsValid() {
		boolean lValid = true;
		if (mRoot != null) {
			lValid = mRoot.cellsValid();
		}
		// The detail table is only checked when the root row is valid.
		if (lValid && mDetail != null) {
			lValid &= mDetail.cellsValid();
		}
		return lValid;
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableRow#disconnect()
	 */
	public void disconnect() {
		if (mDetail != null) {
			// The detail table's model is cleared before the root row is disconnected.
			mDetail.setModel(null);
		}
		if (mRoot != null) {
			mRoot.disconnect();
		}
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableRow#getColumnCount()
	 */
	public int getColumnCount() {
		if (getTable() != null) { 
			return getTable().getColumnCount();
		} else {
			// Without a table this falls back to the child count, three after construction.
			return getComponentCount(); 
		}
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableRow#getRowIndex()
	 */
	public int getRowIndex() {
		if (mTable == null) {
			// -1 means the row is not attached to a table.
			return -1;
		} else {
			return mTable.getRowIndex(this);
		}
	}

	public IFTable getTable() {
		return mTable;
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableRow#isSelected()
	 */
	public boolean isSelected() {
		return mSelected;
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableRow#resetMandatory()
	 */
	public void resetMandatory() {
		if (mRoot != null) {
			mRoot.resetMandatory();
		} 
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableRow#setFieldForeground(int, java.awt.Color)
	 */
	public void setFieldForeground(int aColumnIndex, Color aForeground) {
		if (mRoot != null) {
			mRoot.setFieldForeground(aColumnIndex, aForeground);
		}
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableRow#setMandatory(boolean)
	 */
	public void setMandatory(boolean aMandatory) {
		if (mRoot != null) {
			mRoot.setMandatory(aMandatory);
		}
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableRow#setSelected(boolean, boolean)
	 */
	public void setSelected(boolean aSelected, boolean aNotify) {
		// The flag is kept here even without a root; the root receives the same aNotify.
		mSelected = aSelected;
		if (mRoot != null) {
			mRoot.setSelected(aSelected, aNotify);
		}
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableRow#setSelectionMode(int)
	 */
	public void setSelectionMode(int aMode) {
		if (mRoot != null) { 
			mRoot.setSelectionMode(aMode);
		}
		// The mode is applied to both the root row and the detail table.
		if (mDetail != null) { 
			mDetail.setSelectionMode(aMode);
		}
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableRow#setValue(int, java.lang.Object)
	 */
	public void setValue(int aColumnIndex, Object value) {
		if (mRoot != null) {
			mRoot.setValue(aColumnIndex, value);
		}
	}
}
