/*
 * Top-level window for one document. Its title is taken from the document once, at construction.
 * CLOSE runs closeWindow, which sends CLOSE to the document and then disposes the window. Every
 * other command and every handler lookup is forwarded to the document.
 */
package com.calbetra.swing;

import com.calbetra.core.CommandHandler;
import com.calbetra.core.Document2;

import java.awt.Component;

/**
 * A top-level window showing one document. Commands go to the document; "CLOSE" lets the
 * document close (it may ask to save) and then disposes the window.
 */
public class DocumentFrame extends CommandTarget {
  private static final long serialVersionUID = 3296563590478961549L;

  protected Document2 document;

  public DocumentFrame(Document2 document) {
    super();
    this.document = document;
    if (document != null) {
      setTitle(document.getTitle());
    }
  }

  @Override
  public Document2 getDocument() {
    return document;
  }

  @Override
  public void execute(Component source, String command, Params params) {
    // CLOSE is handled here even without a document, so the window can always be closed.
    if (CLOSE.equals(command)) {
      closeWindow();
    } else if (document != null) {
      // The window itself stands in as the source when none is given. With no document, commands
      // other than CLOSE are dropped.
      document.execute(source != null ? source : this, command, params);
    }
  }

  @Override
  public CommandHandler findHandler(String command) {
    return document != null ? document.findHandler(command) : null;
  }

  /**
   * Closes the document, then the window.
   */
  protected void closeWindow() {
    if (document != null) {
      // The document gets CLOSE first; dispose then runs regardless of what the document did.
      document.execute(this, CLOSE, null);
    }
    dispose();
  }
}
