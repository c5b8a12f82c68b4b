/*
 * Shows four buttons (delete, insert, move up, move down) that edit the rows of an IFTable, and
 * enables each one to match the table's current selection and row count. The buttons are created
 * lazily by their getters and placed in one grid row by initialize, which also registers the panel
 * as action listener of each; processCommand maps their action commands to table operations.
 * setTable links panel and table both ways: the panel listens to the table's selection model and
 * registers itself with the table, undoing both for any previous table. Selection changes,
 * processCommand, setTable and setEnabled(true) all end in updateButtonsEnabled, which holds the
 * enabling rules.
 */
package com.calbetra.swing.table;

import com.calbetra.iffc.messages.IffcCoreMessages;
import com.calbetra.swing.IFPanel;
import com.calbetra.swing.event.IFTableSelectionEvent;
import com.calbetra.swing.event.IFTableSelectionListener;
import com.calbetra.util.IFPlatformUtils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.LayoutManager;

import javax.swing.ImageIcon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IFTableEditorButtons extends IFPanel implements IFTableSelectionListener, TableCommands {

	private static final Logger LOGGER = LogManager.getLogger(IFTableEditorButtons.class);
	private javax.swing.JButton ivjAddRowButton = null;
	private javax.swing.JButton ivjDelRowButton = null;
	private javax.swing.JButton ivjMoveDownButton = null;
	private javax.swing.JButton ivjMoveUpButton = null;
	/**
	 * Table the buttons act on; while null, updateButtonsEnabled keeps every button disabled.
	 */
	private IFTable mTable;
	/**
	 * Only records the flag; setRowsMovable is what shows or hides the move buttons.
	 */
	private boolean mRowsMovable = true;

	/**
	 * Creates the panel with its row editing buttons.
	 */
	public IFTableEditorButtons() {
		super();

		initialize();
	}
	/**
	 * @param layout java.awt.LayoutManager
	 * @param isDoubleBuffered boolean
	 */
	public IFTableEditorButtons(LayoutManager layout, boolean isDoubleBuffered) {
		// initialize is not called here, so no buttons are added to the panel and no action
		// listeners are attached; the getters still create buttons on first use.
		super(layout, isDoubleBuffered);
	}

	/** Shows the panel in a frame. */
	public static void main(String[] args) {
		try {
			IFPlatformUtils.setNativeLAF();

			javax.swing.JFrame frame;
			frame = new javax.swing.JFrame();
			IFTableEditorButtons aIFTableEditorPanel;
			aIFTableEditorPanel = new IFTableEditorButtons();
			frame.setContentPane(aIFTableEditorPanel);
			// The size comes from the 128 x 38 set in initialize.
			frame.setSize(aIFTableEditorPanel.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			frame.setVisible(true);
		}
		catch (Exception e) {
			LOGGER.error("Exception occurred in main() of com.calbetra."
					+ "swing.IFPanel");
		}
	}
	/**
	 * Return the AddRowButton property value. @ return javax.swing.JButton
	 */
	private javax.swing.JButton getAddRowButton() {
		// Built on the first call and reused after that, so initialize, setEnabled and
		// updateButtonsEnabled all work on the same button instance.
		if (ivjAddRowButton == null) {
			try {
				ivjAddRowButton = new javax.swing.JButton();
				ivjAddRowButton.setName("AddRowButton");
				ivjAddRowButton.setToolTipText(IffcCoreMessages.getString("table.tooltip.insertrow"));
				ivjAddRowButton.setText("");
				// processCommand compares against this exact string; renaming one side breaks the
				// button.
				ivjAddRowButton.setActionCommand("TAB_ADD_ROW");
				ivjAddRowButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/table/RowInsertBefore16.gif")));
				ivjAddRowButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			}
			catch (Exception ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAddRowButton;
	}
	/**
	 * Return the DelRowButton property value. @ return javax.swing.JButton
	 */
	private javax.swing.JButton getDelRowButton() {
		if (ivjDelRowButton == null) {
			try {
				ivjDelRowButton = new javax.swing.JButton();
				ivjDelRowButton.setName("DelRowButton");
				ivjDelRowButton.setToolTipText(IffcCoreMessages.getString("table.tooltip.deleterow"));
				ivjDelRowButton.setText("");
				ivjDelRowButton.setActionCommand("TAB_DEL_ROW");
				ivjDelRowButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/table/RowDelete16.gif")));
				ivjDelRowButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			}
			catch (Exception ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDelRowButton;
	}
	/**
	 * Return the MoveDownButton property value. @ return javax.swing.JButton
	 */
	private javax.swing.JButton getMoveDownButton() {
		if (ivjMoveDownButton == null) {
			try {
				ivjMoveDownButton = new javax.swing.JButton();
				ivjMoveDownButton.setName("MoveDownButton");
				ivjMoveDownButton.setToolTipText(IffcCoreMessages.getString("table.tooltip.moverowdown"));
				ivjMoveDownButton.setText("");
				ivjMoveDownButton.setActionCommand("TAB_MOVE_DOWN");
				ivjMoveDownButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Down16.gif")));
				ivjMoveDownButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			}
			catch (Exception ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMoveDownButton;
	}
	/**
	 * Return the MoveUpButton property value. @ return javax.swing.JButton
	 */
	private javax.swing.JButton getMoveUpButton() {
		if (ivjMoveUpButton == null) {
			try {
				ivjMoveUpButton = new javax.swing.JButton();
				ivjMoveUpButton.setName("MoveUpButton");
				ivjMoveUpButton.setToolTipText(IffcCoreMessages.getString("table.tooltip.moverowup"));
				ivjMoveUpButton.setText("");
				ivjMoveUpButton.setActionCommand("TAB_MOVE_UP");
				ivjMoveUpButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Up16.gif")));
				ivjMoveUpButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			}
			catch (Exception ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMoveUpButton;
	}
	/**
	 * @return boolean
	 */
	public boolean getRowsMovable() {
		return mRowsMovable;
	}
	/**
	 * Shows or hides the move buttons.
	 * 
	 * @param movable boolean
	 */
	public void setRowsMovable(boolean movable) {
		mRowsMovable = movable;

		// The getters create the buttons if needed, so this works whichever constructor ran.
		getMoveUpButton().setVisible(movable);
		getMoveDownButton().setVisible(movable);
	}
	/**
	 * @return com.calbetra.swing.table.IFTable
	 */
	public IFTable getTable() {
		return mTable;
	}
	/**
	 * Connects the buttons to the given table.
	 */
	public void setTable(IFTable table) {
		// The old table is detached first so it stops sending selection events here and drops its
		// link to this panel.
		if (mTable != null) {
			mTable.getSelectionModel().removeSelectionListener(this);
			mTable.setButtons(null);
		}

		mTable = table;

		if (mTable != null) {
			mTable.getSelectionModel().addSelectionListener(this);
			mTable.setButtons(this);
		}

		// Recomputes enablement for the new table; passing null disables all four buttons.
		updateButtonsEnabled();
	}
	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			GridBagConstraints constraintsDelRowButton;
			GridBagConstraints constraintsAddRowButton;
			GridBagConstraints constraintsMoveUpButton;
			GridBagConstraints constraintsMoveDownButton;

			setName("IFTableEditorPanel");
			setLayout(new java.awt.GridBagLayout());
			// Buttons sit in one row at grid columns 0 to 3 (delete, insert, up, down); each but
			// the last gets a 2 pixel gap on its right.
			setSize(128, 38);

			constraintsDelRowButton = new GridBagConstraints();
			constraintsDelRowButton.gridx = 0;
			constraintsDelRowButton.gridy = 0;
			constraintsDelRowButton.insets = new java.awt.Insets(0, 0, 0, 2);

			add(getDelRowButton(), constraintsDelRowButton);

			constraintsAddRowButton = new GridBagConstraints();
			constraintsAddRowButton.gridx = 1;
			constraintsAddRowButton.gridy = 0;
			constraintsAddRowButton.insets = new java.awt.Insets(0, 0, 0, 2);

			add(getAddRowButton(), constraintsAddRowButton);

			constraintsMoveUpButton = new GridBagConstraints();
			constraintsMoveUpButton.gridx = 2;
			constraintsMoveUpButton.gridy = 0;
			constraintsMoveUpButton.insets = new java.awt.Insets(0, 0, 0, 2);

			add(getMoveUpButton(), constraintsMoveUpButton);

			constraintsMoveDownButton = new GridBagConstraints();
			constraintsMoveDownButton.gridx = 3;
			constraintsMoveDownButton.gridy = 0;

			add(getMoveDownButton(), constraintsMoveDownButton);
		}
		catch (Exception ivjExc) {
			handleException(ivjExc);
		}

		// Done outside the try block, so the buttons get listeners even if the layout step failed.
		getAddRowButton().addActionListener(this);
		getDelRowButton().addActionListener(this);
		getMoveUpButton().addActionListener(this);
		getMoveDownButton().addActionListener(this);

		// Keeps the buttons from becoming the root pane's default button.
		getAddRowButton().setDefaultCapable(false);
		getDelRowButton().setDefaultCapable(false);
		getMoveUpButton().setDefaultCapable(false);
		getMoveDownButton().setDefaultCapable(false);
	}
	/**
	 * Handles the row editing commands of the buttons.
	 * 
	 * @param sourceComponent java.awt.Component
	 * @param command java.lang.String
	 * @param data java.lang.Object
	 */
	public void processCommand(Component sourceComponent, String command, Object data) {
		// Each branch refreshes enablement after the table call, because deleting, inserting or
		// moving changes the row count or the selected row index.
		if (command.equals("TAB_DEL_ROW")) {
			getTable().deleteSelectedRow();
			updateButtonsEnabled();
		}
		else if (command.equals("TAB_ADD_ROW")) {
			getTable().addRowBeforeSelection();
			updateButtonsEnabled();
		}
		else if (command.equals("TAB_MOVE_UP")) {
			getTable().moveSelectionUp();
			updateButtonsEnabled();
		}
		else if (command.equals("TAB_MOVE_DOWN")) {
			getTable().moveSelectionDown();
			updateButtonsEnabled();
		}
		else {
			// Commands other than the four row commands fall back to the IFPanel handling.
			super.processCommand(sourceComponent, command, data);
		}
	}
	/**
	 * @param ev com.calbetra.swing.event.IFTableSelectionEvent
	 */
	public void selectionChanged(IFTableSelectionEvent ev) {
		updateButtonsEnabled();
	}
	/**
	 * @param enabled boolean
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Enabling recomputes each button from the table state instead of turning all of them on;
		// disabling turns all off directly.
		if (enabled) {
			updateButtonsEnabled();
		}
		else {
			getAddRowButton().setEnabled(false);
			getDelRowButton().setEnabled(false);
			getMoveUpButton().setEnabled(false);
			getMoveDownButton().setEnabled(false);
		}
	}
	/** Enables the buttons according to the current selection and row count of the table. */
	public void updateButtonsEnabled() {
		int lMinRows;
		int lRowIndex;
		int lRows;

		// A disabled panel keeps all buttons disabled whatever the selection.
		if (mTable == null || mTable.getModel() == null || !isEnabled()) {
			getAddRowButton().setEnabled(false);
			getDelRowButton().setEnabled(false);
			getMoveUpButton().setEnabled(false);
			getMoveDownButton().setEnabled(false);

			return;
		}

		// The selected row's index; the checks below treat -1 as no selected row.
		lRowIndex = mTable.getRowIndex(mTable.getSelection());
		lMinRows = mTable.getModel().getMinimumRowCount();
		lRows = mTable.getModel().getRowCount();

		// Insert is allowed with no selection or at or below the fixed leading rows. Example:
		// minimum 2 rows, so rows 0 and 1 are fixed; insertion is enabled for index -1 or 2 and
		// up.
		getAddRowButton().setEnabled(lRowIndex == -1 || lRowIndex >= lMinRows);

		// a self extending model keeps an extra last row that cannot be deleted or moved
		if (mTable.getModel().isSelfExtending()) {
			// Example with 5 rows and minimum 1: the last row is index 4. Delete is enabled for 1
			// to 3, move down for 1 to 2 so nothing swaps with the last row, move up for 2 to 3 so
			// nothing swaps with fixed row 0.
			getDelRowButton().setEnabled(lRowIndex >= lMinRows && lRowIndex < lRows - 1);
			getMoveDownButton().setEnabled(lRowIndex >= lMinRows && lRowIndex < lRows - 2);
			getMoveUpButton().setEnabled(lRowIndex > lMinRows && lRowIndex < lRows - 1);
		}
		else {
			// Example with 5 rows and minimum 1: delete is enabled for 1 to 4, move down for 1 to
			// 3, and move up for any index above 1; the -1 of no selection fails every check.
			getDelRowButton().setEnabled(lRowIndex >= lMinRows && lRowIndex < lRows);
			getMoveDownButton().setEnabled(lRowIndex >= lMinRows && lRowIndex < lRows - 1);
			getMoveUpButton().setEnabled(lRowIndex > lMinRows);
		}
	}
}
