/*
 * Mirrors the rows of a DataContext into a table model, keeping a list of shown rows, an optional
 * list of every tracked row including those hidden by a row limit or by context scope, and a set
 * of hidden rows. Row edits such as insertRow, removeRow and moveRow go straight to the context;
 * refresh later compares the context's rows with the tracked list and, depending on whether the
 * count grew, shrank or stayed the same, patches the lists and fires row events, while reloadRows
 * and reloadFull rebuild everything. Cell queries map a row and column to a ModelReference key and
 * ask the SwingModelController for the DataModel behind it. An optional working row sits after the
 * last shown row and is backed by the context's current entity; setting a non-null value there
 * adds a real row to the context. Columns the context reports as invisible are taken out of the
 * shown list, and updateColumns puts them back in their saved order.
 */
package com.calbetra.swing.table;

import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.event.DataEvent;
import com.calbetra.event.DataListener;
import com.calbetra.event.ValueListener;
import com.calbetra.fk.api.context.ContextFilter;
import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.fk.impl.entity.ContextRef;
import com.calbetra.fk.impl.data.ImportOptions;
import com.calbetra.fk.impl.model.ImportedValueHolder;
import com.calbetra.swing.ModelBound;
import com.calbetra.swing.controller.SwingModelController;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.event.EventListenerList;

/**
 * Implementation of table model for DataModels.
 */
public class ContextTableModel extends BaseTableModel
{
  /**
   * Explicit row limit; null means getRowLimit falls back to the context's own positive limit, and
   * a null result there means rows are not limited.
   */
  private Integer rowLimit = null;
  /**
   * Rows currently shown, in table order; table row indices below getRowCount index into this
   * list, and the working row is never stored here.
   */
  private List<RowWrapper> rows;
  /**
   * Null until the first row is hidden; from then on it holds every tracked row, shown or hidden,
   * in context order, and this class never sets it back to null.
   */
  private List<RowWrapper> pendingRows;
  /**
   * Wrappers kept out of rows by the row limit or by context scope; shouldShowRow consults it when
   * no reload is running.
   */
  private Set<RowWrapper> hiddenRows = new HashSet<RowWrapper>();
  /**
   * When false, syncRows does not mark out-of-scope rows as hidden, and reloadFull and
   * clearContent skip cleaning the context.
   */
  private boolean syncEnabled = true;
  /**
   * True only for the span of reloadFull; it makes shouldShowRow decide visibility by context
   * scope instead of by the hidden set.
   */
  private boolean reloading = false;
  /**
   * The shown column names, the same list object the caller passed in; updateColumns removes and
   * inserts entries in place.
   */
  private List<String> columns;
  /**
   * Null until a column first becomes invisible; then a copy of the full column order that
   * updateColumns uses to put restored columns back in place.
   */
  private List<String> savedColumns;
  private SwingModelController controller;
  private DataContext context;
  /**
   * Set only while insertWorkingRow calls context.addRow; insertMissingRows reads it to report the
   * insert at getRowCount().
   */
  private boolean addingWorkingRow = false;
  /**
   * Always 0 or 1, because the constructor and setHasWorkingRow assign only these values.
   */
  private int workingRowCount;
  /**
   * Holds DataListener and ValueListener registrations as class and listener pairs.
   */
  private EventListenerList listenerList = new EventListenerList();
  /**
   * While true, refresh rebuilds everything through reloadRows instead of patching rows.
   */
  private boolean updatesSuspended;
  /**
   * Editability seen at the previous refresh, so editabilityChanged can detect a switch from
   * read-only to editable.
   */
  private boolean wasEditable;
  /**
   * Gates dispatchEvent; false by default, so no events are forwarded until
   * setContextListening(true) is called.
   */
  private boolean contextListening;

  public ContextTableModel(SwingModelController controller, DataContext context,
                           List<String> columns, boolean hasWorkingRow,
                           boolean syncEnabled, Integer rowLimit)
  {
    super();
    
    this.controller = controller;
    this.columns = columns;
    this.context = context;
    this.rows = new ArrayList<RowWrapper>();
    if (hasWorkingRow)
    {
      this.workingRowCount = 1;
    }
    else
    {
      this.workingRowCount = 0; 
    }
    this.syncEnabled = syncEnabled;
    this.setRowLimit(rowLimit);
    // Seeding from the current state means the first refresh reports an editability change only if
    // the context becomes editable after construction.
    this.wasEditable = isEditable();
  }

  private void setRowLimit(Integer rowLimit)
  {
    this.rowLimit = rowLimit; 
  }

  protected Integer getRowLimit()
  {
    if (rowLimit == null)
    {
      // The cast requires the context to also be an ImportOptions. A context limit of 0 or less
      // counts as no limit, so with no explicit limit the result is then null.
      Integer max = ((ImportOptions)context).getRowLimit();
      if (max.intValue() > 0)
        return max;
    }
    
    return rowLimit;
  }

  @Override
  public boolean insertRow(int index)
  {
    try
    {
      // Only shown rows plus the working row count, so with a maximum of 10, nine shown rows and a
      // working row already block the insert.
      if (getTotalRowCount() >= getMaxRowCount())
      {
        // inserting rows beyond the max row count are not allowed.
        return false;
      }
      // Only the context changes here; rows and pendingRows catch up when refresh next compares
      // them with the context's rows.
      context.addRow(index);
      
      return true;
    }
    catch (InvalidContextException e)
    {
      getLogger().error("Failed adding row before index {}", index, e);

      return false;
    }
    catch (IndexOutOfBoundsException e)
    {
      getLogger().error("Failed adding row before index {}", index, e);

      return false;
    }
  }

