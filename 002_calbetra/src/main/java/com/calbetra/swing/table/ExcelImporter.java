/*
 * Imports Excel data in three steps that must run in order. applyData keeps the file bytes.
 * createDialog calls mapColumns, which matches each table column to a file column, stores the
 * result in fileColumns and shows it for confirmation. computeValue then appends one target row
 * per file row using that mapping; before mapColumns runs, the mapping is empty and rows are
 * appended without values. Each step parses the bytes again with WorkbookFactory, which takes both
 * formats, and a validation error on one value is collected while other failures stop the import.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.i18n.Messages;
import com.calbetra.logging.DipSource;
import com.calbetra.swing.IFDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Imports the rows of an Excel file (.xls or .xlsx) into a table: the first row of the first
 * sheet holds the column titles, each later row becomes a new table row. A file column goes to
 * the table column whose header text or model id equals its title, as the ExcelExporter writes
 * them.
 */
public class ExcelImporter implements ColumnCallback, DipSource {

	/**
	 * The raw file bytes, set by applyData and parsed anew by every later step.
	 */
	private byte[] data;

	/**
	 * The file column of each table column, -1 where the file has none.
	 */
	private int[] fileColumns = new int[0];

	@Override
	public void applyData(byte[] data) {
		this.data = data;
	}

