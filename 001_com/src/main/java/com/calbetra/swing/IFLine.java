package com.calbetra.swing;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Class for drawing simple horizontal and vertical lines with optional
 * arrows at either end.
 */
public class IFLine extends JComponent {
    ////////////////////////
    // CONSTANTS
    ////////////////////////
    /** linevalue - horizontal */
    public static final int HORIZONTAL = 0;
    /** linevalue - vertical */
    public static final int VERTICAL = 1;
    
    /** linevalue - no arrowheads */
    public static final int NO_ARROWS = 0;
    /** linevalue - arrowhead at start of the line */
    public static final int ARROW_AT_START = 1;
    /** linevalue - arrowhead at end of the line */
    public static final int ARROW_AT_END = 2;
    /** linevalue - arrowheads at both ends of the line */
    public static final int ARROW_AT_BOTH_ENDS = 3;
    
    /** width in pixels of line arrows */
    private static final int ARROW_WIDTH = 7;
    /** offset in pixels of the line from the arrow's edge */
    private static final int ARROW_BASE = 3;
    /** length in pixels of arrow triangle */
    private static final int ARROW_LENGTH = 11;
    
    public IFLine() {
        super();
    }

    /** set the arrowhead style of the line */
    public void setArrows( int theArrowsValue ) {
        // The value is not checked. The sizing methods treat anything other than NO_ARROWS and
        // ARROW_AT_BOTH_ENDS as a single arrow.
        mArrows = theArrowsValue;
    }
    
    /** computes the minimum size of the line */
    @Override
    public Dimension getMinimumSize() {
        // The size from super is only ever enlarged. With arrows at both ends the line needs 2*11
        // = 22 pixels along it and 7 across.
        Dimension lSize = super.getMinimumSize();
        if ( mOrientation == HORIZONTAL ) {
            if ( mArrows == NO_ARROWS ) {
                lSize.width = Math.max(lSize.width,1);
                lSize.height = Math.max(lSize.height,1);
            } else if ( mArrows == ARROW_AT_BOTH_ENDS ) {
                lSize.width = Math.max(lSize.width,ARROW_LENGTH*2);
                lSize.height = Math.max(lSize.height,ARROW_WIDTH);
            } else {
                lSize.width = Math.max(lSize.width,ARROW_LENGTH);
                lSize.height = Math.max(lSize.height,ARROW_WIDTH);
            }
        } else {
            if ( mArrows == NO_ARROWS ) {
                lSize.width = Math.max(lSize.width,1);
                lSize.height = Math.max(lSize.height,1);
            } else if ( mArrows == ARROW_AT_BOTH_ENDS ) {
                lSize.width = Math.max(lSize.width,ARROW_WIDTH);
                lSize.height = Math.max(lSize.height,ARROW_LENGTH*2);
            } else {
                lSize.width = Math.max(lSize.width,ARROW_WIDTH);
                lSize.height = Math.max(lSize.height,ARROW_LENGTH);
            }
        }
        return lSize;
    }
    
    /** get the orientation of the line */
    public int getOrientation() {
        return mOrientation;
    }
    
    /** set the orientation of the line */
    public void setOrientation( int theVal ) {
        // Any value other than HORIZONTAL is sized and painted as vertical.
        mOrientation = theVal;
    }
    
    /** computes the preferred size of the line */
    @Override
    public Dimension getPreferredSize() {
        // These rules must stay the same as in getMinimumSize.
        Dimension lSize = super.getPreferredSize();
        if ( mOrientation == HORIZONTAL ) {
            if ( mArrows == NO_ARROWS ) {
                lSize.width = Math.max(lSize.width,1);
                lSize.height = Math.max(lSize.height,1);
            } else if ( mArrows == ARROW_AT_BOTH_ENDS ) {
                lSize.width = Math.max(lSize.width,ARROW_LENGTH*2);
                lSize.height = Math.max(lSize.height,ARROW_WIDTH);
            } else {
                lSize.width = Math.max(lSize.width,ARROW_LENGTH);
                lSize.height = Math.max(lSize.height,ARROW_WIDTH);
            }
        } else {
            if ( mArrows == NO_ARROWS ) {
                lSize.width = Math.max(lSize.width,1);
                lSize.height = Math.max(lSize.height,1);
            } else if ( mArrows == ARROW_AT_BOTH_ENDS ) {
                lSize.width = Math.max(lSize.width,ARROW_WIDTH);
                lSize.height = Math.max(lSize.height,ARROW_LENGTH*2);
            } else {
                lSize.width = Math.max(lSize.width,ARROW_WIDTH);
                lSize.height = Math.max(lSize.height,ARROW_LENGTH);
            }
        }
        return lSize;
    }
    
