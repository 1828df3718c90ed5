/*
 * Shows a folio one page at a time inside a drawer layout whose left drawer lists the article
 * titles. showPage is the single entry for every move, whether it comes from the constructor, the
 * navigation controller, movePage or a finished parse: it clamps the indexes, unloads the old page
 * and builds the new one from the article's layout for the current orientation. Tiles are stacked
 * by height and overlays are placed by their bounds through PageLayout, and the page stays
 * invisible until the ready handler reports its tiles at thumbnail state. Overlay state survives
 * page changes in a map keyed by overlay id.
 */
package com.cyvadex.niched.lafemmenue.android.folioview.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvadex.niched.lafemmenue.android.content.ContentFactory;
import com.cyvadex.niched.lafemmenue.android.content.ContentReadyHandler;
import com.cyvadex.niched.lafemmenue.android.content.IContent;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.overlays.IOverlayDataStore;
import com.cyvadex.niched.lafemmenue.android.content.overlays.IOverlayView;
import com.cyvadex.niched.lafemmenue.android.content.overlays.OverlayFactory;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Dimension;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Tile;
import com.cyvadex.niched.lafemmenue.android.folioview.view.FolioDrawerLayout;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;
import com.cyvadex.niched.lafemmenue.android.model.PropertyChange;
import com.cyvadex.niched.lafemmenue.android.model.ScrollPosition;
import com.cyvadex.niched.lafemmenue.android.model.vo.ArticleDescriptor;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the reader's view: one page at a time, its tiles made by the ContentFactory and shown once
 * the ContentReadyHandler finds them ready, its overlays made by the OverlayFactory, and a table of
 * contents in the left drawer. An article not parsed yet is shown as soon as its parse lands. It
 * keeps the overlays' state while the folio is read.
 */
public class FolioViewController implements NavigationController.Navigator, ContentReadyHandler.ContentReadyListener, IOverlayDataStore
{
	/**
	 * A page: its tiles filling it, and its overlays where their bounds put them, scaled from the
	 * page's declared size to the view's.
	 */
	private static class PageLayout extends FrameLayout
	{
		/**
		 * The declared page size as a rectangle from 0,0, the frame from which overlay bounds are
		 * scaled.
		 */
		private final Rect _page;
		private final FolioViewUtils _folioViewUtils;
		/**
		 * Only overlays have entries here; the tile stack has none and so fills the whole page.
		 */
		private final Map<View, Rect> _overlayBounds = new HashMap<View, Rect>();

		PageLayout(Context context, Dimension pageSize, FolioViewUtils folioViewUtils)
		{
			super(context);
			_page = new Rect(0, 0, pageSize.width, pageSize.height);
			_folioViewUtils = folioViewUtils;
		}

		void addOverlay(View view, Rect bounds)
		{
			_overlayBounds.put(view, bounds);
			addView(view);
		}

