/*
 * Each constant carries its Java Charset, read through charset(); ISO_8859_1 is the only one
 * defined.
 */
package com.calbetra.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The character encodings the application reads and writes text in.
 */
public enum Encoding {
	ISO_8859_1(StandardCharsets.ISO_8859_1);

	private final Charset charset;

	private Encoding(Charset charset) {
		this.charset = charset;
	}

	public Charset charset() {
		return charset;
	}
}
