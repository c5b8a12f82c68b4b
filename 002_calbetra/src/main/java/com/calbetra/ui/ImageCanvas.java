package com.calbetra.ui;

import com.calbetra.desktop.LookAndFeelSupport;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Displays the image, loads it as a resource given the image name
 */
public class ImageCanvas extends Canvas {

	private static final long serialVersionUID = -4467805711247796811L;
	private String imageName = null;
    private Image image; 

    public ImageCanvas() {
        super();
        imageName = null;
    }

    /** @return the name of the image file associated with this canvas or null if no image
     */
    public String getImageName() {
        return this.imageName;
    }

    /**
     * @return Dimension of an image on this canvas or if there is no image associated the Dimension set by user 
     * or by super
     */
    public Dimension getMinimumSize() {
        if (image == null) {
            return super.getMinimumSize();
        } else {
            // Size comes from the image itself. getWidth/getHeight return -1 while dimensions are
            // still unknown.
            return new Dimension(image.getWidth(this), image.getHeight( this));
        }
    }

    public Dimension getPreferredSize() {
        if (image == null) {
            return super.getPreferredSize();
        } else {
            return new Dimension(image.getWidth(this), image.getHeight( this));
        }
    }

   public void paint(Graphics g) {
        if (image != null) {
            Dimension size = this.getSize();
            // Centered. When the canvas is smaller than the image, the offsets go negative and the
            // image is cropped on both sides.
            g.drawImage(image, (size.width - image.getWidth(this)) / 2, (size.height - image.getHeight( this)) / 2, this);
        } else {
            if (imageName != null) {
                // marks an image that could not be loaded
                g.setColor(Color.red);
                g.drawString("?",0,0);
            } 
        }
    } 

    public void loadImage(String name) {
        try {
            setBackground(null);
            imageName = name;
            URL url =  LookAndFeelSupport.getLocalizedResource(getClass(), imageName);
            // The name is updated but any previously loaded image is kept when the resource is not
            // found.
            if (url == null) {
                return;
            }
            MediaTracker tracker = new MediaTracker(this);
            image = Toolkit.getDefaultToolkit().getImage(url);
            tracker.addImage(image,0);
            // Blocks the calling thread until loading finishes. An interrupt lands in the catch
            // below.
            tracker.waitForAll();

            this.repaint();
        } catch (Throwable t) {
            // Any failure clears the image, so paint shows the marker for the stored name.
            image = null;
            repaint();
        }
    }
}
