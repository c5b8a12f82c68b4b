/*
 * Turns a map of already-split settings into a Swing border. It first resolves the type, inferring
 * it from a color or an inset key when none is given. It then reads the four insets, each missing
 * one defaulting to 0, and picks the factory by the lowercased type. Unknown types, and matte or
 * line borders without a color, give null instead of failing.
 */
package com.calbetra.swing.border;

import java.awt.Color;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Builds a border from the values of a configuration string such as
 * "type=line;color=#336699;width=2" or "type=empty;top=2;left=4;bottom=2;right=4".
 * <p>
 * Types: "empty" and "matte" (top, left, bottom, right; matte also color), "line" (color, width),
 * "etched", "raised" and "lowered" (bevel). Without a type, a border with a color is a line
 * border and one with insets an empty border.
 */
public class BorderParser {

  private BorderParser() {
  }

  /**
   * @return the border, or null if the values describe none
   */
  public static Border createBorder(Map<?, ?> values) {
    if (values == null) {
      return null;
    }
    String type = asString(values.get("type"));
    // The color is parsed for every type, even those that ignore it, so a malformed color throws a
    // NumberFormatException from Color.decode regardless of type.
    Color color = asColor(values.get("color"));
    if (type == null) {
      if (color != null) {
        type = "line";
      } else if (values.containsKey("top") || values.containsKey("left") || values.containsKey("bottom") || values.containsKey("right")) {
        type = "empty";
      } else {
        return null;
      }
    }
    int top = asInt(values.get("top"));
    int left = asInt(values.get("left"));
    int bottom = asInt(values.get("bottom"));
    int right = asInt(values.get("right"));
    switch (type.toLowerCase()) {
      case "empty":
        return BorderFactory.createEmptyBorder(top, left, bottom, right);
      case "matte":
        return color != null ? BorderFactory.createMatteBorder(top, left, bottom, right, color) : null;
      case "line":
        // The width defaults to 1 only when the key is absent; a key that is present but empty
        // gives 0.
        int width = values.containsKey("width") ? asInt(values.get("width")) : 1;
        return color != null ? BorderFactory.createLineBorder(color, width) : null;
      case "etched":
        return BorderFactory.createEtchedBorder();
      case "raised":
        return BorderFactory.createBevelBorder(BevelBorder.RAISED);
      case "lowered":
        return BorderFactory.createBevelBorder(BevelBorder.LOWERED);
      default:
        return null;
    }
  }

  private static String asString(Object value) {
    if (value == null) {
      return null;
    }
    String s = value.toString().trim();
    // values holding a '#' come quoted from SwingUtils.quoteHashValues
    if (s.length() > 1 && s.startsWith("'") && s.endsWith("'")) {
      s = s.substring(1, s.length() - 1);
    }
    return s.isEmpty() ? null : s;
  }

  private static int asInt(Object value) {
    String s = asString(value);
    // A missing or blank value reads as 0; non-numeric text throws a NumberFormatException.
    return s == null ? 0 : Integer.parseInt(s);
  }

  private static Color asColor(Object value) {
    String s = asString(value);
    return s == null ? null : Color.decode(s);
  }
}
