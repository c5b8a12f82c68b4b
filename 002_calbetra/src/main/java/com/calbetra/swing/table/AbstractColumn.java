package com.calbetra.swing.table;

import com.calbetra.core.IFDefaultApplication;
import com.calbetra.logging.DipSource;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.util.ObjectDescriber;
import com.calbetra.swing.Exportable;
import com.calbetra.swing.dip.DipComponent;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.desktop.MapUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Abstract implementation of Column. Provides some common behaviors
 * that are useful in practice.
 */
public abstract class AbstractColumn<T extends CellComponent> implements Column, Cloneable, DipComponent, DipSource {
    //
	// Implementation.
	// 

	/**
	 * Where this column appears in the enclosing table.
	 */
	protected int index = -1;
	
	/**
	 * Column's default width, specified in a number of character. 
	 */
	protected int columns = -1;
	
	/**
	 * Column's default width, in pixels. 
	 */
	protected int width;
	
	/**
	 * Column's minimum allowed width, in pixels.
	 */
	protected int minWidth;
	
	/**
	 * Column's maximum allowed width, in pixels.
	 */
	protected int maxWidth;
	
	/**
	 * Column's "lock" count: when non-zero, the column should be disabled.
	 */
	protected transient int lockCount;
	
	/**
	 * Cached representation of just a lone header component in some cases.
	 */
	protected transient JComponent component = null;
	
	/**
	 * Default background color.
	 */
	protected Color background;

	/**
	 * Default foreground color.
	 */
	protected Color foreground;

    /**
     * Should 'background' fill the whole cell rectangle or just its content.
     */
	protected boolean fullOpaque = false;
	
	/**
	 * Default alignment.
	 */
	protected int alignment = SwingConstants.LEFT;
	
	/**
	 * Indicates if column is to be rendered in read-only mode. 
	 */
	protected boolean readOnly = false;
	
    /**
     * Indicates if cells should be given focus or not. Default is null,
     * which means leave cells in whatever state they prefer.
     */
	protected Boolean focusable;
	
	/**
	 * Indicates if the column contains mandatory values.
	 */
	protected boolean mandatory = false;
	
	/**
	 * Indicates if this individual column can be sorted. 
	 */
	protected boolean sortable = false;
	
    /**
     * Indicates if this individual column can be resized by user 
     */
	protected boolean resizable = true;

	/**
	 * Current sort mode (when supported).
	 */
	protected com.calbetra.presentation.table.SortOrder sortMode = com.calbetra.presentation.table.SortOrder.NONE;
	
	/**
	 * ID of the column (typically the ID of the map key). 
	 */
	protected String modelId;
	
	/**
	 * IDs of the map key.
	 */
	private String[] modelIds;
	
    /**
     * Should we use the "native" UI cell borders,
     * or should we create our own customized ones? The default
     * is to customize.
     */
	protected boolean nativeBorders = false;

	/**
	 * All columns have an height property. By default, this height is
	 * set to -1. This means that the height is given by the table height.
	 * If it is set to a different value, it means that the row height
	 * should apply.
	 */
	protected int height = -1;
	
	/**
	 * A hidden column is not visible.
	 */
	protected boolean hidden = false;

	/**
	 * Set from the column model's editable flag when the column is inserted.
	 */
	protected boolean editable = false;

	/**
	 * Marks a column whose values are protected.
	 */
	protected boolean protectedColumn = false;

	/**
	 * Index the column model fills in for columns without one; -1 while unset.
	 */
	protected int defaultIndex = -1;

	/**
	 * The id use to display the column on DIP
	 */
	protected String dipId;

	/**
	 * Context menu action installed on created cells.
	 */
	Action contextAction;
	
	/**
	 * AbstractColumn Constructor
	 * @param value
	 * 		The header value to display
	 * @param modelIndex
	 * 		the index of the column in the columns list
	 */
	public AbstractColumn(Object value, int modelIndex) {
		index = modelIndex;
		// Runs before setMinWidth, so the header gets width, min and max of 0. Later width setters
		// do not resize the component.
		setComponent(value);
		// maxWidth is still 0 here, so the clamp in setWidth leaves width at 0 until setMaxWidth
		// is called.
		setMinWidth(10);
	}

	/**
	 * AbstractColumn Constructor
	 * @param value
	 * 		The header value to display
	 * @param modelId
	 * 		The model id of the column
	 */
	public AbstractColumn(Object value, String modelId) {
		// Index -1 means the column is identified by model id only.
		this(value, -1);
		setModelId(modelId);
	}

