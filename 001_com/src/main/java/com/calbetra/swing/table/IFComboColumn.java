/*
 * Provides a combo box table column in which every cell renderer reads one shared master item list
 * through its own SlaveComboBoxModel, so items added with addItem appear in all cells. A prototype
 * cell on the same master model measures the width the column needs.
 */
package com.calbetra.swing.table;

import javax.swing.JComponent;

/**
 *
 * <p>Title: IFComboColumn</p>
 *
 * <p>Description: Default combo column that allows calling the addItem method directly on this.
 * </p>
 *
 */
public class IFComboColumn
    extends IFTableColumn
{
    private MasterComboBoxModel mMasterModel;
    private boolean mEditable;
    private int mValueType = 1;
    private int mMinimumWidth;
    private IFComboBoxCell mPrototype;

    public IFComboColumn(Object headerValue, int minWidth, int valueType)
    {
        this(headerValue, minWidth, valueType, new DefaultMasterComboBoxModel());
    }

    public IFComboColumn(Object headerValue, int minWidth, int valueType, MasterComboBoxModel model)
    {
        super(headerValue);
        mMinimumWidth = minWidth;
        setMaxWidth(minWidth * 2);
        setWidth(minWidth);
        mValueType = valueType;
        mMasterModel = model;
        mPrototype = new IFComboBoxCell(new SlaveComboBoxModel(mMasterModel));
        // mEditable still holds its default false here, since setEditable can only run after
        // construction; setEditable affects only renderers made afterwards.
        mPrototype.setEditable(mEditable);
        mPrototype.setValueType(mValueType);
        mPrototype.validate();
    }

    public void addItem(String item)
    {
        mMasterModel.addItem(item);
        // For example, minWidth 80 and a prototype preferring 120 gives width 120 and maximum 240;
        // a prototype preferring 60 keeps width 80 and maximum 160.
        int lWidth = Math.max(mMinimumWidth, mPrototype.getPreferredSize().width);
        setMaxWidth(lWidth * 2);
        setWidth(lWidth);
    }

    public IFTableCell getCellRenderer()
    {
        IFComboBoxCell lRenderer = new IFComboBoxCell(new SlaveComboBoxModel(mMasterModel));
        lRenderer.setEditable(mEditable);
        lRenderer.setMandatory(mMandatory);
        lRenderer.setValueType(mValueType);

        if (mBackground != null)
        {
            // The inherited background goes to the editor component when it is a JComponent,
            // otherwise to the combo box itself.
            if (lRenderer.getEditor() instanceof JComponent)
            {
                ( (JComponent) lRenderer.getEditor()).setBackground(mBackground);
            }
            else
            {
                lRenderer.setBackground(mBackground);
            }
        }
        return lRenderer;
    }

    public void setEditable(boolean editable)
    {
        mEditable = editable;
    }

}
