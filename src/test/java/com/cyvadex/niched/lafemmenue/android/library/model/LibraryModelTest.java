/*
 * Exercises LibraryViewModel and LibraryModel from the application graph against sample folio
 * variants persisted under their own ids. It checks which stored folios are displayed and in what
 * order, how a filter constraint and a missing AccountId narrow them, and a sign-in against a
 * local StubServer while the names of changed properties are recorded. Both tests load the library
 * and then wait until no state-changing operation is running.
 */
package com.cyvadex.niched.lafemmenue.android.library.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvadex.niched.lafemmenue.android.Await;
import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.SampleFolio;
import com.cyvadex.niched.lafemmenue.android.configuration.StubSettings;
import com.cyvadex.niched.lafemmenue.android.library.operation.SignIn;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.model.PropertyChange;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelTest
{
	/**
	 * Keeps list order, so the assertions compare both membership and order.
	 */
	private static List<String> ids(List<Folio> folios)
	{
		List<String> ids = new ArrayList<String>();
		for (Folio folio : folios)
			ids.add(folio.getId());
		return ids;
	}

	private static LibraryViewModel loadLibrary()
	{
		LibraryViewModel viewModel = ((MainApplication) RuntimeEnvironment.getApplication()).getApplicationGraph().get(LibraryViewModel.class);
		// Loading is asynchronous; the wait ends once the displayable list exists and no
		// state-changing operation is still running.
		Await.until(() -> viewModel.getDisplayableFolios() != null && viewModel._libraryModel.getCurrentStateChangingOperation() == null);
		return viewModel;
	}

	@Test
	public void theLibraryLoadsTheStoredFoliosFilteredAndOrdered() throws Exception
	{
		// Each call changes the named manifest values of the sample folio and stores the result as
		// its own folio.
		SampleFolio.readWith("id", "march", "date", "2024-03-01").persist();
		SampleFolio.readWith("id", "undated", "magazineTitle", "Hors-série").persist();
		SampleFolio.readWith("id", "april", "date", "2024-04-01", "folioNumber", "Avril 2024", "isFree", "false").persist();
		SampleFolio.readWith("id", "priced", "date", "2024-02-01", "isFree", "false", "price", "4,99 €").persist();

		LibraryViewModel viewModel = loadLibrary();
		// All four are stored, but only three are expected to display, with the undated one first
		// and the dated ones newest first: March before February.
		assertEquals(4, viewModel._libraryModel.getFolios().size());
		assertEquals(2, viewModel._libraryModel.getFolios().get("march").getArticles().size());
		// neither free, viewable, priced nor entitled: left out
		assertEquals(List.of("undated", "march", "priced"), ids(viewModel.getDisplayableFolios()));

		// "HORS" is expected to match the title "Hors-série", so the match ignores case.
		viewModel.setFilterConstraint("HORS");
		viewModel.updateDisplayableFolios();
		assertEquals(List.of("undated"), ids(viewModel.getDisplayableFolios()));
		viewModel.setFilterConstraint("com.cyvadex");
		viewModel.updateDisplayableFolios();
		assertEquals(3, viewModel.getDisplayableFolios().size());

		// with no AccountId, only what is free or viewable shows
		viewModel._settingsService = StubSettings.pointingAt(null, "AccountId");
		// With the AccountId setting null, the priced folio drops out as well, leaving the free or
		// viewable ones.
		viewModel.setFilterConstraint(null);
		viewModel.updateDisplayableFolios();
		assertEquals(List.of("undated", "march"), ids(viewModel.getDisplayableFolios()));
	}

	@Test
	public void signInThroughTheModel() throws Exception
	{
		// Port 0 lets the system pick a free port; origin() gives the base URL that the settings
		// are pointed at.
		StubServer stub = StubServer.start(0);
		try
		{
			SampleFolio.readWith("id", "march").persist();
			LibraryViewModel viewModel = loadLibrary();
			StubSettings.redirect(viewModel._settingsService, stub.origin() + "/config");
			LibraryModel model = viewModel._libraryModel;
			// A copy-on-write list, because the handler appends to it while the test thread reads
			// it.
			final List<String> changes = new CopyOnWriteArrayList<String>();
			model.getChangedSignal().add(new Signal.Handler<List<PropertyChange<LibraryModel>>>()
			{
				@Override
				public void onDispatch(List<PropertyChange<LibraryModel>> payload)
				{
					for (PropertyChange<LibraryModel> change : payload)
						changes.add(change.getPropertyName());
				}
			});

			// A second sign-in while the first is still running is refused with null, so only one
			// state-changing operation runs at a time.
			SignIn accepted = model.signIn("reader@lafemmenue.test", "nue2024");
			assertNull(model.signIn("reader@lafemmenue.test", "nue2024"));
			Await.until(() -> model.getCurrentStateChangingOperation() == null);
			assertNull(accepted.getThrowable());
			assertTrue(model.isSignedIn());
			assertTrue(changes.contains("isSignedIn"));
			// The operation's own property change is expected to be dispatched before any other.
			assertEquals("currentStateChangingOperation", changes.get(0));

		}
		finally
		{
			// The server is stopped even when an assertion fails.
			stub.stop();
		}
	}
}
