/*
 * Exportable frame contract that adds setting the frame's background text.
 */
package com.calbetra.swing;

public interface IBackgroundFrame extends Exportable {
    public void setBackgroundText(String text);
}
