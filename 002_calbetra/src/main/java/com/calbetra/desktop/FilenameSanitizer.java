package com.calbetra.desktop;

import java.util.Collections;
import java.util.HashMap;

import org.apache.commons.text.translate.AggregateTranslator;
import org.apache.commons.text.translate.CharSequenceTranslator;
import org.apache.commons.text.translate.LookupTranslator;
import org.apache.commons.text.translate.UnicodeUnpairedSurrogateRemover;

/**
 * Sanitize input so it's safe to use as part of a destination filename.
 *
 */
public final class FilenameSanitizer {

	private FilenameSanitizer() {}

	private static final String replacement = "_"; //$NON-NLS-1$

	private static final CharSequenceTranslator sanitizer;

	static {
		final HashMap<CharSequence, CharSequence> replacements = new HashMap<CharSequence, CharSequence>();

		replacements.put(" ", replacement); //$NON-NLS-1$
		replacements.put("|", replacement); //$NON-NLS-1$
		replacements.put("&", replacement); //$NON-NLS-1$
		replacements.put(";", replacement); //$NON-NLS-1$
		replacements.put(":", replacement); //$NON-NLS-1$
		replacements.put("<", replacement); //$NON-NLS-1$
		replacements.put(">", replacement); //$NON-NLS-1$
		replacements.put("(", replacement); //$NON-NLS-1$
		replacements.put(")", replacement); //$NON-NLS-1$
		replacements.put("$", replacement); //$NON-NLS-1$
		replacements.put("`", replacement); //$NON-NLS-1$
		replacements.put("\\", replacement); //$NON-NLS-1$
		replacements.put("\"", replacement); //$NON-NLS-1$
		replacements.put("/", replacement); //$NON-NLS-1$
		replacements.put("'", replacement); //$NON-NLS-1$
		replacements.put("\t", replacement); //$NON-NLS-1$
		replacements.put("\r\n", ""); //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\n", ""); //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("*", replacement); //$NON-NLS-1$
		replacements.put("?", replacement); //$NON-NLS-1$
		replacements.put("!", replacement); //$NON-NLS-1$
		replacements.put("[", replacement); //$NON-NLS-1$
		replacements.put("]", replacement); //$NON-NLS-1$
		replacements.put("{", replacement); //$NON-NLS-1$
		replacements.put("}", replacement); //$NON-NLS-1$
		replacements.put("#", replacement); //$NON-NLS-1$
		replacements.put("~", replacement); //$NON-NLS-1$
		replacements.put("=", replacement); //$NON-NLS-1$
		replacements.put("%", replacement); //$NON-NLS-1$
		replacements.put("+", replacement); //$NON-NLS-1$
		replacements.put("@", replacement); //$NON-NLS-1$
		replacements.put("^", replacement); //$NON-NLS-1$
		replacements.put("\u00AC", replacement); // [logical not]
		replacements.put("\u0308", ""); // [combining diaresis] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0300", ""); // [combining grave] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0301", ""); // [combining acute] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0302", ""); // [combining circumflex] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0303", ""); // [combining tilde] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0304", ""); // [combining macron] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0305", ""); // [combining overline] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0306", ""); // [combining breve] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0307", ""); // [combining dot above] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u030A", ""); // [combining ring above] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u030B", ""); // [combining double acute] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u030C", ""); // [combining caron] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0000", ""); // [null] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0001", ""); // [start of heading] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0002", ""); // [start of text] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0003", ""); // [end of text] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0004", ""); // [end of transmission] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0005", ""); // [enquiry] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0006", ""); // [acknowledge] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0007", ""); // [bell] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0008", ""); // [backspace] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u000B", ""); // [vertical tab] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u000C", ""); // [form feed] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u000E", ""); // [shift out] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u000F", ""); // [shift in] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0010", ""); // [data link escape] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0011", ""); // [device control one] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0012", ""); // [device control two] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0013", ""); // [device control three] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0014", ""); // [device control four] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0015", ""); // [negative acknowledge] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0016", ""); // [synchronous idle] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0017", ""); // [end of transmission block] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0018", ""); // [cancel] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u0019", ""); // [end of medium] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u001A", ""); // [substitute] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u001B", ""); // [escape] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u001C", ""); // [file separator] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u001D", ""); // [group separator] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u001E", ""); // [record separator] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u001F", ""); // [unit separator] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u00A0", ""); // [nbsp] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u00A1", replacement); // [inverted exclamation mark] //$NON-NLS-1$
		replacements.put("\u00A4", replacement); // [currency symbol] //$NON-NLS-1$
		replacements.put("\u00A6", replacement); // [broken bar] //$NON-NLS-1$
		replacements.put("\u00B0", replacement); // [degree symbol] //$NON-NLS-1$
		replacements.put("\u00E7", replacement); // [latin small letter c with cedilla] //$NON-NLS-1$
		replacements.put("\u2002", ""); // [short space] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u2003", ""); // [long space] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u2009", ""); // [narrow space] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\u200C", replacement); // [zero-width non-joiner] //$NON-NLS-1$
		replacements.put("\u200D", replacement); // [zero-width joiner] //$NON-NLS-1$
		replacements.put("\u200E", replacement); // [left-to-right symbol] //$NON-NLS-1$
		replacements.put("\u200F", replacement); // [right-to-left symbol] //$NON-NLS-1$
		replacements.put("\u2013", replacement); // [dash] //$NON-NLS-1$
		replacements.put("\u2014", replacement); // [long dash] //$NON-NLS-1$
		replacements.put("\u2018", replacement); // [opening single quote] //$NON-NLS-1$
		replacements.put("\u2019", replacement); // [closing single quote] //$NON-NLS-1$
		replacements.put("\u201A", replacement); // [low single quote] //$NON-NLS-1$
		replacements.put("\u201C", replacement); // [opening quote] //$NON-NLS-1$
		replacements.put("\u201D", replacement); // [closing quote] //$NON-NLS-1$
		replacements.put("\u201E", replacement); // [opening quote] //$NON-NLS-1$
		replacements.put("\u2020", replacement); // [dagger] //$NON-NLS-1$
		replacements.put("\u2021", replacement); // [double dagger] //$NON-NLS-1$
		replacements.put("\u2030", replacement); // [per mille sign] //$NON-NLS-1$
		replacements.put("\u2039", replacement); // [single left-pointing angle quotation mark] //$NON-NLS-1$
		replacements.put("\u203A", replacement); // [single right-pointing angle quotation mark] //$NON-NLS-1$
		replacements.put("\u20AC", replacement); // [euro sign] //$NON-NLS-1$
		replacements.put("\uFFFE", ""); // [invalid] //$NON-NLS-1$ //$NON-NLS-2$
		replacements.put("\uFFFF", ""); // [unassigned] //$NON-NLS-1$ //$NON-NLS-2$
		sanitizer = new AggregateTranslator(new LookupTranslator(Collections.unmodifiableMap(replacements)), new UnicodeUnpairedSurrogateRemover());
	}

