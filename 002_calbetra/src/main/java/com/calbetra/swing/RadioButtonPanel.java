package com.calbetra.swing;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.core.IFDefaultApplication;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.event.DataListener;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.math.NumberOps;
import com.calbetra.swing.dip.DipComponent;
import com.calbetra.swing.xml.IFXMLWriteException;
import com.calbetra.swing.xml.XMLWriter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A collection of individual JRadioButtons.  Only one button is allowed to be
 * selected at a time.
 */

public class RadioButtonPanel extends MarkablePanel implements ActionListener, HelpProvider, DipComponent {
	private static final long serialVersionUID = -8179631512057986156L;
	
	protected String dipId;
	protected Boolean dipSupported;

	public static final int MANDATORY_CENTER = 0;
	public static final int MANDATORY_NORTH = 1;
	public static final int MANDATORY_NORTH_EAST = 2;
	public static final int MANDATORY_EAST = 3;
	public static final int MANDATORY_SOUTH_EAST = 4;
	public static final int MANDATORY_SOUTH = 5;
	public static final int MANDATORY_SOUTH_WEST = 6;
	public static final int MANDATORY_WEST = 7;
	public static final int MANDATORY_NORTH_WEST = 8;
	public static final int MANDATORY_NONE = 9;

	public enum RadioValueType {
	    /** indexes 0 and 1 are considered false and true, respectively */
	    FALSETRUE_BOOLEAN, 
	    /** indexes 0 and 1 are considered true and false, respectively */
	    TRUEFALSE_BOOLEAN, 
	    /** the value is the index of the selected button */
	    INTEGER, 
	    /** the value is the selected value of a {@link ModelRadioButton} */
	    STRING 
	};
	
	/**
	 * Decides how getValue and setValue map between buttons and values. Changing it through
	 * setValueType rebuilds or clears valueButtons.
	 */
	private RadioValueType valueType = RadioValueType.INTEGER;
	/**
	 * One of the MANDATORY_* constants. Values outside them draw the icon centred.
	 */
	private int mandatoryPosition = MANDATORY_CENTER;
	
	// We need a ButtonGroup for any radio button panel
	private transient ButtonGroup buttonGroup = null;
	private String actionCommand = "";
	protected boolean mandatory = false;
	protected DataModel entity2;
	protected String helpBookmark = null;
	protected String helpFileName = null;
	protected String helpTitle = null;
	protected boolean helpLoaded = false;

	// only used if the valueType is STRING
	private Map<Object, ModelRadioButton> valueButtons = new HashMap<Object, ModelRadioButton>();
	
	/**
	 * A null background makes AWT use the parent's background.
	 */
	public RadioButtonPanel() {
		buttonGroup = new ButtonGroup();
		setBackground(null);
	}

	/**
	 * <p> When one of the <code>JRadioButtons</code> in this collection fires,
	 * repaints if mandatory, fires a value change and fires an ActionEvent
	 * from this panel to the registered <code>ActionListeners</code>.
	 */
	public void actionPerformed(ActionEvent e) {
		// Make sure it was a JRadioButton that was firing event
		if (e.getSource() instanceof JRadioButton) {
			// The mandatory icon is painted only while nothing is selected, so the panel must
			// repaint after a selection.
			if (isMandatory())
				repaint();
			fireValueChanged();	
			fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
		}
	}

