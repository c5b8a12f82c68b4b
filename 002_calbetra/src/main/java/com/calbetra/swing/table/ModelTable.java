/*
 * Shows a table model as a Swing panel with one row component (CellContainer) per model row, kept
 * in model order so that component i stands for model row i, header and trailing working rows
 * included. Column-model events and the table model's range events add, remove, move and rebind
 * these components, and bindCell fills each cell from a DataModel entity or from plain model
 * values. For each row context, copies of the actions of the nearest swing CommandTarget ancestor
 * are kept by column action id. The context-less working row holds its copies in pendingActions
 * until it receives a context. Standard row actions live in tableActions and are enabled by
 * updateActionEnabling from the model's DataContext. A model arrives through setModel or
 * connectStandalone, which loads it, resolves column indexes, starts listening and rebuilds all
 * rows.
 */
package com.calbetra.swing.table;

import com.calbetra.progress.ProgressIndicator;
import com.calbetra.util.ObjectDescriber;
import com.calbetra.core.CommandUtils;
import com.calbetra.data.EntryContext;
import com.calbetra.data.ModelData;
import com.calbetra.fk.impl.model.ImportedValueHolder;
import com.calbetra.logging.DipSource;
import com.calbetra.event.RangeEvent;
import com.calbetra.event.RangeListener;
import com.calbetra.event.RowEvent;
import com.calbetra.event.RowSelectionListener;
import com.calbetra.action.ExportExcelAction;
import com.calbetra.action.ImportExcelAction;
import com.calbetra.fk.api.action.ExecutionException;
import com.calbetra.fk.api.action.ModelAction;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.fk.api.execution.request.ActionRequest;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.fk.impl.action.ModelActionAdapter;
import com.calbetra.fk.impl.model.DefaultContextManager;
import com.calbetra.i18n.Messages;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.action.ModelActionCopyTableRow;
import com.calbetra.model.jaxb.AbstractBasicTableNode;
import com.calbetra.presentation.table.ColumnModelEvent;
import com.calbetra.presentation.table.ColumnModelListener;
import com.calbetra.presentation.table.SortOrder;
import com.calbetra.swing.CommandTarget;
import com.calbetra.swing.NamePrefix;
import com.calbetra.swing.ContextSelectionListener;
import com.calbetra.swing.FocusableComponent;
import com.calbetra.swing.InputFocusable;
import com.calbetra.swing.Markable;
import com.calbetra.swing.MnemonicMenuItem;
import com.calbetra.swing.NamedComponent;
import com.calbetra.swing.RemappableComponent;
import com.calbetra.swing.actions.ISwingAction;
import com.calbetra.swing.controller.ActionRunner;
import com.calbetra.swing.controller.SwingControllerApi;
import com.calbetra.desktop.Alerts;
import com.calbetra.desktop.ColorUtils;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.desktop.naming.NameResolver;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleExtendedTable;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleTableModelChange;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

