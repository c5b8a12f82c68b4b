/*
 * Shared alignment codes, and the character whose width sets the spacing unit in reports.
 */
package com.calbetra.print.report;

/**  Konstanten fuer Report */
public interface RPConstants
{
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 1;
    public static final int ALIGN_CENTER = 2;
    public static final char SPACING_CHAR = '_';
}
