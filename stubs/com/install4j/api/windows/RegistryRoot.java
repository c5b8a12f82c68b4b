/*
 * Stand-in for the installer runtime's com.install4j.api.windows.RegistryRoot: the roots of the
 * Windows registry.
 */
package com.install4j.api.windows;

/**
 * Only HKEY_CLASSES_ROOT here, whereas install4j's enum also has HKEY_CURRENT_USER and
 * HKEY_LOCAL_MACHINE.
 */
public enum RegistryRoot {
    HKEY_CLASSES_ROOT
}
