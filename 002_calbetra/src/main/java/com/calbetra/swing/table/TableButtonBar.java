/*
 * Panel of icon-only buttons for a table: add, delete, copy row, up and down navigation, export
 * and import, placed in one GridBagLayout row. Each button is built lazily by its getter and
 * cached in a field, so every call returns the same button; the StyleSource getters return the
 * add, delete, down, up and copy-row buttons. The int constructor builds and places all buttons
 * through layoutButtons, and setModel then binds them to a DataTable through a TableBinder, swaps
 * icons for transposed tables and reveals export and import only when the model has matching
 * actions. The visibility flags record the last setter calls and are applied to the buttons as
 * they change.
 */
package com.calbetra.swing.table;

import com.calbetra.i18n.Messages;
import com.calbetra.util.ObjectDescriber;
import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.swing.ModelButton;
import com.calbetra.swing.NavigationPanelHost;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * The table button bar.
 */
public class TableButtonBar extends JPanel 
			implements StyleSource, ActionListener, NavigationPanelHost {

    private static final long serialVersionUID = 6225863607760163324L;

	/**
	 * Passed to LookAndFeelSupport.getIconPath when no icon size is given.
	 */
	private static final int DEFAULT_ICON_SIZE = 1;
    private static final boolean SHOW_BY_DEFAULT = true;
    
    /**
     * Connects the model to this bar and individual model actions to the import and export
     * buttons.
     */
    private TableBinder binder = new TableBinder();
    private DataTable model = null;
    /**
     * Records the last setNavigationVisible value; the navigation buttons start visible.
     */
    private boolean navigationVisible = SHOW_BY_DEFAULT;
    /**
     * Applied in layoutButtons, so the copy-row button starts hidden.
     */
    private boolean copyRowVisible = false;

    private ModelButton addButton = null;
    private ModelButton deleteButton = null;
    private ModelButton copyRowButton = null;
    private ModelButton downButton = null;
    private ModelButton upButton = null;
    
    private ModelButton importButton = null;
    private ModelButton exportButton = null;   

    
    public static final String TABLEADD_BUTTON_ICON = "row_add";
	/**
	 * Static and mutable, shared by every bar; read only when the add button is built, so a change
	 * affects only bars whose add button is created afterwards.
	 */
	public static String s_TableAddButtonIcon = TABLEADD_BUTTON_ICON;

	public static final String TABLEDELETE_BUTTON_ICON = "row_delete";
	public static String s_TableDeleteButtonIcon = TABLEDELETE_BUTTON_ICON;

    /**
     * Used in every icon path, including the transposed icons chosen in setModel.
     */
    private int iconSize = DEFAULT_ICON_SIZE;


	public TableButtonBar() {
	    this(DEFAULT_ICON_SIZE);
    }
     
    public TableButtonBar(int iconSize) {
    	// Must be assigned before layoutButtons, because the button getters read it to load icons.
    	this.iconSize = iconSize;
    	layoutButtons();
    }
        
    /**
     * Skips layoutButtons, so no button is built or added until a getter is called.
     */
    public TableButtonBar(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }
    
    @Override
    public ModelButton getSelectedStyle() {
        if (addButton == null) {
            addButton = new ModelButton();
            addButton.setText("");
            // The icon name is read from the static field at build time; the same pattern of
            // resource icon, zero margin, no border and no filled content area repeats for every
            // button.
            addButton.setIcon(new ImageIcon(this.getClass().getResource(LookAndFeelSupport.getIconPath(s_TableAddButtonIcon, iconSize, true))));
            addButton.setMargin(new Insets(0,0,0,0));
            addButton.setBorderPainted(false);
            addButton.setContentAreaFilled(false);
        }
    	return addButton;
    }

    @Override
    public ModelButton getEditStyle() {
        if (deleteButton == null) {
            deleteButton = new ModelButton();
            deleteButton.setText("");
            deleteButton.setIcon(new ImageIcon(this.getClass().getResource(LookAndFeelSupport.getIconPath(s_TableDeleteButtonIcon, iconSize, true))));
            deleteButton.setMargin(new Insets(0,0,0,0));
            deleteButton.setBorderPainted(false);
            deleteButton.setContentAreaFilled(false);
        }
        return deleteButton;
    }

    @Override
    public ModelButton getCellStyle() {
        if (downButton == null) {
            downButton = new ModelButton();
            downButton.setText("");
            downButton.setIcon(new ImageIcon(this.getClass().getResource(LookAndFeelSupport.getIconPath("navigate_down", iconSize, true))));
            downButton.setMargin(new Insets(0,0,0,0));
            downButton.setBorderPainted(false);
            downButton.setContentAreaFilled(false);
        }
        return downButton;
    }

    @Override
    public ModelButton getHeaderStyle() {
        if (upButton == null) {
            upButton = new ModelButton();
            upButton.setText("");
            upButton.setIcon(new ImageIcon(this.getClass().getResource(LookAndFeelSupport.getIconPath("navigate_up", iconSize, true))));
            upButton.setMargin(new Insets(0,0,0,0));
            upButton.setBorderPainted(false);
            upButton.setContentAreaFilled(false);
        }
        return upButton;
    }

    private ModelButton getImportButton() {
        if (importButton == null) {
            importButton = new ModelButton();
            importButton.setText("");
            importButton.setIcon(new ImageIcon(this.getClass().getResource(LookAndFeelSupport.getIconPath("import1", iconSize, true))));
            importButton.setMargin(new Insets(0,0,0,0));
            importButton.setBorderPainted(false);
            importButton.setContentAreaFilled(false);
        }
        return importButton;
    }

    private ModelButton getExportButton() {
        if (exportButton == null) {
            exportButton = new ModelButton();
            exportButton.setText("");
            exportButton.setIcon(new ImageIcon(this.getClass().getResource(LookAndFeelSupport.getIconPath("export1", iconSize, true))));
            exportButton.setMargin(new Insets(0,0,0,0));
            exportButton.setBorderPainted(false);
            exportButton.setContentAreaFilled(false);
        }
        return exportButton;
    }

    @Override
    public ModelButton getFooterStyle() {
        if (copyRowButton == null) {
            copyRowButton = new ModelButton();
            // The tooltip is resolved for the bar's locale once, when the button is built.
            copyRowButton.setToolTipText(Messages.getMessage(getLocale(), "table.tooltip.copyrow"));
            copyRowButton.setText("");
            // Matched by actionPerformed, which this bar registers for the copy-row button only.
            copyRowButton.setActionCommand("TAB_COPY_ROW");
            copyRowButton.setIcon(new ImageIcon(this.getClass().getResource(LookAndFeelSupport.getIconPath("documents", iconSize, true))));
            copyRowButton.setMargin(new Insets(0,0,0,0));
            copyRowButton.setBorderPainted(false);
            copyRowButton.setContentAreaFilled(false);
        }
        return copyRowButton;
    }

    public boolean isNavigationVisible() {
        return navigationVisible;        
    }
    
    public boolean isCopyRowVisible() {
        return copyRowVisible;        
    }

    public DataTable getModel() {
    	return model;
    }
    
    private void layoutButtons() {
    	this.setLayout(new GridBagLayout());
    	// An initial size only; the bar's parent may resize it.
    	this.setSize(128, 38);
    	
    	GridBagConstraints gbc = new GridBagConstraints();
    	// Grid columns left to right: export 0, import 1, delete 2, add 3, copy row 4, up 5, down
    	// 6.
    	gbc.gridx = 2;
    	gbc.gridy = 0;
    	gbc.insets = new Insets(0, 0, 0, 0);
    	this.add(getEditStyle(), gbc);
    	   	
    	gbc = new GridBagConstraints();
    	gbc.gridx = 3;
    	gbc.gridy = 0;
    	gbc.insets = new Insets(0, 0, 0, 0);
    	this.add(getSelectedStyle(), gbc);
    	   	
    	gbc = new GridBagConstraints();
    	gbc.gridx = 4;
    	gbc.gridy = 0;
    	gbc.insets = new Insets(0, 0, 0, 0);
    	this.add(getFooterStyle(), gbc);
    	   
    	gbc = new GridBagConstraints();
    	gbc.gridx = 5;
    	gbc.gridy = 0;
    	gbc.insets = new Insets(0, 0, 0, 0);
    	this.add(getHeaderStyle(), gbc);
    	   	
    	gbc = new GridBagConstraints();
    	gbc.gridx = 6;
    	gbc.gridy = 0;
    	// No insets are set here, but GridBagConstraints already defaults to zero insets.
    	this.add(getCellStyle(), gbc);

    	gbc = new GridBagConstraints();
    	gbc.gridx = 0;
    	gbc.gridy = 0;
    	gbc.insets = new Insets(0, 0, 0, 0);
    	this.add(getExportButton(), gbc);

    	gbc = new GridBagConstraints();
    	gbc.gridx = 1;
    	gbc.gridy = 0;
    	gbc.insets = new Insets(0, 0, 0, 0);
    	this.add(getImportButton(), gbc);

    	
    	getFooterStyle().addActionListener(this);
    	
    	// Keeps these buttons from becoming the root pane's default button; export and import are
    	// left as they are.
    	getSelectedStyle().setDefaultCapable(false);
    	getEditStyle().setDefaultCapable(false);
    	getFooterStyle().setDefaultCapable(false);
    	getHeaderStyle().setDefaultCapable(false);
    	getCellStyle().setDefaultCapable(false);
    	
    	// All seven buttons start out of the focus traversal.
    	setButtonsFocusTraversable(false);
    	
        // The field is already set because getFooterStyle built the button above.
        copyRowButton.setVisible(copyRowVisible);
        getExportButton().setVisible(false);
        getImportButton().setVisible(false);
    }
    
    /**
     * Return true if the add, delete and navigation buttons currently accept keyboard focus.
     * 
     * @return true if those buttons currently accept keyboard focus.
     */
    public boolean areButtonsFocusTraversable() {
        // Only the delete, add, down and up buttons are checked; copy row, export and import do
        // not affect the result.
        return getEditStyle().isFocusTraversable() && getSelectedStyle().isFocusTraversable() && getCellStyle().isFocusTraversable() && getHeaderStyle().isFocusTraversable();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if ("TAB_COPY_ROW".equals(e.getActionCommand())) {
        }
    }

	/**
	 * Change the focus traversability of all buttons.
	 * 
	 * @param focusTraversable whether the buttons accept keyboard focus
	 */
	public void setButtonsFocusTraversable(boolean focusTraversable) {
		// Applies to all seven buttons, unlike the four checked by areButtonsFocusTraversable.
		getEditStyle().setFocusTraversable(focusTraversable);
		getSelectedStyle().setFocusTraversable(focusTraversable);
		getFooterStyle().setFocusTraversable(focusTraversable);
		getCellStyle().setFocusTraversable(focusTraversable);
		getHeaderStyle().setFocusTraversable(focusTraversable);
		getExportButton().setFocusTraversable(focusTraversable);
		getImportButton().setFocusTraversable(focusTraversable);
	}

    public void setNavigationVisible(boolean b) {
        navigationVisible = b;
        // Navigation means both the up and the down button.
        getHeaderStyle().setVisible(b); 
        getCellStyle().setVisible(b); 
    }
    
    public void setCopyRowVisible(boolean b) {
        copyRowVisible = b;
        getFooterStyle().setVisible(b); 
    }

    public void setModel(DataTable model) {
        // The model must be non-null, since it is queried right away.
        this.model = model;
        // In a transposed table rows run across, so down and up become right and left and add or
        // delete act on columns; icons are only replaced here, never restored.
        if (model.isTransposed()) {
            getCellStyle().setIcon(new ImageIcon(this.getClass().getResource(LookAndFeelSupport.getIconPath("navigate_right", iconSize, true))));
            getHeaderStyle().setIcon(new ImageIcon(this.getClass().getResource(LookAndFeelSupport.getIconPath("navigate_left", iconSize, true))));
            getSelectedStyle().setIcon(new ImageIcon(this.getClass().getResource(LookAndFeelSupport.getIconPath("column_add", iconSize, true))));
            getEditStyle().setIcon(new ImageIcon(this.getClass().getResource(LookAndFeelSupport.getIconPath("column_delete", iconSize, true))));
        }
        binder.bind(model, this);
        boolean rprintNeeded = false;
        // Export and import stay hidden unless the model exposes the matching action, which is
        // then bound to the button.
        if (this.model.getAction("TAB_IMPORT_DATA") != null) {
            binder.bind(this.model.getAction("TAB_IMPORT_DATA"), getImportButton());         
            getImportButton().setVisible(true);
            rprintNeeded = true;
        }
        if (this.model.getAction("TAB_EXPORT_DATA") != null) {
            binder.bind(this.model.getAction("TAB_EXPORT_DATA"), getExportButton());          
            getExportButton().setVisible(true);
            rprintNeeded = true;
        }
        // Repaints only when a button was made visible.
        if (rprintNeeded) {
            this.repaint();
        }
        // Called after every binding is made, so the bound buttons pick up the model's current
        // action state.
        this.model.updateActionEnabling();
    }
      
    @Override
    public void setContextProvider(ContextProvider context) {
    	// The context is handed on through SwingUtils to this panel and its components.
    	SwingUtils.propagateContext(this, context);        
    }
    
    @Override
    public void remap(Map<String, String> remappings) {
    }

    @Override
    public String toString() {
        // Shows the bound table's model id, or "null" before setModel has been called.
        return ObjectDescriber.describe(this, new Object[] { 
                "table", model == null ? "null" : model.getModelId() });                
    }
}
