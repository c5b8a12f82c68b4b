package com.calbetra.util;

import com.calbetra.iffc.messages.IffcCoreMessages;

import java.awt.Component;
import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Helper methods for showing alert dialogs (caution, information, stop, I/O, SAX and yes/no/cancel alerts) and for
 * writing to the log.
 * <p>
 * Texts are fetched from a resource bundle; by default the core message bundle is used.
 * </p>
 * 
 */
public class IFAlert {
    /**
     * The {@link javax.swing.JOptionPane#YES_NO_CANCEL_OPTION} value.
     * 
     * 
     * @see javax.swing.JOptionPane#YES_NO_CANCEL_OPTION
     */
    public final static int YES_NO_CANCEL_OPTION = JOptionPane.YES_NO_CANCEL_OPTION;

    /**
     * The {@link javax.swing.JOptionPane#DEFAULT_OPTION} value
     * 
     * 
     * @see javax.swing.JOptionPane#DEFAULT_OPTION
     */
    public final static int DEFAULT_OPTION = JOptionPane.DEFAULT_OPTION;

    /**
     * The {@link javax.swing.JOptionPane#YES_NO_OPTION} value.
     * 
     * 
     * @see javax.swing.JOptionPane#YES_NO_OPTION
     */
    public final static int YES_NO_OPTION = JOptionPane.YES_NO_OPTION;

    /**
     * The {@link javax.swing.JOptionPane#OK_CANCEL_OPTION} value.
     * 
     * 
     * @see javax.swing.JOptionPane#OK_CANCEL_OPTION
     */
    public final static int OK_CANCEL_OPTION = JOptionPane.OK_CANCEL_OPTION;

    /**
     * The {@link javax.swing.JOptionPane#YES_OPTION} value.
     * 
     * 
     * @see javax.swing.JOptionPane#YES_OPTION
     */
    public final static int YES_OPTION = JOptionPane.YES_OPTION;

    /**
     * The {@link javax.swing.JOptionPane#NO_OPTION} value.
     * 
     * 
     * @see javax.swing.JOptionPane#NO_OPTION
     */
    public final static int NO_OPTION = JOptionPane.NO_OPTION;

    /**
     * The {@link javax.swing.JOptionPane#CANCEL_OPTION} value.
     * 
     * 
     * @see javax.swing.JOptionPane#CANCEL_OPTION
     */
    public final static int CANCEL_OPTION = JOptionPane.CANCEL_OPTION;

    /**
     * The {@link javax.swing.JOptionPane#OK_OPTION} value.
     * 
     * 
     * @see javax.swing.JOptionPane#OK_OPTION
     */
    public final static int OK_OPTION = JOptionPane.OK_OPTION;

    /**
     * The {@link javax.swing.JOptionPane#QUESTION_MESSAGE} value.
     * 
     * 
     * @see javax.swing.JOptionPane#QUESTION_MESSAGE
     */
    public final static int QUESTION_MESSAGE = JOptionPane.QUESTION_MESSAGE;

    /**
     * The {@link javax.swing.JOptionPane#ERROR_MESSAGE} value.
     * 
     * 
     * @see javax.swing.JOptionPane#ERROR_MESSAGE
     */
    public final static int ERROR_MESSAGE = JOptionPane.ERROR_MESSAGE;

    /**
     * The {@link javax.swing.JOptionPane#INFORMATION_MESSAGE} value.
     * 
     * 
     * @see javax.swing.JOptionPane#INFORMATION_MESSAGE
     */
    public final static int INFORMATION_MESSAGE = JOptionPane.INFORMATION_MESSAGE;

    /**
     * The {@link javax.swing.JOptionPane#WARNING_MESSAGE} value.
     * 
     * 
     * @see javax.swing.JOptionPane#WARNING_MESSAGE
     */
    public final static int WARNING_MESSAGE = JOptionPane.WARNING_MESSAGE;

    /**
     * The {@link javax.swing.JOptionPane#PLAIN_MESSAGE} value.
     * 
     * 
     * @see javax.swing.JOptionPane#PLAIN_MESSAGE
     */
    public final static int PLAIN_MESSAGE = JOptionPane.PLAIN_MESSAGE;

