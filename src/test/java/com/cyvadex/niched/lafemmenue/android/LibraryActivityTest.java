/*
 * Robolectric tests of the library screen. Stored folios become rows of cover groups, the filter
 * narrows them, and the column count follows screen size. The banner's sign-in flow drives an
 * authentication dialog against a stub server, and an unpaid folio opens only once billing reports
 * it purchased. start() waits for the first covers because the adapter fills from background work,
 * and relayout() forces a measure so the column count reflects the window width.
 */
package com.cyvadex.niched.lafemmenue.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.cyvadex.niched.lafemmenue.android.configuration.StubSettings;
import com.cyvadex.niched.lafemmenue.android.folioview.FolioActivity;
import com.cyvadex.niched.lafemmenue.android.jsapi.JsApiMediator;
import com.cyvadex.niched.lafemmenue.android.library.CoverAdapter;
import com.cyvadex.niched.lafemmenue.android.library.CoverGridView;
import com.cyvadex.niched.lafemmenue.android.library.CoverGroup;
import com.cyvadex.niched.lafemmenue.android.library.CoverView;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.webview.DpsAbstractWebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import standin.Billing;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest
{
	private static LibraryActivity start()
	{
		LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		// Waits up to ten seconds through Await.until, so starting with no folios at all fails by
		// timing out.
		Await.until(() -> covers(activity).getCount() > 0);
		return activity;
	}

	private static CoverAdapter covers(LibraryActivity activity)
	{
		CoverGridView grid = (CoverGridView) activity.findViewById(R.id.library_covers);
		// The grid wraps its adapter in a header adapter, so the cover adapter has to be
		// unwrapped.
		return (CoverAdapter) ((HeaderViewListAdapter) grid.getAdapter()).getWrappedAdapter();
	}

	@SuppressWarnings("unchecked")
	private static List<String> shownIds(LibraryActivity activity)
	{
		List<String> ids = new ArrayList<String>();
		CoverAdapter adapter = covers(activity);
		for (int row = 0; row < adapter.getCount(); row++)
		{
			// Each adapter item is one row, a list of folios, so ids are collected row by row in
			// display order.
			for (Folio folio : (List<Folio>) adapter.getItem(row))
				ids.add(folio.getId());
		}
		return ids;
	}

	private static void relayout(LibraryActivity activity)
	{
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
	}

	@Test
	public void theLauncherShowsTheStoredFoliosCovers() throws Exception
	{
		for (String id : new String[] { "jan", "feb", "mar", "apr", "may" })
			SampleFolio.readWith("id", id, "folioNumber", id + " 2024").persist();
		LibraryActivity activity = start();
		relayout(activity);

		// 320dp wide, portrait: two columns
		assertEquals(3, covers(activity).getCount());
		assertEquals(2, ((List<?>) covers(activity).getItem(0)).size());
		assertEquals(5, shownIds(activity).size());

		((EditText) activity.findViewById(R.id.library_filter)).setText("MAR 2024");
		Await.until(() -> shownIds(activity).equals(List.of("mar")));

		// Put straight into the shared model without persisting. The filter "mar 20" then matches
		// both "mar 2024" and "Mar 2024 bis".
		activity._libraryModel.getFolios().put("jun", SampleFolio.readWith("id", "jun", "folioNumber", "Mar 2024 bis"));
		((EditText) activity.findViewById(R.id.library_filter)).setText("mar 20");
		Await.until(() -> shownIds(activity).size() == 2);

		// a closed library's covers leave the shared model
		int handlers = Await.handlers(activity._libraryModel.getChangedSignal());
		Robolectric.buildActivity(LibraryActivity.class).setup().pause().stop().destroy();
		assertEquals(handlers, Await.handlers(activity._libraryModel.getChangedSignal()));
	}

	@Test
	public void coverColumnsFollowTheWidthAndOrientation() throws Exception
	{
		SampleFolio.readWith("id", "one").persist();
		// Set before start, so the activity is created with a 640dp landscape configuration.
		RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
		LibraryActivity activity = start();
		for (String id : new String[] { "two", "three", "four", "five" })
			activity._libraryModel.getFolios().put(id, SampleFolio.readWith("id", id));
		((EditText) activity.findViewById(R.id.library_filter)).setText("La Femme");
		Await.until(() -> shownIds(activity).size() == 5);
		relayout(activity);
		// A 640dp landscape window gives four columns: five covers fill two rows, with the first
		// one full.
		assertEquals(2, covers(activity).getCount());
		assertEquals(4, ((List<?>) covers(activity).getItem(0)).size());
	}

	@Test
	public void signInFromTheBanner() throws Exception
	{
		StubServer stub = StubServer.start(0);
		try
		{
			SampleFolio.readWith("id", "one").persist();
			LibraryActivity activity = start();
			// Points the settings service at the stub server, so sign-in requests reach it.
			StubSettings.redirect(activity._settingsService, stub.origin() + "/config");
			View banner = activity.findViewById(R.id.entitlement_banner);
			assertEquals(View.VISIBLE, banner.getVisibility());

			// the banner page's sign-in link, tapped twice
			JsApiMediator bridge = (JsApiMediator) shadowOf((WebView) banner).getJavascriptInterface(DpsAbstractWebView.BRIDGE_INTERFACE);
			// The same sign-in message arrives twice, yet only one dialog fragment may result, as
			// the count below checks.
			for (int tap = 0; tap < 2; tap++)
				bridge.out("{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"destination\":\"authenticationService\",\"action\":\"call\",\"data\":{\"method\":\"displaySignIn\"}}]}}");
			ShadowLooper.idleMainLooper();
			DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(LibraryActivity.AUTHENTICATION_DIALOG_TAG);
			assertEquals(1, activity.getFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment).count());
			View view = dialog.getView();
			EditText email = (EditText) view.findViewById(R.id.auth_email);
			EditText password = (EditText) view.findViewById(R.id.auth_password);

			// An empty form marks both fields with errors. Typing an email clears only the email's
			// error.
			view.findViewById(R.id.auth_sign_in).performClick();
			assertEquals(activity.getString(R.string.auth_error_email_required), String.valueOf(email.getError()));
			assertNotNull(password.getError());
			email.setText("reader@lafemmenue.test");
			assertNull(email.getError());
			assertNotNull(password.getError());

			password.setText("wrong");
			view.findViewById(R.id.auth_sign_in).performClick();
			TextView error = (TextView) view.findViewById(R.id.auth_error);
			// A wrong password is answered with error text and leaves the user signed out.
			Await.until(() -> error.getText().length() > 0);
			assertFalse(activity._libraryModel.isSignedIn());

			// The stub accepts this password. The dialog closes, the model signs in, and the
			// banner is hidden afterwards.
			password.setText("nue2024");
			view.findViewById(R.id.auth_sign_in).performClick();
			Await.until(() -> activity.getFragmentManager().findFragmentByTag(LibraryActivity.AUTHENTICATION_DIALOG_TAG) == null);
			assertTrue(activity._libraryModel.isSignedIn());
			Await.until(() -> banner.getVisibility() == View.GONE);
		}
		finally
		{
			stub.stop();
		}
	}

	@Test
	public void aFolioNotPaidForStaysClosed() throws Exception
	{
		SampleFolio.installed(SampleFolio.readWith("id", "paid", "isFree", "false", "productId", "issue.paid")).persist();
		LibraryActivity activity = start();
		relayout(activity);
		CoverView cover = ((CoverGroup) ((CoverGridView) activity.findViewById(R.id.library_covers)).getChildAt(2)).getCoverView(0);
		assertEquals("paid", cover.getFolio().getId());

		cover.performClick();
		ShadowLooper.idleMainLooper();
		// Without a purchase the click only shows a toast and starts nothing.
		assertEquals(activity.getString(R.string.cover_purchase_unavailable), ShadowToast.getTextOfLatestToast());

		// The purchase flag is static, so the finally block clears it for later tests.
		Billing.setPurchased("issue.paid", true);
		try
		{
			assertTrue(activity.isEntitled(cover.getFolio()));
			cover.performClick();
			Intent reader = shadowOf(activity).getNextStartedActivity();
			// Once entitled, the click starts FolioActivity with the folio's id in the folioId
			// extra.
			assertEquals(FolioActivity.class.getName(), reader.getComponent().getClassName());
			assertEquals("paid", reader.getStringExtra("folioId"));
		}
		finally
		{
			Billing.setPurchased("issue.paid", false);
		}
	}
}