	/**
	 * Finds the file column of each table column and shows the mapping for confirmation.
	 */
	@Override
	public IFDialog createDialog(ModelTable table) {
		Locale locale = table.getLocale();
		List<String> titles = mapColumns(table);
		// Two grid columns per line: the table column's title, then the file title it was matched
		// to, or a note that none was found.
		JPanel mapping = new JPanel(new GridLayout(0, 2, 12, 2));
		for (int c = 0; c < table.getColumnCount(); c++) {
			Column column = table.getColumnAt(c);
			mapping.add(new JLabel(column.getRawText() != null ? column.getRawText() : column.getModelId()));
			// mapColumns has just filled fileColumns, so its length matches the column count here.
			mapping.add(new JLabel(fileColumns[c] >= 0 ? titles.get(fileColumns[c]) : Messages.getMessage(locale, "table.import.nocolumn")));
		}
		final IFDialog dialog = table.getParentFrame() != null ? new IFDialog(table.getParentFrame()) : new IFDialog();
		dialog.setTitle(Messages.getMessage(locale, "table.import.excel"));
		JPanel content = new JPanel(new BorderLayout(0, 8));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(new JLabel(Messages.getMessage(locale, "table.import.columns")), BorderLayout.NORTH);
		content.add(mapping, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton(Messages.getMessage(locale, "common.ok"));
		// Both buttons end the dialog through execute with their command, OK or CANCEL; OK is also
		// made the default button, so Enter confirms.
		ok.addActionListener(e -> dialog.execute(ok, "OK", null));
		JButton cancel = new JButton(Messages.getMessage(locale, "common.cancel"));
		cancel.addActionListener(e -> dialog.execute(cancel, "CANCEL", null));
		buttons.add(ok);
		buttons.add(cancel);
		content.add(buttons, BorderLayout.SOUTH);
		dialog.setContentPane(content);
		dialog.getRootPane().setDefaultButton(ok);
		dialog.pack();
		dialog.setLocationRelativeTo(table);
		dialog.setVisible(true);
		return dialog;
	}

	/**
	 * Finds the file column of each table column: the one titled with the column's header text,
	 * else with its model id.
	 *
	 * @return the titles of the file columns
	 */
	List<String> mapColumns(ModelTable table) {
		List<String> titles = readTitles();
		fileColumns = new int[table.getColumnCount()];
		for (int c = 0; c < table.getColumnCount(); c++) {
			Column column = table.getColumnAt(c);
			// The header text is tried first, then the model id. Matching is exact and
			// case-sensitive, and with duplicate titles the first one wins. With titles Name and
			// Amount, a column headed Amount maps to 1, while a column headed Total with model id
			// amount maps to -1.
			int found = titles.indexOf(column.getRawText());
			fileColumns[c] = found >= 0 ? found : titles.indexOf(column.getModelId());
		}
		return titles;
	}

	/**
	 * Adds one row to the target for each data row of the file and stores the values of the mapped
	 * columns in it.
	 *
	 * @param tableId the id of the table imported into
	 * @param columnKeys the model ids of the table columns, in column order
	 * @return null when all values were stored, else the errors, one a line
	 */
	@Override
	public String computeValue(ContextProvider provider, String tableId, DataContext target, List<String> columnKeys) {
		StringBuilder errors = new StringBuilder();
		try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(data))) {
			Sheet sheet = workbook.getSheetAt(0);
			// Starts one below the title row and includes the last row; a row missing from the
			// sheet adds no table row.
			for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				if (row == null) {
					continue;
				}
				// Each file row is appended after the target's current last row.
				ModelContext rowContext = target.addRow(target.getRowCount());
				// Both bounds apply, so a key list longer than the mapping is cut off.
				for (int c = 0; c < columnKeys.size() && c < fileColumns.length; c++) {
					if (fileColumns[c] < 0 || columnKeys.get(c) == null) {
						continue;
					}
					Object value = cellValue(row.getCell(fileColumns[c]));
					try {
						// The column key is resolved relative to the new row's context, which
						// gives the entity that receives the value.
						DataModel model = (DataModel) provider.getEntity(provider.getReference(columnKeys.get(c), rowContext));
						model.setValue(value);
					} catch (ValidationException e) {
						// A rejected value is recorded, and the rest of the row and the file still
						// import.
						appendError(errors, r, columnKeys.get(c), e.getMessageKey());
					}
				}
			}
		} catch (IOException | RuntimeException | com.calbetra.fk.api.data.InvalidContextException e) {
			// Any other failure stops the import at that point and returns its message; rows
			// appended before it are not removed here.
			getLogger().error("Import into table {} failed", tableId, e);
			return e.getMessage() != null ? e.getMessage() : e.toString();
		}
		return errors.length() > 0 ? errors.toString() : null;
	}

	private void appendError(StringBuilder errors, int row, String column, String text) {
		if (errors.length() > 0) {
			errors.append('\n');
		}
		// r + 1 turns the zero-based index into the row number Excel shows, so index 1 is reported
		// as row 2.
		errors.append(Messages.getMessage(Locale.getDefault(), "table.import.failed", row + 1, column, text));
	}

	/**
	 * @return the titles of the first row of the first sheet
	 */
	private List<String> readTitles() {
		List<String> titles = new ArrayList<String>();
		try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(data))) {
			Sheet sheet = workbook.getSheetAt(0);
			Row header = sheet.getRow(sheet.getFirstRowNum());
			if (header != null) {
				DataFormatter formatter = new DataFormatter();
				// getLastCellNum is one past the last cell index, so this covers every title cell;
				// each position adds an entry, so list indexes stay aligned with file columns.
				for (int c = 0; c < header.getLastCellNum(); c++) {
					titles.add(formatter.formatCellValue(header.getCell(c)));
				}
			}
		} catch (IOException | RuntimeException e) {
			// On failure the titles read so far are returned, and columns left unmatched stay at
			// -1.
			getLogger().error("Cannot read the Excel data", e);
		}
		return titles;
	}

	/**
	 * @return a Double, Boolean, Calendar or String, null for an empty cell
	 */
	private Object cellValue(Cell cell) {
		if (cell == null) {
			return null;
		}
		// Formula cells are read through their cached result, so nothing is recalculated here.
		CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
		switch (type) {
		case NUMERIC:
			// A number in a date format becomes a Calendar; any other number becomes a Double, so
			// 5 arrives as 5.0.
			if (DateUtil.isCellDateFormatted(cell)) {
				Calendar c = Calendar.getInstance();
				c.setTime(cell.getDateCellValue());
				return c;
			}
			return Double.valueOf(cell.getNumericCellValue());
		case BOOLEAN:
			return Boolean.valueOf(cell.getBooleanCellValue());
		case STRING:
			String s = cell.getStringCellValue();
			// An empty string counts as no value, like a blank cell.
			return s.isEmpty() ? null : s;
		default:
			return null;
		}
	}
}
