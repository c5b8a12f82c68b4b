/*
 * Exports Swing dialog trees to XML files through XMLWriter.export and checks the result: the
 * written text, the XML being well formed, the refusal of a second class at the same path, and
 * embedded dialogs of their own class going to their own file. Each file a test reads or expects
 * is registered through exported, which rebuilds the path from the ExportType's directory and the
 * id. After each test, deleteWrittenFiles removes those files and any parent directories they
 * leave empty. buildDialog fills a dialog with a shared fixture that covers grid-bag, grid, flow,
 * card and border layouts, bevel, empty and line borders, tabs, a split pane and two model tables.
 */
package com.calbetra.swing.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import com.calbetra.swing.ExportableDialog;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.table.ModelTable;
import com.calbetra.swing.table.NumberColumn;
import com.calbetra.swing.table.TableEditor;
import com.calbetra.swing.xml.XMLWriter.ExportType;

class XMLWriterTest {

    /**
     * Filled only by exported. A file that is written but never passed through exported stays on
     * disk after the test.
     */
    private final List<File> written = new ArrayList<>();

    @AfterEach
    void deleteWrittenFiles() {
        for (File file : written) {
            // The boolean result is ignored, so a recorded file that was never written just yields
            // false and the loop goes on.
            file.delete();
            // the directories go too when nothing else is in them
            File dir = file.getAbsoluteFile().getParentFile();
            // File.delete fails on a directory that still holds entries, so the climb stops at the
            // first directory that is not empty. A null parent ends it at the root. For a file
            // under a/b/c, c is removed first, then b, then a, as long as each is left empty.
            while (dir != null && dir.delete()) {
                dir = dir.getParentFile();
            }
        }
    }

    /**
     * Builds the path the export is expected to write, type.getDirectory() joined with id plus
     * ".xml". An id that holds separators, like the class-name path in the embedded-dialog test,
     * lands in nested directories, which the cleanup then prunes.
     */
    private File exported(ExportType type, String id) {
        File file = new File(type.getDirectory(), id + ".xml");
        written.add(file);
        return file;
    }

