/*
 * Lays out text inside a clip rectangle with word wrapping and left, right or centred alignment
 * (0, 1, 2). Each '\n' or '\r' forces a line break. calculateHeight and calculateLineHeight only
 * measure by moving the given cursor. draw, drawLine and canDrawLine render the same layout and
 * ask the parent for a new page when lines no longer fit. canDrawLine runs the drawLine layout on
 * a cloned cursor, so draw can start an oversized segment on a new page. currentToken counts the
 * segments already drawn while a draw is under way.
 */
package com.calbetra.print.report;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.StringTokenizer;

class RPTextFormatter extends RPComponent {

    /**
     *  Constructeur d'un texte simple aligné à gauche.
     */
    public RPTextFormatter(RPParent parent, String text) {
        this(parent, text, null, 0);
    }

    /**
     *  Constructeur d'un texte simple dont l'alignement
     *  et la police sont donnés.
     *  @param alignment 0 : gauche, 1 : droite, 2 : centré.
     */
    public RPTextFormatter(RPParent parent, String text, Font font, int alignment) {
        super(parent);
        mFont = font;
        mAlignment = alignment;
        // A null text becomes empty, and the three-argument draw returns 0 for empty text.
        mText = (text != null)? text : "";
    }
        
    
    public void setText(String text) {
        mText = text;
    }
    
    public void setFont(Font font) {
        mFont = font;
    }
    
    public void setAlignment(int alignment) {
        mAlignment = alignment;
    }
    
    
    public int calculateHeight(Rectangle clip, Point cursor, Graphics graphics) throws RPException {
        Point c = new Point(cursor);
        if (mFont != null) {
            graphics.setFont(mFont);
        }
        FontMetrics fm = graphics.getFontMetrics();
        String text = mText;
        // Empty text is measured as "X", so an empty element still reserves the height of one
        // line.
        if (mText == null || mText.isEmpty()) {
            text = "X";
        }
        // Delimiters are returned as tokens, so each '\n' or '\r' causes its own break and "\r\n"
        // advances two lines.
        for (StringTokenizer tok = new StringTokenizer(text, "\n\r", true); tok.hasMoreTokens(); ) {
            String s = tok.nextToken();
            if (s.equals("\n") || s.equals("\r")) {
                cursor.x = clip.x;
                cursor.y += fm.getHeight();
            } else {
                calculateLineHeight(s, clip, cursor, fm, mAlignment);
            }
        }
        // The caller's cursor is moved in place; c keeps the start. For example, starting at y=100
        // with two breaks at height 12 gives 24 + 12 = 36.
        return cursor.y - c.y + fm.getHeight();
    }

    protected int calculateLineHeight(String line, Rectangle clip, Point cursor, FontMetrics fm, int alignment) {
        String text = line;
        Point c = new Point(cursor);
        if (text == null || line.isEmpty()) {
            text = "X";
        }
        StringTokenizer tok = new StringTokenizer(text, " ");
        ArrayList<String> words = new ArrayList<String>(tok.countTokens());
        int n = 0;
        while (tok.hasMoreTokens()) {
            String w = tok.nextToken();
            words.add(w);
            n++;
        }
        // Ligne courante suivie du prochain mot, pour tester si ce mot tient encore
        StringBuilder sb2 = new StringBuilder();
        // Greedy wrap: each outer pass fills one line; w0 is reset to the width of the first word
        // and then becomes the width of "line_next", with '_' standing in for the space.
        for (int i = 0, w0=0; i < n;) {
            StringBuilder sb = new StringBuilder();
            for (w0 = fm.stringWidth(words.get(i)); i < n && checkWidth(w0, alignment, clip, cursor, fm); w0 = fm.stringWidth(sb2.toString())) {
                if (sb.length() != 0) {
                    sb.append(' ');
                }
                sb.append(words.get(i));
                i += 1;
                if (i >= n) break;
                sb2.setLength(0);
                sb2.append(sb.toString()).append('_').append(words.get(i));
            }
            // No word fit. At the start of a line the word is dropped to avoid looping forever;
            // otherwise the line wraps and the same word is tried again.
            if (sb.length() == 0) {
                if (cursor.x == clip.x) {
                    i += 1;
                } else {
                    cursor.y += fm.getHeight();
                    cursor.x = clip.x;
                }
            } else {
                w0 = fm.stringWidth(sb.toString());
                int x = (int)cursor.x;
                switch (alignment) {
                    case 0 : // gauche
                    {
                        // For left alignment, one '_' width is added as a trailing gap, so a
                        // following segment on the same line starts after a space.
                        w0 += fm.charWidth('_');
                        break;
                    }
                    case 1 : // droite
                    {
                        x =  (clip.x+clip.width - w0) - fm.charWidth('_');
                        break;
                    }
                    case 2 : // centré
                    {
                        // Example: clip x=0, width 200, text width 80 gives x=60.
                        x = (clip.x+(clip.width-w0)/2);
                        break;
                    }
                }
                // After the segment's last word the cursor stays on this line so the next segment
                // can continue; it wraps only if x+w0 passes the right edge.
                if (i >= n) {
                    cursor.x = x+w0;
                    if (cursor.x > clip.x + clip.width) {
                        cursor.y += fm.getHeight();
                        cursor.x = clip.x;
                    }
                } else {
                    cursor.y += fm.getHeight();
                    cursor.x = clip.x;
                }
            }
        }
        return cursor.y - c.y + fm.getHeight();
    }

