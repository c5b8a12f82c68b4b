/*
 * Holds bytes in memory between a write phase and a read phase. newOutputStream replaces the
 * buffer with a fresh, empty one, and newInputStream reads a snapshot of whatever has been written
 * so far, so the output stream must be opened first. If no buffer exists yet, the
 * NullPointerException is logged and no new input stream is made. release closes and drops both
 * streams.
 */
package com.calbetra.storage.file;

import com.calbetra.fk.api.io.StreamBuffer;
import com.calbetra.logging.DipSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteStreamHolder implements StreamBuffer, DipSource {

    private ByteArrayOutputStream buffer;
    private ByteArrayInputStream input;

    public InputStream newInputStream() {
        if (input != null) {
            closeQuietly(input);
        }
        try {
            // toByteArray copies the bytes, so anything written after this call is not seen by the
            // returned stream.
            input = new ByteArrayInputStream(buffer.toByteArray());
        } catch (NullPointerException e) {
            // No output stream has been opened yet
            getLogger().error("", e);
        }
        return input;
    }

    public OutputStream newOutputStream() {
        if (buffer != null) {
            closeQuietly(buffer);
        }
        buffer = new ByteArrayOutputStream();
        return buffer;
    }

    public void release() {
        closeQuietly(buffer);
        buffer = null;
        closeQuietly(input);
        input = null;
    }

    protected void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                getLogger().error("Failed closing:{}", c, e);
            }
        }
    }

    @Override
    public String toString() {
        return String.format("%s[file=%s]", getClass().getName(),
                buffer == null ? "null" : buffer.size());
    }
}