    /**
     * The message key to use when the value is too big.
     * 
     * 
     * @see #cautionAlert(java.awt.Component, java.lang.String, java.lang.String[])
     */
    public final static String VALUE_TOO_BIG = "valuetoobig";

    /**
     * The message key to use when the value is too small.
     * 
     * 
     * @see #cautionAlert(java.awt.Component, java.lang.String, java.lang.String[])
     */
    public final static String VALUE_TOO_SMALL = "valuetoosmall";

    /**
     * The message key to use when the {@link java.util.Calendar#YEAR} value is too big (large).
     * 
     * 
     * @see #cautionAlert(java.awt.Component, java.lang.String, java.lang.String[])
     */
    public final static String YEAR_TOO_BIG = "yeartoobig";

    /**
     * The message key to use when the {@link java.util.Calendar#YEAR} value is too small.
     * 
     * 
     * @see #cautionAlert(java.awt.Component, java.lang.String, java.lang.String[])
     */
    public final static String YEAR_TOO_SMALL = "yeartoosmall";

    /**
     * The message key to use when a date value is not legal.
     * 
     * 
     * @see #cautionAlert(java.awt.Component, java.lang.String, java.lang.String[])
     */
    public final static String ILLEGAL_DATE = "illegaldate";

    /**
     * The message key to use when a numeric value is not legal.
     * 
     * 
     * @see #cautionAlert(java.awt.Component, java.lang.String, java.lang.String[])
     */
    public final static String ILLEGAL_NUMBER = "illegalnumber";

    /**
     * The message key to use when an I/O error is found.
     * 
     * 
     * @see #ioAlert(java.util.ResourceBundle, java.awt.Component, java.io.IOException)
     */
    public final static String IO_ERROR = "ioerror";

    /**
     * The message key to use when a SAX error is found.
     * 
     * 
     * @see #saxAlert(java.util.ResourceBundle, java.awt.Component, org.xml.sax.SAXException)
     */
    public final static String SAX_ERROR = "saxerror";

    /**
     * Shared by all the logging and lookup methods of this class.
     */
    private static final Logger LOGGER = LogManager.getLogger(IFAlert.class);

    /**
     * The common ok message key.
     * 
     * 
     */
    private final static String OK = "common.ok";

    /**
     * The common cancel message key.
     * 
     * 
     */
    private final static String CANCEL = "common.cancel";

    /**
     * The common yes message key.
     * 
     * 
     */
    private final static String YES = "common.yes";

    /**
     * The common no message key.
     * 
     * 
     */
    private final static String NO = "common.no";

    /**
     * The error message key.
     * 
     * 
     */
    private final static String ERROR = "error";

    /**
     * The information message key.
     * 
     * 
     */
    private final static String INFORMATION = "information";

    /**
     * Stores the extension for title identifiers.
     * 
     * 
     */
    private static final String TITLE_EXT = ".title";

    /**
     * Stores the extension for message identifiers.
     * 
     * 
     */
    private static final String MESSAGE_EXT = ".message";

    /**
     * Stores the quitting message key.
     * 
     * 
     */
    private static final String QUITTING = "common.quitting";

    /**
     * Stores the closing message key.
     * 
     * 
     */
    private static final String CLOSING = "common.closing";

    /**
     * Stores the unsaved changes message key.
     * 
     * 
     */
    private static final String UNSAVED_CHANGES = "unsavedchanges";

