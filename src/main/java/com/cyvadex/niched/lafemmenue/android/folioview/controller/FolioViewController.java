package com.cyvadex.niched.lafemmenue.android.folioview.controller;

import android.app.Activity;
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
import java.util.List;

/**
 * Builds the reader's view: one page at a time, its tiles made by the ContentFactory and shown once
 * the ContentReadyHandler finds them ready, and a table of contents in the left drawer. An article
 * not parsed yet is shown as soon as its parse lands.
 */
public class FolioViewController implements NavigationController.Navigator, ContentReadyHandler.ContentReadyListener
{
	private final Folio _folio;
	private final Activity _activity;
	private final ContentFactory _contentFactory;
	private final NavigationController _navigationController;
	private final DeviceUtils _deviceUtils;
	private final ThreadUtils _threadUtils;
	private final List<Article> _articles;
	private final FrameLayout _pageContainer;
	private final FolioDrawerLayout _root;

	private int _articleIndex = -1;
	private int _pageIndex;
	private LinearLayout _pageView;
	private final List<IContent> _pageContent = new ArrayList<IContent>();
	private ContentReadyHandler _readyHandler;
	private Article _awaitedArticle;

	private final Signal.Handler<List<PropertyChange<Article>>> _parsedHandler = new Signal.Handler<List<PropertyChange<Article>>>()
	{
		@Override
		public void onDispatch(List<PropertyChange<Article>> changes)
		{
			final Article article = changes.get(0).getSource();
			_threadUtils.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					article.getChangedSignal().remove(_parsedHandler);
					if (article == _awaitedArticle)
					{
						_awaitedArticle = null;
						showPage(_articles.indexOf(article), _pageIndex);
					}
				}
			});
		}
	};

	FolioViewController(Folio folio, Activity activity, ContentFactory contentFactory, NavigationController navigationController,
			FolioViewUtils folioViewUtils, DeviceUtils deviceUtils, ThreadUtils threadUtils)
	{
		_folio = folio;
		_activity = activity;
		_contentFactory = contentFactory;
		_navigationController = navigationController;
		_deviceUtils = deviceUtils;
		_threadUtils = threadUtils;
		_articles = folio.getArticles();

		_pageContainer = new FrameLayout(activity);
		ListView toc = new ListView(activity);
		toc.setBackgroundColor(0xFFF5F0EB);
		List<String> titles = new ArrayList<String>();
		for (Article article : _articles)
			titles.add(article.getTitle() == null ? article.getId() : article.getTitle());
		toc.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
		toc.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				_root.closeDrawer(Gravity.LEFT);
				_navigationController.jumpTo(position, 0);
			}
		});
		_root = new FolioDrawerLayout(activity, _pageContainer, toc, folioViewUtils.dpToPixels(activity, 280));

		navigationController.setNavigator(this);
		ScrollPosition position = folio.getScrollPosition();
		if (position.equals(ScrollPosition.BEGINNING))
			showPage(folio.isRightBinding() ? _articles.size() - 1 : 0, 0);
		else
			showPage(position.getFocusIndex(), 0);
	}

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
		return layout != null ? layout : (portrait ? descriptor.landscape : descriptor.portrait);
	}

	@Override
	public void showPage(int articleIndex, int pageIndex)
	{
		if (_articles.isEmpty())
			return;
		articleIndex = Math.max(0, Math.min(articleIndex, _articles.size() - 1));
		Article article = _articles.get(articleIndex);
		ArticleDescriptor.Layout layout = layoutOf(article);
		int pageCount = layout == null ? 1 : Math.max(1, layout.pages.size());
		pageIndex = Math.max(0, Math.min(pageIndex, pageCount - 1));
		if (articleIndex == _articleIndex && pageIndex == _pageIndex && _pageView != null)
			return;

		unloadPage();
		_articleIndex = articleIndex;
		_pageIndex = pageIndex;
		_folio.setScrollPosition(new ScrollPosition(articleIndex));
		if (layout == null)
		{
			_awaitedArticle = article;
			article.getChangedSignal().add(_parsedHandler);
			return;
		}

		_pageView = new LinearLayout(_activity);
		_pageView.setOrientation(LinearLayout.VERTICAL);
		_pageView.setVisibility(View.INVISIBLE);
		if (!layout.pages.isEmpty())
		{
			for (Tile tile : layout.pages.get(pageIndex))
			{
				IContent content = _contentFactory.contentForTile(article, tile, _activity);
				if (content == null)
					continue;
				_pageContent.add(content);
				float weight = tile.content.size == null ? 1 : tile.content.size.height;
				_pageView.addView((View) content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight));
			}
		}
		_pageContainer.addView(_pageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		for (IContent content : _pageContent)
			content.getLifecycleDelegate().setLifecycleState(IContentLifecycle.LifecycleState.VISIBLE);
		_readyHandler = new ContentReadyHandler(_pageView, new ArrayList<IContent>(_pageContent), this,
			IContentLifecycle.ReadyState.THUMBNAIL_READY, _threadUtils);
	}

	@Override
	public void movePage(int pages)
	{
		int page = _pageIndex + pages;
		ArticleDescriptor.Layout layout = _articleIndex < 0 ? null : layoutOf(_articles.get(_articleIndex));
		int pageCount = layout == null ? 1 : Math.max(1, layout.pages.size());
		if (page >= pageCount && _articleIndex < _articles.size() - 1)
			showPage(_articleIndex + 1, 0);
		else if (page < 0 && _articleIndex > 0)
			showPage(_articleIndex - 1, Integer.MAX_VALUE);
		else
			showPage(_articleIndex, page);
	}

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

	private void unloadPage()
	{
		if (_awaitedArticle != null)
			_awaitedArticle.getChangedSignal().remove(_parsedHandler);
		_awaitedArticle = null;
		if (_readyHandler != null)
			_readyHandler.setEnabled(false);
		_readyHandler = null;
		for (IContent content : _pageContent)
			content.getLifecycleDelegate().setLifecycleState(IContentLifecycle.LifecycleState.UNLOADED);
		_pageContent.clear();
		if (_pageView != null)
			_pageContainer.removeView(_pageView);
		_pageView = null;
	}

	public void onDestroy()
	{
		unloadPage();
		_navigationController.setNavigator(null);
	}
}
