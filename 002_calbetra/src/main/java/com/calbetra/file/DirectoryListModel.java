/*
 * A Swing list model holding the file names of one directory, sorted by locale collation. reload
 * lists the directory through the current filter, optionally strips a prefix from each name, and
 * then replaces the items through setItems. setItems notifies listeners that the old range was
 * removed and the new range was added. The list starts empty and stays empty until reload or
 * applyFilter is called.
 */
package com.calbetra.file;

import com.calbetra.desktop.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.text.Collator;
import java.util.Arrays;

import javax.swing.AbstractListModel;

public class DirectoryListModel extends AbstractListModel
{
   private static final long serialVersionUID = -2628568811209754896L;
   protected String[] items;
   protected FilenameFilter filter;
   protected String directory;
   protected String prefix;
   
   public DirectoryListModel(String directory, String prefix)
   {
      super();
      items = new String[0];
      filter = null;
      this.directory = directory;
      this.prefix = prefix;
   }
      
   public Object getElementAt(int arg0)
   {
      // An out-of-range index returns null instead of throwing.
      if(arg0 < 0 || arg0 >= items.length)
      {
         return null;
      }
      return items[arg0];
   }

   public int getSize()
   {
      return items.length;
   }
   
   public void setItems(String[] items)
   {
      // The removal event uses the old length and is skipped for an empty list, because the
      // interval 0..-1 would be invalid.
      if(this.items.length > 0)
      {
         fireIntervalRemoved(this, 0, this.items.length - 1);
      }
      // The caller's array is sorted in place and kept as the model's storage. The sort uses a
      // Collator for the default locale.
      Arrays.sort(items, Collator.getInstance());
      this.items = items;
      if(this.items.length > 0)
      {
         fireIntervalAdded(this, 0, this.items.length - 1);
      }
   }
   
   public void applyFilter(FilenameFilter filter) throws FileNotFoundException
   {
      this.filter = filter;
      reload();
   }

   public void reload() throws FileNotFoundException
   {
      File dir = new File(directory);
      // Both checks throw the same exception message.
      if(!dir.exists())
      {
         throw new FileNotFoundException("Das Verzeichnis " + directory + " existiert nicht oder ist kein Verzeichnis!");
      }
      if(!dir.isDirectory())
      {
         throw new FileNotFoundException(
         "Das Verzeichnis " + directory + " existiert nicht oder ist kein Verzeichnis!");
      }
      // A null filter lists every entry. File.list returns null on failure, and in that case the
      // current items stay unchanged.
      String[] items = dir.list(filter);
      if(items != null)
      {
         int size = items.length;
         if (prefix != null)
         {
            for (int i = 0; i < size; i++)
            {
               // The prefix is stripped after filtering, so the filter sees full names and the
               // sort sees the stripped ones.
               items[i] = TextUtils.stripPrefix(items[i], prefix);
            }
         }
         setItems(items);
      }
   }
}
