/*
 * Stand-in for the maker's library class ag.leonardo.commons.Version, which cannot be had: a dotted
 * version number.
 */
package ag.leonardo.commons;

import java.util.Arrays;
import java.util.stream.Collectors;

public final class Version
{
    private final int[] mParts;

    private Version(int[] parts)
    {
        mParts = parts;
    }

    /**
     * Reads "major[.minor[.patch...]]", e.g. "25.4.2".
     *
     * @throws NumberFormatException if a part is not a number
     */
    public static Version of(String text)
    {
        return new Version(Arrays.stream(text.trim().split("\\.")).mapToInt(Integer::parseInt).toArray());
    }

    public int major()
    {
        return mParts[0];
    }

    /**
     * The dotted text, e.g. "25.4.2".
     */
    @Override
    public String toString()
    {
        return Arrays.stream(mParts).mapToObj(String::valueOf).collect(Collectors.joining("."));
    }
}
