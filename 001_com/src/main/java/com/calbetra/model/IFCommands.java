package com.calbetra.model;

/**
 * This interface provides commands that should be understood by
 * all applications.
 */

public interface IFCommands {

    /** The HELP command */
    public static final String HELP = "HELP";

    /** The CLOSE command */
    public static final String CLOSE = "CLOSE";

    /** The SAVE command */
    public static final String SAVE = "SAVE";

    /** The reload from disk command */
    public static final String REFRESH = "REFRESH";

    /** The SAVE_AS command */
    public static final String SAVE_AS = "SAVE_AS";

    /** The NEW command */
    public static final String NEW = "NEW";

    /** The OPEN command */
    public static final String OPEN = "OPEN";

    /** The PRINT command */
    public static final String PRINT = "PRINT";

    /** The QUIT command */
    public static final String QUIT = "QUIT";

    /** The OK command */
    public static final String OK_COMMAND = "OK";

    /** The CANCEL command */
    public static final String CANCEL_COMMAND = "CANCEL";

    /** The ABOUT command */
    public static final String ABOUT_COMMAND = "ABOUT";

    /** The PREFS command */
    public static final String PREFS_COMMAND = "PREFS";

    /** The cut command */
    public static final String CUT_CMD = "CUT";

    /** The copy command */
    public static final String COPY_CMD = "COPY";

    /** The paste command */
    public static final String PASTE_CMD = "PASTE";

    /** The clear command */
    public static final String CLEAR_CMD = "CLEAR";

    /** The undo command */
    public static final String UNDO_CMD = "UNDO";

    /** The redo command */
    public static final String REDO_CMD = "REDO";

    /** The NEXT command */
    public static final String NEXT = "NEXT";

    /** The BACK command */
    public static final String BACK = "BACK";
}