  @Override
  public int getColumnCount()
  {
    return this.columns.size();
  }

  @Override
  public int getHeaderRowCount()
  {
    return 0;
  }

  @Override
  public int getMaxRowCount()
  {
    return ((ImportOptions)context).getMaxRowCount();
  }

  /**
   * Returns the tracked rows that are not shown, in pendingRows order; the list is empty when
   * pendingRows has never been created.
   */
  private List<RowWrapper> getAddedRows()
  {
    List<RowWrapper> added = new ArrayList<RowWrapper>();
    if (pendingRows == null)
      return added;
    
    if (rows == null)
      return added;
    
    for (RowWrapper row : pendingRows)
    {
      if (!rows.contains(row))
      {
        added.add(row);
      }
    }
    
    return added;
  }

  public int getRowCount()
  {
    return rows.size();
  }

  /**
   * Counts hidden rows too once pendingRows exists; refresh uses it as the baseline for how many
   * rows the context gained or lost.
   */
  public int getModelRowCount()
  {
    return (this.pendingRows != null) ? pendingRows.size() : rows.size();
  }
  
  @Override
  public int getTotalRowCount()
  {
    return getRowCount() + workingRowCount;
  }

  @Override
  public Object getValueAt(int rowIndex, int colIndex)
  {
    try
    {
      // Indices outside the shown rows, including the working row, read as null.
      if (!isValidCell(rowIndex, colIndex))
        return null;
      
      DataModel property = getCellEntityAt(rowIndex, colIndex);      
      if (property == null)
        return null;
  
      return property.getValue();    
    }
    catch (InvalidContextException e)
    {
      getLogger().error("Failed getting value of row:{} and column:{}",
                        new Object[]{rowIndex, colIndex, e});

      return null;
    }
  }

  @Override
  public Object getValueByColumn(int rowIndex, String columnName)
  {
    try
    {
      if (columnName == null || rowIndex < 0 || rowIndex >= getRowCount())
        return null;
  
      DataModel property = getCellEntity(rowIndex, columnName);
      if (property == null)
        return null;
  
      return property.getValue();
    }
    catch (InvalidContextException e)
    {
      getLogger().error("Failed getting value of row:{} and column:{}",
                        new Object[]{rowIndex, columnName, e});

      return null;
    }
  }

  @Override
  public int getWorkingRowCount()
  {
    return workingRowCount;
  }

  public boolean hasWorkingRow()
  {
    return workingRowCount > 0;
  }

  /**
   * The row at fromIndex is moved to the row at toIndex.
   */
  @Override
  public boolean moveRow(int fromIndex, int toIndex)
  {
    try
    {
      // The move happens in the context only; at the next refresh, syncRows reports an exchange of
      // two neighbouring rows as a table move.
      this.context.moveRow(fromIndex, toIndex);
      
      return true;
    }
    catch (InvalidContextException e)
    {
      getLogger().error("Error moving row from index {} to index {}.",
                            new Object[]{fromIndex, toIndex, e});

      return false;
    }
    catch (IndexOutOfBoundsException e)
    {
      getLogger().error("Error moving row from index {} to index {}.",
                        new Object[]{fromIndex, toIndex, e});

      return false;
    }
  }

  @Override
  public boolean removeRow(int rowIndex)
  {
    try
    {
      // Removes in the context alone; refresh later sees fewer rows and lets reorderRows drop the
      // matching entries.
      context.removeRow(rowIndex);
 
      return true;
    }
    catch (InvalidContextException e)
    {
    	getLogger().error("Failed removing row:{}", rowIndex, e);
      
      return false;
    }
    catch (IndexOutOfBoundsException e)
    {
    	getLogger().error("Failed removing row:{}", rowIndex, e);
      
      return false;
    }
  }

  @Override
  public void setValueAt(int row, int column, Object value, ModelBound property)
  {
    if (column < 0 || column >= columns.size())
      return;
    
    // The accepted range includes the working row at index getRowCount().
    if (row < 0 || row >= getRowCount() + this.workingRowCount)
      return;
    
    // Events name the bound property as source when one is given, otherwise this model.
    Object source = (property == null) ? this : property;
    try
    {
      // For shown rows nothing is written here; only a cell change event with that row's key is
      // fired.
      if (row < getRowCount())
      {
        // existing row, just fire cell change event
        fireCellChanged(source, getCellKey(row, column));
      }
      else if (value != null)
      {
        // dynamic row
        addWorkingRow();
        // A non-null value in the working row first adds a real row to the context, then is
        // written through the bound property; a null value in the working row does nothing.
        property.setValue(value);
        fireCellChanged(source, getCellKey(row, column));
        // After a whole-row update, trimPendingRows removes at most one hidden, out-of-scope row
        // from the context.
        fireCellUpdated(row, -1);
        // trim back to max rows, if present
        trimPendingRows();
      }
    }
    catch (Exception ex)
    {
      // Any failure, including one from the bound property, is logged and not passed on to the
      // caller.
      getLogger().error("Error setting table value {}[{},{}] to {}",
                            new Object[]{this.context, row, column, value, ex});
    }
  }
  
  @Override
  public void setHasWorkingRow(boolean hasWorkingRow)
  {
    if (hasWorkingRow)
      this.workingRowCount = 1;
    else
      this.workingRowCount = 0;
  }

