/*
 * Draws the header bar of a DataTable. It places one header component per column of a ColumnModel
 * using absolute bounds, after a filler that covers the model's left margin. It listens to the
 * column model and adds, removes and re-lays out header components as columns change. Removed
 * components are cached by model id, so a column that is added again gets its old component back.
 * A mouse click sorts a column, and dragging a column's right edge resizes it: mousePressed starts
 * the resize and locks the column, mouseDragged applies the total movement, and mouseReleased
 * unlocks the column and notifies the model. The three handlers share their state through
 * transient fields.
 */
package com.calbetra.swing.table;

import com.calbetra.desktop.Alerts;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.presentation.table.ColumnModelEvent;
import com.calbetra.presentation.table.ColumnModelListener;
import com.calbetra.presentation.table.SortOrder;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.NavigationPanelHost;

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
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public class ColumnHeader extends JPanel implements ColumnModelListener,
		MouseListener, MouseMotionListener, FocusListener, ComponentListener,
		NavigationPanelHost {

	private static final long serialVersionUID = 4847195116776909123L;
	
	/////////////////////////////////////////////////////////////////
    //                                                             //
    //                   Data Members                              //
    //                                                             //
    /////////////////////////////////////////////////////////////////

    ColumnModel columnModel = null;
    /**
     * Set to the column being resized in mousePressed and cleared in mouseReleased.
     */
    Column draggedColumn = null;
    DataTable table = null;
	/**
	 * When true, each drag step also revalidates and repaints the table so its body follows the
	 * new width.
	 */
	boolean liveResizing = false;
	/**
	 * Copies the model's left margin when a model is set and is 0 otherwise; used to size the
	 * filler.
	 */
	protected int fillerWidth = 1;

    /**
     * Covers the left margin before the first column; it is added first in both constructors, so
     * it is child index 0.
     */
    JComponent filler = null;
    
    /**
     * Header components of removed columns, keyed by the column's model id, for columnAdded to
     * reuse; the result of MapUtils.put replaces this field.
     */
    Map<String, Component> columnComponents;

    /////////////////////////////////////////////////////////////////
    //                                                             //
    //                   Resize Support                            //
    //                                                             //
    /////////////////////////////////////////////////////////////////
    // 
    // State of a column resize started by dragging the right edge
    // of a column header.
    
    protected transient int dragIndex;
    /**
     * Column under resize, or null when no resize is in progress.
     */
    protected transient Column resizeColumn;
    protected transient boolean resizing;
    /**
     * Width at the start of a drag; the new width is this plus resizeDelta, the total horizontal
     * movement since the press.
     */
    protected transient int resizeStartWidth;
    protected transient int resizeDelta;
    /**
     * Last x seen by mouseDragged; each step's movement is measured from it.
     */
    protected transient int lastDragX;
    /**
     * True after a press that did not start a resize, until the next drag or release.
     */
    protected transient boolean clicking;
    /**
     * Set on a press and cleared on release, so further presses before the release are ignored.
     */
    protected transient boolean pressed =false;
    
    /**
     * mouseMoved compares cursors by identity, so these shared instances are the ones it must set.
     */
    protected static final Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    protected static final Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    
	/////////////////////////////////////////////////////////////////
    //                                                             //
    //                   Constructor(s)                            //
    //                                                             //
    /////////////////////////////////////////////////////////////////
    
    public ColumnHeader() {
        // A null layout means children are placed only by layoutColumns, which runs on every
        // resize and every refreshHeader.
        super(null);
        filler = new JPanel();
        filler.setSize(1, 20); //override later
        filler.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        add(filler);
        addComponentListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
        addFocusListener(this);
        updateUI();
    }

    public ColumnHeader(ColumnModel cm, DataTable table) {
        super(null);
        filler = new JPanel();
        filler.setSize(1, 20); // override later
        filler.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        add(filler);
        // The model is set before the table, so the refreshHeader inside setColumnModel runs while
        // no table is set yet.
        setColumnModel(cm);
        setTable(table);
        addComponentListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
        addFocusListener(this);
        updateUI();
    }

    /////////////////////////////////////////////////////////////////
    //                                                             //
    //                   Layout                                    //
    //                                                             //
    /////////////////////////////////////////////////////////////////

    public void layoutColumns() {
        Dimension dim = getSize();
        
        if (getColumnModel() == null) {
			return;
		}

        // Row height is the largest preferred height among all children, the filler included.
        int height = 0;
        for (int i = 0; i < getComponentCount(); i++)
            height = Math.max(height, getComponent(i).getPreferredSize().height);

        // Column rectangles start at the left margin, and the filler spans from 0 up to that
        // margin.
        Rectangle rc = new Rectangle(getColumnModel().getLeftMargin(), 0,
                dim.width, height);
        filler.setBounds(0, 0, getColumnModel().getLeftMargin(), height);

        int columnSpacing = getColumnModel().getColumnSpacing();
        
        boolean columnCountDiffers = false;
        for (Column col : getColumnModel().getColumns()){
        	
            // Each column takes its width plus the model's spacing, and the next one starts right
            // after it. Example: left margin 10, spacing 2, widths 50 and 80 give x=10 width 52,
            // then x=62 width 82.
            rc.width = col.getWidth() + columnSpacing;
            JComponent comp = col.getComponent();
            // A column without a header component still advances x, leaving an empty gap.
            if (comp != null){
            	Dimension oldSize = comp.getSize();
            	comp.setBounds(rc);
            	// Set when any header component's size differs after it gets its new bounds.
            	columnCountDiffers |= !comp.getSize().equals( oldSize );
            }
            rc.x += rc.width;
        }
        
        // After a size change, while the header is showing and no drag resize is running, a
        // showing IFDialog ancestor gets tryShow.
        if(columnCountDiffers && isShowing() && !isResizing()){
        	IFDialog ancestorOfType = SwingUtils.findAncestorOfType( IFDialog.class, this);
        	if(ancestorOfType != null && ancestorOfType.isShowing())
				ancestorOfType.tryShow();
		}
    }


    /////////////////////////////////////////////////////////////////
    //                                                             //
    //                   Event Listener Interfaces                 //
    //                                                             //
    /////////////////////////////////////////////////////////////////

    public void columnAdded(ColumnModelEvent arg0) {
    	// Column events that arrive with no model set are ignored.
    	if ( getColumnModel() == null )
    		return;
    	Column col = getColumnModel().getColumn( arg0.getIndex() );
        // A component cached by columnRemoved under the same model id is used before the column's
        // own component.
        Component hdrComp = (Component) MapUtils.get(columnComponents,col.getModelId());
        if( hdrComp == null )
        	hdrComp = col.getComponent();
        if (hdrComp != null) {
            int index = arg0.getIndex();
            // An index past the child count becomes -1, which Container.add treats as appending at
            // the end.
            if (index > getComponentCount())
                index = -1;
            add(hdrComp, index);
        }
        refreshHeader();
    }

    public int columnAt(Point arg0) {
    	if ( getColumnModel() == null )
    		return -1;
    	return getColumnModel().getColumnIndexAtX( arg0.x );
    }

    public void columnResized( ColumnModelEvent arg0 ) {
        refreshHeader();
    }

    public void columnRemoved( ColumnModelEvent arg0 ) {
    	// If the model still returns a column with a model id at this index, its header component
    	// is cached under that id before being removed, so adding the column again brings the same
    	// component back.
    	int index = arg0.getIndex();
    	String key = null;
    	if(getColumnModel() != null){
    		Column col = getColumnModel().getColumn(index);
    		if(col != null){
    			key = col.getModelId();
    		}
    	}
    	if(key != null)
    		columnComponents = (Map<String, Component>) MapUtils.put(columnComponents,key,getComponent( index ));
        remove( index );
        refreshHeader();
    }
    
	/**
	 * Sort order affects only painting, not layout.
	 */
	public void sortOrderChanged( ColumnModelEvent arg0 ) {
		repaint();
	}

    public void columnMoved( ColumnModelEvent arg0 ) {}
    public void componentHidden( ComponentEvent arg0 ) {}
    public void componentMoved( ComponentEvent arg0 ) {}

    public void componentResized( ComponentEvent arg0 ) {
        layoutColumns();
    }

    public void componentShown( ComponentEvent arg0 ) {}
    public void focusGained( FocusEvent arg0 ) {}
    public void focusLost( FocusEvent arg0 ) {}
    
    /////////////////////////////////////////////////////////////////
    //                                                             //
    //                   Geometry Accessors                        //
    //                                                             //
    /////////////////////////////////////////////////////////////////

    /**
	 * @return the columnModel
	 */
	public ColumnModel getColumnModel() {
		return columnModel;
	}

    public Rectangle getColumnBounds(int col) {
        
        ColumnModel cm = getColumnModel();
        
        // No model or an index outside the column range gives an empty rectangle.
        if (cm == null || col < 0 || col >= cm.getColumnCount())
            return new Rectangle();
        
        int xx = 0;
        int i = 0;
        int columnSpacing = getColumnModel().getColumnSpacing();
        
        for (Column aCol : getColumnModel().getColumns()){
            if (i == col)
                return new Rectangle(xx, 0, aCol.getWidth() + columnSpacing,
                        getSize().height);
            // x is the sum of width plus spacing over the earlier columns, counted from 0.
            // Example: spacing 2 and widths 50 and 80 give column 1 the bounds x=52, width 82, at
            // the header's full height.
            xx += aCol.getWidth() + columnSpacing;
            i++;
        }

        return new Rectangle();
    }

    public Dimension getPreferredSize() {
        
        DataTable tbl = getTable();
        ColumnModel models = getColumnModel();
        
        // Falls back to the panel's own preferred size until both a table and a model are set.
        if (tbl == null || models == null){
        	return super.getPreferredSize();
        }
        
        Dimension size = tbl.asJComponent().getPreferredSize();
        Dimension dim = new Dimension();
        // Width follows the table's preferred width so header and body line up; height is that of
        // the tallest column header component, or 0 when there is none.
        dim.width = size.width;

        for (Column col : getColumnModel().getColumns()){
            Component comp = col.getComponent();
            if (comp != null) {
                dim.height = Math.max(dim.height, comp.getPreferredSize().height);
            }
        }
       
        return dim;
    }
    
    public boolean isResizable(){
    	// Header-wide switch checked in mousePressed; each column also has its own isResizable.
    	return true;
    }
    
    public Column getDraggedColumn() {
		return draggedColumn;
	}
    
    private int resizeHandleAt(Point pt){
    	
    	if (getColumnModel() == null)
			return -1;
    	
        int index = 0;
        // The handle is a 6-pixel strip that starts 3 pixels left of each column's right edge.
        // Example: left margin 10, spacing 2 and first width 50 put the edge at 62 and the strip
        // at 59 to 64, so x=61 returns 0.
        Rectangle rc = new Rectangle(getColumnModel().getLeftMargin() - 3, 0, 6,
                getSize().height);
        int columnSpacing = getColumnModel().getColumnSpacing();
        
        for (Column col : getColumnModel().getColumns()) {
            rc.x += col.getWidth() + columnSpacing;
            // Strips run left to right, so once one starts past the point, no later strip can
            // contain it.
            if (rc.x > pt.x)
                return -1;
            if (rc.contains(pt))
                return index;
            index++;
        }
        return -1;
    }

    
    /////////////////////////////////////////////////////////////////
    //                                                             //
    //                   NAccessors                                //
    //                                                             //
    /////////////////////////////////////////////////////////////////

    public DataTable getTable() {
        return table;
    }


    /////////////////////////////////////////////////////////////////
    //                                                             //
    //                    Resizing                                 //
    //                                                             //
    /////////////////////////////////////////////////////////////////
    
    public boolean isResizing(){
    	return resizing;
    }
    
    /////////////////////////////////////////////////////////////////
    //                                                             //
    //                   MouseListener Interface                   //
    //                                                             //
    /////////////////////////////////////////////////////////////////

    /**
     * Sort column when user clicks on a column header.
     */
    public void mouseClicked( MouseEvent arg0 ) {   	
    	int column = columnAt( arg0.getPoint() );
    	Column col = getTable().getColumnAt( column );
    	// Sorting needs a sortable column at the click point.
    	boolean sort = (col != null) && col.isSortable();
    	if ( sort && getTable().isShowWarningBeforeSorting() ) {
    		String colName = getTable().getColumnAt( column ).getRawText();
    		// With the warning turned on, sorting goes ahead only when the dialog returns 0; the
    		// column's raw text is passed to it as an argument.
    		sort = 0 == Alerts.showWarning( getTable().asJComponent(), "table.sort", "table.sort.ok", new String[] { colName }, Integer.MAX_VALUE );
    	}
    	if ( sort ) {
    		// A column that is already sorted toggles its order; otherwise it gets the order the
    		// column offers next.
    		if ( col.isSorted() ) {
    			columnModel.toggleSortOrder( column );
    		} else { 
    			SortOrder sortOrder = col.getNextSortOrder();
    			columnModel.setSortOrder( column, sortOrder );
    		}
    	}
    }
    
    public void mouseDragged( MouseEvent arg0 ) 
    {
    	int x = arg0.getX();
    	// Any drag ends the click state that mousePressed started.
    	clicking = false;
 
    	// ignore drag events without horizontal movement
    	if(x == lastDragX) return;
    	
    	if(resizing){
    		// Width is recomputed from the start width plus total movement, not incremented step
    		// by step. Example: start width 100 and a press at x=200, then drags to 215 and 210,
    		// give delta 15 and then 10, so widths 115 and then 110.
    		resizeDelta += (x - lastDragX);
    		int width = resizeStartWidth + resizeDelta;
    		resizeColumn.setWidth(width);
    		layoutColumns();
    		revalidate();
    		repaint();
    		// live resizing: update the table view as well
			if(liveResizing){
				table.asJComponent().revalidate();
				table.asJComponent().repaint();
			}
    	}
    	// Updated even when no resize is running, so the next step measures from here.
    	lastDragX = x;
    }
    
	public void mouseEntered( MouseEvent arg0 ) {}
	public void mouseExited( MouseEvent arg0 ) {   }
	
    public void mouseMoved( MouseEvent arg0 ) {
    	// The resize cursor shows only over a handle strip, and the identity checks skip setCursor
    	// calls that change nothing.
    	if(resizeHandleAt(arg0.getPoint()) != -1){
    		if(getCursor() == resizeCursor) return;
    		setCursor(resizeCursor);
    	} else {
    		if(getCursor() == defaultCursor) return;
    		setCursor(defaultCursor);
    	}
    }

    public void mousePressed( MouseEvent arg0 ) {
		// ignore further presses until the mouse is released
		if (pressed) {
			return;
		}
		pressed = true;
		ColumnModel cm = getColumnModel();

		// Resize state is reset on each accepted press before this press is checked for a resize.
		resizing = false;
		clicking = true;
		dragIndex = -1;
		resizeColumn = null;
		
		Point pt = arg0.getPoint();
		// A press outside any column does nothing more, though pressed stays true until the
		// release.
		if (cm == null || cm.getColumnIndexAtX(pt.x) == -1)
			return;
		int resize = resizeHandleAt(pt);
		// A resize needs a handle strip under the point, a resizable header and a resizable
		// column; a column that refuses leaves the press as a click.
		if(isResizable() && resize != -1){
			resizeColumn = cm.getColumn(resize);
			if (!resizeColumn.isResizable()) {
				resizeColumn = null;
				return;
			}
			resizing = true;
			clicking = false;
			dragIndex = resize;
			// The start width and start x are kept so mouseDragged can work out widths from the
			// total movement.
			resizeStartWidth = resizeColumn.getWidth();
			resizeDelta = 0;
	        setDraggedColumn( resizeColumn );
	        lastDragX = pt.x;
	// inform the column that a resize starts
			resizeColumn.lock();
		}
	}
    
    public void mouseReleased( MouseEvent arg0 )
    {
		// pressed is cleared first, so the next press is handled whatever happens below.
		pressed = false;
		if (resizing) {
			resizing = false;
			resizeStartWidth = 0;
			setDraggedColumn( null );
// inform the column that the resize is done
int width = resizeColumn.getWidth();
resizeColumn.setWidth( resizeStartWidth );
resizeColumn.unlock();
resizeColumn.setWidth( width );
columnModel.onColumnChanged( dragIndex );
		} else if (clicking) {
			clicking = false;
		}
		// Header and table are repainted on every release so no drag feedback is left behind.
		repaint();
		if ( table != null ) {
			table.asJComponent().repaint();
		}
		// The resize target is cleared so no stale state reaches the next press.
		dragIndex = -1;
		resizeColumn = null;
	}

    
    /////////////////////////////////////////////////////////////////
    //                                                             //
    //                   Mutators                                  //
    //                                                             //
    /////////////////////////////////////////////////////////////////
    
    public void refreshHeader(){
        // Columns are laid out at once; Swing then revalidates and repaints.
        layoutColumns();
        revalidate();
        repaint();
    }
    
    /**
	 * @param columnModel the columnModel to set
	 */
	public void setColumnModel(ColumnModel columnModel) {
		// Passing the current model does nothing. Otherwise the listener moves from the old model
		// to the new one, the filler width follows the new left margin (or 0 with no model), and
		// the header is refreshed.
		if (columnModel != this.columnModel) {
			if (this.columnModel != null)
				this.columnModel.removeColumnModelListener(this);
			this.columnModel = columnModel;
			if (this.columnModel != null) {
				fillerWidth = this.columnModel.getLeftMargin();
				this.columnModel.addColumnModelListener(this);
			} else {
				fillerWidth = 0;
			}
			this.filler.setSize(fillerWidth, 20);
			refreshHeader();
		}
	}
	
	public void setDraggedColumn( Column draggedColumn ) {
		this.draggedColumn = draggedColumn;
	}

	public void setTable(DataTable table) {
        // Only stores the table; no relayout follows.
        this.table = table;
    }
	
	public void updateUI() {
        super.updateUI();
        // Reapplies colours and font from the look-and-feel table header keys each time the UI is
        // updated.
        LookAndFeel.installColorsAndFont(this, "TableHeader.background",
                "TableHeader.foreground", "TableHeader.font");
        
    }

	public void columnChanged( ColumnModelEvent event ) {
	}

	@Override
	public void remap(Map<String, String> contextRemap) {
		// nothing to do;
		
	}

	@Override
	public void setContextProvider(ContextProvider newContextProvider) {
		// Hands the provider on to child components through SwingUtils.
		SwingUtils.propagateContext(this, newContextProvider);
	}
	
	
}
