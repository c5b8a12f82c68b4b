/*
 * Exports a table to an Excel workbook with Apache POI once setFile has given the target.
 * exportTable checks the file and the table model, picks the workbook type from the extension, and
 * writes a header row from the column titles. It then writes the model's values cell by cell
 * through writeValue, which picks the cell type from the value's Java type. The workbook is
 * written to the file in one go at the end and is closed whatever happens.
 */
package com.calbetra.swing.table;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes the rows of a table to an Excel file: one sheet, the column headers in the first row,
 * then one row per table row (the working row left out). A file ending in .xls is written in the
 * old binary format, any other as .xlsx.
 */
public class ExcelExporter implements ExcelTransfer {

	private File file;

	@Override
	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * @return null when the file was written, else an error text for the user
	 */
	public String exportTable(ModelTable table) throws IOException {
		// Missing input comes back as text for the user instead of being thrown; only I/O failures
		// reach the caller as IOException.
		if (file == null) {
			return "No file chosen";
		}
		TableModel model = table.getTableModel();
		if (model == null) {
			return "The table has no data";
		}
		// The extension is compared case-insensitively, so "DATA.XLS" is also written in the
		// binary format.
		Workbook workbook = file.getName().toLowerCase().endsWith(".xls") ? new HSSFWorkbook() : new XSSFWorkbook();
		try {
			Sheet sheet = workbook.createSheet(table.getModelId() != null ? table.getModelId() : "Table");
			// One date style is created per export and shared by every date cell.
			CellStyle dateStyle = workbook.createCellStyle();
			dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
			int columnCount = table.getColumnCount();
			Row header = sheet.createRow(0);
			for (int c = 0; c < columnCount; c++) {
				Column column = table.getColumnAt(c);
				String title = column.getRawText();
				// The title falls back from the header text to the model id, then to an empty
				// text.
				header.createCell(c).setCellValue(title != null ? title : column.getModelId() != null ? column.getModelId() : "");
			}
			int rowCount = model.getRowCount();
			for (int r = 0; r < rowCount; r++) {
				// Sheet row r + 1, because row 0 holds the headers; sheet column c follows the
				// table's column order, while the value comes from the model column at that
				// column's own index.
				Row row = sheet.createRow(r + 1);
				for (int c = 0; c < columnCount; c++) {
					Object value = model.getValueAt(r, table.getColumnAt(c).getIndex());
					// A null value creates no cell, so it stays blank in Excel.
					if (value != null) {
						writeValue(row.createCell(c), value, dateStyle);
					}
				}
			}
			try (OutputStream out = new FileOutputStream(file)) {
				workbook.write(out);
			}
		} finally {
			// Closing in finally releases the workbook even when writing the file fails.
			workbook.close();
		}
		return null;
	}

	private void writeValue(Cell cell, Object value, CellStyle dateStyle) {
		if (value instanceof Number) {
			// Every number is stored as a double, the one numeric type an Excel cell holds.
			cell.setCellValue(((Number) value).doubleValue());
		} else if (value instanceof Boolean) {
			cell.setCellValue(((Boolean) value).booleanValue());
		} else if (value instanceof Calendar) {
			cell.setCellValue((Calendar) value);
			// Without the date style, Excel would show the date as a plain serial number.
			cell.setCellStyle(dateStyle);
		} else if (value instanceof Date) {
			cell.setCellValue((Date) value);
			cell.setCellStyle(dateStyle);
		} else {
			cell.setCellValue(value.toString());
		}
	}
}
