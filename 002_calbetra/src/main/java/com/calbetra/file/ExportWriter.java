/*
 * A FilterWriter that adds nothing: writes, flush and close all pass straight to the wrapped
 * writer.
 */
package com.calbetra.file;

import java.io.FilterWriter;
import java.io.Writer;

/**
 * The writer that exported files are written through.
 */
public class ExportWriter extends FilterWriter {

	public ExportWriter(Writer out) {
		super(out);
	}
}
