/*
 * Stores a reading position as a focus index. The position is serialized into the folio's table.
 */
package com.cyvadex.niched.lafemmenue.android.model;

import java.io.Serializable;

/**
 * A reading position: the index of the article (or page) in focus. BEGINNING is the start of the
 * reading order, whichever side the folio binds on.
 */
public class ScrollPosition implements Serializable
{
	/**
	 * Kept fixed so that positions already serialized into the database can still be read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Equality compares indexes only, so a copy read back from the database equals BEGINNING even
	 * though it is a different instance.
	 */
	public static final ScrollPosition BEGINNING = new ScrollPosition(-1);

	private final int _focusIndex;

	public ScrollPosition(int focusIndex)
	{
		_focusIndex = focusIndex;
	}

	public int getFocusIndex()
	{
		return _focusIndex;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof ScrollPosition && ((ScrollPosition) other)._focusIndex == _focusIndex;
	}

	@Override
	public int hashCode()
	{
		// Returns the index itself, which keeps the hash consistent with equals.
		return _focusIndex;
	}
}
