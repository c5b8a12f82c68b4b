/*
 * Sortable table column whose cells are EnumLabel components, sized from a character count and
 * ordered by each value's string form.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.swing.xml.XMLWriter;

import java.awt.Dimension;

public class EnumLabelColumn extends CellColumn<EnumLabel>
{
    public EnumLabelColumn(Object name, int modelIndex, int columnChars)
    {
        super(name, modelIndex);
        initWidth(columnChars);
    }

    public EnumLabelColumn(Object name, String the_modelId, int columnChars)
    {
        super(name, the_modelId);
        initWidth(columnChars);
    }

    public EnumLabelColumn(String the_modelId, int columnChars)
    {
        this(the_modelId, the_modelId, columnChars);
    }

    /**
     * The width is measured, not computed: a TableLabel holding columnChars copies of 'm' gives
     * the preferred width, and the maximum is twice that. For example, 3 gives "mmm" with width w,
     * so the column prefers w and is capped at 2w.
     */
    protected void initWidth(int columnChars)
    {
        columns = columnChars;
        String s = "";
        for (int i = 0; i < columnChars; ++i)
            s = s + "m";
        Dimension d = new TableLabel(s).getPreferredSize();
        setMaxWidth(2 * d.width);
        setPreferredWidth(d.width);
    }

    @Override
    protected EnumLabel createCell(ModelTable table, ModelContext context)
    {
        EnumLabel label = new EnumLabel("X");
        return label;
    }

    @Override
    protected void decorateCell(ModelTable table, ModelContext context, EnumLabel cell)
    {
        super.decorateCell(table, context, cell);
        // don't show the defaultLabel's background unless
        // one was set on this column
        cell.setOpaque(getBackground() != null);
    }

    @Override
    protected void applyBorder(EnumLabel label)
    {
        // An empty body skips the border step for these labels.
        return;
    }

    @Override
    public int compareValues(Object o1, Object o2)
    {
        String s1 = o1 == null ? "" : o1.toString();
        String s2 = o2 == null ? "" : o2.toString();
        // Null counts as the empty string. A non-empty s1 is compared lexically, so ("a","") is
        // positive and empty sorts first; an empty s1 with a non-empty s2 gives -1; two empties
        // give 0. For example, (null,"b") returns -1.
        if (!"".equals(s1))
            return s1.compareTo(s2);
        else if (!"".equals(s2))
            return -1;
        else
            return 0;
    }

    @Override
    public void writeXML(XMLWriter writer)
    {
        // Writes an empty element that holds only the attributes from writeAttributes.
        writer.openTag("enum-label-colum");
        writeAttributes(writer);
        writer.closeEmptyTag();
    }

    @Override
    public boolean isSortable()
    {
        return true;
    }
}
