/*
 * Holds the locale of one model action run and a released flag that marks the end of the run.
 */
package com.calbetra.fk.impl.execution.session;

import java.util.Locale;

/**
 * The session one run of a model action belongs to: the locale it runs in. Released once the run
 * is over; a released session can't run anything.
 */
public class ModelActionSession {

    private Locale locale;

    private boolean released;

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        // Falls back to the JVM default locale when none was set, and so also after release.
        return locale != null ? locale : Locale.getDefault();
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
        locale = null;
    }
}
