/*
 * Immutable pair of the view concerned, a StandardView or a ViewDefinition, and the change to
 * make, such as ViewChange.OPEN; done does nothing.
 */
package com.calbetra.fk.api.controller.request;

import com.calbetra.fk.api.controller.request.view.change.ChangeDescriptor;
import com.calbetra.fk.api.controller.request.view.target.ViewDescriptor;

/**
 * Asks the desktop to open, show or close a view.
 */
public class ViewChangeRequest implements RequiredAction {

    private final ViewDescriptor viewDescriptor;

    private final ChangeDescriptor changeDescriptor;

    public ViewChangeRequest(ViewDescriptor viewDescriptor, ChangeDescriptor changeDescriptor) {
        this.viewDescriptor = viewDescriptor;
        this.changeDescriptor = changeDescriptor;
    }

    public ViewDescriptor getViewDescriptor() {
        return viewDescriptor;
    }

    public ChangeDescriptor getChangeDescriptor() {
        return changeDescriptor;
    }

    @Override
    public void done() {
    }

    @Override
    public String toString() {
        // A request to open the cockpit prints as ViewChangeRequest[COCKPIT, OPEN].
        return getClass().getSimpleName() + "[" + viewDescriptor + ", " + changeDescriptor + "]";
    }
}
