/*
 * Maps each overlay kind to its class; the reader upper-cases a manifest's type value, looks up
 * the constant and builds that class through its String constructor.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel.parser;

import com.cyvadex.niched.lafemmenue.android.foliomodel.AudioOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ButtonOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.HyperlinkOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ImageOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ImagePanOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ImageSequenceOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.MultiStateOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ScrollableFrameOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.VideoOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.WebviewOverlay;

/**
 * The kinds of overlay, each with its class; a manifest names the kind in lower case.
 */
public enum OverlayType
{
	/**
	 * Constant names are the manifest type names upper-cased, so scrollableframe selects
	 * SCROLLABLEFRAME; an unknown name makes valueOf throw.
	 */
	IMAGE(ImageOverlay.class),
	HYPERLINK(HyperlinkOverlay.class),
	MULTISTATE(MultiStateOverlay.class),
	BUTTON(ButtonOverlay.class),
	WEBVIEW(WebviewOverlay.class),
	VIDEO(VideoOverlay.class),
	SCROLLABLEFRAME(ScrollableFrameOverlay.class),
	IMAGESEQUENCE(ImageSequenceOverlay.class),
	IMAGEPAN(ImagePanOverlay.class),
	AUDIO(AudioOverlay.class);

	private final Class<? extends Overlay> _overlayClass;

	OverlayType(Class<? extends Overlay> overlayClass)
	{
		_overlayClass = overlayClass;
	}

	public Class<? extends Overlay> getOverlayClass()
	{
		return _overlayClass;
	}

	@Override
	public String toString()
	{
		// Gives back the manifest spelling, so IMAGEPAN gives imagepan.
		return name().toLowerCase();
	}
}
