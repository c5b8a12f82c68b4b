package com.calbetra.swing.table;

import com.calbetra.swing.event.InputValueEvent;
import com.calbetra.swing.event.InputValueListener;
import com.calbetra.swing.event.TableButtonEvent;
import com.calbetra.swing.event.TableButtonListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>Title: IFButtonPanelCell</p>
 *
 * <p>Description: This cell is used by an IFButtonColumn to show combination of a button
 * and an IFTableCell. The panel uses a IFButtonCellLayout to do this.</p>
 */
public class IFButtonPanelCell
    extends JPanel
    implements IFTableCell, ActionListener, FocusListener, InputValueListener
{
	 private final static Logger LOGGER = LogManager.getLogger(IFButtonPanelCell.class);
    /**
     * The inner cell, once added under CELL. Most methods fall back to a default while it is null.
     */
    private transient IFTableCell mCell;
    private JButton mButton;
    /**
     * Re-entrancy guard for actionPerformed.
     */
    private boolean mPerformingAction;

    /**
     * Default constructor which relies on the super constructor for it's effectiveness.
     */
    public IFButtonPanelCell()
    {
        super();
    }

    /**
     * Creates a new IFButtonPanelCell.
     *
     * @param layoutManager "LayoutManager"
     */
    public IFButtonPanelCell(LayoutManager layoutManager)
    {
        super(layoutManager);
    }

    /**
     * Creates a new IFButtonPanelCell.
     *
     * @param layoutManager The layoutManager for the button panel.
     * @param isDoubleBuffered Indicates whether this panel is double buffered or not.
     */
    public IFButtonPanelCell(LayoutManager layoutManager, boolean isDoubleBuffered)
    {
        super(layoutManager, isDoubleBuffered);
    }

    /**
     * Creates a new IFButtonPanelCell.
     *
     * @param isDoubleBuffered Indicates whether this panel is double buffered or not.
     */
    public IFButtonPanelCell(boolean isDoubleBuffered)
    {
        super(isDoubleBuffered);
    }

    /**
     * This method calls "fireButtonActionPerformed" which should ensure that the
     * TableButtonListener is called.
     *
     * @param actionEvent "ActionEvent: the button's action event."
     * @see #fireButtonActionPerformed()
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        // Drops action events that arrive while the listeners are still running, for example a
        // listener that clicks the button again. The finally block clears the flag even if a
        // listener throws.
        if (!mPerformingAction)
        {
            try
            {
                mPerformingAction = true;
                fireButtonActionPerformed();
            }
            finally
            {
                mPerformingAction = false;
            }
        }
    }

    /**
     * Adds a component in conjunction with a constraint to a given index in the
     * component list.
     *
     * @param comp "Component: this component is added to the panel."
     * @param constraints "Object: object that keeps track of the state of the
     * layout."
     * @param index "int: index of the component in the component list."
     */
    public void addImpl(Component comp, Object constraints, int index)
    {
        // The superclass call comes first so the layout manager records the component under its
        // constraint before this panel wires listeners.
        super.addImpl(comp, constraints, index);
        // Every added component, including unsupported ones, reports focus to this panel.
        comp.addFocusListener(this);
        if (IFButtonCellLayout.BUTTON.equals(constraints))
        {
            // The BUTTON component must be a JButton and the CELL component an IFTableCell, or
            // these casts throw ClassCastException.
            mButton = (JButton) comp;
            mButton.addActionListener(this);
        }
        else if (IFButtonCellLayout.CELL.equals(constraints))
        {
            mCell = (IFTableCell) comp;
            mCell.addInputValueListener(this);
        }
        else
        {
            // The unsupported component stays in the panel, but the layout ignores it and no
            // action or value events are hooked.
            LOGGER.error("JButtonPanel: unsupported field component '{}'",
                                               comp.getClass().getName());
        }
    }

    public void addInputValueListener(InputValueListener listener)
    {
        // Both listener types share JComponent's listenerList and are told apart by class.
        listenerList.add(InputValueListener.class, listener);
    }

    /**
     * Adds the table button listener.
     *
     * @param listener "TableButtonListener: this listener is added to the listener
     * list."
     */
    public void addTableButtonListener(TableButtonListener listener)
    {
        listenerList.add(TableButtonListener.class, listener);
    }

    public void disconnect()
    {
        // Requires a CELL component; while none has been added, mCell is null here.
        mCell.disconnect();
    }

    /**
     * Delegates to the contained sub cell.
     *
     * @return "boolean: true if the sub cell extends vertically."
     */
    public boolean extendsVertically()
    {
        if (mCell != null)
        {
            return mCell.extendsVertically();
        }
        else
        {
            return false;
        }
    }

    /**
     * This method MUST BE CALLED on the awt event thread.
     */
    protected void fireButtonActionPerformed()
    {
        Object[] listeners = listenerList.getListenerList();
        TableButtonEvent event = new TableButtonEvent(this, -1, -1);
        // Walks the pairs from the end, so the listener added last is notified first. Row and
        // column are -1 because the panel does not know its table position.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == TableButtonListener.class)
            {
                ( (TableButtonListener) listeners[i + 1]).actionPerformed(event);
            }
        }
    }

    /**
     * This method MUST BE CALLED on the awt event thread.
     */
    protected void fireInputValueChanged()
    {
        Object[] listeners = listenerList.getListenerList();
        // The event source is this panel rather than the inner cell, so listeners only ever see
        // the panel.
        InputValueEvent event = new InputValueEvent(this);
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == InputValueListener.class)
            {
                ( (InputValueListener) listeners[i + 1]).inputValueChanged(event);
            }
        }
    }

    /**
     * Passes focus gained events of the contained components on to this panel.
     *
     * @param fe "FocusEvent:"
     */
    public void focusGained(FocusEvent fe)
    {
        // Replays a child's focus gain through this panel's focus processing, so the panel's focus
        // listeners react as if it had gained focus itself.
        processFocusEvent(fe);
    }

    /**
     * Constant function which exists for the benefit of the focus manager.
     *
     * @param fe "FocusEvent:"
     */
    public void focusLost(FocusEvent fe)
    {
    }

    /**
     * Returns the table cell value containted as part of this button panel.
     *
     * @return "Object: represents a table cell value."
     */
    public Object getCellValue()
    {
        if (mCell != null)
        {
            return mCell.getCellValue();
        }
        else
        {
            return null;
        }
    }

    /**
     * Sets the cell value to the given object. The column that this cell belongs to
     * will determine the datatype of each cell so passing on a wrong datatype can
     * result in unforseen consequences.
     *
     * @param value "Object: sets the value of the cell to this input."
     */
    public void setCellValue(Object value)
    {
        if (mCell != null)
        {
            mCell.setCellValue(value);
        }
    }

    /**
     * This component keeps checks on the sub cell for it's state.
     *
     * @return boolean Whether this component or one of it's children has focus or not.
     */
    public boolean hasFocus()
    {
        // True if the panel or any direct child has focus; deeper descendants are not checked.
        boolean lHasFocus = super.hasFocus();
        if (!lHasFocus)
        {
            for (int i = 0; i < getComponentCount(); i++)
            {
                Component lComp = getComponent(i);
                lHasFocus |= lComp.hasFocus();
            }
            return lHasFocus;
        }
        else
        {
            return lHasFocus;
        }
    }

    public boolean inputValid()
    {
        if (mCell != null)
        {
            return mCell.inputValid();
        }
        else
        {
            return true;
        }
    }

    public void inputValueChanged(InputValueEvent e)
    {
        // Forwards the inner cell's change with this panel as the source.
        fireInputValueChanged();
    }

    /**
     * Removes the component at the given index.
     *
     * @param index "int: Index of the component to be removed. "
     */
    public void remove(int index)
    {
        // Fetched before removal, because the index no longer points to this component afterwards.
        Component lRemovedComp = getComponent(index);
        super.remove(index);
        lRemovedComp.removeFocusListener(this);

        if (lRemovedComp == mButton)
        {
            // Detaches the listeners so the removed components stop calling back into this panel.
            mButton.removeActionListener(this);
            mButton = null;
        }
        else if (lRemovedComp == mCell)
        {
            mCell.removeInputValueListener(this);
            mCell = null;
        }
    }

    /**
     * Allows the listeners to deregister their interest.
     *
     * @param listener "InputValueListener: returns this listener from the "ether"."
     */
    public void removeInputValueListener(InputValueListener listener)
    {
        listenerList.remove(InputValueListener.class, listener);
    }

    /**
     * Allows the listeners to deregister their interest.
     *
     * @param listener "TableButtonListener: returns this listener from the "ether"."
     */
    public void removeTableButtonListener(TableButtonListener listener)
    {
        listenerList.remove(TableButtonListener.class, listener);
    }

    /**
     * Sets the foreground color of the containted sub cell of the panel.
     *
     * @param color "Color: the foreground color of the sub cell."
     */
    public void setCellForeground(Color color)
    {
        if (mCell != null)
        {
            mCell.setCellForeground(color);
        }
    }

    /**
     * Sets the mandatory state of this component.
     *
     * @param mandatory "boolean: alter the mandatory state of this component. "
     */
    public void setMandatory(boolean mandatory)
    {
        if (mCell != null)
        {
            mCell.setMandatory(mandatory);
        }
    }

}
