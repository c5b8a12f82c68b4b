package com.calbetra.desktop;

import static com.calbetra.message.alerts.AlertType.ERROR;
import static com.calbetra.message.alerts.AlertType.INFO;
import static com.calbetra.message.alerts.AlertType.QUESTION;
import static com.calbetra.message.alerts.AlertType.WARNING;

import com.calbetra.core.modal.ModalityGuard;
import com.calbetra.i18n.Messages;
import com.calbetra.message.alerts.AlertType;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JScrollBar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * Static helpers that show alert dialogs and return the pressed button index. The to*Result
 * methods map that index, or null, into the public option constants.
 */
public class Alerts
{
	private static Logger	   log	= LoggerFactory.getLogger(Alerts.class);
	public static final int	   YES_NO_CANCEL_OPTION = 1;
	public static final int	   DEFAULT_OPTION       = -1;
	public static final int	   YES_NO_OPTION        = 0;
	public static final int	   OK_CANCEL_OPTION     = 2;
	/**
	 * Returned when the parent's modality guard refuses the dialog, so no dialog was shown.
	 */
	public final static Integer	   ALERT_FAILED		= -1;
	/**
	 * YES_OPTION and OK_OPTION are both 0, the index of the first button.
	 */
	public final static int	   YES_OPTION			= 0;
	public final static int	   NO_OPTION			= 1;
	/**
	 * Integer.MAX_VALUE never matches a button index, and the to*Result and askWithCheckbox paths
	 * use the same value for a cancelled choice.
	 */
	public final static int	   CANCEL_OPTION		= Integer.MAX_VALUE;
	public final static int      OK_OPTION            = 0;
	
	/**
	 * Message keys are roots. "ioerror" looks up "ioerror.title" and "ioerror.message".
	 */
	public static final String	TITLE_EXT							= ".title";
	public static final String	MESSAGE_EXT							= ".message";
	public static final String	VALUE_TOO_BIG						= "valuetoobig";
	public static final String	YEAR_VALUE_TOO_BIG					= "yearvaluetoobig";
	public static final String	VALUE_TOO_SMALL						= "valuetoosmall";
	public static final String	CCY_TOO_SMALL						= "ccytoosmall";
	public static final String	CCY_TOO_BIG							= "ccytoobig";
	public static final String	YEAR_VALUE_TOO_SMALL				= "yearvaluetoosmall";
	public static final String	YEAR_TOO_BIG						= "yeartoobig";
	public static final String	YEAR_TOO_SMALL						= "yeartoosmall";
	public static final String	ILLEGAL_DATE						= "illegaldate";
	public static final String	ILLEGAL_NUMBER						= "illegalnumber";
	public static final String	ILLEGAL_CALCULATION					= "illegalcalculation";
	public static final String	ILLEGAL_YEAR						= "illegalyear";
	public static final String	IO_ERROR							= "ioerror";
	public static final String	FILE_ACCESS_ERROR					= "fileaccesserror";
	public static final String	FILE_IN_USE							= "fileinuse";
	public static final String	SAX_ERROR							= "saxerror";

    /**
     * Shows an alert using <code>parent</code> both as parent and as fallback component
     *
     * @param parent the component that should be a parent of the popup
     * @param alert the type of alert
     * @param title the title of the message (if null default title for the alert type is used)
     * @param msg the message itself
     * @param options list of button labels
     * @param defaultOption the default option
     * @param maxDetailWidth the maximum width of the window
     * @return the index of the pushed button
     */
    public static Integer showAlert(Component parent, AlertType alert, String title, String msg, String[] options,
            int defaultOption, int maxDetailWidth) {
        // The parent is also the fallback, so centering uses the same component.
        return showAlert(parent, parent, alert, title, msg, options, defaultOption, maxDetailWidth);
    }

