package com.calbetra.core;

/**
 * Command names and command parameter keys.
 */
public interface Commands {

	public static final String HELP = "HELP";
	public static final String CLOSE = "CLOSE";
	public static final String FORCE_CLOSE = "FORCE_CLOSE";
	public static final String RESTORE = "RESTORE";
	public static final String SAVE = "SAVE";
	public static final String SAVE_AS = "SAVE_AS";
	/**
	 * The constant name ends in _CMD but the string does not, so match on the constant, not its
	 * name.
	 */
	public static final String AUTO_SAVE_CMD = "AUTO_SAVE";
	public static final String NEW = "NEW";
	public static final String OPEN = "OPEN";
	public static final String IMPORT = "IMPORT";
	
	/**
	 * Import into the current document.
	 */
	public static final String IMPORT_INTO_CURRENT_DOCUMENT = "IMPORT_INTO_CURRENT_DOCUMENT";
	public static final String INITIAL_GUI = "INITIAL_GUI";
	public static final String PRINT = "PRINT";

	public static final String PROCESS_PRINT_OR_EXPORT = "PROCESS_PRINT_OR_EXPORT";
	public static final String PAGE_SETUP_CMD = "PAGE_SETUP";
	
	public static final String QUIT = "QUIT";
	
	public static final String OK_COMMAND = "OK";
	public static final String CANCEL_COMMAND = "CANCEL";
	public static final String ABOUT_COMMAND = "ABOUT";
	public static final String NEWS_COMMAND = "NEWS";
	
	public static final String PREFS_COMMAND = "PREFS";
	public static final String PREFS_COMMAND_DEFAULT_PAGE = "PREFS_DEFAULT_PAGE";
	
	public static final String CUT_CMD = "CUT";
	public static final String COPY_CMD = "COPY";
	public static final String PASTE_CMD = "PASTE";
	public static final String CLEAR_CMD = "CLEAR";
	public static final String UNDO_CMD = "UNDO";
	public static final String REDO_CMD = "REDO";
	
	public static final String DEBUG_SETTINGS_CMD = "DEBUG_SETTINGS";
	public static final String COLLECT_GARBAGE_CMD = "COLLECT_GARBAGE";
	public static final String CHECK_UPDATE_CMD = "CHECK_UPDATE";
	/**
	 * Unlike the other _CMD constants, this value keeps the _CMD suffix.
	 */
	public static final String CHECK_UPDATE_I4J_CMD = "CHECK_UPDATE_I4J_CMD";
	
	public static final String OPEN_DIALOG = "OPEN_DIALOG";
	
	public static final String OPEN_HELP_PDF_CMD = "OPEN_HELP_PDF";
	public static final String OPEN_FOREIGN_CMD = "OPEN_FOREIGN";
	public static final String OPEN_FAQ_CMD = "OPEN_FAQ";
	public static final String PDF_VIEWER = "PDF_VIEWER";
	
	/**
	 * The name of the preferences page shown (command parameter)
	 */
	public static final String PARAM_PREFS_PAGE = "prefs.page";


    /**
	 * The path of the file (command parameter)
	 */
	public static final String PARAM_FILE_PATH = "file.path";

	/**
	 * The storage item (command parameter)
	 */
    public static final String PARAM_STORAGE_ITEM = "storage.item";
	
	/**
	 * Recovery mode (command parameter)
	 */
    public static final String PARAM_RECOVERY_MODE = "recovery.mode";
    
    /**
     * PDF file name parameter
     */
    public static final String PARAM_PDF_FILENAME = "PDF_FILENAME";
    
    /**
     * PDF bookmark parameter
     */
    public static final String PARAM_PDF_BOOKMARK = "PDF_BOOKMARK";
    
    /**
     * PDF file title parameter
     */
    public static final String PARAM_PDF_TITLE = "PDF_TITLE";
    
    /**
     * Used to indicate this document was just created.
     */
    public static final String PARAM_IS_NEW = "is.new";
    
    /**
     * Determines if the current command is to print, or export, or..
     */
    public static final String PARAM_PROCESS_PRINT_OR_EXPORT_COMMAND = "PARAM_PROCESS_PRINT_OR_EXPORT_COMMAND";

}
