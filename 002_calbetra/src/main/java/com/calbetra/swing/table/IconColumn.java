/*
 * Unsortable table column whose cells are IconCell components, each set up with this column's icon
 * size and tooltip model id. The shorter constructors chain to the five-argument one, using the
 * model id as the name, a width of two characters and IconSize.SIZE_16 as defaults. The tooltip
 * model id is written as an XML attribute only when one was given.
 */
package com.calbetra.swing.table;

import com.calbetra.desktop.IconSize;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.swing.xml.XMLWriter;

import java.awt.Dimension;

public class IconColumn extends CellColumn<IconCell>
{
    private static final int DEFAULT_WIDTH_CHARS = 2;

    /**
     * Icon size handed to every cell that createCell builds.
     */
    private IconSize dataType;
    private String tooltipModelId = null;

    public IconColumn(String modelId, String tooltipModelId)
    {
        // The name defaults to the model id, and the icon size to IconSize.SIZE_16.
        this(DEFAULT_WIDTH_CHARS, modelId, tooltipModelId);
    }

    public IconColumn(int width, String modelId, String tooltipModelId)
    {
        this(modelId, width, modelId, tooltipModelId);
    }

    public IconColumn(Object name, int width, String modelId, String tooltipModelId)
    {
        this(name, width, modelId, tooltipModelId, IconSize.SIZE_16);
    }

    public IconColumn(Object name, int width, String modelId, String tooltipModelId, IconSize dataType)
    {
        // Both fields are stored here, before any cell exists, because createCell copies them into
        // each new IconCell.
        super(name, modelId);
        setTooltipModelId(tooltipModelId);
        setDataType(dataType);
        initWidth(width);
    }

    private void setDataType(IconSize dataType)
    {
        this.dataType = dataType;
    }

    private IconSize getDataType()
    {
        return dataType;
    }

    protected IconCell createCell(ModelTable table, ModelContext context)
    {
        IconCell cell = new IconCell();
        cell.setIconSize(getDataType());
        cell.setTooltipModelId(getTooltipModelId());
        return cell;
    }

    /**
     * With the default of 2 the measured label holds "mm"; its preferred width w becomes the
     * preferred column width and 2w the maximum.
     */
    protected void initWidth(int ch)
    {
        columns = ch;
        // estimate text widths based on a proportional font,
        // 'm' is one of the widest characters
        String s = "";
        for (int i = 0; i < ch; ++i)
            s = s + "m";
        Dimension d = new TableLabel(s).getPreferredSize();
        setMaxWidth(2 * d.width);
        setPreferredWidth(d.width);
    }

    private String getTooltipModelId()
    {
        return this.tooltipModelId;
    }

    private void setTooltipModelId(String tooltip)
    {
        this.tooltipModelId = tooltip;
    }

    public boolean isSortable()
    {
        return false;
    }

    /**
     * Every pair compares as equal, which matches isSortable returning false.
     */
    public int compareValues(Object o1, Object o2)
    {
        return 0; // unsortable
    }

    @Override
    public void writeXML(XMLWriter writer)
    {
        writer.openTag("icon-column");
        writeAttributes(writer);
        writer.closeEmptyTag();
    }

    @Override
    public void writeAttributes(XMLWriter writer)
    {
        super.writeAttributes(writer);
        // The attribute is left out when no tooltip model id was given, so the text "null" is
        // never written.
        if (getTooltipModelId() != null)
        {
            writer.writeAttribute("tooltip-model-id", String.valueOf(getTooltipModelId()));
        }
    }
}
