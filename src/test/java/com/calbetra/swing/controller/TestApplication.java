package com.calbetra.swing.controller;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;

import com.calbetra.core.IFDefaultApplication;
import com.calbetra.swing.IFDialog;

/**
 * The running application the dialogs ask for (their window icon); it opens no window of its own.
 */
public class TestApplication extends IFDefaultApplication {

    public static void start() {
        if (IFDefaultApplication.getInstance() == null) {
            new TestApplication();
        }
    }

    @Override
    public IFDialog createAboutDialog(Frame f) {
        return null;
    }

    @Override
    public void saveDocument(Component source, com.calbetra.document.Document2 document) {
    }

    @Override
    public void createDocument(Component source, Params params) {
    }

    @Override
    public void openDocument(Component source, com.calbetra.document.Document2 document, Params params) {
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
    protected String getAppName2() {
        return "test";
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }

    @Override
    public void startGUI(boolean show) {
    }

    @Override
    public void handleActivate() {
    }

    @Override
    public void handleOpenFile(File file) {
    }
}