  /**
   * Does nothing without a row limit. Otherwise it walks the hidden tracked rows from last to
   * first and acts on the first one outside the context scope, removing it from the context only
   * when its context index r is at or beyond the context's limit, e.g. limit 10 and r = 12; it
   * returns after that row either way, so each call drops at most one row.
   */
  private void trimPendingRows() throws InvalidContextException
  {
    if (getRowLimit() == null)
      return;
    
    // The context's limit is read here even when an explicit rowLimit is set, so the explicit
    // value only decides whether trimming happens at all.
    Integer max = ((ImportOptions)context).getRowLimit();
    List<RowWrapper> added = getAddedRows(); 
    // remove extra rows
    for (int i = added.size() - 1; i >= 0; i--)
    {
      ModelContext rowEntity = ((RowWrapper)added.get(i)).getRowEntity();
      boolean allowed = context.isInScope(rowEntity);
      if (!allowed)
      {
        int r = context.indexOf(rowEntity);
        if (max == null || max.intValue() <= r)
          context.removeRow(r); 
        
        // remove one row at a time
        return;
      }
    }
  }
  
  @Override
  public void onReset()
  {
  }

  @Override
  public ModelContext getRowData(int rowIndex)
  {
    // Only shown rows map to an entity; the working row index and anything beyond give null.
    if (rowIndex < getRowCount())
    {
      return this.rows.get(rowIndex).getRowEntity();
    }

    return null;
  }
  
  @Override
  public int indexOfRow(ModelContext rowEntity)
  {
    // The working row is matched first, through the context's current entity, and reported at
    // index getRowCount(); hidden rows are never found and give -1.
    if (getWorkingRowCount() > 0 && getCurrentRowEntity().equals(rowEntity))
    {
      return this.getRowCount();
    }
    int pos = 0; 
    for (RowWrapper row : rows)
    {
      if (row.getRowEntity().equals(rowEntity))
      {
        return pos; 
      }
      pos++;
    }
    
    return -1;
  }
  
  public boolean applyChange(ModelReference key)
  {
    ModelContext rowEntity = key.getContext();
    int row = indexOfRow(rowEntity);
    if (row < 0)
      return false;
    
    // A key whose id is not a shown column gives column -1, which is passed to fireCellUpdated
    // unchanged.
    int column = this.columns.indexOf(key.getId());;
    fireCellUpdated(row, column);
    
    // minimize full table reload issues on adding new rows
    int rowCount = getTotalRowCount() - getWorkingRowCount();
    // rowCount equals the number of shown data rows. A reload is requested only when the key names
    // no shown column and there are no data rows, e.g. only the working row at index 0 and a key
    // for a property outside the columns: the row is updated and true is returned.
    boolean reload = (column == -1) 
                    && (row == -1 || rowCount == 0);
    return reload;
  }
  
  @Override
  public void refresh()
  {
    // With updates suspended, the incremental path is skipped and the rows are rebuilt from the
    // context without the scope-based rules that reloadFull applies.
    if (updatesSuspended)
    {
      reloadRows();
      return;
    }
    
    // Must run once per refresh, because it also records the current editability; a second call
    // would report no change.
    boolean editabilityChanged = editabilityChanged();
    clearCache();
    
    try
    { 
      // Positive when the context gained rows since the last sync, negative when it lost some;
      // e.g. 7 context rows against 5 tracked gives 2, which goes to insertMissingRows.
      int tableRowDiff = context.getRowCount() - getModelRowCount();
      List<ModelContext> entityList = context.getRows();
      // Hidden rows take part in matching whenever pendingRows exists, so the helpers work with
      // model positions, not table rows.
      List<RowWrapper> dataRows = (pendingRows != null) ? pendingRows : rows;
      // With a limit, a switch to editable drops incremental syncing and rebuilds through
      // reloadFull, whose reloadRows step already updates the columns; hence the return.
      if (getRowLimit() != null && editabilityChanged)
      {
        // if editable status changed and rows are limited, the full row set may
        // be affected so reload it...
        reloadFull();
        return;
      }
      else if (tableRowDiff == 0)
      {
        // same number of rows, but may be re-ordered
        if (!syncRows(entityList, dataRows))
          return;
      }
      else if (tableRowDiff > 0)
      {
        // there are added rows
        if (!insertMissingRows(tableRowDiff, entityList, dataRows))
          return;
      }
      else if (tableRowDiff < 0)
      { 
        // rows were removed, and maybe re-ordered
        if (!reorderRows(tableRowDiff, entityList, dataRows))
          return;
      }
      // Reached only when the chosen helper returns true; after a partial change the helpers
      // return false, and the columns then wait for a later refresh.
      updateColumns();
    }
    catch (InvalidContextException e)
    {
      getLogger().error("Failed updating {}", this, e);
    }
  }
  
  /**
   * True only on a switch from read-only to editable; a switch to read-only returns false but is
   * still recorded.
   */
  private final boolean editabilityChanged()
  {
    boolean curr = isEditable();
    boolean changed = ((!wasEditable) && curr);
    this.wasEditable = curr;
    
    return changed;
  }

