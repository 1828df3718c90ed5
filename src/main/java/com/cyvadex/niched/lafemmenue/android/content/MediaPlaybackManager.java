package com.cyvadex.niched.lafemmenue.android.content;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The sound and video playing in the reader.
 */
@Singleton
public class MediaPlaybackManager
{
	@Inject
	public MediaPlaybackManager()
	{
	}
}
