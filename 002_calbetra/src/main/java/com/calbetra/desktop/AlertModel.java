package com.calbetra.desktop;

import com.calbetra.fk.api.alert.AlertDescriptor;
import com.calbetra.message.alerts.AlertType;
import com.calbetra.message.alerts.jaxb.AlertConfig;

/**
 * 
 * Model class that holds the information about the alert message and everything
 * else that can be customized in alert message style.
 * 
 * 
 */
public class AlertModel
{
	/** The type of the alert. See AlertType enumeration class for that. */
	private AlertType alert;
	/** The title of the alert dialog box. */
	private String title;
	/** The message visible to the user. */
	private String message;
	/** The message that is used in {@link #getDetailsText()}. */
	private String detailsText = null;
	/**
	 * The labels for first and second button.
	 */
	private String[] buttonLabels = new String[] { "...", "..." };
	/**
	 * The labels for the options where user can customize.
	 */
	private String[] options;
	/** The value that represents the default button that will be activated. */
	private int defaultButton = -1;
	/**
	 * This parameter represents the expanded details text field visibility value
	 * when the alert dialog box is displayed.
	 */
	private boolean detailsExpanded = false;
	/**
	 * The maximum width of the scrollable details text pane. Default is
	 * AlertConfig.DEFAULT_MAX_WIDTH.
	 */
	private int maxWidth = AlertConfig.DEFAULT_MAX_WIDTH;


	/**
	 * Creates an empty model.
	 */
	public AlertModel()
	{
	}


	/**
	 * 
	 * Construct the model from the given alert descriptor.
	 * 
	 * @param alertModel
	 *          the alert descriptor
	 */
	public AlertModel(AlertDescriptor alertModel)
	{
		// alertModel must not be null. Details text, expansion and maximum width are not taken
		// from the descriptor and keep their defaults.
		setTitle(alertModel.getTitle());
		setAlert(alertModel.getAlertKind().toAlertType());
		setOptions(alertModel.getOptions());
		setDefaultButton(alertModel.getDefaultButton());
		setMessage(alertModel.getMessage());
		setButtonLabels(alertModel.getFirstButtonLabel(), alertModel.getSecondButtonLabel());
	}


	/**
	 * Returns the alert type.
	 * 
	 * @return the alert
	 */
	public AlertType getAlert()
	{
		return alert;
	}


	/**
	 * Set the alert type. See also! {@link AlertType} class.
	 * 
	 * @param alert
	 *          the alert to set
	 */
	public void setAlert(AlertType alert)
	{
		this.alert = alert;
	}


	/**
	 * Returns the title of the alert dialog.
	 * 
	 * @return the title
	 */
	public String getTitle()
	{
		return title;
	}


	/**
	 * Set the title for alert dialog.
	 * 
	 * @param title
	 *          the title to set
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}


	/**
	 * Returns the message text that is displayed to user in alert dialog.
	 * 
	 * @return the message
	 */
	public String getMessage()
	{
		return message;
	}


	/**
	 * Set the message that will be displayed to the user in alert dialog.
	 * 
	 * @param message
	 *          the message to set
	 */
	public void setMessage(String message)
	{
		this.message = message;
	}


	/**
	 * Returns the details text message.
	 * 
	 * @return the detailsText
	 */
	public String getDetailsText()
	{
		return detailsText;
	}


	/**
	 * Sets the details text.
	 * 
	 * @param detailsText
	 *          the detailsText to set
	 */
	public void setDetailsText(String detailsText)
	{
		this.detailsText = detailsText;
	}


	/**
	 * Returns the options strings array
	 * 
	 * @return the options
	 */
	public String[] getOptions()
	{
		return options;
	}


	/**
	 * Set the options to use.
	 * 
	 * @param options
	 *          the options to set
	 */
	public void setOptions(String[] options)
	{
		// The array is stored as given, so later changes by the caller show through.
		this.options = options;
	}


	/**
	 * Gets the default button.
	 * 
	 * @return the defaultButton
	 */
	public int getDefaultButton()
	{
		return defaultButton;
	}


	/**
	 * Sets the default button value. The parameter can be null, then the default
	 * button is set to -1.
	 * 
	 * @param defaultButton
	 *          the defaultButton to set
	 */
	public void setDefaultButton(Integer defaultButton)
	{
		// Unboxes a non-null value; null maps to -1.
		this.defaultButton = defaultButton == null ? -1 : defaultButton;
	}


	/**
	 * Set details text field visibility when displaying the dialog box.
	 * 
	 * @param detailsExpanded
	 *          the detailsExpanded to set
	 */
	public void setDetailsExpanded(boolean detailsExpanded)
	{
		this.detailsExpanded = detailsExpanded;
	}


	/**
	 * Get the expanded value of details text field when dialog box is visible to
	 * user.
	 * 
	 * @return the detailsExpanded
	 */
	public boolean isDetailsExpanded()
	{
		return detailsExpanded;
	}

	
	/**
	 * Sets the width of the details text scroll pane. If not set, the default width is
	 * used.
	 * 
	 * @param maxWidth
	 */
	public void setMaxWidth(int maxWidth)
	{
		this.maxWidth = maxWidth;
	}
	
	/**
	 * Returns the width of the details text scroll pane. If not set, the default width is
	 * used.
	 *
	 * @return the maximum width
	 */
	public int getMaxWidth()
	{
		return maxWidth;
	}

	/**
	 * @return the first button label in alert dialog
	 */
	public String getFirstButtonLabel()
	{
		// A null label stays null, so the dialog uses its default label.
		return buttonLabels[0];
	}


	/**
	 * @return the second button label in alert dialog
	 */
	public String getSecondButtonLabel()
	{
		return buttonLabels[1];
	}


	/**
	 * set the button labels of the alert dialog
	 */
	public void setButtonLabels(String firstButtonLabel, String secondButtonLabel)
	{
		// Nulls are accepted here and read back as null.
		this.buttonLabels = new String[] { firstButtonLabel, secondButtonLabel };
	}


	/**
	 * 
	 * @return true if the details text is not null otherwise false.
	 */
	public boolean hasDetailsText()
	{
		// An empty string still counts as details text.
		return getDetailsText() != null;
	}

}
