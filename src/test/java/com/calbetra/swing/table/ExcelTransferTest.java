/*
 * Round-trips table data through a spreadsheet file: ExcelExporter writes a ModelTable's titles
 * and rows, and ExcelImporter reads the bytes back, matches the columns to the table, and fills
 * the row table of a document model. The document is built from a small model definition given
 * inline, with a table node "items" and two nodes bound to it. A null result from exportTable and
 * from computeValue is what the tests treat as success. A non-null result from computeValue is the
 * error text. The second test uses a quantity that breaks the model's "min=1" rule and checks that
 * the import reports it.
 */
package com.calbetra.swing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.impl.model.BundleMetaModel;
import com.calbetra.fk.impl.model.DefaultContextManager;
import com.calbetra.model.ModelDefinition;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelTransferTest {

	@TempDir
	Path dir;

	/**
	 * The name column shows model column 0 and the quantity column shows model column 1. The
	 * titles "name" and "quantity" are the texts the importer later matches to node names.
	 */
	private ModelTable table(ObjectTableModel model) {
		ModelTable table = new ModelTable();
		table.addColumn(new SimpleColumn("name", 0, 100));
		table.addColumn(new SimpleColumn("quantity", 1, 60));
		table.setModel(model);
		return table;
	}

	@Test
	void anExportedTableIsReadBackIntoTheModelRows() throws Exception {
		ObjectTableModel model = new ObjectTableModel(2, true);
		model.insertRow(0);
		model.setValueAt(0, 0, "Screws", null);
		model.setValueAt(0, 1, 100, null);
		model.insertRow(1);
		model.setValueAt(1, 0, "Bolts", null);
		model.setValueAt(1, 1, 20, null);
		ModelTable table = table(model);

		File file = dir.resolve("items.xlsx").toFile();
		ExcelExporter exporter = new ExcelExporter();
		exporter.setFile(file);
		// Null means the export went through; no error text came back.
		assertNull(exporter.exportTable(table));

		// the file holds the titles and the rows, the working row left out
		try (Workbook workbook = WorkbookFactory.create(file)) {
			Sheet sheet = workbook.getSheetAt(0);
			DataFormatter f = new DataFormatter();
			// getLastRowNum is zero-based: the header is row 0 and the two data rows are 1 and 2,
			// so no third data row was written.
			assertEquals(2, sheet.getLastRowNum());
			Row header = sheet.getRow(0);
			assertEquals("name", f.formatCellValue(header.getCell(0)));
			assertEquals("Bolts", f.formatCellValue(sheet.getRow(2).getCell(0)));
			// The quantity was written as a number cell, not as text.
			assertEquals(20.0, sheet.getRow(2).getCell(1).getNumericCellValue());
		}

		// read back into the item rows of a document model
		ModelDefinition definition = ModelDefinition.read(new ByteArrayInputStream(String.join("\n",
				"model.name=test", "node.items=table maxrows=10", "node.name=string maxlength=40 table=items",
				"node.quantity=integer min=1 table=items").getBytes(StandardCharsets.UTF_8)));
		// The document resolves nodes by reference; the bundle path supplies the model's message
		// texts.
		DefaultContextManager document = new DefaultContextManager(definition, new BundleMetaModel(definition, "model/1/messages"));
		// A null context asks for the top-level "items" table itself, not a value in a row.
		DataContext items = (DataContext) document.getEntity(document.getReference("items", null));

		ExcelImporter importer = new ExcelImporter();
		importer.applyData(Files.readAllBytes(file.toPath()));
		importer.mapColumns(table);
		// The list gives the node names in column order.
		assertNull(importer.computeValue(document, "items", items, Arrays.asList("name", "quantity")));

		// Only the two exported rows become document rows.
		assertEquals(2, items.getRowCount());
		ModelContext second = items.getRows().get(1);
		assertEquals("Bolts", ((DataModel) document.getEntity(document.getReference("name", second))).getValue());
		// The spreadsheet's 20.0 comes back as the integer node's value 20.
		assertEquals(20, ((DataModel) document.getEntity(document.getReference("quantity", second))).getValue());
	}

	@Test
	void aValueTheModelRefusesIsReported() throws Exception {
		// Quantity 0 is exported without complaint; only the model's rule checks it later.
		ObjectTableModel model = new ObjectTableModel(2, false);
		model.insertRow(0);
		model.setValueAt(0, 0, "Nails", null);
		model.setValueAt(0, 1, 0, null);
		ModelTable table = table(model);
		File file = dir.resolve("bad.xls").toFile();
		ExcelExporter exporter = new ExcelExporter();
		exporter.setFile(file);
		assertNull(exporter.exportTable(table));

		ModelDefinition definition = ModelDefinition.read(new ByteArrayInputStream(String.join("\n",
				"model.name=test", "node.items=table", "node.name=string table=items",
				"node.quantity=integer min=1 table=items").getBytes(StandardCharsets.UTF_8)));
		DefaultContextManager document = new DefaultContextManager(definition, new BundleMetaModel(definition, "model/1/messages"));
		DataContext items = (DataContext) document.getEntity(document.getReference("items", null));
		ExcelImporter importer = new ExcelImporter();
		importer.applyData(Files.readAllBytes(file.toPath()));
		importer.mapColumns(table);
		String errors = importer.computeValue(document, "items", items, Arrays.asList("name", "quantity"));
		// Row 2 is the spreadsheet row, counting the header as row 1. The reason is the message
		// key as it is reported.
		assertEquals("Row 2, column \"quantity\": validation.min", errors);
	}
}
