package com.calbetra.desktop;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * Static utility methods for colors.
 *
 */
public class ColorUtils
{
	/**
	 * Do not construct this class; just use static methods.
	 */
	private ColorUtils()
	{
	}


	/**
	 * Creates a color from BGR ordered color value.
	 *
	 * @param bgr color in BGR order
	 * @return color object
	 */
	public static Color colorFromBgr(int bgr)
	{
		// Bits above 24 are ignored, e.g. 0x112233 gives red 0x33, green 0x22, blue 0x11.
		return new Color(bgr & 0xff, (bgr & 0xff00) >> 8, (bgr & 0xff0000) >> 16);
	}


	/**
	 * Creates a Java Color from an RGB integer specification.
	 *
	 * @param rgb the RGB value, as a 0RGB value.
	 * @return Color the object
	 */
	public static Color colorFromRgb(int rgb)
	{
		return new Color((rgb & 0x00FF0000) >> 16, (rgb & 0x0000FF00) >> 8,
				rgb & 0x000000FF);
	}


	/**
	 * Turns a Java Color into a BGR value.
	 *
	 * @param color the color
	 * @return color in BGR order
	 */
	public static int colorToBgr(Color color)
	{
		// Inverse of colorFromBgr; alpha is dropped.
		return color.getRed() + (color.getGreen() << 8) + (color.getBlue() <<16);
	}


	/**
	 * Convert a color to the HTML hex code.
	 *
	 * @param color the Color object passed in
	 * @return String the hex color representation or empty string if color is
	 *         null
	 */
	public static String colorToHex(Color color)
	{
		if (color == null)
			return "";
		// The mask drops alpha. Zero padding keeps six digits without "#", e.g. blue gives "ff",
		// padded to "0000ff".
		String str = Integer.toHexString(color.getRGB() & 0xFFFFFF);
		while (str.length() < 6)
			str = "0" + str;
		return str;
	}


	/**
	 * Returns the default background color for the current platform.
	 *
	 * @return SystemColor.text on Windows, SystemColor.white otherwise
	 */
	public static Color getDefaultBackground()
	{
		if (LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.WINDOWS)
			return SystemColor.text;
		else
			return SystemColor.white;
	}
}
