/*
 * Keeps a single MediaPlayer for the whole app, so only one sound plays at a time. play loads a
 * new URI, stopping and notifying the one it replaces, or resumes the loaded one. pause, isPlaying
 * and stop act on the current player. Every method is synchronized on the manager, so calls from
 * the UI thread and from background threads see the same player, URI and callback.
 */
package com.cyvadex.niched.lafemmenue.android.content;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The sound playing in the reader: one at a time, starting one stops the other.
 */
@Singleton
public class MediaPlaybackManager
{
	private final Context _context;
	private MediaPlayer _player;
	private Uri _uri;
	private Runnable _onDone;

	@Inject
	public MediaPlaybackManager(Context context)
	{
		_context = context;
	}

	/**
	 * Plays the sound from its start, or on from where it was paused; onDone runs when it ends, or
	 * when another sound replaces it.
	 */
	public synchronized void play(Uri uri, final Runnable onDone)
	{
		// A call with the URI already loaded skips this block and resumes; it keeps the onDone
		// given when that URI was loaded.
		if (!uri.equals(_uri))
		{
			// The old callback is taken before stop clears it, so the replaced sound's owner still
			// hears that it ended.
			Runnable replaced = _onDone;
			stop();
			if (replaced != null)
				replaced.run();
			try
			{
				MediaPlayer player = new MediaPlayer();
				player.setDataSource(_context, uri);
				// prepare blocks while the source loads, which is why callers run play off the UI
				// thread.
				player.prepare();
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer finished)
					{
						// stop runs first, so isPlaying is already false for this URI when onDone
						// runs.
						stop();
						onDone.run();
					}
				});
				_player = player;
				_uri = uri;
				_onDone = onDone;
			}
			catch (IOException | RuntimeException e)
			{
				// On failure nothing is loaded, because stop already cleared the fields, and the
				// method returns without starting.
				DpsLog.e(DpsLogCategory.OVERLAYS, e, "Unable to play %s", uri);
				return;
			}
		}
		_player.start();
	}

	public synchronized void pause()
	{
		if (_player != null && _player.isPlaying())
			_player.pause();
	}

	public synchronized boolean isPlaying(Uri uri)
	{
		return _player != null && uri.equals(_uri) && _player.isPlaying();
	}

	public synchronized void stop()
	{
		// release frees the player; clearing the URI makes the next play of any URI load afresh,
		// and clearing onDone means a plain stop never runs the callback.
		if (_player != null)
			_player.release();
		_player = null;
		_uri = null;
		_onDone = null;
	}
}
