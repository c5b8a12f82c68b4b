/*
 * Serializes a container laid out as cards into a card-layout XML element: first the start-tag
 * attributes (the visible card's name, then whatever an optional extra writer adds), then one card
 * element per child holding that child's own output. Card names come from getCardName, which asks
 * the container, then the child, then the Swing name. Name problems are printed to standard error
 * and the element is still written.
 */
package com.calbetra.swing.xml;

import com.calbetra.logging.DipSource;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.swing.CardNameProvider;
import com.calbetra.swing.ExportableDialog;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.IdComponent;

import java.awt.Component;
import java.util.Map;

import javax.swing.JComponent;

public class CardLayoutWriter implements LayoutXMLWriter, DipSource {

	
	/**
	 * Boolean, default true. 
	 * Falls true, wird annotiert, welche Card im Layout beim Erstellen aktiv war.
	 * Falls false, wird diese Information nicht gespeichert.
	 * Definiert über CardLayoutWriter.KEY_STATIC_CARD
	 */
	public final static String KEY_STATIC_CARD = "STATIC_CARD";
	/**
	 * Ein ElementXMLWriter, der weitere Informationen schreibt.
	 * Definiert in CardLayoutWriter.KEY_ATTRIBUTE_WRITER
	 */
	public final static String KEY_ATTRIBUTE_WRITER = "ATTRIBUTE_WRITER";

	/**
	 * Erwartet ein CardLayout.
	 */
	@Override
	public void writeXML(XMLWriter writer, JComponent component, 
											Map<Object, Object> attributes) throws IFXMLWriteException {
		writer.openTag("card-layout");

		// Only a real Boolean.FALSE under KEY_STATIC_CARD skips the active-card attribute; a null
		// map, a missing key or any other value, such as the string "false", keeps it.
		if (attributes == null || 
			!Boolean.FALSE.equals(attributes.get(KEY_STATIC_CARD))) {
			String activeCard = null;
			Component[] comps = component.getComponents();
			// Every visible child overwrites activeCard, so with several visible children the last
			// one in child order wins.
			for (Component comp: comps) {
				if (comp.isVisible()) {
					activeCard = getCardName(comp, component);
				}
			}
			if (activeCard != null && ! activeCard.equals("")) {
				writer.writeAttribute("active-card", activeCard);
			} else {
				//TODO: log
				System.err.println(
							"ERROR: no active card or active card has no name in dialog " + 
							component.getParent().getClass().getName());
			}
		}
		// Runs before closeStartTag so the extra writer can still add attributes to the
		// card-layout start tag; a value of the wrong type is logged and skipped.
		if(attributes != null && attributes.get(KEY_ATTRIBUTE_WRITER) != null)
		{
			try
			{
				((ElementXMLWriter) attributes.get(KEY_ATTRIBUTE_WRITER)).writeXML(writer);
			}
			catch(ClassCastException e)
			{
			    getLogger().error("Invalid value for parameter {}: {} is not an {}", 
			    		new Object[]{KEY_ATTRIBUTE_WRITER, 
								attributes.get(KEY_ATTRIBUTE_WRITER),
								ElementXMLWriter.class.getName(), e});
			}
		}
		writer.closeStartTag();
		for(int i = 0; i < component.getComponentCount(); i++) {
			String cardName = getCardName(component.getComponent(i), component);
			// Each child must be a JComponent; the cast happens before the card tag is opened.
			JComponent comp = (JComponent) component.getComponent(i);
			writer.openTag("card");
			if (cardName != null && ! cardName.equals("")) {
				writer.writeAttribute("card-name", cardName);
			} else {
				//TODO: log
				String o = "<unknown>";
				Object foo = SwingUtils.findAncestor(
						component,
						ExportableDialog.class, IFDialog.class);
				if(foo != null)
				{
					if(foo instanceof ExportableDialog)
					{
						o = ((ExportableDialog) foo).getId();
					}
					else if(foo instanceof IFDialog)
					{
						o = ((IFDialog) foo).getDialogId();
					}
				}
				
				System.err.println(
						"ERROR: card in dialog " + o + " has no name");
			}
			writer.closeStartTag();
			writer.writeComponent(comp);
			writer.closeTag("card");
		}
		writer.closeTag("card-layout");
	}

	
	/**
	 * Lookup order is the container's CardNameProvider answer, then the child's IdComponent id,
	 * then Component.getName(). A null at one step falls through to the next, and a null child
	 * yields null.
	 */
	protected String getCardName(Component comp, JComponent component) {
		if (comp == null) {
			return null;
		}
		String name = null;
		if (component != null) {
			if (component instanceof CardNameProvider) {
				name = ((CardNameProvider)component).getCardNameFor(comp);
			}
		}
		if (name == null) {
			if (comp instanceof IdComponent) {
				name = ((IdComponent) comp).getId();
			}
		}
		if (name == null) {
			name = comp.getName();
		}
		return name;
	}

}