    /**
     * If <code>parent</code> is null falls back to <code>fallBack</code>. If the chosen parent
     * is an invisible window, its owner is used instead
     *
     * @param parent the component that should be a parent of the popup row
     * @param fallBack the fallback component the can be used as a parent
     * @param alert the type of alert
     * @param title the title of the message (if null default title for the alert type is used)
     * @param msg the message itself
     * @param options list of button labels
     * @param defaultOption the default option
     * @param maxDetailWidth the maximum width of the window to use when details dialog appears
     * @return the index of the pushed button
     */
    public static Integer showAlert(Component parent, Component fallBack, AlertType alert, String title,
            String msg, String[] options, int defaultOption, int maxDetailWidth) {
        AlertModel model = new AlertModel();
        model.setAlert(alert);
        model.setTitle(title);
        model.setMessage(msg);
        model.setOptions(options);
        model.setDefaultButton(defaultOption);
        model.setMaxWidth(maxDetailWidth);
        // This flag also drives setHorizontal on the dialog below.
        model.setDetailsExpanded(true);
        return showAlert(parent, fallBack, model);

    }

    /**
     *
     * @param parent the component that should be a parent of the popup row
     * @param fallBack the fallback component the can be used as a parent
     * @param model the model that describes how to open the alert
     * @return the index of the pushed button
     */
    public static Integer showAlert(Component parent, Component fallBack, AlertModel model) {
        // Modality is taken before anything is built and released in finally, only after the
        // result is read. An exception while building the dialog still releases it.
        ModalityGuard guard = acquireModality(parent);
        if (!guard.isGranted()) {
            log.warn("Could not display alert:{} because modality wasn't granted by parent:{}", model, parent);
            return ALERT_FAILED;
        }
        try {
            final AlertType alert = model.getAlert();
            Icon icon;
            // Alert types without their own case get the info icon.
            switch (alert) {
                case ERROR:
                    icon = LookAndFeelSupport.getErrorIcon();
                    break;
                case WARNING:
                    icon = LookAndFeelSupport.getWarningIcon();
                    break;
                case INFO:
                    icon = LookAndFeelSupport.getInfoIcon();
                    break;
                case QUESTION:
                    icon = LookAndFeelSupport.getQuestionIcon();
                    break;
                default:
                    icon = LookAndFeelSupport.getInfoIcon();
                    break;
            }
            int defaultOption = model.getDefaultButton();
            String[] options = model.getOptions();
            if (options == null) {
                // Null options mean the localized default labels for the alert type are used.
                options = getButtonLabels(alert);
            }
            if (defaultOption < 0) {
                defaultOption = Math.max(alert.getDefaultOption(), 0);
            }
            String title = model.getTitle();
            if (title == null) {
                // A null title falls back to the localized default title of the alert type.
                title = localize(alert.getTitleKey());
            }
            if (parent == null) {
                parent = fallBack;
            }
            // Only a Window has an owner, so an invisible non-window component stays the parent.
            if (parent != null && !parent.isVisible() && parent instanceof Window) {
                // an invisible window is replaced by its owner
                parent = ((Window)parent).getOwner();
            }

            final MessageDialog dialog;
            // The button count picks the dialog class. An empty array also gets the single-button
            // dialog.
            if (options.length <= 1) {
                dialog = SingleButtonDialog.create(parent);
            } else if (options.length == 2) {
                dialog = TwoButtonDialog.create(parent);
            } else {
                dialog = TripleButtonDialog.create(parent);
                if (options.length > 3) {
                    log.warn("Alerts with more than 3 buttons are not supported at the moment. If " +
                            "you need it, please implement it!");
                }
            }
            dialog.setHorizontal(model.isDetailsExpanded());
            dialog.setButtons(options, defaultOption);
            dialog.setIcon2(icon);
            dialog.setTitle(title);
            dialog.setMessageText(model.getMessage());

            if(model.hasDetailsText()){
                dialog.setDetailsLabels(model.getFirstButtonLabel(), model.getSecondButtonLabel());
                dialog.setDetailsText(model.getDetailsText());
                dialog.setDetailsAvailable(true);
                dialog.setDetailsMaxWidth(model.getMaxWidth());
                // The dialog is packed after the details are set so its size is measured with the
                // details content.
                packDialog(dialog);
            }

            // A max width of 0 or less (callers pass -1) never sets a preferred width; the dialog
            // is only repacked.
            if(dialog.getSize().width > model.getMaxWidth()){
                    if(model.getMaxWidth() > 0) {
                        dialog.setPreferredWidth(model.getMaxWidth());
                    }
                    packDialog(dialog);
            }

            if(dialog instanceof ResultListener){
                // The height is capped at 90% of the screen height, for example 1080 * 0.9 = 972
                // px. Only dialogs that implement ResultListener get this cap.
                int scrollHeight = (int)(Toolkit.getDefaultToolkit().getScreenSize().height * 0.9d);
                if(dialog.getSize().height > scrollHeight){
                    dialog.setPreferredHeight(scrollHeight);
                    ((ResultListener)dialog).onResult(true);

                    int scrollBarWidth = new JScrollBar().getPreferredSize().width;
                    // The width grows by the scroll bar width, for example 600 + 17 = 617. It is
                    // applied only if that still fits within the max width, so a max width of -1
                    // never widens the dialog.
                    int preferredWidth = dialog.getPreferredSize().width + scrollBarWidth;
                    if(preferredWidth <= model.getMaxWidth()){
                        dialog.setPreferredWidth(preferredWidth);
                    }

                    packDialog(dialog);
                }
            }
            // The dialog is centered on fallBack, not on the parent resolved above.
            dialog.centerRelativeTo(fallBack);
            dialog.setVisible(true);
            // The result is read only after setVisible returns.
            return dialog.getResult();
        } finally {
            guard.release();
        }
    }

