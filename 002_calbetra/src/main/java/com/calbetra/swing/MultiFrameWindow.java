package com.calbetra.swing;

import com.calbetra.fk.api.data.ModelContext;

/**
 * A main window that holds several document frames.
 */
public interface MultiFrameWindow {

  /**
   * @return true if the frame existed and was closed
   */
  boolean closeFrame(String id);

  /**
   * @return true if the data of the frame is valid
   */
  boolean validateFrameData(String title, String module, ModelContext context, boolean show);

  /**
   * @return true if every frame may be closed
   */
  boolean canCloseAll();
}
