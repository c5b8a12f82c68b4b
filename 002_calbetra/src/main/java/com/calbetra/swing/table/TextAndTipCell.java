/*
 * Table cell that holds a label and a tooltip string. After the superclass decoration, decorate
 * copies both onto the button when it is a LabelCell.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.LabelCell;
import com.calbetra.swing.ModelButton;

import javax.swing.Icon;

public class TextAndTipCell extends TableCell
{
	private String label;
	private String tooltip;
	
	public TextAndTipCell( Object value, int type, Icon icon, String pref, Column column )
	{
		super( value, type, icon, pref, column );
	}

	public TextAndTipCell( Object key, String name, Icon icon, String message, Column column )
	{
		super( key, name, icon, message, column );
	}
	
	public String getLabel2() {
		// Returns the label stored by setLabel; decorate reads it through this method.
		return label;
	}
	
	public void setLabel( String label ) {
		this.label = label;
	}
	
	public String getTooltip() {
		return tooltip;
	}
	
	public void setTooltip( String tooltip ) {
		this.tooltip = tooltip;
	}
	
	@Override
	protected void decorate( ModelButton button ) {
		super.decorate( button );
		// Other button types get only the superclass decoration.
		if ( button instanceof LabelCell ) {
			LabelCell labelCell = (LabelCell) button;
			labelCell.setLabel( getLabel2() );
			labelCell.setTooltip( getTooltip() );
		}
	}
}