    private static void packDialog(MessageDialog dialog){
        dialog.pack();
        // packed twice on purpose
        dialog.pack();
    }

    /**
     * If the parent refuses modality, its container is asked next. Whatever guard that returns is
     * used, even if it is not granted either.
     */
    private static ModalityGuard acquireModality(final Component parent) {
		ModalityGuard guard = SwingUtils.getCallbackForComponent(parent);
		if (!guard.isGranted()) {
			guard = SwingUtils.getCallbackForComponent((Component) parent.getParent());
		}

		return guard;
	}

	/**
	 * The params are substituted only when given. Without them the localized text is returned as
	 * is.
	 */
	protected static String getMessage(final String messageKey, final String[] messageParams) {
		String message = localize(messageKey + MESSAGE_EXT);
		if (messageParams != null) {
			message = TextUtils.format(message, messageParams);
		}

		return message;
	}

	protected static String getTitle(final String titleKey, final AlertType alert) {
		// If "<key>.title" is missing, the alert type's default title key is tried. A null alert
		// gives no second try.
		return localize(titleKey + TITLE_EXT, alert == null ? null : alert.getTitleKey());
	}

	protected static String[] getButtonLabels(final AlertType alert) {
		// The keys are localized in place in the array that getButtonKeys returns. The callers
		// below then overwrite entries of that same array.
		String[] labels = alert.getButtonKeys();
		if (labels != null) {
			for (int i = 0; i < labels.length; i++) {
				labels[i] = Alerts.localize(labels[i]);
			}
		}

		return labels;
	}
	
	public static boolean showInfo(final Component parent, final String title, final String message) {
		// This is true only when the first button was pressed. ALERT_FAILED (-1) gives false.
		return OK_OPTION == showAlert(parent, INFO, title, message, null, DEFAULT_OPTION, -1);
	}


	public static boolean showInfo (final Component parent, final String message)
	{
		return showInfo(parent, message, -1);
	}

	public static boolean showInfo(final Component parent, final String message, final int maxDetailWidth) {
		return OK_OPTION == showAlert(parent, INFO, null, message, null, OK_OPTION, maxDetailWidth);
	}

	public static void showInfo(final Component parent, final String message, final String[] messageParams) {
		showInfo(parent, message, messageParams, -1);
	}

	public static void showInfo(final Component parent, final String message, final String[] messageParams, final int maxDetailWidth) {
		showAlert(parent, INFO, getTitle(message, INFO), getMessage(message, messageParams), null, OK_OPTION, maxDetailWidth);
	}
	
