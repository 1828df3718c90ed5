/*
 * Runs a folio parse on a background executor and checks what it leaves behind: the order in which
 * articles are parsed, the descriptor each article gets, and the throwable the operation reports.
 * Each test builds a folio from a fresh copy of the sample, starts the parse through the shared
 * helper, and waits for the work-done signal before asserting.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvadex.niched.lafemmenue.android.Await;
import com.cyvadex.niched.lafemmenue.android.SampleFolio;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FolioParseTest
{
	/**
	 * Collects operations reported by the work-done signal; a copy-on-write list because the
	 * handler can run off the test thread while the test thread polls isEmpty.
	 */
	private final List<Operation<FolioParse.Progress>> _done = new CopyOnWriteArrayList<Operation<FolioParse.Progress>>();

	/**
	 * Registers the one-shot handler before start, so a parse that finishes at once cannot
	 * dispatch before anyone listens; returns only after the first dispatch.
	 */
	private FolioParse startParse(Folio folio, int focusIndex) throws Exception
	{
		FolioParse parse = new OperationFactory().createFolioParse(folio, focusIndex);
		parse.getWorkDoneSignal().addOnce(new Signal.Handler<Operation<FolioParse.Progress>>()
		{
			@Override
			public void onDispatch(Operation<FolioParse.Progress> operation)
			{
				_done.add(operation);
			}
		});
		parse.start(new BackgroundExecutor());
		Await.until(() -> !_done.isEmpty());
		return parse;
	}

	@Test
	public void parsesEveryArticleTheFocusFirst() throws Exception
	{
		Folio folio = SampleFolio.read(SampleFolio.copy());
		FolioParse parse = startParse(folio, 1);

		assertEquals("lfn-2024-03", parse.getFolioId());
		// With focus index 1 in the two-article sample, article 1 is parsed first and article 0
		// after it.
		assertEquals(List.of(folio.getArticles().get(1), folio.getArticles().get(0)), parse.getParseOrder());
		assertNull(parse.getThrowable());
		for (Article article : folio.getArticles())
			assertNotNull(article.getDescriptor());
	}

	@Test
	public void aFailingArticleIsTheOperationsError() throws Exception
	{
		File directory = SampleFolio.copy();
		// Removing this file makes one article fail to parse; the FileNotFoundException must
		// become the operation's throwable while the article at index 1 is still parsed.
		new File(directory, "cover/Folio.xml").delete();
		Folio folio = SampleFolio.read(directory);
		FolioParse parse = startParse(folio, 0);

		assertTrue(parse.getThrowable() instanceof FileNotFoundException);
		assertNotNull(folio.getArticles().get(1).getDescriptor());
	}
}