    /**
     * Uncentred text fits if its width is at most the space left between the cursor and the right
     * edge.
     */
    protected boolean checkWidth(int w0, int alignment, Rectangle clip, Point cursor, FontMetrics fm) {
        if (alignment != 2) {
           return w0 <= clip.x + clip.width - (cursor.x);
        } else {
            // Centred text fits if half its width plus one '_' fits between the cursor and the
            // clip centre; with x=0, width 200 and '_'=6, up to w0=188 fits.
            return (clip.x+(clip.width/2)) - (cursor.x) >= (w0/2+fm.charWidth('_'));
        }
    }
    
    
    /**
     * Empty here; RPText overrides it to call draw(mClip, mCursor, mGraphics).
     */
    protected void draw() throws RPException {
    }
    
    protected int draw(Rectangle clip, Point cursor, Graphics graphics) throws RPException {
		if (mText == null || mText.isEmpty()) {
			return 0;
		}
		Point c = new Point(cursor);
		if (mFont != null) {
			graphics.setFont(mFont);
		}
		FontMetrics fm = graphics.getFontMetrics();
		// If not even one line fits, a new page is requested first, and its graphics, clip and
		// cursor replace the locals for the rest of the drawing.
		if (cursor.y + fm.getHeight() > clip.y + clip.height) {
			graphics = getNewPage(fm.getHeight());
			clip = getClip();
			cursor = getCursor();
		}
		int tokCounter = 0;
		StringTokenizer tok = new StringTokenizer(mText, "\n\r", true); 
		// Saute les segments déjà traités
		if (tokCounter < currentToken && tok.hasMoreTokens()) {
			while (tokCounter < currentToken) {
				if (tok.hasMoreTokens()) {
					++tokCounter;
					tok.nextToken();
				}
			}
		}
		while(tok.hasMoreTokens()){
			String  s = tok.nextToken();
			if (s.equals("\n") || s.equals("\r")) {
				// A break needs room for the current line and the next one; otherwise drawing
				// continues on a new page with that page's cursor.
				if (cursor.y + 2*fm.getHeight() > clip.y + clip.height) {
					graphics = getNewPage(fm.getHeight());
					clip = getClip();
					cursor = getCursor();
				} else {
					cursor.x = clip.x;
					cursor.y += fm.getHeight();
				}
				++currentToken;
			} else {
				// canDrawLine moves the cursor it gets, so it works on a clone; if the segment
				// would overflow, it starts on a new page instead of being split.
				Point oldCursor = (Point) cursor.clone();
				if (!canDrawLine(s, clip, oldCursor, graphics, mAlignment)) {
					graphics = getNewPage(fm.getHeight());
					clip = getClip();
					cursor = getCursor();
				}
				drawLine(s, clip, cursor, graphics, mAlignment);
				++currentToken;
			}
		}
		// Reset so the next draw call starts from the first segment.
		currentToken = 0;
		return cursor.y-c.y+fm.getHeight();
	}

