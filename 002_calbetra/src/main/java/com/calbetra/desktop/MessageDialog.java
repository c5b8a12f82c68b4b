package com.calbetra.desktop;

import com.calbetra.logging.DipSource;
import com.calbetra.util.ObjectDescriber;
import com.calbetra.swing.ModelButton;
import com.calbetra.swing.Remappable;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLDocument;

/**
 * Abstract class for message dialog with icon, button panel, detail button and
 * text pane.
 *
 */
public abstract class MessageDialog extends JDialog implements ActionListener, KeyListener, Remappable, ResultListener, DipSource
{
	private static final long serialVersionUID = 2159513719622766554L;

	/**
	 * Pixel gap between horizontal buttons in the panel.
	 */
	public static final int HORIZONTAL_BUTTON_GAP = 2;

	/** The dialog buttons. */
	protected JButton[] buttons;

	/**
	 * Result set when clicking on buttons; starts out assuming the window was
	 * abnormally closed
	 */
	protected int result = Integer.MAX_VALUE;

	/**
	 * The index of the button that is "default" - i.e., that is activated when
	 * the user presses the Enter key
	 */
	protected int defaultButtonIndex = 0;


	/** Preferred dialog width */
	private int preferredWidth = -1;

	/** Preferred dialog height */
	private int preferredHeight = -1;

	/** Message pane */
	private JTextPane messagePane;

	/** Message shown in GUI dialog. Needed for accessibility. */
	private String message;

	/** Icon label */
	private JLabel iconLabel;

	/** Main content panel */
	protected JPanel contentPanel;

	/** Scrollable version of the message pane for "longer" body content */
	private JScrollPane messageScrollPane;


	/** Wrapper for button panel */
	private JPanel buttonsWrapper;

	/** Panel with action buttons */
	private JPanel buttonPanel;

	/** Panel with details button. */
	private JPanel detailsPanel;

	/** Button to show/hide details text */
	private JButton detailsButton;

	/** Scrollable version of details pane */
	private JScrollPane detailsScrollPane;

	/** Pane that displays details text. */
	private JTextPane detailsPane;

	/** Flags whether details information is available. */
	private boolean detailsAvailable = false;

	/** Flags whether details information is shown. */
	private boolean detailsShown = false;

	/** Default labels for details button. */
	private static final String DEFAULT_DETAILS_LABEL = "Details";

	/** Labels shown on details button, first label is used when details are hidden. */
	private String[] detailsLabels = new String[] { DEFAULT_DETAILS_LABEL,
			DEFAULT_DETAILS_LABEL };

	/** Orientation of the button panel */
	private boolean horizontal = true;

	/**
	 * Returns the window that contains the given component.
	 *
	 * @param c
	 *          the component to start from
	 * @return the window, or null if there is none
	 */
	protected static Window getWindow(Component c)
	{
		Window w = SwingUtils.findAncestorOrNull(Window.class, c);
		return w;
	}


	/**
	 * Returns the frame that contains the given component.
	 *
	 * @param component
	 *          the component to start from
	 * @return the frame, or null if there is none
	 */
	protected static Frame getFrame(Component component)
	{
		Frame parent = SwingUtils.findAncestorOrNull(java.awt.Frame.class, component);
		return parent;
	}


	/**
	 * Constructor
	 *
	 * @param frame
	 *          the owner frame
	 */
	protected MessageDialog(Frame frame)
	{
		super(frame);
		// initialize() runs inside the superclass constructor, so a subclass's initButtons() and
		// getButtonComponents() run before that subclass's own field initializers and constructor
		// body. Subclass state they use must be created lazily.
		initialize();
	}


	/**
	 * Constructor
	 *
	 * @param dialog
	 *          the owner dialog
	 */
	protected MessageDialog(Dialog dialog)
	{
		super(dialog);
		initialize();
	}


	/**
	 * Initialization method called by constructors.
	 */
	private void initialize()
	{
		// Checked once here, so enabling debug later does not add the popup to an existing dialog.
		installDebugMouseListener();
		this.setSize(new Dimension(568, 204));
		// Building the content panel already lays out the button panel, which calls
		// getButtonComponents() before initButtons() below has run.
		setContentPane(getContentPanel());
		setResizable(false);
		setModal(true);
		// buttons stays null until this call. setButtons, actionPerformed and addNotify all depend
		// on it.
		initButtons();
	}


