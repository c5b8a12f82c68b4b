/*
 * Imports an Excel file into a table. It shows an open dialog limited to Excel files and reads the
 * whole file into a byte array, which it hands to a ColumnCallback. It then shows that callback's
 * dialog for the table. If the user presses OK, the import is computed into the table model's data
 * context, but only later, on the event thread. Unlike the export action, this class extends
 * AbstractAction directly and reads the file itself. setImporter must be called before the action
 * fires. A file that cannot be read is reported as an I/O alert and stops the import.
 */
package com.calbetra.action;

import com.calbetra.desktop.Alerts;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.file.ExtensionFileFilter;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.DataContext;
import com.calbetra.i18n.Messages;
import com.calbetra.swing.table.ColumnCallback;
import com.calbetra.swing.table.ModelTable;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

public class ImportExcelAction extends AbstractAction
{
   private static final long serialVersionUID = -2698631670734436345L;

   /**
    * This field is package-private, unlike table, and is assigned only through setImporter.
    */
   ColumnCallback importer;

   private ModelTable table;

   public ImportExcelAction(ModelTable table)
   {
      super();
      putValue(Action.SHORT_DESCRIPTION,
            Messages.getMessage(table.getLocale(), "table.import.excel"));
      putValue(Action.NAME,
            Messages.getMessage(table.getLocale(), "table.import.excel"));
      this.table = table;
   }

   public void setImporter(ColumnCallback importer)
   {
      this.importer = importer;
   }

   public void actionPerformed(ActionEvent e)
   {
      JFileChooser fc = new JFileChooser();
      Window parentWindow = SwingUtils.getSourceComponentOr(e, Window.class, table.getParentFrame());

      fc.addChoosableFileFilter(new ExtensionFileFilter("Excel files (*.xls, *.xlsx)", new String[] { ".xls", ".xlsx" }));
      fc.setAcceptAllFileFilterUsed(false);

      int returnVal = showDialog(fc, parentWindow);
      if(returnVal == JFileChooser.APPROVE_OPTION) 
      {
         File file = fc.getSelectedFile();
         if(file != null) 
         {
            // A null result means the read failed and an alert has already been shown, so nothing
            // is imported.
            byte[] clipboardBytes = readFile(file);
            if (clipboardBytes != null)
            {
               // The bytes are handed to the callback first, because doTransfer passes the
               // callback only the table and its context.
               importer.applyData(clipboardBytes);
               doTransfer(table);
            }
         }
      }
   }

   protected void doTransfer(ModelTable table)
   {
      // The store and the provider are read now, before the dialog opens. The deferred runnable
      // captures them, so they must stay effectively final.
      DataContext store = table.getTableModel().getContext();
      ContextProvider contextProvider = store.getContextProvider();

      if (importer.createDialog(table).isOkPressed())
      {
         // invokeLater queues the import behind the current event processing, so doTransfer
         // returns before any rows are imported.
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {

               // The rows are imported into the table's data context. A non-null return is an
               // error message for the user.
               String err = importer.computeValue(contextProvider, table.getModelId(), store,
                     table.getColumnIds());

               if (err != null) {
                  Alerts.showError(table, err);
               }
            }
         });
      }
   }
   protected int showDialog(JFileChooser fc, Component parent)
   {
      return fc.showOpenDialog(parent);
   }

   private byte[] readFile(File file)
   {
      byte[] clipboardBytes = null;
      try
      {
         // The buffer is sized from the file length that File reports.
         clipboardBytes = new byte[(int) file.length()];
         FileInputStream fis = new FileInputStream(file);
         fis.read(clipboardBytes);
         fis.close();
      }
      catch (FileNotFoundException err)
      {
         // Both failure paths show an I/O alert and return null, which actionPerformed treats as a
         // signal to abort.
         Alerts.showIoError(table, err);
         return null;
      }
      catch (IOException err)
      {
         Alerts.showIoError(table, err);
         return null;
      }
      return clipboardBytes;
   }

}