  /**
   * For each context entity, removes tracked entries at a cursor until one matches, counting each
   * removal against tableRowDiff, and reports each batch of removals as one range. Example:
   * context [A, C, D], tracked [A, B, D, C], diff -1: at C it removes B and D, making diff +1; D
   * then finds the list used up, and the final step hands D to insertMissingRows.
   */
  private boolean reorderRows(int tableRowDiff, List<ModelContext> entityList, List<RowWrapper> dataRows)
      throws InvalidContextException
  {
    int dataRowIndex = 0;
    for (ModelContext rowEntity : entityList)
    {
      int firstRow = -1;
      int lastRow = -1;
      
      // A fresh snapshot for each entity, so each reported range uses the table indices from
      // before that batch of removals.
      List<RowWrapper> oldRows = new ArrayList<RowWrapper>(rows);
      List<ModelContext> removed = new ArrayList<ModelContext>();
      while (dataRows.size() > dataRowIndex &&
             !dataRows.get(dataRowIndex).getRowEntity().equals(rowEntity))
      {
        int tableRow = removeRowAt(dataRows, removed, dataRowIndex, oldRows);
        
        if (firstRow < 0)
          firstRow = tableRow;

        lastRow = tableRow;

        tableRowDiff++;
      }
      // A batch is reported only when a shown row was removed and the last index is not below the
      // first.
      if (firstRow >= 0 && (lastRow - firstRow) >= 0)
      {
        fireRowsRemoved(firstRow, lastRow, removed);
        // Once the removals balance the count, the remaining entries are not checked and false is
        // returned, so refresh skips updateColumns.
        if (tableRowDiff == 0)
          return false;
      }
      dataRowIndex++;
    }
    // Still negative after the walk means the extra tracked rows lie past the last context row;
    // they are removed at the cursor, which now equals the context row count.
    if (tableRowDiff < 0)
    {
      /*
       * there are more removed rows, so remove remaining rows at end
       */
      int firstRow = -1;
      int lastRow = -1;
      
      List<RowWrapper> oldRows = new ArrayList<RowWrapper>(rows);
      List<ModelContext> removed = new ArrayList<ModelContext>();
      for (int i = 0; i < -tableRowDiff; i++)
      {
        int tableRow = removeRowAt(dataRows, removed, dataRowIndex, oldRows);
        
        if (firstRow < 0)
          firstRow = tableRow;

        lastRow = tableRow;
      }
      if (firstRow >= 0 && (lastRow - firstRow) >= 0)
      {
        fireRowsRemoved(firstRow, lastRow, removed);
      }      
    }
    
    // add in any rows missing at the end; this often the case when
    // you remove a row and add a row.
    if (tableRowDiff > 0)
      insertMissingRows(tableRowDiff, entityList, dataRows);

    return true;
  }

  /**
   * Walks the context rows beside the tracked list and inserts a new wrapper wherever the entry at
   * that position differs or the list has run out. When the last missing row is in, it trims
   * hidden rows and, if the lengths now agree, rebuilds every position and returns false; true
   * means the entities ran out first. Example: context [A, B, C], tracked [A, C], diff 1: B is
   * inserted at 1, diff reaches 0, both lengths are 3, so the rows are rebuilt.
   */
  private boolean insertMissingRows(int tableRowDiff, List<ModelContext> entityList,
                                    List<RowWrapper> dataRows) throws InvalidContextException
  {
    int dataRowIndex = 0;
    for (ModelContext rowEntity : entityList)
    {
      if (dataRowIndex >= dataRows.size() ||
          !dataRows.get(dataRowIndex).getRowEntity().equals(rowEntity))
      {
        RowWrapper rowWrapper = new RowWrapper(rowEntity);
        // A shown row gets its table index; a row sent to the hidden set gets -1, and no event is
        // fired for it.
        int rowIndex = insertRowEntry(rowWrapper, dataRowIndex);
        if (rowIndex >= 0)
        {
          if (addingWorkingRow)
          {
            // if we are inserting dynamic row, adjust row index to skip application of row limit
            rowIndex = getRowCount();
          }
          fireRowsInserted(rowIndex, rowIndex);
        }
        tableRowDiff--;
        if (tableRowDiff == 0)
        {
          trimPendingRows();
          if (entityList.size() == dataRows.size())
          {
            // fully reorder the rows
            rebuildRows(entityList, dataRows);
          }
          return false;
        }
      }
      dataRowIndex++;
    }
    return true;
  }

  /**
   * Called when the counts match. With no entity in common every position is rebuilt; otherwise
   * only the first mismatch is handled and false is returned, leaving later differences for the
   * next refresh. Context [A, C, B] against tracked [A, B, C] is a neighbour exchange: B leaves
   * index 1 and returns at 2. Context [A, B, D] against [A, B, C] drops C and appends D.
   */
  private boolean syncRows(List<ModelContext> entityList, List<RowWrapper> dataRows)
      throws InvalidContextException
  {
    // rebuild all rows if none of the rows are shared
    if (!containsAnyRow(entityList, dataRows))
    {
      rebuildRows(entityList, dataRows);
    }
    else
    {
      int lastIndex = entityList.size() - 1;
      for (int row = 0; row < entityList.size(); row++)
      {
        if (!entityList.get(row).equals(dataRows.get(row).getRowEntity()))
        {
          // The check on lastIndex keeps row + 1 inside both lists for the neighbour test.
          if (row != lastIndex && entityList.get(row).equals(dataRows.get(row + 1).getRowEntity()) &&
                                  entityList.get(row + 1).equals(dataRows.get(row).getRowEntity()))
          {
            // update the array positions of the re-ordered items.
            RowWrapper a = dataRows.get(row);
  
            int removeTableRow = removeRowAt(dataRows, null, row, null);
            // The insert follows the removal, so row + 1 in the shorter list is the slot just past
            // the neighbour that moved up.
            int addTableRow = insertRowEntry(a, row + 1); 
            if (removeTableRow >= 0)
            {
              if (addTableRow >= 0)
              {
                fireRowsMoved(removeTableRow, addTableRow);
              }
              else
              {
                // the row was moved to a hidden position
                List<ModelContext> removed = new ArrayList<ModelContext>();
                removed.add(a.getRowEntity());
                fireRowsRemoved(removeTableRow, removeTableRow, removed);
              }
            }
            /*
            // else the row didn't show up, so nothing to do except make
            // sure that the model is in sync.
            */
  
            return false;
          }
          else
          {
            ArrayList<ModelContext> removed = new ArrayList<ModelContext>();
            int tableRow = removeRowAt(dataRows, removed, row, null);
            if (tableRow >= 0)
            {
              fireRowsRemoved(tableRow, tableRow, removed);
            }
            // The replacement is always taken from the end of the context list and appended,
            // wherever the mismatch was found.
            ModelContext rowEntity = entityList.get(lastIndex);
            RowWrapper rowWrapper = new RowWrapper(rowEntity);

            if (syncEnabled)
            {
              // Marking an out-of-scope row hidden before adding it lets shouldShowRow keep it out
              // of the table when no limit applies and no reload is running.
              boolean inModel = context.isInScope(rowEntity);
              if (!inModel)
                this.hiddenRows = MapUtils.add(hiddenRows, rowWrapper);
            }

            tableRow = addRowEntry(rowWrapper);
            if (tableRow >= 0)
            {
              fireRowsInserted(tableRow, tableRow);
            }
          }
  
          return false;
        }
      }
    }
    // Reached only when every position matched or all were rebuilt, so a full table update is
    // fired.
    fireTableUpdated(-1, -1, -1);
    return true;
  }

