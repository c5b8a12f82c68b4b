/*
 * String command identifiers, such as the SAVE value that SaveAction passes to
 * CommandTarget.executeCommand. The string values, not the constant names, are what get passed
 * around. For most constants the value is the name with any _CMD or _COMMAND suffix removed, e.g.
 * OK_COMMAND is "OK". PREFS_COMMAND_DEFAULT_PAGE and CHECK_UPDATE_I4J_CMD do not follow this
 * pattern.
 */
package com.calbetra.action;

public interface CommandNames 
{

   public static final String HELP = "HELP";
   public static final String CLOSE = "CLOSE";
	public static final String SAVE = "SAVE";
   public static final String SAVE_AS = "SAVE_AS";
   public static final String AUTO_SAVE_CMD = "AUTO_SAVE";
	public static final String NEW = "NEW";
	public static final String OPEN = "OPEN";
   public static final String INITIAL_GUI = "INITIAL_GUI";
	public static final String PRINT = "PRINT";
   public static final String PAGE_SETUP_CMD = "PAGE_SETUP";
	public static final String QUIT = "QUIT";
	public static final String OK_COMMAND = "OK";
	public static final String CANCEL_COMMAND = "CANCEL";
	public static final String ABOUT_COMMAND = "ABOUT";
	public static final String PREFS_COMMAND = "PREFS";
   /**
    * The value drops the word COMMAND from the middle of the constant name, giving
    * "PREFS_DEFAULT_PAGE".
    */
   public static final String PREFS_COMMAND_DEFAULT_PAGE = "PREFS_DEFAULT_PAGE";

   public static final String CUT_CMD = "CUT";
   public static final String COPY_CMD = "COPY";
   public static final String PASTE_CMD = "PASTE";
   public static final String CLEAR_CMD = "CLEAR";

   public static final String UNDO_CMD = "UNDO";
   public static final String REDO_CMD = "REDO";

   public static final String DEBUG_SETTINGS_CMD = "DEBUG_SETTINGS";
   public static final String REPOSITORY_EXPLORER_CMD = "REPOSITORY_EXPLORER";
   public static final String COLLECT_GARBAGE_CMD = "COLLECT_GARBAGE";
   public static final String DEBUG_IMPORT_CMD = "DEBUG_IMPORT";

   public static final String CHECK_UPDATE_CMD = "CHECK_UPDATE";
   /**
    * Unlike the constants around it, this value keeps its _CMD suffix, so code that compares
    * command strings must use the full "CHECK_UPDATE_I4J_CMD".
    */
   public static final String CHECK_UPDATE_I4J_CMD = "CHECK_UPDATE_I4J_CMD";

   public static final String OPEN_HELP_PDF_CMD = "OPEN_HELP_PDF";
   public static final String OPEN_FOREIGN_CMD = "OPEN_FOREIGN";
   public static final String OPEN_FAQ_CMD = "OPEN_FAQ";
   public static final String POST_IMPORT_TRANSFER_CMD = "POST_IMPORT_TRANSFER";
   
}
