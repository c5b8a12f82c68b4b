/*
 * Writes a Swing component tree as indented XML to a file under an export-type directory, one file
 * per export. export opens a writer on the shared tracker, lets the root serialize itself and
 * closes the writer even on failure. The constructor opens the file through openOutput and writes
 * the XML declaration. writeComponent sends each component to its own writer method, to the
 * component's own writeXML, or to a layout writer from getLayoutWriter that calls writeComponent
 * again for the children. Tags are built in steps: openTag, any writeAttribute calls, then
 * closeStartTag, closeEmptyTag or endOpenTagInline, with each closeStartTag balanced by a closeTag
 * so the indent stays right.
 */
package com.calbetra.swing.xml;

import com.calbetra.desktop.SwingUtils;
import com.calbetra.desktop.TextUtils;
import com.calbetra.logging.DipSource;
import com.calbetra.file.ExportWriter;
import com.calbetra.presentation.table.SortOrder;
import com.calbetra.swing.ExportableComponent;
import com.calbetra.swing.ExportableDialog;
import com.calbetra.swing.ExportablePanel;
import com.calbetra.swing.table.ModelTable;
import com.calbetra.swing.table.TableEditor;
import com.calbetra.swing.table.TableFooter;
import com.calbetra.swing.table.TableFooterLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * This class is used to write Swing component hierarchies as XML structures to files.
 */
public class XMLWriter implements DipSource {
    /**
     * Each export type names the relative directory its files go under, which openOutput resolves
     * against the working directory.
     */
    public enum ExportType {
        DIALOG("exported-dialogs"),
        NAMED_PANEL("exported-named-panels");
        
        private String directory;
        
        private ExportType(String directory) {
            this.directory = directory;
        }
        
        public String getDirectory() {
            return directory;
        }
        
        /**
         * DIALOG is by default the most common type.
         * @return
         */
        public static ExportType getDefault() {
            // openOutput falls back to this when the given type is null.
            return DIALOG;
        }
    }
    
    /**
     * Set by openOutput in the constructor; every write method prints to it, and close flushes and
     * closes it.
     */
    private PrintWriter out;

    /**
     * Raised by closeStartTag and lowered by closeTag, while endOpenTagInline and writeEndTag
     * leave it alone.
     */
    private int indent = 0; // keeps track of the current indent
    
    /**
     * May be null, in which case openOutput registers nothing; subwriters for exported dialogs
     * receive this same listener.
     */
    private ExportListener exportListener;

    /**
     * Watches every export of this run, so that two classes cannot write to the same file.
     */
    private static final ExportTracker EXPORT_TRACKER = new ExportTracker();

    /**
     * Writes the component to the file that source names, under the directory of the export type.
     * This is the start of an export that a dialog or panel offers as a command.
     *
     * @throws IFXMLWriteException when another class already exported to that file
     */
    public static void export(XmlSerializable root, Object source, ExportType componentType)
            throws IFXMLWriteException {
        // The shared tracker is the listener, so the export is registered, and may be refused,
        // before the file is opened.
        XMLWriter writer = new XMLWriter(root, source, componentType, EXPORT_TRACKER);
        try {
            root.writeXML(writer);
        }
        finally {
            // Closing in finally also flushes and releases the file when writeXML throws.
            writer.close();
        }
    }
    
    /**
     * @param rootObject
     *             The component/object which is serialized to XML.
     * @param source
     *             the source object used to determine the name of the file that is created (sometimes the rootObject is the same as the source).
     *             If the name is not a String, it's the class name of the source that's used.
     * @param componentType
     *             The type of the component being exported.
     * @param exportListener
     *             The listener to notify about exports  or {@code null} if it should not be notified.
      * @throws IFXMLWriteException 
     */
    public XMLWriter(Object rootObject, Object source, ExportType componentType, ExportListener exportListener)
            throws IFXMLWriteException {
        this.exportListener = exportListener;
        // openOutput must run first: it registers the export, creates the directories and sets
        // out, which the next line needs.
        openOutput(rootObject, source, componentType);
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    }
    
    /**
     * @return the exportListener
     */
    public ExportListener getExportListener() {
        return exportListener;
    }

    /**
     * One tab per nesting level.
     */
    private void writeIndent() {
        for (int i = 0; i < indent; i++)
            out.print("\t");
    }

