/*
 * Dialog that, when its constrained flag is on, enforces a configured minimum size and can place
 * itself near the bottom of a sender component. getPreferredSize runs the parent's preferred size
 * through constrainSize. positionRelativeTo uses the shared static vertical offset, and falls back
 * to the parent's placement when the dialog is unconstrained, the offset is negative or there is
 * no sender. The static fields are shared by all instances, so changing them affects every such
 * dialog.
 */
package com.calbetra.swing;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.desktop.SwingUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

/**
 * Wizard dialog box, width and height are determined from the properties file.
 * 
 *
 */

public class IFConstrainingDialog extends IFDialog {
	
	private static final long serialVersionUID = -8311461793389826561L;

	/**
	 * Scaled minimum width, read once when the class loads, with a default of 950.
	 */
	public static int s_width = ApplicationConfig.getInstance().getScaledInt("wizard.window.width", 950);

	public static int s_height = ApplicationConfig.getInstance().getScaledInt("wizard.window.height", 580);
		
	/**
	 * At its default of -1, placement is left to the parent class; setting it to a percentage
	 * turns on the bottom-anchored placement below.
	 */
	public static int s_verticalOffset = -1;
	
	public IFConstrainingDialog() {
		super();
	}
	
	public IFConstrainingDialog(Frame frame) {
		super(frame);
	}
	
	public IFConstrainingDialog(Dialog dialog) {
		super(dialog);
	}
	
	@Override
	public Dimension getPreferredSize() {
		return constrainSize(super.getPreferredSize());
	}

	public Dimension constrainSize(Dimension size) {
		// Each axis grows to at least its limit; for example, 800x600 with limits 950x580 becomes
		// 950x600, and a -1 limit leaves that axis unchanged through Math.max.
		if (isConstrained() && (s_width > -1 || s_height > -1) && size != null) {
			size = new Dimension(Math.max(size.width, s_width), Math.max(size.height, s_height));			
		}
		return size;
	}
	
	@Override
	public void positionRelativeTo(Component sender) {
		if (isConstrained() && s_verticalOffset > -1) {
			Dimension mySize = getSize();
			Point offset;
			if (sender != null) {
				Dimension theirSize = sender.getSize();
				Point theirLocation = SwingUtils.getScreenLocation(sender);
				offset = new Point();
				offset.x = (theirSize.width - mySize.width)/2;
				// Leaves a gap of s_verticalOffset percent of the sender's height below the
				// dialog; integer division comes first, so a 450-pixel sender with a 200-pixel
				// dialog and offset 10 gives 450-200-40 = 210.
				offset.y =  (theirSize.height - mySize.height - (theirSize.height/100*s_verticalOffset));
				// Clamped so the dialog's top never sits above the sender's top.
				offset.y = Math.max(0, offset.y);
				setLocation(theirLocation.x+offset.x, theirLocation.y + offset.y);
				return;
			}			
		}
		super.positionRelativeTo(sender);
	}
		
	public boolean isConstrained() {
		return constrained;
	}

	public void setConstrained(boolean constrained) {
		this.constrained = constrained;
	}

	private boolean constrained;
}
