/*
 * A titled border whose key is shown as the raw title until a meta model supplies the translated
 * text. setMetaModel looks the key up for the default locale. updateText does the same through a
 * ContextProvider and a model context, defaulting to ImportedValueHolder.GLOBAL, and passes the
 * result through TextUtils.toDisplayText. remap rewrites the key and writeXML emits it, so the
 * translated title is never serialized.
 */
package com.calbetra.swing;

import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.TextUtils;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.impl.model.ImportedValueHolder;
import com.calbetra.swing.xml.BorderXMLWriter;
import com.calbetra.swing.xml.XMLWriter;

import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * <p>A <code>java.swing.border.TitledBorder</code> that supports internationalization
 * and use of external meta model. 
 * Behaves like an <code>IFBaseTitledBorder</code> but its content is expected to be the
 * key of an entry in the meta model. The text corresponding to this key
 * will be automatically retrieved and used to 
 * set the title text.</p>
 */
public class KeyTitledBorder extends BaseTitledBorder implements KeyHolder, BorderXMLWriter {
    
    private static final long serialVersionUID = -6373877142157591071L;
    private String key;
    
 
    public KeyTitledBorder() {
        super();
    }
    
    public KeyTitledBorder(String title) {
        super();
        this.key = title;
        // Until a meta model is applied, the key itself is displayed as the title.
        setTitle(title);
    }
    
    public void setKey(String key) {
        this.key = key;
        setTitle(key);
    }

    public String getKey() {
        return key;
    }
    
    public void setMetaModel(Messages metaModel) {
        try {
            if(metaModel != null) {
                if(key != null) {
                    // A missing entry throws MissingResourceException, which is swallowed below,
                    // so the title stays as it was.
                    setTitle(metaModel.getMessage(Locale.getDefault(), key));
                }
                else {
                    getLogger().error("Could not lookup IFKeyTitledBorder's text because its key is null"); //$NON-NLS-1$
                }
            }
            else {
                getLogger().error("Could not find metamodel with version:{}", metaModel); //$NON-NLS-1$
            }
                     
        }
        catch(MissingResourceException e) {
        	
        }
    }
    
	public void writeXML(XMLWriter writer) {
		writer.openTag("key-titled-border");
		writer.writeAttribute("key", getKey());
		writer.closeEmptyTag();
		
	}
	
	public void remap(final Map<String,String> m) {
        super.remap(m);
        // Only the key field changes here. The title keeps its old text until setMetaModel or
        // updateText runs again.
        key=(String)MapUtils.lookup(m,key,key);
		
	}

    public void updateText(Messages metaModel, ContextProvider contextProvider) {
        // contextProvider must be non-null for this overload, because getDefaultContext is called
        // on it before the null check in the three-argument version.
        updateText(metaModel, contextProvider, contextProvider.getDefaultContext());
    }
    
    public void updateText(Messages metaModel, ContextProvider contextProvider, ModelContext ctx) {
        try {
            if(metaModel != null) {
                if(key != null) {
                    // Without a provider the title is left unchanged and nothing is logged.
                    if(contextProvider != null) {
                        setTitle(TextUtils.toDisplayText(metaModel.getMessage(Locale.getDefault(), key, contextProvider, ctx == null ? ImportedValueHolder.GLOBAL : ctx)));
                    }
                }
                else {
                    getLogger().debug("Key is null");
                }
            }
            else {
                getLogger().error("Could not find metamodel with version:{}", metaModel); //$NON-NLS-1$
            }
                     
        }
        catch(MissingResourceException e) {
            // Unlike setMetaModel, a missing entry shows up in the title: key "x" becomes "!x!".
            setTitle("!" + key + "!"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    
}