	public static String sanitize(String filename) {
		return sanitizer.translate(filename);
	}

	private static final CharSequenceTranslator regexEscaper;

	static {
		final HashMap<CharSequence, CharSequence> escapes = new HashMap<CharSequence, CharSequence>();

		escapes.put("\\", "\\\\"); //$NON-NLS-1$ //$NON-NLS-2$
		escapes.put("*", "\\*"); //$NON-NLS-1$ //$NON-NLS-2$
		escapes.put("[", "\\["); //$NON-NLS-1$ //$NON-NLS-2$
		escapes.put("]", "\\]"); //$NON-NLS-1$ //$NON-NLS-2$
		escapes.put("(", "\\("); //$NON-NLS-1$ //$NON-NLS-2$
		escapes.put(")", "\\)"); //$NON-NLS-1$ //$NON-NLS-2$
		escapes.put("{", "\\{"); //$NON-NLS-1$ //$NON-NLS-2$
		escapes.put("}", "\\}"); //$NON-NLS-1$ //$NON-NLS-2$
		escapes.put("|", "\\|"); //$NON-NLS-1$ //$NON-NLS-2$
		escapes.put(".", "\\."); //$NON-NLS-1$ //$NON-NLS-2$
		escapes.put("^", "\\^"); //$NON-NLS-1$ //$NON-NLS-2$
		escapes.put("$", "\\$"); //$NON-NLS-1$ //$NON-NLS-2$
		escapes.put("+", "\\+"); //$NON-NLS-1$ //$NON-NLS-2$
		escapes.put("?", "\\?"); //$NON-NLS-1$ //$NON-NLS-2$
		regexEscaper = new AggregateTranslator(new LookupTranslator(Collections.unmodifiableMap(escapes)));
	}

	public static String escapeRegex(String str) {
		return regexEscaper.translate(str);
	}
}
