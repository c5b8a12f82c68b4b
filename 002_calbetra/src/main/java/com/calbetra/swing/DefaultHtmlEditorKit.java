/*
 * Provides an HTML editor kit whose style sheet can be set per instance. setStyleSheet stores the
 * sheet in this object, and getStyleSheet returns it, falling back to the inherited shared sheet
 * while none is set. The static createDefaultStyleSheet builds a separate sheet from the
 * default.css resource that sits beside HTMLEditorKit.
 */
package com.calbetra.swing;

import com.calbetra.util.ObjectDescriber;
import com.calbetra.util.Encoding;
import com.calbetra.desktop.FileUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultHtmlEditorKit extends HTMLEditorKit {

  private static final long serialVersionUID = -6904742234930635230L;
  
  private static Logger LOG = LoggerFactory.getLogger(DefaultHtmlEditorKit.class);
  
  private StyleSheet styleSheet;  

  @Override
  public StyleSheet getStyleSheet() {
      // Passing null to setStyleSheet brings this fallback back.
      if (styleSheet == null) {
          return super.getStyleSheet();
      }
      else
      {
          return styleSheet;
      }
  }

  @Override
  public void setStyleSheet(StyleSheet styleSheet) {
      // Only this field changes, not the sheet that HTMLEditorKit shares among kits.
      this.styleSheet = styleSheet;
  }
  
  /**
   * Returns a default StyleSheet instance; doesn't change what's returned by getStyleSheet.
   */
  public static StyleSheet createDefaultStyleSheet() {
    StyleSheet retVal = new StyleSheet();
    BufferedReader reader = null;
    try {
      InputStream inputStream = HTMLEditorKit.class.getResourceAsStream("default.css");
      reader = new BufferedReader(new InputStreamReader(inputStream, Encoding.ISO_8859_1.charset()));
      retVal.loadRules(reader, null);
     }
     catch (Throwable t) {
       // Any failure lands here, including a missing resource, whose null stream makes the reader
       // constructor throw; the sheet is then returned with whatever rules loaded before the
       // failure.
       LOG.debug("Failed creating the default HTML stylesheet.", t);
     }
     finally {
       FileUtils.closeQuietly(reader);
     }
    return retVal;
  }
  
  @Override
  public String toString(){
    return ObjectDescriber.describe(this, new Object[0]);
  }
}
