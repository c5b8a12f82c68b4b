/*
 * Displays a number as label text: subclasses supply convertNumber, which turns the incoming value
 * into a Number, and getFormat, which renders it. setValue applies the grouping flag to that
 * format on each call, so changing the flag only affects text set afterward. The help id is kept
 * through IFHelp against this component.
 */
package com.calbetra.swing;

import java.text.NumberFormat;

/**
 * Simple label UI element used to display a formatted numeric value.
 */
public abstract class IFNumberLabel extends IFFocussableLabel {

    ////////////////////////////////////////////////////////////////////////////////////////
    ////    Constructors

    protected IFNumberLabel() {
        super();
    }

    protected IFNumberLabel(boolean showFocus) {
        super(showFocus);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    ////    Factory Methods

    protected abstract Number convertNumber(Object aNewValue);

    protected abstract NumberFormat getFormat();

    ////////////////////////////////////////////////////////////////////////////////////////
    ////    Accessing

    protected boolean fGroupingUsed = true;

    public boolean getGroupingUsed() {
        return fGroupingUsed;
    }

    public void setGroupingUsed(boolean aNewValue) {
        fGroupingUsed = aNewValue;
    }

    public String getHelpId() {
        return IFHelp.getHelpIDString(this);
    }

    public void setHelpId(String aNewValue) {
        IFHelp.setHelpIDString(this, aNewValue);
    }

    public void setValue(Object aNewNumber) {
            Number lNumber = convertNumber(aNewNumber);
            // A null result from conversion, such as for a null input if the subclass returns
            // null, clears the label instead of formatting.
            if (lNumber != null) {
                NumberFormat lFormat = getFormat();
                lFormat.setGroupingUsed(fGroupingUsed);
                setText(lFormat.format(lNumber));
            } else
                setText("");
    }
}