    /**
     * Starts a tag at the current indent and leaves it open, so writeAttribute can append
     * attributes until one of the closing methods ends it.
     */
    public void openTag(String key) {
        writeIndent();
        out.print("<" + key); // don't forget atributtes!!
    }

    /**
     * Only the value is escaped and the key is written as given; key rows with value 3 appends a
     * space, then rows="3".
     */
    public void writeAttribute(String attributeKey, String attributeValue) {
        out.print(" " + attributeKey + "=\""
                + TextUtils.escape(attributeValue, false) + "\"");
    }

    /**
     * Ends a tag as self-closing without changing the indent, since the element has no children.
     */
    public void closeEmptyTag() {
        out.println("/>");
    }

    /**
     * Ends the start tag and indents one level deeper for the children; each call needs a matching
     * closeTag.
     */
    public void closeStartTag() {
        out.println(">");
        indent++;
    }

    /**
     * Ends the start tag with no line break or indent change, so inline text follows directly;
     * pair it with writeEndTag, not closeTag.
     */
    public void endOpenTagInline() {
        out.print(">");
    }

    public void writeEscapedText(String content) {
        out.print(TextUtils.escape(content, true));
    }
    /**
     * Lowers the indent before writing, so the end tag lines up with the start tag that
     * closeStartTag ended.
     */
    public void closeTag(String key) {
        indent--;
        writeIndent();
        out.println("</" + key + ">");
    }

    /**
     * Writes the end tag right after inline text, with no indent and no change to the counter.
     */
    public void writeEndTag(String key) {
        out.println("</" + key + ">");
    }

    /**
     * Each tab becomes a tab element named by its title, holding the component at the same index.
     */
    private void writeTabbedPane(JTabbedPane jt) throws IFXMLWriteException {
        openTag("tabbed-pane");
        closeStartTag();
        for (int i = 0; i < jt.getTabCount(); i++) {
            JComponent jC = (JComponent) jt.getComponent(i);
            openTag("tab");
            writeAttribute("name", jt.getTitleAt(i));
            closeStartTag();
            writeComponent(jC);
            closeTag("tab");
        }
        closeTag("tabbed-pane");
    }

    /**
     * Only the name and the disabled text colour are optional, written when non-null; the other
     * attributes are always written.
     */
    private void writeTextArea(JTextArea ta) {
        openTag("textarea");
        if (ta.getName() != null) {
            writeAttribute("name", ta.getName());
        }
        writeAttribute("line-wrap", booleanToString(ta.getLineWrap()));
        writeAttribute("opaque", booleanToString(ta.isOpaque()));
        writeAttribute("wrap-style-word", booleanToString(ta.getWrapStyleWord()));
        if (ta.getDisabledTextColor() != null) {
            writeAttribute("disabled-text-color", colorToString(ta.getDisabledTextColor()));
        }
        writeAttribute("editable", booleanToString(ta.isEditable()));
        writeAttribute("enabled", booleanToString(ta.isEnabled()));
        // The text stays on the tag's line, so it is written as it is and the indent is unchanged.
        endOpenTagInline();
        // An empty text leaves the element with nothing between its tags.
        if (!ta.getText().equals("")) {
            writeEscapedText(ta.getText());
        }
        writeEndTag("textarea");
    }

    /**
     * Check boxes, radio buttons and buttons become empty elements without attributes, so their
     * text and state are not kept.
     */
    private void writeCheckBox(JCheckBox b) {
        openTag("check-box");
        closeEmptyTag();
    }

    private void writeRadioButton(JRadioButton jb) {
        openTag("radio-button");
        closeEmptyTag();
    }

    /**
     * The border comes first, then the layout writer writes the layout element together with the
     * children; params is passed as null.
     */
    public void writePanel(JPanel panel) throws IFXMLWriteException {
        openTag("panel");
        closeStartTag();
        writeBorder(panel.getBorder());
        LayoutXMLWriter aWriter = getLayoutWriter(panel.getLayout());
        // For an unknown layout the panel keeps its border but gets no layout element or children.
        if (aWriter == null) {
            System.err.println("ERROR: IFXMLWritableLayout from JPanel "
                    + panel.getParent().getClass().getName() + " is null");
        }
        else {
            aWriter.writeXML(this, panel, null);
        }

        closeTag("panel");
    }

