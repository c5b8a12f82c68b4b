/*
 * Read-only, word-wrapped text area whose text comes from a message key. Setting the key first
 * shows the raw key. setMetaModel then replaces it with the message for the current locale, and
 * updateText resolves the message against a context provider and a model context. The key is
 * written as an XML attribute, can be renamed through remap, and is offered for copying in the
 * debug popup.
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

import java.awt.SystemColor;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.JPopupMenu;

public class KeyTextArea extends BaseTextArea implements KeyHolder, XmlSerializable {

	private static final long serialVersionUID = -5274007237040272540L;

	private String key;

	private boolean logMissingKey = true;
	
	public KeyTextArea() {
		super();
		configure();
	}
	
	public KeyTextArea(String key) {
		super();
		setKey(key);
		configure();
	}
	
	/**
	 * Disabled and non-editable so it acts like a label; the disabled text colour is set to the
	 * normal text colour so the disabled state does not grey it out.
	 */
	protected void configure() {
		setLineWrap(true);
		setOpaque(false);
		setWrapStyleWord(true);
		setDisabledTextColor(SystemColor.textText);
		setEditable(false);
		setEnabled(false);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
		// The raw key is displayed until a message lookup replaces it.
		setText(key);
	}
	
	public void setLogMissingKey(boolean logMissingKey) {
		this.logMissingKey = logMissingKey;
	}

	public void setMetaModel(Messages metaModel) {
		try {
			if (metaModel != null) {
				if (key != null) {
					setText(metaModel.getMessage(getLocale(), key));
				} else {
					// A null key clears the text; logMissingKey only controls the error log, not
					// the clearing.
					setText("");
					if (logMissingKey) {
						getLogger().error("Could not lookup {}'s text because its key is null", getClass().getSimpleName());	
					}
				}
			} else {
				getLogger().error("Could not find metamodel with version:{}", metaModel);
			}
		} catch (MissingResourceException mre) {
			// the current text is kept when the key has no entry
		}
	}

	@Override
	public void writeXML(XMLWriter writer) {
		writer.openTag("key-textarea");
		writeXMLAttributes(writer);
		writer.closeEmptyTag();
	}
	
	@Override
	public void writeXMLAttributes(XMLWriter writer) {
		// The parent's attributes come first; the key attribute is left out when the key is null.
		super.writeXMLAttributes(writer);
		if (getKey() != null) {
			writer.writeAttribute("key", getKey());
		}
	}
	
	public void remap(Map<String, String> mapping) {
		super.remap(mapping);
		// The key field is replaced directly, so the shown text stays as it is until the next
		// lookup.
		key = (String) MapUtils.getMapped(mapping, key, key);
	}
	
	@Override
	public JPopupMenu populateDebugPopup(JPopupMenu menu) {
		SwingUtils.addCopyItems(menu, "Text key", key);
		super.populateDebugPopup(menu);
		return menu;
	}
	
	public String toString() {
		return ObjectDescriber.describe(this, new Object[] { "key", key });
	}

	@Override
	public void updateText(Messages metaModel, ContextProvider context) {
		// Takes the provider's default context as the global context, so unlike the three-argument
		// form this one needs a non-null context.
		updateText(metaModel, context, context.getDefaultContext());
	}

	@Override
	public void updateText(Messages metaModel, ContextProvider context, ModelContext globalContext) {
		try {
			if (metaModel != null) {
				if (key != null) {
					if (context != null) {
						// Nothing changes when context is null; a null globalContext falls back to
						// ImportedValueHolder.GLOBAL.
						setText(TextUtils.toDisplayText(metaModel.getMessage(
								getLocale(), key, context, globalContext == null ? 
										ImportedValueHolder.GLOBAL : globalContext)));
					}
				} else {
					getLogger().debug("Key is null");
				}
			} else {
				getLogger().error("Could not find metamodel with version:{}", metaModel);
			}
		} catch (MissingResourceException mre) {
			// A missing entry shows the key between exclamation marks, for example !title! for key
			// title, whereas setMetaModel keeps the old text in that case.
			setText("!" + key + "!");
		}
	}
}
