/*
 * TitledBorder base class that starts without a title and has a no-op remap, because it holds no
 * ids.
 */
package com.calbetra.swing;

import com.calbetra.logging.DipSource;

import java.util.Map;

import javax.swing.border.TitledBorder;

/**
 * Base of the titled borders whose title comes from the model or the meta model.
 */
public class BaseTitledBorder extends TitledBorder implements Exportable, DipSource {
  private static final long serialVersionUID = 7411090283722440893L;

  public BaseTitledBorder() {
    // The cast picks TitledBorder's String constructor over its Border one, so the border starts
    // with a null title.
    super((String) null);
  }

  @Override
  public void remap(Map<String, String> map) {
    // no ids of its own
  }
}
