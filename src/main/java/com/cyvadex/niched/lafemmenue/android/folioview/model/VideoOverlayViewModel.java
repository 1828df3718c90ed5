/*
 * Pairs a video overlay with a playback position that outlives the overlay's views;
 * FolioViewModel.getOverlay creates one per overlay and returns the same one each time.
 */
package com.cyvadex.niched.lafemmenue.android.folioview.model;

import com.cyvadex.niched.lafemmenue.android.foliomodel.VideoOverlay;

/**
 * A video overlay as the reader last left it: where playback stood.
 */
public class VideoOverlayViewModel
{
	private final VideoOverlay _overlay;
	/**
	 * Stays 0 until setPosition is called.
	 */
	private int _position;

	VideoOverlayViewModel(VideoOverlay overlay)
	{
		_overlay = overlay;
	}

	public VideoOverlay getOverlay()
	{
		return _overlay;
	}

	public int getPosition()
	{
		return _position;
	}

	public void setPosition(int position)
	{
		_position = position;
	}
}
