/*
 * A centred header label with the look-and-feel table header border. It wraps plain text in an
 * HTML div so that multi-word or multi-line text stays centred as well.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.EnumLabel;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class TableHeaderCell extends EnumLabel {
	
	private static final long serialVersionUID = 7292668072682727627L;

	public TableHeaderCell() {
		super();
		
		configureHeader();
	}

	public TableHeaderCell(String s) {
		super(s);
		
		configureHeader();
	}
	
    private void configureHeader() {
    	setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    	setHorizontalAlignment(SwingConstants.CENTER);
    	
	}

	@Override
    public void setText(String text) {
    	// Text that already starts with "<html>" is kept as is; "Name" becomes "<html><div
    	// align='center'>Name</div></html>". A null text fails at startsWith.
    	if (text.startsWith("<html>")) {
    		super.setText(text);
    	}
    	else {
    		super.setText("<html><div align='center'>" + text + "</div></html>");
    	}
    }
}
