/*
 * Shows a table cell as a button whose label is the cell's label text, with an icon that, when
 * none is given, is loaded from a name read from application config. Each constructor hands value,
 * row index or tip, icon and label to TextAndTipCell, and those without an icon pass defaultIcon()
 * in its place. createButton reads the focus-traversal flag only when it builds the TableButton,
 * so changing the flag later leaves a button already built as it was.
 */
package com.calbetra.swing.table;

import javax.swing.Icon;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.swing.TableButton;

public class IconButtonCell extends TextAndTipCell implements
		LabelProvider {

    /**
     * Read once, when the class is initialised; every default icon is loaded by this name.
     */
    public static final String DEFAULT_ICON_NAME = ApplicationConfig
    				.getInstance().getValue("dialog.buttoncol.standard");

    public boolean buttonFocusTraversable = true;
    
    public IconButtonCell(Object value, int rowIndex, Icon icon,
            String labelText, Column column) {
        super(value, rowIndex, icon, labelText, column);
    }

    public IconButtonCell(Object value, int rowIndex, String labelText,
                          Column column) {
        super(value, rowIndex, defaultIcon(), labelText, column);
    }

    public IconButtonCell(Object value, String labelText, Icon icon,
                          String tip, Column column) {
        super(value, labelText, icon, tip, column);
    }

    public IconButtonCell(Object value, String labelText, String tip,
    		Column column) {
    	super(value, labelText, defaultIcon(), tip, column);
    }

    /**
     * The label text serves as the cell's value as well.
     */
    public IconButtonCell(String labelText, Icon icon, String tip,
    		Column column) {
        this(labelText, labelText, icon, tip, column);
    }

    public IconButtonCell(String labelText, String tip, Column column) {
        this(labelText, labelText, defaultIcon(), tip, column);
    }

    /**
     * Satisfies LabelProvider with the same text the button shows.
     */
    public String getLabel() {
        return getLabelText();
    }
    

	@Override
	protected TableButton createButton() {
		TableButton button = new TableButton();
        button.setButtonLabel(getLabelText());
        button.setFocusTraversable(buttonFocusTraversable);
        return button;
	}
    
    /**
     * Static because constructors call it inside their super/this argument lists, before the
     * instance exists; it loads the icon again on every call.
     */
    protected static Icon defaultIcon() {
        return SwingUtils.loadIcon(DEFAULT_ICON_NAME, 0);                                    
    }

    public void setButtonFocusTraversable(boolean button_focus_traversable) {
        this.buttonFocusTraversable = button_focus_traversable;
    }

}
