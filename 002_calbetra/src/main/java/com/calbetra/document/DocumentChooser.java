/*
 * Dialogs that return the Document2 the user chose, for save, open, new and open-multiple. Each
 * takes a parent frame, a title, filter text and a template document. The two showSaveDialog
 * overloads differ only by the extra templateFilter. setFileStore supplies the store, and
 * addRecentFiles accepts any number of names.
 */
package com.calbetra.document;

import java.awt.Frame;
import java.util.List;

public interface DocumentChooser 
{
   Document2 showSaveDialog(Frame parent, String title, String path, String filter, Document2 templateDocument, String templateFilter);
   
   Document2 showSaveDialog(Frame parent, String title, String path, String filter, Document2 templateDocument);

   Document2 showOpenDialog(Frame parent, String title, String path, String filter, Document2 templateDocument);
   
   Document2 showNewDialog(Frame parent, String title, String filter, Document2 templateDocument);

   void setFileStore(DocumentStore fileStore);

   Document2 showOpenMultipleDialog(Frame frame, String string, List<String> filters, Document2 templateDocument);

   void addRecentFiles(String... string);
}