public class ModelTable extends JPanel implements DataTable, ColumnModelListener, RangeListener, RowSelectionListener,
Scrollable, Markable, NamedComponent, RemappableComponent, InputFocusable, DipSource {

	private static final long serialVersionUID = 4460927449700834259L;

	/**
	 * One-pixel insets returned by getInsets whenever a grid or selection frame is painted, so the
	 * outer lines fall inside the panel.
	 */
	protected static final Insets BORDER_INSETS = new Insets(1, 1, 1, 1);
	protected static final Insets NO_INSETS = new Insets(0, 0, 0, 0);

	/**
	 * Keys of the built-in row actions, in the order buildPopupMenu lists them first;
	 * updateActionEnabling and handleKeyAction look actions up by these same keys.
	 */
	public static final String[] STANDARD_TABLE_ACTIONS = { "TAB_DEL_ROW", "TAB_ADD_ROW", "TAB_COPY_ROW", "TAB_MOVE_UP", "TAB_MOVE_DOWN"};

	/**
	 * Static, so one value is shared by every table; it is only read and written through the
	 * static accessors.
	 */
	private static boolean standardActionsEnabled = true;

	/**
	 * Pixels per scroll unit; also the row height assumed by getPreferredScrollableViewportSize.
	 */
	protected int scrollUnitIncrement = 18;
	/**
	 * Rows the scroll viewport should show: 5 rows with the unit of 18 give a preferred height of
	 * 5 * 18 + 1 = 91; zero or less leaves the preferred size alone.
	 */
	private int visibleRowCount = 5;
	protected TableModel tableModel;

	protected ColumnModel columnModel;
	protected ItemSelectionModel selection;
	/**
	 * Mode 1 draws a blue frame around the current row and keeps one pixel of column spacing even
	 * when the grid is hidden.
	 */
	protected int selectionMode = 1;
	protected RowFactory rowFactory;
	protected boolean gridVisible = true;
	protected boolean fillViewport = true;

	private Color frameColor = Color.gray;

	private String modelId;

	protected String valueContextAttribute;
	private String valueContextOperation;

	/**
	 * When true, setEnabled and setRowsEditable are forced to false and bindCell disables every
	 * plain cell.
	 */
	protected boolean inhibitEdition = false;
	protected FocusableComponent focusableComponent;

	/**
	 * Handed to the model as setHasWorkingRow only when a model is applied, so a change affects
	 * the next model.
	 */
	private boolean autoExtend = true;
	protected boolean readonly = false;
	protected boolean lazyUpdate = false;
	protected String doubleClickCommand = null;
	protected String actionCommand;
	/**
	 * Model row index of the cell marked by showAsMarked, or -1 when none is marked.
	 */
	protected int markedRow = -1;
	protected boolean showWarningBeforeSorting = false;

	protected boolean zebraLook;
	protected boolean transposed = false;

	private String selectionActionId;

	/**
	 * Resolved from selectionActionId by applyModel and run by rowChangedSelection on each
	 * selection change.
	 */
	private ModelAction selectionAction;

	/**
	 * Table-level actions by key; initStandardActions fills the standard keys, setImporter and
	 * setExporter the import and export keys.
	 */
	private Map<String, Action> tableActions = new HashMap<String, Action>();

	/**
	 * For each row context, the action copies bound to that row; cleared by rebuildRows and filled
	 * by createRowActions.
	 */
	private Map<ModelContext, Map<String, ISwingAction>> rowActionsByContext = new HashMap<ModelContext, Map<String,ISwingAction>>();
	/**
	 * Action copies for a row whose context is still null, moved into rowActionsByContext by
	 * activatePendingActions once that row gets a context.
	 */
	private Map<String, ISwingAction> pendingActions;

	/**
	 * ContextColumns keyed by their action id, not their title; used to find a bound action's
	 * column, title and context operation.
	 */
	private Map<String, ContextColumn> columnsByName = new HashMap<String, ContextColumn>();
	private boolean valueListenerEnabled;
	private TableFooter footer;
	private boolean rowsEditable = true;
	private String rowDecoratorClass;
	private IRowDecorator rowDecorator;
	/**
	 * Created on the first sort of a model that does not sort itself, then reused with the new row
	 * source and column.
	 */
	private MergeRowSorter rowSorter;
	/**
	 * Keeps sortRows from being entered again while a sort runs.
	 */
	private boolean sortingInProgress = false;
	/**
	 * Listeners told which row context is selected; the set is created on the first addCellHost.
	 */
	private Set<ContextSelectionListener> cellHosts;
	private boolean showPopup = false;

	private Integer markedRowIndex = null;
	/**
	 * Decides where insertRow puts a new row; copyRow also reads it to locate the source row after
	 * the insert.
	 */
	private RowInsertPosition rowInsertPosition = RowInsertPosition.BEFORE_SELECTED_ROW;

	/**
	 * Static label read by every constructor: "before", "after" or "end" pick the insert position,
	 * null or any other text keeps BEFORE_SELECTED_ROW.
	 */
	public static String s_rowInsertPosition = null;

	/**
	 * The label returned by toString is the text compared with s_rowInsertPosition.
	 */
	public enum RowInsertPosition{
		BEFORE_SELECTED_ROW("before"),
		AFTER_SELECTED_ROW("after"),
		END_OF_TABLE("end");

		private final String label;
		RowInsertPosition(String label){
			this.label=label;
		}
		@Override
		public String toString() {
			return label;
		}
	}

	/**
	 * Outcome of executeRowAction; deleteRow only falls back to its own removal on FAILED, and
	 * copyRow reports any result but DONE as an error.
	 */
	private enum ExecutionResult{DONE, FAILED, INTERRUPTED}

	public ModelTable() {
		this(new ColumnModel(), 1);
	}

	public ModelTable(int selectionMode) {
		this(new ColumnModel(), selectionMode);
	}

	/**
	 * Mouse events are enabled so processMouseEvent sees popup triggers without any listener. The
	 * column model is set while no table model exists, so only the column listener is attached
	 * here; the insert position is read last.
	 */
	public ModelTable(ColumnModel columns, int selectionMode) {
		super(new TableLayout());
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		setOpaque(true);
		setBackground(ColorUtils.getDefaultBackground());

		setColumnModel(columns);
		initSelection();
		readRowInsertPosition();
	}

	/**
	 * Starts with a new selection model; being protected, a subclass can supply a different one.
	 */
	protected void initSelection() {
		setSelection(new ItemSelectionModel(false));
	}

	/**
	 * Leaves the field unchanged when no label matches: "after" selects AFTER_SELECTED_ROW, while
	 * "last" keeps the current value.
	 */
	private void readRowInsertPosition() {
		if(s_rowInsertPosition != null ){
			for(RowInsertPosition position :RowInsertPosition.values()){
				if(position.toString().equals(s_rowInsertPosition)){
					rowInsertPosition=position;
					return;
				}
			}
		}
	}

	/**
	 * Returns only the ContextColumns, in column order; empty when there is no column model.
	 */
	private List<ContextColumn> getColumnList(){
		List<ContextColumn> list = new ArrayList<ContextColumn>();
		if(getColumnModel() != null ){
			for(Column column : getColumnModel().getColumns()){
				if(column instanceof ContextColumn)
					list.add((ContextColumn) column);
			}
		}
		return list;
	}
	/*
	 * Prepare row actions for the given row context
	 */
	private void createRowActions(ModelContext context){
		// Each column's action id is bound to a copy of the target's action; when the target has
		// none, the column creates one, registers it on the target and the bind is tried again.
		// The table's actionCommand is bound too. Without a CommandTarget ancestor nothing is
		// stored, but existing actions are still refreshed. A null context, as for the working
		// row, stores the map in pendingActions instead of keying it by context.
		List<ContextColumn> columnList = getColumnList() ;
		if(columnList.isEmpty()==false){
			CommandTarget target = findParentController();
			if(target != null ){
				Map<String, ISwingAction> map = new HashMap<String, ISwingAction>();
				for(ContextColumn column : columnList){
					String actionId = column.getActionId();
					if(!bindColumnAction(actionId, context, map, target)){
						ISwingAction action = column.createAction(target, tableModel.getContext().getContextProvider());
						if(action != null ){
							target.putAction(actionId, action);
							bindColumnAction(column.getActionId(), context, map, target);
						}
					}
				}
				// Binds the row's copy of the double-click fallback action so onRowDoubleClick can
				// find it through getActionFor.
				bindColumnAction(actionCommand, context, map, target);
				if(context != null )
					rowActionsByContext.put(context, map);
				else
					pendingActions = map;
			}
			notifyRowActions(context);
		}
	}
	/**
	 * Copies the target's action so each row has its own instance, then gives it the controller of
	 * a ContextTableModel, the open location, the row context, the column title as name (null for
	 * icon columns) and this table. Returns false when the id is null or the target has no action
	 * under it, which lets createRowActions create one.
	 */
	protected boolean bindColumnAction(String actionId, ModelContext context, Map<String, ISwingAction> map, CommandTarget target) {
		if(actionId != null ){
			ISwingAction action = target.getAction(actionId);
			if(action != null ){
				action = action.copy();
				TableModel m = getTableModel();
				if(m != null  && m instanceof ContextTableModel){
					action.setController(((ContextTableModel)m).getController());
				}
				prepareAction(action, actionId, context);
				action.setContext(context);
				action.putValue(Action.NAME, getColumnTitle(columnsByName.get(actionId)));
				action.bindTable(this);
				map.put(actionId, action);
				return true;
			}
		}
		return false;
	}

	/**
	 * Locate the column of the given action and adjust
	 * the open location if needed
	 *
	 * @param actionId column action id
	 * @param context context
	 */
	protected void prepareAction(ISwingAction action, String actionId, ModelContext context) {
		// A missing column for the id leaves the row context as is; if the column's context
		// operation throws, the error is logged and the row context is used.
		ContextColumn column = (ContextColumn) MapUtils.getValue(columnsByName, actionId);
		ModelContext derived = context;
		if(column != null ){
			try{
				derived = deriveContext(context, column.getContextOperation());
			}catch(Exception e){
				getLogger().error("Failed to apply context operation {} on context:{}", column.getContextOperation(), context, e);
			}
		}
		SwingUtils.setOpenLocation(action, null, derived);
	}

	protected ModelContext deriveContext(ModelContext context, String operation)throws InvalidContextException{
		// A null operation returns the context unchanged; otherwise the model's context provider
		// derives the new one.
		if(operation != null )
			return getTableModel().getContext().getContextProvider().applyOperation(context, operation);
		return context;
	}

	/**
	 * Runs when the working row has become a real row: each pending action gets the context, its
	 * column title and open location, and the whole map moves into rowActionsByContext under that
	 * context. Clearing pendingActions lets the next working row build a fresh map. A null context
	 * or no pending map does nothing.
	 */
	private void activatePendingActions(ModelContext context) {
		if(context != null && pendingActions != null ){
			for(Map.Entry<String, ISwingAction> entry : pendingActions.entrySet()){
				String key = entry.getKey();
				ISwingAction value =entry.getValue();
				value.setContext(context);
				value.putValue(Action.NAME, getColumnTitle(columnsByName.get(key)));
				prepareAction(value, key, context);
			}
			rowActionsByContext.put(context, pendingActions);
			pendingActions = null;
		}
	}

	/**
	 * Unbinds each action from the table before dropping the map, so actions of removed rows no
	 * longer refer to this table.
	 */
	protected void deactivateRowActions(ModelContext context){
		if(context != null ){
			Map<String, ISwingAction> map = rowActionsByContext.get(context);
			if(map != null ){
				for(ISwingAction action : map.values()){
					action.bindTable(null);
				}
			}
			rowActionsByContext.remove(context);
		}
	}

	/**
	 * Refreshes the actions of one row so they update their state; a null context stands for the
	 * pending working-row actions.
	 */
	private void notifyRowActions(ModelContext context) {
		Map<String, ISwingAction> map = null;
		if(context != null )
			map = rowActionsByContext.get(context);
		else
			map = pendingActions;
		if(map != null ){
			for(ISwingAction action : map.values()){
				action.refresh();
			}
		}
	}

	/**
	 * Returns the action copy bound to the row with this context, or from pendingActions when the
	 * context is null; null when nothing was bound.
	 */
	public ISwingAction getActionFor(ModelContext context, String actionId){
		if(context != null ){
			Map<String, ISwingAction> map = rowActionsByContext.get(context);
			if(map != null )
				return map.get(actionId);
		}else if(pendingActions != null )
			return pendingActions.get(actionId);
		return null;
	}

	/**
	 * Nearest ancestor implementing the swing CommandTarget, or null while the table is not in a
	 * hierarchy that has one.
	 */
	private CommandTarget findParentController(){
		CommandTarget target = null;
		Container c = getParent();
		while(c != null  && target == null){
			if(c instanceof CommandTarget)
				target = (CommandTarget) c;
			else
				c = c.getParent();
		}
		return target;
	}

	/**
	 * With a model present, the column's model id must exist in it, else IllegalArgumentException;
	 * its model index is set then. Without a model the index is resolved later in applyModel. The
	 * column is registered before the column model fires columnAdded.
	 */
	@Override
	public void addColumn(Column column) {
		if (tableModel != null  && column.getModelId() != null ) {
			int index = tableModel.indexOfColumn(column.getModelId());
			if (index == -1)
				throw new IllegalArgumentException(
						"IFTable.addColumn: column named \"" + column.getModelId() + "\" not found in model.");
			column.setIndex(index);
		}
		registerColumn(column, true);
		getColumnModel().addColumn(column);
	}

	/**
	 * Maps the id to a model index, then to the first view column showing it, and removes that
	 * column by position. If none is found, or there is no model, the column model removes it by
	 * id.
	 */
	@Override
	public boolean removeColumnByName(String id) {
		if (tableModel!=null) {
			int modelIndex = tableModel.indexOfColumn(id);
			int index = modelIndex >= 0 ? findColumnIndex(modelIndex, 0) : -1;
			if (index >=0  && index < getColumnCount()) {
				registerColumn(getColumnAt(index), false);
				getColumnModel().removeColumn(index);
				return true;
			}
		}
		registerColumn(getColumnModel().findColumnByName(id), false);
		return getColumnModel().removeColumn(id);
	}

	@Override
	public void addReadonlyColumn(Column column) {
		column.setReadOnly(true);
		addColumn(column);
	}

	@Override
	public void addHiddenColumn(Column column) {
		column.setHidden(true);
		addColumn(column);
	}

	/**
	 * Flags are set before adding so columnAdded builds cells that already carry them.
	 */
	public void addColumnWithFlags(Column column, boolean hidden, boolean readonly, boolean protect) {
		column.setHidden(hidden);
		column.setReadOnly(readonly);
		column.setProtected(protect);
		addColumn(column);
	}

	/**
	 * The scroll pane border can only be chosen once the table has a parent.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		updateScrollPaneBorder();
	}

	/**
	 * listStartIndex is the first working row: total 6 with 1 working row gives 5.
	 * AFTER_SELECTED_ROW with row 2 selected inserts at 3 and selects 3; with working row 5
	 * selected, or none, it inserts at 5 and selects 6. BEFORE_SELECTED_ROW inserts at and selects
	 * the selected row, or 0 with none. END_OF_TABLE inserts at listStartIndex and selects the old
	 * total. A target inside the header rows is refused with an error.
	 */
	@Override
	public int insertRow() {
		if (tableModel!=null) {
			// The two blocker calls bracket the work; the closing one sits in finally so it runs
			// after a return or an exception.
			ProgressIndicator blocker = SwingUtils.getBlocker(this);
			SwingUtils.isBlocking(blocker);

			int insertAt;
			try {
				int selectedRow = getSelectedRow();
				int listStartIndex = tableModel.getTotalRowCount() - tableModel.getWorkingRowCount();
				int targetRow;

				if (rowInsertPosition == RowInsertPosition.END_OF_TABLE) {
					insertAt = listStartIndex;
					targetRow = tableModel.getTotalRowCount();
				} else if (rowInsertPosition == RowInsertPosition.AFTER_SELECTED_ROW) {
					insertAt = (selectedRow != -1 && selectedRow < listStartIndex ? selectedRow + 1 : listStartIndex);
					targetRow = (selectedRow != -1 ? selectedRow + 1 : tableModel.getTotalRowCount());

				} else {
					insertAt = selectedRow == -1 ? 0 : selectedRow;
					targetRow = selectedRow == -1 ? 0 : selectedRow;
				}

				if (targetRow >= tableModel.getHeaderRowCount()) {
					tableModel.insertRow(insertAt);
					setSelectedRow(targetRow);
					return targetRow;
				} else
					Alerts.showError(getRootPane(), "table.cantinsert", new String[] {
							String.valueOf(insertAt) });
			} finally {
				SwingUtils.isBlockerActive(blocker);
			}
		}
		// -1 means nothing was inserted: no model, or a refused position.
		return -1;
	}

	/**
	 * The source index is read before insertRow; in BEFORE_SELECTED_ROW mode the new row lands
	 * above it, so the source moves down one: selected 2 becomes 3 while the copy is row 2. The
	 * source row's entry context comes from the definition node of the table's context id, which
	 * requires a DefaultContextManager provider and an AbstractBasicTableNode node; the copy
	 * action then runs on the new row.
	 */
	@Override
	public void copyRow() {
		if (tableModel!=null) {
			int selectedRow = getSelectedRow();
			int rowAdded = insertRow();
			RowInsertPosition position = getRowInsertPosition();
			if(RowInsertPosition.BEFORE_SELECTED_ROW.equals(position))
				selectedRow ++;

			if (rowAdded > -1) {
				ProgressIndicator blocker = SwingUtils.getBlocker(this);
				SwingUtils.isBlocking(blocker);
				try {
					String mcid = tableModel.getContext().getContext().getId();
					DefaultContextManager contextManager = (DefaultContextManager) tableModel.getContext().getContextProvider();
					ModelDefinition definition = contextManager.getModelDefinition();
					ModelData data = contextManager.getModelData();
					EntryContext entryContext = ((AbstractBasicTableNode) definition.getNode(mcid)).getEntryContext(data, ImportedValueHolder.GLOBAL, selectedRow);
					ModelAction action = new ModelActionAdapter(new ModelActionCopyTableRow(entryContext, mcid));
					// FAILED and INTERRUPTED both show the duplicate-row error.
					if (ExecutionResult.DONE != executeRowAction(action, rowAdded))
						Alerts.showError(getRootPane(), "table.cantduplicaterow", new String[] { String.valueOf(selectedRow) });
				} finally {
					SwingUtils.isBlockerActive(blocker);
				}
			}
		}
	}

	/**
	 * Each existing row component gets a new cell built by the column for that row's context,
	 * inserted at the column's view index and bound. With a working row, the last component has
	 * its mandatory flags cleared because that row is never flagged mandatory; decorators then run
	 * over all rows.
	 */
	@Override
	public void columnAdded(ColumnModelEvent event) {
		int i = event.getColumnIndex();
		Column column = getColumnAt(i);
		registerColumn(column, true);
		for (int i1 = 0; i1 < getComponentCount(); i1++) {
			CellContainer component = (CellContainer) getComponent(i1);
			CellComponent cell = column.getCell(this,  tableModel.getRowData(i1));
			cell.setModelId(column.getModelId());
			component.addCell(i, cell);
			bindCell(i1, i, component, column);
		}
		if (tableModel!=null  && tableModel.getWorkingRowCount() > 0)
			getRowAt(getComponentCount()-1).clearMandatory();
		updateRowsFrom(0, getComponentCount());
		revalidate();
	}

	@Override
	public void columnsReset(ColumnModelEvent event) {
		revalidate();
	}

	/**
	 * Removes the cell at the event's view index from every row component, then unregisters the
	 * column found at that index.
	 */
	@Override
	public void columnRemoved(ColumnModelEvent event) {
		int i = event.getColumnIndex();
		for (int i1 = 0; i1 < getComponentCount(); i1++) {
			((CellContainer) getComponent(i1)).removeCell(i);
		}
		registerColumn(getColumnAt(i), false);
		revalidate();
	}

	/**
	 * Sorts only for a real column with an order other than NONE: a SortingTableModel sorts by the
	 * column's model index itself; otherwise a MergeRowSorter is created or reset to the current
	 * model and column, and refreshTable sorts and rebuilds the rows. A negative column index only
	 * refreshes, reusing any existing sorter.
	 */
	@Override
	public void sortOrderChanged(ColumnModelEvent event) {
		if(event.getColumnIndex() >= 0  && event.getSortOrder() != SortOrder.NONE ){
			Column column = getColumnModel().getColumn(event.getColumnIndex());

			TableModel m = getTableModel();
			if(m instanceof SortingTableModel ){
				((SortingTableModel)m).sortByColumn(this, column.getIndex());
			}else{
				if(rowSorter == null )
					rowSorter = new MergeRowSorter(getTableModel(), column);
				else{
					rowSorter.setRowSource(getTableModel());
					rowSorter.resetRows(column);
				}
				refreshTable();
			}
			updateActionEnabling();
		}else if(event.getColumnIndex() < 0){
			refreshTable();
		}
	}

	/**
	 * Returns false without sorting while a sort runs or when no sorter exists. The table stops
	 * listening to range events while the sorter reorders the model, so the reordering causes no
	 * incremental row updates; the listener is added back in finally even if sorting throws.
	 */
	public boolean sortRows() {
		if (sortingInProgress  || rowSorter == null )
			return false;
		sortingInProgress = true;
		try {
			getTableModel().removeRangeListener(this);
			rowSorter.setRowSource(getTableModel());
			rowSorter.sort();
			rowSorter.sort();
			return true;
		} finally {
			sortingInProgress = false;
			getTableModel().addRangeListener(this);
		}
	}

	public void setRowSorter(MergeRowSorter sorter) {
		this.rowSorter = sorter;
	}

	public void onColumnMoved(ColumnModelEvent event) {

	}

	/**
	 * Invalidates every row component so the layout applies the new widths on revalidate.
	 */
	@Override
	public void columnResized(ColumnModelEvent event) {
		for (int i = 0; i < getComponentCount(); i++) {
			getComponent(i).invalidate();
		}
		revalidate();
	}

	/*
	 * Check if this table is added to a scroll pane and set suitable border on
	 * the scroll pane
	 */
	protected void updateScrollPaneBorder() {
		// Acts only when the table is the view of a scroll pane's viewport, and only replaces a
		// null or look-and-feel border, so a border set by the application stays.
		Container c = getParent();
		if (c instanceof JViewport) {
			c = c.getParent();
			if (c instanceof JScrollPane) {
				JScrollPane pane = (JScrollPane) c;
				JViewport viewport = pane.getViewport();
				if (viewport == null  || viewport.getView() != this)
					return;
				Border border = pane.getBorder();
				if (border == null  || border instanceof UIResource)
					pane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
			}
		}
	}

	/**
	 * Creates the row component for the given row, using the row factory
	 * if one is set.
	 */
	protected CellContainer createRowComponent(int i) {
		// A TableRow gets the row's context and the selection mode; a factory gets the row index
		// and the mode instead.
		CellContainer row = null;
		if (rowFactory==null) {
			row = new TableRow(this, tableModel.getRowData(i));
			row.setSelectionMode(selectionMode);
		} else {
			row = rowFactory.createRow(this, i, selectionMode);
		}
		return row;
	}

	/**
	 * A null menu is created, an existing one gets a separator before the table items. Registered
	 * standard actions come first in STANDARD_TABLE_ACTIONS order and are marked in the map; a
	 * separator follows when more actions are registered than there are standard keys, then the
	 * unmarked ones in the map's iteration order. Enabling is refreshed before the menu is shown.
	 */
	public JPopupMenu buildPopupMenu(JPopupMenu menu){
		if(menu == null ){
			menu = new JPopupMenu();
		}else
			menu.addSeparator();
		Map<String, Boolean> actions = new HashMap<String, Boolean>();
		for(String name: getTableActions().keySet())
			actions.put(name, Boolean.FALSE);
		for(int i = 0; i < STANDARD_TABLE_ACTIONS.length; i++){
			if( tableActions.get(STANDARD_TABLE_ACTIONS[i]) !=null ){
				Action action = getAction(STANDARD_TABLE_ACTIONS[i]);
				MnemonicMenuItem item = new MnemonicMenuItem(action);
				actions.put(STANDARD_TABLE_ACTIONS[i], Boolean.TRUE);
				menu.add(item);
			}
		}
		if(actions.size() > STANDARD_TABLE_ACTIONS.length)
			menu.addSeparator();
		for(String actionName: getTableActions().keySet()){
			if(actions.get(actionName).equals(Boolean.FALSE)){
				Action action = getAction(actionName);
				menu.add(new MnemonicMenuItem(action));
			}
		}
		updateActionEnabling();
		return menu;
	}
	/**
	 * The DataContext's delete action runs first through executeRowAction, and DONE or INTERRUPTED
	 * ends here. Only FAILED, which includes no action or no selection, leads to the table's own
	 * removal, which refuses header rows and, when a working row exists, the last row. Afterwards
	 * the same index stays selected, clamped to the last component: deleting row 3 leaving 3
	 * components selects 2.
	 */
	@Override
	public void deleteRow() {
		int selectedRow;
		if(tableModel!=null){
			ProgressIndicator blocker = SwingUtils.getBlocker(this);
			SwingUtils.isBlocking(blocker);
			try {
				selectedRow = getSelectedRow();
				ExecutionResult result = executeRowAction(getTableModel().getContext().getDeleteAction(), selectedRow);
				if(result == ExecutionResult.DONE){
					return;
				}else if(result == ExecutionResult.INTERRUPTED){
					return;
				}
				if ( selectedRow < tableModel.getHeaderRowCount()) {
					if(tableModel.getHeaderRowCount()==1)
						Alerts.showError(getRootPane(), "table.cantdelfirst.one", (String[])null);
					else
						Alerts.showError(getRootPane(), "table.cantdelfirst.more", new String[] { String.valueOf(tableModel.getHeaderRowCount()) });
				} else if (tableModel.getWorkingRowCount() > 0  && selectedRow == tableModel.getTotalRowCount() - 1) {
					Alerts.showError(getRootPane(), "table.cantdellast", (String[])null);
				} else {
					tableModel.removeRow(selectedRow);
					if (getComponentCount() > 0 ) {
						setSelectedRow(Math.min(selectedRow, getComponentCount()-1));
					}
				}
			} finally {
				SwingUtils.isBlockerActive(blocker);
			}
		}
	}

	/**
	 * Execute the action for the given row
	 * @param action
	 * @param selectedRow
	 * @return DONE = successfully executed,
	 * FAILED = failed before opening the action controller,
	 * INTERRUPTED = not completed
	 */
	private ExecutionResult executeRowAction(ModelAction action, int selectedRow) {
		// A negative row or null action gives FAILED. With a controller from a ContextTableModel,
		// its handleEvent decides between DONE and INTERRUPTED; without one, ActionRunner runs the
		// request with the ancestor Frame and Window and the result is INTERRUPTED. Any exception
		// is logged and gives FAILED.
		try {
			if(selectedRow >= 0  && action!= null ){
				TableModel m = getTableModel();
				ContextProvider c = m.getContext().getContextProvider();
				ActionRequest request = new ActionRequest(c, action, m.getRowData(selectedRow), getLocale());
				if(request != null ){
					SwingControllerApi api = null;
					if(m instanceof ContextTableModel )
						api = ((ContextTableModel)m).getController();
					if(api != null )
						return api.handleEvent(request) ? ExecutionResult.DONE : ExecutionResult.INTERRUPTED;
					else{
						ActionRunner.run(request, api, SwingUtils.findAncestorOfType(Frame.class, this),
								SwingUtils.findAncestorOfType(Window.class, this));
					}
					return ExecutionResult.INTERRUPTED;
				}
				getLogger().error("No {} could be created for action:{}, referenced by table '{}'", ActionRequest.class.getSimpleName(), action, getModelId());
			}
		} catch (Exception e) {
			getLogger().error("Failed running the action:{} at row {}", action, selectedRow, e);
		}
		return ExecutionResult.FAILED;
	}

	/**
	 * When a row is already current, the selection is updated with it and i is ignored. Otherwise
	 * the row at i is selected, clamped to the rows present: i = 10 with 4 rows selects row 3, a
	 * negative i row 0. No selection model or no rows does nothing.
	 */
	@Override
	public void focusRow(int i) {
		if(selection == null )
			return;
		if(selection.getCurrent() != null  ){
			selection.update(getSelectedComponent());
			return;
		}
		CellContainer row;
		if (getComponentCount()==0)
			return;
		row = (CellContainer) getComponent(Math.max(0,Math.min(i, getComponentCount()-1)));
		selection.addItem(row, false, true);
	}

	@Override
	public Column getColumnAt(int i) {
		if(getColumnModel() == null )
			return null;
		return getColumnModel().getColumn(i);
	}

	/**
	 * Linear scan for the first view column with this model id; id must not be null since equals
	 * is called on it. A miss is logged at debug level and returns -1.
	 */
	public int indexOfColumnId(String id){
		int idx = -1;
		for(int i = 0 ; i < getColumnCount(); i++){
			if(id.equals(getColumnAt(i).getModelId())){
				idx = i;
				break;
			}
		}
		if(idx < 0 )
			getLogger().debug("No Colum found with id:{}", id);
		return idx;
	}

	public int getColumnCount() {
		if(columnModel == null )
			return 0;
		return columnModel.getColumnCount();
	}

	/**
	 * Returns the first view column at or after startIndex that shows model column modelIndex, or
	 * -1. With no columns, view and model indexes are taken as equal, so a search from 0 returns
	 * modelIndex and one from modelIndex + 1 returns -1; rangeSelected relies on this to end its
	 * loop.
	 */
	public int findColumnIndex(int modelIndex, int startIndex) {
		if(getColumnCount() == 0 && startIndex <= modelIndex )
			return modelIndex;
		for(int i = startIndex; i < getColumnCount(); i++){
			if(getColumnAt(i).getIndex() == modelIndex )
				return i;
		}
		return -1;
	}

	@Override
	public ColumnModel getColumnModel() {
		return columnModel;
	}

	public static boolean isStandardActionsEnabled() {
		return standardActionsEnabled;
	}

	@Override
	public TableModel getTableModel() {
		return tableModel;
	}

	/**
	 * False here, so setModel accepts external models and createTableModel returns null.
	 */
	@Override
	public boolean createsOwnModel() {
		return false;
	}

	@Override
	public TableModel createTableModel(ContextProvider ctx) {
		return null;
	}

	/**
	 * Gives a table that creates its own model the model it creates for the provider.
	 */
	public void connectStandalone(ContextProvider ctx) {
		// createTableModel returns null in this class, so here applyModel clears the table unless
		// no model was set.
		applyModel(createTableModel(ctx));
	}

	/**
	 * Makes the working row a row of the model, so the actions bound to it get its context.
	 */
	public void ensureFooter() {
		// Does nothing unless the model already reports working rows.
		if (tableModel != null && tableModel.getWorkingRowCount() > 0)
			tableModel.addWorkingRow();
	}

	/**
	 * Called once a controller has connected the table's model: the actions it offers are
	 * enabled or disabled.
	 */
	public void onModelConnected() {
		updateActionEnabling();
	}

	/**
	 * Width is at least the columns' total width unless transposed. With a positive visible row
	 * count the height becomes visibleRowCount * scrollUnitIncrement + 1, e.g. 5 * 18 + 1 = 91;
	 * transposed tables instead get the widest column times the count as width, which needs a
	 * column model.
	 */
	@Override
	public Dimension getPreferredScrollableViewportSize() {
		Dimension prefSize = new Dimension(getPreferredSize());
		if (columnModel!=null  && !isTransposed())
			prefSize.width=Math.max(prefSize.width, columnModel.getTotalWidth());
		if (visibleRowCount>0) {
			if (isTransposed()) {
				prefSize.width = columnModel.getMaxColumnWidth() * visibleRowCount;
			} else
				prefSize.height=visibleRowCount*scrollUnitIncrement+1;
		}
		return prefSize;
	}

	/**
	 * Component i is model row i, since rebuildRows and the range handlers keep the components in
	 * model order.
	 */
	public CellContainer getRowAt(int i) {
		return (CellContainer) getComponent(i);
	}

	/**
	 * Counts every model row, header and working rows included; 0 without a model.
	 */
	public int getRowCount() {
		if (tableModel==null)
			return 0;
		return tableModel.getTotalRowCount();
	}

	public RowFactory getRowFactory() {
		return rowFactory;
	}

	public int indexOfRowComponent(CellContainer row) {
		for (int i = 0; i < getComponentCount(); i++)
			if (getComponent(i) == row)
				return i;
		return -1;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle rect, int orientation, int direction) {
		if (orientation == SwingConstants.VERTICAL) {
			return rect.height;
		}
		return rect.width;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	/**
	 * With a row factory the rows stretch to the viewport width instead of scrolling sideways.
	 */
	@Override
	public boolean getScrollableTracksViewportWidth() {
		return rowFactory != null;
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle rect, int orientation, int direction) {
		return scrollUnitIncrement;
	}

	/**
	 * Position of the current row component, or -1 when no row is current, since no component
	 * equals null.
	 */
	@Override
	public int getSelectedRow() {
		return indexOfRowComponent(getSelectedComponent());
	}

	public CellContainer getSelectedComponent() {
		return selection.getCurrent();
	}

	public int getSelectionMode() {
		return selectionMode;
	}

	@Override
	public ItemSelectionModel getSelection() {
		return selection;
	}

	@Override
	public int getVisibleRowCount() {
		return visibleRowCount;
	}

	/**
	 * The footer rows are the model's working rows; 0 without a model.
	 */
	public int getFooterRowCount() {
		if(tableModel!=null)
			return tableModel.getWorkingRowCount();
		return 0;
	}

	/**
	 * Out-of-range positions are ignored; otherwise the last component is taken out and put back
	 * at pos.
	 */
	protected void moveLastRowTo(int pos) {
		if ((pos<0)  || pos>=getComponentCount())
			return;
		Component row = getComponent(getComponentCount()-1);
		remove(getComponentCount()-1);
		add(row, pos);
	}

	/**
	 * The model moves the row and fires its events; the new selection is set later on the event
	 * thread, after those events have reshaped the row components, and is clamped to the last
	 * component. Nothing happens without a current row.
	 */
	@Override
	public void moveRowDown() {
		if (tableModel!=null) {
			ProgressIndicator blocker = SwingUtils.getBlocker(this);
			SwingUtils.isBlocking(blocker);
			try {
				CellContainer row = getSelectedComponent();
				if (row==null)
					return;
				final int rowIndex = indexOfRowComponent(row);
				tableModel.moveRow(rowIndex, rowIndex+1);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						setSelectedRow(Math.min(rowIndex+1,getComponentCount()-1));
					}
				});
			} finally {
				SwingUtils.isBlockerActive(blocker);
			}
		}
	}

	/**
	 * Like moveRowDown, but moving up, with the new selection clamped at row 0.
	 */
	@Override
	public void moveRowUp() {
		if (tableModel!=null) {
			ProgressIndicator blocker = SwingUtils.getBlocker(this);
			SwingUtils.isBlocking(blocker);
			try {
				CellContainer row = getSelectedComponent();
				if (row==null)
					return;
				final int rowIndex = indexOfRowComponent(row);
				tableModel.moveRow(rowIndex, rowIndex-1);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						setSelectedRow(Math.max(rowIndex-1,0));
					}
				});
			} finally {
				SwingUtils.isBlockerActive(blocker);
			}
		}
	}

	/**
	 * A popup is built fresh on each trigger, and only when no other handler consumed the event
	 * and the table is enabled.
	 */
	@Override
	public void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
		if (!e.isConsumed()  && isEnabled()) {
			if (e.isPopupTrigger()) {
				JPopupMenu pop = buildPopupMenu(null);
				if (pop != null ) {
					pop.show(this, e.getX(), e.getY());
				}
			}
		}
	}

	public void setShowPopup(boolean b) {
		this.showPopup = b;
	}

	public boolean isShowPopup() {
		return showPopup;
	}


	/**
	 * Lists the table's settings as copyable label and value pairs.
	 */
	@Override
	public JPopupMenu populateDebugPopup(JPopupMenu m) {
		SwingUtils.addCopyItems(m,
				"Model id", modelId,
				"Auto-extend", Boolean.valueOf(autoExtend),
				"Double-click command", doubleClickCommand,
				"Frame color", frameColor,
				"Grid visible", Boolean.valueOf(gridVisible),
				"Lazy update", Boolean.valueOf(lazyUpdate),
				"Marked row", Integer.valueOf(markedRow),
				"Inhibit edition", Boolean.valueOf(inhibitEdition),
				"Readonly", Boolean.valueOf(readonly),
				"Row decorator", rowDecorator,
				"Row factory", rowFactory,
				"Rows editable", Boolean.valueOf(rowsEditable),
				"Scroll unit increment", Integer.valueOf(scrollUnitIncrement),
				"Selection action", selectionAction,
				"Selection mode", Integer.valueOf(selectionMode),
				"Show warning before sorting", Boolean.valueOf(showWarningBeforeSorting),
				"Transposed", Boolean.valueOf(transposed),
				"Value context attribute", valueContextAttribute,
				"Value context operation", valueContextOperation,
				"Visible row count", Integer.valueOf(visibleRowCount),
				"Zebra look", Boolean.valueOf(zebraLook)
				);
		return m;
	}

	/**
	 * Key code 102 runs the TAB_ADD_ROW action and 103 the TAB_DEL_ROW action, each only when
	 * registered and enabled, with the row as event source. Rows not in this table and tables
	 * without a model are ignored.
	 */
	public void handleKeyAction(int keyCode, CellContainer row) {
		if (getTableModel()==null)
			return;
		if (indexOfRowComponent(row)<0) {
			return;
		}
		if (keyCode==102) {
			Action action = getAction("TAB_ADD_ROW");
			if (action!=null  && action.isEnabled())
				action.actionPerformed(new ActionEvent(row,ActionEvent.ACTION_PERFORMED,"TAB_ADD_ROW"));
		} else if (keyCode==103) {
			Action action = getAction("TAB_DEL_ROW");
			if (action!=null  && action.isEnabled())
				action.actionPerformed(new ActionEvent(row,ActionEvent.ACTION_PERFORMED,"TAB_DEL_ROW"));
		}
	}

	/**
	 * Called after sort changes, model changes and whole-table selection events.
	 */
	public void refreshTable() {
		// sort the model prior to rebuilding the rows
		sortRows();
		rebuildRows();
	}

	/**
	 * Reuses existing row components for the first rows, making them visible and updating their
	 * cells, creates components for further rows and removes the surplus from the end. All row
	 * action maps are cleared first and rebuilt row by row, so the working row's map ends in
	 * pendingActions while its context is null. Lazy updates only mark rows for pending paint
	 * instead of binding cells.
	 */
	public void rebuildRows() {
		ProgressIndicator blocker = SwingUtils.getBlocker(this);
		SwingUtils.isBlocking(blocker);

		try {
			// Returning here still runs the finally block.
			if (getTableModel()==null)
				return;
			CellContainer row;
			int rowCount = 0;
			int i = 0;
			rowCount = getTableModel().getTotalRowCount();
			// -1 means the rows' own column count; it is taken from the first row bound and kept
			// for all later rows.
			int neededColumns;
			if (rowFactory!=null) {
				neededColumns=-1;
			} else
				neededColumns = getColumnCount();
			rowActionsByContext.clear();
			pendingActions = null;
			for (i=0; i < rowCount; i++) {
				// prepare row actions for this row
				createRowActions(tableModel.getRowData(i));
				// create or reuse the row component
				if (i >= getComponentCount()) {
					row = createRowComponent(i);
					add((Component) row);
					row.handleReset();
				} else {
					row = getRowAt(i);
					((Component) row).setVisible(true);
					row.updateCellsFrom(tableModel.getRowData(i));
				}
				Color background = tableModel.getRowBackground(i);
				if (background!=null) {
					row.setRowBackground(background);
				}
				if (lazyUpdate) {
					row.setPendingPaint(true);
				} else {
					// copy the cell values to the components
					if (neededColumns==-1) neededColumns = row.getColumnCount();
					for (int j = 0; j < neededColumns; j++) {
						bindCell(i, j, row, getColumnAt(j));
					}
				}
			}
			// some rows maybe left over, remove them
			while (rowCount<getComponentCount()) removeRowComponent(rowCount);
			// The working row, the last component, is shown only while rows are editable.
			setWorkingRowVisible(rowsEditable);
			// The grandparent is validated, which is the scroll pane when the table is a
			// viewport's view.
			Component parent = getParent();
			if (parent!=null) parent = parent.getParent();
			if (parent!=null) {
				parent.validate();
			}
			updateRowsFrom(0, getComponentCount());
			// Selects row 0 unless a row is already current.
			focusRow(0);
			repaint();
		} finally {
			SwingUtils.isBlockerActive(blocker);
		}
	}

	/**
	 * The row leaves the selection before it is detached, so the selection never holds a removed
	 * component.
	 */
	protected void removeRowComponent(int rowIndex) {
		CellContainer row;
		row = (CellContainer) getComponent(rowIndex);
		if ( row.isSelected() && selection!=null) {
			selection.removeItem(row);
		}
		row.detachCells();
		remove(rowIndex);
	}

	/**
	 * Adds and binds a new row component for each model row from start to end. With a working row
	 * and a range starting past the last component, e.g. start 5 with 5 components, the former
	 * last component has become a data row: its mandatory flags are restored, its pending actions
	 * get its context and the cell hosts learn that context. A last model row inside the range is
	 * the new working row and has its mandatory flags cleared.
	 */
	@Override
	public void rangeChanged(RangeEvent event) {
		int rowCount = tableModel.getTotalRowCount();
		boolean hasFooter = tableModel.getWorkingRowCount()>0;
		if (hasFooter  && event.getStartRow()>getComponentCount()-1) {
			updateRowMandatory(getRowAt(getComponentCount()-1), getComponentCount()-1);
			activatePendingActions(tableModel.getRowData(getComponentCount()-1));
			notifyCellHosts(tableModel.getRowData(getComponentCount()-1));
		}
		for (int rowIdx = event.getStartRow(); rowIdx<=event.getEndRow(); rowIdx++) {
			createRowActions(tableModel.getRowData(rowIdx));
			CellContainer row = createRowComponent(rowIdx);
			Color background = tableModel.getRowBackground(rowIdx);
			if (background!=null) {
				row.setRowBackground(background);
			}
			add((Component) row, rowIdx);
			row.handleReset();
			// Factory rows bind by cell index without a column.
			if (rowFactory!=null) {
				for (int j = 0; j < row.getColumnCount(); j++) {
					bindCell(rowIdx, j, row, null);
				}
			} else
				for (int j = 0; j < getColumnCount(); j++) {
					bindCell(rowIdx, j, row, getColumnAt(j));
				}
			if (hasFooter  && rowIdx==rowCount-1) {
				row.clearMandatory();
			}
		}
		if (getParent()!=null)
			getParent().validate();
		else
			validate();
		updateActionEnabling();
		updateRowsFrom(event.getStartRow(), event.getEndRow());
		repaint();
	}

	public void onRangeMoved(RangeEvent event) {
	}

	/**
	 * A start of -1 refreshes the whole table. A column of -1 rebinds every cell of the rows from
	 * start to end, clamped to the existing components, and refreshes their actions. Otherwise
	 * only view columns showing model column col are rebound, and several can: with col 2 in views
	 * 1 and 4, the search from 0 gives 1, from 2 gives 4, from 5 gives -1.
	 */
	@Override
	public void rangeSelected(RangeEvent event) {
		int from = event.getStartRow();
		int to = event.getEndRow();
		int col = event.getColumn();
		if (from==-1) {
			refreshTable();
		} else {
			if (col==-1) {
				for (int rowIdx = from; rowIdx<=Math.min(getComponentCount()-1,to); rowIdx++) {
					CellContainer row = (CellContainer)getComponent(rowIdx);
					Color background = tableModel.getRowBackground(rowIdx);
					if (background!=null) {
						row.setRowBackground(background);
					}
					// copy the cell values to the components
					for (int j = 0; j<row.getColumnCount(); j++) {
						bindCell(rowIdx, j, row, getColumnAt(j));
					}
					notifyRowActions(tableModel.getRowData(rowIdx));
				}
			} else
				for (int columnIdx=-1; (columnIdx=findColumnIndex(col, columnIdx+1))>=0; ) {
					Column column = getColumnAt(columnIdx);
					for (int rowIdx = from; rowIdx<=Math.min(getComponentCount()-1,to); rowIdx++) {
						CellContainer row = (CellContainer) getComponent(rowIdx);
						if (columnIdx<row.getColumnCount())
							bindCell(rowIdx, columnIdx, row, column);
						notifyRowActions(tableModel.getRowData(rowIdx));
					}
				}
			updateRowsFrom(from, to);
		}
	}

	/**
	 * Returns false for a null entity so bindCell moves on to the next source; cells of the
	 * working row are never left mandatory.
	 */
	protected boolean bindEntity(DataModel entity, int i, CellContainer row, boolean workingRow) {
		if (entity != null ) {
			row.updateCell(i, entity);
			row.updateCellAccessibility( tableModel.getEnvironment(),i, entity);
			if (workingRow)
				row.setCellMandatory(i, false);
			return true;
		}
		return false;
	}

	/**
	 * Tries three sources in order: the entities of the column's foreign model ids, where a later
	 * non-null one binds over an earlier one; the entity at the column's model index, or at
	 * cellIdx without a column; then plain values. Lookup errors are logged and count as no
	 * entity. Plain cells are readonly when table or column is, enabled only without inhibited
	 * edition and where the model allows, and mandatory only outside the working row.
	 */
	protected void bindCell(int rowIndex, int cellIdx, CellContainer row, Column column) {
		boolean isFinished =false;
		boolean workingRow = isWorkingRow(rowIndex);
		String[] foreignIds = column!=null?column.getModelIds():null;
		if (foreignIds!=null) {
			DataModel entity =null;
			for (String s: foreignIds) {
				entity = null;
				try {
					entity = tableModel.getCellEntity(rowIndex, s);
				} catch (InvalidContextException e) {
					getLogger().error("Error looking up model entity at row {}, column {} in table '{}'",
							rowIndex, s,getModelId(), e);
				}
				boolean bindResult = bindEntity(entity, cellIdx, row, workingRow);
				isFinished |= bindResult;
			}
		}
		if (!isFinished) {
			int modelColumn =column!=null?column.getIndex():cellIdx;
			DataModel entity =null;
			try {
				entity=tableModel.getCellEntityAt(rowIndex, modelColumn);
			} catch (InvalidContextException e) {
				getLogger().error("Error looking up model entity at row {}, column {} in table '{}'",
						rowIndex, modelColumn,getModelId(), e);
			}
			boolean isModelEntityBinded = bindEntity(entity, cellIdx, row, workingRow);
			if (isModelEntityBinded==false) {
				int valueColumn=cellIdx;
				boolean columnReadonly = false;
				boolean mandatory = false;
				if (column!=null) {
					valueColumn = column.getIndex();
					columnReadonly = column.isReadOnly();
					mandatory = column.isMandatory();
				}
				row.setCellValue(cellIdx, tableModel.getValueAt(rowIndex, valueColumn));
				row.setCellImportedValue(cellIdx, tableModel.getCellImportedValue(rowIndex, valueColumn));
				row.setCellForeground(cellIdx, tableModel.getForeground( rowIndex, valueColumn));
				row.setCellReadonly(cellIdx, isReadonly() ||  (columnReadonly));
				row.setCellEnabled(cellIdx, !inhibitEdition &&  (tableModel.isCellEnabled(rowIndex, valueColumn)));
				row.setCellImported(cellIdx, tableModel.isCellImported(rowIndex, valueColumn));
				row.updateCellTooltip(cellIdx, tableModel.getEnvironment());
				row.setCellMandatory(cellIdx, !workingRow &&  (mandatory || tableModel.isCellMandatory(rowIndex, valueColumn)));
			}
		}

	}

	/**
	 * Rebinds the row at its own row index and runs the decorator for that row only.
	 */
	public void refreshRowCells(CellContainer row) {
		int rowIndex = row.getRowIndex();
		int nc;
		if (rowFactory!=null) {
			nc=row.getColumnCount();
		} else
			nc = getColumnCount();
		for (int cIdx = 0; cIdx < nc; cIdx++) {
			bindCell(rowIndex, cIdx, row, getColumnAt(cIdx));
		}
		updateRowsFrom(rowIndex, rowIndex);
	}

	/**
	 * Unlike bindCell it ignores whether the row is a working row, so it restores the flags of a
	 * row that stopped being one.
	 */
	public void updateRowMandatory(CellContainer row, int rowIndex) {
		int nc;
		if (rowFactory!=null) {
			nc=row.getColumnCount();
		} else
			nc = getColumnCount();
		for (int cIdx = 0; cIdx < nc; cIdx++) {
			Column column = getColumnAt(cIdx);
			if (column!=null) {
				row.setCellMandatory(cIdx, column.isMandatory()  || (tableModel.isCellMandatory(rowIndex, column.getIndex())));
			} else
				row.setCellMandatory(cIdx, tableModel.isCellMandatory(rowIndex, cIdx));
		}
	}

	/**
	 * The component at the start row is taken out and put back at the end row position, so the
	 * components follow a row moved in the model; its mandatory flags are then recomputed for the
	 * new position.
	 */
	@Override
	public void rangeRemoved(RangeEvent event) {
		Component component = getComponent(event.getStartRow());
		remove(event.getStartRow());
		add(component, event.getEndRow());
		updateRowMandatory((CellContainer) component, event.getEndRow());
		updateActionEnabling();
		validate();
		repaint();
	}

	/**
	 * Removes the components from start to end by removing at the start index repeatedly, as later
	 * ones shift down: start 2 and end 4 remove index 2 three times. The row actions of each
	 * context listed in the event are deactivated, then the rows from start to the last data row
	 * are rebound so shifted rows show their new data.
	 */
	@Override
	public void rangeInserted(RangeEvent event) {
		for (int z = event.getStartRow(); z<=event.getEndRow();z++) {
			removeRowComponent(event.getStartRow());
		}
		List<ModelContext> removedContexts = event.getRows();
		if(removedContexts != null )
			for(ModelContext context : removedContexts)
				deactivateRowActions(context);
		else{
			getLogger().error("The event does not have a list of removed contexts! The row actions will not be removed. Table id: {}, removed rows: [{}, {}]", modelId,  event.getStartRow(), event.getEndRow());
		}
		// update all rows following the removed range
		rangeSelected(new RangeEvent(this, event.getStartRow(),getRowCount() - getFooterRowCount() - 1));
		if (getParent()!=null)
			getParent().validate();
		else
			validate();
		focusRow(event.getEndRow());
		updateActionEnabling();
		repaint();
	}

	/**
	 * Working row visibility and the table actions follow the model's editability.
	 */
	@Override
	public void rangeUpdated(RangeEvent event) {
		setRowsEditable(getTableModel().isEditable());
	}

	/**
	 * The same instance does nothing. The old column model stops notifying this table and is
	 * detached from the table model, and all row components go because their cells belong to the
	 * old columns. The new one is attached to the current table model, if any, and the footer is
	 * pointed at it.
	 */
	public void setColumnModel(ColumnModel columns) {
		ColumnModel oldColumns = this.columnModel;
		if (columns!=oldColumns) {
			if (oldColumns!=null) {
				oldColumns.removeColumnModelListener(this);
				if (tableModel!=null) tableModel.detachColumnModel(oldColumns);
				removeAll();
			}
			this.columnModel=columns;
			if (columns!=null) {
				columns.addColumnModelListener(this);
				if (tableModel!=null) tableModel.attachColumnModel(columns);
			}
			if(footer != null )
				footer.setFooterModel(columnModel);
		}
	}

	/**
	 * Inhibited edition forces false. Each column is switched and every row's cell for it is
	 * enabled only where the model allows, looked up by the column's model index; without a column
	 * model, cell indexes serve as model indexes. getRowCount is 0 without a model, so the model
	 * is only used when present. All table actions follow, and on enabling updateActionEnabling
	 * narrows them again.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		enabled = enabled & !inhibitEdition;
		super.setEnabled(enabled);
		ColumnModel columns = getColumnModel();
		TableModel m = getTableModel();
		if (columns!=null) {
			for (int i = 0; i<columns.getColumnCount(); i++) {
				Column column = columns.getColumn(i);
				column.setEnabled(enabled);
				int ic = column.getIndex();
				for (int i2 = 0; i2<getRowCount(); i2++) {
					CellContainer row = getRowAt(i2);
					row.setEnabled(enabled);
					row.setCellEnabled(i, enabled  && ( m.isCellEnabled(i2, ic)));
				}
			}
		} else for (int i2 = 0; i2<getRowCount(); i2++) {
			CellContainer row = getRowAt(i2);
			row.setEnabled(enabled);
			for (int i = 0; i<row.getColumnCount(); i++) {
				row.setCellEnabled(i, enabled  && (m.isCellEnabled(i2, i)));
			}
		}
		for(String action : getTableActions().keySet())
			((Action)getTableActions().get(action)).setEnabled(enabled);
		if(enabled)
			updateActionEnabling();
	}

	/**
	 * Inhibited edition forces false, and nothing happens unless the value changes. Editable rows
	 * get the default background and a visible working row; a null background makes the panel use
	 * its parent's. When not editable, every table action is disabled.
	 */
	public void setRowsEditable(boolean rowsEditable) {
		rowsEditable = rowsEditable & !inhibitEdition;
		if (rowsEditable!=this.rowsEditable) {
			if(rowsEditable)
				setBackground(ColorUtils.getDefaultBackground());
			else
				setBackground(null);
			this.rowsEditable=rowsEditable;
			setWorkingRowVisible(rowsEditable);

			if (rowsEditable) {
				updateActionEnabling();
			}else{
				for(String action : getTableActions().keySet())
					((Action)getTableActions().get(action)).setEnabled(false);
			}
		}
	}

	/**
	 * The last component is the working row and is refreshed before being shown. Requires a table
	 * model; with no working row or no components nothing happens.
	 */
	protected void setWorkingRowVisible(boolean visible) {
		if (!(getTableModel().getWorkingRowCount()>0) || getComponentCount()<=0)
			return;
		Component c = getComponent(getComponentCount()-1);
		if(visible)
			refreshRowCells((CellContainer) c);
		c.setVisible(visible);
	}

	/**
	 * True for indexes at or past the first working row: total 6 with 1 working row makes 5 and
	 * above working rows. False without a model.
	 */
	public boolean isWorkingRow(int rowIdx) {
		return tableModel!=null  && rowIdx>=(tableModel.getTotalRowCount()-tableModel.getWorkingRowCount());
	}

	public static void setStandardActionsEnabled(boolean standardActionsEnabled) {
		ModelTable.standardActionsEnabled = standardActionsEnabled;
	}

	/**
	 * Sets the table model. Not allowed for tables which create their own
	 * model (see {@link #createsOwnModel()}).
	 */
	@Override
	public void setModel(TableModel m) {
		if(createsOwnModel())
			throw new UnsupportedOperationException(
					"Setting the table model externally it's not allowed. " +
							"This table must be asked to create and set its own table model by invoking " +
							"createAndSetTableModel(..)");
		applyModel(m);
	}

	/**
	 * Order matters: the accessible context moves its listener while tableModel still holds the
	 * old model; the old model stops notifying, is detached and disposed; a null model just clears
	 * the rows. A new model gets the working-row setting before it initializes and loads, then
	 * column ids are resolved, throwing IllegalArgumentException for an unknown id before any
	 * listener is attached. Then listeners attach, the selection action is looked up, rows are
	 * rebuilt, columns registered and editability and actions updated.
	 */
	protected void applyModel(TableModel m){

		if(tableModel == m)
			return;
		if(accessibleContext != null  && accessibleContext instanceof AccessibleTableContext )
			((AccessibleTableContext)accessibleContext).changeModel(m);
		if (tableModel!=null) {
			tableModel.removeRangeListener(this);
			if (columnModel!=null) tableModel.detachColumnModel(columnModel);
			tableModel.dispose();
		}
		tableModel=m;
		if (tableModel instanceof ContextTableModel) {
			((ContextTableModel)tableModel).setContextListening(valueListenerEnabled );
		}
		if (tableModel==null) {
			removeAll();
			revalidate();
			repaint();
			return;
		}
		tableModel.setHasWorkingRow( autoExtend  );
		tableModel.initialize();
		tableModel.loadData();
		ColumnModel columns = getColumnModel();
		if (columns!=null) {
			for (Column column: columns.getColumns()) {
				if ( column.getModelId() != null) {
					int index = tableModel.indexOfColumn(column.getModelId());
					if (index==-1)
						throw new IllegalArgumentException(
								"IFTable.setModel: column named \"" +  column.getModelId() + "\" not found in table model.");
					column.setIndex( index);
				}
			}
		}
		tableModel.addRangeListener(this);
		if (columnModel!=null) tableModel.attachColumnModel(columnModel);
		try {
			// A lookup that throws is logged and keeps the earlier selection action; one returning
			// null sets it to null.
			if(selectionActionId != null ){
				selectionAction = getTableModel().getEnvironment().findAction(selectionActionId);
				if(selectionAction == null )
					getLogger().error("No selection action found for id:{}", selectionActionId);
			}
		} catch (Exception e) {
			getLogger().error("Creating selection action failed with id:{}", selectionActionId, e);
		}
		refreshTable();
		if(columns != null ){
			for(Column column : columns.getColumns())
				registerColumn(column, true);
		}
		setRowsEditable(tableModel.isEditable());
		updateActionEnabling();
	}
	/**
	 * Registers or unregisters a context column under its action id
	 * @param column
	 * @param add
	 */
	protected void registerColumn(Column column, boolean add){
		// Only ContextColumns with an action id are tracked; unregistering passes null to
		// MapUtils.putOrRemove.
		if(column != null  && column instanceof ContextColumn){
			ContextColumn contextColumn = (ContextColumn) column;
			String actionId = contextColumn.getActionId();
			if(actionId != null )
				MapUtils.putOrRemove(columnsByName, actionId, add?contextColumn :null);
		}
	}

	/**
	 * Only a TextAndTipCell column yields a title, and none when it has an icon; bound actions
	 * take this as their name.
	 */
	protected String getColumnTitle(ContextColumn column){
		String s = null;
		if(column instanceof TextAndTipCell){
			TextAndTipCell cell = (TextAndTipCell)column;
			if(cell.getIcon() != null )
				return null;
			s = cell.getText();
		}
		return s;
	}

	@Override
	public void setRowFactory(RowFactory factory) {
		this.rowFactory = factory;
	}

	/**
	 * Out-of-range indexes and the already selected row are ignored, so a negative index never
	 * clears the selection. The new row also gets focus on its first cell.
	 */
	@Override
	public void setSelectedRow(int rowIndex) {
		if (rowIndex < 0 ||  rowIndex >= getComponentCount() ||  rowIndex == getSelectedRow())
			return;
		if(selection == null )
			return;
		CellContainer row = getRowAt(rowIndex);
		selection.addItem(row, false, true);
		// selecting the row - focus on the first cell
		row.focusFirstCell();
	}

	/**
	 * Assumes a column model and a TableLayout. Mode 1 keeps one pixel of spacing and border
	 * whatever the grid setting; other modes follow isGridVisible, matching setGridVisible.
	 */
	public void setSelectionMode(int mode) {
		this.selectionMode = mode;
		if(mode == 1){
			getColumnModel().setColumnSpacing(1);
			((TableLayout) getLayout()).setIntercellBorder(1);
		} else {
			if(isGridVisible()) {
				getColumnModel().setColumnSpacing(1);
				((TableLayout) getLayout()).setIntercellBorder(1);
			} else {
				getColumnModel().setColumnSpacing(0);
				((TableLayout) getLayout()).setIntercellBorder(0);
			}
		}
	}

	/**
	 * The old model is uninstalled before the new one is installed; passing the current one does
	 * nothing.
	 */
	public void setSelection(ItemSelectionModel selection) {
		if (selection==this.selection) return;
		if (this.selection!=null) {
			this.selection.uninstall();
		}
		this.selection=selection;
		if (selection!=null) {
			selection.install(this);
		}
	}

	@Override
	public void setVisibleRowCount(int visibleRowCount) {
		this.visibleRowCount = visibleRowCount;
	}

	/**
	 * Paints the grid and the selection frame over the rows.
	 */
	@Override
	public void paint(Graphics g) {
		// Grid and selection frame are drawn after the children so they lie on top of the rows.
		super.paint(g);

		if (gridVisible) {
			drawGrid(g);
		}

		if(selectionMode == 1){
			drawSelection(g);
		}
	}

	/**
	 * Draw visible grid lines as defined in the column model
	 * @param g
	 */
	protected void drawGrid(Graphics g){
		// Column lines sit at running sums of width plus spacing: widths 50 and 80 with spacing 1
		// give lines at x 0, 51 and 132; transposed tables sum column heights into horizontal
		// lines instead. Row separators follow at running sums of each row's height plus 1, so
		// rows 18 high give lines at y 19 and 38.
		g.setColor(frameColor); // Preset color
		Dimension d = getSize();
		int x = 0,y=0;
		ColumnModel columns = getColumnModel();
		if (columns != null) {
			int numCols = columns.getColumnCount();
			// draw the starting left border
			g.drawLine(x, 0, x, d.height);

			for (int i = 0; i < numCols; i++) {
				Column column = columns.getColumn(i);
				if(isTransposed())
					y +=column.getHeight()+columns.getColumnSpacing();
				else
					x +=column.getWidth()+columns.getColumnSpacing();
				// draw the right vertical line
				if(isTransposed()){
					g.drawLine(0, y, d.width  - 1, y);
				}else
					g.drawLine(x, 0, x, d.height  -1);
			}
		}
		// draw the right border
		if(isTransposed()){
			g.drawLine(x, 0, x, d.height - 1);
		}else
			// draw the bottom border
			g.drawLine(0, y, d.width  - 1, y);

		// draw the separating line after each row
		for(int i = 0; i < getComponentCount(); i++){
			Component comp = getComponent(i);
			if(isTransposed()){
				x +=comp.getSize().width + 1;
				g.drawLine(x, 0, x, comp.getSize().height  - 1);
			}else{
				y +=comp.getSize().height + 1;
				g.drawLine(0, y, d.width  - 1, y);
			}
		}
	}

	/**
	 * Draw the selection bound
	 * @param g
	 */
	protected void drawSelection(Graphics g) {

		// The frame lies one pixel outside the current row's bounds on every side.
		if(selection == null )
			return;
		CellContainer c = selection.getCurrent();

		if(c != null ){
			g.setColor(Color.blue);
			Rectangle r = ((Component)c).getBounds();
			g.drawRect(r.x-1, r.y-1, r.width+1, r.height+1);
		}
	}

	public void adjustBounds(Component component, boolean hasFooter) {
		Rectangle bounds = component.getBounds();
		bounds.grow(1, 1);
	}

	/**
	 * Selection mode 1 keeps the inset even with the grid off, since its frame is drawn one pixel
	 * outside the row.
	 */
	@Override
	public Insets getInsets() {
		if (gridVisible || selectionMode == 1)
			return BORDER_INSETS;
		else
			return NO_INSETS;
	}

	public boolean isGridVisible() {
		return gridVisible;
	}

	public void setGridVisible(boolean gridVisible) {
		this.gridVisible = gridVisible;
		if(gridVisible){
			getColumnModel().setColumnSpacing(1);
			((TableLayout) getLayout()).setIntercellBorder(1) ;
		}else{
			if(getSelectionMode() == 1){
				getColumnModel().setColumnSpacing(1);
				((TableLayout) getLayout()).setIntercellBorder(1);
			} else {
				getColumnModel().setColumnSpacing(0);
				((TableLayout) getLayout()).setIntercellBorder(0);
			}
		}
	}

	public boolean isFillViewport() {
		return fillViewport;
	}

	public void setFillViewport(boolean fillViewport) {
		this.fillViewport = fillViewport;
	}

	/**
	 * Falls back to the system text color when no color is set; drawGrid reads the field directly.
	 */
	public Color getFrameColor() {
		return frameColor != null  ? frameColor : SystemColor.textText;
	}

	/**
	 * Sets the color of the grid lines
	 * @param frameColor
	 */
	public void setFrameColor(Color frameColor) {
		// Repaints at once so the grid shows the new color.
		this.frameColor = frameColor;
		repaint();
	}

	@Override
	public boolean isAutoExtend() {
		return autoExtend;
	}

	@Override
	public String getModelId() {
		return modelId;
	}

	/**
	 * The component id is the model id.
	 */
	@Override
	public String getComponentId() {
		return modelId;
	}

	public String getValueContextAttribute() {
		return valueContextAttribute;
	}

	@Override
	public void setValueContextAttribute(String valueContextAttribute) {
		this.valueContextAttribute = valueContextAttribute;
	}

	public String getValueContextOperation() {
		return valueContextOperation;
	}

	public void setValueContextOperation(String valueContextOperation) {
		this.valueContextOperation = valueContextOperation;
	}

	/**
	 * Takes effect at the next applyModel, which passes it to the model.
	 */
	@Override
	public void setAutoExtend(boolean _autoExtend) {
		this.autoExtend = _autoExtend;
	}

	@Override
	public void setModelId(String id) {
		this.modelId = id;
		SwingUtils.setModelId(this, modelId);
	}

	public boolean isReadonly() {
		return readonly;
	}

	/**
	 * Cells pick the value up only when bindCell next runs; nothing is rebound here.
	 */
	public void setReadonly(boolean b) {
		if (b==readonly) return;
		readonly=b;
	}

	/*
	 * Returns the first command processor available in the parent hierarchy
	 */
	protected com.calbetra.core.CommandTarget findCommandTarget() {
		// Looks for the core CommandTarget type, not the swing one used for row actions.
		Container c = getParent();
		while (c!=null) {
			if (c instanceof com.calbetra.core.CommandTarget) {
				return (com.calbetra.core.CommandTarget)c;
			}
			c=c.getParent();
		}
		return null;
	}

	/**
	 * Handles the double click on the given row: runs the double click
	 * command if one is set, otherwise the row action of the action command.
	 * @param row
	 */
	public void onRowDoubleClick(CellContainer row) {
		// The command receives the row's context under the key "row.context"; without a core
		// CommandTarget ancestor nothing runs, even with an actionCommand set. The fallback is the
		// row's own action copy from getActionFor and runs only when enabled.
		ProgressIndicator blocker = SwingUtils.getBlocker(this);
		SwingUtils.isBlocking(blocker);
		try {
			if(doubleClickCommand!=null){
				com.calbetra.core.CommandTarget processor = findCommandTarget();
				if (processor!=null) {
					com.calbetra.core.CommandTarget.Params p = CommandUtils.createParams(
							"row.context",tableModel.getRowData(indexOfRowComponent(row)));
					processor.execute(this, doubleClickCommand, p);
				}
			}else if(actionCommand != null ){
				ISwingAction action = getActionFor(tableModel.getRowData(indexOfRowComponent(row)), actionCommand);
				if( action != null  &&  action.isEnabled())
					action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
			}
		} finally {
			SwingUtils.isBlockerActive(blocker);
		}
	}

	public boolean isLazyUpdate() {
		return lazyUpdate;
	}

	public void setLazyUpdate(boolean lazyUpdate) {
		this.lazyUpdate = lazyUpdate;
	}

	public String getDoubleClickCommand() {
		return doubleClickCommand;
	}

	public void setDoubleClickCommand(String doubleClickCommand) {
		this.doubleClickCommand = doubleClickCommand;
	}

	public String getActionCommand() {
		return actionCommand;
	}

	@Override
	public void setActionCommand(String v) {
		this.actionCommand = v;
	}

	/**
	 * Shows an error marker on the cell referenced by the given problem.
	 * If the row of the problem context is not in the table model, the
	 * parent context is set first.
	 */
	@Override
	public boolean showAsMarked(Problem2 problem){
		// When the row is missing, the referenced context must be an ImportedValueHolder: the
		// table is given its parent context for this model id and the lookup is tried again. Only
		// the latest marked row is remembered in markedRow for showAsUnmarked.
		ModelReference reference = problem.getReference();
		int columnIndex = indexOfColumnId(reference.getId());
		if(columnIndex < 0 ){
			getLogger().debug("No column/cell found with id:{}", reference);
			return false;
		}
		ModelContext context = reference.getContext();
		int i = tableModel.indexOfRow(context);
		if(i < 0 ){//the error context is not in the model, display it
			SwingUtils.setModelValue(this, ((ImportedValueHolder)context).getParentContext(getModelId()));
			i = tableModel.indexOfRow(context);
			if(i < 0 )
				return false;
		}
		markedRow = i;
		getRowAt(i).markCell(columnIndex, problem);
		return true;
	}

	@Override
	public void showAsUnmarked(){
		// Clears the one remembered marker and resets markedRow to -1.
		if(markedRow >= 0 ){
			getRowAt(markedRow).unmarkCell();
			markedRow = -1;
		}
	}

	@Override
	public boolean isShowWarningBeforeSorting() {
		return showWarningBeforeSorting;
	}

	public void setShowWarningBeforeSorting(boolean showWarningBeforeSorting) {
		this.showWarningBeforeSorting = showWarningBeforeSorting;
	}

	public void setZebraLook(boolean zebraLook) {
		this.zebraLook = zebraLook;
	}

	/**
	 * With zebra look on, even rows such as 0, 2 and 4 get a fixed light gray and odd rows the
	 * table background.
	 */
	public Color getRowBackground(int index){
		if(zebraLook  && index % 2 == 0 )
			return new Color(232, 232, 232);
		return getBackground();
	}

	public boolean isZebraLook() {
		return zebraLook;
	}

	/**
	 * True when the model has any working row; false without a model.
	 */
	public boolean hasWorkingRow(){
		if(tableModel != null )
			return tableModel.getWorkingRowCount() > 0;
		return false;
	}

	/**
	 * Asks the model to refresh its rows and notifies the detail hosts
	 * if the context of the selected row changed
	 */
	public void refreshFocusedRow(){
		// Contexts are compared by identity, and hosts are told only when the same index is still
		// selected after the refresh.
		if(tableModel != null ){
			int selectedRow = getSelectedRow();
			ModelContext context = tableModel.getRowData(selectedRow);
			tableModel.refresh();
			if(selectedRow >= 0  && getSelectedRow() == selectedRow){
				ModelContext newContext = tableModel.getRowData(selectedRow);
				if(newContext != context ){
					notifyCellHosts(newContext);
				}
			}
		}
	}

	/**
	 * Unregistered keys are ignored; registered actions must be AbstractActions.
	 */
	public void setActionEnabled(String name, boolean enable){
		if(tableActions.containsKey(name))
			((AbstractAction)tableActions.get(name)).setEnabled(enable);
	}

	/**
	 * With editable rows and a DataContext: insert follows canInsertRow at the selected row, or 0
	 * with none; delete needs a non-working row the context may delete; copy needs both; move down
	 * needs the next row to be a data row, so total 6 with 1 working row allows selected 3 but not
	 * 4; move up needs a row above 0; import follows its registration. Otherwise only add follows
	 * rowsEditable. A failed check is logged and leaves later actions unchanged.
	 */
	@Override
	public void updateActionEnabling(){
		boolean noActions = true;
		if(rowsEditable  && getTableModel() != null ){
			DataContext data = getTableModel().getContext();
			if( data!= null  ){
				noActions = false;
				// finds the current selected row
				int selectedRow = indexOfRowComponent(getSelectedComponent());

				try{
					boolean canInsert = data.canInsertRow(Math.max(0, selectedRow));
					setActionEnabled("TAB_ADD_ROW", canInsert);

					boolean act = !isWorkingRow(selectedRow)  && data.canDeleteRow(selectedRow);
					setActionEnabled("TAB_DEL_ROW", act );
					setActionEnabled("TAB_COPY_ROW", canInsert  && act);
					act = (selectedRow+1) < tableModel.getTotalRowCount()-tableModel.getWorkingRowCount()  && data.canMoveRow(selectedRow, selectedRow+1);
					setActionEnabled("TAB_MOVE_DOWN", act);
					act = (selectedRow )>0  && data.canMoveRow(selectedRow, selectedRow-1);
					setActionEnabled("TAB_MOVE_UP", act);
					setActionEnabled("TAB_IMPORT_DATA", getAction("TAB_IMPORT_DATA") !=null);

				}catch(InvalidContextException e){
					getLogger().error("Failed updating enabling of actions.", e);
				}
			}
		}
		if(noActions){
			setActionEnabled("TAB_ADD_ROW", rowsEditable );
			setActionEnabled("TAB_DEL_ROW", false);
			setActionEnabled("TAB_COPY_ROW", false);
			setActionEnabled("TAB_MOVE_UP", false);
			setActionEnabled("TAB_MOVE_DOWN", false);
			setActionEnabled("TAB_IMPORT_DATA", false);
		}
	}

	/**
	 * Returns the live map itself, so changes to it affect this table.
	 */
	protected Map<String, Action> getTableActions(){
		return tableActions;
	}
	@Override
	public Action getAction(String name){
		return tableActions.get(name);
	}

	public void putAction(String name, Action action){
		tableActions.put(name, action);
	}
	/**
	 * Turning it on installs a TransposedLayout; turning it off leaves the current layout.
	 */
	public void setTransposed(boolean transposed){
		this.transposed = transposed;
		if (this.transposed) setLayout(new TransposedLayout());
	}

	@Override
	public boolean isTransposed(){
		return transposed;
	}
	/**
	 * Refreshes action enabling, runs the selection action for the context of the event's row,
	 * then tells the cell hosts the context of the current selection, or null with none. Execution
	 * and context errors are logged; the repaint moves the selection frame.
	 */
	@Override
	public void rowChangedSelection(RowEvent event){
		updateActionEnabling();
		try {
			if( selectionAction != null  && getTableModel() instanceof ContextTableModel ){
				int selectedRow = event.getRow();
				if(selectedRow >= 0 ){
					ContextTableModel m = (ContextTableModel) getTableModel();
					ModelContext context = m.getRowData(selectedRow);
					if(context != null )
						selectionAction.execute(m.getContext().getContextProvider(), context, getLocale());
				}
			}
			int selectedRow = getSelectedRow();
			notifyCellHosts(selectedRow<0?null:tableModel.getRowData(selectedRow));
		} catch (ExecutionException | InvalidContextException e) {
			getLogger().error("Selection action failed from event:{}", event, e);
		}
		repaint();
	}

	/**
	 * Only missing keys are filled, so actions put earlier under these keys are kept.
	 */
	@Override
	public void initStandardActions() {
		if (getAction("TAB_DEL_ROW")==null) {
			putAction("TAB_DEL_ROW",new DeleteRowAction());
		}
		if (getAction("TAB_ADD_ROW")==null) {
			putAction("TAB_ADD_ROW",new InsertRowAction());
		}
		if (getAction("TAB_COPY_ROW")==null) {
			putAction("TAB_COPY_ROW",new CopyRowAction());
		}
		if (getAction("TAB_MOVE_DOWN")==null) {
			putAction("TAB_MOVE_DOWN",new MoveDownAction());
		}
		if (getAction("TAB_MOVE_UP")==null) {
			putAction("TAB_MOVE_UP",new MoveUpAction());
		}
	}

	/**
	 * Walks up from the root pane to the first Frame; null when there is none or no root pane.
	 */
	public Frame getParentFrame(){
		Container p = getRootPane();
		while(p != null  && !(p instanceof Frame))
			p = p.getParent();
		if(p != null )
			return (Frame) p;
		return null;
	}

	/**
	 * Each call replaces the action under TAB_IMPORT_DATA; updateActionEnabling enables it
	 * whenever it is registered.
	 */
	@Override
	public void setImporter(ColumnCallback im) {
		ImportExcelAction action = new ImportExcelAction(this);
		action.setImporter(im);
		this.putAction("TAB_IMPORT_DATA", action);
	}
	/**
	 * Each call replaces the action under TAB_EXPORT_DATA.
	 */
	@Override
	public void setExporter(ExcelExporter im) {
		ExportExcelAction action = new ExportExcelAction(this);
		action.setExporter(im);
		this.putAction("TAB_EXPORT_DATA", action);
	}
	/**
	 * Created on first request; applyModel later moves its range listener to each new model.
	 */
	@Override
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new AccessibleTableContext();
		}
		return accessibleContext;
	}

	/**
	 * Cells are numbered row by row: with 3 columns, index 7 is row 2, column 1. It listens to the
	 * model's range events to announce inserted rows.
	 */
	public class AccessibleTableContext extends AccessibleJComponent implements AccessibleExtendedTable, RangeListener {
		private static final long serialVersionUID = 8814005139846234963L;
		boolean rowsFired = false;

		public AccessibleTableContext() {
			super();
			TableModel m = ModelTable.this.getTableModel();
			if (m!=null) m.addRangeListener(this);
		}

		/**
		 * Called by applyModel before the field changes, so getTableModel still returns the old
		 * model here.
		 */
		public void changeModel(TableModel m) {
			TableModel old = ModelTable.this.getTableModel();
			if (old!=null) old.removeRangeListener(this);
			if (m!=null) m.addRangeListener(this);
		}

		@Override
		public int getAccessibleColumn(int index) {
			return getColumnCount()>0? index % getColumnCount():-1;
		}

		@Override
		public int getAccessibleIndex(int r, int c) {
			return r * getColumnCount() + c;
		}

		@Override
		public int getAccessibleRow(int index) {
			return getColumnCount()>0? index / getColumnCount():-1;
		}

		@Override
		public Accessible getAccessibleAt(int r, int c) {
			// Uses the same row-major numbering as getAccessibleIndex.
			return getAccessibleChild(r * getAccessibleColumnCount() + c);
		}

		@Override
		public Accessible getAccessibleCaption() {
			return new JLabel("Titel der Tabelle");
		}

		@Override
		public int getAccessibleColumnCount() {
			return ModelTable.this.getColumnCount();
		}

		@Override
		public Accessible getAccessibleColumnDescription(int c) {
			try {
				return new JLabel(ModelTable.this.getColumnModel().getColumn(c).getRawText());
			} catch (NullPointerException ex) {getLogger().error("No accessible column description for column:{}", c, ex);}
			return null;
		}

		@Override
		public int getAccessibleColumnExtentAt(int r, int c) {
			return 1;
		}

		@Override
		public AccessibleTable getAccessibleColumnHeader() {
			return new ColumnHeaderTable(ModelTable.this.columnModel);
		}

		@Override
		public int getAccessibleRowCount() {
			return ModelTable.this.getRowCount();
		}

		@Override
		public Accessible getAccessibleRowDescription(int r) {
			// Accessibility row descriptions are the row components themselves.
			CellContainer row = ModelTable.this.getRowAt(r);
			return (row!=null) ? (Accessible)row : null;
		}

		@Override
		public int getAccessibleRowExtentAt(int r, int c) {
			return 1;
		}

		@Override
		public AccessibleTable getAccessibleRowHeader() {
			return null;
		}

		@Override
		public Accessible getAccessibleSummary() {
			return null;
		}

		@Override
		public int[] getSelectedAccessibleColumns() {
			return new int[0];
		}

		@Override
		public int[] getSelectedAccessibleRows() {
			int i = ModelTable.this.getSelectedRow();
			return (i>=0) ? new int[] { i } : new int[0];
		}

		@Override
		public boolean isAccessibleColumnSelected(int c) {
			return false;
		}

		@Override
		public boolean isAccessibleRowSelected(int r) {
			if (isTransposed()){
				// accessibility for transposed tables is not implemented
				return false;
			} else {
				CellContainer row = ModelTable.this.getRowAt(r);
				return (row!=null) ? row.isSelected() : false;
			}
		}

		@Override
		public boolean isAccessibleSelected(int r, int c) {
			if (isTransposed()){
				// accessibility for transposed tables is not implemented
				return false;
			} else {
				CellContainer row = ModelTable.this.getRowAt(r);
				return (row!=null  && row.isSelected()) ? (row.getFocusedCellIndex()>=0):false;
			}
		}

		@Override
		public void setAccessibleCaption(Accessible a) {
		}

		@Override
		public void setAccessibleColumnDescription(int c, Accessible a) {
		}

		@Override
		public void setAccessibleColumnHeader(AccessibleTable a) {
		}

		@Override
		public void setAccessibleRowDescription(int r, Accessible a) {
		}

		@Override
		public void setAccessibleRowHeader(AccessibleTable a) {
		}

		@Override
		public void setAccessibleSummary(Accessible a) {
		}

		@Override
		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.TABLE;
		}

		/**
		 * Takes row component i / columns and its child i % columns; a child that is not
		 * Accessible, or any failure, gives null.
		 */
		@Override
		public Accessible getAccessibleChild(int i) {
			try {
				JComponent rc = (JComponent)ModelTable.this.getComponent(i/getColumnCount()); // Row
				JComponent c = (JComponent) rc.getComponent(i % getColumnCount()); // Cell
				return (c instanceof Accessible) ? (Accessible)c : null;
			} catch (Exception ex) {getLogger().error("Failed getting the accessible child for index:{}", i, ex);}
			return null;
		}

		/**
		 * The first call also announces every row once.
		 */
		@Override
		public int getAccessibleChildrenCount() {
			fireRowProperties();
			return ModelTable.this.getRowCount()*ModelTable.this.getColumnCount();
		}

		/**
		 * rowsFired limits this to a single run per accessible context.
		 */
		protected void fireRowProperties() {
			if (!rowsFired) {
				for (int row = 0; row<getAccessibleRowCount(); row++) {
					AccessibleContext ac = getAccessibleRowDescription(row).getAccessibleContext();
					firePropertyChange("AccessibleVisibleData", null, null);
					firePropertyChange("AccessibleChild", null, ac);
				}
				rowsFired = true;
			}
		}

		/**
		 * Fires the accessibility events for the inserted rows.
		 */
		@Override
		public void rangeChanged(RangeEvent event) {
			this.firePropertyChange("AccessibleVisibleData", null, null);
			for (int row = event.getStartRow(); row<=event.getEndRow(); row++) {
				this.firePropertyChange("AccessibleChild", null, getAccessibleRowDescription(row).getAccessibleContext());
			}
			// The reported change covers all columns of the rows from start to end.
			firePropertyChange("accessibleTableModelChanged", null, new TableModelChangeEvent(AccessibleTableModelChange.INSERT, event.getStartRow(), event.getEndRow(), 0, ModelTable.this.getColumnCount()-1));
		}

		@Override
		public void rangeSelected(RangeEvent event) {
		}

		@Override
		public void rangeRemoved(RangeEvent event) {
		}

		@Override
		public void rangeInserted(RangeEvent event) {
		}

		@Override
		public void rangeUpdated(RangeEvent event) {
		}

		/**
		 * Holds one change's type with its row and column bounds.
		 */
		protected class TableModelChangeEvent implements AccessibleTableModelChange {
			protected int type, firstRow, lastRow, firstColumn, lastColumn;
			protected TableModelChangeEvent(int type, int firstRow, int lastRow, int firstColumn, int lastColumn) {
				this.type=type;
				this.firstRow=firstRow;
				this.lastRow=lastRow;
				this.firstColumn=firstColumn;
				this.lastColumn=lastColumn;
			}
			@Override
			public int getType() {
				return type;
			}
			@Override
			public int getFirstRow() {
				return firstRow;
			}
			@Override
			public int getLastRow() {
				return lastRow;
			}
			@Override
			public int getFirstColumn() {
				return firstColumn;
			}
			@Override
			public int getLastColumn() {
				return lastColumn;
			}
		}

		/**
		 * A one-row header table whose cells are labels of the columns' raw texts.
		 */
		public class ColumnHeaderTable implements AccessibleTable {
			ColumnModel columnModel;

			public ColumnHeaderTable(ColumnModel m) {
				columnModel=m;
			}
			@Override
			public Accessible getAccessibleAt(int r, int c) {
				try {
					return new JLabel(columnModel.getColumn(c).getRawText());
				} catch (Exception ex) {getLogger().error("Failed getting the accessible at row:{} and column:{}", r, c, ex);}
				return null;
			}

			@Override
			public Accessible getAccessibleCaption() {
				return null;
			}

			@Override
			public int getAccessibleColumnCount() {
				return columnModel!=null?columnModel.getColumnCount():0;
			}

			@Override
			public Accessible getAccessibleColumnDescription(int c) {
				return null;
			}

			@Override
			public int getAccessibleColumnExtentAt(int r, int c) {
				return 1;
			}

			@Override
			public AccessibleTable getAccessibleColumnHeader() {
				return null;
			}

			@Override
			public int getAccessibleRowCount() {
				return 1;
			}

			@Override
			public Accessible getAccessibleRowDescription(int r) {
				return null;
			}

			@Override
			public int getAccessibleRowExtentAt(int r, int c) {
				return 1;
			}

			@Override
			public AccessibleTable getAccessibleRowHeader() {
				return null;
			}

			@Override
			public Accessible getAccessibleSummary() {
				return null;
			}

			@Override
			public int[] getSelectedAccessibleColumns() {
				return null;
			}

			@Override
			public int[] getSelectedAccessibleRows() {
				return null;
			}

			@Override
			public boolean isAccessibleColumnSelected(int c) {
				return false;
			}

			@Override
			public boolean isAccessibleRowSelected(int r) {
				return false;
			}

			@Override
			public boolean isAccessibleSelected(int r, int c) {
				return false;
			}

			@Override
			public void setAccessibleCaption(Accessible a) {
			}

			@Override
			public void setAccessibleColumnDescription(int c, Accessible a) {
			}

			@Override
			public void setAccessibleColumnHeader(AccessibleTable a) {
			}

			@Override
			public void setAccessibleRowDescription(int r, Accessible a) {
			}

			@Override
			public void setAccessibleRowHeader(AccessibleTable a) {
			}

			@Override
			public void setAccessibleSummary(Accessible a) {
			}
		}
	}

	/**
	 * Turning it on disables the table; turning it off does not enable it again.
	 */
	public void setInhibitEdition(boolean b) {
		this.inhibitEdition = b;
		if(inhibitEdition) setEnabled(false);
	}

	/**
	 * Only TableRow rows expose cells; any failure, such as a bad row index, is logged and gives
	 * null.
	 */
	public CellComponent getCell(int row, int cellIndex){
		try{
			CellContainer r = getRowAt(row);
			if(!(r instanceof TableRow))
				return null;
			return ((TableRow) r).getCell(cellIndex);
		}catch(Exception ex){
			getLogger().error("Error getting cell at row:{}, column:{}", row, cellIndex, ex);
			return null;
		}
	}
	@Override
	public String toString() {
		return ObjectDescriber.describe(this, new Object[] { "id", modelId });
	}

	@Override
	public JComponent asJComponent() {
		return this;
	}
	public String getSelectionActionId() {
		return selectionActionId;
	}

	public void setSelectionActionId(String selectionActionId) {
		this.selectionActionId = selectionActionId;
	}

	public String getRowDecoratorClass() {
		return this.rowDecoratorClass;
	}

	/**
	 * Any change, or null, drops the cached decorator so getRowDecorator creates a fresh one.
	 */
	@Override
	public void setRowDecoratorClass(String rowDecoratorClass) {
		if(rowDecoratorClass == null  || !rowDecoratorClass.equals(this.rowDecoratorClass) ){
			this.rowDecoratorClass = rowDecoratorClass;
			this.rowDecorator = null;
		}
	}

	/**
	 * Instantiated by reflection through the public no-argument constructor on first use. On
	 * failure the error is logged and null returned; the cache stays empty, so the next call tries
	 * again.
	 */
	protected IRowDecorator getRowDecorator(){
		if(rowDecorator == null  && rowDecoratorClass != null){
			try{
				Object o = Class.forName(rowDecoratorClass).getConstructor().newInstance();
				if(!(o instanceof IRowDecorator)){
					getLogger().error("{} is not an IRowDecorator.", rowDecoratorClass);
					return null;
				}
				rowDecorator = (IRowDecorator) o;
			}catch(Throwable t){
				getLogger().error("Failed getting teh row decorator.", t);
				return null;
			}
		}
		return rowDecorator;
	}
	/**
	 * Runs the decorator for rows from and to inclusive; a failing row is logged and the rest
	 * still run.
	 */
	protected void updateRowsFrom(int from, int to){
		if(getRowDecorator() != null ){
			for(int i = from ;  i<= to; i++){
				try{
					getRowDecorator().decorateRow(tableModel.getRowData(i), this);
				}catch(Exception ex){
					getLogger().error("Error firing row decorator of type {} for row {}", rowDecoratorClass, i, ex);
				}
			}
		}
	}

	public boolean isInhibitEdition() {
		return inhibitEdition;
	}

	public boolean isRowsEditable() {
		return this.rowsEditable;
	}

	public TableFooter getFooter(){
		return footer;
	}

	@Override
	public void setFooter(TableFooter footer){
		this.footer = footer;
		if(this.footer != null  && columnModel != null )
			this.footer.setFooterModel(columnModel);
	}

	/**
	 * The flag is kept so applyModel also hands it to later models.
	 */
	@Override
	public void setContextListening(boolean listening){
		this.valueListenerEnabled = listening;
		if(tableModel != null  && tableModel instanceof ContextTableModel )
			((ContextTableModel)tableModel).setContextListening(listening);
	}

	/**
	 * Stores the set returned by MapUtils.addToSet, which starts from the current one.
	 */
	@Override
	public void addCellHost(ContextSelectionListener host) {
		this.cellHosts = MapUtils.addToSet(cellHosts, host);
	}

	@Override
	public void removeCellHost(ContextSelectionListener host) {
		MapUtils.removeFrom(cellHosts, host);
	}
	protected void notifyCellHosts(ModelContext context){
		if(cellHosts != null )
			for(ContextSelectionListener host : cellHosts)
				host.contextSelected(this, context);
	}

	/**
	 * A null or unknown context gives -1, which setSelectedRow ignores, so the selection stays.
	 * Requires a model.
	 */
	@Override
	public void selectContext(ModelContext context)throws UnsupportedOperationException {
		setSelectedRow(context == null  ? -1 : tableModel.indexOfRow(context));
	}

	@Override
	public ModelContext getSelectedContext() {
		if(tableModel != null ){
			int selectedRow = getSelectedRow();
			if(selectedRow >= 0 )
				return tableModel.getRowData(selectedRow);
		}
		return null;
	}

	@Override
	public void setContextProvider(ContextProvider ctx) {
		SwingUtils.setModelValue(this, ctx);
	}

	/**
	 * Each id is replaced by its mapping, or kept when the map has none; the model id also goes
	 * through setModelId.
	 */
	@Override
	public void remap(Map<String, String> m) {
		this.setModelId( (String) MapUtils.lookup(m,modelId,modelId ));

		valueContextAttribute =  (String) MapUtils.lookup(m, valueContextAttribute, valueContextAttribute);
		valueContextOperation =  (String) MapUtils.lookup(m, valueContextOperation, valueContextOperation);
		actionCommand =  (String) MapUtils.lookup(m, actionCommand, actionCommand);
		doubleClickCommand =  (String) MapUtils.lookup(m, doubleClickCommand, doubleClickCommand);
		rowDecoratorClass =  (String) MapUtils.lookup(m, rowDecoratorClass, rowDecoratorClass);
		selectionActionId =  (String) MapUtils.lookup(m, selectionActionId, selectionActionId);
	}

	/**
	 * The name comes from NameResolver; doGetName returns the plain Swing name.
	 */
	@Override
	public String getName(){
		return NameResolver.getInstance().resolveName(this);
	}
	@Override
	public String doGetName(){
		return super.getName();
	}
	@Override
	public String getPreferredPrefix(){
		return null;
	}

	@Override
	public String getFallbackPrefix(){
		return NamePrefix.TABLE.getPrefix();
	}

	public Integer getMarkedRowIndex() {
		return markedRowIndex;
	}

	public void setMarkedRowIndex(Integer markedRowIndex) {
		this.markedRowIndex = markedRowIndex;
	}

	public RowInsertPosition getRowInsertPosition() {
		return rowInsertPosition;
	}

	public void setRowInsertPosition(RowInsertPosition rowInsertPosition) {
		this.rowInsertPosition = rowInsertPosition;
	}

	/**
	 * Focus goes to the first row's first cell later on the event thread; true only means this was
	 * scheduled.
	 */
	@Override
	public boolean requestFocusOnInputComponent() {
		if(!this.isFocusable())
			return false;
		if(!(this.getVisibleRowCount() > 0  && this.getRowCount() > 0 ))
			return false;

		final CellContainer firstRow = getRowAt(0);
		if(firstRow == null )
			return false;
		javax.swing.SwingUtilities.invokeLater(
				new Runnable(){
					@Override
					public void run(){
						firstRow.focusFirstCell();
					}
				});
		return true;
	}

	/**
	 * Row index getRowCount lies past the last row, so the rectangle sits at the bottom edge and
	 * the view scrolls to the end.
	 */
	public void scrollToLastRow() {
		scrollRectToVisible(getRowBounds(getRowCount(), false));
	}
	/**
	 * Assumes equal row heights: height 200 with 10 rows gives rows 20 high, row 3 at y 60. A
	 * negative index gives an empty rectangle at 0, an index past the end one at the bottom edge.
	 */
	protected Rectangle getRowBounds(int rowIndex, boolean adjust) {
		Rectangle r = new Rectangle();
		if(tableModel == null )
			return r;
		boolean ok = true;
		int height = 0;
		if(rowIndex < 0 )
			ok = false;
		else if(rowIndex >= getRowCount()){
			r.y = getHeight();
			ok = false;
		}else{
			height = getHeight()/ getRowCount();
			r.height = height;
			r.y = rowIndex * r.height;
		}
		if(ok  && !adjust){
			//adjust relative to the height and the intercell spacing
			int adjHeight = Math.min(0, height);
			int adjSpace = Math.min(columnModel.getColumnSpacing(), r.width);
			r.setBounds(r.x + adjSpace / 2, r.y + adjHeight / 2, r.width - adjSpace, r.height - adjHeight);
		}
		return r;
	}

	/**
	 * Model ids in column order; a column without one adds null.
	 */
	public List<String> getColumnIds(){
		List<String> list = new ArrayList<String>();
		for(Column column : getColumnModel().getColumns())
			list.add(column.getModelId());
		return list;
	}

	/**
	 * Tooltip and name share one localized text, taken from the transposed variant of the message
	 * key when the table is transposed; the command key equals the table's action key. The other
	 * row actions below follow the same pattern.
	 */
	public class MoveDownAction extends AbstractAction {
		private static final long serialVersionUID = -4470189484485386098L;

		public MoveDownAction() {
			this(Messages.getMessage(ModelTable.this.getLocale(),
					ModelTable.this.isTransposed() ? "table.tooltip.moverowdown.transposed" : "table.tooltip.moverowdown", new Object[0]));
		}

		public MoveDownAction(String text) {
			putValue("ShortDescription", text);
			putValue("Name", text);
			putValue("ActionCommandKey", "TAB_MOVE_DOWN");
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			// Delegates to moveRowDown, which needs a current row.
			ModelTable.this.moveRowDown();
		}
	}

	public class MoveUpAction extends AbstractAction {
		private static final long serialVersionUID = 1806750157573836482L;

		public MoveUpAction() {
			this(Messages.getMessage(ModelTable.this.getLocale(),
					ModelTable.this.isTransposed() ? "table.tooltip.moverowup.transposed" : "table.tooltip.moverowup", new Object[0]));
		}

		public MoveUpAction(String text) {
			putValue("ShortDescription", text);
			putValue("Name", text);
			putValue("ActionCommandKey", "TAB_MOVE_UP");
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			ModelTable.this.moveRowUp();
		}
	}

	public class CopyRowAction extends AbstractAction {
		private static final long serialVersionUID = -5949989653404354516L;

		public CopyRowAction() {
			this(Messages.getMessage(ModelTable.this.getLocale(),
					ModelTable.this.isTransposed() ? "table.tooltip.copyrow.transposed" : "table.tooltip.copyrow", new Object[0]));
		}

		public CopyRowAction(String text) {
			putValue("ShortDescription", text);
			putValue("Name", text);
			putValue("ActionCommandKey", "TAB_COPY_ROW");
			putValue("MnemonicKey", new Integer(67));
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			// Delegates to copyRow, which inserts first and then copies the source row into the
			// new one.
			ModelTable.this.copyRow();
		}
	}

	public class InsertRowAction extends AbstractAction {
		private static final long serialVersionUID = -5949989653404354516L;

		public InsertRowAction() {
			this(Messages.getMessage(ModelTable.this.getLocale(),
					ModelTable.this.isTransposed() ? "table.tooltip.insertrow.transposed" : "table.tooltip.insertrow", new Object[0]));
		}

		public InsertRowAction(String text) {
			putValue("ShortDescription", text);
			putValue("Name", text);
			putValue("ActionCommandKey", "TAB_ADD_ROW");
			putValue("MnemonicKey", new Integer(78));
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			// Delegates to insertRow, which places the row by the table's insert position.
			ModelTable.this.insertRow();
		}
	}

	public class DeleteRowAction extends AbstractAction {
		private static final long serialVersionUID = 1317972119522298372L;

		public DeleteRowAction() {
			this(Messages.getMessage(ModelTable.this.getLocale(),
					ModelTable.this.isTransposed() ? "table.tooltip.deleterow.transposed" : "table.tooltip.deleterow", new Object[0]));
		}

		public DeleteRowAction(String text) {
			putValue("ShortDescription", text);
			putValue("Name", text);
			putValue("ActionCommandKey", "TAB_DEL_ROW");
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			// Delegates to deleteRow, which tries the model's delete action before its own
			// removal.
			ModelTable.this.deleteRow();
		}
	}
}
