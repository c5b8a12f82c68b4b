package com.calbetra.util;

import java.awt.Color;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Collection of methods related to the use of colors.
 * 
 */
public final class IFColorUtils {
    /**
     * avoids instantiations.
     * 
     */
    private IFColorUtils() {
        // avoids instantiations
    }

    /**
     * parse color expression in format '{r,g,b}', where r,g and b are integers between 0 and 255 and return the
     * corresponding Color, according to the java.awt.Color class.
     * If the color is not in the correct format, return null.
     * 
     * 
     * @param pString
     *            the color string to be parsed, may be null.
     * @return the color to which pString corresponds, or null.
     */
    public static Color parseColor(String pString) {
        if (pString != null) {
            pString = pString.trim();

            // Delimiters are returned as tokens, so each space and comma can be skipped one at a
            // time.
            StringTokenizer lScanner = new StringTokenizer(pString, " {,}", true);
            String lToken;
            int lR, lG, lB;

            try {
                // The first token must be "{" right away. A leading space cannot occur because the
                // string was trimmed.
                if (!"{".equals(lScanner.nextToken())) {
                    return null;
                }
                do {
                    lToken = lScanner.nextToken();
                } while (" ".equals(lToken));

                // Example: "{ 255, 0,128 }" gives red 255, green 0, blue 128. A comma before the
                // first number makes parsing fail and returns null.
                lR = Integer.parseInt(lToken);

                do {
                    // Any run of spaces and commas separates the numbers, so "{1 2 3}" and
                    // "{1,,2,3}" are also accepted.
                    lToken = lScanner.nextToken();
                } while (" ".equals(lToken) || ",".equals(lToken));

                lG = Integer.parseInt(lToken);

                do {
                    lToken = lScanner.nextToken();
                } while (" ".equals(lToken) || ",".equals(lToken));

                lB = Integer.parseInt(lToken);

                do {
                    lToken = lScanner.nextToken();
                } while (" ".equals(lToken));

                // Tokens after the closing brace are not checked.
                if (!"}".equals(lToken)) {
                    return null;
                }

                // parseInt accepts signs, so "-1" parses here and is rejected only by this range
                // check.
                if (lR < 0 || lR > 255) {
                    return null;
                }
                if (lG < 0 || lG > 255) {
                    return null;
                }
                if (lB < 0 || lB > 255) {
                    return null;
                }

                return new Color(lR, lG, lB);

            } catch (NumberFormatException nfe) {
                // Non-numeric components and input that ends early both give null rather than an
                // exception.
                return null;
            } catch (NoSuchElementException nsee) {
                return null;
            }
        }
        return null;
    }
}
