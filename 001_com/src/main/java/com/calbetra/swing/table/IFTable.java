package com.calbetra.swing.table;

import com.calbetra.swing.event.IFTableColumnModelEvent;
import com.calbetra.swing.event.IFTableColumnModelListener;
import com.calbetra.swing.event.IFTableModelEvent;
import com.calbetra.swing.event.IFTableModelListener;
import com.calbetra.util.IFAlert;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.stream.IntStream;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.UIResource;

/**
 * IFTable is a specialization of JPanel which posesses the following features:
 * <ul>
 * <li>Models IFTableModel at the back end to deal with data issues.</li>
 * <li>Integrates with the columns of the IFTableColumns associated with IFTableColumnModel so they are properly spaced.</li>
 * <li>May be associated with buttons that add, delete and move the items accordingly.</li>
 * </ul>
 *
 */
@SuppressWarnings("serial")
public final class IFTable extends JPanel 
implements IFTableColumnModelListener, IFTableModelListener, Scrollable {
	/**
	 * Also used as the assumed row height for the viewport: 5 visible rows × 18 gives a minimum
	 * height of 90.
	 */
	protected int mScrollUnitIncrement = 18; // A single scroll click takes you eighteen pixels. 
	protected transient IFTableModel mModel;
	protected transient IFTableColumnModel mColumnModel;
	protected transient IFTableSelectionModel mSelectionModel;
	protected boolean mAutoReveal = true;
	/**
	 * Without a row factory, mode 1 gives the column model a left inset of 1 and any other mode
	 * gives 0.
	 */
	protected int mSelectionMode = 1;
	protected transient IFTableRowFactory mRowFactory;
	private int mVisibleRowCount = 5;
	private IFTableEditorButtons mButtons;
	/**
	 * Static, so it is shared by every table. IFIntegerColumn reads it when creating renderers, so
	 * a change only affects cells created afterwards.
	 */
	private static boolean sFireDefaultOnEnter = true;

	/**
	 * Each instance of the IFTable type is constructed with an empty column model.
	 * Columns should be added later with <CODE>setColumnModel()</CODE> or <CODE>addColumn()</CODE>.
	 */
	public IFTable() {
		this(new IFTableColumnModel());
	}

	/**
	 * Creates a JTable-like object with the column model supplied. 
	 */
	public IFTable(IFTableColumnModel columnModel) {
		super(new IFTableLayout());

		// Mouse events are delivered to processMouseEvent even when no mouse listener is
		// registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);

		setOpaque(true);
		setBackground(Color.white);

		// No row factory exists yet, so the column model's left inset comes from the selection
		// mode alone. Later calls to setSelectionMode do not update it.
		setColumnModel(columnModel);

		IFTableSelectionModel lSelectionModel = new IFTableSelectionModel(false);

		setSelectionModel(lSelectionModel);
	}
	
	public static boolean getFireDefaultOnEnter() {
		return sFireDefaultOnEnter;
	}

	/**
	 * It is true by default.
	 * @param fire
	 */
	public static void setFireDefaultOnEnter(boolean fire) { sFireDefaultOnEnter = fire; }

	/**
	 * Appends <CODE>column</CODE> to the end of the array of columns held by this IFTable's column model.
	 * @param column the IFTableColumn to be added
	 * @see IFTableColumnModel
	 */
	public void addColumn(IFTableColumn column) {
		getColumnModel().addColumn(column);
	}

	/**
	* Configures the enclosing scroll pane once the table is added to a displayable container.
	*/
	public void addNotify() {
		super.addNotify();

		configureEnclosingScrollPane();
	}

	/**
	 * Inserts a blank row before the one currently selected, or at the end if nothing is selected.
	 */
	public void addRowBeforeSelection() {
		// Rows below the model's minimum row count can't have a row inserted before them. The
		// alert shows the 1-based row number. With no selection the index equals the row count, so
		// the row is appended.
		if (mModel != null) {
			IFTableRow lPanel = getSelection();
			int lRowIndex;
			if (lPanel == null) {
				lRowIndex = mModel.getRowCount();
			} else {
				lRowIndex = getRowIndex(lPanel);
			}
			if (lRowIndex < mModel.getMinimumRowCount()) {
				IFAlert.stopAlert(getRootPane(), "table.cantinsert", new String[] { String.valueOf(lRowIndex + 1) });
			} else {
				mModel.addRowBefore(lRowIndex);
				setSelectedIndex(lRowIndex);
			}
		}
	}

	/** 
	 * Adds a blank row to the end of the table.
	 */
	public void appendRow() {
		if (mModel != null) {
			int lRowIndex = mModel.getRowCount();
			// Unlike addRowBeforeSelection, appending does not check the minimum row count.
			mModel.addRowBefore(lRowIndex);
			setSelectedIndex(lRowIndex);
		}
	}

	public boolean cellsValid() {
		if (isEnabled()) {
			// Working rows are assumed to be the trailing rows and are skipped. For example, 6
			// rows with 1 working row validates rows 0 to 4. A disabled table is always valid.
			for (int i = 0; i < getRowCount() - getWorkingRowCount(); i++) {
				IFTableRow lRow = getRowComponent(i);

				if (!lRow.cellsValid())
					return false;
			}
		}
		return true;
	}

	public void columnAdded(IFTableColumnModelEvent ev) {
		int lColIndex = ev.getColumnIndex();

		// Every child must be an IFTableRow whose child index equals its model row index.
		for (int i = 0; i < getComponentCount(); i++) {
			IFTableRow lPanel = (IFTableRow) getComponent(i);

			lPanel.setValue(lColIndex, getModel().getValue(i, lColIndex));
		}

		revalidate();
	}
	public void columnMarginChanged(ChangeEvent ev) {
		revalidate();
	}

	public void columnRemoved(IFTableColumnModelEvent ev) {
		revalidate();
	}

	public void columnTitleChanged(IFTableColumnModelEvent ev) {
		// Nothing to do.
	}

	public void columnWidthChanged(IFTableColumnModelEvent ev) {
		revalidate();
	}

	/**
	 * Configure the scroll pane that contains this panel to:
	 * <ul>
	 * <li>use the backing store scroll mode</li>
	 * <li>use the table scroll pane border if no custom border is set</li>
	 * </ul>
	 */
	protected void configureEnclosingScrollPane() {
		Container p = getParent();

		if (p instanceof JViewport) {
			Container gp = p.getParent();

			if (gp instanceof JScrollPane) {
				JScrollPane scrollPane = (JScrollPane) gp;
				// Make certain we are the viewPort's view and not, for
				// example, the rowHeaderView of the scrollPane -
				// an implementor of fixed columns might do this.
				JViewport viewport = scrollPane.getViewport();
				if (viewport == null || viewport.getView() != this) {
					return;
				}
				scrollPane.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
				Border border = scrollPane.getBorder();
				// Only a missing border or one installed by the look and feel (UIResource) is
				// replaced, so a custom border is kept.
				if (border == null || border instanceof UIResource) {
					scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
				}
			}
		}
	}

	/**
	 * Creates and returns a IFTableRow with the row and selection information supplied.
	 * Uses the row factory if one is set, otherwise a default IFTableRow.
	 * @param rowIndex The row index the generated row is to have.
	 * @return the created row
	 */
	protected IFTableRow createRowComponent(int rowIndex) {
		IFTableRow lPanel = null;
		// A default row receives the selection mode through its setter, while a factory gets it as
		// an argument.
		if (mRowFactory == null) {
			lPanel = new IFDefaultTableRow(this);
			lPanel.setSelectionMode(mSelectionMode);
		} else {
			lPanel = mRowFactory.createRow(this, rowIndex, mSelectionMode);
		}

		return lPanel;
	}

	/**
	 * Deletes the currently selected row.
	 * The working row of a self-extending model is cleared instead of removed.
	 */
	public void deleteSelectedRow() {
		if (mModel != null) {
			IFTableRow lPanel = getSelection();
			if (lPanel == null) {
				return;
			}
			int lRowIndex = getRowIndex(lPanel);
			if (lRowIndex < mModel.getMinimumRowCount()) {
				alertDeleteFirstNotAllowed();
			} else {
				// The last row of a self-extending model is its working row. It is cleared rather
				// than removed, so the table keeps it.
				if (mModel.isSelfExtending() && lRowIndex == mModel.getRowCount() - 1) {
					int colCount = lPanel.getColumnCount();
					for (int i = 0; i < colCount; i++) {
						setValueInIFTableRow(lPanel, lRowIndex, i);
					}
				} else {
					mModel.removeRow(lRowIndex);
					// The same index is selected again, or the new last row. For example, removing
					// index 3 of 4 rows selects index 2.
					if (getComponentCount() > 0) {
						setSelectedIndex(Math.min(lRowIndex, getComponentCount() - 1));
					}
				}
			}
		}
	}

	/**
	 * Rows must be IFDefaultTableRow here, even when created by a row factory, or the cast fails.
	 * Row and model are updated together. Integer cells get a fixed Integer and other cells get
	 * null.
	 */
	private void setValueInIFTableRow(IFTableRow lPanel, int lRowIndex, int i) { 
		Object value = ((IFDefaultTableRow) lPanel).getCell(i).getCellValue();
		if(value instanceof Integer) {
			lPanel.setValue(i, Integer.valueOf(2));
			mModel.setValue(lRowIndex, i, Integer.valueOf(2));
		} else {
			lPanel.setValue(i, null);
			mModel.setValue(lRowIndex, i, null);
		}
	}
	/**
	 * The alert key depends on whether the minimum row count is exactly one.
	 */
	private void alertDeleteFirstNotAllowed() {
		if (mModel.getMinimumRowCount() == 1) {
			IFAlert.stopAlert(getRootPane(), "table.cantdelfirst.one", null);
		} else {
			IFAlert.stopAlert(getRootPane(), "table.cantdelfirst.more",
					new String[] { String.valueOf(mModel.getMinimumRowCount())
			});
		}
	}

	/**
	 * Detaches the table from its model.
	 */
	public void disconnectModel() {
		if (mModel != null) {
			setModel(null);
		}
	}

	/**
	 * Selects the first row only when a selection model exists, nothing is selected and at least
	 * one row is present.
	 */
	public void ensureSelection() {
		if (mSelectionModel == null) {
			return;
		}
		if (mSelectionModel.getSelection() != null) {
			return;
		}
		if (getComponentCount() == 0) {
			return;
		}
		IFTableRow lRow = (IFTableRow) getComponent(0);
		mSelectionModel.select(lRow, false, true);
	}
	public boolean getAutoReveal() {
		return mAutoReveal;
	}
	public void setAutoReveal(boolean reveal) {
		mAutoReveal = reveal;
	}
	public int getColumnCount() {
		if (mColumnModel == null) {
			return 0;
		}
		return mColumnModel.getColumnCount();
	}
	public IFTableColumnModel getColumnModel() {
		return mColumnModel;
	}
	public void setColumnModel(IFTableColumnModel newModel) {
		IFTableColumnModel oldModel = mColumnModel;
		// Setting the same model does nothing. Replacing a model unregisters the listener and
		// removes every row component.
		if (newModel != oldModel) {
			if (oldModel != null) {
				oldModel.removeColumnModelListener(this);
				removeAll();
			}
			mColumnModel = newModel;
			if (newModel != null) {
				newModel.addColumnModelListener(this);
				newModel.setLeftInset(getLeftInset());
			}
		}
	}
	public int getLeftInset() {
		if (mRowFactory != null) {
			return mRowFactory.getLeftInset();
		} else {
			return mSelectionMode == 1 ? 1 : 0;
		}
	}
	public IFTableModel getModel() {
		return mModel;
	}
	public void setRowFactory(IFTableRowFactory factory) {
		mRowFactory = factory;
	}
	public void setModel(IFTableModel model) {
		// Reassigning the current model returns early without a rebuild. This is why rowChanged
		// passes null first.
		if (mModel == model) {
			return;
		}
		if (mModel != null) {
			mModel.removeModelListener(this);
			mModel.disconnect();
		}
		mModel = model;
		if (mSelectionModel != null && mSelectionModel.getSelection() != null) {
			mSelectionModel.deselect(mSelectionModel.getSelection());
		}
		removeAll();

		if (mModel == null) {
			revalidate();
			repaint();
		} else {
			// The model is cleaned up before the table starts listening, so no events arrive from
			// cleanUp.
			mModel.cleanUp();

			mModel.addModelListener(this);

			int lRowCount = model.getRowCount();

			IFTableRow lPanel;
			for (int i = 0; i < lRowCount; i++) {
				lPanel = createRowComponent(i);

				add((Component) lPanel, i);

				// The last row of a self-extending model is the working row, so it is not
				// mandatory.
				if (mModel.isSelfExtending() && i == lRowCount - 1) {
					lPanel.setMandatory(false);
				}

				// The number of values copied follows the column model, not the row's own column
				// count.
				for (int j = 0; j < getColumnCount(); j++) {
					lPanel.setValue(j, getModel().getValue(i, j));
					lPanel.setFieldForeground(j, getModel().getForeground(i, j));
				}
			}

			revalidate();
			repaint();
		}
	}
	public Dimension getPreferredScrollableViewportSize() {
		Dimension lSize = getPreferredSize();
		if (mColumnModel != null) {
			lSize.width = Math.max(lSize.width, mColumnModel.getTotalColumnWidth());
		}
		if (mVisibleRowCount > 0) {
			// A non-positive visible row count leaves the preferred height unchanged.
			lSize.height = Math.max(lSize.height, mVisibleRowCount * mScrollUnitIncrement);
		}
		return lSize;
	}
	public IFTableRow getRowComponent(int index) {
		return (IFTableRow) getComponent(index);
	}
	public int getRowCount() {
		if (mModel == null) {
			return 0;
		}
		return mModel.getRowCount();
	}
	public int getRowIndex(IFTableRow component) {
		// This is a linear search over the children. It returns -1 for a component that is not a
		// child, including null.
		return IntStream.range(0, getComponentCount())
				.filter(i -> getComponent(i) == component)
				.findFirst()
				.orElse(-1);
	}
	public int getScrollableBlockIncrement(Rectangle rect, int orientation, int direction) {
		// A block scroll moves by one full visible extent in the given direction.
		return (orientation == SwingConstants.VERTICAL) ? rect.height : rect.width;
	}

	/**
	 * Both methods return false, so the table keeps its preferred size and scrolls rather than
	 * stretching to the viewport.
	 */
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	public int getScrollableUnitIncrement(Rectangle rect, int orientation, int direction) {
		return mScrollUnitIncrement;
	}
	public int getSelectedIndex() {
		return getRowIndex(getSelection());
	}
	public void setSelectedIndex(int index) {
		// Out-of-range indexes are ignored silently, including the -1 that getRowIndex returns.
		if (index < 0 || index >= getComponentCount()) {
			return;
		}

		if (mSelectionModel == null) {
			return;
		}

		IFTableRow lPanel = (IFTableRow) getComponent(index);

		mSelectionModel.select(lPanel, false, true);
	}
	public IFTableRow getSelection() {
		return mSelectionModel.getSelection();
	}
	public void setSelectionMode(int mode) {
		mSelectionMode = mode;
	}
	public IFTableSelectionModel getSelectionModel() {
		return mSelectionModel;
	}
	public void setSelectionModel(IFTableSelectionModel model) {
		mSelectionModel = model;
	}
	public int getVisibleRowCount() {
		return mVisibleRowCount;
	}
	public void setVisibleRowCount(int count) {
		mVisibleRowCount = count;
	}
	public int getWorkingRowCount() {
		return (mModel != null) ? mModel.getWorkingRowCount() : 0;
	}
	public void moveSelectionDown() {
		if (mModel != null) {
			IFTableRow lPanel = getSelection();
			if (lPanel == null) {
				return;
			}
			int lRowIndex = getRowIndex(lPanel);
			mModel.moveRow(lRowIndex, lRowIndex + 1);
			// The new selection is clamped to the last row. For example, with 5 rows, moving index
			// 4 still selects index 4.
			setSelectedIndex(Math.min(lRowIndex + 1, getComponentCount() - 1));
		}
	}
	public void moveSelectionUp() {
		if (mModel != null) {
			IFTableRow lPanel = getSelection();
			if (lPanel == null) {
				return;
			}
			int lRowIndex = getRowIndex(lPanel);
			mModel.moveRow(lRowIndex, lRowIndex - 1);
			// The new selection is clamped to the first row.
			setSelectedIndex(Math.max(lRowIndex - 1, 0));
		}
	}

	protected void removeRowPanel(int index) {
		IFTableRow lRemovedComp = (IFTableRow) getComponent(index);
		// Deselecting before removal keeps the selection model from holding a removed row.
		if (lRemovedComp.isSelected() && mSelectionModel != null) {
			mSelectionModel.deselect(lRemovedComp);
		}
		lRemovedComp.disconnect();
		remove(index);
	}

	public void rowAdded(IFTableModelEvent ev) {
		IFTableRow lPanel;

		int lRowCount = mModel.getRowCount();
		boolean lHasWorkingRow = mModel.isSelfExtending();

		// This is checked before any rows are added, so the component count still reflects the old
		// rows.
		if (lHasWorkingRow && ev.getStartRowIndex() > getComponentCount() - 1) {
			// Model has a working row, it would be the last row in the model.
			getRowComponent(getComponentCount() - 1).resetMandatory();
		}

		for (int i = ev.getStartRowIndex(); i <= ev.getEndRowIndex(); i++) {
			lPanel = createRowComponent(i);

			if (lHasWorkingRow && i == lRowCount - 1) {
				lPanel.setMandatory(false);
			}

			add((Component) lPanel, i);

			for (int j = 0; j < getColumnCount(); j++) {
				lPanel.setValue(j, getModel().getValue(i, j));
				lPanel.setFieldForeground(j, getModel().getForeground(i, j));
			}
		}

		// The parent is validated so an enclosing viewport picks up the new size.
		if (getParent() != null) {
			getParent().validate();
		} else {
			validate();
		}

		// With editor buttons and a working row, only the button states are refreshed and no row
		// is selected automatically.
		if (mButtons != null && lHasWorkingRow) {
			mButtons.updateButtonsEnabled();
		} else {
			ensureSelection();
		}

		repaint();
	}
	public void rowChanged(IFTableModelEvent ev) {
		IFTableRow lPanel;
		int lStartRowIndex = ev.getStartRowIndex();
		int lEndRowIndex = ev.getEndRowIndex();
		int lColumnIndex = ev.getColumnIndex();

		if (lStartRowIndex != -1) {
			// Rows past the last component are ignored. A column index of -1 means every column.
			for (int i = lStartRowIndex; i <= Math.min(getComponentCount() - 1, lEndRowIndex); i++) {
				lPanel = (IFTableRow) getComponent(i);
				if (lColumnIndex == -1) {
					// All columns need to be updated.
					for (int j = 0; j < lPanel.getColumnCount(); j++) {
						lPanel.setValue(j, mModel.getValue(i, j));
						lPanel.setFieldForeground(j, mModel.getForeground(i, j));
					}
				} else {
					lPanel.setValue(lColumnIndex, mModel.getValue(i, lColumnIndex));
					lPanel.setFieldForeground(lColumnIndex, mModel.getForeground(i, lColumnIndex));
				}
			}
		} else {
			// Complete model is changed.
			IFTableModel lModel = getModel();

			// Passing null first forces a full rebuild, because setModel ignores the current
			// model. The model is disconnected and cleaned up in the process.
			setModel(null);
			setModel(lModel);
		}
	}
	public void rowMoved(IFTableModelEvent ev) {
		Component lComp = getComponent(ev.getStartRowIndex());

		// The row is removed before it is re-added, so the end index refers to positions after the
		// removal.
		remove(ev.getStartRowIndex());

		// The moved row may no longer be the working row, so its mandatory state is reset.
		((IFTableRow) lComp).resetMandatory();

		add(lComp, ev.getEndRowIndex());

		validate();
		repaint();
	}
	public void rowRemoved(IFTableModelEvent ev) {
		// Each removal shifts the following rows up, so the start index is removed repeatedly.
		for (int i = ev.getStartRowIndex() ; i <= ev.getEndRowIndex() ; i++) {
			removeRowPanel(ev.getStartRowIndex());
		}

		if (getParent() != null) {
			getParent().validate();
		} else {
			validate();
		}

		ensureSelection();

		repaint();
	}
	void setButtons(IFTableEditorButtons buttons) {
		mButtons = buttons;
	}
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		IFTableColumnModel lColumnModel = getColumnModel();
		// The enabled state reaches every column and every existing row component. A null column
		// model throws here.
		for (int i = 0; i < lColumnModel.getColumnCount(); i++) {
			lColumnModel.getColumn(i).setEnabled(enabled);
		}

		for (int i = 0; i < getComponentCount(); i++) {
			getComponent(i).setEnabled(enabled);
		}
	}
	
}
