/*
 * Holds a model's bytes, handing out streams to write and read them until release frees them.
 */
package com.calbetra.fk.api.io;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bytes a model is stored into and loaded from.
 */
public interface StreamBuffer {

    InputStream newInputStream();

    OutputStream newOutputStream();

    /**
     * Frees the bytes.
     */
    void release();
}
