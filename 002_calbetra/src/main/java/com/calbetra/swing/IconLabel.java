/*
 * A Swing label that turns the first usable underscore in its text into a mnemonic, can wrap the
 * remaining text in aligned HTML, loads a named icon from the classpath, and writes itself out as
 * an XML element. Every text goes through formatText, and the underscore-free text is kept in
 * plainText so that escape and alignment changes can rebuild the HTML without the caller sending
 * the text again. Icons are looked up first by name and size, and once a message model is bound,
 * through a resolver chosen by the model's version. A hyperlink can be attached as a mouse
 * listener that swaps the cursor and opens the link on click.
 */
package com.calbetra.swing;

import com.calbetra.core.icons.IconResolver;
import com.calbetra.core.icons.IconResolverRegistry;
import com.calbetra.logging.DipSource;
import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.desktop.TextUtils;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.swing.layout.Alignment;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;
import com.calbetra.util.ObjectDescriber;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleExtendedComponent;
import javax.accessibility.AccessibleText;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

public class IconLabel extends JLabel implements Exportable, XmlSerializable, Remappable, DipSource {

	private static final long serialVersionUID = -1138551489228246696L;
	/**
	 * Icon size passed to the icon path lookup; it stays 1 until setIconSize changes it.
	 */
	private int iconSize = 1;
	private String iconName;
	private boolean escaped = false;
	private boolean htmlEnabled = false;
	/**
	 * Holds the text after the mnemonic underscore is removed but before HTML formatting, so that
	 * escape and alignment changes can rebuild it.
	 */
	private String plainText;
	private Alignment alignment;
	