  /**
   * Nested scan that returns true as soon as any context entity appears among the tracked rows; an
   * empty list on either side gives false.
   */
  private boolean containsAnyRow(List<ModelContext> entityList, List<RowWrapper> dataRows)
  {
    for (ModelContext rowEntity : entityList)
    {
      for (int col = 0; col < dataRows.size(); col++)
      {
        if (dataRows.get(col).getRowEntity().equals(rowEntity))
            return true;
      }
    }
    return false;
  }

  /**
   * Replaces position by position without firing row events; dataRows must hold at least as many
   * entries as entityList, because each step first removes the entry at that index.
   */
  private void rebuildRows(List<ModelContext> entityList, List<RowWrapper> dataRows)
      throws InvalidContextException
  {
    for (int row = 0; row < entityList.size(); row++)
    {
      // replace the row at this position
      removeRowAt(dataRows, new ArrayList<ModelContext>(), row, null);

      ModelContext rowEntity = entityList.get(row);
      RowWrapper rowWrapper = new RowWrapper(rowEntity);

      insertRowEntry(rowWrapper, row);
    }
  }
  
  /**
   * Removes the entry at modelRow from data and, when data is pendingRows, also drops the same
   * wrapper from rows if it was shown. The result is the row's place in oldRows when a snapshot is
   * given, otherwise its index in rows, and -1 for a hidden row; removed collects the entity only
   * for rows that had a place in rows.
   */
  protected int removeRowAt(List<RowWrapper> data, List<ModelContext> removed, int modelRow,
                            List<RowWrapper> oldRows)
  {
    RowWrapper row = data.remove(modelRow);
    ModelContext rowEntity = row.getRowEntity();
    int dataRow = -1;
    if (data != rows)
    {
      dataRow = rows.indexOf(row);
      if (dataRow >= 0)
      {
        rows.remove(dataRow);
      }
    }
    else
    {
      dataRow = modelRow;
    }
    if (dataRow >= 0 && removed != null)
    {
      removed.add(rowEntity);
    }

    // remove the row from the hidden set
    MapUtils.remove(hiddenRows, row);
    
    // return the row index based on the old row set (if applicable)
    int tableRow = (oldRows == null) ? dataRow : oldRows.indexOf(row);
    return tableRow;
  }
  
  /** 
   * Add the row entity to the model. 
   * @throws InvalidContextException 
   */
  protected int addRowEntry(RowWrapper row) throws InvalidContextException
  {
    return insertRowEntry(row, -1);
  }

  /**
   * Inserts the row entity at the specified model row index. 
   * @throws InvalidContextException 
   */
  protected int insertRowEntry(RowWrapper row, int modelRow) throws InvalidContextException
  {
    // Hidden rows, and every row once pendingRows exists, go into the full list at modelRow, or at
    // its end for -1.
    boolean showRow = shouldShowRow(modelRow, row);
    if (!showRow || pendingRows != null)
    {
      // lazy create pending rows as a clone of rows
      if (pendingRows == null)
        pendingRows = new ArrayList<RowWrapper>(rows);
      
      if (modelRow < 0)
        pendingRows.add(row);
      else
        pendingRows.add(modelRow, row);
    }

    // return the insert row so we know where it was added
    if (showRow)
    {
      int targetRow = -1;
      // Without pendingRows, rows is the full list, so the model index is also the table index;
      // otherwise MapUtils.indexOfVisible derives the table position from both lists.
      if (pendingRows == null)
      {
        targetRow = modelRow;
      }
      else
      {
        targetRow = MapUtils.indexOfVisible(pendingRows, rows, row);
      }
      try
      {
        // A negative target, such as modelRow -1 from addRowEntry, appends.
        if (targetRow < 0)
        {
          rows.add(row);
          return rows.size() - 1;
        }
        else
        {
          rows.add(targetRow, row);
          return targetRow;
        }
      }
      finally
      {
        // Runs after the row is placed and before the index is returned, so a shown row is also
        // dropped from hiddenRows.
        MapUtils.remove(hiddenRows, row);
      }
    }
    // A hidden row is recorded, any equal wrapper is taken out of rows, and the caller gets -1.
    this.hiddenRows = MapUtils.add(hiddenRows, row);
    MapUtils.remove(this.rows, row);
    
    return -1;
  }

