/*
 * Converts sizes for laying out the reader: dp become whole pixels on the device's display, and
 * rectangles move from a frame's coordinates into a view of any size that shows that frame.
 */
package com.cyvadex.niched.lafemmenue.android.folioview.controller;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewUtils
{
	@Inject
	public FolioViewUtils()
	{
	}

	/**
	 * Scales by the display's density and rounds to the nearest pixel, so at density 2.0, 16 dp
	 * gives 32.
	 */
	public int dpToPixels(Context context, float dp)
	{
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	/**
	 * Where bounds, in the coordinates of the frame, stand in a view of that width and height that
	 * shows the frame.
	 */
	public Rect scaleBounds(Rect bounds, Rect frame, int width, int height)
	{
		// Each axis scales on its own, so a view can stretch the frame unevenly; with frame
		// (100,100,300,500) in a 400 by 800 view both factors are 2, and bounds (150,200,250,300)
		// become (100,200,300,400).
		float x = width / (float) frame.width();
		float y = height / (float) frame.height();
		return new Rect(Math.round((bounds.left - frame.left) * x), Math.round((bounds.top - frame.top) * y),
			Math.round((bounds.right - frame.left) * x), Math.round((bounds.bottom - frame.top) * y));
	}
}
