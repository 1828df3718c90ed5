/*
 * Plays an audio overlay's sound as a play/pause image button. A click pauses the sound if this
 * overlay's URI is playing, otherwise play hands the URI to the shared MediaPlaybackManager on a
 * background executor. play then posts the outcome back to the UI thread through ThreadUtils.
 * showPlaying keeps the icon, the accessibility text and one ongoing notification in step with
 * whether the sound plays. Unloading stops the sound if it is this overlay's. The overlay is ready
 * as soon as it is loaded, because there is nothing to render.
 */
package com.cyvadex.niched.lafemmenue.android.content.overlays;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RemoteViews;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.R;
import com.cyvadex.niched.lafemmenue.android.analytics.overlays.OverlayTracker;
import com.cyvadex.niched.lafemmenue.android.content.MediaPlaybackManager;
import com.cyvadex.niched.lafemmenue.android.content.delegates.ContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.overlays.binding.OverlayBindingActionService;
import com.cyvadex.niched.lafemmenue.android.foliomodel.AudioOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.image.BitmapFactory;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.ActivityLifecycleService;
import com.cyvadex.niched.lafemmenue.android.utils.BitmapUtils;
import com.cyvadex.niched.lafemmenue.android.utils.MediaUtils;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * A sound played from the page: a tap plays it through the MediaPlaybackManager, with a
 * notification that shows what plays, and a tap again pauses it. Leaving the screen stops it.
 */
public class AudioOverlayView extends ImageButton implements IOverlayView, ContentLifecycle.Listener
{
	/**
	 * One id for every audio overlay, so a new sound's notification replaces the last one and
	 * cancelling from any overlay removes it.
	 */
	static final int NOTIFICATION_ID = 0xA0D10;
	private static final String CHANNEL = "audio";

	@Inject
	OverlayFactory _overlayFactory;

	private final AudioOverlay _overlay;
	private final BackgroundExecutor _executor;
	private final ThreadUtils _threadUtils;
	private final MediaUtils _mediaUtils;
	private final MediaPlaybackManager _mediaManager;
	private final ContentLifecycle _lifecycle;
	private final OverlayTracker _tracker;

	public AudioOverlayView(Context context, Article article, AudioOverlay overlay, Orientation orientation, OverlayBindingActionService bindingService,
			BackgroundExecutor executor, ActivityLifecycleService activityLifecycleService, ThreadUtils threadUtils, MediaUtils mediaUtils,
			MediaPlaybackManager mediaManager, BitmapFactory bitmapFactory, BitmapUtils bitmapUtils, SignalFactory signalFactory)
	{
		super(context);
		// _overlayFactory is filled by injection here, before showPlaying can use it.
		MainApplication.getApplication().getApplicationGraph().inject(this);
		_overlay = overlay;
		_executor = executor;
		_threadUtils = threadUtils;
		_mediaUtils = mediaUtils;
		_mediaManager = mediaManager;
		_lifecycle = new ContentLifecycle(this, signalFactory, this);
		_tracker = new OverlayTracker(overlay);
		setImageResource(android.R.drawable.ic_media_play);
		setContentDescription(context.getString(R.string.audio_play));
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The manager is shared, so only this overlay's URI playing counts; a sound from
				// another overlay makes this click start this one.
				if (_mediaManager.isPlaying(_overlay.uri))
				{
					_mediaManager.pause();
					showPlaying(false);
				}
				else
				{
					play();
				}
			}
		});
	}

	private void play()
	{
		// Starting is tracked on every play click, resumes included.
		_tracker.trackStart(false);
		_executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// This call can block while the sound is prepared, so it stays on the executor
				// thread.
				_mediaManager.play(_overlay.uri, new Runnable()
				{
					@Override
					public void run()
					{
						// The end-of-sound callback comes from the player or from a replacing play
						// call, so the icon change is posted to the UI thread.
						_threadUtils.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								showPlaying(false);
							}
						});
					}
				});
				// Read after play returns: it is false when loading failed, and the button then
				// shows play again.
				final boolean playing = _mediaManager.isPlaying(_overlay.uri);
				_threadUtils.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						showPlaying(playing);
					}
				});
			}
		});
	}

	private void showPlaying(boolean playing)
	{
		setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		setContentDescription(getContext().getString(playing ? R.string.audio_pause : R.string.audio_play));
		NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		if (!playing)
		{
			// Any pause, stop or end of the sound removes the notification.
			manager.cancel(NOTIFICATION_ID);
			return;
		}
		RemoteViews content = _overlayFactory.getViewForAudioNotification();
		content.setTextViewText(R.id.audio_notification_title, _mediaUtils.getDisplayName(_overlay.title, _overlay.uri));
		Notification notification = _overlayFactory.getBuilderForAudioNotification(getContext()).setContent(content)
			.setSmallIcon(android.R.drawable.ic_media_play).setOngoing(true).getNotification();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, getContext().getString(R.string.audio_channel),
				NotificationManager.IMPORTANCE_LOW));
			// From Android O a notification needs a channel, so the channel is created and the
			// notification is rebuilt from its builder with that channel id.
			notification = Notification.Builder.recoverBuilder(getContext(), notification).setChannelId(CHANNEL).build();
		}
		manager.notify(NOTIFICATION_ID, notification);
	}

	@Override
	public void onLifecycleStateChanged(IContentLifecycle.LifecycleState state)
	{
		// Only a sound from this overlay is stopped; stop does not run the completion callback, so
		// the icon is reset here.
		if (state == IContentLifecycle.LifecycleState.UNLOADED && _mediaManager.isPlaying(_overlay.uri))
		{
			_mediaManager.stop();
			showPlaying(false);
		}
		// LOADED and VISIBLE both report READY at once; UNLOADED goes back to NOT_READY.
		_lifecycle.setReadyState(state == IContentLifecycle.LifecycleState.UNLOADED ? IContentLifecycle.ReadyState.NOT_READY
			: IContentLifecycle.ReadyState.READY);
	}

	@Override
	public IContentLifecycle getLifecycleDelegate()
	{
		return _lifecycle;
	}

	@Override
	public View getView()
	{
		return this;
	}

	@Override
	public Overlay getData()
	{
		return _overlay;
	}

	@Override
	public OverlayTracker getTracker()
	{
		return _tracker;
	}
}
