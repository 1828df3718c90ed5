/*
 * Holds an ordered list of states, each with an id and its own overlays, and three settings:
 * swiping and looping start on, and automatic advance starts off because its delay starts at 0.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of states shown one at a time, such as a slideshow; each state holds overlays of its own.
 */
public class MultiStateOverlay extends Overlay
{
	/**
	 * Filled by the reader from a state element: first its id attribute, then its nested overlay
	 * elements, which are appended to overlays in manifest order.
	 */
	public static class State
	{
		public String id;
		public final List<Overlay> overlays = new ArrayList<Overlay>();
	}

	public final List<State> states = new ArrayList<State>();
	/** Whether a swipe moves between the states. */
	public boolean swipeable = true;
	/** Above 0, the states follow each other on their own, this long apart. */
	public int slideshowDelayMillis;
	/** Whether the states go round again after the last. */
	public boolean loop = true;

	public MultiStateOverlay(String id)
	{
		super(id);
	}
}
