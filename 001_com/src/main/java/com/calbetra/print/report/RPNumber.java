/*
 * Prints a Double or an Integer as text, formatted by the string utility and right-aligned unless
 * another alignment code is passed; the text base class does all the drawing.
 */
package com.calbetra.print.report;

import com.calbetra.util.IFStringUtils;

public class RPNumber
extends RPText
implements RPConstants
{
    public RPNumber (RPParent parent, Double number)
    {
        this(parent, number, ALIGN_RIGHT);
    }
    

    public RPNumber (RPParent parent, Double number, int align)
    {
        super(parent, IFStringUtils.formatDouble(number), align);
    }
    
    
    /**
     * Printed eine Zahl an dem richtigen Platz des Seite.
     */
    public RPNumber (RPParent parent, Integer number)
    {
        this(parent, number, ALIGN_RIGHT);
    }
    

    public RPNumber (RPParent parent, Integer number, int align)
    {
        super (parent, IFStringUtils.formatLong(number), align);
    }
}
