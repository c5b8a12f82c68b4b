package com.calbetra.desktop;

/**
 * Enumeration for standard sizes for icons in GUI.
 *
 */
public enum IconSize
{

	SIZE_16 (0),
	SIZE_24 (1),
	SIZE_32 (2),
	SIZE_48 (3);
	
	/** Ordered pixel sizes of the icons */
	static final int[] SIZES = {16, 24, 32, 48};
	
	/**
	 * Index of the size stored in the enum
	 */
	private int value;

	
	/**
	 * Constructor.
	 * @param size
	 */
	private IconSize(int size){
		// Index into SIZES, e.g. SIZE_32 has value 2 and SIZES[2] is 32 pixels.
		this.value = size;
	}

	public int getValue()
	{
		return value;
	}

}
