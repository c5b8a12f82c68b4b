package com.calbetra.swing;

/**
 * A named component that can be remapped and offers the debug popup.
 */
public interface RemappableComponent extends Remappable, NamedComponent {
}
