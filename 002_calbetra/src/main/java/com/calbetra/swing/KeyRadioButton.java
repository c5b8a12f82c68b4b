/*
 * A radio button whose label comes from a message key: the key itself is shown until a message
 * model or context provider supplies the looked-up text. The key takes part in remapping and XML
 * export, where the button's value is read from its enclosing radio panel when there is one.
 */
package com.calbetra.swing;

import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.desktop.TextUtils;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.impl.model.ImportedValueHolder;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;
import com.calbetra.util.ObjectDescriber;

import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.JPopupMenu;

public class KeyRadioButton extends ModelRadioButton
		 implements KeyHolder, XmlSerializable {

	private static final long serialVersionUID = 2448596256562885756L;

	private String key;

	public KeyRadioButton() {
		super();
	}

	/**
	 * The text is used as the key, so the button first shows the key string.
	 */
	public KeyRadioButton(String text) {
		setKey(text);
	}
	
	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
		setText(key);
	}

	@Override
	public void setMetaModel(Messages model) {
		try {
			if (model != null) {
				if (key != null) {
					// A key missing from the model throws MissingResourceException, which is
					// ignored below, so the previous text stays.
					setText("<html>" + model.getMessage(getLocale(), key) + "</html>");
				} else {
					getLogger().error("Could not lookup IFKeyRadioButton's text because its key is null");
				}
			} else {
				getLogger().error("Could not find metamodel with version:{}", model);
			}
		} catch (MissingResourceException e) {
			// Ignore
		}
	}

	@Override
	public void remap(Map<String, String> map) {
		super.remap(map);
		// The key is replaced by its mapped name, or kept when it has none; the displayed text is
		// not refreshed here.
		key = (String) MapUtils.lookup(map, key, key);
	}

	public void writeKeyAttributes(XMLWriter w) {
		if (getKey()!=null) {
			w.writeAttribute("key", getKey());
		}
		// The value attribute comes from the panel's value for this button, so a button outside a
		// panel writes only its key.
		RadioButtonPanel panel = getRadioPanel();
		if (panel!=null) {
			Object value = panel.getButtonValue(this);
			if (value!=null) {
				w.writeAttribute("value", value.toString());
			}
		}
	}

	@Override
	public void writeXML(XMLWriter out) {
		out.openTag("key-radio-button");
		writeKeyAttributes(out);
		out.closeEmptyTag();
	}

	@Override
	public JPopupMenu populateDebugPopup(JPopupMenu popup) {
		SwingUtils.addCopyItems(popup,
				"Key", key);
		super.populateDebugPopup(popup);
		return popup;
	}
	
	@Override
	public String toString() {
		return ObjectDescriber.describe(this,
				"key", key);
	}
	@Override
	public void updateText(Messages meta, ContextProvider provider) {
		// The provider is dereferenced for its default context, so this overload needs a non-null
		// provider.
		updateText(meta, provider, provider.getDefaultContext());
	}
	@Override
	public void updateText(Messages meta, ContextProvider provider, ModelContext context) {
		try {
			if (meta != null) {
				if (key != null) {
					// With no provider the text is left unchanged; a null context falls back to
					// the global value holder.
					if (provider!=null) {
						setText(TextUtils.toHtml(meta.getMessage(getLocale(),
								key, provider,
								context!=null?context:ImportedValueHolder.GLOBAL)));
					}
				} else {
					getLogger().debug("Key is null");
				}
			} else {
				getLogger().error("Could not find metamodel with version:{}", meta);
			}
		} catch (MissingResourceException e) {
			// A missing message shows the key between exclamation marks, so key "ok" shows "!ok!".
			setText("!"+key+"!");
		}
	}
}
