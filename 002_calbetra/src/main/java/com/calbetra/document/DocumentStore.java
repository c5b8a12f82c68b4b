/*
 * A store that opens documents by name and keeps a current name.
 */
package com.calbetra.document;

public interface DocumentStore 
{
   String DOCUMENT = "DOCUMENT"; // [Document2] document
   
   Document2 openDocument(String name);
   String getCurrentName();
   void setCurrentName(String string);
}