	/**
	 * @param parent parent of the alert
	 * @param title title of the alert
	 * @param message message of the alert
	 * @return the chosen option
	 */
	public static int showWarning(final Component parent, final String title, final String message) {
		return toOptionResult(showAlert(parent, WARNING, title, message, null, DEFAULT_OPTION, -1));
	}

	/**
	 * @param parent parent of the alert
	 * @param message root of translation key for this message
	 * @param confirmLabel translation key of the first button label, or {@code null} for the default one
	 * @param messageParams message params
	 * @return the chosen option
	 */
	public static int showWarning(final Component parent, final String message, final String confirmLabel, final String[] messageParams) {
		return showWarning(parent, message, confirmLabel, messageParams, YES_OPTION);
	}

	/**
	 * @param parent parent of the alert
	 * @param message root of translation key for this message
	 * @param confirmLabel translation key of the first button label, or {@code null} for the default one
	 * @param messageParams message params
	 * @param defaultOption the default option
	 * @return the chosen option
	 */
	public static int showWarning(final Component parent, final String message, final String confirmLabel, final String[] messageParams, final int defaultOption) {
		String[] buttonLabels = getButtonLabels(WARNING);
		// Only the first label is replaced. confirmLabel is a translation key, not display text.
		if (confirmLabel != null && buttonLabels.length > 0) {
			buttonLabels[0] = localize(confirmLabel);
		}
		return toOptionResult(showAlert(parent, WARNING, getTitle(message, WARNING), getMessage(message, messageParams), buttonLabels,
				defaultOption, -1));
	}

	/**
	 * @param parent parent of the alert
	 * @param message root of translation key for this message
	 * @param messageParam translation key of the first button label, or {@code null} for the default one
	 * @param title translation key of the second button label, or {@code null} for the default one
	 * @param messageParams message params
	 * @param defaultOption the default option
	 * @return the chosen option
	 */
	public static int showWarning(final Component parent, final String message, final String messageParam,
	                               final String title, final String[] messageParams, final int defaultOption) {
		String[] buttonLabels = getButtonLabels(WARNING);
		// With fewer than two labels, neither override is applied. messageParam relabels the first
		// button and title the second.
		if (buttonLabels.length > 1){
            if(messageParam != null) {
                buttonLabels[0] = localize(messageParam);
            }
            if(title != null) {
                buttonLabels[1] = localize(title);
            }
        }
		return toOptionResult(showAlert(parent, WARNING, getTitle(message, WARNING), getMessage(message, messageParams), buttonLabels,
				defaultOption, -1));
	}

	protected static int toOptionResult(final Integer optionResult) {
		// Null becomes CANCEL_OPTION, and the second button (NO_OPTION, 1) becomes
		// Integer.MAX_VALUE as well. So 0 -> 0, 1 -> MAX_VALUE, 2 -> 2, and ALERT_FAILED stays -1.
		return (optionResult == null) ? CANCEL_OPTION : ((optionResult == NO_OPTION) ? Integer.MAX_VALUE : optionResult);
	}

	/**
	 * Shows error message box with a single ok button
	 *
	 * @param parent the parent component for which message box should be shown
	 * @param message the error message to show
	 */
	public static void showError(final Component parent, final String message) {
		showError(parent, message, DEFAULT_OPTION);
	}

	/**
	 * Shows error message box with a single ok button
	 * 
	 * @param parent the parent component for which message box should be shown
	 * @param message the error message to show
	 * @param maxDetailsWidth maximum dialog width in details view
	 */
	public static void showError(final Component parent, final String message, final int maxDetailsWidth) {
		showAlert(parent, ERROR, null, message, null, OK_OPTION, maxDetailsWidth);
	}

    /**
     * Shows error message box with a single ok button
     *
     * @param parent the parent component for which message box should be shown
     * @param message root of translation key for the error message
     * @param messageParams message params
     */
    public static void showError(final Component parent, final String message, String[] messageParams) {
        showAlert(parent, ERROR, getTitle(message, ERROR), getMessage(message, messageParams), null, OK_OPTION, DEFAULT_OPTION);
    }

