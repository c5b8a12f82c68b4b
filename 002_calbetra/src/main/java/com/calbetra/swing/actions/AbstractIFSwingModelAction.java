/*
 * Shared base for the model actions. It holds the command target and the controller that
 * subclasses use to run their work, and it resolves the progress indicator for an event. Listener
 * registration is accepted but not stored, so no listener is ever notified.
 */
package com.calbetra.swing.actions;

import com.calbetra.logging.DipSource;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.progress.ProgressIndicator;
import com.calbetra.swing.ActionStateListener;
import com.calbetra.swing.CommandTarget;
import com.calbetra.swing.controller.SwingControllerApi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class AbstractIFSwingModelAction extends AbstractAction
												 implements ISwingAction, DipSource {
	private static final long serialVersionUID = -9155700967395943818L;
	protected CommandTarget frame;
	protected SwingControllerApi controller;
	
	public AbstractIFSwingModelAction(CommandTarget frame2) {
		frame = frame2;
	}
	
	@Override
	public void setController(SwingControllerApi controller) {
		this.controller = controller;
	}

	public void setFrame(CommandTarget frame) {
		this.frame = frame;
	}
	
	/**
	 * Looks up a ProgressIndicator for the event through SwingUtils, with the frame as the
	 * alternative. Subclasses pass the result to SwingUtils.isBlockerActive in their finally block
	 * once the action has run.
	 */
	protected ProgressIndicator resolveEventRequest(ActionEvent event) {
        ProgressIndicator progress = SwingUtils
               .getSourceComponentOr(event,
                						ProgressIndicator.class, frame);
        SwingUtils.isBlocking(progress);
        return progress;
    }
	
	@Override
	public SwingControllerApi getController() {
		return controller;
	}
	
	@Override
	public void addListener(ActionStateListener listener) {
		// no listeners needed here
	}

	@Override
	public void removeListener(ActionStateListener listener) {
		// no listeners needed here
	}
	
}
