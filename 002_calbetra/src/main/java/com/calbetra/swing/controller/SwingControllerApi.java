package com.calbetra.swing.controller;

import com.calbetra.core.CommandTarget;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.impl.client.ControllerClient;

import java.awt.Component;

/**
 * Contract for Swing controllers: the listener, init and dispose lifecycle, the model and
 * presentation accessors, the busy and skip queries, and the root component.
 */
public interface SwingControllerApi extends CommandTarget, ControllerClient {

    public void attachListener(CommandTarget cont);

    public void initialize();

    public void dispose();

    public boolean isValid();

    public ModelContext getData();

    public ContextProvider getPresentationModel();

    public boolean isSkippable();

    /**
     * autoSave selects the busy check used for auto-save; the dialog controllers then ignore their
     * command stack.
     */
    public boolean isBusy(boolean autoSave);

    public Component getComponent();

}