  /**
   * With a limit, an appended row is shown only if its context index is below the limit (limit 50:
   * index 49 shown, 50 hidden), and a row placed before the last in-scope context row is shown.
   * Outside a reload the hidden set decides; during a reload an out-of-scope row gets the index
   * test, and an in-scope one is shown by the scope check below. Without a limit, a reload decides
   * by scope and otherwise the hidden set decides.
   */
  private boolean shouldShowRow(int modelRow, RowWrapper row) throws InvalidContextException
  {
    if (getRowLimit() != null)
    {
      if (modelRow < 0)
      {
        // adding row at end
        return context.getRows().indexOf(row.getRowEntity()) < getRowLimit().intValue();
      }
      if (modelRow < lastVisibleRowIndex())
      {
        // allow, since it was here earlier
        return true;
      }
      if (!reloading)
      {
        return !hiddenRows.contains(row);
      }
      if (!context.isInScope(row.getRowEntity()))
      {
        // if outside of context scope, apply row limit to keep out-of-context rows low
        return context.getRows().indexOf(row.getRowEntity()) < getRowLimit().intValue();
      }
    }
    if (reloading)
    {
      return context.isInScope(row.getRowEntity());
    }
    return !hiddenRows.contains(row);
  }

  /**
   * Context index of the last row that is in scope, or -1 when none is; each call fetches the
   * context rows and scans them from the end.
   */
  private int lastVisibleRowIndex() throws InvalidContextException
  {
    // only needed when there is a row limit.
    List<ModelContext> ents = context.getRows();
    for (int ix = ents.size() - 1; ix >= 0; ix--)
    {
      ModelContext rowEntity = ents.get(ix);
      if (context.isInScope(rowEntity))
      {
        return ix;
      }
    }
    // no row is visible, so return -1
    return -1;
  }
  
  /**
   * The first time any column is invisible, the full list is saved and every invisible column
   * removed. After that, savedColumns sets the order: a cursor into columns inserts a column that
   * became visible and removes one that became invisible. Example: saved [a, b, c], shown [a, c],
   * b visible again: a matches at 0, b differs from c at 1 and is inserted there, then c matches
   * at 2.
   */
  protected synchronized void updateColumns()
  {
    try
    {
      if (this.savedColumns == null)
      {
        // nothing has been minimized so far
        Set<String> invisibleCols = null;
        for (String col : this.columns)
        {
          // Null names are skipped, so they are never hidden.
          if (col != null && !isColumnVisible(col))
          {
            if (this.savedColumns == null)
              this.savedColumns = new LinkedList<String>(this.columns);
            
            // Collected first and removed after the loop, so the for-each over columns never sees
            // the list change under it.
            invisibleCols = MapUtils.add(invisibleCols, col);
          }
        }
        if (invisibleCols != null)
        {
          // remove all hidden columns
          for (String col : invisibleCols)
          {
            this.columns.remove(col);
            fireColumnRemoved(col);
          }
        }
      }
      else
      {
        // check minimized columns for de-minimized column
        int visibleIndex = 0;
        for (int index = 0; index < savedColumns.size(); index++)
        {
          String col = savedColumns.get(index);
          if (col != null)
          {
            boolean equals = visibleIndex < columns.size() && col.equals(columns.get(visibleIndex));
            if (isColumnVisible(col))
            {
              if (!equals)
              {
                // column was previously hidden, so insert
                columns.add(visibleIndex, col);
                fireColumnAdded(col, visibleIndex);
              }
              visibleIndex++;
            }
            else if (equals)
            {
              columns.remove(visibleIndex);
              fireColumnRemoved(col);
            }
          }
        }
      }
    }
    catch(Throwable e)
    {
      // Any failure, including one from isColumnVisible or a column listener, is logged here
      // instead of reaching refresh or reloadRows.
      getLogger().error("Failed updating the columns of {}", this, e);
    }
  }
  
  /** 
   * Override to properly handle columns 
   */
  protected boolean isColumnVisible(String col)
  {
    return context.isColumnVisible(col);
  }
  
  /**
   * Indicates if the specified cell is enabled or read-only.
   */
  @Override
  public boolean isCellEnabled(int rowIndex, int colIndex)
  {
    // Unlike the other cell flags, the fallback here is true: an invalid cell, a missing model or
    // a context error all read as enabled.
    try
    {
      if (!isValidCell(rowIndex, colIndex))
        return true;
      
      DataModel property = getCellEntityAt(rowIndex, colIndex);      
      if (property == null)
        return true;
  
      return property.isEnabled();
    }
    catch (InvalidContextException e)
    {
      getLogger().error("Failed checking enabling at row:{} and column:{}",
                        new Object[]{rowIndex, colIndex, e});

      return true;
    }
  }

  /**
   * Indicates if the specified cell value is overridden.
   */
  @Override
  public boolean isCellOverridden(int rowIndex, int colIndex)
  {
    try
    {
      if (!isValidCell(rowIndex, colIndex))
        return false;
      
      DataModel dm = getCellEntityAt(rowIndex, colIndex);
      if (dm == null)
        return false;

      return dm.isOverridden();
    }
    catch (InvalidContextException e)
    {
      getLogger().error("Failed checking overridden at row:{} and column:{}",
                        new Object[]{rowIndex, colIndex, e});

      return false;
    }
  }