    /** draws the line on the given graphics surface */
    @Override
    public void paint( Graphics g ) {
        // Drawing happens after super.paint, so the line and arrows lie on top of whatever the
        // superclass painted.
        super.paint(g);
        
        g.setColor( getForeground() );
        Dimension lSize = getSize();
        
        // With arrows, the line runs 3 pixels in, at the height of the arrow tips. Their bases
        // span -1 to 7 across the line, so the line is centred on them. Without arrows it lies on
        // the edge at 0.
        int lOffset = (mArrows == NO_ARROWS ? 0 : ARROW_BASE);
        if ( mOrientation == HORIZONTAL ) {
            // draw the line itself
            g.drawLine( 0, lOffset, lSize.width, lOffset );
            // draw the arrowhead at the start of the line
            if ( mArrows == ARROW_AT_START || mArrows == ARROW_AT_BOTH_ENDS ) {
                int[] lXCoords = new int[3];
                int[] lYCoords = new int[3];
                // The tip is at (0,3) and the base at x=11, running from y=-1 to y=7. The row at
                // -1 falls outside the component.
                lXCoords[0] = 0;
                lXCoords[1] = ARROW_LENGTH;
                lXCoords[2] = ARROW_LENGTH;
                lYCoords[0] = ARROW_BASE;
                lYCoords[1] = ARROW_WIDTH;
                lYCoords[2] = -1;
                g.fillPolygon(lXCoords,lYCoords,3);
            }
            // draw base arrowhead at the end
            if ( mArrows == ARROW_AT_END || mArrows == ARROW_AT_BOTH_ENDS ) {
                int[] lXCoords = new int[3];
                int[] lYCoords = new int[3];
                // The tip is at the far edge. For a width of 100, the tip is at (100,3) and the
                // base at x=89.
                lXCoords[0] = lSize.width - ARROW_LENGTH;
                lXCoords[1] = lSize.width;
                lXCoords[2] = lSize.width - ARROW_LENGTH;
                lYCoords[0] = -1;
                lYCoords[1] = ARROW_BASE;
                lYCoords[2] = ARROW_WIDTH;
                g.fillPolygon(lXCoords,lYCoords,3);
            }
        } else {
            // draw the line itself
            g.drawLine( lOffset, 0, lOffset, lSize.height );
            // draw the arrowhead at the start of the line
            if ( mArrows == ARROW_AT_START || mArrows == ARROW_AT_BOTH_ENDS ) {
                int[] lXCoords = new int[3];
                int[] lYCoords = new int[3];
                // This mirrors the horizontal start arrow with x and y swapped: tip at (3,0), base
                // at y=11 from x=-1 to x=7.
                lXCoords[0] = ARROW_BASE;
                lXCoords[1] = -1;
                lXCoords[2] = ARROW_WIDTH;
                lYCoords[0] = 0;
                lYCoords[1] = ARROW_LENGTH;
                lYCoords[2] = ARROW_LENGTH;
                g.fillPolygon(lXCoords,lYCoords,3);
            }
            // draw base arrowhead at the end
            if ( mArrows == ARROW_AT_END || mArrows == ARROW_AT_BOTH_ENDS ) {
                int[] lXCoords = new int[3];
                int[] lYCoords = new int[3];
                lXCoords[0] = -1;
                lXCoords[1] = ARROW_BASE;
                lXCoords[2] = ARROW_WIDTH;
                // For a height of 100, the tip is at (3,100) and the base at y=89.
                lYCoords[0] = lSize.height - ARROW_LENGTH;
                lYCoords[1] = lSize.height;
                lYCoords[2] = lSize.height - ARROW_LENGTH;
                g.fillPolygon(lXCoords,lYCoords,3);
            }
        }
    }
    
    ////////////////////////
    // DATA
    ////////////////////////
    
    /** line orientation */
    private int mOrientation = HORIZONTAL;
    
    /** line arrow style */
    private int mArrows = NO_ARROWS;
}
