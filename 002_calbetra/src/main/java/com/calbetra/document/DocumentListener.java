/*
 * A callback that receives the Document2 which changed; it is registered through
 * Document2.addListener.
 */
package com.calbetra.document;

public interface DocumentListener 
{
   void documentChanged(Document2 document);
}
