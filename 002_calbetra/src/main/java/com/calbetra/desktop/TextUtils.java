/*
 * Stateless string helpers: emptiness and number tests, {n} message formatting, replacement of
 * command-line arguments, handling of file-name extensions, and conversion between plain text,
 * escaped XML and Swing HTML label text. The HTML helpers recognise HTML by a leading "<html>" in
 * any case and build on escape. stripHtml does the reverse, giving plain text for copying and for
 * screen readers.
 */
package com.calbetra.desktop;

/**
 * Static text helpers: message parameters, file-name parts, and the plain/HTML forms of texts
 * shown in labels.
 */
public class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean hasText(String s) {
        return !isBlank(s);
    }

    /**
     * Tells whether s is a decimal number ("12", "-3.5", ".5").
     */
    public static boolean isNumber(String s) {
        // An optional sign is accepted, and a dot may have digits on either side: "12", "-3.5",
        // ".5" and "5." match, while "1e3", "." and "" do not.
        return s != null && s.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)");
    }

    /**
     * Parses a number: a whole number gives a Long, other numbers a Double; null when s is not a
     * number.
     */
    public static Number parseNumber(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        try {
            // Whole numbers within the long range become a Long; anything else goes to
            // Double.valueOf, so "1.5" and also "1e3" (1000.0) give Double values.
            return Long.valueOf(t);
        } catch (NumberFormatException e) {
            try {
                return Double.valueOf(t);
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    /**
     * Replaces each {n} in pattern by params[n]; placeholders without a parameter stay.
     */
    public static String format(String pattern, String... params) {
        if (pattern == null || params == null) {
            return pattern;
        }
        String result = pattern;
        for (int i = 0; i < params.length; i++) {
            // This is a literal replacement, not a regex. With the pattern "{0} of {1}" and the
            // params "3" and "5" the result is "3 of 5"; a null parameter is written as "null".
            result = result.replace("{" + i + "}", String.valueOf(params[i]));
        }
        return result;
    }

    /**
     * Replaces %1, %2, ... (and %L, %l, %*, the Windows forms of the first argument) by the
     * arguments of a command line.
     */
    public static String replaceArguments(String commandPart, String[] arguments) {
        String result = commandPart;
        // Higher numbers go first so that, with twelve or more arguments, "%12" is not turned into
        // the first argument followed by "2". arguments must not be null.
        for (int i = arguments.length; i >= 1; i--) {
            result = result.replace("%" + i, arguments[i - 1]);
        }
        if (arguments.length > 0) {
            // All three placeholders take the first argument; with no arguments they stay in the
            // text.
            result = result.replace("%L", arguments[0]).replace("%l", arguments[0])
                .replace("%*", arguments[0]);
        }
        return result;
    }

    public static String ensureTrailingChar(String s, char c) {
        // An empty string becomes the character alone; s must not be null.
        return s.length() > 0 && s.charAt(s.length() - 1) == c ? s : s + c;
    }

    public static String ensureEndsWith(String s, char c) {
        return ensureTrailingChar(s, c);
    }

    /**
     * Gives the extension of path with its dot (".pdf"), or null when the file name has none.
     */
    public static String getExtension(String path) {
        int dot = path.lastIndexOf('.');
        int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        // The dot must come after the first character of the last part of the name and before the
        // end: "a/b.pdf" gives ".pdf", while "a/.profile", "a.b/c" and "file." give null.
        return dot > sep + 1 && dot < path.length() - 1 ? path.substring(dot) : null;
    }

    /**
     * Adds the extension (given with or without its dot) unless name already ends with it.
     */
    public static String appendExtension(String name, String extension) {
        if (isEmpty(extension)) {
            return name;
        }
        String ext = extension.startsWith(".") ? extension : "." + extension;
        // The check ignores case, so "Report.PDF" with "pdf" is kept as it is, while "Report"
        // becomes "Report.pdf".
        return name.toLowerCase().endsWith(ext.toLowerCase()) ? name : name + ext;
    }

    public static String stripPrefix(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix) ? s.substring(prefix.length()) : s;
    }

    /**
     * Null stays null, anything else is its toString.
     */
    public static String toText(Object o) {
        return o != null ? o.toString() : null;
    }

    public static String asString(Object o) {
        return toText(o);
    }

    /**
     * Escapes the XML special characters of s; null gives "". Quotes are escaped too unless s is
     * element content (content true).
     */
    public static String escape(String s, boolean content) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                // Quotes need escaping only inside attribute values, so content text keeps them as
                // they are.
                case '"': b.append(content ? "\"" : "&quot;"); break;
                case '\'': b.append(content ? "'" : "&apos;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /**
     * Plain text as an HTML label text: escaped, line breaks as &lt;br&gt;. Null stays null.
     */
    public static String escapeText(String s) {
        return s == null ? null : "<html>" + escape(s, true).replace("\n", "<br>") + "</html>";
    }

    /**
     * A message text as HTML: a text that is already HTML stays as it is, other text is escaped.
     */
    public static String toHtml(String s) {
        // The prefix test ignores case, so text starting with "<HTML>" is also passed through
        // without escaping.
        if (s == null || s.regionMatches(true, 0, "<html>", 0, 6)) {
            return s;
        }
        return escapeText(s);
    }

    /**
     * Wraps text (escaped when asked) in html tags, between the given prefix and suffix.
     */
    public static String formatHtml(String text, String prefix, String suffix, boolean escape) {
        String body = escape ? escape(text, true).replace("\n", "<br>") : text;
        return "<html>" + (prefix != null ? prefix : "") + body + (suffix != null ? suffix : "")
            + "</html>";
    }

    /**
     * Text that holds markup but no html tag gets one, so Swing renders it; other text stays.
     */
    public static String normalize(String s) {
        // Example: "Total <b>5</b>" becomes "<html>Total <b>5</b>", while text with no '<' or an
        // html tag already in front is returned unchanged.
        if (s == null || s.regionMatches(true, 0, "<html>", 0, 6) || s.indexOf('<') < 0) {
            return s;
        }
        return "<html>" + s;
    }

    /**
     * A value typed or chosen: text is trimmed and empty text becomes null.
     */
    public static Object normalizeValue(Object value) {
        if (value instanceof String) {
            String s = ((String) value).trim();
            // A string of only whitespace counts as no value, so "  " gives null and " x " gives
            // "x"; anything other than a string passes through unchanged.
            return s.length() == 0 ? null : s;
        }
        return value;
    }

    /**
     * The plain text of an HTML text: tags removed, the common entities decoded.
     */
    public static String stripHtml(String s) {
        if (s == null) {
            return null;
        }
        // Line breaks become spaces before the other tags are dropped; "&amp;" is decoded last so
        // that "&amp;lt;" gives "&lt;" instead of "<".
        return s.replaceAll("(?i)<br\\s*/?>", " ").replaceAll("<[^>]*>", "")
            .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
            .replace("&apos;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    /**
     * Text for screen readers: plain text with whitespace collapsed.
     */
    public static String normalizeText(String s) {
        // Example: "<html>Save<br>all</html>" gives "Save all".
        return s == null ? null : stripHtml(s).replaceAll("\\s+", " ").trim();
    }

    public static String toAccessibleName(String s) {
        return normalizeText(s);
    }

    /**
     * Text to show: null is shown as "".
     */
    public static String toDisplayText(String s) {
        return s != null ? s : "";
    }

    /**
     * A message read from a bundle: written line breaks ("\n" as two characters) become real
     * ones. Null stays null.
     */
    public static String formatText(String s) {
        // The two characters backslash and n are turned into a newline, so a bundle text written
        // on one line can show several lines.
        return s != null ? s.replace("\\n", "\n") : null;
    }
}
