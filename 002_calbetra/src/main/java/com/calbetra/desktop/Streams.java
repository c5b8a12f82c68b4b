/*
 * Closes any Closeable without throwing: null gives false, an IOException is swallowed and gives
 * false, and only a clean close gives true, so cleanup code can close unconditionally.
 */
package com.calbetra.desktop;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream chores.
 */
public class Streams {

    private Streams() {
    }

    /**
     * Closes the stream, ignoring null and errors; tells whether it closed without error.
     */
    public static boolean closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return false;
        }
        try {
            closeable.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
