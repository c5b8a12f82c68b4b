package com.calbetra.awt;

import com.calbetra.util.IFPlatformUtils;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

/**
 *	A canvas to display an image.
 *
 *	This class displays an image (e.g., an icon) in a canvas.  Even
 * if the image is in a JAR file, the ImageCanvas properly loads
 * it.  If the image can't be loaded, ImageCanvas displays a red
 * question mark inside the canvas.
*/
public class ImageCanvas extends Canvas {

	private String mImageName = null;
	private transient Image mImage;

	/**
	*	Get the name of the image
	*
	*	@return The image's name
	*/

	public String getImage() {
		return mImageName;
	}

	/**
	*	Set the image to display
	*
	*	@param imageName The name of the image in the JAR file
	*/

	public void setImage(String imageName) {
		try {
			// A null background makes the canvas use its parent's background.
			setBackground(null);
			mImageName = imageName;
			URL lUrl = IFPlatformUtils.getNLSResource(getClass(), mImageName);
			if (lUrl == null) {
				return;
			}
			MediaTracker lLock = new MediaTracker(this);
			mImage = Toolkit.getDefaultToolkit().getImage(lUrl);
			lLock.addImage(mImage, 0);
			// Blocks until the image is loaded, so its width and height are known before sizing
			// and painting.
			lLock.waitForAll();
			repaint();
		} catch (InterruptedException e) {
			mImage = null;
			repaint();
			// Clears the partly loaded image, then restores the interrupt flag for callers further
			// up.
			Thread.currentThread().interrupt();
		}
	}

	/**
	*	Get the minimum size of the canvas.
	*
	*	@return A Dimension
	*/

	public Dimension getMinimumSize() {
		if (mImage == null) {
			return super.getMinimumSize();
		}
		return new Dimension(mImage.getWidth(this), mImage.getHeight(this));
	}

	/**
	*	Get the preferred size of the canvas.
	*
	*	@return A Dimension
	*/

	public Dimension getPreferredSize() {
		if (mImage == null) {
			return super.getPreferredSize();
		}
		return new Dimension(mImage.getWidth(this), mImage.getHeight(this));
	}

	/**
	*	Paint the canvas.
	*
	*	@param g A Graphics object
	*/

	public void paint(Graphics g) {
		// if icon is set, draw centered in available space
		if (mImage != null) {
			Dimension lSize = getSize();
			// Centred in the canvas. A 20x20 image in a 50x50 canvas is drawn at (15, 15). A
			// larger image gets negative offsets and is clipped evenly on both sides.
			g.drawImage(mImage, (lSize.width - mImage.getWidth(this)) / 2, (lSize.height - mImage.getHeight(this)) / 2, this);
		} else if (mImageName != null) {
			// if icon name is set (not null) but icon isn't set, assume it isn't loaded
			g.setColor(Color.red);
			g.drawString("?", 0, 0);
		}
	}
}
