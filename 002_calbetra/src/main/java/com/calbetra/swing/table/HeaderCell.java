/*
 * Shows a column header as a panel whose centre label holds the header text as HTML, whose east
 * label holds an optional sort icon, and whose south area holds a hidden editor panel. The text
 * given to setRawText is split into lines that fit the panel's current width; reshape re-runs that
 * split whenever the width changes, and updateLabel rebuilds the HTML from those lines. Sort state
 * is shown either by underlining the text or by an arrow icon, depending on the application's
 * sort-indicator setting, which is read again on every update.
 */
package com.calbetra.swing.table;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.config.Preferences2;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.util.ObjectDescriber;
import com.calbetra.swing.ContextTarget;
import com.calbetra.swing.Debuggable;
import com.calbetra.swing.NavigationPanelHost;
import com.calbetra.desktop.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class HeaderCell extends JPanel implements NavigationPanelHost, ContextTarget, Debuggable {
	private static final long serialVersionUID = -4081571668495525999L;
	private String rawText = "";
	private JLabel textLabel = null;
	private JLabel iconLabel = null;
	private int alignment = SwingConstants.CENTER;
	/**
	 * Wrapped lines from the last wrapText run; updateLabel joins them with <br>.
	 */
	private List<String> lines = new ArrayList<String>();
	private com.calbetra.presentation.table.SortOrder sortMode = com.calbetra.presentation.table.SortOrder.NONE;
	private com.calbetra.swing.EditorPanel editor;
	
	protected void init() { }
	
	/**
	 * init() runs after both labels are added but before the editor, so a subclass hook sees the
	 * labels but no editor yet.
	 */
	public HeaderCell(int colSpacing, int rowSpacing) {
		super(new BorderLayout(colSpacing, rowSpacing));
		setOpaque(false);

		textLabel = new JLabel("");
		textLabel.setOpaque(false);
		add(textLabel, BorderLayout.CENTER);
		
		iconLabel = new JLabel("");
		iconLabel.setOpaque(false);
		add(iconLabel, BorderLayout.EAST);
		init();
		add(getEditor(), BorderLayout.SOUTH);
	}
	
	public int getAlignment() {
		return alignment;
	}

	protected int getLineCount() {
		return lines.size();
	}

	protected String getLine(int index) {
		if (index < 0 || index >= lines.size()) {
			return null;
		}
		return lines.get(index);
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#reshape(int, int, int, int)
	 */
	@Override
	public void reshape(int x, int y, int w, int h) {
		// Only a width change re-wraps, because line breaks depend on width alone; height-only
		// changes keep the current lines.
		Dimension oldsize = getSize();
		super.reshape(x, y, w, h);
		if (w != oldsize.width) {
			wrapText();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The JPanel constructor installs UI defaults, which can call this setter before textLabel
		// is assigned, so the null check is needed.
		if (textLabel == null) return;
		textLabel.setEnabled(enabled);
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setFont(java.awt.Font)
	 */
	@Override
	public void setFont(Font f) {
		super.setFont(f);
		if (textLabel == null) return;
		textLabel.setFont(f);
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setForeground(java.awt.Color)
	 */
	@Override
	public void setForeground(Color fg) {
		super.setForeground(fg);
		if (textLabel == null) return;
		textLabel.setForeground(fg);
	}

	public void setAlignment(int value) {
		alignment = value;
		if (textLabel == null) return;
		textLabel.setHorizontalAlignment(value);
		updateLabel();
	}

	public void setRawText(String text) {
		rawText = text;
		wrapText();
	}

	public String getRawText() {
		return rawText;
	}
	
	/**
	 * Splits the raw text into lines that fit the current width.
	 */
	public void wrapText() {
		lines.clear();
		
		if (rawText == null) return;

		int desiredWidth = getSize().width;
		// in case we have a pathological window with one or very few chars per line,
		// allow ourselves to do it (otherwise everything will be on one line)
		FontMetrics metrics = getFontMetrics(getFont());
		// A width no wider than the widest glyph, such as 0 before layout, is treated as
		// unlimited, so lines then break only at newlines or <br>.
		if (desiredWidth <= metrics.getMaxAdvance()) {
			desiredWidth = Integer.MAX_VALUE;
		}

		// convert HTML-style <br>s to new-line characters
		String unwrapped = rawText.replaceAll("<br>", "\n");
		
		// now unwrap
		while (unwrapped.length() > 0) {
			// measure out next line, breaking when we've run out of room
			int prevBreak = 0; // index + 1 of the last
			                   // whitespace char when the line
			                   // is constructed
			int linelen = 0;
			String line = "";
			// Grows the candidate line one character at a time until it is wider than the target
			// or the text runs out, remembering the position just after the last space as a break
			// point.
			while (metrics.getStringBounds(line, getGraphics()).getWidth() <= desiredWidth) {
				++ linelen;
				if (linelen > unwrapped.length()) {
					-- linelen;
					break;
				}
				line = unwrapped.substring(0, linelen);
				if (unwrapped.charAt(linelen - 1) == ' ') {
					prevBreak = linelen;
				} else if (unwrapped.charAt(linelen - 1) == '\r' ||
						unwrapped.charAt(linelen - 1) == '\n') {
					// A CR or LF ends the line at once; the break character stays in the line and
					// is removed later by trim.
					prevBreak = linelen;
					break;
				}
			}
			// we might be made of one huge word, in which case we
			// have no break. Just break where the width ran out.
			if (metrics.getStringBounds(line, getGraphics()).getWidth() > desiredWidth) {
				// On overflow, cut back to just after the last space. For example, if "Unit price
				// t" is too wide, prevBreak is 11 and the line becomes "Unit price". With no
				// space, the measured characters are kept as one line.
				if (prevBreak > 0) {
					linelen = prevBreak;
				}
			}
			
			// got a line...
			if (unwrapped.substring(0, linelen).trim().length() > 0) {
				// Blank pieces are dropped; with "\r\n" the CR ends one line and the lone LF that
				// follows trims to empty and adds nothing.
				lines.add(unwrapped.substring(0, linelen).trim());
			}

			// and prep for next line
			String newUnwrapped = "";
			if (linelen < unwrapped.length()) {
				newUnwrapped = unwrapped.substring(linelen, unwrapped.length());
			}
			unwrapped = newUnwrapped;
		}
		
		updateLabel();
	}

	public void updateLabel() {
		// When arrows are the configured indicator, sort state is shown by the icon and the text
		// is never underlined.
		boolean useArrows = (Preferences2.SortIndicator.ARROWS == ApplicationConfig.getInstance().getSortIndicator());
		StringBuffer html = new StringBuffer("<html>");
		switch (alignment) {
		case SwingConstants.CENTER:
			html.append("<div align=\"center\">");
			break;
		case SwingConstants.RIGHT:
			html.append("<div align=\"right\">");
			break;
		default:
			html.append("<div>");
		}
		if (sortMode != com.calbetra.presentation.table.SortOrder.NONE && !useArrows) html.append("<u>");
		for (int l = 0; l < lines.size(); ++l) {
			html.append(lines.get(l));
			if (l < lines.size() - 1) html.append("<br>");
		}
		if (sortMode != com.calbetra.presentation.table.SortOrder.NONE && !useArrows) html.append("</u>");
		html.append("</div></html>");
		textLabel.setText(html.toString());
	}
	
	public void setSortMode(com.calbetra.presentation.table.SortOrder mode) {
		sortMode = mode;
		boolean useArrows = (Preferences2.SortIndicator.ARROWS == ApplicationConfig.getInstance().getSortIndicator());
		
		if (!useArrows) {
			updateLabel();
		} else {
			// Only ASCENDING and DESCENDING get an icon; any other mode clears it.
			switch (sortMode) {
			case ASCENDING:
				iconLabel.setIcon(new ImageIcon(getClass().getResource("/images/SortForward16.gif")));
				break;
			case DESCENDING:
				iconLabel.setIcon(new ImageIcon(getClass().getResource("/images/SortReverse16.gif")));
				break;
			default:
				iconLabel.setIcon(null);
				break;
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.calbetra.swing.NavigationPanelHost#populateDebugPopup(javax.swing.JPopupMenu)
	 */
	@Override
	public JPopupMenu populateDebugPopup(JPopupMenu menu) {
		SwingUtils.addCopyItems(menu, "Text", getRawText());
		return menu;
	}
	
	@Override
	public void setContextProvider(ContextProvider context) {
		SwingUtils.propagateContext(this, context);
	}

	@Override
	public void remap(Map<String, String> remapTable) {
		// DO nothing
	}
	
	/**
	 * A null value hides the editor and any other value shows it, so callers use null to remove
	 * it.
	 */
	public void setEditorValue(String value) {
		getEditor().setEditorText(value);
		getEditor().setVisible(value != null);
	}
	
	/**
	 * Created lazily and hidden; its button traversal comes from the
	 * "table.editor.buttons.traversable" setting, defaulting to false.
	 */
	private com.calbetra.swing.EditorPanel getEditor() {
		if (editor == null) {
			editor = new com.calbetra.swing.EditorPanel();
			editor.setIconSize(0);
			editor.setVisible(false);
			editor.setFocusTraversable(
					Preferences2.BooleanValues.parse(
							ApplicationConfig.getInstance().getValue(
									"table.editor.buttons.traversable"),
									false));
		}
		return editor;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return ObjectDescriber.describe(this, new Object[] {
				"rawText", rawText,
				"text", textLabel.getText()
		});
	}


}