    /**
     * Logs <code>pWhat</code> as a warning, if warnings are enabled.
     * 
     * 
     * @param pWhat
     *            the value to log
     */
    public static void logWarning(Throwable pWhat) {
        // pWhat must not be null, since its message is read before logging.
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn(pWhat.getMessage(), pWhat);
        }
    }

    /**
     * log <code>pWhat</code> as an error.
     * 
     * 
     * @param pWhat
     *            the actual error
     */
    public static void logError(Throwable pWhat) {
        // always log errors
        LOGGER.error(pWhat.getMessage(), pWhat);
    }

    /**
     * Write info to the log file.
     * Useful for tracing code flow
     * 
     * 
     * @param pWhat
     *            the data to print
     */
    public static void writeToLog(String pWhat) {
        LOGGER.info(pWhat);
    }

    /**
     * caution alerts
     * ---------------------------------------------------------------------------------------------------------
     */
    /**
     * Should be used with static strings of limited lengths
     * 
     * 
     * @param c
     *            the dialog's parent component
     * @param what
     *            the message key to be used when getting the text from the default bundle
     * @param reset
     *            the parameters to be inserted, may be null
     * @return the result of JOptionPane.showOptionDialog
     */
    public static int cautionAlert(Component c, String what, String[] reset) {
        // Loads the core message bundle on first use. Every entry point that reads sDefaultBundle
        // calls this first.
        checkResourceBundle();
        return cautionAlert(sDefaultBundle, c, what, reset);
    }

    /**
     * Shows a warning dialog with the given title and text and the options ok and cancel.
     * 
     * 
     * @param c
     *            the dialog's parent component
     * @param title
     *            the dialog title
     * @param warning
     *            the text to show
     * @return the result of JOptionPane.showOptionDialog
     */
    public static int cautionAlert(Component c, String title, String warning) {
        checkResourceBundle();

        // With custom options the dialog returns the chosen index: 0 for OK, 1 for cancel, and -1
        // if the dialog is closed.
        String[] lOptions = new String[2];
        lOptions[0] = getResourceString(sDefaultBundle, OK);
        lOptions[1] = getResourceString(sDefaultBundle, CANCEL);

        // The null initial value leaves no button preselected.
        return JOptionPane.showOptionDialog(c, warning, title, YES_NO_OPTION, WARNING_MESSAGE, null, lOptions, null);
    }

    /**
     * Should be used with static strings of limited lengths
     * 
     * 
     * @param pBundle
     *            the ResourceBundle from which the texts has to be fetched
     * @param pParentComponent
     *            the Dialog's parent component
     * @param pMessageKey
     *            the message key to be used when getting the text from the ResourceBundle
     * @param pParams
     *            the parameters to be inserted (to be used with IFStringUtils.paramText)
     * @return the result of JOptionPane.showOptionDialog
     * @see IFStringUtils#paramText(java.lang.String, java.lang.String[])
     */
    public static int cautionAlert(ResourceBundle pBundle, Component pParentComponent, String pMessageKey,
            String[] pParams) {

        // Keys are built from one base key, e.g. "valuetoobig" gives "valuetoobig.message" and
        // "valuetoobig.title".
        String lMessage = getResourceString(pBundle, pMessageKey + MESSAGE_EXT);
        // With null parameters the message is shown exactly as fetched from the bundle.
        if (pParams != null) {
            lMessage = IFStringUtils.paramText(lMessage, pParams);
        }
        String lTitle = getResourceString(pBundle, pMessageKey + TITLE_EXT);

        // Two buttons in this order, so 0 means OK and 1 means cancel. Closing the dialog returns
        // -1.
        String[] lOptions = new String[2];
        lOptions[0] = getResourceString(pBundle, OK);
        lOptions[1] = getResourceString(pBundle, CANCEL);

        return JOptionPane.showOptionDialog(pParentComponent, lMessage, lTitle, YES_NO_OPTION, WARNING_MESSAGE, null,
                lOptions, null);
    }

    /**
     * Checks to see if the default bundle has been set and if not, sets it to the core message default.
     * 
     * 
     */
    private static void checkResourceBundle() {
        // Fills the bundle only while it is unset. reload and setResourceBundle replace it later.
        if (sDefaultBundle == null) {
            sDefaultBundle = IffcCoreMessages.getBundle();
        }

    }

    /**
     * Will try to fetch a ResourceString using <code>pBundle</code>.
     * The string will be fetched from <code>pBundle</code> using <code>pKey</code>, if this fails, then
     * <code>pAltKey</code> will be used, if the later fails too, <code>pAltKey</code> itself will be returned.
     * Without an alternate key, a failed lookup returns <code>pKey</code>.
     * 
     * 
     * @param pBundle
     *            The bundle from which the resource string is fetched
     * @param pKey
     *            The key to be used to as an index in the bundle
     * @param pAltKey
     *            The alternate key to be used as an index in the bundle
     * @return the string found in pBundle, or alternately the key
     */
    private static String getResourceString(ResourceBundle pBundle, String pKey, String pAltKey) {
        // Any exception is caught here, including a missing key, a non-string value or a null
        // bundle. A dialog therefore always gets some text, at worst the key itself.
        String lMessageID;
        try {
            lMessageID = pBundle.getString(pKey);
        } catch (Exception e) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("IFAlert: resource for key '{}' not found.", pKey);
            }
            // The alternate key is tried only after the main key fails.
            if (pAltKey != null) {
                try {
                    lMessageID = pBundle.getString(pAltKey);
                } catch (Exception e2) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("IFAlert: resource for alternative key '{}' not found.", pAltKey);
                    }
                    // When both lookups fail, the alternate key itself is shown, e.g. the literal
                    // "error".
                    lMessageID = pAltKey;
                }
            } else {
                lMessageID = pKey;
            }
        }

        return lMessageID;
    }

    /**
     * For getting a resource supporting method.
     * Perform the common operation of extracting a string resource
     * from a resource bundle.
     */ 
    private static String getResourceString(ResourceBundle pBundle, String pKey) {
        // Without an alternate key a failed lookup shows the key itself, e.g. "common.ok".
        return (getResourceString(pBundle, pKey, null));
    }

    /**
     * infoAlert methods
     * ----------------------------------------------------------------------------------------------------------
     */
    /**
     * Like cautionAlert but gives only an informational message with a single ok option.
     * 
     * 
     * @param parent
     *            the dialog's parent component
     * @param what
     *            the text to show
     */
    public static void infoAlert(Component parent, String what) {
        checkResourceBundle();

        // A single OK button, so the dialog can only be confirmed or closed.
        String[] lOptions = new String[1];
        lOptions[0] = getResourceString(sDefaultBundle, OK);

        String lInfoTitle = getResourceString(sDefaultBundle, INFORMATION);

        JOptionPane.showOptionDialog(parent, what, lInfoTitle, DEFAULT_OPTION, INFORMATION_MESSAGE, null, lOptions,
                null);
    }

    /**
     * Shows an informational message whose title and text are fetched from <code>pBundle</code>.
     * 
     * 
     * @param pBundle
     *            the ResourceBundle from which the texts has to be fetched
     * @param pParentComponent
     *            the dialog's parent component
     * @param pMessageKey
     *            the message key to be used when getting the text from the ResourceBundle
     * @param pParams
     *            the parameters to be inserted, may be null
     */
    public static void infoAlert(ResourceBundle pBundle, Component pParentComponent, String pMessageKey,
            String[] pParams) {
        String lMessage = getResourceString(pBundle, pMessageKey + MESSAGE_EXT);
        if (pParams != null) {
            lMessage = IFStringUtils.paramText(lMessage, pParams);
        }
        String lTitle = getResourceString(pBundle, pMessageKey + TITLE_EXT);

        String[] lOptions = new String[1];
        // The OK label is read through getResourceString. A missing "common.ok" key shows the key
        // itself.
        lOptions[0] = getResourceString(pBundle, OK);

        JOptionPane.showOptionDialog(pParentComponent, lMessage, lTitle, DEFAULT_OPTION, INFORMATION_MESSAGE, null,
                lOptions, null);
    }

    /**
     * Prints internal program errors.
     * Will instantiate a dialog box using an
     * IFInternalErrorDialog object.
     * <p>
     * 
     * 
     * @param frame
     *            the dialog's parent frame
     * @param t
     *            the error to show
     */
    public static void internalProgramError(Frame frame, Throwable t) {
        IFInternalErrorDialog dialog = new IFInternalErrorDialog(frame, t);
        dialog.setVisible(true);
    }

    /**
     * Shows the internal error using an IFInternalErrorDialogNoDump dialog.
     * <p>
     * 
     * 
     * @param frame
     *            the dialog's parent frame
     * @param t
     *            the error to show
     */
    public static void internalProgramErrorNoDump(Frame frame, Throwable t) {
        IFInternalErrorDialogNoDump dialog = new IFInternalErrorDialogNoDump(frame, t);
        dialog.setVisible(true);
    }

    /*
     * i/o alerts
     * ------------------------------------------------------------------------------------------
     */
    /**
     * Shows IO errors using the default bundle.
     * <p>
     * 
     * 
     * @param c
     *            the dialog's parent component
     * @param ioe
     *            the error to show
     */
    public static void ioAlert(Component c, IOException ioe) {
        // Makes sure the default bundle is loaded before it is handed on.
        checkResourceBundle();
        ioAlert(sDefaultBundle, c, ioe);
    }

    /**
     * Shows IO errors.
     * <p>
     * 
     * 
     * @param bundle
     * @param parent
     * @param ioe
     */
    public static void ioAlert(ResourceBundle bundle, Component parent, IOException ioe) {
        String[] lOptions = new String[1];
        lOptions[0] = getResourceString(bundle, OK);

        // The exception message is always inserted as the single parameter of "ioerror.message".
        String lError = getResourceString(bundle, IO_ERROR + MESSAGE_EXT);
        lError = IFStringUtils.paramText(lError, new String[] {
                ioe.getMessage()
        });
        String lTitle = getResourceString(bundle, IO_ERROR + TITLE_EXT);

        JOptionPane.showOptionDialog(parent, lError, lTitle, DEFAULT_OPTION, ERROR_MESSAGE, null, lOptions, null);
    }

    /*
     * sax alert
     * ------------------------------------------------------------------------------------------
     */
    /**
     * Shows SAX errors using the default bundle.
     * <p>
     * 
     * 
     * @param parent
     *            the dialog's parent component
     * @param e
     *            the error to show
     */
    public static void saxAlert(Component parent, SAXException e) {
        checkResourceBundle();
        saxAlert(sDefaultBundle, parent, e);
    }

    /**
     * Shows SAX errors.
     * <p>
     * The first token of the exception message is read as <code>package.path/key</code>; the key is looked up in
     * that package's <code>resources/Messages</code> bundle and the following tokens are inserted as parameters.
     * If this fails, the raw exception message is shown.
     * <p>
     * 
     * 
     * @param bundle
     * @param parent
     * @param e
     */
    public static void saxAlert(ResourceBundle bundle, Component parent, SAXException e) {
        String[] lOptions = new String[1];
        // The OK label, title and outer message are fetched before parsing, so the fallback branch
        // can still use them.
        lOptions[0] = getResourceString(bundle, OK);

        String lTitle = getResourceString(bundle, SAX_ERROR + TITLE_EXT);
        String lMessage = getResourceString(bundle, SAX_ERROR + MESSAGE_EXT);

        // Example: a message "com.foo/badtag line 3" reads key "badtag" from bundle
        // "com/foo/resources/Messages" with parameters "line" and "3".
        try {
            // scan the error message put second part in params
            StringTokenizer lScanner = new StringTokenizer(e.getMessage());
            // extract the key
            String lPath = lScanner.nextToken();
            // Without a '/' the whole first token becomes the key and the bundle base name is just
            // "resources/Messages".
            String lKey = lPath.substring(lPath.indexOf('/') + 1);
            // kludge that lets you insert different resource classes
            lPath = lPath.substring(0, lPath.indexOf('/') + 1);
            // Dots become slashes so the package prefix works as a resource path, e.g. "com.foo/"
            // becomes "com/foo/".
            lPath = lPath.replace('.', '/');
            // default resource has the err values in them
            ResourceBundle lBundle = ResourceBundle.getBundle(lPath + "resources/Messages", Locale.ENGLISH);
            // get the base error
            String lError = lBundle.getString(lKey);
            // collect the remaining tokens as parameters, at most 10
            List<Object> lParamsValues = new ArrayList<>();
            // At most 10 tokens become parameters; further tokens are dropped.
            while (lScanner.hasMoreTokens() && lParamsValues.size() < 10) {
                lParamsValues.add(lScanner.nextToken());
            }
            // copy them into an array
            String[] lParams = new String[lParamsValues.size()];
            for (int i = 0; i < lParams.length; i++) {
                lParams[i] = (String) lParamsValues.get(i);
            }
            // Two-level substitution: the tokens fill the package error text, which then fills
            // "saxerror.message".
            lError = IFStringUtils.paramText(lError, lParams);
            lMessage = IFStringUtils.paramText(lMessage, new String[] {
                    lError
            });

            // finally show it all
            JOptionPane.showOptionDialog(parent, lMessage, lTitle, DEFAULT_OPTION, ERROR_MESSAGE, null, lOptions, null);
        } catch (Exception exception) {

            // Reached on any failure in parsing or lookup, e.g. an empty or null message, a
            // missing bundle or a missing key. The raw exception message is used as the parameter
            // instead.
            lMessage = IFStringUtils.paramText(lMessage, new String[] {
                    e.getMessage()
            });
            // finally show it all
            JOptionPane.showOptionDialog(parent, lMessage, lTitle, DEFAULT_OPTION, ERROR_MESSAGE, null, lOptions, null);
        }
    }

    /*
     * stop action
     * ------------------------------------------------------------------------------------------------------------
     */
    /**
     * Method name: stopAlert
     * Description: To notify the user for actions which will not be completed
     * such as trying open non existing files. This methods is
     * used only when we need to stop the current method.
     * <p>
     * 
     * 
     * @param c
     *            : The component
     * @param what
     *            : The text to show
     */
    public static void stopAlert(Component c, String what) {
        checkResourceBundle();

        String[] lOptions = new String[1];
        lOptions[0] = getResourceString(sDefaultBundle, OK);

        // The title is the bundle's "error" text, or the key "error" itself if it is missing.
        String lTitle = getResourceString(sDefaultBundle, ERROR);

        JOptionPane.showOptionDialog(c, what, lTitle, DEFAULT_OPTION, ERROR_MESSAGE, null, lOptions, null);
    }

    /**
     * Method name: stopAlert
     * Description: To notify the user for actions which will not be completed
     * such as trying open non existing files. This methods is
     * used only when we need to stop the current method.
     * <p>
     * 
     * 
     * @param c
     *            the dialog's parent component
     * @param what
     *            : The key of the message and title
     * @param reset
     *            the parameters to be inserted, may be null
     */
    public static void stopAlert(Component c, String what, String[] reset) {
        checkResourceBundle();
        // Makes sure the default bundle is loaded before it is handed on.
        stopAlert(sDefaultBundle, c, what, reset);
    }

    /**
     * Method name: stopAlert
     * Description: To notify the user for actions which will not be completed
     * such as trying open non existing files. This methods is
     * used only when we need to stop the current method.
     * <p>
     * If you cannot find the title in bundle, will attempt to use {@link #ERROR} resource key
     * 
     * 
     * @param pBundle
     *            the ResourceBundle from which the texts has to be fetched
     * @param pParentComponent
     *            the dialog's parent component
     * @param pMessageKey
     *            : The key of the message and title
     * @param pParams
     *            the parameters to be inserted, may be null
     */
    public static void stopAlert(ResourceBundle pBundle, Component pParentComponent, String pMessageKey, String[] pParams) {

        // Only ensures the default bundle is loaded; every text below is read from pBundle.
        checkResourceBundle();

        String lMessage = getResourceString(pBundle, pMessageKey + MESSAGE_EXT);
        if (pParams != null) {
            lMessage = IFStringUtils.paramText(lMessage, pParams);
        }
        // If "<key>.title" is missing, the "error" text is used, and failing that the literal
        // "error".
        String lTitle = getResourceString(pBundle, pMessageKey + TITLE_EXT, ERROR);

        String[] lOptions = new String[1];
        lOptions[0] = getResourceString(pBundle, OK);

        JOptionPane.showOptionDialog(pParentComponent, lMessage, lTitle, DEFAULT_OPTION, ERROR_MESSAGE, null, lOptions,
                null);
    }

    /**
     * yes,no,cancel alerts
     * -----------------------------------------------------------------------------------------------------
     */
    /**
     * Method name: unsavedChangesAlert
     * 
     * 
     * @param pParent
     *            the parent Component for the dialog to be shown
     * @param pName
     *            the name of the file that has unsaved changes
     * @param pQuitting
     *            true for quitting action
     * @return the user confirmation
     */
    public static int unsavedChangesAlert(Component pParent, String pName, boolean pQuitting) {
        checkResourceBundle();
        return unsavedChangesAlert(sDefaultBundle, pParent, pName, pQuitting);
    }

    /**
     * Method name: unsavedChangesAlert
     * 
     * 
     * @param pBundle
     *            the ResourceBundle from which the texts has to be fetched
     * @param pParent
     *            the parent Component for the dialog to be shown
     * @param pName
     *            the name of the file that has unsaved changes
     * @param pQuitting
     *            true for quitting action
     * @return the user's confirmation
     */
    public static int unsavedChangesAlert(ResourceBundle pBundle, Component pParent, String pName, boolean pQuitting) {
        String lAction;
        if (pQuitting) {
            // The action word becomes the second parameter of the unsaved changes message.
            lAction = getResourceString(pBundle, QUITTING);
        } else {
            lAction = getResourceString(pBundle, CLOSING);
        }

        // Parameter order matters: the name is {0}-like first and the action second, matching
        // "unsavedchanges.message".
        return yesNoCancelAlert(pBundle, pParent, UNSAVED_CHANGES, new String[] {
                pName, lAction
        });
    }

    /**
     * Like cautionAlert but gives a yes, no, or cancel option button.
     * <p>
     * Returns YES_OPTION for yes, NO_OPTION for no and CANCEL_OPTION for cancel; closing the dialog also returns
     * CANCEL_OPTION.
     * <p>
     * 
     * 
     * @param pBundle
     *            the ResourceBundle from which the texts has to be fetched
     * @param pParent
     *            the DIalog's parent component
     * @param pMessageKey
     *            The message key to use when fetching message from bundle
     * @param pParams
     *            the parameters to be inserted (to be used with IFStringUtils.paramText)
     * @return a constant indicating which button was pressed
     * @see IFStringUtils#paramText(java.lang.String, java.lang.String[])
     */
    public static int yesNoCancelAlert(ResourceBundle pBundle, Component pParent, String pMessageKey, String[] pParams) {
        String lMessage = getResourceString(pBundle, pMessageKey + MESSAGE_EXT);
        if (pParams != null) {
            lMessage = IFStringUtils.paramText(lMessage, pParams);
        }
        String lTitle = getResourceString(pBundle, pMessageKey + TITLE_EXT);

        // Button order yes, no, cancel gives indices 0, 1, 2. These equal YES_OPTION, NO_OPTION
        // and CANCEL_OPTION.
        String[] lOptions = new String[3];
        lOptions[0] = getResourceString(pBundle, YES);
        lOptions[1] = getResourceString(pBundle, NO);
        lOptions[2] = getResourceString(pBundle, CANCEL);

        int lResult =
                JOptionPane.showOptionDialog(pParent, lMessage, lTitle, YES_NO_CANCEL_OPTION, QUESTION_MESSAGE, null,
                        lOptions, null);

        // Closing the dialog returns -1, the same value as DEFAULT_OPTION, so callers only ever
        // see the three button constants.
        if (lResult == DEFAULT_OPTION) {
            lResult = CANCEL_OPTION;
        }

        return lResult;
    }

    /**
     * reload the resource bundle, used when the user changes locale.
     * <p>
     * 
     */
    public static void reload() {
        // Also discards any bundle installed by setResourceBundle.
        sDefaultBundle = IffcCoreMessages.getBundle();
    }

    /**
     * Method name: setResourceBundle
     * Description: replaces the default bundle with the bundle of the given name.
     * <p>
     * 
     * 
     * @param name
     *            the prefix to use, format is path/to/the/text/file/prefixName
     * @see ResourceBundle
     */
    public static void setResourceBundle(String name) {

        // Uses the default locale. If no bundle is found, MissingResourceException is thrown and
        // the previous bundle stays in place.
        sDefaultBundle = ResourceBundle.getBundle(name);

    }

    /**
     * The resource bundle strings.
     * 
     * 
     */
    private static ResourceBundle sDefaultBundle;
}
