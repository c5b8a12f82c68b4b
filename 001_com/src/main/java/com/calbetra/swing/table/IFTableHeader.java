/*
 * Lays out and drives a table's column header strip. A filler panel for the left inset sits at
 * child index 0, followed by the column header renderers, which are placed by hand because the
 * panel has no layout manager. The header listens to its column model: column additions, removals,
 * margin changes and width changes all end in resizeAndRepaint, which recomputes the renderer
 * bounds. A press near a column's right edge starts a resize, mouseDragged applies it live, and
 * mouseReleased commits it by firing columnWidthChanged on the model. The column model is set in
 * the constructor before any layout or mouse handling runs.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.event.IFTableColumnModelEvent;
import com.calbetra.swing.event.IFTableColumnModelListener;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

public final class IFTableHeader extends JPanel
  implements IFTableColumnModelListener,
             MouseListener,
             MouseMotionListener,
             FocusListener,
             ComponentListener
{

  static final Cursor fDefaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
  static final Cursor fResizeCursor  = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);


  /**
   * setColumnModel overwrites this from the column model's left inset, while layout reads the
   * inset from the model directly.
   */
  protected int fLeftInset = 20;

  /**
   * Drag state that is valid only between mousePressed and mouseReleased: the index and the column
   * being resized, or -1 and null when the press did not start a resize.
   */
  protected transient int   fHitColumnIndex;
  protected transient IFTableColumn fHitColumn;
  protected transient boolean fIsResizing;

  /**
   * fOriginalWidth is the column width at press time, and fWidthDelta adds up the horizontal mouse
   * movement, so the dragged width is original plus delta.
   */
  protected transient int   fOriginalWidth;
  protected transient int   fWidthDelta;

  protected transient int   fLastMouseX;
  protected transient boolean fFireAction;
  /**
   * fHasPress makes mousePressed ignore further presses until mouseReleased clears it.
   */
  protected transient boolean fHasPress;

  transient IFTableColumnModel fColumnModel;

  /**
   * Set to the dragged column for the length of a resize drag, and null otherwise.
   */
  transient IFTableColumn fResizingColumn;

  IFTable mTable;

  /**
   * When true, each drag step also revalidates and repaints the table, not just the header.
   */
  boolean fUpdateInRealtime;

  /**
   * Added first, so it stays at component index 0, which columnRemoved relies on when it maps
   * column indices to child indices.
   */
  JComponent fLeftInsetFiller = new JPanel();


  //----------------------------------------------------------------------------
  // P U B L I C   M E T H O D S

  public IFTableHeader(IFTableColumnModel aColumnModel, IFTable aTable)
  {
    // With a null layout manager, children are only placed by arrangeColumns.
    super(null);
    fLeftInsetFiller.setSize(0, 20);
    fLeftInsetFiller.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    add(fLeftInsetFiller);
    // Throws IllegalArgumentException for a null model, registers this header as its listener and
    // sizes the filler to the model's inset.
    setColumnModel(aColumnModel);
    mTable = aTable;
    updateTheUI();
  }


  public void arrangeColumns()
  {
    Dimension  lSize = getSize();

    if (getColumnModel() == null) return;

    // Uses the tallest preferred height among all children, filler included, as the common height.
    // It then walks the columns left to right from the model's left inset, giving each renderer
    // the column width plus the column margin. Example: inset 20, widths 50 and 80 and margin 1
    // give x=20 w=51 and x=71 w=81.
    int lHeight = 0;
    for (int i=0; i < getComponentCount(); i++)
    {
      lHeight = Math.max(lHeight, getComponent(i).getPreferredSize().height);
    }

    // position the column headers
    Rectangle  lCellRect = new Rectangle(getColumnModel().getLeftInset(), 0, lSize.width, lHeight);
    // The filler keeps its width but takes the shared header height.
    fLeftInsetFiller.setSize(fLeftInsetFiller.getSize().width, lHeight);

    IFTableColumn lColumn = null;
    JComponent   lRenderer;
    int          lColumnMargin = getColumnModel().getColumnMargin();
    Enumeration  lColumnEnumeration = getColumnModel().getColumns();
    while (lColumnEnumeration.hasMoreElements())
    {
      lColumn = (IFTableColumn)lColumnEnumeration.nextElement();
      lCellRect.width=lColumn.getWidth()+lColumnMargin;
      lRenderer = lColumn.getHeaderRenderer();
      lRenderer.setBounds(lCellRect);
      lCellRect.x += lCellRect.width;
    }
  }

  //--- columnModelListener

  public void columnAdded(IFTableColumnModelEvent aEvent)
  {
    // Looks the column up in the model by the event index and appends its renderer after the
    // existing children.
    add(getColumnModel().getColumn(aEvent.getColumnIndex()).getHeaderRenderer());
    resizeAndRepaint();
  }

  public int columnAtPoint(Point aPoint)
  {
    // Only x is used; the model maps it to a column index, and mousePressed treats -1 as no
    // column.
    return getColumnModel().getColumnIndexAtX(aPoint.x);
  }	

  public void columnMarginChanged(ChangeEvent e)
  {
    resizeAndRepaint();
  }

  public void columnRemoved(IFTableColumnModelEvent aEvent)
  {
    // the left inset filler occupies component index 0
    remove(aEvent.getColumnIndex() + 1);
    resizeAndRepaint();
  }

  public void columnTitleChanged(IFTableColumnModelEvent e)
  {
    repaint();
  }

  public void columnWidthChanged(IFTableColumnModelEvent aEvent)
  {
    resizeAndRepaint();
  }

  //--- componentListener

  public void  componentHidden(ComponentEvent e)
  {
  }

  public void componentMoved(ComponentEvent e)
  {
  }

  public void componentResized(ComponentEvent e) {
    arrangeColumns();
  }

  public void componentShown(ComponentEvent e) 
  {
  }

  //--- focusListener

  public void focusGained(FocusEvent e)
  {
  }

  public void focusLost(FocusEvent e)
  {
  }

  public IFTableColumnModel getColumnModel()
  {
    return fColumnModel;
  }

  private void setColumnModel(IFTableColumnModel aModel)
  {
    if (aModel == null) throw new IllegalArgumentException("Cannot set a null ColumnModel");

    // Setting the same model again does nothing, so this path does not register the listener
    // twice.
    if (aModel != fColumnModel) 
    {
      if (fColumnModel != null)
      {
        fColumnModel.removeColumnModelListener(this);
      }

      fColumnModel = aModel;
      fLeftInset   = fColumnModel.getLeftInset();
      fLeftInsetFiller.setSize(fLeftInset, 20);
      aModel.addColumnModelListener(this);
      resizeAndRepaint();
    }
  }	

  public Rectangle getHeaderRect(int aColumnIndex)
  {
    IFTableColumnModel  lModel = getColumnModel();
    if ((aColumnIndex >= 0) && (aColumnIndex < lModel.getColumnCount()))
    {
      // Adds width plus margin for each earlier column, starting from x=0 rather than from the
      // left inset, and uses the header's current height. Indices outside 0..count-1 throw
      // IllegalArgumentException.
      int          lRectX=0;
      int          lColumn=0;
      int          lColumnMargin = getColumnModel().getColumnMargin();
      Enumeration  lColumnEnumeration = getColumnModel().getColumns();
      while (lColumnEnumeration.hasMoreElements())
      {
        IFTableColumn lColumn2 = (IFTableColumn)lColumnEnumeration.nextElement();
        if (lColumn == aColumnIndex)
        {
          return new Rectangle(lRectX, 0, lColumn2.getWidth()+lColumnMargin, getSize().height);
        }
        lRectX+=lColumn2.getWidth()+lColumnMargin;
        lColumn++;
      }
      // Reached only if the enumeration yields fewer columns than getColumnCount reported.
      return new Rectangle();
    }
    else
    {
      throw new IllegalArgumentException("Column index out of range");
    }
  }

  public Dimension getPreferredSize()
  {
    IFTable lTable = getTable();
    Dimension lTableSize = lTable.getPreferredSize();
    Dimension lSize = new Dimension();

    // The width follows the table's preferred width, so getTable must not return null. The height
    // is the tallest current renderer height, which is 0 when there are no columns.
    lSize.width = lTableSize.width;
    Enumeration e = getColumnModel().getColumns();

    while (e.hasMoreElements()) {
      IFTableColumn lColumn = (IFTableColumn)e.nextElement();
      Component lRenderer = lColumn.getHeaderRenderer();
      lSize.height= Math.max(lSize.height, lRenderer.getSize().height);
    }

    return lSize;
  }

  public IFTableColumn getResizingColumn()
  {
    return fResizingColumn;
  }

  public void setResizingColumn(IFTableColumn aColumn)
  {
    fResizingColumn = aColumn;
  }

  private  int getResizingColumn(Point aPoint)
  {
    int lColumnIndex=0;
    // Finds the column whose right edge lies in a 6-pixel band (3 on each side) around the point,
    // or returns -1. Example: inset 20, first width 100 and margin 0 put the band at x 117..122,
    // so x=119 returns 0.
    Rectangle lResizeRect = new Rectangle(getColumnModel().getLeftInset()-3,0,6,getSize().height);
    int lColumnMargin = getColumnModel().getColumnMargin();
    Enumeration  e = getColumnModel().getColumns();
    while (e.hasMoreElements()) 
    {	
      IFTableColumn lColumn = (IFTableColumn)e.nextElement();
      lResizeRect.x+=lColumn.getWidth()+lColumnMargin;
      // The band only moves right, so once it starts past the point no later column can match.
      if (lResizeRect.x>aPoint.x) 
      {
        return -1;
      }
      if (lResizeRect.contains(aPoint)) 
      {
        return lColumnIndex;
      }
      lColumnIndex++;
    }
    return -1;
  }

  public IFTable getTable()
  {
    return mTable;
  }

  public void setTable(IFTable aTable) 
  {
    mTable=aTable;
  }

  //--- mouseListener


  // MouseListener
  public void mouseClicked(MouseEvent e)
  {
  }


  // MouseMotionListener

  public void mouseDragged(MouseEvent e) 
  {
    // Any drag cancels the click action that mousePressed set up.
    fFireAction=false;

    int lMouseX = e.getX();
    // The same x means no width change, so the relayout is skipped.
    if (lMouseX == fLastMouseX) {
      return;
    }

    if (fIsResizing) {

      // Example: a width of 100 pressed at x=200 becomes 115 after dragging to 215, then 110 after
      // moving back to 210, because the delta is always measured from the press width.
      fWidthDelta += lMouseX - fLastMouseX;
      int lNewWidth = fOriginalWidth + fWidthDelta;

      fHitColumn.setWidth(lNewWidth);

      arrangeColumns();
      revalidate();
      repaint();

      // The header relays out on every step, and the table only does so when realtime updates are
      // on.
      if (fUpdateInRealtime)
      {
        mTable.revalidate();
        mTable.repaint();
      }
    }
    fLastMouseX=lMouseX;
  }


  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mouseMoved(MouseEvent e)
  {
    int lColumn = getResizingColumn(e.getPoint());
    if (lColumn != -1) 
    {
      // Comparing first avoids calling setCursor on every mouse move.
      if (getCursor()!=fResizeCursor) 
      {
        setCursor(fResizeCursor);
      }
    }
    else 
    {
      if (getCursor()!=fDefaultCursor)
      {
        setCursor(fDefaultCursor);
      }
    }
  }

  public void mousePressed(MouseEvent e)
  {
    // ignore further presses until the mouse is released
    if (fHasPress) return;
    fHasPress=true;
    IFTableColumnModel lTableColumnModel = getColumnModel();

    fIsResizing    = false;
    fFireAction    = true;

    fHitColumnIndex = -1;
    fHitColumn      = null;

    Point lPoint = e.getPoint();
    // A resize needs the point to be over a column and near a column's right edge. The edge index
    // from getResizingColumn, not the column under the point, picks the column to resize.
    int   lColumnIndex  = lTableColumnModel.getColumnIndexAtX(lPoint.x);
    if (lColumnIndex!=-1) 
    {
      lColumnIndex = getResizingColumn(lPoint);
      if (lColumnIndex != -1) {
        fHitColumn = lTableColumnModel.getColumn(lColumnIndex);
        if (fHitColumn.getResizable())
        {

          fIsResizing     = true;
          fFireAction=false;

          fHitColumnIndex = lColumnIndex;

          fOriginalWidth = fHitColumn.getWidth();
          fWidthDelta    = 0;

          setResizingColumn(fHitColumn);

          fLastMouseX = lPoint.x;
          // Suspends the column's resize notifications during the drag, and mouseReleased turns
          // them back on.
          fHitColumn.disableResizedPosting();
        }
        else
        {
          // A non-resizable column is dropped so that neither mouseDragged nor mouseReleased
          // touches it.
          fHitColumn = null;
        }
      }
    }

  }

  public void mouseReleased(MouseEvent e)
  {
    // Clears the press guard first so that the next press is accepted.
    fHasPress=false;

    if (fIsResizing) {
      fIsResizing     = false;
      fOriginalWidth = 0;

      setResizingColumn(null);

      // Saves the dragged width and sets the width to fOriginalWidth. It then re-enables posting
      // and sets the saved width again, so the final setWidth runs with posting on, before the
      // model fires columnWidthChanged for the index saved at press.
      int  lNewWidth  = fHitColumn.getWidth();
      fHitColumn.setWidth(fOriginalWidth);
      fHitColumn.enableResizedPosting();
      fHitColumn.setWidth(lNewWidth);
      fColumnModel.fireColumnWidthChanged(fHitColumnIndex);
    }

    else if (fFireAction) {
      fFireAction    = false;
    }

    repaint();

    // The table may be null, so it is only repainted when set.
    if(mTable != null) {
      mTable.repaint();
    }

    // Clears the press state so that stale columns are not reused by a later drag.
    fHitColumnIndex = -1;
    fHitColumn      = null;
  }

  //--- Public Methods

  public void resizeAndRepaint()
  {
    // Bounds are recomputed first so that revalidate and repaint work from the new positions.
    arrangeColumns();

    revalidate();
    repaint();
  }

  public void updateUI()
  {
    updateTheUI();
  }

  private void updateTheUI()
  {
    // The look and feel's UI delegate is installed first, and then the header's colors and font
    // come from the TableHeader defaults.
    super.updateUI();

    addComponentListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);
    addFocusListener(this);

    LookAndFeel.installColorsAndFont(this,
        "TableHeader.background", 
        "TableHeader.foreground", 
        "TableHeader.font");
  }
}