	/**
	 * Subclasses must override this method to initialize buttons. The subclass
	 * must allocate the button array and create and initialize each of the
	 * button objects. Subclasses must also add themselves as action listeners.
	 */
	protected abstract void initButtons();


	/**
	 * Configure button labels and set the default button for the dialog.
	 *
	 * @param labels
	 *          String array of labels for the buttons, in index order.
	 *          If shorter than the button array, the labels are left unchanged.
	 * @param defaultIndex
	 *          The index of the button that is the default button; will be
	 *          clamped to lie within the range of the buttons.
	 */
	public void setButtons(String[] labels, int defaultIndex)
	{
		// Labels are applied only when there is at least one per button; extra labels are ignored,
		// and a shorter array changes no label.
		if (labels.length >= buttons.length)
		{
			for (int i = 0; i < buttons.length; i++)
				buttons[i].setText(labels[i]);
		}
		// Clamped to the button range, e.g. with 2 buttons -1 becomes 0 and 5 becomes 1. At least
		// one button must exist, or buttons[0] throws.
		int index = Math.max(0, Math.min(buttons.length - 1, defaultIndex));
		defaultButtonIndex = index;
		// The root pane's default button is the one Enter activates.
		getRootPane().setDefaultButton(buttons[index]);
	}


	public boolean isHorizontal()
	{
		return horizontal;
	}


	public void setHorizontal(boolean horizontal)
	{
		// Relayout only when the orientation actually changes.
		boolean changed = horizontal != isHorizontal();
		this.horizontal = horizontal;
		if (changed)
		{
			layoutButtons();
		}
	}


	/**
	 * This method initializes buttonsWrapper
	 *
	 * @return JPanel
	 */
	private JPanel getButtonsWrapper()
	{
		// Single GridBag cell without fill, so the button panel keeps its preferred size and sits
		// centred in the wrapper row.
		if (buttonsWrapper == null)
		{
			GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
			gridBagConstraints31.gridx = 0;
			gridBagConstraints31.gridy = 0;

			this.buttonsWrapper = new JPanel();
			this.buttonsWrapper.setLayout(new GridBagLayout());
			this.buttonsWrapper.add(getButtonPanel(), gridBagConstraints31);
		}
		return buttonsWrapper;
	}


	/**
	 * This method initializes buttonPanel
	 *
	 * @return javax.swing.JPanel
	 */
	protected JPanel getButtonPanel()
	{
		if (buttonPanel == null)
		{
			// The field must be assigned before layoutButtons(), which calls getButtonPanel()
			// again.
			buttonPanel = new JPanel();
			layoutButtons();
		}
		return buttonPanel;
	}


	/**
	 * Returns the array of Components that represent the buttons for this
	 * dialog.
	 *
	 * @return Component[] the array of buttons that were added to the dialog;
	 *         may be null, in which case the button panel is left unchanged.
	 */
	abstract protected Component[] getButtonComponents();


	/**
	 * Adds the components returned by getButtonComponents() to the button panel,
	 * either in equally sized grid cells or in a GridBag row, depending on the
	 * current state of {@link #isHorizontal()}
	 */
	protected void layoutButtons()
	{
		Component[] comps = getButtonComponents();
		// A null result leaves the current buttons in place.
		if (comps != null)
		{
			// Cleared first so repeated layouts don't add the same components twice.
			getButtonPanel().removeAll();
			// Both branches lay out one row. Horizontal gives every cell the widest button's
			// width; the other keeps each component's own width.
			if (isHorizontal())
			{
				// One row with as many columns as components, 2 pixels apart.
				getButtonPanel().setLayout(new GridLayout(1, 0, HORIZONTAL_BUTTON_GAP, 0));
				for (Component component : comps)
				{
					getButtonPanel().add(component, null);
				}
			}
			else
			{
				getButtonPanel().setLayout(new GridBagLayout());
				for (int i = 0; i < comps.length; i++)
				{
					GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
					gridBagConstraints32.gridx = i;
					gridBagConstraints32.gridy = 0;
					// Left inset on all but the first reproduces the grid gap, e.g. three buttons
					// get insets 0, 2, 2.
					gridBagConstraints32.insets = new Insets(0, (i > 0) ? HORIZONTAL_BUTTON_GAP : 0, 0, 0);
					getButtonPanel().add(comps[i], gridBagConstraints32);
				}
			}
		}
	}


