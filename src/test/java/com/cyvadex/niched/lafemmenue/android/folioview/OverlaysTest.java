/*
 * Drives the folio reader activity under Robolectric with native graphics, and checks how each
 * kind of overlay on the sample folio's pages renders, answers touches and clicks, and reports
 * analytics events. Before each test, openSample turns on usage tracking, copies the sample folio
 * to a fresh directory, launches the reader on it and waits until the second article has been
 * parsed. Tests then move between pages through the reader's navigation controller. They find
 * overlay views by searching the window's view tree for an overlay id, polling until the view
 * appears and then draining the main looper. Touches go either straight to one view or through the
 * reader's whole window, and analytics checks compare whole recorded event strings.
 */
package com.cyvadex.niched.lafemmenue.android.folioview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import java.util.concurrent.TimeUnit;

import standin.Analytics;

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
	/**
	 * The sample folio copy for this test; the landscape test launches a second reader on the same
	 * files.
	 */
	private File _directory;
	/**
	 * The reader under test; the landscape test replaces it with a newly built instance.
	 */
	private FolioActivity _reader;

	@Before
	public void openSample() throws Exception
	{
		Await.nativeGraphicsOnMainThread();
		// Usage tracking is switched on before the reader starts, since the tracked(...) checks
		// expect analytics events to be recorded; commit() writes the value synchronously, so it
		// is in place before the launch.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("setting_usage_tracking", true)
			.commit();
		// Every test reads its own fresh copy of the sample folio's files.
		_directory = SampleFolio.copy();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra("folio_dir", _directory.getAbsolutePath());
		// setup() takes the activity through create, start and resume and makes it visible before
		// the test touches it.
		_reader = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
		// Article parsing finishes asynchronously, so the tests wait for the descriptor of article
		// index 1, whose pages several of them open.
		Await.until(() -> _reader._viewModel.getCurrentFolio().getArticles().get(1).getDescriptor() != null);
	}

	/** The view of the overlay on the page shown. */
	private IOverlayView overlay(final String id)
	{
		// A one-element array lets the lambda store what it finds, because a local captured by a
		// lambda must be effectively final.
		final IOverlayView[] found = new IOverlayView[1];
		// The whole decor view tree is searched again on every poll, until some view carries the
		// id.
		Await.until(() -> (found[0] = find(_reader.getWindow().getDecorView(), id)) != null);
		// Runs the main thread's posted work so the overlay's layout and first state are applied
		// before the caller looks at it.
		ShadowLooper.idleMainLooper();
		return found[0];
	}

	/**
	 * Depth-first, pre-order search: a view is tested before its children, and the first match
	 * wins; leaves end the loop at once because the instanceof check is part of its condition;
	 * null when no view has the id.
	 */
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
		// A single event at view-local (5, 5), with the down time equal to the event time, sent to
		// this view alone and not through its parents.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
	}

	/** A tap on the view, once shown, through the reader's window, as the reader's finger makes it. */
	private void tap(View view)
	{
		// Location is read only once the view is shown; a view at window (100, 200) gets DOWN then
		// UP at (105, 200 + 5 = 205), dispatched from the activity so every parent in the window
		// sees it first.
		Await.until(view::isShown);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			_reader.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 5, at[1] + 5, 0));
		// Allows one second of main-looper time so that delayed click or tap handlers can run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** The index of the state the multi-state shows. */
	private static int shownState(ViewGroup multiState)
	{
		// Index of the first VISIBLE child, for example 1 when child 0 is INVISIBLE and child 1
		// VISIBLE; some child is expected to be visible.
		int shown = 0;
		while (multiState.getChildAt(shown).getVisibility() != View.VISIBLE)
			shown++;
		return shown;
	}

	private static boolean tracked(String event)
	{
		// An exact match on the whole event string, including the order of its properties.
		return Analytics.getEvents().contains(event);
	}

	@Test
	public void imageHyperlinkAndButton()
	{
		CrossfadeOverlayView logo = (CrossfadeOverlayView) overlay("logo");
		// The crossfade logo is expected to hold three children, with its second child fully
		// opaque once ready.
		assertEquals(3, logo.getChildCount());
		Await.until(() -> logo.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.READY);
		assertEquals(1f, logo.getChildAt(1).getAlpha(), 0.01f);

		// a hyperlink to another application is tracked as a hyperlink's
		overlay("write").getView().performClick();
		String mail = "mailto:redaction@lafemmenue.test";
		assertEquals(mail, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		assertTrue(tracked("URL_CLICK {url=" + mail + ", destination=EXTERNAL_APPLICATION, overlayId=write, overlayType=hyperlink}"));

		// Following the hyperlink to the interview opens a page inside the reader, where the
		// slideshow overlay can then be found.
		overlay("to-interview").getView().performClick();
		assertTrue(overlay("slideshow") instanceof MultiStateOverlayView);

		// jumpTo(0, 1) shows the page that holds the subscribe button.
		_reader._navigationController.jumpTo(0, 1);
		ButtonOverlayView subscribe = (ButtonOverlayView) overlay("subscribe");
		// Pressing is expected to swap the button's children: child 1 shows and child 0 hides, and
		// releasing shows child 0 again.
		touch(subscribe, MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, subscribe.getChildAt(1).getVisibility());
		assertEquals(View.INVISIBLE, subscribe.getChildAt(0).getVisibility());
		touch(subscribe, MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, subscribe.getChildAt(0).getVisibility());

		// its click binding asks first, then opens the link in the in-app browser
		subscribe.performClick();
		// Robolectric keeps the last alert dialog shown; its positive button confirms the
		// navigation.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Drains the looper so the confirmed navigation starts the browser activity.
		ShadowLooper.idleMainLooper();
		Intent browser = shadowOf(_reader).getNextStartedActivity();
		assertEquals(InAppBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://localhost:8642/subscribe", browser.getStringExtra("url"));
	}

	@Test
	public void anOverlayWithoutAnAssetForTheOrientationIsLeftOut() throws Exception
	{
		// "+land" adds the landscape qualifier, so the reader built next lays out the landscape
		// variant of the same folio copy.
		RuntimeEnvironment.setQualifiers("+land");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra("folio_dir", _directory.getAbsolutePath());
		_reader = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
		assertTrue(overlay("to-interview") instanceof ButtonOverlayView);
		// The logo is expected to be left out entirely, not merely hidden, so no view in the tree
		// carries its id.
		assertNull(find(_reader.getWindow().getDecorView(), "logo"));
	}

	@Test
	public void multiStateWebViewAndVideo()
	{
		_reader._navigationController.jumpTo(1, 0);
		MultiStateOverlayView slideshow = (MultiStateOverlayView) overlay("slideshow");
		// The slideshow starts on state 0, and state 1 is hidden.
		assertEquals(0, shownState(slideshow));
		assertEquals(View.INVISIBLE, slideshow.getChildAt(1).getVisibility());

		// the first state's two images side by side, each at its bounds at the page's scale
		ViewGroup first = (ViewGroup) slideshow.getChildAt(0);
		// Design widths are scaled by the rendered width over 768; at 1536 px the scale is 2, so
		// the second image is expected at left 788 and width 708; heights scale by height over
		// 320.
		float scale = first.getWidth() / 768f;
		assertEquals(Math.round(20 * scale), first.getChildAt(0).getLeft());
		assertEquals(Math.round(394 * scale), first.getChildAt(1).getLeft());
		assertEquals(Math.round(354 * scale), first.getChildAt(1).getWidth());
		assertEquals(Math.round(20 * first.getHeight() / 320f), first.getChildAt(1).getTop());

		// its slideshow timer, tracked as its own move, then swipes on, round to the first state
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, shownState(slideshow));
		assertTrue(tracked("OVERLAY_START {overlayId=slideshow, overlayType=MultiStateOverlay, automatic=true}"));
		// Each swipe drags left from x 300 through 200 to 50 over 20 ms; starting from state 1,
		// the first swipe wraps round to 0 and the second returns to 1.
		for (int swipe = 0; swipe < 2; swipe++)
		{
			long now = SystemClock.uptimeMillis();
			slideshow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 50, 0));
			slideshow.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 50, 0));
			slideshow.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, 50, 0));
			assertEquals(swipe, shownState(slideshow));
		}

		// the state it shows is kept while the folio is read
		_reader._navigationController.showPage(1);
		_reader._navigationController.showPage(-1);
		// The slideshow is looked up again, since the view after paging back need not be the same
		// instance; state 1, left by the last swipe, is expected.
		assertEquals(1, shownState((ViewGroup) overlay("slideshow")));

		// the web view waits for the reader's tap, which loads its page, not the reader's menu bar;
		// the page shows once its HTML tile is loaded, which Robolectric reports to no one
		WebOverlayView map = (WebOverlayView) overlay("map");
		assertEquals(View.INVISIBLE, map.getVisibility());
		// The HTML tile's WebView is reached as the first child of the first child of the overlay
		// view's parent.
		WebView html = (WebView) ((ViewGroup) ((ViewGroup) map.getView().getParent()).getChildAt(0)).getChildAt(0);
		shadowOf(html).getWebViewClient().onPageFinished(html, shadowOf(html).getLastLoadedUrl());
		tap(map.getView());
		assertEquals(View.VISIBLE, map.getVisibility());
		assertFalse(_reader.getActionBar().isShowing());
		// The tap loads the overlay's index.html from this test's folio copy.
		assertEquals(Uri.fromFile(new File(_directory, "interview/map/index.html")).toString(), shadowOf(map).getLastLoadedUrl());
		// The bridge is the object registered under DpsAbstractWebView.JAVASCRIPT_INTERFACE; a
		// navto link opened through it is expected to move the reader to the cover, focus index 0.
		DpsWebViewJavascriptInterface bridge = (DpsWebViewJavascriptInterface) shadowOf(map).getJavascriptInterface(DpsAbstractWebView.JAVASCRIPT_INTERFACE);
		bridge.openInNewWindow("navto://cover");
		ShadowLooper.idleMainLooper();
		assertEquals(0, _reader._viewModel.getCurrentFolio().getScrollPosition().getFocusIndex());

		// an untaken tap on the page reaches the reader, whose HUD it shows
		_reader._navigationController.goToLastSavedPosition();
		WebOverlayView page = (WebOverlayView) overlay("map");
		page.loadContent();
		// Raw touches on the web view do not show the HUD; it shows only after the page's touchend
		// is reported through jsEvent and one second of looper time has passed.
		touch(page, MotionEvent.ACTION_DOWN);
		touch(page, MotionEvent.ACTION_UP);
		assertFalse(_reader.getActionBar().isShowing());
		((DpsWebViewJavascriptInterface) shadowOf(page).getJavascriptInterface(DpsAbstractWebView.JAVASCRIPT_INTERFACE)).jsEvent("touchend", 0, 0, 5, 5, false);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(_reader.getActionBar().isShowing());

		VideoView clip = (VideoView) overlay("clip");
		// The video points at the clip in the folio copy, and a touch UP is expected to start
		// playback.
		assertTrue(((ShadowVideoView) shadowOf(clip)).getVideoURIString().endsWith("interview/clip.mp4"));
		touch(clip, MotionEvent.ACTION_UP);
		assertEquals(ShadowVideoView.START, ((ShadowVideoView) shadowOf(clip)).getCurrentVideoState());
	}

	@Test
	public void scrollableFrameImageSequenceImagePanAndAudio()
	{
		_reader._navigationController.jumpTo(1, 1);
		ScrollableFrameOverlayView notes = (ScrollableFrameOverlayView) overlay("notes");
		// The frame is scrolled only once it is ready, and scrollBy(0, 40) must leave scrollY
		// above zero.
		Await.until(() -> notes.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.READY);
		ShadowLooper.idleMainLooper();
		notes.scrollBy(0, 40);
		assertTrue(notes.getScrollY() > 0);

		// an image sequence plays on its own once on screen
		ImageSequenceOverlayView turn = (ImageSequenceOverlayView) overlay("turn");
		Await.until(() -> turn.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.READY);
		// The bitmap object is captured before 250 ms pass; a different bitmap afterwards shows
		// that the sequence has moved on by at least one frame.
		Object frame = ((BitmapDrawable) turn.getDrawable()).getBitmap();
		ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
		assertNotSame(frame, ((BitmapDrawable) turn.getDrawable()).getBitmap());
		assertTrue(tracked("OVERLAY_START {overlayId=turn, overlayType=ImageSequenceOverlay, automatic=true}"));

		ImagePanOverlayView panorama = (ImagePanOverlayView) overlay("panorama");
		Await.until(() -> panorama.getDrawable() != null);
		// A pan of -30 puts the matrix's x translation at -30, within half a pixel; a pan of
		// 10000, which would reach 9970, is expected to stop at 0.
		panorama.panBy(-30, 0);
		float[] values = new float[9];
		panorama.getImageMatrix().getValues(values);
		assertEquals(-30f, values[Matrix.MTRANS_X], 0.5f);
		panorama.panBy(10000, 0);
		panorama.getImageMatrix().getValues(values);
		assertEquals(0f, values[Matrix.MTRANS_X], 0.5f);

		// Every media source reports a duration of 1000 ms and a preparation delay of 0, so the
		// players can prepare under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AudioOverlayView voice = (AudioOverlayView) overlay("voice");
		voice.performClick();
		NotificationManager notifications = (NotificationManager) _reader.getSystemService(Context.NOTIFICATION_SERVICE);
		// Starting playback is expected to post exactly one notification and to switch the
		// button's description to the Pause string.
		Await.until(() -> shadowOf(notifications).getAllNotifications().size() == 1);
		String pause = _reader.getString(com.cyvadex.niched.lafemmenue.android.R.string.audio_pause);
		assertEquals(pause, voice.getContentDescription());

		// another sound replaces it: its button goes back to Play, its notification goes
		AudioOverlayView chime = (AudioOverlayView) overlay("chime");
		chime.performClick();
		Await.until(() -> pause.equals(chime.getContentDescription()));
		assertEquals(_reader.getString(com.cyvadex.niched.lafemmenue.android.R.string.audio_play), voice.getContentDescription());
		// Only the chime's notification is left, and clicking the chime again removes it at once.
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		chime.performClick();
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}
}
