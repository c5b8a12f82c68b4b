package com.calbetra.document;

import com.calbetra.file.FileFilterSpec;

import java.io.File;
import java.util.List;

/**
 * Document store whose openFile returns a FileDocument, giving access to the backing File.
 */
public interface FileDocumentStore extends DocumentStore 
{
    static final String FILTER_NEW = "FILTER_NEW"; // [String] FileFilterSpec
    static final String FILTER_OPEN = "FILTER_OPEN"; // [String] FileFilterSpec
    
    static final int FIRST_FILTER = 0; // any number less than the first filter
    static final int LAST_FILTER = Integer.MAX_VALUE; // any number greater than the last filter
    
    FileDocument openFile(File file);
    
    FileFilterSpec[] createFilters(String selection, String pattern);
    
    FileFilterSpec[] createFilters(List<String> patterns);
    
    /**
     * Position of pattern within filters, for selecting a filter.
     */
    int indexOfFilter(FileFilterSpec[] filters, String pattern);
}