	@Override
	public void onResult(boolean detailsVisible)
	{
		// Swaps the plain message pane and its scroll pane in the same cell, column 1 of row 0.
		if (detailsVisible)
		{
			getContentPanel().remove(getMessagePane());
			// The pane may have been moved out of the viewport by an earlier swap.
			getMessageScrollPane().setViewportView(getMessagePane());
			GridBagConstraints gridBagConstraints1 = createMessageConstraints();
			// Only the scrolling variant takes extra space and fills both ways.
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.weighty = 1.0;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			getContentPanel().add(getMessageScrollPane(), gridBagConstraints1);
		}
		else
		{
			getContentPanel().remove(getMessageScrollPane());
			GridBagConstraints gridBagConstraints1 = createMessageConstraints();
			getContentPanel().add(getMessagePane(), gridBagConstraints1);
		}
		pack();
		// Second pack: an HTML text pane's preferred height depends on the width the first pack
		// gave it.
		pack();
		centerRelativeTo(null);
	}


	/**
	 * Returns the raw text displayed in the message pane.
	 *
	 * @return the message text
	 */
	protected String getMessageText()
	{
		return getMessagePane().getText();
	}


	/**
	 * Returns the Icon label for this dialog.
	 *
	 * @return JLabel the label holding the icon for this dialog
	 */
	protected JLabel getIconLabel()
	{
		if (iconLabel == null)
		{
			iconLabel = new JLabel();
			// Placeholder text until setIcon2 clears it.
			iconLabel.setText("Icon");
		}
		return iconLabel;
	}


	/**
	 * This method initializes contentPanel
	 *
	 * @return javax.swing.JPanel
	 */
	protected JPanel getContentPanel()
	{
		if (contentPanel == null)
		{
			// Grid rows: 0 icon and message, 1 buttons, 2 details button (right-aligned), 3
			// details pane, 4 spacer. Rows 1 to 4 span both columns.
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.insets = new Insets(16, 16, 0, 16);
			gridBagConstraints11.anchor = GridBagConstraints.NORTH;
			gridBagConstraints11.gridy = 0;
			contentPanel = new JPanel();
			contentPanel.setLayout(new GridBagLayout());
			contentPanel.add(getIconLabel(), gridBagConstraints11);
			contentPanel.add(getMessagePane(), createMessageConstraints());

			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.insets = new Insets(10, 16, 0, 16);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 1;
			contentPanel.add(getButtonsWrapper(), gridBagConstraints);
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.anchor = GridBagConstraints.EAST;
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridwidth = 2;
			gridBagConstraints1.insets = new Insets(0, 16, 0, 16);
			gridBagConstraints1.gridy = 2;
			contentPanel.add(getDetailsPanel(), gridBagConstraints1);
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			// Only the details row takes extra height and width when the dialog grows.
			gridBagConstraints2.weighty = 1.0;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridwidth = 2;
			gridBagConstraints2.insets = new Insets(6, 16, 0, 16);
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.gridy = 3;
			contentPanel.add(getDetailsScrollPane(), gridBagConstraints2);
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridwidth = 2;
			gridBagConstraints3.insets = new Insets(10, 0, 0, 0);
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridy = 4;
			// Empty panel whose 10-pixel top inset forms the bottom margin.
			contentPanel.add(new JPanel(), gridBagConstraints3);
		}
		return contentPanel;
	}