  /**
   * Indicates if the specified cell may be overridden.
   */
  @Override
  public boolean isCellOverridable(int rowIndex, int colIndex)
  {
    try
    {
      if (!isValidCell(rowIndex, colIndex))
        return false;
      
      DataModel dm = getCellEntityAt(rowIndex, colIndex);
      if (dm == null)
        return false;

      return dm.isOverridable();
    }
    catch (InvalidContextException e)
    {
      getLogger().error("Failed checking overridable at row:{} and column:{}",
                        new Object[]{rowIndex, colIndex, e});

      return false;
    }
  }

  /**
   * Indicates if the specified cell is mandatory.
   */
  @Override
  public boolean isCellMandatory(int rowIndex, int colIndex)
  {
    try
    {
      if (!isValidCell(rowIndex, colIndex))
        return false;
      
      DataModel dm = getCellEntityAt(rowIndex, colIndex);
      if (dm == null)
        return false;

      return dm.isMandatory();
    }
    catch (InvalidContextException e)
    {
      getLogger().error("Failed checking mandatory at row:{} and column:{}",
                            new Object[]{rowIndex, colIndex, e});

      return false;
    }
  }

  /**
   * Return the entity's imported value.
   */
  @Override
  public Object getCellImportedValue(int rowIndex, int colIndex)
  {
    try
    {
      if (!isValidCell(rowIndex, colIndex))
        return null;
      
      DataModel dm = getCellEntityAt(rowIndex, colIndex);
      if (dm == null)
        return null;

      return dm.getImportedValue();
    }
    catch (InvalidContextException e)
    {
      getLogger().error("Failed getting imported value at row:{} and column:{}",
                            new Object[]{rowIndex, colIndex, e});

      return null;
    }
  }

  /** 
   * Extension for subclasses to change the model entity mapping.
   * @throws InvalidContextException 
   */
  @Override
  public DataModel getCellEntityAt(int rowIndex, int colIndex) throws InvalidContextException
  {
    // Only the column is checked here; the row range is left to getCellEntity, which also serves
    // the working row.
    try
    {
      if (colIndex < 0 || colIndex >= columns.size())
        return null;
      
      String col = columns.get(colIndex);

      if (col == null)
        return null;
      
      return getCellEntity(rowIndex, col);
    }
    catch (InvalidContextException e)
    {
      getLogger().error("Failed getting ModelEntity at row:{} and column:{}",
                            new Object[]{rowIndex, colIndex, e});

      return null;
    }
  }
  
  /** 
   * Extension for subclasses to change the model entity mapping.
   * @throws InvalidContextException 
   */
  @Override
  public DataModel getCellEntity(int rowIndex, String columnName) throws InvalidContextException
  {
    try
    {
      // Indices past the working row give null.
      if (columnName == null || rowIndex > getRowCount())
        return null;
  
      ModelReference key = null;
      // Index getRowCount() is the working row; its key is built from the context's current entity
      // and the column name instead of a stored wrapper.
      if (rowIndex < getRowCount())
      {
        RowWrapper row = rows.get(rowIndex);
        key = row.getKey(columnName);
      }
      else
      {
        key = new ContextRef(context.getCurrentEntity(), columnName);
      }
      if (key == null)
        return null;
  
      // The controller resolves the key, and the cast requires its result to be a DataModel.
      return (DataModel)controller.getEntity(key);
    }
    catch (InvalidContextException e)
    {
      getLogger().error("Failed getting ModelEntity at row:{} and column:{}",
                        new Object[]{rowIndex, columnName, e});

      return null;
    }
  }

  /** Extension for subclasses to change the model entity mapping. */
  protected ModelReference getCellKey(int rowIndex, int colIndex)
  {
    ModelReference key = null;
    // Only shown rows have keys here, so the working row yields null.
    if (isValidCell(rowIndex, colIndex))
    {
      String col = columns.get(colIndex);
      if (col != null)
      {
        RowWrapper row = rows.get(rowIndex);
        key = row.getKey(col);
      }
    }

    return key;
  }  
  
  protected boolean isValidCell(int rowIndex, int colIndex)
  {
    return (colIndex >= 0 && colIndex < columns.size()) && (rowIndex >= 0 && rowIndex < getRowCount());
  }
  
  /** Returns the index for the specified column. */
  @Override
  public int indexOfColumn(String column)
  {
    return this.columns.indexOf(column);
  }
  
  @Override
  public Object getColumnTotal(int colIndex)
  {
    return this.columns.size();
  }

  @Override
  public boolean supportsRowOps()
  {
    return true;
  }
  
  @Override
  public ContextFilter getContextFilter()
  {
    // the model sets no context filter
    return null;
  }

  public ModelContext getCurrentRowEntity()
  {
    try
    {
      return context.getCurrentEntity();
    }
    catch (InvalidContextException e)
    {
      getLogger().error("Failed getting the current entity of {}", context, e);
      return null;
    }
  }
  
