/*
 * Command target and launchable application that gives access to its name, version, vendor and
 * home directory, its frames and main frame, and its preferences and their listeners. It also gets
 * and sets string values, reads boolean values with a default, reports busy, started and quitting
 * state, and maps action strings to document stores and document choosers.
 */
package com.calbetra.core;

import com.calbetra.document.DocumentChooser;
import com.calbetra.document.DocumentStore;
import com.calbetra.launch.Launchable;
import com.calbetra.preferences.PreferenceListener;
import com.calbetra.preferences.PreferenceStore;

import java.awt.Frame;
import java.util.List;

public interface IDesktopApplication extends CommandTarget, Launchable {

	public void saveState();

	public String getAppName();

	public String getVersion();

	public String getVendor();

	public String getHomeDir();

	/**
	 * AutoSaver walks this list on each pass and acts only on document frames.
	 */
	public List<Frame> getFrames();

    public PreferenceStore getPreferences();

	public void addPreferenceListener(PreferenceListener preferenceListener);

	public void removePreferenceListener(PreferenceListener preferenceListener);

	public String getString(String startupDocumentSelector);

	public boolean getBoolean(String firstTimeSelector, boolean defaultValue);

	public boolean isBusy();

	public boolean isStarted();

	public void setString(String key, String value);

	public Frame getMainFrame();

	public boolean isQuitting();

	public DocumentStore findCommand(String actionState);

	/**
	 * Obtains a document chooser based on the provided action command.
	 */
	public DocumentChooser lookupAction(String actionCommand);

    public DocumentChooser createAction(DocumentStore action);

}
