package com.cyvadex.niched.lafemmenue.android.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of states shown one at a time, such as a slideshow; each state holds overlays of its own.
 */
public class MultiStateOverlay extends Overlay
{
	public static class State
	{
		public String id;
		public final List<Overlay> overlays = new ArrayList<Overlay>();
	}

	public final List<State> states = new ArrayList<State>();

	public MultiStateOverlay(String id)
	{
		super(id);
	}
}
