/*
 * Runs one Robolectric session from start to finish. It sets up graphics, optional assets and
 * folios, then builds the chosen activity with its extras and walks it through its lifecycle. Next
 * it alternates main-looper idling with hand-finished page loads, replays the requested swipes,
 * and renders the decor view to a PNG under target/screens. A single set, shared by every pass,
 * makes sure each web view's load is finished only once.
 */
package com.cyvadex.niched.lafemmenue.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app as a phone would: MainApplication, then an activity (the manifest's launcher, or
 * -Dactivity=CLASS, with -Dextras=key=value,key=value as string extras), runs it for a moment and
 * draws its window to a PNG whose path it prints. -Dfolios=DIR,DIR stores those folio directories
 * in the library first, as earlier downloads would have. -Dassets=FILE adds the assets of a package,
 * such as target/test-assets.ap_ with a library page as the app would ship it. -Dswipes=up,left,... swipes the screen that
 * way once started (up: the next page, left: the next article). Not part of the test suite: run it with
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher
{
	@Test
	public void launch() throws Exception
	{
		// Sends Android log output to the console alongside the launcher's own messages.
		ShadowLog.stream = System.out;
		// Has to come before anything that decodes images on a background thread.
		Await.nativeGraphicsOnMainThread();
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("Started " + app.getClass().getName());
		if (!System.getProperty("assets", "").isEmpty())
			Await.addAssets(new File(System.getProperty("assets")));
		// An unset property splits into a single empty string, and a trailing comma yields one
		// too; the isEmpty check skips both.
		for (String folio : System.getProperty("folios", "").split(","))
		{
			if (!folio.isEmpty())
				SampleFolio.installed(SampleFolio.read(new File(folio).getAbsoluteFile())).persist();
		}

		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// An explicit -Dactivity wins. With no manifest launcher and no property the name is
		// empty, and only the application is started.
		String activityName = System.getProperty("activity", launcher == null ? "" : launcher.getComponent().getClassName());
		if (activityName.isEmpty())
		{
			System.out.println("No launcher activity: the application alone was started.");
			return;
		}

		Intent intent = new Intent().setClassName(app, activityName);
		for (String extra : System.getProperty("extras", "").split(","))
		{
			// The limit of 2 keeps any further equals signs in the value: "a=b=c" gives key a and
			// value "b=c". Entries without an equals sign are skipped.
			String[] keyAndValue = extra.split("=", 2);
			if (keyAndValue.length == 2)
				intent.putExtra(keyAndValue[0], keyAndValue[1]);
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(activityName);
		// Only create() runs at first, so an activity that finishes inside onCreate is caught
		// before the rest of the lifecycle is called.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).create();
		Activity activity = controller.get();
		if (activity.isFinishing())
		{
			System.out.println(activityName + " finished as it started.");
			return;
		}
		controller.start().postCreate(null).resume().visible();
		// One set for all passes, so a web view already finished is skipped when the tree is
		// walked again after each swipe.
		java.util.Set<WebView> loaded = new java.util.HashSet<WebView>();
		// The first idle lets the activity start its loads. The second lets the work posted by the
		// faked page-finished callbacks run.
		runForAMoment();
		finishPageLoads(activity.getWindow().getDecorView(), loaded);
		runForAMoment();
		for (String swipe : System.getProperty("swipes", "").split(","))
		{
			if (!swipe.isEmpty())
			{
				swipe(activity, swipe);
				runForAMoment();
				finishPageLoads(activity.getWindow().getDecorView(), loaded);
				runForAMoment();
			}
		}

		View window = activity.getWindow().getDecorView();
		// Measures and lays out at the window's current size before drawing, so views added during
		// the run have bounds.
		window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
		window.layout(0, 0, window.getWidth(), window.getHeight());
		// Math.max(1, ...) keeps createBitmap from throwing on a zero-sized window.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File("target/screens/" + activityClass.getSimpleName() + ".png").getAbsoluteFile();
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window of " + activityName + " drawn to " + png);
	}

	private static void runForAMoment() throws InterruptedException
	{
		// Twenty rounds of idling plus a 50 ms sleep, about one second, give background threads
		// time to post back to the main looper.
		for (int i = 0; i < 20; i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	/**
	 * Robolectric has no web engine: the pages the web views were asked for are reported loaded,
	 * as a phone's engine would.
	 */
	private static void finishPageLoads(View view, java.util.Set<WebView> done)
	{
		if (view instanceof WebView && !done.contains(view))
		{
			ShadowWebView web = Shadows.shadowOf((WebView) view);
			// Only views that were asked for a URL and have a client are finished. The rest stay
			// out of the set, so a later pass can still finish them.
			if (web.getLastLoadedUrl() != null && web.getWebViewClient() != null)
			{
				done.add((WebView) view);
				web.getWebViewClient().onPageFinished((WebView) view, web.getLastLoadedUrl());
			}
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				finishPageLoads(((ViewGroup) view).getChildAt(i), done);
		}
	}

	/**
	 * A quick swipe across the middle of the screen, as a finger makes it.
	 */
	private static void swipe(Activity activity, String direction)
	{
		View window = activity.getWindow().getDecorView();
		// Starts at the window centre and moves half the half-width or half-height. On a 1080x1920
		// window, "up" goes from (540, 960) to (540, 480). An unknown direction gives a tap in
		// place.
		float x = window.getWidth() / 2f, y = window.getHeight() / 2f;
		float dx = direction.equals("left") ? -x / 2 : direction.equals("right") ? x / 2 : 0;
		float dy = direction.equals("up") ? -y / 2 : direction.equals("down") ? y / 2 : 0;
		long start = android.os.SystemClock.uptimeMillis();
		// Dispatching through the activity routes the events down the whole view hierarchy. The
		// move lands halfway at 20 ms and the up at 40 ms.
		activity.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}
}