  protected void fireCellChanged(Object source, ModelReference key)
  {
    // The listener array alternates listener class and listener, so stepping back by two from the
    // end visits each registration, newest first.
    Object[] listeners = listenerList.getListenerList();
    DataEvent e = new DataEvent(source, key);
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == DataListener.class)
      {
        ((DataListener)listeners[i + 1]).dataChanged(e);
      }
    }
  }
  
  /**
   * Requires the event source to be a Component, because of the cast.
   */
  @Override
  public void dispatchEvent(DataEvent event, Object value)
  {
    // values being typed reach the controller only while the table listens to the context
    if (contextListening)
      SwingUtils.fireModelEvent(event, (Component)event.getSource(), listenerList, value);
  }

  public void setContextListening(boolean listening)
  {
    this.contextListening = listening;
  }

  /**
   * Updates the row of the referenced context.
   *
   * @return false when no row of this table has that context
   */
  public boolean reloadRow(ModelReference reference)
  {
    // Hidden rows are not found and give false; the working row is found when the reference's
    // context is the current entity.
    int row = indexOfRow(reference.getContext());
    if (row < 0)
      return false;
    fireCellUpdated(row, -1);
    return true;
  }


  public void addPropertyListener(DataListener listener)
  {
    // Removing before adding means that registering the same listener twice leaves a single entry.
    listenerList.remove(DataListener.class, listener);
    listenerList.add(DataListener.class, listener);
  }

  public void removePropertyListener(DataListener listener)
  {
    listenerList.remove(DataListener.class, listener);
  }

  public void addCellListener(ValueListener listener)
  {
    // Same remove-then-add as addPropertyListener, for cell listeners.
    listenerList.remove(ValueListener.class, listener);
    listenerList.add(ValueListener.class, listener);
  }

  public void removeCellListener(ValueListener listener)
  {
    listenerList.remove(ValueListener.class, listener);
  }
  
  @Override
  public void addWorkingRow()
  {
    // Adds the working row to the context as a real row, just after the shown rows.
    insertWorkingRow(this.getRowCount());
  }

  private void insertWorkingRow(int sortedIndex)
  {
    // Does nothing when the table has no working row.
    if (this.workingRowCount <= 0)
      return;

    try
    {
      // The flag is set only around context.addRow and cleared in finally even on failure;
      // insertMissingRows reads it if a refresh runs meanwhile.
      this.addingWorkingRow = true;
      this.context.addRow(sortedIndex);
    }
    catch (InvalidContextException e)
    {
      getLogger().error("Error creating new working row for {}", this.context, e);
    }
    finally
    {
      this.addingWorkingRow = false;
    }
  }
  
  @Override
  public String toString()
  {
    return this.getClass().getName() + "[" + this.context.getContext().getId() + "]";
  }
  
  public void setUpdatesSuspended(boolean suspended)
  {
    this.updatesSuspended = suspended;
  }

  @Override
  public boolean isDirty()
  {
    return false;
  }
  
  @Override
  public void setReadOnly(boolean readonly)
  {
    // refresh will check
  }
  
  public SwingModelController getController()
  {
    return this.controller;
  }
  
  @Override
  public DataContext getContext()
  {
    return this.context;
  }
  
  @Override
  public boolean isEditable()
  {
    return this.context.isEditable();
  }

  /**
   * Empties both row lists and rebuilds them in context order, deciding each row with
   * shouldShowRow, then updates columns, clears the cache and fires a full table update.
   * hiddenRows is not cleared here, so earlier marks still count when shouldShowRow consults the
   * hidden set.
   */
  public void reloadRows()
  {
    MapUtils.clear(pendingRows);
    this.rows.clear();
    List<ModelContext> contents;
    try
    {
      contents = context.getRows();
    }
    catch (InvalidContextException e)
    {
      getLogger().error("Failed reload for {}", this, e);
      return;
    }
    for (ModelContext rowEntity : contents)
    {
      RowWrapper row = new RowWrapper(rowEntity);
      try
      {
        // The position passed is the current append position and is never negative, so the rule
        // for modelRow -1 does not apply; with a limit, rows before the last in-scope row are
        // shown.
        boolean shouldShow = shouldShowRow(getModelRowCount(), row);
        
        if (!shouldShow || pendingRows != null)
        {
          // lazy create pending rows as a clone of rows
          if (pendingRows == null)
            pendingRows = new ArrayList<RowWrapper>(rows);
          
          pendingRows.add(row);
        }
        
        if (shouldShow)
          this.rows.add(row);
        else
          this.hiddenRows = MapUtils.add(hiddenRows, row);
      }
      catch (InvalidContextException e)
      {
        getLogger().error("Failed reload for {}", this, e);
      }
    }

    updateColumns();
    clearCache();
    fireTableUpdated(-1, -1, -1);
  }

  /**
   * Rebuilds with reloading set, so visibility follows context scope; when syncing, it then has
   * the context clean its content and records the rows that are tracked but not shown as hidden.
   * The flag is cleared in finally, so a failure cannot leave later refreshes in reload mode.
   */
  public void reloadFull()
  {
    try
    {
      this.reloading = true;
      reloadRows();
      if (syncEnabled)
      {
        if (!isGlobalScope())
        {
        }
        try
        {
          context.cleanContent();
  
          if (pendingRows != null && pendingRows.size() > rows.size())
          {
            // more rows are pending than shown, so record the missing ones as hidden
            hiddenRows = MapUtils.ensureSet(hiddenRows);
            MapUtils.addMissing(hiddenRows, pendingRows, rows);
          }
        }
        catch (InvalidContextException e)
        {
          getLogger().error("Failed reload for {}", this, e);
        }
      }
    }
    finally
    {
      this.reloading = false;
    }
  }
  
  /**
   * True when the controller's data equals ImportedValueHolder.GLOBAL.
   */
  private boolean isGlobalScope()
  {
    ModelContext data = this.getController().getData();
    return ImportedValueHolder.GLOBAL.equals(data);
  }

  /**
   * Does nothing unless syncing is enabled; failures are logged.
   */
  public void clearContent()
  {
    if (!syncEnabled)
      return;
    
    try
    {
      context.cleanContent();
    }
    catch (InvalidContextException e)
    {
      getLogger().error("Failed cleaning content for {}", this, e);
    }
  }
}
