package com.calbetra.swing.table;

import com.calbetra.swing.event.IFTableColumnModelEvent;
import com.calbetra.swing.event.IFTableColumnModelListener;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableColumnModelListener;

/**
 * Ordered list of columns with a cached total width. Width, add and remove changes are passed on
 * to dependant models, which mirror this model's column structure by index.
 */
public final class IFTableColumnModel {

	protected ArrayList<IFTableColumn> mColumns;
	protected int mColumnMargin;

	//
	// Event list
	//
	protected EventListenerList mListenerList = new EventListenerList();
	protected transient ChangeEvent mChangeEvent;

	protected int mTotalColumnWidth;
	protected int mLeftInset;

	/**
	 * This stays null until the first addDependant. Each dependant forwards changes to its own
	 * dependants, so changes cascade down the chain.
	 */
	protected ArrayList<IFTableColumnModel> mDependants;

	/**
	 * True while this model is adding a column to its dependants.
	 */
	private boolean mAddingToDependants;

	/**
	 * Constructs an empty column model without left inset.
	 */
	public IFTableColumnModel() {
		this(0);
	}
	/**
	 * Constructs an empty column model with the given left inset.
	 * 
	 * @param leftInset
	 *            int
	 */
	public IFTableColumnModel(int leftInset) {
		super();

		mColumns = new ArrayList<>();
		mLeftInset = leftInset;

		setColumnMargin(0);
	}
	/**
	 * Appends <i>column</i> to the end of the array of columns held by this model.
	 * <p>
	 * 
	 * @param column
	 *            the column to be added
	 * @exception IllegalArgumentException
	 *                if column is null
	 */
	public void addColumn(IFTableColumn column) {
		if (column == null) {
			throw new IllegalArgumentException("Object is null");
		}

		mColumns.add(column);
		// The cached total is updated before listeners run, so they read the new value.
		recalcWidthCache();

		// Post columns added notification
		fireColumnAdded(new IFTableColumnModelEvent(this, getColumnCount() - 1));
	}
	/**
	 * Adds a listener for column model events.
	 */
	public void addColumnModelListener(IFTableColumnModelListener x) {
		mListenerList.add(IFTableColumnModelListener.class, x);
	}
	/**
	 * Add a table column model as a dependant to synchronize column structures.
	 */
	public void addDependant(IFTableColumnModel model) {
		if (mDependants == null) {
			mDependants = new ArrayList<>();
		}

		mDependants.add(model);
	}

	/**
	 * Fires the
	 * <code>columnAdded</code>
	 * event to all listeners.
	 * 
	 * @see EventListenerList
	 */
	protected void fireColumnAdded(IFTableColumnModelEvent ev) {
		// Guaranteed to return a non-null array
		Object[] lListeners = mListenerList.getListenerList();

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = lListeners.length - 2; i >= 0; i -= 2) {
			// EventListenerList stores (class, listener) pairs in one array, hence the step of 2
			// and the i + 1 lookup.
			if (lListeners[i] == IFTableColumnModelListener.class) {
				((IFTableColumnModelListener) lListeners[i + 1]).columnAdded(ev);
			}
		}

