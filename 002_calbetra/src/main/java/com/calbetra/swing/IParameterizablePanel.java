/*
 * Contract for panels that get an id and string parameters, expose a component and can be
 * refreshed.
 */
package com.calbetra.swing;

import java.util.Map;

import javax.swing.JComponent;

public interface IParameterizablePanel {
	
	public void setId(String id);
	
	public void setParameters(Map<String, String> parameters);
	
	public JComponent getComponent();
	
	public void refresh();
}
