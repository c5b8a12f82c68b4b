/*
 * A contract for a document whose content is read and written through streams. It also covers lock
 * state, display information, stored and session properties, change listeners, links to other
 * documents, and lookup of documents by href. The LOCK_ constants name lock outcomes, and the
 * _ATTR constants are hyphenated attribute keys. They are all plain strings, so they must be
 * compared with equals.
 */
package com.calbetra.document;

import com.calbetra.file.DocumentContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Document2 
{

   String LOCK_OK = "LOCK_OK";
   String LOCK_ALREADY_LOCKED = "LOCK_ALREADY_LOCKED";
   String LOCK_NOT_POSSIBLE = "LOCK_NOT_POSSIBLE";
   String LOCK_CANCELLED = "LOCK_CANCELLED";
   String LOCK_READONLY = "LOCK_READONLY";
   
   String DISPLAY_NAME_ATTR = "display-name";
   String DISPLAY_PATH_ATTR = "display-path";
   String LAST_MODIFIED_ATTR = "last-modified";
   String FILE_LENGTH_ATTR = "file-length";
   String FILE_LENGTH_FORMATTED_ATTR = "file-length-formatted";
   
   InputStream openInputStream() throws IOException;
   
   OutputStream openOutputStream() throws IOException;
     
   boolean isLocked();
   
   String getDisplayName();
   
   String getDisplayPath();
   
   String getLastModified();
   
   void unlock();
   
   String getLockInfo(DocumentContext context) throws IOException;
   
   void save() throws IOException;

   Object getProperty(String key);
   
   void setProperty(String key, Object value);
   
   Object getSessionProperty(String key);
   
   void reload() throws IOException;
   
   boolean isReadable();
   
   boolean isWritable();
   
   /**
    * The append flag selects whether the stream's content is added to what is already loaded or
    * replaces it.
    */
   void loadFrom(InputStream inS, boolean append) throws IOException;
   

   /**
    * This is a separate method from openOutputStream. Any difference between the two is left to
    * implementations.
    */
   OutputStream openNewOutputStream() throws IOException;

   /**
    * Open an input stream to the currently stored document content.
    * @return The stream to the content stored by this document. 
    */
   InputStream openStoredInputStream() throws IOException;
   
   /**
    * Listeners added through addListener receive a documentChanged callback carrying this
    * document.
    */
   boolean isDirty();
   
   void addListener(DocumentListener listener);
   
   void removeListener(DocumentListener listener);

   void linkTo(Document2 target);
   
   void close();

   boolean hasProperty(String key);
   
   Document2 findDocument(String href);
}
