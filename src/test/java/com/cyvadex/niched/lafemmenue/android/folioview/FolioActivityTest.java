/*
 * Drives FolioActivity end to end under Robolectric with native graphics. The tests open folios
 * from a directory, from the stored library by id and from the external-storage browser. They page
 * through raster, PDF and HTML pages, check failures that leave pages blank or close the reader,
 * and exercise the HUD, drawer, menu and link navigation with its back stack. They also cover
 * orientation, pausing, storage removal and the JavaScript reading bridge. The helpers drive the
 * activity through its lifecycle and reach pages by walking the view tree, using Await until
 * content built off the main thread appears.
 */
package com.cyvadex.niched.lafemmenue.android.folioview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvadex.niched.lafemmenue.android.Await;
import com.cyvadex.niched.lafemmenue.android.InAppBrowserActivity;
import com.cyvadex.niched.lafemmenue.android.LibraryActivity;
import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.R;
import com.cyvadex.niched.lafemmenue.android.SampleFolio;
import com.cyvadex.niched.lafemmenue.android.content.CrossfadeView;
import com.cyvadex.niched.lafemmenue.android.content.HtmlAssetView;
import com.cyvadex.niched.lafemmenue.android.content.IContent;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.folioview.view.FolioDrawerLayout;
import com.cyvadex.niched.lafemmenue.android.jsapi.JsApiMediator;
import com.cyvadex.niched.lafemmenue.android.library.model.LibraryViewModel;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.placeholder.SdcardBrowserActivity;
import com.cyvadex.niched.lafemmenue.android.webview.DpsAbstractWebView;
import com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewClient;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolioActivityTest
{
	@Before
	public void startNativeGraphicsOnTheMainThread() throws Exception
	{
		// Runs before each test so that native graphics are set up on the main thread before any
		// activity draws.
		Await.nativeGraphicsOnMainThread();
	}

	private static ActivityController<FolioActivity> open(Intent intent)
	{
		// create() alone can already finish the activity, as with a folio id missing from the
		// library; later lifecycle steps run only for a reader that stays open, so tests can
		// assert isFinishing on the result.
		ActivityController<FolioActivity> controller = Robolectric.buildActivity(FolioActivity.class, intent).create();
		if (!controller.get().isFinishing())
			controller.start().postCreate(null).resume().visible();
		return controller;
	}

	private static ActivityController<FolioActivity> openDirectory(File directory)
	{
		// The "folio_dir" extra opens a folio straight from a directory, whereas openStored uses
		// the "folioId" extra.
		return open(new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra("folio_dir", directory.getAbsolutePath()));
	}

	/** The library, loaded, as a cover opens a folio from it. */
	private static void loadLibrary()
	{
		LibraryViewModel library = ((MainApplication) RuntimeEnvironment.getApplication()).getApplicationGraph().get(LibraryViewModel.class);
		// Stored folios open only from a loaded library, so tests call this before openStored;
		// null displayable folios means loading has not finished.
		Await.until(() -> library.getDisplayableFolios() != null);
	}

	private static ActivityController<FolioActivity> openStored(String folioId)
	{
		return open(new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra("folioId", folioId));
	}

	private static FolioDrawerLayout root(FolioActivity activity)
	{
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Null when the activity has set no content view, as with the landscape-only folio opened
		// in portrait.
		return content.getChildCount() == 0 ? null : (FolioDrawerLayout) content.getChildAt(0);
	}

	/** The content of the page shown, once it is ready. */
	private static View shownPage(FolioActivity activity)
	{
		// The drawer layout's first child holds the pages; exactly one visible child means
		// navigation has settled on a page.
		ViewGroup pages = (ViewGroup) root(activity).getChildAt(0);
		Await.until(() -> pages.getChildCount() == 1 && pages.getChildAt(0).getVisibility() == View.VISIBLE);
		return firstTile(pages);
	}

	/** The page's first tile: a page holds its tiles, then its overlays. */
	private static View firstTile(ViewGroup pages)
	{
		// Three levels down: the page, the group of its tiles, then the first tile.
		return ((ViewGroup) ((ViewGroup) pages.getChildAt(0)).getChildAt(0)).getChildAt(0);
	}

	/** The HTML page built for the page shown, loaded. */
	private static View loadHtmlPage(FolioActivity activity)
	{
		ViewGroup pages = (ViewGroup) root(activity).getChildAt(0);
		Await.until(() -> pages.getChildCount() == 1 && firstTile(pages) instanceof HtmlAssetView);
		HtmlAssetView html = (HtmlAssetView) firstTile(pages);
		// The shadow WebView never finishes loading by itself, so the page-finished callback is
		// fired by hand with the last loaded URL before waiting for the page to show.
		shadowOf(html).getWebViewClient().onPageFinished(html, shadowOf(html).getLastLoadedUrl());
		return shownPage(activity);
	}

	@Test
	public void sideloadedFolioOpensFromTheStorageBrowser() throws Exception
	{
		// The "magazines" directory holds a plain directory with an empty subdirectory, plus a
		// folio directory "mars" moved from a sample copy.
		File storage = new File(Environment.getExternalStorageDirectory(), "magazines");
		new File(storage, "plain/empty").mkdirs();
		File folio = new File(storage, "mars");
		Files.move(SampleFolio.copy().toPath(), folio.toPath());

		SdcardBrowserActivity browser = Robolectric.buildActivity(SdcardBrowserActivity.class).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		TextView path = (TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(1);
		ListView list = (ListView) layout.getChildAt(1);
		path.setText("/magazines");
		// Both entries are listed with the folio first: its row is green, while the plain
		// directory's row has no background.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(Color.GREEN, ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());
		assertNull(list.getAdapter().getView(1, null, list).getBackground());

		// Clicking a plain directory descends into it. The first header child goes up, from
		// /magazines/plain to /magazines, and from the relative "magazines/" to the root.
		list.performItemClick(null, 1, 0);
		assertEquals("/magazines/plain", path.getText().toString());
		assertEquals("empty", ((TextView) list.getAdapter().getView(0, null, list)).getText());
		((ViewGroup) layout.getChildAt(0)).getChildAt(0).performClick();
		assertEquals("/magazines", path.getText().toString());
		path.setText("magazines/");
		((ViewGroup) layout.getChildAt(0)).getChildAt(0).performClick();
		assertEquals("/", path.getText().toString());
		path.setText("/magazines");

		// Clicking the folio row starts FolioActivity, and the sideloaded folio opens installed
		// and viewable, its second article included.
		list.performItemClick(null, 0, 0);
		Intent started = shadowOf(browser).getNextStartedActivity();
		assertEquals(FolioActivity.class.getName(), started.getComponent().getClassName());
		FolioActivity reader = open(started).get();
		assertFalse(reader.isFinishing());
		Folio opened = reader._viewModel.getCurrentFolio();
		assertEquals("lfn-2024-03", opened.getId());
		assertTrue(opened.isViewable());
		assertTrue(opened.isInstalled());
		assertTrue(opened.getArticles().get(1).isInstalled());
	}

	@Test
	public void storedFolioOpensByIdAndOthersClose() throws Exception
	{
		// One copy is stored installed and the other only stored. Only the installed one opens by
		// id; the other id and an unknown id both close the reader.
		SampleFolio.installed(SampleFolio.readWith("id", "stored")).persist();
		SampleFolio.readWith("id", "remote").persist();
		loadLibrary();

		assertEquals("stored", openStored("stored").get()._viewModel.getCurrentFolio().getId());
		assertTrue(openStored("remote").get().isFinishing());
		assertTrue(openStored("missing").get().isFinishing());
	}

	@Test
	public void readsThePagesOfEachArticle() throws Exception
	{
		FolioActivity activity = openDirectory(SampleFolio.copy()).get();
		// The cover's first page is a raster page with two children, thumbnail and full image, and
		// it becomes READY once the image loads.
		CrossfadeView raster = (CrossfadeView) shownPage(activity);
		assertEquals(2, raster.getChildCount());
		Await.until(() -> raster.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.READY);

		activity._navigationController.showPage(1);
		CrossfadeView pdf = (CrossfadeView) shownPage(activity);
		// The PDF page has a third child, and when it is ready the raster page left behind is
		// UNLOADED.
		assertEquals(3, pdf.getChildCount());
		Await.until(() -> pdf.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.READY);
		assertEquals(IContentLifecycle.LifecycleState.UNLOADED, raster.getLifecycleDelegate().getLifecycleState());

		activity._navigationController.showPage(1);
		// The HTML page can only be found once the second article's descriptor is available.
		Await.until(() -> activity._viewModel.getCurrentFolio().getArticles().get(1).getDescriptor() != null);
		HtmlAssetView html = (HtmlAssetView) loadHtmlPage(activity);
		assertTrue(shadowOf(html).getLastLoadedUrl().endsWith("interview/index.html"));

		activity._navigationController.showArticle(-1);
		assertTrue(shownPage(activity) instanceof CrossfadeView);
	}

	private static boolean logged(String tag, String start)
	{
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(start));
	}

	@Test
	public void unreadablePageImagesAndPdfsStayBlankAndAreLogged() throws Exception
	{
		File directory = SampleFolio.copy();
		// With the cover image deleted and the PDF truncated, each failure is logged. The page
		// stops at THUMBNAIL_READY with no drawable in its second child, and the reader stays
		// open.
		new File(directory, "cover/portrait/cover.png").delete();
		Files.writeString(new File(directory, "cover/portrait/edito.pdf").toPath(), "%PDF-1.4 cut short");
		FolioActivity activity = openDirectory(directory).get();
		CrossfadeView raster = (CrossfadeView) shownPage(activity);
		Await.until(() -> logged("Dps.BITMAP_POOLING", "BitmapFactory.decodeFile failed."));
		Await.until(() -> raster.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.THUMBNAIL_READY);
		assertNull(((ImageView) raster.getChildAt(1)).getDrawable());

		activity._navigationController.showPage(1);
		CrossfadeView pdf = (CrossfadeView) shownPage(activity);
		Await.until(() -> logged("Dps.FOLIO_VIEW", "Unable to read the PDF"));
		Await.until(() -> pdf.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.THUMBNAIL_READY);
		assertNull(((ImageView) pdf.getChildAt(1)).getDrawable());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aPdfPageWithoutThumbnailShows() throws Exception
	{
		File directory = SampleFolio.copy();
		File manifest = new File(directory, "cover/Folio.xml");
		// Removing the PDF page's browse thumbnail leaves two children instead of three, and the
		// page still reaches READY.
		Files.writeString(manifest.toPath(), Files.readString(manifest.toPath()).replace("<browseThumbnail type=\"raster\" uri=\"portrait/edito_thumb.png\" size=\"192x256\" />", ""));
		FolioActivity activity = openDirectory(directory).get();
		shownPage(activity);
		activity._navigationController.showPage(1);
		CrossfadeView pdf = (CrossfadeView) shownPage(activity);
		assertEquals(2, pdf.getChildCount());
		Await.until(() -> pdf.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.READY);
	}

	@Test
	public void aParseFailureClosesTheReader() throws Exception
	{
		File directory = SampleFolio.copy();
		// A truncated article manifest makes the reader finish and toast the generic error title.
		Files.writeString(new File(directory, "interview/Folio.xml").toPath(), "<article formatVersion=\"1.7\"><portrait>");
		FolioActivity activity = openDirectory(directory).get();
		Await.until(activity::isFinishing);
		assertEquals(activity.getString(R.string.dps_error_generic_title), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hudMenuAndReadingPositions() throws Exception
	{
		FolioActivity activity = openDirectory(SampleFolio.copy()).get();
		shownPage(activity);
		assertFalse(activity.getActionBar().isShowing());
		// A confirmed single tap toggles the action bar, and the menu key toggles the left drawer.
		MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0);
		activity._gestureListener.onSingleTapConfirmed(tap);
		assertTrue(activity.getActionBar().isShowing());
		activity._gestureListener.onSingleTapConfirmed(tap);
		assertFalse(activity.getActionBar().isShowing());

		FolioDrawerLayout drawer = root(activity);
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

		Menu menu = new RoboMenu(activity);
		// Before any jump the back item is hidden, and the created menu has no about item,
		// although selecting it by id still works further on.
		activity.onCreateOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.back).isVisible());
		assertNull(menu.findItem(R.id.about));

		// a link from a page jumps and saves the position
		HtmlAssetView html;
		// Even with a null view the link navigates, shown by the second article loading; the jump
		// saves the position, so back shows once the main looper has run.
		new DpsWebViewClient().shouldOverrideUrlLoading(null, "navto://interview");
		Await.until(() -> activity._viewModel.getCurrentFolio().getArticles().get(1).getDescriptor() != null);
		html = (HtmlAssetView) loadHtmlPage(activity);
		ShadowLooper.idleMainLooper();
		assertTrue(menu.findItem(R.id.back).isVisible());

		// A navto link with article and page lands on that page, here the three-child PDF page. A
		// goto link with a number lands on an HTML page. A navto link whose page is not a number
		// is logged and leaves the HTML page shown.
		assertTrue(new DpsWebViewClient().shouldOverrideUrlLoading(html, "navto://cover/1"));
		assertEquals(3, ((ViewGroup) shownPage(activity)).getChildCount());
		assertTrue(new DpsWebViewClient().shouldOverrideUrlLoading(html, "goto://1"));
		assertTrue(loadHtmlPage(activity) instanceof HtmlAssetView);
		assertTrue(new DpsWebViewClient().shouldOverrideUrlLoading(html, "navto://cover/last"));
		assertTrue(logged("Dps.FOLIO_VIEW", "No page number in navto://cover/last"));
		assertTrue(loadHtmlPage(activity) instanceof HtmlAssetView);

		// Back undoes the jumps in reverse order (PDF page, HTML page, then the starting raster
		// page), after which back is hidden again.
		activity.onOptionsItemSelected(menu.findItem(R.id.back));
		assertEquals(3, ((ViewGroup) shownPage(activity)).getChildCount());
		activity.onOptionsItemSelected(menu.findItem(R.id.back));
		assertTrue(loadHtmlPage(activity) instanceof HtmlAssetView);
		activity.onOptionsItemSelected(menu.findItem(R.id.back));
		assertTrue(shownPage(activity) instanceof CrossfadeView);
		ShadowLooper.idleMainLooper();
		assertFalse(menu.findItem(R.id.back).isVisible());

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.about));
		TextView about = (TextView) ((AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).findViewById(android.R.id.message);
		// The about dialog shows the folio id and the current article id, given as folio/article.
		assertEquals("Folio ID: lfn-2024-03\nArticle ID: lfn-2024-03/cover", about.getText().toString());

		// links out of the folio
		activity._navigationController.handleUri(Uri.parse("http://localhost:8642/lafemmenue"), true);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(InAppBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://localhost:8642/lafemmenue", browser.getStringExtra("url"));
		assertFalse(new DpsWebViewClient().shouldOverrideUrlLoading(html, "http://localhost:8642/lafemmenue"));

		// Home returns to LibraryActivity.
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(LibraryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static int storedFocus(String folioId)
	{
		try
		{
			// Reads the scroll position saved for a stored folio; SQL failures become assertion
			// errors, so the helper fits inside Await lambdas.
			return Folio.getDao().queryForId(folioId).getScrollPosition().getFocusIndex();
		}
		catch (java.sql.SQLException e)
		{
			throw new AssertionError(e);
		}
	}

	@Test
	public void orientationPauseAndStorage() throws Exception
	{
		// The first external files directory serves as a removable card: mounted here, and
		// unmounted later to close the reader whose folio's volumeId names it.
		File sdcard = RuntimeEnvironment.getApplication().getExternalFilesDirs(null)[0];
		ShadowEnvironment.setExternalStorageState(sdcard, Environment.MEDIA_MOUNTED);
		SampleFolio.installed(SampleFolio.readWith("id", "onCard", "volumeId", sdcard.getAbsolutePath())).persist();
		loadLibrary();

		File directory = SampleFolio.copy();
		File manifest = new File(directory, "Folio.xml");
		Files.writeString(manifest.toPath(), Files.readString(manifest.toPath()).replace("<folio ", "<folio orientations=\"landscape_only\" "));
		// the screen off, the reader waits for the rotation without recreating itself meanwhile
		shadowOf((PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		// With the screen off, a landscape-only folio opened in portrait requests sensor landscape
		// and sets no content; once the qualifiers say landscape, a new reader shows its content.
		FolioActivity landscapeOnly = openDirectory(directory).get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, landscapeOnly.getRequestedOrientation());
		assertNull(root(landscapeOnly));
		RuntimeEnvironment.setQualifiers("+land");
		assertNotNull(root(openDirectory(directory).get()));
		RuntimeEnvironment.setQualifiers("+port");
		shadowOf((PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);

		// a reader the system destroys without finishing leaves nothing behind
		ActivityController<FolioActivity> reclaimed = openStored("onCard").pause().stop().destroy();

		ActivityController<FolioActivity> controller = openStored("onCard");
		controller.get()._navigationController.showArticle(1);
		// Pausing after moving to article 1 saves its focus index to the database; the save is
		// asynchronous, hence the wait.
		controller.pause();
		Await.until(() -> storedFocus("onCard") == 1);

		controller.resume();
		// Unmounting the card and broadcasting ACTION_MEDIA_UNMOUNTED for its path finishes the
		// open reader but leaves the destroyed one alone, and the finished reader keeps its view
		// model.
		ShadowEnvironment.setExternalStorageState(sdcard, Environment.MEDIA_UNMOUNTED);
		controller.get().sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(sdcard)));
		ShadowLooper.idleMainLooper();
		assertTrue(controller.get().isFinishing());
		assertFalse(reclaimed.get().isFinishing());
		assertNotNull(controller.get()._viewModel);
	}

	@Test
	public void readingBridgeTellsTheCurrentFolio() throws Exception
	{
		FolioActivity activity = openDirectory(SampleFolio.copy()).get();
		activity._navigationController.showArticle(1);
		HtmlAssetView html = (HtmlAssetView) loadHtmlPage(activity);
		// The object registered under BRIDGE_INTERFACE receives JSON event batches from the page,
		// as the page's script would send them.
		JsApiMediator bridge = (JsApiMediator) shadowOf(html).getJavascriptInterface(DpsAbstractWebView.BRIDGE_INTERFACE);
		// BridgeInitialized followed by ReadingAPIReady makes the activity push the reading
		// service state, seen as the last loaded URL: an "_initialize" call carrying currentFolio.
		bridge.out("[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"reading\"}},"
			+ "{\"event\":{\"type\":\"ReadingAPIReady\",\"version\":\"1.1\",\"id\":\"page\"}}]");
		ShadowLooper.idleMainLooper();
		String initialize = shadowOf(html).getLastLoadedUrl();
		assertTrue(initialize.endsWith(",\"_initialize\")"));
		assertTrue(initialize.contains("{\"path\":\"readingService\",\"update\":{\"currentFolio\":{\"id\":\"lfn-2024-03\""));

		// Changing the current folio pushes an "_update" call with the new folio's id.
		activity._viewModel.setCurrentFolio(SampleFolio.readWith("id", "april"));
		ShadowLooper.idleMainLooper();
		String update = shadowOf(html).getLastLoadedUrl();
		assertTrue(update.endsWith(",\"_update\")"));
		assertTrue(update.contains("\"currentFolio\":{\"id\":\"april\""));

		// off screen, the page hears nothing; back on it, it does again
		ViewGroup tile = (ViewGroup) html.getParent();
		// Detached from its tile, the page receives no update, so its last URL is unchanged;
		// attached again, it receives the next change.
		tile.removeView(html);
		activity._viewModel.setCurrentFolio(SampleFolio.readWith("id", "may"));
		ShadowLooper.idleMainLooper();
		assertEquals(update, shadowOf(html).getLastLoadedUrl());
		tile.addView(html);
		activity._viewModel.setCurrentFolio(SampleFolio.readWith("id", "june"));
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(html).getLastLoadedUrl().contains("\"currentFolio\":{\"id\":\"june\""));
	}
}