	/**
	 * This method creates detailsPanel.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getDetailsPanel()
	{
		if (detailsPanel == null)
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(10, 0, 0, 0);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridy = 0;
			detailsPanel = new JPanel();
			detailsPanel.setLayout(new GridBagLayout());
			detailsPanel.add(getDetailsButton(), gridBagConstraints);
			// Hidden until setDetailsAvailable(true).
			detailsPanel.setVisible(isDetailsAvailable());
		}
		return detailsPanel;
	}


	/**
	 * This method creates detailsButton.
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getDetailsButton()
	{
		if (detailsButton == null)
		{
			detailsButton = new ModelButton();
			// Details start hidden, so the "show" label comes first.
			detailsButton.setText(getShowDetailsLabel());
			detailsButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					toggleDetails();
				}
			});
		}
		return detailsButton;
	}


	/**
	 * Toggle function to show/hide details pane.
	 */
	protected void toggleDetails()
	{
		boolean toShow = !isDetailsShown();
		// Label, visibility and flag change before packing, so the pack measures the new state.
		String label = toShow ? getHideDetailsLabel() : getShowDetailsLabel();
		getDetailsButton().setText(label);
		getDetailsScrollPane().setVisible(toShow);
		setDetailsShown(toShow);
		pack();
		pack();

		if (toShow)
		{
			// fitDetailsPane reads the scroll pane's current size, so that size must be realized
			// first.
			pack();
			fitDetailsPane();
		}
	}


