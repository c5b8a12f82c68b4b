/*
 * Abstract panel that carries an id and a string parameter map and returns itself as its
 * component. remap renames the id after the parent class has remapped its own state. Subclasses
 * still have to supply refresh.
 */
package com.calbetra.swing;

import com.calbetra.desktop.MapUtils;
import com.calbetra.util.ObjectDescriber;

import java.util.Map;

import javax.swing.JComponent;

public abstract class IFParameterizablePanel extends ExportablePanel implements
		IParameterizablePanel {
	private static final long serialVersionUID = 470481149718831759L;

	private String id;

	private Map<String, String> parameters;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	/**
	 * The map is stored as given, not copied, so later changes by the caller show through
	 * getParameters.
	 */
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}
	
	@Override
	public JComponent getComponent() {
		return this;
	}

	public void remap(Map<String, String> mapping) {
		super.remap(mapping);
		id = (String) MapUtils.getMapped(mapping, id, id);
	}

	public String toString() {
		return ObjectDescriber.describe(this, new Object[] { "id", id, "parameters",
				parameters });
	}
}
