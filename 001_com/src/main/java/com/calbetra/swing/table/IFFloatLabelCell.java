/*
 * Shows a formatted float as a read-only label cell: values only go in through setCellValue, and
 * the other table-cell calls are no-ops or give fixed answers.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.IFFloatLabel;
import com.calbetra.swing.event.InputValueListener;

import java.awt.Color;

public class IFFloatLabelCell
    extends IFFloatLabel
    implements IFTableCell {

    public IFFloatLabelCell( int minFractions, int maxFractions, boolean showFocus ){
        super(minFractions, maxFractions, showFocus);
    }

    public boolean extendsVertically()					{ return false;}

    public void addInputValueListener(InputValueListener ivl)		{ /* ignored */ }
    public void removeInputValueListener(InputValueListener ivl)	{ /* ignored */ }

    /**
     * Returns null rather than the shown value; no input listener is kept, so this cell never
     * triggers a write to the model.
     */
    public Object getCellValue()		{ return null; }
    public void   setCellValue(Object o){ super.setValue(o); }

    public void disconnect() { /* ignored */ }

    public boolean inputValid()				{ return true; }
    public boolean isReadonly() 			{ return true; }
    public void setReadonly(boolean b) 		{ /* can't change */ }

    public void setCellForeground(Color c) 	{ /* can't change */ }
    public void setMandatory(boolean b)		{ /* not needed */ }
}
