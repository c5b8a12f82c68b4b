/*
 * Lets a card container report the card name under which a given child is shown.
 */
package com.calbetra.swing;

import java.awt.Component;

/**
 * A card container that knows the card name of each of its children.
 */
public interface CardNameProvider {

  String getCardNameFor(Component card);
}
