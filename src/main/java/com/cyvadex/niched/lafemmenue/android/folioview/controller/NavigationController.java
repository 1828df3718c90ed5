/*
 * Keeps a stack of reading positions and moves the reader through the Navigator that the folio
 * view registers. jumpTo pushes the current article and page before showing the target, and
 * goToLastSavedPosition pops the newest one; each announces itself on its own signal.
 * setCurrentFolio empties the stack. navto and goto links resolve to an article index and a page
 * before calling jumpTo, while web, file and library moves start activities from the current
 * activity when there is one. The object's lock guards only the deque, and navigator calls and
 * signal dispatches run outside it.
 */
package com.cyvadex.niched.lafemmenue.android.folioview.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyvadex.niched.lafemmenue.android.InAppBrowserActivity;
import com.cyvadex.niched.lafemmenue.android.LibraryActivity;
import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.ExternalIntentHandler;
import com.cyvadex.niched.lafemmenue.android.utils.UriUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves the reader within the current folio and out of it. A jump (a link, the table of contents)
 * first saves the reading position, which goToLastSavedPosition returns to. Links:
 * navto://ARTICLE_ID[/PAGE][#ANCHOR] names an article by id, goto://ARTICLE_INDEX[/PAGE] by its
 * position; pages count from 0.
 */
@Singleton
public class NavigationController
{
	/**
	 * The reader's pages, which the controller moves through.
	 */
	public interface Navigator
	{
		int getArticleIndex();

		int getPageIndex();

		void showPage(int articleIndex, int pageIndex);

		/**
		 * Moves by pages, going on into the next or previous article at either end.
		 */
		void movePage(int pages);
	}

	private final Context _context;
	private final ExternalIntentHandler _externalIntentHandler;
	private final SignalFactory.SignalImpl<Void> _newPositionSavedSignal;
	private final SignalFactory.SignalImpl<Void> _navigatedBackSignal;
	/**
	 * The newest position is at the head, and each entry is {articleIndex, pageIndex}.
	 */
	private final Deque<int[]> _savedPositions = new ArrayDeque<int[]>();
	private Folio _folio;
	private Navigator _navigator;

	@Inject
	public NavigationController(Context context, ExternalIntentHandler externalIntentHandler, SignalFactory signalFactory)
	{
		_context = context;
		_externalIntentHandler = externalIntentHandler;
		_newPositionSavedSignal = signalFactory.createSignal();
		_navigatedBackSignal = signalFactory.createSignal();
	}

	/**
	 * Positions from an older folio no longer mean anything, so the back stack is emptied.
	 */
	public synchronized void setCurrentFolio(Folio folio)
	{
		_folio = folio;
		_savedPositions.clear();
	}

	public synchronized void setNavigator(Navigator navigator)
	{
		_navigator = navigator;
	}

	public Signal<Void> getNewPositionSavedSignal()
	{
		return _newPositionSavedSignal;
	}

	public Signal<Void> getNavigatedBackSignal()
	{
		return _navigatedBackSignal;
	}

	public synchronized boolean canGoToPreviousReadingPosition()
	{
		return !_savedPositions.isEmpty();
	}

	/**
	 * Pops the newest saved position: after a jump from (2,5) and then one from (7,0), the first
	 * call returns to (7,0) and the second to (2,5). Nothing moves and nothing is signalled when
	 * the stack is empty or no navigator is set.
	 */
	public void goToLastSavedPosition()
	{
		int[] position;
		synchronized (this)
		{
			// The position is polled under the lock but shown outside it, so the navigator's work
			// never holds the lock.
			position = _savedPositions.poll();
		}
		if (position != null && _navigator != null)
		{
			_navigator.showPage(position[0], position[1]);
			_navigatedBackSignal.dispatch(null);
		}
	}

