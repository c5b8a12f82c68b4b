/*
 * Grants at most one active guard per context object through a static set shared by all guards.
 * activate claims the context and release gives it back. A null context is always granted and
 * never enters the set.
 */
package com.calbetra.core.modality;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import com.calbetra.core.modal.ModalityGuard;

/**
 * Grants one modal window per context: a guard activated for a context that already holds an active
 * guard is not granted. A guard without context is always granted.
 */
public class DefaultModalityGuard implements ModalityGuard {

	/**
	 * Identity-based, so two equal but distinct context objects are tracked separately.
	 */
	private static final Set<Object> activeContexts = Collections.synchronizedSet(
			Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));

	private Object context;
	private boolean granted;

	public void setContext(Object context) {
		this.context = context;
	}

	/** Asks for the permission of the context. */
	public void activate() {
		granted = context == null || activeContexts.add(context);
	}

	@Override
	public boolean isGranted() {
		return granted;
	}

	@Override
	public void release() {
		// Only a granted guard removes its context, so an ungranted guard cannot free the claim of
		// the guard that holds it.
		if (granted && context != null) {
			activeContexts.remove(context);
		}
		granted = false;
	}
}