	public IconLabel() {
		super();
		init();
	}
	public IconLabel(String text) {
		super(text);
		init();
	}
	/**
	 * The alt-right-click debug popup is installed only if debug mode is on when the label is
	 * built; other releases fall through to the adapter's default handling.
	 */
	protected void init() {
		if (ObjectDescriber.isDebugMode()) {
			addMouseListener(
					new MouseAdapter() {
						@Override
						public void mouseReleased(MouseEvent e) {
							if (SwingUtils.isAltRightClick(e)) {
								SwingUtils.showDebugPopup(IconLabel.this, IconLabel.this, e.getX(), e.getY());
							}
							else
								super.mouseReleased(e);
						}
					});
		}
	}
	@Override
	public void setDisplayedMnemonic(int idx) {
		// On Mac OS, we leave mnemonics out
		if (LookAndFeelSupport.getPlatform()!=LookAndFeelSupport.Platform.MACOS) {
			super.setDisplayedMnemonic(idx);
		}
	}
	/**
	 * Text passed to the JLabel constructor also arrives here, so getText always returns the
	 * formatted form rather than the caller's string.
	 */
	@Override
	public void setText(String text) {
		super.setText(formatText(text));
	}
	/**
	 * We look for an "_" in the text, and use it as the mnemonic,
	 * removing it from display.
	 */
	protected String formatText(String text) {
		if (text!=null && text.length()>0) {
			int underbarIdx = text.indexOf("_");
			// An underscore in the last position has no following character to use, so it is left
			// in place: "_File" gives mnemonic F and text "File", but "Save_" stays "Save_".
			if (underbarIdx!=-1 && underbarIdx<(text.length()-1)) {
				// Only support the first one
				setDisplayedMnemonic(text.charAt(underbarIdx+1));
				text = text.substring(0, underbarIdx)+text.substring(underbarIdx+1, text.length());
			}
			// The plain text is kept even without HTML, so enabling HTML later can format it.
			plainText = text;
			if (isHtmlEnabled()) {
				// No alignment or LEFT adds no wrapper; any other alignment wraps the text in a
				// div named by the alignment's HTML name, and the escape flag is passed to the
				// formatter inverted.
				String alignmentS = (alignment!=null && alignment!=Alignment.LEFT)?alignment.getHtmlName():null;
				text = TextUtils.formatHtml(text, alignmentS!=null?"<div align=\""+alignmentS+"\">":null, alignmentS!=null?"</div>":null, !isEscaped());
			}
		} else {
			// Null or empty input clears plainText and shows a single space instead of empty text.
			plainText = null;
			text = " ";
		}
		return text;
	}
	public String getIconName() {
		return iconName;
	}
	public void setIconName(String iconName) {
		this.iconName = iconName;
		loadIcon(null);
	}
	public int getIconSize() {
		return iconSize;
	}
	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
		loadIcon(null);
	}
	/**
	 * The name-and-size path is tried as a class resource first, and the resolver is consulted
	 * only when that fails. An error is logged only when a resolver was supplied; setIconName and
	 * setIconSize pass null, so a miss there is silent, and on any miss the current icon is left
	 * as it was.
	 */
	protected void loadIcon(IconResolver resolver) {
		if (iconName!=null) {
			String path = LookAndFeelSupport.getIconPath(iconName, iconSize, false);
			URL url = getClass().getResource(path);
			if (url==null) {
				if (resolver!=null) {
					String realPath = resolver.resolve(iconName, getLocale());
					url = getClass().getResource(realPath);
				}
			}
			if (url!=null) {
				setIcon(new ImageIcon(url));
			} else if (resolver!=null) {
				getLogger().error("Cannot find icon with name '{}' and size {}", iconName, iconSize);
			}
		}
	}
	public void setMetaModel(Messages model) {
		// Resolution runs only when a name is set and no icon has loaded yet, so a label whose
		// icon was already found is not touched.
		if (iconName!=null && getIcon()==null) {
			IconResolver resolver = IconResolverRegistry.find(model.getVersion());
			if (resolver!=null) {
				loadIcon(resolver);
			} else {
				getLogger().error("Cannot find icon with name '{}' and size {}", iconName, iconSize);
			}
		}
	}
	@Override
	public void paint(Graphics g) {
		String html = getText();
		// The pattern skips any run of leading tags and then needs a W, so
		// "<html><b>Wait</b></html>" matches and is painted one pixel to the right, while
		// "<html>Away" does not.
		if (html!=null && html.startsWith("<html>") && html.matches("^(<[^>]*?>)*?W.*")) {
			// HTML text starting with a W is shifted over by one pixel.
			g.translate(1, 0);
		}
		super.paint(g);
	}
	public void writeAttributes(XMLWriter w) {
		// Icon size is written only together with an icon name, and background and opaque only for
		// an opaque label that has a background.
		if (getIconName()!=null) {
	 		w.writeAttribute("icon-name", getIconName());
	 		w.writeAttribute("icon-size", String.valueOf(getIconSize()));
		}
		if (alignment!=null) {
			w.writeAttribute("alignment", w.alignmentName(alignment.getCode()));
		}
		if (isOpaque() && getBackground()!=null) {
			w.writeAttribute("background", w.colorToString(getBackground()));
			w.writeAttribute("opaque", String.valueOf(true));
		}
	}
	@Override
	public void writeXML(XMLWriter out) {
		out.openTag("if-label");
		writeAttributes(out);
		out.endOpenTagInline();
		// The element body is the displayed text as produced by formatText, so it may hold HTML
		// markup or be a single space.
		out.writeEscapedText(getText());
		out.writeEndTag("if-label");
	}
	
	@Override
	public AccessibleContext getAccessibleContext(){
		// Created on first request and reused afterwards.
		if (accessibleContext == null) {
			accessibleContext = new AccessibleIconLabel();
		}
		return accessibleContext;
	}

	protected class AccessibleIconLabel extends AccessibleJLabel implements AccessibleText, AccessibleExtendedComponent {

		private static final long serialVersionUID = -7623257294233613979L;

		protected AccessibleIconLabel(){
		}

		// ******************************
		// *******  AccessibleContext  *******************************************
		// ******************************

		@Override
		public String getAccessibleName(){
			if (accessibleName != null){
				return accessibleName;
			} else if (IconLabel.this.getText() == null){
				return super.getAccessibleName();
			} else {
				// With no explicit accessible name, the label text with its HTML stripped is used.
				return TextUtils.stripHtml(IconLabel.this.getText());
			}
		}

	}
	public boolean isEscaped() {
		return escaped;
	}
	public void setEscaped(boolean escaped) {
		// Only a real change does anything, and the text is rebuilt from plainText only while HTML
		// is on; otherwise the new flag applies on the next setText.
		if (escaped!=this.escaped) {
			this.escaped = escaped;
			if (isHtmlEnabled()) {
				setText(plainText);
			}
		}
	}
	public void setAlignment(Alignment alignment) {
		if (alignment!=this.alignment) {
			this.alignment = alignment;
			if (isHtmlEnabled()) {
				setText(plainText);
			}
		}
	}
	public boolean isHtmlEnabled() {
		return htmlEnabled;
	}
	public void setHtmlEnabled(boolean htmlEnabled) {
		// The current text is not rebuilt here; the flag applies from the next setText, escape
		// change or alignment change.
		this.htmlEnabled = htmlEnabled;
	}
	@Override
	public void remap(Map<String, String> map) {
		// Nothing -- might need to remap the text?
	}
	
	@Override
	public JPopupMenu populateDebugPopup(JPopupMenu popup) {
		SwingUtils.addCopyItems(popup,
				"Text", getText());
		return popup;
	}
	
	private MouseListener hyperlinkListener = null;

	public void setHyperlink(final String hyperlink) {
		// The label is made non-opaque even when the link is being removed.
		setOpaque(false);
		if (hyperlink==null) {
			if (hyperlinkListener!=null) {
				removeMouseListener(hyperlinkListener);
				hyperlinkListener = null;
			}
		} else {
			// Any earlier listener is removed first, so at most one hyperlink listener is
			// installed and the latest link wins.
			if (hyperlinkListener!=null)
				removeMouseListener(hyperlinkListener);
			hyperlinkListener = new MouseListener() {
				
				private Cursor cursor;
				
				@Override
				public void mouseReleased(MouseEvent event) {
					// Just here to conform to interface;
					
				}
				
				@Override
				public void mousePressed(MouseEvent event) {
					// Just here to conform to interface;
					
				}
				
				@Override
				public void mouseExited(MouseEvent event) {
					if (cursor!=null) {
						setCursor(cursor);
						cursor = null;
					}
				}
				
				@Override
				public void mouseEntered(MouseEvent event) {
					// The current cursor is remembered on entry so that exit can restore it; an
					// exit with no stored cursor leaves the cursor alone.
					cursor = getCursor();
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}
				
				@Override
				public void mouseClicked(MouseEvent event) {
					LookAndFeelSupport.openUrl(hyperlink);
				}
			};
			addMouseListener(hyperlinkListener);
		}
	}
	
	@Override
	public String toString() {
		return ObjectDescriber.describe(this,
				"text", getText());
	}
}
