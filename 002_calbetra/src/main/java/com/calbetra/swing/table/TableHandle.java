/*
 * Exposes only the table's row context to dialog controllers.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.data.ModelContext;

/**
 * A table as seen by a dialog controller: the context its rows belong to.
 */
public interface TableHandle {

	ModelContext getContext();
}
