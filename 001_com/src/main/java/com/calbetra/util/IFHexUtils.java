/*
 * Converts between ints and upper-case hexadecimal text: dec reads a digit string, hex writes
 * eight digits, and hexDigit writes one, all by looking digits up in HEX_DIGITS.
 */
package com.calbetra.util;

/**
 * Conversions between integers and upper-case hexadecimal strings.
 * 
 */
public final class IFHexUtils {
    private static final String HEX_DIGITS = "0123456789ABCDEF";

    private IFHexUtils() {
        // prevent instantiations
    }

    public static int dec(String pNumber) {
        int lMultiplier = 1;
        int lResult = 0;
        int lDigit, i;

        // walk the digits from the least significant one
        for (i = pNumber.length(); i > 0; i--) {
            // A digit's value is its index in HEX_DIGITS, so "1F" gives 15*1 + 1*16 = 31.
            lDigit = HEX_DIGITS.indexOf(pNumber.charAt(i - 1));
            lResult += lMultiplier * lDigit;
            lMultiplier *= 16;
        }

        return lResult;
    }

    public static String hex(int pNumber) {
        int lNumber = pNumber;
        StringBuilder sb = new StringBuilder("");
        // always produces 8 digits
        for (int i = 0; i < 8; i++) {
            String lDigits = sb.toString();
            sb.setLength(0);
            // Each pass puts the lowest nibble in front of the digits so far, so 255 gives
            // "000000FF" and -1 gives "FFFFFFFF".
            sb.append(HEX_DIGITS.charAt(lNumber & 0xf)).append(lDigits);

            lNumber >>= 4;
        }
        return sb.toString();
    }

    public static char hexDigit(int pNumber) {
        // Only the low four bits count, so 26 gives 'A'.
        return HEX_DIGITS.charAt(pNumber & 0xf);
    }
}
