/*
 * Excel export variant of the file action. It shows a save dialog that asks before overwriting an
 * existing file, and then delegates to an ExcelExporter. That exporter is both the handler that
 * receives the chosen file and the object that writes the table. setExporter must be called before
 * the action fires, because getHandler and doTransfer use the field directly.
 */
package com.calbetra.action;

import com.calbetra.desktop.Alerts;
import com.calbetra.i18n.Messages;
import com.calbetra.swing.table.ExcelExporter;
import com.calbetra.swing.table.ExcelTransfer;
import com.calbetra.swing.table.ModelTable;

import java.awt.Component;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JFileChooser;

public class ExportExcelAction extends AbstractExcelAction
{
   private static final long serialVersionUID = 6420150438263182243L;

   private ExcelExporter exporter;
   
   public ExportExcelAction(ModelTable table)
   {
      super(table);

      // The tooltip and the label come from the same message key, in the table's locale.
      putValue(Action.SHORT_DESCRIPTION, Messages.getMessage(table.getLocale(), "table.export.excel"));
      putValue(Action.NAME, Messages.getMessage(table.getLocale(), "table.export.excel"));
   }

   public void setExporter(ExcelExporter exporter)
   {
      this.exporter = exporter;
   }

   protected void doTransfer(ModelTable table) throws IOException
   {
      // A non-null result is treated as an error message and shown to the user; null passes
      // silently.
      String err =  exporter.exportTable(table);
      if (err != null)
      {
         Alerts.showError(table, err);
      }
   }

   protected int showDialog(JFileChooser fc, Component parent)
   {
      // The loop shows the save dialog again each time the user declines to overwrite an existing
      // file. Cancelling the chooser ends the loop and returns CANCEL_OPTION.
      while(fc.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION)
      {
         if(fc.getSelectedFile() == null) 
         {
            return JFileChooser.CANCEL_OPTION;
         } 
         else 
         {
            if(!fc.getSelectedFile().exists())
            {
               return JFileChooser.APPROVE_OPTION;
            } 
            else 
            {
               // The answer is read as follows: Integer.MAX_VALUE cancels and 0 approves the
               // overwrite. Any other value falls through and reopens the chooser, e.g. choosing
               // an existing "out.xls" and answering 1.
               int returnValue = Alerts.askOption(parent, "fileexists", new String[]{fc.getSelectedFile().getName()});
               
               if(returnValue == Integer.MAX_VALUE) 
               {
                  return JFileChooser.CANCEL_OPTION;
               }
               if(returnValue == 0)
               {
                  return JFileChooser.APPROVE_OPTION;
               }
            }
         }
      }
      return JFileChooser.CANCEL_OPTION;
   }
   
   @Override
   protected ExcelTransfer getHandler()
   {
      return exporter;
   }
}
