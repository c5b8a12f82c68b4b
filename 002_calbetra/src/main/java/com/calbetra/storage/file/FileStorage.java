/*
 * Hands out one document object per File and builds single-extension filters for the file dialogs.
 * openFile looks the File up in a cache and creates a FileStorageItem only on a miss. Repeated
 * opens of the same path therefore share one object, with its lock and listener state, until evict
 * removes it.
 */
package com.calbetra.storage.file;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.file.ExtensionFileFilter;
import com.calbetra.file.FileFilterSpec;
import com.calbetra.document.Document2;
import com.calbetra.document.FileDocument;
import com.calbetra.document.FileDocumentStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileStorage implements FileDocumentStore {
    protected String name;
    protected String description;
    /**
     * Keys compare by File.equals, which compares path names. Two differently written paths to the
     * same file therefore get separate documents.
     */
    protected Map<File, FileDocument> cache = new HashMap<File, FileDocument>();
    
    public FileStorage(String name) {
        this.name = name;
    }
    
    @Override
    public Document2 openDocument(String name) {
        return openFile(new File(name));
    }
    
    @Override
    public FileDocument openFile(File name) {
        FileDocument fileDoc = cache.get(name);
        if (fileDoc == null) {
            // createItem is the hook a subclass can override to return its own document type. The
            // result is cached right away, so later calls return it.
            fileDoc = createItem(name);
            cacheItem(name, fileDoc);
        }
        return fileDoc;
    }
    
    public void cacheItem(File file, FileDocument fd) {
        cache.put(file, fd);
    }
    
    public void evict(File file) {
        cache.remove(file);
    }
    
    protected FileDocument createItem(File file) {
        return new FileStorageItem(file);
    }
    
    @Override
    public FileFilterSpec[] createFilters(String filters, String settingsName) {
        // Example: "TXT" gives a filter with extension ".txt" and description "TXT File".
        // settingsName is not used, and a null spec yields null.
        if (filters != null) {
            List ext = extensionsFor(filters);
            String desc = describe(filters);
            FileFilterSpec filter = new ExtensionFileFilter(desc, ext);
            return new FileFilterSpec[]{filter};
        } else {
            return null;
        }
    }
    
    @Override
    public FileFilterSpec[] createFilters(List<String> filters) {
        // Returns null for any list, so the dialogs add no filters of their own.
        return null;
    }
    
    protected List<String> extensionsFor(String ext) {
        List<String> list = new ArrayList<String>(1);
        list.add("." + ext.toLowerCase());
        return list;
    }
    
    protected String describe(String filter) {
        return filter + " File";
    }
    
    @Override
    public String getCurrentName() {
        // Backed by the description field, not by the name given to the constructor.
        return description;
    }
    
    @Override
    public void setCurrentName(String name) {
        description = name;
    }
    
    /**
     * Returns the index of the filter matching the configured default open filter,
     * or Integer.MAX_VALUE if there is none.
     */
    @Override
    public int indexOfFilter(FileFilterSpec[] filters, String settingsName) {
        String pref = ApplicationConfig.getInstance().getValue("default.openFileFilter");
        if (pref != null) {
            // Filters are matched by description. A configured value "PDF" becomes "PDF File", and
            // the index of the first filter with that description is returned.
            FileFilterSpec[] prefFilters = createFilters(pref, settingsName);
            for (int i = 0; i < filters.length; i++) {
                FileFilterSpec f = filters[i];
                if (prefFilters != null) {
                    if (f.getDescription().equals(prefFilters[0].getDescription())) {
                        return i;
                    }
                }
            }
        }
        return Integer.MAX_VALUE;
    }
    
    public Set<File> cachedFiles() {
        // HashMap's key-set view, so it reflects later caching and evictions.
        return cache.keySet();
    }
}
