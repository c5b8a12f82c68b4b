package com.calbetra.document;

import java.io.File;

/**
 * This interface must be implemented by all {@link Document2}s directly 
 * backed by a {@link File}
 */
public interface FileDocument extends Document2 
{
    File getFile();
}