	/**
	 * Shallow clone; the header component is not shared with the copy.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Arrays, colors and the action stay shared with the original. The copy has no header
		// until setComponent is called on it.
		AbstractColumn newc = (AbstractColumn)super.clone();
		newc.component = null;
		return newc;
	}
	
	protected void installContextMenu(CellComponent cell) {
		if (cell != null) {
			if (cell instanceof com.calbetra.swing.ContextMenuComponent) {
				applyContextMenu(
						(com.calbetra.swing.ContextMenuComponent)cell);
			}
		}
	}
	
	@Override
	public final T getCell(ModelTable table, ModelContext entity) {
		// createCell may return null; callers then get null.
		T cell = createCell(table, entity);
		// Only decorate a cell that was actually created.
		if (cell != null) {
	        decorateCell(table, entity, cell);
		}
		return cell;
	}
	
	/**
	 * @return A cell component appropriate to this column. 
	 */
	protected abstract T createCell(ModelTable table, ModelContext entity);
	
	/**
	 * Applies all of our internally-configured properties to an
	 * outside-provided cell component. Any column subclass overriding
	 * this preferably should call super().decorateCell() first.
	 * @param table The table context.
	 * @param entity The entity context.
	 * @param cell The cell to decorate.
	 */
	protected void decorateCell(ModelTable table, ModelContext entity, T cell) {
	    // A null focusable leaves each cell's own focus setting untouched.
	    if (focusable != null) {
	        cell.setFocusable(focusable.booleanValue());
	    }
		cell.setReadonly(readOnly);
		cell.setMandatory(mandatory);
		
		// Null colors leave the cell's defaults in place.
		applyBackground(cell, background);
		applyForeground(cell, foreground);
		applyBorder(cell);
		applyAlignment(cell, alignment);
		if (cell instanceof com.calbetra.swing.RichComponent) {
			((com.calbetra.swing.RichComponent)cell).setFullOpaque(fullOpaque);
		}
	}
	
    /**
     * Applies the content of a field to the given cell.
     */
    protected void applyBackground(T cell, Color value) {
        if (background != null) {
            cell.setCellBackground(background);
        }
    }

    /**
     * Applies the content of a field to the given cell.
     */
    protected void applyForeground(T cell, Color value) {
        if (foreground != null) {
            cell.setCellForeground(foreground);
        }
    }

    /**
     * Applies the content of a field to the given cell.
     */
    protected void applyBorder(T cell) {
        if (!nativeBorders) {
            cell.setCellBorder(CellComponent.FOCUS_BORDER);
        }
    }

    /**
     * Applies the content of a field to the given cell.
     */
    protected void applyAlignment(T cell, int value) {
        cell.setHorizontalAlignment(value);
    }

    public void onAttach() {
	}

	public void onDetach() {
	}

	@Override
	public void lock() {
		// Each lock needs a matching unlock. isUnlocked holds only at exactly zero, so an extra
		// unlock leaves the count at -1 and the column locked.
		lockCount++;
	}

	@Override
	public void unlock() {
		lockCount--;
	}

	@Override
	public JComponent getComponent() {
		return component;
	}
	
	protected void applyContextMenu(com.calbetra.swing.ContextMenuComponent cell) {
		if (cell != null && contextAction != null) {
			// The action is always registered under this fixed key.
			cell.setContextMenuAction("TAB_OPEN_WC", contextAction);
		}
	}

	public void setContextAction(Action action) {
		contextAction = action;
	}
	
	@Override
	public String getRawText() {
		// Only HeaderCell headers carry raw text; a supplied component gives null.
		if (component instanceof HeaderCell) {
			return ((HeaderCell)component).getRawText();
		} else {
			return null;
		}
	}
	
	public int getMaxWidth() {
		return maxWidth;
	}