    public static void showError(final Component parent, String title, final String message, String[] options, int defaultOption, int maxDetailWidth) {
        showAlert(parent, ERROR, title, message, options, defaultOption, maxDetailWidth);
    }

	/**
	 * Asks a question with the given buttons
	 * 
	 * @param parent parent of the alert
	 * @param title title of the alert
	 * @param message message to display to the user
	 * @param options button labels
	 * @param defaultOption the default option
	 * @param maxDetailsWidth maximum dialog width
	 * @return the chosen option, {@code Integer.MAX_VALUE} if no option or {@code NO_OPTION} was chosen
	 */
	public static int showQuestion(final Component parent, final String title, final String message, final String[] options, final int defaultOption, int maxDetailsWidth) {
		return toQuestionResult(showAlert(parent, QUESTION, title, message, options, defaultOption,
				maxDetailsWidth));
	}

	protected static int toQuestionResult(final Integer optionResult) {
		// This is the same mapping as toOptionResult: null and the second button both become
		// Integer.MAX_VALUE.
		return (optionResult == null || optionResult == NO_OPTION) ? Integer.MAX_VALUE : optionResult;
	}

	/**
	 * @param parent parent of the alert
	 * @param title title of the alert
	 * @param message message of the alert
	 * @return the chosen option
	 */
	public static int askYesNo(final Component parent, final String title, final String message) {
		return askYesNo(parent, title, message, YES_OPTION);
	}

	/**
	 * @param parent parent of the alert
	 * @param title title of the alert
	 * @param message message of the alert
	 * @param defaultOption the default option
	 * @return the chosen option
	 */
	public static int askYesNo(final Component parent, final String title, final String message, final int defaultOption) {
		String[] yesOrNo = new String[] { Alerts.localize("common.yes"), Alerts.localize("common.no") };
		return askYesNo(parent, title, message, yesOrNo, defaultOption);
	}

	/**
	 * @param parent parent of the alert
	 * @param message title of the alert
	 * @param messageParam message of the alert
	 * @param options button labels
	 * @return the chosen option
	 */
	public static int askYesNo(final Component parent, final String message, final String messageParam, final String[] options) {
		// YES_NO_OPTION is 0 here and is used as a button index, so the first button is
		// preselected.
		return  askYesNo(parent, message, messageParam, options, Alerts.YES_NO_OPTION);
	}

    /**
	 * @param parent parent of the alert
	 * @param message title of the alert
	 * @param messageParam message of the alert
	 * @param options button labels
	 * @param defaultOption the default option
	 * @return the chosen option, {@code NO_OPTION} if no option was chosen
	 */
	public static int askYesNo(final Component parent, final String message, final String messageParam, final String[] options, final int defaultOption) {
		// message fills the title slot and messageParam the message text. DEFAULT_OPTION (-1) as
		// max width means no width limit.
		return toYesNoResult(showAlert(parent, QUESTION, message, messageParam, options, defaultOption, DEFAULT_OPTION));
	}
	
	/**
	 * @param parent parent of the alert
	 * @param message root of translation key for this message
	 * @param messageParams message params
	 * @return the chosen option
	 */
	public static int askOption(final Component parent, final String message, final String[] messageParams) {
		return askOption(parent, message, messageParams, YES_NO_OPTION);
	}

	/**
	 * Asks an option for a given list of message params
	 * 
	 * 
	 * @param parent parent of the alert
	 * @param message root of translation key for this message
	 * @param messageParams message params
	 * @param defaultOption the default option to start with
	 * @return the option chosen
	 */
	public static int askOption(final Component parent, final String message, final String[] messageParams, final int defaultOption) {
		return askYesNo(parent, getTitle(message, QUESTION), getMessage(message, messageParams), defaultOption);
	}

	protected static int toYesNoResult(final Integer optionResult) {
		// This is the reverse of the other mappings: null and Integer.MAX_VALUE become NO_OPTION
		// (1), so a cancel reads as No. ALERT_FAILED stays -1.
		return (optionResult == null || optionResult == Integer.MAX_VALUE) ? NO_OPTION : optionResult;
	}