		/**
		 * A child without recorded bounds, which is the tile stack, gets the full size; an
		 * overlay's bounds are scaled by FolioViewUtils from _page to width by height.
		 */
		private Rect placed(View child, int width, int height)
		{
			Rect bounds = _overlayBounds.get(child);
			return bounds == null ? new Rect(0, 0, width, height) : _folioViewUtils.scaleBounds(bounds, _page, width, height);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// The page takes exactly the size offered, whatever its mode, and measures each child
			// to the exact size of its placed rectangle so that onLayout can put it there.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			setMeasuredDimension(width, height);
			for (int i = 0; i < getChildCount(); i++)
			{
				View child = getChildAt(i);
				Rect bounds = placed(child, width, height);
				child.measure(MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.EXACTLY));
			}
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom)
		{
			// Uses the same placed rectangles as onMeasure, taken from this layout's own size, so
			// each child lands where it was measured.
			for (int i = 0; i < getChildCount(); i++)
			{
				View child = getChildAt(i);
				Rect bounds = placed(child, right - left, bottom - top);
				child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
			}
		}
	}

	private final Folio _folio;
	private final Activity _activity;
	private final ContentFactory _contentFactory;
	private final OverlayFactory _overlayFactory;
	/**
	 * Overlay state by overlay id, kept for this controller's life, so state set on one page is
	 * still there when that overlay is made again; overlays sharing an id share one state.
	 */
	private final Map<String, Object> _overlayStates = new HashMap<String, Object>();
	private final NavigationController _navigationController;
	private final FolioViewUtils _folioViewUtils;
	private final DeviceUtils _deviceUtils;
	private final ThreadUtils _threadUtils;
	/**
	 * The folio's articles, fetched once; list positions are the article indexes that navigation
	 * and the table of contents use.
	 */
	private final List<Article> _articles;
	private final FrameLayout _pageContainer;
	private final FolioDrawerLayout _root;

	/**
	 * -1 before any page is shown; movePage then finds no layout and counts one page.
	 */
	private int _articleIndex = -1;
	private int _pageIndex;
	private PageLayout _pageView;
	/**
	 * Tiles and overlays of the page shown; unloadPage sets them UNLOADED and empties both lists.
	 */
	private final List<IContent> _pageContent = new ArrayList<IContent>();
	private final List<IContent> _pageOverlays = new ArrayList<IContent>();
	/**
	 * Watches the shown page's tiles until they reach THUMBNAIL_READY, and calls onShowContent
	 * with the page view; a new one is made for each page.
	 */
	private ContentReadyHandler _readyHandler;
	/**
	 * The unparsed article the view waits for, or null when nothing waits.
	 */
	private Article _awaitedArticle;

	/**
	 * Registered on an awaited article's changed signal; any change is taken as the parse being
	 * done.
	 */
	private final Signal.Handler<List<PropertyChange<Article>>> _parsedHandler = new Signal.Handler<List<PropertyChange<Article>>>()
	{
		@Override
		public void onDispatch(List<PropertyChange<Article>> changes)
		{
			final Article article = changes.get(0).getSource();
			// The work is posted to the UI thread, where the views are changed.
			_threadUtils.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Removes itself at once, so each registration leads to at most one page
					// build.
					article.getChangedSignal().remove(_parsedHandler);
					// If the reader has moved on in the meantime, _awaitedArticle is different and
					// nothing is shown.
					if (article == _awaitedArticle)
					{
						_awaitedArticle = null;
						// _pageIndex is 0 here, since an unparsed article counts as one page, so a
						// jump to a later page lands on the first; _pageView is null while
						// waiting, so showPage does not return early.
						showPage(_articles.indexOf(article), _pageIndex);
					}
				}
			});
		}
	};

	FolioViewController(Folio folio, Activity activity, ContentFactory contentFactory, OverlayFactory overlayFactory,
			NavigationController navigationController, FolioViewUtils folioViewUtils, DeviceUtils deviceUtils, ThreadUtils threadUtils)
	{
		_folio = folio;
		_activity = activity;
		_contentFactory = contentFactory;
		_overlayFactory = overlayFactory;
		_navigationController = navigationController;
		_folioViewUtils = folioViewUtils;
		_deviceUtils = deviceUtils;
		_threadUtils = threadUtils;
		_articles = folio.getArticles();

		_pageContainer = new FrameLayout(activity);
		ListView toc = new ListView(activity);
		toc.setBackgroundColor(0xFFF5F0EB);
		List<String> titles = new ArrayList<String>();
		// An article without a title is listed by its id; list positions match article indexes.
		for (Article article : _articles)
			titles.add(article.getTitle() == null ? article.getId() : article.getTitle());
		toc.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
		toc.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Closes the drawer, then goes through the navigation controller to page 0 of the
				// chosen article.
				_root.closeDrawer(Gravity.LEFT);
				_navigationController.jumpTo(position, 0);
			}
		});
		// The drawer is 280 dp wide, converted to pixels; the click listener reads _root only on a
		// click, after this assignment.
		_root = new FolioDrawerLayout(activity, _pageContainer, toc, folioViewUtils.dpToPixels(activity, 280));

		// The navigator is set before the first showPage, and onDestroy clears it.
		navigationController.setNavigator(this);
		ScrollPosition position = folio.getScrollPosition();
		// A fresh folio opens at its first article in reading order, which is the last index when
		// right-bound because the parts were reversed; otherwise the saved article reopens, at
		// page 0 because only the article index is saved.
		if (position.equals(ScrollPosition.BEGINNING))
			showPage(folio.isRightBinding() ? _articles.size() - 1 : 0, 0);
		else
			showPage(position.getFocusIndex(), 0);
	}

	/**
	 * The drawer layout built in the constructor, for the caller to place.
	 */
	public View getView()
	{
		return _root;
	}

	@Override
	public int getArticleIndex()
	{
		return _articleIndex;
	}

	@Override
	public int getPageIndex()
	{
		return _pageIndex;
	}

	/**
	 * The article's pages in the orientation shown, or in the one it has; null until parsed.
	 */
	private ArticleDescriptor.Layout layoutOf(Article article)
	{
		ArticleDescriptor descriptor = article.getDescriptor();
		if (descriptor == null)
			return null;
		boolean portrait = _deviceUtils.getCurrentOrientation() == Orientation.PORTRAIT;
		ArticleDescriptor.Layout layout = portrait ? descriptor.portrait : descriptor.landscape;
		// A portrait-only article seen in landscape still shows its portrait pages; the result is
		// null only when the descriptor has neither layout.
		return layout != null ? layout : (portrait ? descriptor.landscape : descriptor.portrait);
	}

	@Override
	public void showPage(int articleIndex, int pageIndex)
	{
		// With no articles there is nothing to show, and the indexes stay as they are.
		if (_articles.isEmpty())
			return;
		// Indexes are clamped rather than refused: with 5 articles, index 7 shows article 4, page
		// -1 shows page 0, and movePage's Integer.MAX_VALUE lands on the last page.
		articleIndex = Math.max(0, Math.min(articleIndex, _articles.size() - 1));
		Article article = _articles.get(articleIndex);
		ArticleDescriptor.Layout layout = layoutOf(article);
		// An unparsed article, or one without pages, counts as one page.
		int pageCount = layout == null ? 1 : Math.max(1, layout.pages.size());
		pageIndex = Math.max(0, Math.min(pageIndex, pageCount - 1));
		// Asking for the page already built does nothing, so repeated navigation does not rebuild
		// the views.
		if (articleIndex == _articleIndex && pageIndex == _pageIndex && _pageView != null)
			return;

		// The old page is unloaded before the indexes change, so its content leaves the visible
		// state first.
		unloadPage();
		_articleIndex = articleIndex;
		_pageIndex = pageIndex;
		// Only the article is saved as the scroll position, even while it waits for its parse.
		_folio.setScrollPosition(new ScrollPosition(articleIndex));
		// Unparsed: the page view stays null until the parse handler calls showPage again.
		if (layout == null)
		{
			_awaitedArticle = article;
			article.getChangedSignal().add(_parsedHandler);
			return;
		}

		LinearLayout tiles = new LinearLayout(_activity);
		tiles.setOrientation(LinearLayout.VERTICAL);
		if (!layout.pages.isEmpty())
		{
			// Tiles are stacked top to bottom in manifest order.
			for (Tile tile : layout.pages.get(pageIndex))
			{
				// A tile for which the factory makes no content is left out, and the remaining
				// tiles share the height.
				IContent content = _contentFactory.contentForTile(article, tile, _activity);
				if (content == null)
					continue;
				_pageContent.add(content);
				// Each tile's weight is its declared height, so tiles 1024 and 512 pixels high
				// take two thirds and one third of the page; a tile without a size weighs 1.
				float weight = tile.content.size == null ? 1 : tile.content.size.height;
				tiles.addView((View) content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight));
			}
		}
		// Without a declared page size a 1 by 1 page is assumed, which also keeps addOverlays from
		// dividing by zero.
		Dimension pageSize = layout.pageSize != null ? layout.pageSize : new Dimension(1, 1);
		_pageView = new PageLayout(_activity, pageSize, _folioViewUtils);
		// Stays invisible until the ready handler calls onShowContent, so a half-loaded page is
		// not seen.
		_pageView.setVisibility(View.INVISIBLE);
		// The tile stack is added first, so the overlays added next draw above it.
		_pageView.addView(tiles);
		addOverlays(article, pageIndex, pageSize);
		_pageContainer.addView(_pageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Content becomes VISIBLE only once the page is attached to the container.
		for (IContent content : _pageContent)
			content.getLifecycleDelegate().setLifecycleState(IContentLifecycle.LifecycleState.VISIBLE);
		for (IContent overlay : _pageOverlays)
			overlay.getLifecycleDelegate().setLifecycleState(IContentLifecycle.LifecycleState.VISIBLE);
		// The handler gets a copy of the tile list because unloadPage empties _pageContent;
		// overlays are not waited for.
		_readyHandler = new ContentReadyHandler(_pageView, new ArrayList<IContent>(_pageContent), this,
			IContentLifecycle.ReadyState.THUMBNAIL_READY, _threadUtils);
	}

	/**
	 * The overlays whose bounds in the orientation shown start on this page; one the factory makes
	 * nothing of, as it has no asset for the orientation, is left out.
	 */
	private void addOverlays(Article article, int pageIndex, Dimension pageSize)
	{
		// The orientation follows the layout that layoutOf chose, so a portrait-only article seen
		// in landscape places its overlays by their portrait bounds.
		Orientation orientation = layoutOf(article) == article.getDescriptor().portrait ? Orientation.PORTRAIT : Orientation.LANDSCAPE;
		for (Overlay overlay : article.getDescriptor().overlays)
		{
			Rect bounds = orientation == Orientation.PORTRAIT ? overlay.portraitBounds : overlay.landscapeBounds;
			// Bounds are in article coordinates with the pages stacked, so with 1024-pixel pages a
			// top of 1500 is on page 1; an overlay shows only on the page where its top lies.
			if (bounds == null || bounds.top / pageSize.height != pageIndex)
				continue;
			IOverlayView view = _overlayFactory.contentForOverlay(_activity, article, overlay, this, orientation);
			if (view == null)
				continue;
			Rect onPage = new Rect(bounds);
			// Moves up by the pages above, so that top of 1500 on page 1 becomes 476.
			onPage.offset(0, -pageIndex * pageSize.height);
			_pageView.addOverlay(view.getView(), onPage);
			// Kept so the overlay is made VISIBLE and later UNLOADED along with the page.
			_pageOverlays.add(view);
		}
	}

	/**
	 * Null for an overlay with no state saved yet.
	 */
	@Override
	public Object getOverlayState(Overlay overlay)
	{
		return _overlayStates.get(overlay.id);
	}

	@Override
	public void setOverlayState(Overlay overlay, Object state)
	{
		_overlayStates.put(overlay.id, state);
	}

	/**
	 * Going past the last page opens the next article at page 0, and going before page 0 opens the
	 * previous article at its last page through MAX_VALUE; at either end of the folio the index is
	 * clamped and the page stays put, and a move of several pages still crosses only one article.
	 */
	@Override
	public void movePage(int pages)
	{
		int page = _pageIndex + pages;
		// Before any page is shown the index is -1, which gives no layout and one page.
		ArticleDescriptor.Layout layout = _articleIndex < 0 ? null : layoutOf(_articles.get(_articleIndex));
		int pageCount = layout == null ? 1 : Math.max(1, layout.pages.size());
		if (page >= pageCount && _articleIndex < _articles.size() - 1)
			showPage(_articleIndex + 1, 0);
		else if (page < 0 && _articleIndex > 0)
			showPage(_articleIndex - 1, Integer.MAX_VALUE);
		else
			showPage(_articleIndex, page);
	}

	/**
	 * The ready handler passes in the page view it was given.
	 */
	@Override
	public void onShowContent(Object page)
	{
		((View) page).setVisibility(View.VISIBLE);
	}

	@Override
	public void onHideContent(Object page)
	{
		((View) page).setVisibility(View.INVISIBLE);
	}

	/**
	 * Releases everything tied to the page shown and leaves the container empty.
	 */
	private void unloadPage()
	{
		// Stops waiting for a parse, so a late parse of an article left behind shows nothing.
		if (_awaitedArticle != null)
			_awaitedArticle.getChangedSignal().remove(_parsedHandler);
		_awaitedArticle = null;
		// Disabling the old handler keeps it from showing or hiding a page view that is being
		// dropped.
		if (_readyHandler != null)
			_readyHandler.setEnabled(false);
		_readyHandler = null;
		// Tiles and overlays are set UNLOADED before the lists are emptied, while they can still
		// be reached.
		for (IContent content : _pageContent)
			content.getLifecycleDelegate().setLifecycleState(IContentLifecycle.LifecycleState.UNLOADED);
		for (IContent overlay : _pageOverlays)
			overlay.getLifecycleDelegate().setLifecycleState(IContentLifecycle.LifecycleState.UNLOADED);
		_pageContent.clear();
		_pageOverlays.clear();
		if (_pageView != null)
			_pageContainer.removeView(_pageView);
		// A null page view marks that nothing is built, which lets showPage rebuild the same
		// indexes.
		_pageView = null;
	}

	/**
	 * Unloads the page and clears the navigator set in the constructor.
	 */
	public void onDestroy()
	{
		unloadPage();
		_navigationController.setNavigator(null);
	}
}