    /**
     * Only the text is written, inline and escaped, so it stays on the tag's line.
     */
    private void writeLabel(JLabel jLabel) {
        openTag("label");
        endOpenTagInline();
        writeEscapedText(jLabel.getText());
        writeEndTag("label");
    }

    private void writeButton(JButton jButton) {
        openTag("button");
        closeEmptyTag();
    }

    private void writeSplitPane(JSplitPane jSplitPane)
            throws IFXMLWriteException {
        openTag("split-pane");
        int orientation = jSplitPane.getOrientation();
        writeAttribute("orientation", splitOrientationName(jSplitPane));
        closeStartTag();
        // The orientation picks the child wrappers: left and right for a horizontal split, top and
        // bottom for a vertical one. Any other value leaves the split-pane element empty.
        if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
            openTag("left");
            closeStartTag();
            writeComponent((JComponent) jSplitPane.getLeftComponent());
            closeTag("left");

            openTag("right");
            closeStartTag();
            writeComponent((JComponent) jSplitPane.getRightComponent());
            closeTag("right");
        }
        else if (orientation == JSplitPane.VERTICAL_SPLIT)
        {
            openTag("top");
            closeStartTag();
            writeComponent((JComponent) jSplitPane.getTopComponent());
            closeTag("top");

            openTag("bottom");
            closeStartTag();
            writeComponent((JComponent) jSplitPane.getBottomComponent());
            closeTag("bottom");
        }
        else {
            System.err.println("ERROR: Splitpane has an unknown Orientation ("
                    + orientation + ")");
        }
        closeTag("split-pane");
    }

    private void writeScrollPane(JScrollPane scrollPane)
            throws IFXMLWriteException {
        // always use the viewport's view

        openTag("scroll-pane");
        // Both policies are written by name, and row or column headers and corners are not
        // written.
        int verticalPolicy = scrollPane.getVerticalScrollBarPolicy();
        int horizontalPolicy = scrollPane.getHorizontalScrollBarPolicy();

        writeAttribute("vertical-policy", scrollPolicyName(verticalPolicy));
        writeAttribute("horizontal-policy", scrollPolicyName(horizontalPolicy));
        closeStartTag();

        writeComponent((JComponent) scrollPane.getViewport().getView());
        closeTag("scroll-pane");
    }

    /**
     * The id, value contexts, row decorator, selection action and row factory are written only
     * when non-null, the rest always. The columns then write themselves in order, followed by the
     * footer; that is why writeComponent skips TableFooter.
     */
    private void writeTable(ModelTable table) throws IFXMLWriteException {
        openTag("table");
        writeAttribute("model-id", table.getModelId());
        String id = SwingUtils.getExportableName(table);
        if (id != null) {
            writeAttribute("id", id);
        }
        if (table.getValueContextAttribute() != null) {
            writeAttribute("value-context", table.getValueContextAttribute());
        }
        if (table.getValueContextOperation() != null) {
            writeAttribute("value-context-operation", table.getValueContextOperation());
        }
        writeAttribute("auto-extend", booleanToString(table.isAutoExtend()));
        writeAttribute("inhibit-edition", booleanToString(table.isInhibitEdition()));
        if (table.getRowDecoratorClass() != null) {
            writeAttribute("row-decorator", table.getRowDecoratorClass());
        }
        if (table.getSelectionActionId() != null) {
            writeAttribute("selection-action-id", table.getSelectionActionId());
        }
        writeAttribute("frame-color", colorToString(table.getFrameColor()));
        writeAttribute("grid-visible", booleanToString(table.isGridVisible()));
        writeAttribute("lazy-update", booleanToString(table.isLazyUpdate()));
        writeAttribute("read-only", booleanToString(table.isReadonly()));
        if (table.getRowFactory() != null) {
            writeAttribute("row-factory", table.getRowFactory().getClass().getName());
        }
        writeAttribute("selection-mode", selectionModeName(table.getSelectionMode()));
        writeAttribute("transposed", booleanToString(table.isTransposed()));
        writeAttribute("visible-rows", String.valueOf(table.getVisibleRowCount()));
        writeAttribute("zebra-look", booleanToString(table.isZebraLook()));
        closeStartTag();
        
        for (int i = 0; i < table.getColumnCount(); i++) {
            table.getColumnAt(i).writeXML(this);
        }
        if (table.getFooter() != null) {
            table.getFooter().writeXML(this);
        }
        closeTag("table");
    }

    /**
     * Only children that are scroll panes are written, each taken to hold a ModelTable as its
     * view; other children are skipped.
     */
    private void writeTableEditor(TableEditor tableEditor)
            throws IFXMLWriteException {
        openTag("table-editor");
        if (tableEditor.getTitleKey() != null)
            writeAttribute("title-key", tableEditor.getTitleKey());
        if (tableEditor.getInfoDialogId() != null)
            writeAttribute("info-dialog-id", tableEditor.getInfoDialogId());
        closeStartTag();

        for (int i = 0; i < tableEditor.getComponentCount(); i++) {
            JComponent child = (JComponent) tableEditor.getComponent(i);
            if (child instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane) child;
                ModelTable modelTable = (ModelTable) scrollPane.getViewport()
                        .getView();
                writeTable(modelTable);
            }
        }
        closeTag("table-editor");
    }

    /**
     * Gives red, green and blue as decimals separated by spaces and drops alpha: new Color(255,
     * 128, 0) gives 255 128 0.
     */
    public String colorToString(Color c) {
        String r = String.valueOf(c.getRed());
        String g = String.valueOf(c.getGreen());
        String b = String.valueOf(c.getBlue());
        return r + " " + g + " " + b;
    }

    /**
     * Maps a table selection mode code to its XML word; an unknown code is reported and gives an
     * empty string, which is then written as an empty attribute value.
     */
    public String selectionModeName(int code) {
        switch (code) {
            case 0: // no selection
                return "dont-show";
    
            case 1:
                return "frame-selection";
    
            case 2:
                return "background-selection";
    
            default:
                System.err
                        .println("ERROR: unknown selection mode in IFTABLE ("
                                + code + ")");
                return "";
        }
    }

    /**
     * Maps a SwingConstants alignment to its XML word; other values are reported and give an empty
     * string.
     */
    public String alignmentName(int alignment) {
        switch (alignment) {
            case SwingConstants.CENTER:
                return "center";
    
            case SwingConstants.TOP:
                return "top";
    
            case SwingConstants.LEFT:
                return "left";
    
            case SwingConstants.BOTTOM:
                return "bottom";
    
            case SwingConstants.RIGHT:
                return "right";
    
            default:
                System.err.println("ERROR: unknown alignement for label ("
                        + alignment + ")");
                return "";
        }
    }

    /**
     * Maps a sort order to ascending or descending; any other constant is reported and gives an
     * empty string.
     */
    public String sortModeName(SortOrder sortOrder) {
        switch (sortOrder) {
            case ASCENDING:
                return "ascending";
    
            case DESCENDING:
                return "descending";
    
            default:
                System.err.println("ERROR: unknown sort mode in IFTableColumn ("
                        + sortOrder + ")");
                return "";
        }
    }

    /**
     * Codes 1 to 3 map to start, end and both; other codes are reported and give an empty string.
     */
    public String arrowOrientationName(int orientation) {
        switch (orientation) {
            case 1:
                return "start";
    
            case 2:
                return "end";
    
            case 3:
                return "both";
    
            default:
                System.err.println("ERROR: unknown arrow orientation in IFLINE ("
                        + orientation + ")");
                return "";
        }
    }

    /**
     * Maps a DateFormat style constant to its name; other values are reported and give an empty
     * string.
     */
    public String dateLengthName(int dateLength) {
        switch (dateLength) {
            case DateFormat.FULL:
                return "full";
    
            case DateFormat.LONG:
                return "long";
    
            case DateFormat.MEDIUM:
                return "medium";
    
            case DateFormat.SHORT:
                return "short";
    
            default:
                System.err.println("ERROR: unknown date length (" + dateLength + ")");
                return "";
        }
    }

    /**
     * The first matching branch wins, so a type must stay above any more general type it may also
     * be. Components that serialize themselves get this writer and write their own element. An
     * unmatched component is reported to standard error and writes nothing.
     */
    public void writeComponent(JComponent comp) throws IFXMLWriteException {
        if (comp instanceof TableFooter) {
            // Footers are not written here; they are written together
            // with the table they belong to.
        }
        else if (comp instanceof ExportableComponent) {
            ((ExportableComponent) comp).writeXML(this);
        }
        else if (comp instanceof ExportableDialog) {
            // export the dialog.
            XMLWriter subwriter;
            // Compares exact class names, so only ExportableDialog itself is written inline and
            // each subclass goes to a file of its own.
            if (comp.getClass().getName().equals(ExportableDialog.class.getName())) {
                // this kind of dialog is not exported as a separate file
                // of its own, but rather as a statically included UI element.
                ((ExportableDialog) comp).writeXML(this);
            }
            else {
                // Subclassed dialogs are exported to their own files
                // and referenced by an import element.
                writeImport(comp);
                // The subwriter writes the dialog to its own file under the dialog directory,
                // named after its class. It shares this writer's listener, so that path is checked
                // too, and its indent starts again at zero.
                subwriter = new XMLWriter(comp, comp, ExportType.DIALOG, exportListener);
                ((XmlSerializable) comp).writeXML(subwriter);
                subwriter.close();
            }
        }
        else if (comp instanceof ExportablePanel) {
            ExportablePanel exportablePanel = (ExportablePanel) comp;
            // Exact class names are compared here as for dialogs.
            if (comp.getClass().getName().equals(ExportablePanel.class.getName())) {
                // this kind of panel is not exported as a separate file
                // of its own, but rather as a statically included UI element.
                exportablePanel.writeXML(this);
            }
        }
        else if (comp instanceof XmlSerializable) {
            ((XmlSerializable) comp).writeXML(this);
        }
        else if (comp instanceof ModelTable) {
            writeTable((ModelTable) comp);
        }
        else if (comp instanceof TableEditor) {
            writeTableEditor((TableEditor) comp);
        }
        else if (comp instanceof JTextArea) {
            writeTextArea((JTextArea) comp);
        }
        else if (comp instanceof JTabbedPane) {
            writeTabbedPane((JTabbedPane) comp);
        }
        else if (comp instanceof JButton) {
            writeButton((JButton) comp);
        }
        else if (comp instanceof JRadioButton) {
            writeRadioButton((JRadioButton) comp);
        }
        else if (comp instanceof JPanel) {
            writePanel((JPanel) comp);
        }
        else if (comp instanceof JLabel) {
            writeLabel((JLabel) comp);
        }
        else if (comp instanceof JSplitPane) {
            writeSplitPane((JSplitPane) comp);
        }
        else if (comp instanceof JScrollPane) {
            writeScrollPane((JScrollPane) comp);
        }
        else if (comp instanceof JCheckBox) {
            writeCheckBox((JCheckBox) comp);
        }
        else {
            System.err.println("ERROR: unknown component class="
                    + comp.getClass().getName());
        }
    }


    /**
     * Returns a new writer on every call, which matters because the table-footer writer keeps its
     * grid in fields. A missing layout falls back to the null-layout writer with a warning on
     * standard output, and an unknown one gives null after an error.
     */
    public LayoutXMLWriter getLayoutWriter(LayoutManager layout) {
        if (layout instanceof GridBagLayout) {
            return new GridBagXMLWriter();
        }
        else if (layout instanceof BorderLayout) {
            return new BorderLayoutWriter();
        }
        else if (layout instanceof GridLayout) {
            return new GridLayoutXMLWriter();
        }
        else if (layout instanceof CardLayout) {
            return new CardLayoutWriter();
        }
        else if (layout instanceof FlowLayout) {
            return new FlowLayoutXMLWriter();
        }
        else if (layout instanceof TableFooterLayout) {
            return new TableFooterLayoutXMLWriter();
        }
        else if (layout == null) {
            System.out
                    .println("WARNING: container is existing, but has no layout defined, NullXMLWriter is used instead");
            return new NullLayoutXMLWriter();
        }
        System.err.println("ERROR: unknown layout: "
                + layout.getClass().getName());
        return null;
    }


    /**
     * A border that is itself a BorderXMLWriter writes itself; otherwise the Swing border type
     * picks the writer, and an unknown border gives null after an error. Any subclass of
     * EmptyBorder, such as MatteBorder, takes the empty-border branch.
     */
    public BorderXMLWriter getBorderWriter(Border border) {
        if (border instanceof BorderXMLWriter) {
            return (BorderXMLWriter) border;
        }
        else if (border instanceof BevelBorder) {
            return new BevelBorderWriter((BevelBorder) border);
        }
        else if (border instanceof LineBorder) {
            return new LineBorderWriter((LineBorder) border);
        }
        else if (border instanceof EmptyBorder) {
            return new EmptyBorderXMLWriter();
        }
        else {
            System.err.println("ERROR: unknown border: "
                    + border.getClass().getName());
        }
        return null;
    }

    /**
     * A null border writes nothing, and so does a border without a writer.
     */
    public void writeBorder(Border border) {
        if (border != null) {
            BorderXMLWriter writer = getBorderWriter(border);
            if (writer != null) {
                writer.writeXML(this);
            }
        }
    }

    /**
     * Boolean attributes are written as true or false.
     */
    public final String booleanToString(boolean value) {
        return String.valueOf(value);
    }

    /**
     * Derives the file from source. A String is used as the path itself, and any other object
     * gives its class name with dots turned into path separators. So com.example.MyDialog under
     * DIALOG becomes exported-dialogs/com/example/MyDialog.xml relative to the working directory.
     */
    public void openOutput(Object exported, Object source, ExportType componentType)
            throws IFXMLWriteException {
        FileOutputStream output;
        
        String exportId;
        if (source instanceof String) {
            exportId = (String) source;
        }
        else {
            exportId = source.getClass().getName().replace('.', File.separatorChar);
        }
        String filename = exportId + ".xml";

        // Final safety net: apply the default if the componentType is null.
        // users of this API should explictly pass the componentType to avoid
        // pushing the export to the wrong place.
        if (componentType == null) {
            getLogger()
                    .error("ComponentType of source:{} is null; the componentType should be specified explictly to avoid errors. Falling back to {}",
                            source, ExportType.getDefault());
            componentType = ExportType.getDefault();
        }
        File f = new File(componentType.getDirectory(), filename);

        // Registration comes before the file is opened, so a refused export throws before any
        // existing file is truncated.
        if (exportListener != null) {
            exportListener.registerExport(componentType, f.getAbsolutePath(), exported);
        }
        
        // Creates the directories that the class-name path needs; the parent is never null because
        // the type directory is always part of the path.
        f.getParentFile().mkdirs();
        // A failure to open is thrown as an export failure.
        try {
            // The stream encodes UTF-8 to match the declaration the constructor writes; a missing
            // file and an unsupported encoding are both IOExceptions and so are wrapped.
            output = new FileOutputStream(f);
            ExportWriter eW = new ExportWriter(new BufferedWriter(
                    new OutputStreamWriter(output, "UTF-8")));
            out = new PrintWriter(eW);
        }
        catch (IOException ex) {
            throw new IFXMLWriteException("Could not open export file " + f.getAbsolutePath(), ex);
        }
    }

    /**
     * The vertical and horizontal constants have distinct values, so one switch maps either axis
     * to the same three words.
     */
    public String scrollPolicyName(int enumPolicy) {
        switch (enumPolicy) {
            case ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED:
                return "asneeded";
    
            case ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER:
                return "never";
    
            case ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS:
                return "always";
    
            case ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED:
                return "asneeded";
    
            case ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER:
                return "never";
    
            case ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS:
                return "always";
    
            default:
                System.err.println("ERROR: unknown policy in scrollpane");
                return "";
        }
    }

    /**
     * Maps the split pane's current orientation to its XML word; other values are reported and
     * give an empty string.
     */
    public String splitOrientationName(JSplitPane jSplitPane) {
        switch (jSplitPane.getOrientation()) {
            case JSplitPane.VERTICAL_SPLIT:
                return "vertical-split";
    
            case JSplitPane.HORIZONTAL_SPLIT:
                return "horizontal-split";
    
            default:
                System.err.println("ERROR: splitpane has no split orientation");
                return "";
        }
    }

    /**
     * Writes a reference to an exported dialog's class, whose own file holds its content.
     */
    private void writeImport(JComponent comp) {
        openTag("import");
        writeAttribute("class", comp.getClass().getName());
        closeEmptyTag();
    }

    /**
     * Flushes the buffered output before closing; without this call the end of the document may
     * never reach the file.
     */
    public void close() {
        out.flush();
        out.close();
    }

}
