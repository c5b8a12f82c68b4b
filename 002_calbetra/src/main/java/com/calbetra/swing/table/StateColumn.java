package com.calbetra.swing.table;

import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.impl.model.ImportedValueHolder;
import com.calbetra.swing.xml.XMLWriter;

import java.awt.Dimension;

/**
 * A column showing a state cell in each row.
 */
public class StateColumn extends CellColumn<ValidationStateCell>
{
    /**
     * Width in 'm' characters, as passed to initWidth.
     */
    private static final int DEFAULT_CHARS = 2;
    private String label;

    /**
     * 
     * @param name
     *            the column name.
     * @param modelId
     *            the ID of the aspect containing the column.
     */
    public StateColumn(Object name, String modelId)
    {
        super(name, modelId);
        initWidth(DEFAULT_CHARS);
    }

    public StateColumn(Object id, String modelId, String label)
    {
        super(id, modelId);
        initWidth(DEFAULT_CHARS);
        this.label = label;
    }

    /** Not supported. **/
    public int compareValues(Object arg0, Object arg1)
    {
        // Every pair compares equal, so sorting would leave rows in place.
        return 0;
    }

    /**
     * The context argument is ignored; cells use the root context of the table model's scope.
     */
    protected ValidationStateCell createCell(ModelTable table, ModelContext context)
    {
        // Without a table model the global context is used
        ModelContext modelContext = table.getTableModel() != null ? table.getTableModel().getContext().getContext().getModelContext() : ImportedValueHolder.GLOBAL;
        return new ValidationStateCell(modelContext, label);
    }

    /** Not supported. **/
    public boolean isSortable()
    {
        return false;
    }

    protected void initWidth(int ch)
    {
        // Example: ch=2 measures "mm"; the preferred width is that label's width and the maximum
        // is twice it.
        columns = ch;
        String s = "";
        for (int i = 0; i < ch; ++i)
            s = s + "m";
        Dimension d = new TableLabel(s).getPreferredSize();
        setMaxWidth(2 * d.width);
        setPreferredWidth(d.width);
    }

    @Override
    public void writeXML(XMLWriter writer)
    {
        writer.openTag("state-column");
        writeAttributes(writer);
        writer.closeEmptyTag();
    }

    @Override
    public void writeAttributes(XMLWriter writer)
    {
        super.writeAttributes(writer);
    }
}
