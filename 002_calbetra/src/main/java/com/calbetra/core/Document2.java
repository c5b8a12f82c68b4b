/*
 * Command target extended with a document's data, settings, file name and title, state queries
 * such as read-only, closed, new and dirty, and registration of change listeners.
 */
package com.calbetra.core;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.event.SourceListener;

/**
 * A document that responds to commands.
 */
public interface Document2 extends CommandTarget {
    ContextProvider getData();

    com.calbetra.document.Document2 getSettings();

    public String getFileName();

    public String getTitle();

    public boolean isReadOnly();

    public boolean isClosed();

    public boolean isSaveable();

    public boolean isNew();

    public boolean isDirty();

    public void setDirty(boolean isDirty);

    public void addChangeListener(SourceListener listener);

    public void removeChangeListener(SourceListener listener);
}
