package com.calbetra.swing.table;

import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.swing.IFDialog;

import java.util.List;

/**
 * Callback interface to define specific behavior
 */
public interface ColumnCallback {

	/**
	 * Computes a value from the given pattern and column keys.
	 */
	 String computeValue(ContextProvider context, String pattern,
			DataContext dataModel, List<String> columnKeys);
	 
	 /**
	  * This interface fixes no format or length for the bytes.
	  */
	 void applyData(byte[] data);

	IFDialog createDialog(ModelTable mt);
}