	protected static int toOptionResult(final Integer optionResult, final int defaultOption) {
		// Null and the button equal to the given index become Integer.MAX_VALUE. With 2 on
		// Yes/No/Cancel, the third button gives CANCEL_OPTION.
		return (optionResult == null || optionResult == defaultOption) ? Integer.MAX_VALUE : optionResult;
	}	

	/**
	 * @param parent parent of the alert
	 * @param title title of the alert
	 * @param message message of the alert
	 * @return the chosen option
	 */
	public static int askYesNoCancel(final Component parent, final String title, final String message) {
		return askYesNoCancel(parent, title, message, YES_OPTION);
	}

	/**
	 * @param parent parent of the alert
	 * @param title title of the alert
	 * @param message message of the alert
	 * @param defaultOption the default option
	 * @return the chosen option, {@code CANCEL_OPTION} if cancel was chosen
	 */
	public static int askYesNoCancel(final Component parent, final String title, final String message, final int defaultOption) {
		String[] yesNoCancel = new String[] { Alerts.localize("common.yes"), Alerts.localize("common.no"), Alerts.localize("common.cancel") };
		// Index 2 is Cancel, the option reported as CANCEL_OPTION; defaultOption is preselected.
		return askOption(parent, title, message, yesNoCancel, defaultOption, 2);
	}

	/**
	 * @param parent parent of the alert
	 * @param message title of the alert
	 * @param messageParam message of the alert
	 * @param options button labels
     * @param defaultOption the option that is reported as {@code CANCEL_OPTION}
	 * @return the chosen option
	 */
	public static int askYesNoCancel(final Component parent, final String message, final String messageParam, String[] options, int defaultOption) {
		// YES_OPTION is preselected, and defaultOption is the index mapped to Integer.MAX_VALUE.
		return askOption(parent, message, messageParam, options, YES_OPTION, defaultOption);
	}

	/**
	 * @param parent parent of the alert
	 * @param message root of translation key for this message
	 * @param messageParams message params
	 * @return the chosen option
	 */
	public static int askYesNoCancel(final Component parent, final String message, final String[] messageParams) {
		return askYesNoCancel(parent, message, messageParams, YES_OPTION);
	}

	/**
	 * @param parent parent of the alert
	 * @param message root of translation key for this message
	 * @param messageParams message params
	 * @param defaultOption the default option
	 * @return the chosen option
	 */
	public static int askYesNoCancel(final Component parent, final String message, final String[] messageParams, final int defaultOption) {
		return askYesNoCancel(parent, getTitle(message, QUESTION), getMessage(message, messageParams), defaultOption);
	}

	/**
	 * 
	 * @param parent parent of the alert
	 * @param title title of the alert
	 * @param message message of the alert
	 * @param options button labels
	 * @param selectedOption the index of the default option
	 * @param nullOption the option that amounts to a {@code null} value returned
	 * @return the chosen option
	 */
	public static int askOption(final Component parent, final String title, final String message, final String[] options, final int selectedOption,
			final int nullOption) {
		return toOptionResult(showAlert(parent, QUESTION, title, message, options, selectedOption, -1), nullOption);
	}
	
	/**
	 * 
	 * @param parent parent of the alert
	 * @param message description of the accessed file
	 * @param e the cause of the error, may be {@code null}
	 */
	public static void showFileAccessError(final Component parent, final String message, final IOException e) {
		// A null exception becomes "" so the second placeholder of the message still receives a
		// value.
		showAlert(parent, ERROR, getTitle(FILE_ACCESS_ERROR, ERROR), getMessage(FILE_ACCESS_ERROR, new String[] { message,
				e != null ? e.getMessage() : "" }), null, -1, -1);
	}