    /**
     * A dialog with fields, a table and nested layouts and borders.
     */
    static IFDialog buildDialog(IFDialog dialog) {
        // The lowered bevel on the outer content is expected back as a bevel-border element with
        // bevel-type "lowered".
        JPanel content = new JPanel(new GridBagLayout());
        content.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        content.add(new JLabel("Title"), c);
        c.gridx = 1;
        // The ampersand and angle brackets make the export escape them; the test looks for &amp;,
        // &lt; and &gt; in the textarea element.
        JTextArea notes = new JTextArea("first & <second>");
        notes.setName("notes");
        content.add(notes, c);

        JPanel grid = new JPanel(new GridLayout(1, 3));
        grid.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        grid.add(new JCheckBox("active"));
        grid.add(new JButton("Go"));
        grid.add(new JRadioButton("one"));
        JPanel flow = new JPanel(new FlowLayout());
        // Only the flow-layout element is asserted; this label's text is not checked either way.
        flow.add(new JLabel("not written"));
        // CardLayout shows the first card added, which is why the test expects active-card
        // "first", and a separate card element named "second".
        JPanel cards = new JPanel(new CardLayout());
        JLabel first = new JLabel("first card");
        first.setName("first");
        JLabel second = new JLabel("second card");
        second.setName("second");
        cards.add(first, "first");
        cards.add(second, "second");
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Grid", grid);
        tabs.addTab("Flow", flow);
        tabs.addTab("Cards", cards);
        ModelTable table = new ModelTable();
        table.setModelId("items");
        // This numeric column is expected back as an integer-column element inside the items
        // table.
        table.addColumn(new NumberColumn("quantity", "Quantity", 5));
        ModelTable rates = new ModelTable();
        rates.setModelId("rates");
        // The rates table is reached only through its TableEditor, so the test expects both a
        // table-editor element and a table element with model-id "rates".
        tabs.addTab("Rates", new TableEditor(rates));
        // A vertical split with the tabs on top and the scrolled items table below gives the
        // split-pane element orientation "vertical-split" and a scroll-pane element.
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabs, new JScrollPane(table));
        JPanel framed = new JPanel(new BorderLayout());
        // A red border of width 2 is expected as color "255 0 0" and thickness "2".
        framed.setBorder(BorderFactory.createLineBorder(Color.RED, 2));
        framed.add(split);
        c.gridx = 0;
        c.gridy = 1;
        // gridwidth 2 on row 1 lets the framed panel span both columns that row 0 uses for the
        // label and the textarea.
        c.gridwidth = 2;
        content.add(framed, c);
        // The content pane has to be in place before export, since export walks the dialog's
        // components.
        dialog.setContentPane(content);
        return dialog;
    }

    @Test
    void exportWritesEachComponentLayoutAndBorderOfADialog() throws Exception {
        IFDialog dialog = buildDialog(new IFDialog());

        XMLWriter.export(dialog, "test-dialog", ExportType.DIALOG);

        File file = exported(ExportType.DIALOG, "test-dialog");
        String xml = Files.readString(file.toPath(), StandardCharsets.UTF_8);
        // Each fragment must appear somewhere in the text; on failure the assertion message shows
        // the missing fragment and the whole document.
        for (String part : new String[] { "<if-dialog>", "<panel>", "<bevel-border bevel-type=\"lowered\"/>",
                "<gridbag-layout", "<label>Title</label>", "<textarea name=\"notes\"", "enabled=\"true\">first &amp; &lt;second&gt;</textarea>",
                "<line-border color=\"255 0 0\" thickness=\"2\"/>", "<border-layout>", "<split-pane orientation=\"vertical-split\">",
                "<tabbed-pane>", "<tab name=\"Grid\">", "<grid-layout", "<empty-border/>", "<check-box/>", "<button/>",
                "<radio-button/>", "<flow-layout>", "<card-layout active-card=\"first\">", "<card card-name=\"second\">",
                "<scroll-pane", "<table model-id=\"items\"", "<integer-column", "<table-editor", "<table model-id=\"rates\"" }) {
            assertTrue(xml.contains(part), part + " in\n" + xml);
        }
        // Every element is closed at the indent it was opened at.
        assertTrue(xml.endsWith("\n</if-dialog>\n"), xml);
        // Parsing proves the output is well formed: an unescaped character or an unclosed element
        // would throw here.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        assertEquals("if-dialog", doc.getDocumentElement().getNodeName());
    }

    @Test
    void aSecondClassExportingToTheSamePathIsRefused() throws Exception {
        // The first export claims "same-path" in the dialog directory for the IFDialog class.
        XMLWriter.export(buildDialog(new IFDialog()), "same-path", ExportType.DIALOG);
        exported(ExportType.DIALOG, "same-path");
        // The same class again is let through.
        XMLWriter.export(buildDialog(new IFDialog()), "same-path", ExportType.DIALOG);

        // The anonymous subclass is a different class from IFDialog, so the same id and type must
        // be refused. The message is expected to name IFDialog, the class that wrote the file
        // first.
        IFDialog other = buildDialog(new IFDialog() {
            private static final long serialVersionUID = 1L;
        });
        IFXMLWriteException refused = assertThrows(IFXMLWriteException.class,
            () -> XMLWriter.export(other, "same-path", ExportType.DIALOG));
        assertTrue(refused.getMessage().contains(IFDialog.class.getName()), refused.getMessage());
        // The same id as a named panel is another file.
        XMLWriter.export(other, "same-path", ExportType.NAMED_PANEL);
        // NAMED_PANEL maps to another directory, so the same id writes a fresh file and no refusal
        // is raised.
        assertTrue(exported(ExportType.NAMED_PANEL, "same-path").isFile());
    }

    /** A dialog content of its own kind, embedded in another dialog. */
    static class AddressDialog extends ExportableDialog {
        private static final long serialVersionUID = 1L;

        AddressDialog() {
            // The id passed here is expected back as the dialog element's id attribute in the
            // sub-dialog's own file.
            super("address");
            setLayout(new GridLayout(1, 1));
            add(new JLabel("Street"));
        }
    }

    @Test
    void anEmbeddedDialogOfItsOwnClassGoesToItsOwnFile() throws Exception {
        IFDialog dialog = new IFDialog();
        JPanel content = new JPanel(new GridLayout(2, 1));
        // A plain ExportableDialog is written inline as a dialog element with its id.
        // AddressDialog, being a subclass, is replaced by an import element that carries its class
        // name.
        ExportableDialog plain = new ExportableDialog("note");
        plain.setLayout(new GridLayout(1, 1));
        plain.add(new JLabel("Note"));
        content.add(plain);
        content.add(new AddressDialog());
        dialog.setContentPane(content);

        XMLWriter.export(dialog, "with-sub-dialog", ExportType.DIALOG);

        String xml = Files.readString(exported(ExportType.DIALOG, "with-sub-dialog").toPath(), StandardCharsets.UTF_8);
        assertTrue(xml.contains("<dialog id=\"note\">"), xml);
        assertTrue(xml.contains("<import class=\"" + AddressDialog.class.getName() + "\"/>"), xml);
        // The sub-dialog's file is named after the fully qualified class, with dots turned into
        // directory separators, inside the dialog export directory.
        File own = exported(ExportType.DIALOG, AddressDialog.class.getName().replace('.', File.separatorChar));
        String sub = Files.readString(own.toPath(), StandardCharsets.UTF_8);
        assertTrue(sub.contains("<dialog id=\"address\">") && sub.contains("<label>Street</label>"), sub);
    }
}