	public int getMinWidth() {
		return minWidth;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public boolean isVisible() {
		return !hidden;
	}

	@Override
	public void setHidden(boolean value) {
		hidden = value;
	}

	@Override
	public void setEditable(boolean value) {
		editable = value;
	}

	@Override
	public void setProtected(boolean value) {
		protectedColumn = value;
	}

	@Override
	public int getDefaultIndex() {
		return defaultIndex;
	}

	@Override
	public void setDefaultIndex(int value) {
		defaultIndex = value;
	}

	@Override
	public int getWidth() {
		return width;
	}

	
	@Override
	public boolean isMandatory() {
		return mandatory;
	}

	@Override
	public boolean isUnlocked() {
        return lockCount == 0;
    }

	public void setAlignment(int value) {
		alignment = value;
	}	

	@Override
	public void setBackground(Color color) {
		background = color;
	}

	
	@Override
	public void setForeground(Color color) {
		foreground = color;
	}

	public AbstractColumn<T> withFullOpaque(boolean value) {
		fullOpaque = value;
		return this;
	}
	
	public boolean isFullOpaque() {
		return fullOpaque;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		if (component != null) {
			component.setEnabled(enabled);
		}
	}

	protected JComponent createHeaderComponent(Object value) {
	    HeaderCell hc = new HeaderCell(2, 2);
	    hc.setAlignment(SwingConstants.CENTER);
	    hc.setRawText(value != null ? value.toString() : "");
	    hc.setOpaque(false);
	    hc.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	    return hc;
	}
	
	public void setComponent(Object value) {
		if (value instanceof JComponent) {
			// A JComponent is used as the header as is. Anything else, including null, becomes a
			// HeaderCell showing its toString() or an empty string.
			component = (JComponent)value;
		} else {
			component = createHeaderComponent(value);
		}
		if (component != null) {
			Dimension dim = new Dimension();
			// Height is fixed at 20. Widths are copied from the fields as they are now.
			dim.height = 20;
			dim.width = width;
			component.setSize(dim);
			dim.width = minWidth;
			component.setMinimumSize(dim);
			dim.width = maxWidth;
			component.setMaximumSize(dim);
		}
	}

	@Override
	public void setMandatory(boolean value) {
		mandatory = value;
	}

	public void setMaxWidth(int value) {
		maxWidth = value;
		// Negative values become 0, then the result is raised to at least minWidth. With min 10,
		// setMaxWidth(5) gives 10; width is then pulled down if above it.
		if (maxWidth < 0) {
			maxWidth = 0;
		} else if (maxWidth < minWidth) {
			maxWidth = minWidth;
		}
		if (width > maxWidth) setWidth(maxWidth);
	}

	public void setMinWidth(int value) {
		minWidth = value;
		// maxWidth is not raised here. If min ends above max, setWidth below settles width.
		if (minWidth < 0) {
			minWidth = 0;
		}
		if (width < minWidth) setWidth(minWidth);
	}

	@Override
	public void setIndex(int value) {
		index = value;
	}

	@Override
	public void setReadOnly(boolean value) {
		readOnly = value;
	}

	/**
	 * If this is called, explicitly sets the focusable ability
	 * of all cells in this column to the given value.
	 */
	@Override
	public void setFocusable(boolean value) {
		this.focusable = value;
	}
	
	@Override
	public void setWidth(int value) {
		if (width == value) return;
		width = value;
		// minWidth is checked first. With min 10 and max 0, setWidth(5) gives 10 but setWidth(10)
		// gives 0.
		if (width < minWidth) {
			width = minWidth;
		} else if (width > maxWidth) {
			width = maxWidth;
		}
	}

	public boolean isNativeBorders() {
		return nativeBorders;
	}

	@Override
	public void setNativeBorders(boolean value) {
		nativeBorders = value;
	}

	@Override
	public String getModelId() {
		return modelId;
	}

	public void setModelId(String id) {
		modelId = id;
		// Resets the id list to this single id. That drops any list set by setModelIds, including
		// when remap calls this.
		modelIds = new String[] {modelId};
	}

	@Override
	public String[] getModelIds() {
		return modelIds;
	}

	public void setModelIds(String[] value) {
		modelIds = value;
	}	
	
	public Color getBackground() {
		return background;
	}

	public Color getForeground() {
		return foreground;
	}

	@Override
	public boolean isReadOnly() {
		return readOnly;
	}
	
	/**
	 * Override this method to be notified of a cell created,
	 * maybe to add listeners, or whatever.
	 * @param cell The cell whose creation we were notified of.
	 */
	@Override
	public void onCellCreated(CellComponent cell) {
	    // do nothing
	}
	
	@Override
	public boolean isSortable() {
		return sortable;
	}
	
    /**
     * Init for sortable.
     */
	@Override
	public void setSortable(boolean value) {
		sortable = value;
	}	

	@Override
	public com.calbetra.presentation.table.SortOrder getSortMode() {
		return sortMode;
	}
	
	/**
	 * Set for isResizable
	 */
	@Override
	public void setResizable(boolean value) {
		resizable = value;
	}	

	/**
	 * Is the column resizable?
	 */
	@Override
	public boolean isResizable() {
		return resizable;
	}

	@Override
	public void setSortMode(com.calbetra.presentation.table.SortOrder value) {
		sortMode = value;
		
		JComponent c = getComponent();
		// The sort mode is always stored; only a HeaderCell shows it.
		if (c instanceof HeaderCell) {
			((HeaderCell)c).setSortMode(value);
		}
	}

	@Override
	public void setHeight(int value) {
		height = value;
	}

	@Override
	public int getHeight() {
		return height;
	}

	public void setHeaderAlignment(int value) {
		JComponent c = getComponent();
		if (c instanceof HeaderCell) {
			((HeaderCell)c).setAlignment(value);
		}
	}

	public boolean isValidValue(Object value) {
		return true;
	}

	public void writeAttributes(XMLWriter writer) {
		// -1 is the "unset" value for both width and columns.
		if (getWidth() == -1 && columns == -1) {
			// this is basically an error...
			System.err.println("ERROR: width is neither defined in pixels nor in columns");
		}
	    
		writer.writeAttribute("alignment", writer.alignmentName(alignment));
		if (getBackground() != null) writer.writeAttribute("background", writer.colorToString(getBackground()));
		if (getHeight() != -1) writer.writeAttribute("height", String.valueOf(getHeight()));
		if (columns != -1) writer.writeAttribute("columns", String.valueOf(columns));
		if (getModelId() != null) writer.writeAttribute("model-id", getModelId());
		// Only 2000 and 15 count as defaults and are skipped. A column still at the constructor's
		// min of 10 writes min-width.
		if (getMaxWidth() != 2000) writer.writeAttribute("max-width", String.valueOf(getMaxWidth()));
		if (getMinWidth() != 15) writer.writeAttribute("min-width", String.valueOf(getMinWidth()));
		// Readers must use this exact attribute name.
		if (isNativeBorders()) writer.writeAttribute("native-cell-boarders", "true");
		if (isReadOnly()) writer.writeAttribute("read-only", "true");
		if (isSortable()) writer.writeAttribute("sortable", "true");
		if (getSortMode() != com.calbetra.presentation.table.SortOrder.NONE) writer.writeAttribute("sort-mode", writer.sortModeName(getSortMode()));

		JComponent c = getComponent();
		if (c instanceof CenteredHeaderLabel) {
			writer.writeAttribute("title-key", ((CenteredHeaderLabel)c).getTitleKey());
		} else if (c instanceof TableHeaderCell) {
			writer.writeAttribute("title-enum-id", ((TableHeaderCell)c).getModelId());
		} else if (c instanceof IconHeaderLabel) {
			writer.writeAttribute("title-icon", ((IconHeaderLabel)c).getIconName());
		}
	}
	
	@Override
	public void writeXML(XMLWriter writer) {
	}

	@Override
	public int getAlignment() {
		return alignment;
	}
	
	@Override
	public void remap(Map<String,String> remapTable) {
		// modelId is passed both as the key and as the fallback.
		setModelId((String)MapUtils.lookup(remapTable, modelId, modelId));
		JComponent c = getComponent();
		if (c instanceof Exportable) {
			((Exportable)c).remap(remapTable);
		}
	}
	
	@Override
	public abstract boolean isEditable();
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return ObjectDescriber.describe(this, new Object[] {
				"id", modelId
		});
	}
	
	/**
	 * Utility function, useful at runtime or inside subclass
	 * constructors where we know what we are. 
	 */
	public void setColumnsWidth(int value) {
		JTextField tf = new JTextField();
		// Width is measured from a throwaway text field in the current look and feel. If 10
		// columns measure 80 px, max becomes 160 and width 80. Max is set first so the width is
		// not clamped to the old max.
		tf.setColumns(value);
		int w = tf.getPreferredSize().width;
		tf = null;
		setMaxWidth(w * 2);
		setWidth(w);
	}
	
	@Override
	public void handleFocus(int focusDirection) {
		// do nothing
	}
	
    @Override
    public String getDipId() {
        // Looked up on first use and cached. A null result is looked up again on every call.
        if (dipId == null) {
            dipId = IFDefaultApplication.getInstance().getDipValue(getModelId());
        }
        return dipId;
    }

    @Override
    public void setDipId(String dipId) {
        this.dipId = dipId;
    }

	@Override
	public void updateDip(Object context, String id, List<String> positions) {
		// Do nothing
	}

	@Override
	public Column withOpaque(boolean value) {
		return withFullOpaque(value);
	}
	
}
