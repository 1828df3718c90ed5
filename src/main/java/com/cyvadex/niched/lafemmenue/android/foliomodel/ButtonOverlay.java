/*
 * Holds a button's four images, one per orientation and pressed state, and the event bindings that
 * the manifest reader appends one by one from binding elements.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A button: its normal and pressed images and what its events do.
 */
public class ButtonOverlay extends Overlay
{
	public Asset portraitNormalAsset;
	public Asset landscapeNormalAsset;
	public Asset portraitDownAsset;
	public Asset landscapeDownAsset;
	public final List<OnEventOverlayBinding> bindings = new ArrayList<OnEventOverlayBinding>();

	public ButtonOverlay(String id)
	{
		super(id);
	}
}
