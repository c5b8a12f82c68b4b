/*
 * Data change event built either from a name, path and type or from a model reference; whichever
 * constructor is used leaves the other fields null.
 */
package com.calbetra.event;

import com.calbetra.fk.api.data.ModelReference;

import java.util.EventObject;

public class DataEvent extends EventObject {
	
	private static final long serialVersionUID = -7025373816636841734L;
	
	private String name;
	/**
	 * Path and type are protected, so subclasses can assign them after construction.
	 */
	protected String path;
	protected String type;
	private ModelReference info;

	public DataEvent(Object source, String name, String path, String type) {
		super(source);
		this.name = name;
		this.path = path;
		this.type = type;
	}
	
	public DataEvent(Object source, ModelReference info) {
		super(source);
		this.info = info;
	}
	
	public ModelReference getInfo() {
		return info;
	}
	
	public String getName() {
		return name;
	}
	
	public String getPath() {
		return path;
	}
	
	public String getType() {
		return type;
	}
}
