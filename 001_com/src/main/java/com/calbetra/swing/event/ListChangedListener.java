package com.calbetra.swing.event;

import java.util.EventListener;

/**
 * A listener registered with a list of values (IFList.addListChangedListener).
 */
public interface ListChangedListener extends EventListener
{
}
