/*
 * A minimal IFDefaultApplication subclass for tests. get() hands out one shared instance, and most
 * GUI and document hooks do nothing. createDocument and openDocument only record what reached
 * them, in newDocuments and openedDocument, so tests can read these public fields after a call.
 * getBoolean reads straight from getPreferences() and returns def when the key is absent.
 */
package com.calbetra.core;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;

import com.calbetra.document.Document2;
import com.calbetra.swing.IFDialog;

/**
 * The smallest application for tests: one instance per test run (get() on the event thread), no document kinds of
 * its own.
 */
public class TestApplication extends IFDefaultApplication {

	private static TestApplication application;

	/**
	 * The method is synchronized so that two callers cannot each build an instance. A fresh
	 * instance is made when none exists yet or when getInstance() no longer returns the cached
	 * one.
	 */
	public static synchronized TestApplication get() {
		// other tests may have made their own application the current one
		if (application == null || getInstance() != application) {
			application = new TestApplication();
			// a frame that stays registered, so that the application does not quit when a test's frame goes
			application.registerFrame(new Frame());
		}
		return application;
	}

	@Override
	protected String getAppName2() {
		return "Test";
	}

	@Override
	public IFDialog createAboutDialog(Frame f) {
		return new IFDialog(f);
	}

	@Override
	public void saveDocument(Component source, Document2 document) {
	}

	/** how many NEW commands reached the application */
	public int newDocuments;

	@Override
	public void createDocument(Component source, Params params) {
		// Counts every createDocument call; IFDefaultApplicationTest reads this to see that
		// requestNew led here.
		newDocuments++;
	}

	/** the last document handed to openDocument */
	public Document2 openedDocument;

	@Override
	public void openDocument(Component source, Document2 document, Params params) {
		// Only the latest document is kept, so each call overwrites the one before.
		openedDocument = document;
	}

	@Override
	public void chooseAndOpen(Component source, Params params) {
	}

	@Override
	public void importDocument(Component source, Params params) {
	}

	@Override
	public void showPdfViewer(Component source, String command, Params params) {
	}

	@Override
	public boolean getBoolean(String key, boolean def) {
		return getPreferences().getBoolean(key, def);
	}

	@Override
	public void handleActivate() {
	}

	@Override
	public void handleOpenFile(File file) {
	}

	@Override
	public void startGUI(boolean createWindowImmediately) {
	}
}
