package com.calbetra.swing.event;

import java.util.EventListener;

/**
 * A listener registered with a document model (IFModel.addModelListener).
 */
public interface IFModelListener extends EventListener
{
}
