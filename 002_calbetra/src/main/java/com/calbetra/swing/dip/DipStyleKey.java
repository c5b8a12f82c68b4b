/*
 * Value object naming one DIP type together with its configured colour string. Equality and hash
 * code use the name only, so two keys with the same name but different colours are interchangeable
 * as map keys, for example in DipStyler's row maps.
 */
package com.calbetra.swing.dip;

import java.util.Objects;

/**
 * One DIP type (for example "Info" or "Help"): its proper-case name and the colour it is shown
 * in. Two keys of the same name are equal.
 */
public class DipStyleKey {

  private final String name;
  private final String color;

  /**
   * @param properCaseName the type's name, e.g. "Info"
   * @param color the colour from "dip.&lt;type&gt;.color", e.g. "#336699"; null if none is configured
   */
  public DipStyleKey(String properCaseName, String color) {
    this.name = properCaseName;
    this.color = color;
  }

  public String getName() {
    return name;
  }

  public String getColor() {
    return color;
  }

  /**
   * A type is shown only when a colour is configured for it.
   */
  public boolean isApplicable() {
    // A blank colour such as "  " counts as not configured, the same as null.
    return color != null && !color.trim().isEmpty();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof DipStyleKey && Objects.equals(name, ((DipStyleKey) obj).name);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(name);
  }

  @Override
  public String toString() {
    return name;
  }
}
