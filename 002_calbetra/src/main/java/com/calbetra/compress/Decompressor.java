/*
 * Wraps a stream in GZIPInputStream, whose constructor already reads the GZIP header and throws an
 * IOException when the data is not GZIP; closing the returned stream also closes the one passed
 * in.
 */
package com.calbetra.compress;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads the documents that are stored compressed (GZIP).
 */
public class Decompressor {

	/** @return a stream of the uncompressed data of the compressed stream */
	public InputStream decompress(InputStream in) throws IOException {
		return new GZIPInputStream(in);
	}
}
