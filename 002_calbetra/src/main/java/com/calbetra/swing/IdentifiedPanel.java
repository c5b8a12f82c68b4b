/*
 * Defines a JPanel that carries a string id through the IdComponent accessors. remap replaces the
 * id with MapUtils.getMapped, passing the current id as the fallback argument, and toString
 * reports the id.
 */
package com.calbetra.swing;

import com.calbetra.logging.DipSource;
import com.calbetra.util.ObjectDescriber;
import com.calbetra.desktop.MapUtils;

import java.awt.LayoutManager;
import java.util.Map;

import javax.swing.JPanel;

public class IdentifiedPanel extends JPanel implements IdComponent, DipSource {
  private static final long serialVersionUID = 8188325616555256372L;

  private String id;

  public IdentifiedPanel(){
    super();
  }

  public IdentifiedPanel(String id){
    super();
    this.id = id;
  }

  /**
   * The layout constructors leave the id null until setId or remap sets it.
   */
  public IdentifiedPanel(LayoutManager layout) {
    super(layout);
  }

  public IdentifiedPanel(LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public void setId(String id) {
    this.id = id;
  }

  @Override
  public void remap(Map<String, String> map) {
    this.id = (String) MapUtils.getMapped(map, this.id, this.id);
  }

  @Override
  public String toString() {
    return ObjectDescriber.describe(this, new Object[] {"id", id});
  }
}