	/**
	 * Shows a dialog with a message and a checkbox
	 *
	 * @param parent parent of the dialog
	 * @param message message to display
	 * @param checkBoxState initial state of the checkbox
	 * @return the chosen option, {@code Integer.MAX_VALUE} if cancelled
	 */
	public static int askWithCheckbox(Component parent, String message, boolean checkBoxState) {
		final UnsavedChangesDialog dialog = UnsavedChangesDialog.forComponent(parent);
		dialog.showPrompt(message, checkBoxState);
		dialog.setVisible(true);
		final int result = dialog.getResult();

		// Cancel is reported as Integer.MAX_VALUE, the same value as CANCEL_OPTION.
		if (result == dialog.getCancelButtonIndex()) {
			return Integer.MAX_VALUE;
		}
		return result;
	}

	/**
	 * Shows warning that there was a problem resulting in I/O error. The error message
	 * contains the original exception message.
	 * 
	 * @param parent parent component, used for modality management
	 * @param cause original I/O exception
	 */
	public static void showIoError(final Component parent, final IOException cause) {
		// cause is dereferenced, so it must not be null.
		showAlert(parent, ERROR, getTitle(IO_ERROR, ERROR), getMessage(IO_ERROR, new String[] { cause.getMessage() }), null, DEFAULT_OPTION, -1);
	}

	/**
	 * Shows warning about SAX error parsing provided document
	 * 
	 * @param parent parent of the dialog
	 * @param ex exception to parse details from
	 */
	public static void showSaxError(final Component parent, final SAXException ex) {
		final String title = getTitle(SAX_ERROR, ERROR);
		String message;
		try {
			// the exception message starts with a "bundle/key" token followed by the message parameters
			final StringTokenizer tokenizer = new StringTokenizer(ex.getMessage());
			final String messageKey = tokenizer.nextToken();
			// For a token "com.x.Bundle/some.key", groupKey is "some.key" and bundleName is
			// "com/x/Bundle/". With no '/', indexOf gives -1, so groupKey is the whole token and
			// bundleName is "".
			final String groupKey = messageKey.substring(messageKey.indexOf('/') + 1, messageKey.length());
			final String bundleName = messageKey.substring(0, messageKey.indexOf('/') + 1).replace('.', '/');
			message = Alerts.localize(groupKey);
			final List<String> messageParams = new ArrayList<String>();
			// At most 10 parameters are taken. Any further tokens are dropped.
			while (tokenizer.hasMoreTokens() && messageParams.size() < 10) {
				messageParams.add(tokenizer.nextToken());
			}

			message = TextUtils.format(message, messageParams.toArray(new String[messageParams.size()]));
			message = getMessage(SAX_ERROR, new String[] { message });
		} catch (Throwable thr) {
			message = getMessage(SAX_ERROR, new String[] { ex.getMessage() });
		}

		showAlert(parent, ERROR, title, message, null, DEFAULT_OPTION, -1);
	}
	
	/**
	 * Locates text resource identified by <code>key</code> by delegating
	 * the lookup to {@link Messages}. If not found the key itself will be
	 * returned wrapped with the '!' characters
	 * 
	 * @param key resource bundle key
	 * @return resource bundle key's value or key wrapped with '!' if not found
	 */
	private static String localize(String key) {
		return localize(key, (String) null);
	}

	/**
	 * Locates text resource identified by <code>key</code> by delegating
	 * the lookup to {@link Messages}. If not found the key itself will be
	 * returned wrapped with the '!' characters
	 * 
	 * @param key resource bundle key
	 * @param alternativeKey alternative key to use if not found
	 * @return resource bundle key's value or key wrapped with '!' if not found
	 */
	private static String localize(String key, String alternativeKey) {
		// The lookup uses the default locale, and null is treated as a missing key.
		String result = Messages.getString(Locale.getDefault(), key, true, (Object[])null);
		if (result != null) {
			return result;
		}
		log.debug("IFAlert: resource for key '{}' not found.", key);
		if (alternativeKey != null) {
			result = Messages.getString(Locale.getDefault(), alternativeKey, true, (Object[])null);
			if (result != null) {
				return result;
			}
			log.debug("Resource for alternative key '{}' not found.", alternativeKey);
		}
		// A missing key shows as "!key!". The alternative key never appears in this marker.
		return "!" + key + "!";
	}
}