		if (mDependants != null) {
			int lColumnWidth = getColumnWidth(ev.getColumnIndex());
			IFTableColumn lColumn = getColumn(ev.getColumnIndex());

			// A button column is mirrored by the type of its field column.
			if (lColumn instanceof IFButtonColumn) {
				lColumn = ((IFButtonColumn) lColumn).getFieldColumn();
			}

			mAddingToDependants = true;
			Enumeration<IFTableColumnModel> e = Collections.enumeration(mDependants);

			while (e.hasMoreElements()) {
				IFTableColumnModel lModel = e.nextElement();
				// A model that is already passing this column on has received it.
				if (lModel.mAddingToDependants) {
					continue;
				}

				// Dependants receive only integer and float columns, with an empty header and this
				// column's width in pixels. Other column types add nothing to them.
				IFTableColumn lDependantColumn = null;
				if (lColumn instanceof IFIntegerColumn) {
					lDependantColumn = new IFIntegerColumn("", 1);
				}
				else if (lColumn instanceof IFFloatColumn) {
					lDependantColumn = new IFFloatColumn("", 1);
				}
				if (lDependantColumn != null) {
					lDependantColumn.setMaxWidth(lColumnWidth * 2);
					lDependantColumn.setWidth(lColumnWidth);
					lModel.addColumn(lDependantColumn);
				}
			}
			mAddingToDependants = false;
		}
	}
	/**
	 * Fires the
	 * <code>columnMarginChanged</code>
	 * event to all listeners.
	 * 
	 * @see EventListenerList
	 */
	protected void fireColumnMarginChanged() {
		// Guaranteed to return a non-null array
		Object[] lListeners = mListenerList.getListenerList();

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = lListeners.length - 2; i >= 0; i -= 2) {
			// One ChangeEvent, with this model as source, is created on first use and reused for
			// every later notification.
			if (lListeners[i] == TableColumnModelListener.class) {
				// Lazily create the event:
				if (mChangeEvent == null) {
					mChangeEvent = new ChangeEvent(this);
				}

				((TableColumnModelListener) lListeners[i + 1]).columnMarginChanged(mChangeEvent);
			}
		}
	}
	/**
	 * Fires the
	 * <code>columnRemoved</code>
	 * event to all listeners.
	 * 
	 * @see EventListenerList
	 */
	protected void fireColumnRemoved(IFTableColumnModelEvent ev, IFTableColumn column) {
		// Guaranteed to return a non-null array
		Object[] lListeners = mListenerList.getListenerList();

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = lListeners.length - 2; i >= 0; i -= 2) {
			if (lListeners[i] == IFTableColumnModelListener.class) {
				((IFTableColumnModelListener) lListeners[i + 1]).columnRemoved(ev);
			}
		}

		if (mDependants != null && isMirrored(column)) {
			Enumeration<IFTableColumnModel> e = Collections.enumeration(mDependants);

			while (e.hasMoreElements()) {
				IFTableColumnModel lModel = e.nextElement();
				// Dependants drop their copy of the column.
				lModel.removeColumn(getDependantIndex(ev.getColumnIndex()));
			}
		}
	}
	/**
	 * Sent when the column at columnIndex has changed its width.
	 */
	protected void fireColumnWidthChanged(int columnIndex) {
		// The total is recalculated even when posting is suppressed, so getTotalColumnWidth stays
		// current.
		recalcWidthCache();

		// While the column's resize posting is disabled, neither listeners nor dependants hear of
		// the change.
		if (!getColumn(columnIndex).resizedPostingEnabled()) {
			return;
		}

		fireColumnWidthChanged(new IFTableColumnModelEvent(this, columnIndex));
	}
	/**
	 * Fires the
	 * <code>columnWidthChanged</code>
	 * event to all listeners and passes the new width on to the dependants.
	 */
	protected void fireColumnWidthChanged(IFTableColumnModelEvent ev) {
		// Guaranteed to return a non-null array
		Object[] lListeners = mListenerList.getListenerList();

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = lListeners.length - 2; i >= 0; i -= 2) {
			if (lListeners[i] == IFTableColumnModelListener.class) {
				((IFTableColumnModelListener) lListeners[i + 1]).columnWidthChanged(ev);
			}
		}

		if (mDependants != null && isMirrored(getColumn(ev.getColumnIndex()))) {
			int lColumnWidth = getColumnWidth(ev.getColumnIndex());

			Enumeration<IFTableColumnModel> e = Collections.enumeration(mDependants);

			while (e.hasMoreElements()) {
				IFTableColumnModel lModel = e.nextElement();
				// setColumnWidth returns early on an unchanged width, which ends the echo when two
				// models are dependants of each other.
				lModel.setColumnWidth(getDependantIndex(ev.getColumnIndex()), lColumnWidth);
			}
		}
	}
	/**
	 * Returns the index the dependants give the column at columnIndex: they hold only the
	 * mirrored columns.
	 */
	private int getDependantIndex(int columnIndex) {
		int lIndex = 0;
		for (int i = 0; i < columnIndex; i++) {
			if (isMirrored(getColumn(i)))
				lIndex++;
		}
		return lIndex;
	}
	/**
	 * True if dependants receive a copy of the column (integer and float columns, a button column
	 * by its field column).
	 */
	private static boolean isMirrored(IFTableColumn column) {
		if (column instanceof IFButtonColumn) {
			column = ((IFButtonColumn) column).getFieldColumn();
		}
		return column instanceof IFIntegerColumn || column instanceof IFFloatColumn;
	}
	/**
	 * Returns the TableColumn object for the column at columnIndex.
	 */
	public IFTableColumn getColumn(int columnIndex) {
		return mColumns.get(columnIndex);
	}
	/**
	 * Returns the number of columns in the model.
	 * 
	 * @return the number of columns in the model
	 */
	public int getColumnCount() {
		return mColumns.size();
	}
	/*
	 * Returns the index of the column that point is inside, or -1 if it isn't inside any column.
	 */
	public int getColumnIndexAtX(int xPosition) {
		int index = 0;
		Point aPoint = new Point(xPosition, 1);
		// Columns start at the left inset and each spans width + margin. The height of 3 and y of
		// 1 only make contains() a test on x. E.g. inset 5, widths 40 and 60, margin 0: x 5..44
		// gives 0, 45..104 gives 1, and x below 5 or from 105 gives -1.
		Rectangle columnRect = new Rectangle(mLeftInset, 0, 0, 3);

		Enumeration<IFTableColumn> enumeration = getColumns();

		while (enumeration.hasMoreElements()) {
			IFTableColumn aColumn = enumeration.nextElement();

			columnRect.width = aColumn.getWidth() + mColumnMargin;

			if (columnRect.contains(aPoint))
				return index;

			columnRect.x += columnRect.width;
			index++;
		}

		return -1;
	}
	/**
	 * Returns the margin added to the width of each column.
	 */
	public int getColumnMargin() {
		return mColumnMargin;
	}
	/**
	 * Sets the margin added to the width of each column.
	 */
	private void setColumnMargin(int newMargin) {
		if (newMargin != mColumnMargin) {
			mColumnMargin = newMargin;
			recalcWidthCache();
			fireColumnMarginChanged();
		}
	}

	/**
	 * Returns an Enumeration of all the columns in the model.
	 * 
	 * @return an Enumeration of the columns in the model
	 */
	public Enumeration<IFTableColumn> getColumns() {
		return Collections.enumeration(mColumns);
	}
	/**
	 * @param index int
	 * @return int
	 */
	public int getColumnWidth(int index) {
		IFTableColumn lColumn = getColumn(index);

		return lColumn.getWidth();
	}
	/**
	 * Get the left inset.
	 * 
	 * @return int
	 */
	public int getLeftInset() {
		return mLeftInset;
	}
	/**
	 * Set the left inset.
	 */
	public void setLeftInset(int inset) {
		// The cached total is not recalculated here; it includes the new inset only after the next
		// add, remove or width change.
		mLeftInset = inset;
	}
	/**
	 * Returns the width of all columns in the model.
	 * 
	 * @return the width of all columns in the model
	 */
	public int getTotalColumnWidth() {
		return mTotalColumnWidth;
	}
	/**
	 * Recalculates the total column width.
	 */
	protected void recalcWidthCache() {
		Enumeration<IFTableColumn> enumeration = getColumns();

		// E.g. inset 5, widths 40 and 60, margin 2: 5 + 42 + 62 = 109. An empty model totals the
		// inset alone.
		mTotalColumnWidth = mLeftInset;

		while (enumeration.hasMoreElements()) {
			mTotalColumnWidth += (enumeration.nextElement().getWidth() + mColumnMargin);
		}
	}
	/**
	 * Removes the column at columnIndex and notifies the listeners and dependants.
	 * 
	 * @param columnIndex
	 *            the index of the column, -1 is ignored
	 */
	public void removeColumn(int columnIndex) {
		// Don't remove the column if it already doesn't exist

		if (columnIndex == -1) {
			return;
		}

		// Indexes other than -1 that lie outside the list throw IndexOutOfBoundsException.
		IFTableColumn lColumn = mColumns.remove(columnIndex);

		recalcWidthCache();

		// Post columns removed notification
		fireColumnRemoved(new IFTableColumnModelEvent(this, columnIndex), lColumn);
	}
	/**
	 * Removes the given column if it is part of this model.
	 */
	public void removeColumn(IFTableColumn column) {
		// Don't remove the column if it already doesn't exist
		int columnIndex = mColumns.indexOf(column);

		// indexOf matches by equals, so only the first equal column is removed.
		if (columnIndex == -1) {
			return;
		}

		IFTableColumn lColumn = mColumns.remove(columnIndex);

		recalcWidthCache();

		// Post columns removed notification
		fireColumnRemoved(new IFTableColumnModelEvent(this, columnIndex), lColumn);
	}
	/**
	 * Removes a listener for column model events.
	 * 
	 * @param x
	 *            an IFTableColumnModelListener object
	 */
	public void removeColumnModelListener(IFTableColumnModelListener x) {
		mListenerList.remove(IFTableColumnModelListener.class, x);
	}
	/**
	 * Remove a table column model from the dependant list.
	 */
	public void removeDependant(IFTableColumnModel model) {
		if (mDependants == null)
			return;

		mDependants.remove(model);
	}
	/**
	 * Set the maximal width of the column at index.
	 */
	public void setColumnMaxWidth(int index, int width) {
		IFTableColumn lColumn = getColumn(index);

		// Any width clamping done by the column happens without a recalculated total or a width
		// notification.
		lColumn.setMaxWidth(width);
	}
	/**
	 * Set the width of the column at index. Sends a
	 * <code>columnWidthChanged</code>
	 * notification message to all the listeners when the width changes.
	 */
	public void setColumnWidth(int index, int width) {
		IFTableColumn lColumn = getColumn(index);

		if (lColumn.getWidth() == width)
			return;

		lColumn.setWidth(width);

		recalcWidthCache();

		// Post column width changed notification
		fireColumnWidthChanged(index);
	}
}
