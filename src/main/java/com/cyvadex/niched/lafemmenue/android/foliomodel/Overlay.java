/*
 * Base of every overlay kind, holding a fixed id, bounds for each orientation and an automation
 * description; the view controller keeps each overlay's state under its id.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

import android.graphics.Rect;

/**
 * An interactive piece of an article page. Its bounds in each orientation are in the article's
 * coordinates, pages stacked from the top; null where it does not show in that orientation.
 */
public abstract class Overlay
{
	public final String id;
	public Rect portraitBounds;
	public Rect landscapeBounds;
	public String contentDescriptionForAutomation;

	protected Overlay(String id)
	{
		this.id = id;
	}
}
