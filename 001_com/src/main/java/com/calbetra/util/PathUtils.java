/*
 * Turns path texts into URIs, telling URLs from file paths by their scheme, and rewrites
 * separators for the running system.
 */
package com.calbetra.util;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Helpers for path texts that may be file paths or URLs.
 */
public class PathUtils
{
    private PathUtils()
    {
    }

    /**
     * Makes a URI of a URL text ("http://...", "file:/...") or of a file path ("/docs/a.lnd", "C:\x").
     * A one-letter scheme is taken as a Windows drive, not a scheme.
     */
    public static URI toUri(String path)
    {
        // The scheme needs at least two characters, so "C:\x" falls through to File; backslashes
        // become slashes and spaces become %20, so "file:/a b" becomes "file:/a%20b".
        if (path.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*"))
        {
            try
            {
                return new URI(path.replace('\\', '/').replace(" ", "%20"));
            }
            catch (URISyntaxException e)
            {
                // not a URL after all: taken as a file path below
            }
        }
        // File.toURI makes the path absolute first, so a relative path is resolved against the
        // working directory.
        return new File(path).toURI();
    }

    /**
     * Turns every '/' and '\' of the path into the separator of this system.
     */
    public static String normalizePathSeparators(String path)
    {
        if (path == null)
        {
            return null;
        }
        // For example, on Windows "a/b\c" becomes "a\b\c".
        return path.replace('\\', File.separatorChar).replace('/', File.separatorChar);
    }
}
