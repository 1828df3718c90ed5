/*
 * A pixel width and height; fromString reads "768x1024" as width 768 and height 1024.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

/**
 * A width and height in pixels, written "WIDTHxHEIGHT" in manifests.
 */
public class Dimension
{
	public final int width;
	public final int height;

	public Dimension(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	/**
	 * Parses "WIDTHxHEIGHT", such as 768x1024; throws IllegalArgumentException for anything else.
	 */
	public static Dimension fromString(String value)
	{
		// Splits on lower-case x only, so 768X1024 or 768x1024x2 throws; each side is trimmed and
		// must parse as an int.
		String[] parts = value.split("x");
		if (parts.length != 2)
			throw new IllegalArgumentException("Not a dimension: " + value);
		return new Dimension(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
	}
}
