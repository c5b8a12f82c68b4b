/*
 * Maps each kind of named component to the lowercase prefix its generated names start with; the
 * prefix need not match the constant name, for example RADIO_BUTTON gives "radio".
 */
package com.calbetra.swing;

/**
 * The kind of a named component; its prefix starts the names generated for such components.
 */
public enum NamePrefix {
  FIELD("field"),
  BUTTON("button"),
  COMMAND("command"),
  ACTION("action"),
  RADIO_BUTTON("radio"),
  COMBOBOX("combo"),
  TABLE("table");

  private final String prefix;

  NamePrefix(String prefix) {
    this.prefix = prefix;
  }

  public String getPrefix() {
    return prefix;
  }
}
