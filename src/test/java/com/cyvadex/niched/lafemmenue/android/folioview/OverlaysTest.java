package com.cyvadex.niched.lafemmenue.android.folioview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.cyvadex.niched.lafemmenue.android.Await;
import com.cyvadex.niched.lafemmenue.android.InAppBrowserActivity;
import com.cyvadex.niched.lafemmenue.android.SampleFolio;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.overlays.AudioOverlayView;
import com.cyvadex.niched.lafemmenue.android.content.overlays.ButtonOverlayView;
import com.cyvadex.niched.lafemmenue.android.content.overlays.CrossfadeOverlayView;
import com.cyvadex.niched.lafemmenue.android.content.overlays.IOverlayView;
import com.cyvadex.niched.lafemmenue.android.content.overlays.ImagePanOverlayView;
import com.cyvadex.niched.lafemmenue.android.content.overlays.ImageSequenceOverlayView;
import com.cyvadex.niched.lafemmenue.android.content.overlays.MultiStateOverlayView;
import com.cyvadex.niched.lafemmenue.android.content.overlays.ScrollableFrameOverlayView;
import com.cyvadex.niched.lafemmenue.android.content.overlays.web.WebOverlayView;
import com.cyvadex.niched.lafemmenue.android.webview.DpsAbstractWebView;
import com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewJavascriptInterface;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlaysTest
{
	private File _directory;
	private FolioActivity _reader;

	@Before
	public void openSample() throws Exception
	{
		Await.nativeGraphicsOnMainThread();
		_directory = SampleFolio.copy();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra("folio_dir", _directory.getAbsolutePath());
		_reader = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
		Await.until(() -> _reader._viewModel.getCurrentFolio().getArticles().get(1).getDescriptor() != null);
	}

	/** The view of the overlay on the page shown. */
	private IOverlayView overlay(final String id)
	{
		final IOverlayView[] found = new IOverlayView[1];
		Await.until(() -> (found[0] = find(_reader.getWindow().getDecorView(), id)) != null);
		ShadowLooper.idleMainLooper();
		return found[0];
	}

	private static IOverlayView find(View view, String id)
	{
		if (view instanceof IOverlayView && ((IOverlayView) view).getData().id.equals(id))
			return (IOverlayView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			IOverlayView found = find(((ViewGroup) view).getChildAt(i), id);
			if (found != null)
				return found;
		}
		return null;
	}

	private static void touch(View view, int action)
	{
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
	}

	@Test
	public void imageHyperlinkAndButton()
	{
		CrossfadeOverlayView logo = (CrossfadeOverlayView) overlay("logo");
		assertEquals(3, logo.getChildCount());
		Await.until(() -> logo.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.READY);
		assertEquals(1f, logo.getChildAt(1).getAlpha(), 0.01f);

		overlay("to-interview").getView().performClick();
		assertTrue(overlay("slideshow") instanceof MultiStateOverlayView);

		_reader._navigationController.jumpTo(0, 1);
		ButtonOverlayView subscribe = (ButtonOverlayView) overlay("subscribe");
		touch(subscribe, MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, subscribe.getChildAt(1).getVisibility());
		assertEquals(View.INVISIBLE, subscribe.getChildAt(0).getVisibility());
		touch(subscribe, MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, subscribe.getChildAt(0).getVisibility());

		// its click binding asks first, then opens the link in the in-app browser
		subscribe.performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent browser = shadowOf(_reader).getNextStartedActivity();
		assertEquals(InAppBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://localhost:8642/subscribe", browser.getStringExtra("url"));
	}

	@Test
	public void anOverlayWithoutAnAssetForTheOrientationIsLeftOut() throws Exception
	{
		RuntimeEnvironment.setQualifiers("+land");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra("folio_dir", _directory.getAbsolutePath());
		_reader = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
		assertTrue(overlay("to-interview") instanceof ButtonOverlayView);
		assertNull(find(_reader.getWindow().getDecorView(), "logo"));
	}

	@Test
	public void multiStateWebViewAndVideo()
	{
		_reader._navigationController.jumpTo(1, 0);
		MultiStateOverlayView slideshow = (MultiStateOverlayView) overlay("slideshow");
		assertEquals(0, slideshow.getCurrentStateIndex());
		assertEquals(View.VISIBLE, slideshow.getChildAt(0).getVisibility());
		assertEquals(View.INVISIBLE, slideshow.getChildAt(1).getVisibility());

		// its slideshow timer, the next-slide button's binding, a swipe
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(1, slideshow.getCurrentStateIndex());
		overlay("next-slide").getView().performClick();
		assertEquals(0, slideshow.getCurrentStateIndex());
		long now = SystemClock.uptimeMillis();
		slideshow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 50, 0));
		slideshow.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 50, 0));
		slideshow.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, 50, 0));
		assertEquals(1, slideshow.getCurrentStateIndex());

		// the state it shows is kept while the folio is read
		_reader._navigationController.showPage(1);
		_reader._navigationController.showPage(-1);
		assertEquals(1, ((MultiStateOverlayView) overlay("slideshow")).getCurrentStateIndex());

		// the web view waits for a tap, then loads its page, which reaches the viewer
		WebOverlayView map = (WebOverlayView) overlay("map");
		assertEquals(View.INVISIBLE, map.getVisibility());
		assertTrue(map.loadContent());
		assertEquals(View.VISIBLE, map.getVisibility());
		assertEquals(Uri.fromFile(new File(_directory, "interview/map/index.html")).toString(), shadowOf(map).getLastLoadedUrl());
		DpsWebViewJavascriptInterface bridge = (DpsWebViewJavascriptInterface) shadowOf(map).getJavascriptInterface(DpsAbstractWebView.JAVASCRIPT_INTERFACE);
		bridge.openInNewWindow("navto://cover");
		ShadowLooper.idleMainLooper();
		assertEquals(0, _reader._viewModel.getCurrentFolio().getScrollPosition().getFocusIndex());

		// an untaken tap on the page reaches the reader, whose HUD it shows
		_reader._navigationController.goToLastSavedPosition();
		WebOverlayView page = (WebOverlayView) overlay("map");
		page.loadContent();
		touch(page, MotionEvent.ACTION_DOWN);
		touch(page, MotionEvent.ACTION_UP);
		assertFalse(_reader.getActionBar().isShowing());
		((DpsWebViewJavascriptInterface) shadowOf(page).getJavascriptInterface(DpsAbstractWebView.JAVASCRIPT_INTERFACE)).jsEvent("touchend", 0, 0, 5, 5, false);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(_reader.getActionBar().isShowing());

		VideoView clip = (VideoView) overlay("clip");
		assertTrue(((ShadowVideoView) shadowOf(clip)).getVideoURIString().endsWith("interview/clip.mp4"));
		touch(clip, MotionEvent.ACTION_UP);
		assertEquals(ShadowVideoView.START, ((ShadowVideoView) shadowOf(clip)).getCurrentVideoState());
	}

	@Test
	public void scrollableFrameImageSequenceImagePanAndAudio()
	{
		_reader._navigationController.jumpTo(1, 1);
		ScrollableFrameOverlayView notes = (ScrollableFrameOverlayView) overlay("notes");
		Await.until(() -> notes.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.READY);
		ShadowLooper.idleMainLooper();
		notes.scrollBy(0, 40);
		assertTrue(notes.getScrollY() > 0);

		ImageSequenceOverlayView turn = (ImageSequenceOverlayView) overlay("turn");
		Await.until(() -> turn.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.READY);
		int frame = turn.getFrameIndex();
		ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals((frame + 1) % 3, turn.getFrameIndex());

		ImagePanOverlayView panorama = (ImagePanOverlayView) overlay("panorama");
		Await.until(() -> panorama.getDrawable() != null);
		panorama.panBy(-30, 0);
		float[] values = new float[9];
		panorama.getImageMatrix().getValues(values);
		assertEquals(-30f, values[Matrix.MTRANS_X], 0.5f);
		panorama.panBy(10000, 0);
		panorama.getImageMatrix().getValues(values);
		assertEquals(0f, values[Matrix.MTRANS_X], 0.5f);

		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AudioOverlayView voice = (AudioOverlayView) overlay("voice");
		voice.performClick();
		NotificationManager notifications = (NotificationManager) _reader.getSystemService(Context.NOTIFICATION_SERVICE);
		Await.until(() -> shadowOf(notifications).getAllNotifications().size() == 1);
		assertEquals(_reader.getString(com.cyvadex.niched.lafemmenue.android.R.string.audio_pause), voice.getContentDescription());
		voice.performClick();
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}
}
