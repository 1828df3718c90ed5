/*
 * Reads the sample folio's manifest through SampleFolio and runs ArticleParse on its articles the
 * way the app does, recording every client event it logs. Tests check the parsed descriptors, that
 * a missing article manifest is reported and fails, that malformed or too-old manifests are
 * refused, and that right-binding folios list their articles in reverse. Each test works on its
 * own copy of the sample folio.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.SampleFolio;
import com.cyvadex.niched.lafemmenue.android.ViewerExceptionCode;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ButtonOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.HtmlAsset;
import com.cyvadex.niched.lafemmenue.android.foliomodel.HyperlinkOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ImageOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.MultiStateOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.PdfAsset;
import com.cyvadex.niched.lafemmenue.android.foliomodel.RasterAsset;
import com.cyvadex.niched.lafemmenue.android.foliomodel.SupportedOrientations;
import com.cyvadex.niched.lafemmenue.android.foliomodel.VideoOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.WebviewOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.parser.FolioReaderException;
import com.cyvadex.niched.lafemmenue.android.logging.LoggingService;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.model.vo.ArticleDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleParseTest
{
	/**
	 * Every client event logged during a parse, as "issue event errorType article reason".
	 */
	private final List<String> _events = new ArrayList<String>();

	/** Parses the article as the app does, with the client events it sends recorded. */
	private ArticleParse parse(Article article) throws Exception
	{
		ArticleParse parse = new ArticleParse(article, false);
		((MainApplication) RuntimeEnvironment.getApplication()).getApplicationGraph().inject(parse);
		// Set after inject(), so the recording logger replaces the one that was injected.
		parse._loggingService = new LoggingService()
		{
			@Override
			public void logClientEvent(String issueId, ClientEvent event, String externalErrorCode, ClientEventErrorType errorType,
					String integratorId, String articleId, String expectedSize, String actualSize, ClientEventUnderlyingReason reason,
					ClientEventPayload payload)
			{
				_events.add(issueId + " " + event + " " + errorType + " " + articleId + " " + reason);
			}
		};
		// Runnable::run executes the parse on the calling thread, so its result and throwable are
		// set when start returns.
		parse.start(Runnable::run);
		return parse;
	}

	@Test
	public void readsTheSampleFolioAndItsArticles() throws Exception
	{
		File directory = SampleFolio.copy();
		Folio folio = SampleFolio.read(directory);

		assertEquals("lfn-2024-03", folio.getId());
		assertEquals("La Femme Nue", folio.getMagazineTitle());
		assertFalse(folio.isRightBinding());
		// Three parts are expected, including the "resources" part checked below.
		assertEquals(3, folio.getPartsMap().size());
		List<Article> articles = folio.getArticles();
		assertEquals("cover", articles.get(0).getId());
		assertEquals(new File(directory, "cover"), articles.get(0).getRoot());
		assertEquals("interview", articles.get(1).getId());
		assertEquals(new File(directory, "resources"), folio.getPartsMap().get("resources").getRoot());

		for (Article article : articles)
			assertNull(parse(article).getThrowable());
		// A clean parse of every article logs no client event at all.
		assertTrue(_events.isEmpty());

		ArticleDescriptor cover = articles.get(0).getDescriptor();
		// The cover supports both orientations, with two portrait pages and one landscape page;
		// pages.get(i).get(0) is the first entry of page i.
		assertEquals(SupportedOrientations.BOTH, cover.orientations);
		assertEquals(2, cover.portrait.pages.size());
		assertEquals(1, cover.landscape.pages.size());
		RasterAsset first = (RasterAsset) cover.portrait.pages.get(0).get(0).content;
		assertEquals(Uri.fromFile(new File(directory, "cover/portrait/cover.png")), first.uri);
		assertEquals(768, first.size.width);
		assertTrue(cover.portrait.pages.get(0).get(0).browseThumbnail instanceof RasterAsset);
		assertTrue(cover.portrait.pages.get(1).get(0).content instanceof PdfAsset);
		ImageOverlay logo = (ImageOverlay) cover.overlays.get(0);
		assertEquals(120, logo.portraitBounds.bottom);
		assertEquals("Logo", logo.contentDescriptionForAutomation);
		assertEquals(Uri.parse("navto://interview"), ((HyperlinkOverlay) cover.overlays.get(1)).uri);
		ButtonOverlay button = (ButtonOverlay) cover.overlays.get(2);
		assertTrue(button.bindings.get(0).action.requestNavigationConfirmation);
		// The button has no landscape bounds.
		assertNull(button.landscapeBounds);

		ArticleDescriptor interview = articles.get(1).getDescriptor();
		// The interview is portrait-only, so its landscape layout is null.
		assertNull(interview.landscape);
		assertTrue(interview.portrait.smoothScrolling);
		assertTrue(interview.portrait.pages.get(0).get(0).content instanceof HtmlAsset);
		assertTrue(articles.get(1).isTrustedContent());
		MultiStateOverlay slideshow = (MultiStateOverlay) interview.overlays.get(0);
		assertEquals(2, slideshow.states.size());
		assertEquals("slide-2", slideshow.states.get(1).overlays.get(0).id);
		assertEquals(Uri.fromFile(new File(directory, "interview/map/index.html")), ((WebviewOverlay) interview.overlays.get(1)).uri);
		assertTrue(interview.overlays.get(2) instanceof VideoOverlay);
	}

	@Test
	public void aMissingArticleManifestIsReportedAndFails() throws Exception
	{
		File directory = SampleFolio.copy();
		// Without the interview's manifest, the parse is expected to fail with
		// FileNotFoundException, log one missingData event, and leave the article's descriptor
		// null.
		new File(directory, "interview/Folio.xml").delete();
		Article interview = SampleFolio.read(directory).getArticles().get(1);

		assertTrue(parse(interview).getThrowable() instanceof FileNotFoundException);
		assertEquals(List.of("lfn-2024-03 ViewerArticleError missingData interview CannotLoadArticle"), _events);
		assertNull(interview.getDescriptor());
	}

	@Test
	public void malformedManifestsAreRefused() throws Exception
	{
		File directory = SampleFolio.copy();
		// The cover's manifest is cut off inside an open element, and the interview declares
		// format version 1.6, which is refused with FOLIO_FORMAT_VERSION_NOT_SUPPORTED; only the
		// cover's xmlParse event is checked.
		Files.writeString(new File(directory, "cover/Folio.xml").toPath(), "<article formatVersion=\"1.7\"><portrait>");
		Files.writeString(new File(directory, "interview/Folio.xml").toPath(), "<article formatVersion=\"1.6\" />");
		List<Article> articles = SampleFolio.read(directory).getArticles();

		assertTrue(parse(articles.get(0)).getThrowable() instanceof FolioReaderException);
		FolioReaderException tooOld = (FolioReaderException) parse(articles.get(1)).getThrowable();
		assertEquals(ViewerExceptionCode.FOLIO_FORMAT_VERSION_NOT_SUPPORTED, tooOld.getErrorCode());
		assertEquals("lfn-2024-03 ViewerArticleError xmlParse cover CannotLoadArticle", _events.get(0));

		// Folio manifests with an unexpected attribute, a non-boolean isFree, an unexpected child
		// element or a different root must each make SampleFolio.read throw FolioReaderException;
		// getting past the read fails the test with that manifest's text.
		for (String manifest : new String[] { "<folio id=\"x\" colour=\"red\"/>", "<folio id=\"x\" isFree=\"yes\"/>", "<folio><chapter id=\"a\"/></folio>",
			"<magazine/>" })
		{
			Files.writeString(new File(directory, "Folio.xml").toPath(), manifest);
			try
			{
				SampleFolio.read(directory);
				throw new AssertionError(manifest);
			}
			catch (FolioReaderException expected)
			{
			}
		}
	}

	@Test
	public void rightBindingFoliosListTheirArticlesRightToLeft() throws Exception
	{
		File directory = SampleFolio.copy();
		File manifest = new File(directory, "Folio.xml");
		// Only the rightBinding attribute is changed, and the two articles are expected to come
		// back in reverse order.
		Files.writeString(manifest.toPath(), Files.readString(manifest.toPath()).replace("rightBinding=\"false\"", "rightBinding=\"true\""));
		Folio folio = SampleFolio.read(directory);
		assertTrue(folio.isRightBinding());
		assertEquals("interview", folio.getArticles().get(0).getId());
		assertEquals("cover", folio.getArticles().get(1).getId());
	}
}