	public void addActionListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}

	/**
	 * Overrides addImpl to add the button to the ButtonGroup.
	 */
	protected void addImpl( Component c, Object o, int idx){
		// The component is added to the container first, then joined to the button group. Buttons
		// are made transparent so the panel's background shows through them.
		super.addImpl( c, o, idx);
		if (c instanceof JRadioButton) {
		    JRadioButton butt = (JRadioButton)c;
            butt.setOpaque(false);
			buttonGroup.add(butt);
			butt.addActionListener(this);
			SwingUtils.setModelId(butt, this.getModelId());

	        // see if we need to register
	        if (valueType == RadioValueType.STRING && (butt instanceof ModelRadioButton)) {
	            registerRadioButton((ModelRadioButton)butt);
	        }
            
		}
	}
	
	/**
	 * Buttons with a null selected value are never indexed. If two buttons share a value, the one
	 * registered later replaces the earlier one in the map and an error is logged.
	 */
	protected void registerRadioButton(ModelRadioButton butt) {
        Object value = butt.getSelectedValue();
        if (value != null) {
            if (valueButtons.put(value, butt) != null) {
                getLogger().error(
                        "At least 2 radio buttons with the same 'selected value' ({}) were " +
                                        "added to {}. This isn't legal; all radio buttons in an {} must have unique values.",
                        new Object[]{ value, this, getClass().getSimpleName() });
            }
        }
	}
	

	public void addInputValueListener(DataListener l) {
		listenerList.add(DataListener.class, l);
	}

	public void update(DataEntity entity){	
		try {
			// The steps run in order, and an InvalidContextException stops the ones after it.
			// Mandatory is set before the value so the repaint from setValue reflects the current
			// state.
			this.entity2 = (DataModel) entity;
			setMandatory(this.entity2.isMandatory());
			setEnabled(this.entity2.isEnabled());
			setValue(this.entity2.getValue());
			setVisible(this.entity2.isVisible());

			// Help text is read only once. helpLoaded is set even when no Messages are available,
			// so the lookup is not tried again.
			if (!helpLoaded) {
			    Messages messages = entity.getContext().getMessages();
				if (messages != null) {
					helpFileName = messages.getHelpFileName(this.modelId, getLocale());
					helpBookmark = messages.getHelpBookmark(this.modelId, getLocale());
					helpTitle = messages.getHelpTitle(this.modelId, getLocale());
				}
				helpLoaded = true;
			}
		}
		catch (InvalidContextException ice) {
			// A context failure is shown by painting the panel red.
			setOpaque(true);
			setBackground(Color.red);
            getLogger().error("Failed updating the entity:{}", entity, ice);
		}
	}

	/**
	 * Updates the accessibility info based on the given messages and entity.
	 */
	public void updateAccessibilityInfo(Messages msgs, DataEntity entity) {
		try {
			String desc = msgs.getLabel(getLocale(), entity);
			if (desc != null) {
				getAccessibleContext().setAccessibleName(desc);
			}
		}
		catch (Exception e) {
            getLogger().error("Failed updating the accessibility info for entity:{}", entity, e);
		}
	}

	/**
	 * The listener list holds class and listener pairs. Going backwards in steps of 2 notifies the
	 * most recently added ActionListener first.
	 */
	protected void fireActionEvent(ActionEvent e) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ActionListener.class) {
				((ActionListener) listeners[i+1]).actionPerformed(e);
			}
		}
	}
	
	protected void fireValueChanged() {
       	SwingUtils.fireValueChanged(this, this, listenerList);
	}
	
	public String getActionCommand() {
		return actionCommand;
	}

	/**
	 * Returns the index of the first selected button or -1 if no RadioButton is selected.
	 */
	public int getSelectedIndex() {
		// The index counts every button in the group in the order they were added, not only
		// JRadioButtons.
		int rv = 0;
		Enumeration e = buttonGroup.getElements();
		while (e.hasMoreElements()) {
			AbstractButton small = (AbstractButton)e.nextElement();
			ButtonModel model = small.getModel();
			if (buttonGroup.isSelected(model)) {
				return rv;
			}
			rv++;
		}

		return -1;
	}

	/**
	 * Returns the first selected button or <CODE>null</CODE> if no JRadioButton is selected.
	 */
	public JRadioButton getSelectedButton() {
		Enumeration e = buttonGroup.getElements();
		while (e.hasMoreElements()) {
			AbstractButton small = (AbstractButton)e.nextElement();
			ButtonModel model = small.getModel();
			if (buttonGroup.isSelected(model) && (small instanceof JRadioButton)) {
				return(JRadioButton)small;
			}
		}

		return null;
	}

	/**
	 * Returns the index of the specified RadioButton.
	 */
	public int indexOf(JRadioButton z) {
		int i=0;
		Enumeration e= buttonGroup.getElements();
		while (e.hasMoreElements()) {
			AbstractButton small=(AbstractButton)e.nextElement();
			if (small == z) {
				return(i);
			}
			i++;
		}

		return -1;
	}

	public void setModelId(String newId) {
		if (MapUtils.isDifferent(newId, getModelId())) {
			super.setModelId(newId);

			Enumeration e = buttonGroup.getElements();
			while (e.hasMoreElements()) {
				AbstractButton small=(AbstractButton)e.nextElement();
				if (small instanceof JRadioButton) {
					SwingUtils.setModelId(small, getModelId());
				}
			}
		}
	}

    public ModelContext getCurrentModelContext() {
        return this.entity2 == null ? null : entity2.getContext().getModelContext();
    }
    
	/**
	 * Gets the value of the selected button.
	 */
	public Object getValue() {
		return getButtonValue(getSelectedButton());
	}
	
	/**
	 * Gets the value of the given button.
	 */
	public Object getButtonValue(JRadioButton button) {
		// A null button gives a null value whatever the value type.
		if (button == null) {
		    return null;
		}

		switch (valueType) {
		// TRUEFALSE: index 0 is true and any other index is false.
		case TRUEFALSE_BOOLEAN: return indexOf(button) == 0;
		// FALSETRUE: index 0 is false and any later index is true, for example index 2 gives true.
		case FALSETRUE_BOOLEAN: return indexOf(button) > 0;
		case INTEGER: return new Integer(indexOf(button));
		case STRING: 
		    if (button instanceof ModelRadioButton) {
		        return ((ModelRadioButton)button).getSelectedValue();
		    } else {
	            getLogger().warn(
	                    "{} has value type {} but {} is not an {} (it's a {}). We only know how to get the {} value from {}s",
	                    new Object[] { this, valueType, button, ModelRadioButton.class.getName(), button.getClass().getName(), valueType, ModelRadioButton.class.getSimpleName() });
		    }
		}
		// Also reached in STRING mode when the selected button is not a ModelRadioButton.
		getLogger().warn("Unrecognized value type:{}", valueType);

		return null;
	}

	public RadioValueType getValueType()
    {
        return valueType;
    }
    
    public boolean inputValid() {
		// A disabled or non-mandatory panel is always valid. Otherwise a button must be selected.
		if (isEnabled() && isMandatory()) {
			return getValue() != null;
		}
		return true;
	}
	 /**
	  * Re-fires the value changed and action events.
	  */
	public boolean internalizeValue() {
		// The value is already internalized, so all we do is re-fire the events
		fireValueChanged();
		fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
		return true;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void paint(Graphics g) {
		super.paint(g);

		int selectedIndex = getSelectedIndex();

		// The icon is drawn after the children, so it appears on top of them. Example: a 200x40
		// panel with a 16x16 icon gives (92,12) for CENTER, (184,0) for NORTH_EAST and (0,24) for
		// SOUTH_WEST.
		if (isMandatory() && isEnabled() && selectedIndex == -1){
			Icon icon = ApplicationConfig.getInstance().getMandatoryFieldIcon();

			if (icon != null) {
				// MANDATORY_CENTER
				int width = icon.getIconWidth();
				int height = icon.getIconHeight();
				int locX = (getSize().width - width)/2;
				int locY = (getSize().height - height)/2;

				switch (mandatoryPosition) {
				case MANDATORY_CENTER:
					break;
				case  MANDATORY_NORTH:
					locX = (getSize().width - width)/2;
					locY = 0;
					break;
				case MANDATORY_NORTH_EAST:
					locX = getSize().width - width;
					locY = 0;
					break;
				case  MANDATORY_EAST:
					locX = getSize().width - width;
					break;
				case  MANDATORY_SOUTH_EAST:
					locX = getSize().width - width;
					locY = getSize().height - height;
					break;
				case  MANDATORY_SOUTH:
					locX = (getSize().width - width)/2;
					locY = getSize().height - height;
					break;
				case  MANDATORY_SOUTH_WEST:
					locX = 0;
					locY = getSize().height - height;
					break;
				case  MANDATORY_WEST:
					locX = 0;
					break;
				case  MANDATORY_NORTH_WEST:
					locX = 0;
					locY = 0;
					break;
				case MANDATORY_NONE:
					// MANDATORY_NONE draws no icon at all.
					return;
				default:
					break;
				}
				icon.paintIcon(this, g, locX, locY);
			}
		}
	}

	/**
	 * Removes the button from the ButtonGroup.
	 */
	public void remove(int i) {
		// The button's listener, group membership and value mapping are removed before the
		// component itself, while getComponent(i) still refers to it.
		Component comp = getComponent(i);
		if (comp instanceof JRadioButton) {
			JRadioButton butt = (JRadioButton)comp;
			butt.removeActionListener(this);
			buttonGroup.remove(butt);
            if (butt instanceof ModelRadioButton) {
                Object value = ((ModelRadioButton)butt).getSelectedValue();
                if (value != null) {
                	valueButtons.remove(value);
                }
            }
		}
		super.remove(i);
	}

	public void removeActionListener(ActionListener l) {
		listenerList.remove(ActionListener.class, l);
	}

	public void removeInputValueListener(DataListener l) {
		listenerList.remove(DataListener.class, l);
	}

	public void setActionCommand(String ac) {
		actionCommand = ac;
	}

	public void setMandatory(boolean isMand) {
		mandatory = isMand;
		repaint();
	}

	/**
	 * Swing ignores setSelected(false) on the selected button while it belongs to a group, so each
	 * button is removed from the group first. The buttons are re-added to a new ButtonGroup in
	 * their original order, which keeps the indexes unchanged.
	 */
	public void clearSelection() {
	    // remove the buttons from the group and turn them off,
        // then put them into a fresh group
	    List<AbstractButton> butts = new ArrayList<AbstractButton>();
        Enumeration<AbstractButton> e = buttonGroup.getElements();
        while (e.hasMoreElements()) {
        	butts.add(e.nextElement());
        }
        for (AbstractButton butt : butts) {
            buttonGroup.remove(butt);
            butt.setSelected(false);
        }
        
        buttonGroup = new ButtonGroup();
        for (AbstractButton butt : butts) {
            buttonGroup.add(butt);
        }
	}
	
	/**
	 * Selecting through the group fires no ActionEvent, so selection done in code does not reach
	 * actionPerformed or notify listeners.
	 */
	protected void selectButton(AbstractButton button) {
        buttonGroup.setSelected(button.getModel(), true);
        button.repaint();
    }
	
    /**
     * -1 clears the selection. An index past the last button, or any other negative index, leaves
     * the selection unchanged.
     */
    public void selectIndex(int index) {
        if (index != -1) {
            int i=0;
            Enumeration e= buttonGroup.getElements();
            while (e.hasMoreElements()) {
                AbstractButton a= (AbstractButton)e.nextElement();
                if (i == index) {
                    selectButton(a);
                    return;
                }
                i++;
            }
        } else {
            clearSelection();
        }
    }

	/**
	 * Sets the selected value according to the value type.
	 * A <code>null</code> value clears the selection.
	 */
	public void setValue(Object value) {
	    if (value != null) {
	        switch (valueType){
	        case FALSETRUE_BOOLEAN:
	            // FALSETRUE: true selects index 1 and false selects index 0. TRUEFALSE does the
	            // reverse.
	            selectIndex( NumberOps.toBoolean(value) ? 1 : 0 );
	            break;
	        case TRUEFALSE_BOOLEAN:
	            selectIndex( NumberOps.toBoolean(value) ? 0 : 1 );
	            break;
	        case INTEGER:
	            selectIndex(NumberOps.toInt(value) );
	            break;
	        case STRING:
	            // clear then select
	            clearSelection();
	            ModelRadioButton button = valueButtons.get(value);
	            if (button != null) {
	                selectButton(button);
	            }
	            break;
	        }
	    } else {
	        selectIndex(-1);
	    }
	}

    public void setValueType(RadioValueType type) {
        // Setting the same type again does nothing, so the map is not rebuilt.
        if (type != valueType) {
            valueType = type;
            if (valueType == RadioValueType.STRING) {
                // we may be switching from 'not string' to 'string', so we need to add
                // all of our item IDs to the map.
                Enumeration e = buttonGroup.getElements();
                while (e.hasMoreElements()) {
                    AbstractButton b = (AbstractButton) e.nextElement();
                    if (b instanceof ModelRadioButton) {
                    	registerRadioButton((ModelRadioButton)b);
                    }
                }
            } else {
                // clear the values so that we don't have to deal with old, invalid mappings.
                valueButtons.clear();
            }
        }
    }


	public void setEnabled(boolean e) {
		super.setEnabled(e);

		// Enabling or disabling applies to nested components as well, not just to the panel
		// itself.
		for (Enumeration en = new ComponentEnumeration(this, false); en.hasMoreElements();) {
			((Component)en.nextElement()).setEnabled(e);
		}
	}

	public boolean isMultiSelect() {
		return false;
	}

	public void setShowBorder(boolean b) {
	}

	/**
	 * @return Returns the mandatoryPosition.
	 */
	public int getMandatoryPosition() {
		return mandatoryPosition;
	}

	/**
	 * @param mandatory The mandatoryPosition to set.
	 */
	public void setMandatoryPosition(int mandatory) {
		mandatoryPosition = mandatory;
		repaint();
	}
	public String getHelpBookmark(){
		return helpBookmark;
	}

	public String getHelpFileName(){
		return helpFileName;
	}

	public String getHelpTitle(){
		return helpTitle;
	}

	public Component toComponent(){
		return this;
	}

	/**
	 * Lets the help key be handled before the normal key processing.
	 */
	protected void processKeyEvent(java.awt.event.KeyEvent ke){
		// If the help key is handled here, the event is consumed and normal key processing is
		// skipped.
		if (SwingUtils.handleHelpKey(ke,(HelpProvider)this)) return;
		super.processKeyEvent(ke);
	}

	/**
	 * Overrides processFocusEvent to set the current DIP.
	 */
	public void processFocusEvent(FocusEvent ev){
		super.processFocusEvent(ev);
		handleFocus(ev.getID());
	}

	public void writeXML( XMLWriter w) throws IFXMLWriteException{
		w.openTag("radio-panel");writeModelAttributes(w);

		String tmp;
		// Both boolean variants are written as "boolean".
		if(getValueType() == RadioButtonPanel.RadioValueType.INTEGER){
			tmp = "integer";
		}else if(getValueType() == RadioButtonPanel.RadioValueType.STRING){
			tmp = "string";
		}else{
			tmp = "boolean";
		}
		w.writeAttribute("value-type",tmp);

		w.closeStartTag();

		// border
		w.writeBorder(getBorder());
		// layout
		w.getLayoutWriter(getLayout()).writeXML( w, this, null);
		w.closeTag("radio-panel");
	}

	public void remap(java.util.Map<String,String> m){
		super.remap(m);
		actionCommand = (String)MapUtils.remapValue(m,actionCommand,actionCommand);
	}

	/**
	 * Gets this RadioButtonPanel's accessible context.
	 */
	public AccessibleContext getAccessibleContext() {
		// The accessible context is created the first time it is requested and then reused.
		if (accessibleContext == null) {
			accessibleContext = (AccessibleContext)new AccessibleRadioButtonPanel();
		}
		return accessibleContext;
	}

	/**
	 * A class representing the accessibility features of a RadioButtonPanel.
	 */
	protected class AccessibleRadioButtonPanel extends JPanel.AccessibleJPanel {
		private static final long serialVersionUID = 3584780373587313931L;

		protected AccessibleRadioButtonPanel() {
			super();
		}

		public String getAccessibleDescription() {
			return appendMandatoryDescription(super.getAccessibleDescription());
		}

		/**
		 * Returns the description string with the "mandatory" suffix appended as necessary.
		 *
		 * @param desc the description string.
		 * @return the description with the "mandatory" label appended
		 * if this is a mandatory component.
		 */
		protected String appendMandatoryDescription(String desc) {
			// Example: "Colour" becomes "Colour, " followed by the localized mandatory text. A
			// null description becomes the mandatory text alone.
			if (isMandatory()) {
				if (desc != null) {
					desc += ", " + com.calbetra.i18n.Messages.getMessage(getLocale(), "accessibility.mandatory.description", new Object[0]);
				} else {
					desc = com.calbetra.i18n.Messages.getMessage(getLocale(), "accessibility.mandatory.description", new Object[0]);
				}
			}
			return desc;
		}
	}

    public String getDipId() {
        // The DIP id is looked up from the model id once. Null results are looked up again on
        // later calls.
        if (dipId == null) {
            dipId = IFDefaultApplication.getInstance().getDipValue(getModelId());
        }
        return dipId;
    }

    public void setDipId(String id) {
        // The first non-null id is kept; later calls, and the lookup in getDipId, cannot replace
        // it.
        if(dipId == null) {
            dipId = id;
        }
    }

    public void handleFocus(int id) {
        if (isDipEnabled()) {
            if (id == FocusEvent.FOCUS_GAINED) {
            	updateDip(this,getDipId(),null);
            } else if (id == FocusEvent.FOCUS_LOST) {
            	updateDip(this,null,null);
            }
        }
    }
    /**
     * Determines whether this component is dip enabled.  The status
     * is looked up once and then cached.
     * 
     * @return true if this component is dip enabled
     */
    protected boolean isDipEnabled() {
        // The status is looked up once and then reused, whether it was true or false.
        if (dipSupported == null) {
            dipSupported = SwingUtils.getDipStatus((DipComponent)this);
        }
        return Boolean.TRUE.equals(dipSupported);
    }

    /**
     * Update the dip values of the dip context lineage.
     * 
     * @param me - the source passed on to the chain update
     * @param dip - the dip
     * @param clearList - the list of modelids to clear
     */
    public void updateDip(Object me, String dip, List<String> clearList) {
    	SwingUtils.updateDipChain(this, me, dip, clearList);
    }
}
