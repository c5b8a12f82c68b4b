/*
 * Stand-in for the installer runtime's com.install4j.api.windows.WinRegistry: reads values of the
 * Windows registry. The stand-in has no registry to read (the program runs here without the installer's
 * native library), so every value is missing (null), as on a system without the key.
 */
package com.install4j.api.windows;

public final class WinRegistry {

    private WinRegistry() {
    }

    /** @return the value, or null when the key or value does not exist */
    public static Object getValue(RegistryRoot root, String keyName, String valueName) {
        // Ignores all three arguments, where install4j looks the value up under root and keyName.
        return null;
    }
}
