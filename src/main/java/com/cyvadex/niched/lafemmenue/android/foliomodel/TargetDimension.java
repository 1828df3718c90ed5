/*
 * A serializable pair of edges that the constructor checks; toString writes the long edge first.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

import java.io.Serializable;

/**
 * A rendition size by its long and short edge, in pixels; written for servers as "long x short",
 * for example 1024x768.
 */
public class TargetDimension implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int _longEdge;
	private final int _shortEdge;

	/**
	 * Throws IllegalArgumentException for an edge below 1 or a short edge longer than the long one.
	 */
	public TargetDimension(int longEdge, int shortEdge)
	{
		// A square such as 768 by 768 passes, but 768 long with 1024 short fails; a short edge of
		// 0 or below fails, and since the long edge must be at least the short one, it is at least
		// 1 too.
		if (shortEdge < 1 || longEdge < shortEdge)
			throw new IllegalArgumentException("Invalid rendition: long edge " + longEdge + ", short edge " + shortEdge);
		_longEdge = longEdge;
		_shortEdge = shortEdge;
	}

	@Override
	public String toString()
	{
		return _longEdge + "x" + _shortEdge;
	}
}
