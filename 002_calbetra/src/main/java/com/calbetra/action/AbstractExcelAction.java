/*
 * Lets the user pick an Excel file and then runs a transfer between that file and a table.
 * actionPerformed builds a file chooser that offers only .xls and .xlsx files, and the subclass
 * decides how that chooser is shown. If the user approves a file, it is handed to the subclass's
 * transfer handler before doTransfer runs, because doTransfer receives only the table. An
 * IOException from the transfer is reported to the user as an I/O alert on the table.
 */
package com.calbetra.action;

import com.calbetra.desktop.Alerts;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.file.ExtensionFileFilter;
import com.calbetra.swing.table.ExcelTransfer;
import com.calbetra.swing.table.ModelTable;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

public abstract class AbstractExcelAction extends AbstractAction
{
   private static final long serialVersionUID = -1450984914979110971L;
   private ModelTable table;
   
   public AbstractExcelAction(ModelTable table)
   {
     super();
     this.table = table;
   }

   
   public void actionPerformed(ActionEvent e)
   {
      JFileChooser fc = new JFileChooser();
      // The dialog's parent is taken from the event, with the table's parent frame passed as the
      // alternative.
      Window parentWindow = SwingUtils.getSourceComponentOr(e, Window.class, table.getParentFrame());
      
      fc.addChoosableFileFilter(new ExtensionFileFilter("Excel files (*.xls, *.xlsx)", new String[] { ".xls", ".xlsx" }));
      // With the accept-all filter removed, the Excel filter is the only choice the chooser
      // offers.
      fc.setAcceptAllFileFilterUsed(false);
      
      int returnVal = showDialog(fc, parentWindow);
      if(returnVal == JFileChooser.APPROVE_OPTION) 
      {
         File file = fc.getSelectedFile();
         if(file != null) 
         {
            // This must come before doTransfer, since the handler is the only place the chosen
            // file is stored.
            getHandler().setFile(file);
            try
            {
                 doTransfer(table);
            }
            catch (IOException err)
            {
               Alerts.showIoError(table, err);
            }
         }
      }
   }


   protected abstract int showDialog(JFileChooser fc, Component parent);
   
   protected abstract ExcelTransfer getHandler();

   protected abstract void doTransfer(ModelTable table) throws IOException;

}