	/**
	 * Saves the reading position, then shows the page.
	 */
	public void jumpTo(int articleIndex, int pageIndex)
	{
		// Without a navigator nothing is saved, so the stack only ever holds positions that were
		// actually left.
		if (_navigator == null)
			return;
		synchronized (this)
		{
			_savedPositions.push(new int[] { _navigator.getArticleIndex(), _navigator.getPageIndex() });
		}
		// This is dispatched once the position is on the stack, so listeners already see
		// canGoToPreviousReadingPosition as true.
		_newPositionSavedSignal.dispatch(null);
		_navigator.showPage(articleIndex, pageIndex);
	}

	/**
	 * Moves by articles, to the first page of the article.
	 */
	public void showArticle(int articles)
	{
		// Adds the offset to the current article index; from article 3, showArticle(-1) shows
		// article 2 at page 0.
		if (_navigator != null)
			_navigator.showPage(_navigator.getArticleIndex() + articles, 0);
	}

	public void showPage(int pages)
	{
		if (_navigator != null)
			_navigator.movePage(pages);
	}

	public void handleNavToUri(Uri uri)
	{
		List<Article> articles = _folio == null ? null : _folio.getArticles();
		for (int i = 0; articles != null && i < articles.size(); i++)
		{
			if (articles.get(i).getId().equals(uri.getHost()))
			{
				int page;
				try
				{
					// A page segment that isn't a number drops the whole link, anchor included.
					page = pageOf(uri);
				}
				catch (NumberFormatException e)
				{
					DpsLog.w(DpsLogCategory.FOLIO_VIEW, "No page number in %s", uri);
					return;
				}
				// The anchor is set before jumpTo, so it is already on the article when showPage
				// runs.
				if (uri.getFragment() != null)
					articles.get(i).setNamedAnchor(uri.getFragment());
				jumpTo(i, page);
				return;
			}
		}
		DpsLog.w(DpsLogCategory.FOLIO_VIEW, "No article for %s", uri);
	}

	public void handleGoToUri(Uri uri)
	{
		try
		{
			jumpTo(Integer.parseInt(uri.getHost()), pageOf(uri));
		}
		catch (NumberFormatException e)
		{
			DpsLog.w(DpsLogCategory.FOLIO_VIEW, "No article position in %s", uri);
		}
	}

	private static int pageOf(Uri uri)
	{
		List<String> segments = uri.getPathSegments();
		// Only the first path segment counts: /3 and /3/9 both give page 3, and no path gives 0. A
		// segment that isn't a number throws NumberFormatException back to the caller.
		return segments.isEmpty() ? 0 : Integer.parseInt(segments.get(0));
	}

	/**
	 * Opens a web or file link: in the in-app browser when asked to open it in the application,
	 * else in the application the system picks.
	 */
	public void handleUri(Uri uri, boolean openInApplication)
	{
		// Only http and file links can open in-app; any other scheme goes to the external handler
		// even when openInApplication is true.
		if (openInApplication && (UriUtils.isHttpUri(uri) || UriUtils.isFileUri(uri)))
		{
			// The browser receives the link as a string extra named url.
			Intent intent = new Intent(_context, InAppBrowserActivity.class).putExtra("url", uri.toString());
			startActivity(intent);
		}
		else
		{
			_externalIntentHandler.handleUri(uri);
		}
	}

	/**
	 * Leaves the reader for the library.
	 */
	public void gotoLibrary()
	{
		// CLEAR_TOP brings an existing library activity forward and closes the activities above it
		// in its task.
		startActivity(new Intent(_context, LibraryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		Activity current = MainApplication.getCurrentActivity();
		// The reader that asked is finished as well, unless the library itself is the current
		// activity.
		if (current != null && !(current instanceof LibraryActivity))
			current.finish();
	}

	private void startActivity(Intent intent)
	{
		Activity current = MainApplication.getCurrentActivity();
		// Starting from the current activity keeps the new one in that activity's task; starting
		// from the application context needs NEW_TASK, so the flag is added only in that branch.
		if (current != null)
			current.startActivity(intent);
		else
			_context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
