/*
 * Checks what persisting the sample folio stores through the DAOs: the folio's own fields, its
 * articles and other parts keyed by folio id plus part name, and operations that point at a part
 * or at the folio by id. It also checks that a stored reference to an unknown part fails the read
 * with SQLException, and that content only changes through its owner's modification key. Private
 * fields the model does not expose are set by reflection.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyvadex.niched.lafemmenue.android.SampleFolio;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.ContentImpl;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.model.FolioPart;
import com.cyvadex.niched.lafemmenue.android.model.OtherFolioPart;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest
{
	/**
	 * Writes a private field declared on owner, which can be a superclass of target's class, so
	 * tests can set state that has no public setter.
	 */
	private static void setField(Object target, Class<?> owner, String name, Object value) throws Exception
	{
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	@Test
	public void foliosAndTheirPartsRoundTrip() throws Exception
	{
		File directory = SampleFolio.copy();
		Folio folio = SampleFolio.read(directory);
		folio.persist();

		Folio stored = Folio.getDao().queryForId("lfn-2024-03");
		assertEquals("Mars 2024", stored.getFolioNumber());
		assertEquals(folio.getDate(), stored.getDate());
		assertTrue(stored.isFree());
		// The root is compared as a new File of the same path, so the stored value only has to
		// match by path.
		assertEquals(new File(directory.getPath()), stored.getRoot());

		List<Article> articles = Article.getDao().queryForEq("folioId", "lfn-2024-03");
		assertEquals(2, articles.size());
		// Part ids join the folio id and the part name: lfn-2024-03 and interview give
		// lfn-2024-03/interview.
		Article interview = Article.getDao().queryForId("lfn-2024-03/interview");
		assertEquals(new File(directory, "interview"), interview.getRoot());
		assertEquals(new File(directory, "resources"), OtherFolioPart.getDao().queryForId("lfn-2024-03/resources").getRoot());
	}

	@Test
	public void partsAndOperationsAreStoredByTheirIds() throws Exception
	{
		Folio folio = SampleFolio.read(SampleFolio.copy());
		folio.persist();

		FolioDownload download = new FolioDownload();
		download.folio = folio;
		download.currentPart = folio.getArticles().get(1);
		download.persist();
		FolioDownload stored = FolioDownload.getDao().queryForId(download.getId());
		// The stored part id resolves back to the concrete type, Article here and OtherFolioPart
		// once the part is swapped below.
		assertTrue(stored.currentPart instanceof Article);
		assertEquals("lfn-2024-03/interview", stored.currentPart.getLocalStorageId());
		assertEquals("lfn-2024-03", stored.folio.getLocalStorageId());

		download.currentPart = folio.getPartsMap().get("resources");
		download.persist();
		assertTrue(FolioDownload.getDao().queryForId(download.getId()).currentPart instanceof OtherFolioPart);

		// Writes an id that no part has straight into the table, past the model, so the next read
		// must fail while resolving it.
		FolioDownload.getDao().updateRaw("UPDATE `foliodownload` SET `currentPart` = ?", "lfn-2024-03/nowhere");
		try
		{
			FolioDownload.getDao().queryForId(download.getId());
			fail("an unknown part id is refused");
		}
		catch (SQLException expected)
		{
		}

		// a folio's state-changing operation is stored by id when it is persisted, and as null when not
		FolioUpdate update = new FolioUpdate();
		update.persist();
		// The operation is persisted first so it has an id to store, then set on the folio by
		// reflection.
		setField(folio, Folio.class, "currentStateChangingOperation", update);
		folio.persist();
		Operation<?> operation = Folio.getDao().queryForId("lfn-2024-03").getCurrentStateChangingOperation();
		assertTrue(operation instanceof FolioUpdate);
		assertEquals(update.getId(), operation.getId());

		// An ArticleParse that was never persisted has no stored row, so the folio reads back with
		// no operation.
		setField(folio, Folio.class, "currentStateChangingOperation", new ArticleParse(folio.getArticles().get(0), false));
		folio.persist();
		assertNull(Folio.getDao().queryForId("lfn-2024-03").getCurrentStateChangingOperation());
	}

	@Test
	public void contentChangesOnlyWithItsKeyOrAGrantedOne() throws Exception
	{
		Folio folio = SampleFolio.read(SampleFolio.copy());
		FolioPart<?> part = folio.getArticles().get(0);
		ArticleParse parse = new ArticleParse(folio.getArticles().get(0), false);
		try
		{
			// The parse has not started, so its key is refused with IllegalArgumentException.
			part.setInstalled(parse._key, true);
			fail("an operation's key opens its owner only while it runs");
		}
		catch (IllegalArgumentException expected)
		{
		}
		// The folio's own key, read from the ContentImpl field, is accepted and the change takes
		// effect.
		Field key = ContentImpl.class.getDeclaredField("modificationKey");
		key.setAccessible(true);
		folio.setViewable((com.cyvadex.niched.lafemmenue.android.utils.ModificationKey) key.get(folio), true);
		assertTrue(folio.isViewable());
	}
}
