/*
 * Stand-in for the installer runtime's com.install4j.api.update.ApplicationDisplayMode: how an update
 * check shows itself. Only the unattended mode (no window of its own) is used.
 */
package com.install4j.api.update;

public enum ApplicationDisplayMode {
    UNATTENDED
}
