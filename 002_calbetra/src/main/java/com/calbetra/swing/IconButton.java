/*
 * A ModelActionButton drawn as a bare icon. The constructor strips the margin and content fill,
 * sets a default info icon and switches to icon-only mode. setIconOnly toggles between a flat look
 * with a focus border and the look-and-feel's standard button border, using the static acceptFocus
 * flag. Whenever setMetaModel is called, the tooltip is read from the meta model under actionId2,
 * or under the model id if no action id was set. remap and writeXMLAttributes carry actionId2
 * along with the inherited state.
 */
package com.calbetra.swing;

import com.calbetra.resources.Icons;
import com.calbetra.config.ApplicationConfig;
import com.calbetra.desktop.MapUtils;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.swing.xml.XMLWriter;

import java.awt.Insets;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.UIManager;

/**
* <p>A button with an image icon that connects with a <code>DataModel</code>
* upon being clicked.
*/
public class IconButton extends ModelActionButton {
	private static final long serialVersionUID = 3249217725775148647L;
	private boolean iconOnly;
	/**
	 * Static and never reassigned in this class, so it applies to every instance. It drives the
	 * focus settings in icon-only mode and the accept-focus attribute.
	 */
	private static boolean acceptFocus=true;
	private String actionId2;

	
	/**
	 * Both icon names are read once from ApplicationConfig when the class is initialized.
	 * setZoomActive swaps between them.
	 */
	public static final String ZOOM_BUTTON_ICON=
		ApplicationConfig.getInstance().getValue("form.button.standard"); //$NON-NLS-1$
	
	public static final String ZOOM_BUTTON_ACTIVE_ICON=
		ApplicationConfig.getInstance().getValue("form.button.add"); //$NON-NLS-1$
	
	public IconButton() {
		super();
		setMargin(new Insets(0, 0, 0, 0));
		setHorizontalTextPosition(CENTER);
		setDefaultCapable(false);
		setContentAreaFilled(false);
		setIconSize(0);

		// Default graphic until an icon is set
		setIconName(Icons.INFO_BUTTON.getName());
		// This applies the flat border and focus settings of icon-only mode on top of what the
		// superclass constructor set.
		setIconOnly(true);
	}
	
	public boolean isIconOnly() {
		return iconOnly;
	}
	
	public void setIconOnly(boolean iconOnly) {
		this.iconOnly = iconOnly;
		if (this.iconOnly) {
			setMargin(new Insets(0, 0, 0, 0));
			setRequestFocusEnabled(acceptFocus);
			setFocusTraversable(acceptFocus);
			setFocusPainted(acceptFocus);
			setBorder(new com.calbetra.swing.ModelButton.FocusBorder());
			setContentAreaFilled(false);
			setMacOSButtonType(0);
			
		}
		else {
			setMargin(null);
			setRequestFocusEnabled(true);
			setFocusTraversable(true);
			setFocusPainted(true);
			setBorder(UIManager.getBorder("Button.border"));
			// Outside icon-only mode the focus settings are forced on, while the content fill
			// follows acceptFocus.
			setContentAreaFilled(acceptFocus);
			setMacOSButtonType(2);
			
		}
	}
	public void writeXMLAttributes(XMLWriter writer) {
		super.writeXMLAttributes(writer);
		if (acceptFocus) {
			writer.writeAttribute("accept-focus", "true");
		}
        
		// The raw field is written here, so a button that relies on the model-id fallback of
		// getActionId2 emits no action-id attribute.
		if(actionId2 != null) {
            writer.writeAttribute("action-id", actionId2); //$NON-NLS-1$
        }
         
        if (iconOnly) {
            writer.writeAttribute("icon-only","true");
        }
		
	}
   
    public void setZoomActive(boolean b) {
    	if(b) {
    		setIconName(ZOOM_BUTTON_ACTIVE_ICON);
    	}
    	else {
    		setIconName(ZOOM_BUTTON_ICON);
    	}
    	
    }
    
    public void setMetaModel(Messages m) {
        super.setMetaModel(m);
        updateTooltipText(m);
    }

    public void updateTooltipText(Messages m)
    {
        try {
            // getActionId2 supplies the key, so without an explicit action id the model id is
            // looked up. A missing entry leaves the current tooltip as it was.
            if (getActionId2()!=null)
                setToolTipText(m.getMessage(getLocale(), getActionId2(), new Object[0]));
        }
        catch(MissingResourceException mre) {
            // Don't warn: it's likely that no text was provided 
        }		
    }
    
    public String getActionId2() {
        // A null action id falls back to the model id, which may itself be null.
        if (actionId2 == null) {
            return getModelId();
        }
        return actionId2;
    }
    
    public void setActionId2(String actionId2) {
        this.actionId2 = actionId2;
    }

    public void remap(final Map<String,String> m) {
    	super.remap(m);
    	actionId2=(String)MapUtils.lookup(m,actionId2,actionId2);
    }
    

}
