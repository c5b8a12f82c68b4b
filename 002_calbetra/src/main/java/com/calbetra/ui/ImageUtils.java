package com.calbetra.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Utility methods for image manipulations
 */
public class ImageUtils {
	/**
	 * Draws horizontal gradient filling the specified rectangle starting with
	 * {@code from} color and ending with {@code to} color
	 * 
	 * @param g the graphics context to be used for the drawing
	 * @param rect the bounds for the gradient
	 * @param from the first color of the gradient
	 * @param to the last color of the gradient
	 */
	public static void drawGradient(Graphics g, Rectangle rect, Color from,
			Color to) {

		// Deltas are signed, so each channel steps up or down toward the target color.
		final int deltaR = to.getRed() - from.getRed();
		final int deltaG = to.getGreen() - from.getGreen();
		final int deltaB = to.getBlue() - from.getBlue();

		// Per-column increment. From red 0 to 255 over 100 columns gives 2.55, and the last column
		// gets 252, so the exact to color is never drawn. A zero width makes these values
		// non-finite, but the loop below then runs zero times.
		final double incR = (double) deltaR / rect.width;
		final double incG = (double) deltaG / rect.width;
		final double incB = (double) deltaB / rect.width;

		double red = from.getRed();
		double green = from.getGreen();
		double blue = from.getBlue();

		for (int x = rect.x; x < (rect.x + rect.width); ++x) {
			g.setColor(new Color((int) red, (int) green, (int) blue));
			g.drawLine(x, rect.y, x, rect.y + rect.height);
			// Clamping keeps accumulated rounding inside 0..255, which the Color constructor
			// requires.
			red = Math.max(0, Math.min(255, red + incR));
			green = Math.max(0, Math.min(255, green + incG));
			blue = Math.max(0, Math.min(255, blue + incB));
		}
	}

	/**
	 * Draws horizontal 2D gradient filling the specified rectangle starting with
	 * {@code from} color and ending with {@code to} color
	 * 
	 * @param g the graphics context to be used for the drawing
	 * @param rect the bounds for the gradient
	 * @param from the first color of the gradient
	 * @param to the last color of the gradient
	 */
	public static void drawGradient2D(Graphics2D g, Rectangle2D rect,
			Color from, Color to) {
		final int deltaR = to.getRed() - from.getRed();
		final int deltaG = to.getGreen() - from.getGreen();
		final int deltaB = to.getBlue() - from.getBlue();

		final double incR = deltaR / rect.getWidth();
		final double incG = deltaG / rect.getWidth();
		final double incB = deltaB / rect.getWidth();

		double red = from.getRed();
		double green = from.getGreen();
		double blue = from.getBlue();

		// The start is truncated to an int, but the end is compared as a double, so a fractional
		// right edge still gets a last partial column.
		for (int x = (int) rect.getMinX(); x < rect.getMaxX(); ++x) {
			g.setColor(new Color((int) red, (int) green, (int) blue));
			g.drawLine(x, (int) rect.getMinY(), x, (int) rect.getMaxY());
			red = Math.max(0, Math.min(255, red + incR));
			green = Math.max(0, Math.min(255, green + incG));
			blue = Math.max(0, Math.min(255, blue + incB));
		}
	}

	/**
	 * Rotates the supplied image by 90 degrees counter-clockwise
	 * 
	 * @param comp the component used to create the rotated image
	 * @param image the image to be rotated
	 * @param width the width of the image
	 * @param height the height of the image
	 * @return the input image rotated by 90 degrees counter-clockwise
	 */
	public static Image rotateImage(Component comp, Image image, int width,
			int height) {

		// Get the image data
		int[] pixels = new int[width * height];
		PixelGrabber pixelGrabber = new PixelGrabber(image, 0, 0, width, height,
				pixels, 0, width);
		// An interrupt is swallowed, and any pixels not yet grabbed stay 0.
		try {
			pixelGrabber.grabPixels();
		} catch (InterruptedException ignored) {
		}

		// Rotate
		int[] rotated = new int[width * height];
		// Output row left takes source column width-left-1, so the result is height wide and width
		// tall. Its scan width is therefore height.
		for (int top = 0; top < height; top++)
			for (int left = 0; left < width; left++)
				rotated[(left * height) + top] = pixels[(top * width)
						+ (width - left - 1)];

		// Create and return new image
		Image rotatedImage = comp
				.createImage(new MemoryImageSource(height, width, ColorModel
						.getRGBdefault(), rotated, 0, height));
		// Waiting for the tracker means the returned image is fully produced before the caller
		// draws or measures it.
		MediaTracker mt = new MediaTracker(comp);
		mt.addImage(rotatedImage, 0);
		try {
			mt.waitForAll();
		} catch (InterruptedException ignored) {
		}
		return rotatedImage;
	}
}
