/*
 * Checks DirectoryListModel against a temporary folder. It lists the file names that pass a file
 * filter, sorted, with a given prefix cut off, and it reports a missing folder on reload.
 */
package com.calbetra.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectoryListModelTest {

	@TempDir
	Path dir;

	@Test
	void listsTheFilteredNamesSortedWithoutThePrefix() throws Exception {
		// Three files share the prefix, and only two of them carry the ".calb" ending.
		for (String name : new String[] { "tpl_offer.calb", "tpl_Bill.calb", "tpl_notes.txt" }) {
			Files.writeString(dir.resolve(name), "");
		}
		DirectoryListModel model = new DirectoryListModel(dir.toString(), "tpl_");
		// The filter drops "tpl_notes.txt", which leaves two entries.
		model.applyFilter(new ExtensionFileFilter("Documents", new String[] { ".calb" }));

		assertEquals(2, model.getSize());
		// Names are shown without "tpl_" and in sorted order, "Bill" before "offer".
		assertEquals("Bill.calb", model.getElementAt(0));
		assertEquals("offer.calb", model.getElementAt(1));
	}

	@Test
	void aMissingFolderIsReported() {
		// A null prefix is accepted; reloading a folder that does not exist throws
		// FileNotFoundException.
		DirectoryListModel model = new DirectoryListModel(dir.resolve("none").toString(), null);
		assertThrows(FileNotFoundException.class, model::reload);
	}
}