	/**
	 * Uses the same wrapping as calculateLineHeight, but draws each line and requests a new page
	 * whenever the next line would pass the clip bottom.
	 */
	protected int drawLine(String line, Rectangle clip, Point cursor, Graphics graphics, int alignment) throws RPException {
		Point c = new Point(cursor);
		FontMetrics fm = graphics.getFontMetrics();
		StringTokenizer tok = new StringTokenizer(line, " ");
		ArrayList<String> words = new ArrayList<String>(tok.countTokens());
		int n = 0;
		while (tok.hasMoreTokens()) {
			String w = tok.nextToken();
			words.add(w);
			n += 1;
		}
		StringBuilder sb2 = new StringBuilder();
		for (int i = 0, w0=0; i < n;) {
			StringBuilder sb = new StringBuilder();
			for (w0 = fm.stringWidth(words.get(i)); i < n && checkWidth(w0, alignment, clip, cursor, fm); w0 = fm.stringWidth(sb2.toString())) {
				if (sb.length() != 0) {
					sb.append(' ');
				}
				sb.append(words.get(i));
				i += 1;
				if (i >= n) break;
				sb2.setLength(0);
				sb2.append(sb).append('_').append(words.get(i));
			}
			if (sb.length() == 0) {
				// A word too wide for the clip at the start of a line is skipped.
				if (cursor.x == clip.x) {
					i += 1;
				} else {
					if (cursor.y+2*fm.getHeight() > clip.y + clip.height) {
						graphics = getNewPage(fm.getHeight());
						clip = getClip();
						cursor = getCursor();
					} else {
						cursor.y += fm.getHeight();
						cursor.x = clip.x;
					}
				}
			} else {
				w0 = fm.stringWidth(sb.toString());
				int x = (int)cursor.x;
				switch (alignment) {
					case 0 : // gauche
					{
						w0 += fm.charWidth('_');
						break;
					}
					case 1 : // droite
					{
						x =  (clip.x+clip.width - w0) - fm.charWidth('_');
						break;
					}
					case 2 : // centré
					{
						x = (clip.x+(clip.width-w0)/2);
						break;
					}
				}
				
				// drawString takes a baseline, so the text is placed one line height below
				// cursor.y, which marks the top of the line.
				graphics.drawString(sb.toString(), x, cursor.y+fm.getHeight());
				if (i >= n) {
					cursor.x = x + w0;
					if (cursor.x > clip.x + clip.width) {
						if (cursor.y+2*fm.getHeight() > clip.y + clip.height) {
							graphics = getNewPage(fm.getHeight());
							clip = getClip();
							cursor = getCursor();
						} else {
							cursor.y += fm.getHeight();
							cursor.x = clip.x;
						}
					} 
				} else {
					if (cursor.y+2*fm.getHeight() > clip.y + clip.height) {
						graphics = getNewPage(fm.getHeight());
						clip = getClip();
						cursor = getCursor();
					} else {
						cursor.y += fm.getHeight();
						cursor.x = clip.x;
					}
					
				}
			} 
		}
		return cursor.y-c.y+fm.getHeight();
	}

	/** Simule <code>drawLine</code> et indique si la ligne tient dans la page courante. */
	private boolean canDrawLine(String line, Rectangle clip, Point cursor, Graphics graphics, int alignment) {
		
		// Returns false at the first point where drawLine would need a new page, and true if the
		// whole segment fits on the current page.
		FontMetrics fm = graphics.getFontMetrics();
		StringTokenizer tok = new StringTokenizer(line, " ");
		ArrayList<String> words = new ArrayList<String>(tok.countTokens());
		int n = 0;
		while (tok.hasMoreTokens()) {
			String w = tok.nextToken();
			words.add(w);
			n += 1;
		}
		StringBuilder sb2 = new StringBuilder();
		for (int i = 0, w0=0; i < n;) {
			StringBuilder sb = new StringBuilder();
			for (w0 = fm.stringWidth(words.get(i)); i < n && checkWidth(w0, alignment, clip, cursor, fm); w0 = fm.stringWidth(sb2.toString())) {
				if (sb.length() != 0) {
					sb.append(' ');
				}
				sb.append(words.get(i));
				i += 1;
				if (i >= n) break;
				sb2.setLength(0);
				sb2.append(sb).append('_').append(words.get(i));
			}
			if (sb.length() == 0) {
				if (cursor.x == clip.x) {
					i += 1;
				} else {
					if (cursor.y + 2*fm.getHeight() > clip.y + clip.height) {
						return false;
					} else {
						cursor.y += fm.getHeight();
						cursor.x = clip.x;
					}
				}
			} else {
				w0 = fm.stringWidth(sb.toString());
				int x = (int)cursor.x;
				switch (alignment) {
					case 0 : // gauche
					{
						w0 += fm.charWidth('_');
						break;
					}
					case 1 : // droite
					{
						x = (clip.x+clip.width - w0) - fm.charWidth('_');
						break;
					}
					case 2 : // centré
					{
						x = (clip.x+(clip.width-w0)/2);
						break;
					}
				}
				if (i >= n) {
					cursor.x = x + w0;
					if (cursor.x > clip.x + clip.width) {
						if (cursor.y + 2*fm.getHeight() > clip.y + clip.height) {
							return false;
						} else {
							cursor.y += fm.getHeight();
							cursor.x = clip.x;
						}
					} 
					
				} else {
					if (cursor.y + 2*fm.getHeight() > clip.y + clip.height) {
						return false;
					} else {
						cursor.y += fm.getHeight();
						cursor.x = clip.x;
					}
					
				}
			} 
		}
		return true;
	}

	
    
    protected String mText;
    protected int mAlignment;
    protected Font mFont;
	/**
	 * Segments of mText already handled by the current draw call; they are skipped at its start
	 * and the count is reset to zero when all are done.
	 */
	private int currentToken;
}