	/**
	 * Limits the preferred size of the details scroll pane to the maximum dialog
	 * size and repacks the dialog.
	 */
	protected void fitDetailsPane()
	{
		int defaultWidth = 800;
		// Scroll bar width from the look and feel's preferred size.
		int scrollBarWidth = new JScrollBar().getPreferredSize().width;
		Dimension maxSize = getMaximumDialogSize();
		int width = maxSize.width;
		if (preferredWidth > 0)
			width = preferredWidth;

		// The HTML pane measures its height at its current size, which is still the collapsed one
		// when the details are first shown; it is given room first, so the pane wants the height of
		// its text.
		getDetailsPane().setSize(getDetailsPane().getWidth(), Short.MAX_VALUE);
		// Caps the pane at the maximum dialog size, e.g. a 1100x900 pane on a 1920x1080 Windows
		// screen becomes 1100x756.
		Dimension wanted = getDetailsScrollPane().getPreferredSize();
		Dimension preferredSize = new Dimension(Math.min(wanted.width, maxSize.width),
				Math.min(wanted.height, maxSize.height));
		// Only an exact width of 800 adds the scroll bar width, e.g. a 700-pixel pane becomes 717
		// with a 17-pixel bar.
		if (width == defaultWidth)
			// at the default width, room is added for the vertical scroll bar
			preferredSize.width += scrollBarWidth;
		getDetailsScrollPane().setPreferredSize(preferredSize);
		// Repack is deferred to the event queue so it runs after the current event finishes.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				pack();
				pack();
				centerRelativeTo(null);
			}
		});
	}


	/**
	 * Set maximum width of details scroll pane.
	 *
	 * @param width
	 *          the maximum width
	 */
	protected void setDetailsMaxWidth(int width)
	{
		getDetailsScrollPane().setMaximumSize(new Dimension(width, getMaximumDialogSize().height));
	}


	/**
	 * @return maximum dialog size: 70% of the screen on Windows and MacOS, 50%
	 *         otherwise
	 */
	private Dimension getMaximumDialogSize()
	{
		// Screen fraction, truncated to int, e.g. 1920x1080 gives 1344x756 at 70% and 960x540 at
		// 50%.
		float percentage = 0.5f;
		if (LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.WINDOWS
				|| LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.MACOS)
			percentage = 0.7f;

		int height = (int) (percentage * Toolkit.getDefaultToolkit().getScreenSize().height);
		int width = (int) (percentage * Toolkit.getDefaultToolkit().getScreenSize().width);
		Dimension maximumSize = new Dimension(width, height);
		return maximumSize;
	}


	/**
	 * This method initializes pane.
	 *
	 * @return javax.swing.JTextPane
	 */
	protected JTextPane getMessagePane()
	{
		if (messagePane == null)
		{
			messagePane = new JTextPane();
			// Transparent, so the dialog background shows through.
			messagePane.setOpaque(false);
			messagePane.setContentType("text/html");
			messagePane.setEditable(false);
			// Copies the label font into the HTML stylesheet, e.g. "body { font-family: Dialog;
			// font-size: 12pt; }". UIManager must supply Label.font, or getFamily() throws.
			Font font = UIManager.getFont("Label.font");
			String bodyRule = "body { " + "font-family: " + font.getFamily() + "; " + "font-size: "
					+ font.getSize() + "pt; " + "}";
			((HTMLDocument) messagePane.getDocument()).getStyleSheet().addRule(bodyRule);
		}
		return messagePane;
	}


	/**
	 * This method initializes messageScrollPane.
	 *
	 * @return javax.swing.JScrollPane
	 */
	protected JScrollPane getMessageScrollPane()
	{
		if (messageScrollPane == null)
		{
			// Wraps the same messagePane instance, which moves it into the viewport.
			messageScrollPane = new JScrollPane(getMessagePane());
		}
		return messageScrollPane;
	}


	/**
	 * This method creates detailsPane.
	 *
	 * @return javax.swing.JTextPane
	 */
	protected JTextPane getDetailsPane()
	{
		if (detailsPane == null)
		{
			detailsPane = new JTextPane();
			detailsPane.setOpaque(false);
			detailsPane.setContentType("text/html");
			detailsPane.setEditable(false);
			Font font = UIManager.getFont("Label.font");
			String bodyRule = "body { " + "font-family: " + font.getFamily() + "; " + "font-size: "
					+ font.getSize() + "pt; " + "}";
			((HTMLDocument) detailsPane.getDocument()).getStyleSheet().addRule(bodyRule);
		}
		return detailsPane;
	}


	/**
	 * This method creates detailsScrollPane.
	 *
	 * @return javax.swing.JScrollPane
	 */
	protected JScrollPane getDetailsScrollPane()
	{
		if (detailsScrollPane == null)
		{
			detailsScrollPane = new JScrollPane(getDetailsPane());
			// Visibility follows detailsShown, which starts false.
			detailsScrollPane.setVisible(isDetailsShown());
		}
		return detailsScrollPane;
	}


	/**
	 * Creates grid constraints to be used for message pane and scroll pane.
	 *
	 * @return the constraints
	 */
	private GridBagConstraints createMessageConstraints()
	{
		// New instance per call because onResult changes weights on its copy.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(16, 0, 0, 16);
		gridBagConstraints.gridx = 1;
		return gridBagConstraints;
	}


	/**
	 * Sets the icon to be used for the dialog.
	 *
	 * @param icon
	 */
	public void setIcon2(Icon icon)
	{
		this.getIconLabel().setText("");
		this.getIconLabel().setIcon(icon);
		this.getIconLabel().getAccessibleContext().setAccessibleName("Fehler");
	}


	/**
	 * Set HTML text. Translate newlines into <br>
	 * tags.
	 *
	 * @param text
	 */
	public void setMessageText(String text)
	{
		// text must not be null. A hyperlink listener is added only when the text contains "href".
		if (text.contains("href"))
		{
			this.getMessagePane().addHyperlinkListener(new HyperlinkHandler());
		}
		// The prefix check is case-sensitive, with no leading whitespace. Plain text is wrapped
		// without escaping, e.g. "a\nb" becomes "<html>a<br>b</html>", and a literal "<" is parsed
		// as markup.
		if (!text.startsWith("<html>"))
		{
			String str = text.replaceAll("\n", "<br>");
			text = "<html>" + str + "</html>";
		}
		// Kept as the source of the accessible description.
		setMessage(text);
		getMessagePane().setText(text);
		// be sure to pack the dialog so position math works correctly based on
		// size
		pack();
		pack();
		centerRelativeTo(null);
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// Deferred until queued updates finish; caret 0 keeps the view at the top of the
				// text.
				getMessagePane().setCaretPosition(0);
			}
		});
	}


	/**
	 * Set HTML text. Translate newlines into <br>
	 * tags.
	 *
	 * @param text
	 */
	public void setDetailsText(String text)
	{
		if (text.contains("href"))
		{
			this.getDetailsPane().addHyperlinkListener(new HyperlinkHandler());
		}
		if (!text.startsWith("<html>"))
		{
			String str = text.replaceAll("\n", "<br>");
			text = "<html>" + str + "</html>";
		}
		// Replaces the stored message as setMessageText does, so the accessible description
		// follows whichever text was set last.
		setMessage(text);
		getDetailsPane().setText(text);
		// be sure to pack the dialog so position math works correctly based on
		// size
		pack();
		pack();
		centerRelativeTo(null);
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				getDetailsPane().setCaretPosition(0);
			}
		});
	}


	/**
	 * Positions the window relative to the parent passed in.
	 *
	 * @param owner
	 *          the parent of this dialog; the dialog will be centered relative
	 *          to its window. Can be null.
	 */
	protected void centerRelativeTo(Component owner)
	{
		if (owner != null)
			owner = SwingUtils.findAncestorOrNull(Window.class, owner);
		SwingUtils.centerRelativeTo(this, owner, true);
	}


	/**
	 * Returns the button clicked
	 *
	 * @return int the index of the button clicked; if Integer.MAX_VALUE is
	 *         returned, the dialog was canceled or closed otherwise
	 */
	public int getResult()
	{
		return result;
	}


	/**
	 * Respond to button click
	 *
	 * @param evt
	 *          the event
	 */
	@Override
	public void actionPerformed(java.awt.event.ActionEvent evt)
	{
		for (int i = 0; i < buttons.length; i++)
		{
			// Matched by identity. The result is the index in buttons, which need not match the
			// on-screen order.
			if (evt.getSource() == buttons[i])
			{
				result = i;
				// Disposing ends the modal show, so the caller can read getResult().
				dispose();
				break;
			}
		}
	}


	/**
	 * Adds keyboard listeners and focuses the default button.
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		for (int i = 0; i < buttons.length; i++)
			buttons[i].addKeyListener(this);
		if (getDetailsButton().isVisible())
			getDetailsButton().addKeyListener(this);
		this.addKeyListener(this);

		// Focus goes to the default button so its key events reach this listener.
		// defaultButtonIndex stays in range because setButtons clamps it and it starts at 0.
		buttons[defaultButtonIndex].requestFocus();
	}


	/**
	 * Key handling: VK_ESCAPE cancels the dialog.
	 */
	@Override
	public void keyPressed(KeyEvent e)
	{
	}


	@Override
	public void keyReleased(KeyEvent e)
	{
		// Escape acts on key release; keyPressed ignores it. The result is reset so the dialog
		// reads as cancelled.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			result = Integer.MAX_VALUE;
			dispose();
		}
	}


	@Override
	public void keyTyped(KeyEvent e)
	{
	}


	/**
	 * Explicitly sets the preferred width of the dialog.
	 *
	 * @param width
	 *          the width to use, or -1 to have it auto-sized to fit the
	 *          components.
	 */
	public void setPreferredWidth(int width)
	{
		this.preferredWidth = width;
	}


	/**
	 * Explicitly sets the preferred height of the dialog.
	 *
	 * @param height
	 *          the height to use, or -1 to have it auto-sized to fit the
	 *          components.
	 */
	public void setPreferredHeight(int height)
	{
		this.preferredHeight = height;
	}


	/**
	 * Overrides getPreferredSize so as to check for settings to explicitly set
	 * the width and height.
	 *
	 * @return Dimension the size to use for the dialog
	 */
	@Override
	public Dimension getPreferredSize()
	{
		Dimension dim = super.getPreferredSize();
		// Any value of 0 or more overrides the computed size, including 0; -1 keeps the computed
		// value.
		if (preferredWidth >= 0)
			dim.width = preferredWidth;
		if (preferredHeight >= 0)
			dim.height = preferredHeight;
		return dim;
	}


	/**
	 * Remappable implementation. Does nothing.
	 */
	@Override
	public void remap(Map<String, String> map)
	{
	}


	/**
	 * Install right-click debug popup menu for this dialog. Calls the template
	 * method {@link #populateDebugPopup(JPopupMenu)} to add items.
	 */
	protected void installDebugMouseListener()
	{
		if (ObjectDescriber.isDebugMode())
		{
			this.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseReleased(MouseEvent e)
				{
					// Only Alt+right-click opens the popup; other releases fall through to the
					// adapter's empty handler.
					if (SwingUtils.isAltRightClick(e))
						SwingUtils.showDebugPopup(MessageDialog.this, MessageDialog.this, e.getX(),
								e.getY());
					else
						super.mouseReleased(e);
				}
			});
		}
	}


	/**
	 * Adds items to a context menu for our graphical view. This is only called
	 * if debug is enabled.
	 *
	 * @param popup
	 *          the menu
	 * @return the menu
	 */
	@Override
	public JPopupMenu populateDebugPopup(JPopupMenu popup)
	{
		// The pane's text is the HTML markup, not plain text.
		SwingUtils.addCopyItems(popup, "Text", getMessageText());

		return popup;
	}

	/**
	 * Accessible interface. Provides assistive technology with the accessible component
	 * 
	 */
	@Override
	public AccessibleContext getAccessibleContext()
	{
		// Created once in JDialog's protected field, so later calls return the same instance.
		if (accessibleContext == null)
		{
			accessibleContext = new AccessibleMessageDialog();
		}
		return accessibleContext;
	}

	/**
	 * Inner class that implements the AccessibleContext functionality for this
	 * UIComponent.
	 */
	protected class AccessibleMessageDialog  extends JDialog.AccessibleJDialog
	{
		private static final long serialVersionUID = 5863362713886779688L;

		protected AccessibleMessageDialog()
		{
			super();
		}

		/**
		 * Returns the accessible name of this object, which is the dialog title.
		 * 
		 */
		@Override
		public String getAccessibleName()
		{
			return MessageDialog.this.getTitle();
		}

		/**
		 * Returns the accessible description of this object, derived from the
		 * message.
		 * 
		 */
		@Override
		public String getAccessibleDescription()
		{
			return HtmlUtils.toPlainText(MessageDialog.this.message);
		}

		/**
		 * Get the role of this object. Used to identify dialog as alert.
		 * 
		 * @return an instance of AccessibleRole describing the role of the object
		 * @see AccessibleRole
		 */
		@Override
		public AccessibleRole getAccessibleRole()
		{
			return AccessibleRole.ALERT;
		}
	}

	/**
	 * Get message text
	 * 
	 * @return the message
	 */
	public String getMessage()
	{
		return message;
	}


	/**
	 * Sets the message
	 * 
	 * @param message
	 *          the message
	 */
	public void setMessage(String message)
	{
		this.message = message;
	}


	/**
	 * Returns whether details information is available.
	 * 
	 * @return whether details information is available
	 */
	public boolean isDetailsAvailable()
	{
		return detailsAvailable;
	}

	/**
	 * Sets whether details information is available.
	 * 
	 * @param detailsAvailable
	 *          whether details information is available
	 */
	public void setDetailsAvailable(boolean detailsAvailable)
	{
		this.detailsAvailable = detailsAvailable;
		// Creates the details panel if needed and shows or hides the whole row.
		getDetailsPanel().setVisible(detailsAvailable);
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				getDetailsPane().setCaretPosition(0);
			}
		});
	}


	/**
	 * @return the detailsShown
	 */
	private boolean isDetailsShown()
	{
		return detailsShown;
	}


	/**
	 * Sets whether details information is shown.
	 * 
	 * @param detailsShown
	 *          whether details information is shown
	 */
	private void setDetailsShown(boolean detailsShown)
	{
		this.detailsShown = detailsShown;
	}


	/**
	 * Returns label shown on details button when details are hidden.
	 * 
	 * @return the label
	 */
	public String getShowDetailsLabel()
	{
		return this.detailsLabels[0];
	}


	/**
	 * Returns label shown on details button when details are shown.
	 * 
	 * @return the label
	 */
	public String getHideDetailsLabel()
	{
		return this.detailsLabels[1];
	}


	/**
	 * Sets labels for display and hiding of details.
	 * 
	 * @param showLabel
	 * @param hideLabel
	 */
	public void setDetailsLabels(String showLabel, String hideLabel)
	{
		// Null labels fall back to "Details".
		String toShow = showLabel != null ? showLabel : DEFAULT_DETAILS_LABEL;
		String toHide = hideLabel != null ? hideLabel : DEFAULT_DETAILS_LABEL;
		this.detailsLabels = new String[] { toShow, toHide };
		String label = isDetailsShown() ? getHideDetailsLabel() : getShowDetailsLabel();
		// detailsButton exists here because initialize() built it through getContentPanel().
		detailsButton.setText(label);
	}

}
