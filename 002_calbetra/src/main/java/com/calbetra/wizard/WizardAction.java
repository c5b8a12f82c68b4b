/*
 * Declares one callback that performs an action for a context provider and request.
 */
package com.calbetra.wizard;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.impl.controller.Controller.Request;

public interface WizardAction {
	void perform(ContextProvider context, Request request);
}
