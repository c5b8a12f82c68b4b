/*
 * Reads each named version's model definition from the class path and keeps it, with its message
 * bundle, in a static map keyed by version; createModel then builds a fresh context manager from
 * one of them. load must run before createModel, and both synchronize on the class, so a reload
 * cannot interleave with model creation.
 */
package com.calbetra.core.kernel;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import com.calbetra.fk.api.KernelConfig;
import com.calbetra.fk.impl.model.BundleMetaModel;
import com.calbetra.fk.impl.model.DefaultContextManager;
import com.calbetra.model.ModelDefinition;

/**
 * Loads the kernels (model definitions) of the versions the kernel settings name: the definition
 * /model/&lt;version&gt;/model.def with its texts in the bundle model/&lt;version&gt;/messages. New
 * documents get a model of the version the setting kernel.default names, else of the last version
 * loaded.
 */
public final class KernelLoader {

    /**
     * Insertion-ordered, so the last value in iteration order belongs to the last version in the
     * array passed to load.
     */
    private static final Map<String, BundleMetaModel> KERNELS = new LinkedHashMap<String, BundleMetaModel>();

    private KernelLoader() {
    }

    /**
     * Loads the definitions of the versions.
     *
     * @throws IllegalStateException when a definition is missing or not valid
     */
    public static synchronized void load(String[] versions) {
        // Cleared first, so a failing version leaves only the versions before it loaded: for {"a",
        // "b", "c"} with "b" missing, only "a" remains.
        KERNELS.clear();
        for (String version : versions) {
            String resource = "/model/" + version + "/model.def";
            try (InputStream in = KernelLoader.class.getResourceAsStream(resource)) {
                if (in == null)
                    throw new IllegalStateException("No kernel definition " + resource);
                ModelDefinition definition = ModelDefinition.read(in);
                KERNELS.put(version, new BundleMetaModel(definition, "model/" + version + "/messages"));
            } catch (IOException e) {
                throw new IllegalStateException("Kernel definition " + resource + " not valid: " + e.getMessage(), e);
            }
        }
    }

    /**
     * A new, empty data model for a document.
     *
     * @throws IllegalStateException when no kernel is loaded
     */
    public static synchronized DefaultContextManager createModel() {
        String version = KernelConfig.getProperty("kernel.default");
        BundleMetaModel kernel = null;
        if (version != null) {
            kernel = KERNELS.get(version);
        } else {
            // Walks the whole map and keeps the last entry; with no versions loaded, kernel stays
            // null.
            for (BundleMetaModel loaded : KERNELS.values())
                kernel = loaded;
        }
        // A configured default that was never loaded fails here, and the message names that
        // version.
        if (kernel == null)
            throw new IllegalStateException("No kernel loaded" + (version == null ? "" : " of version " + version));
        return new DefaultContextManager(kernel.getDefinition(), kernel);
    }
}
