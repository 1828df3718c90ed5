/*
 * Built through OperationFactory, it runs an ArticleParse on its own thread for each article that
 * has no descriptor, in the order getParseOrder gives, and checks for cancellation between
 * articles.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Folio;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the manifests of a folio's articles that were not read yet: the article in focus first,
 * then the others nearest to it first. A failing article does not stop the others; the first
 * failure is the operation's throwable.
 */
public class FolioParse extends Operation<FolioParse.Progress>
{
	/**
	 * The progress type of a folio parse, which reports only that it is done.
	 */
	public static class Progress
	{
	}

	private final Folio _folio;
	private final int _focusIndex;

	FolioParse(Folio folio, int focusIndex)
	{
		super(true);
		_folio = folio;
		_focusIndex = focusIndex;
	}

	public String getFolioId()
	{
		return _folio.getId();
	}

	/**
	 * The articles in the order they are read: the focus, then one after and one before it, and
	 * so on outwards.
	 */
	List<Article> getParseOrder()
	{
		List<Article> articles = _folio.getArticles();
		List<Article> order = new ArrayList<Article>();
		// The distance bound stops the loop even if the article list holds duplicates that
		// contains would skip. For example, with 5 articles and focus 1 the order is 1, 2, 0, 3,
		// 4.
		for (int distance = 0; order.size() < articles.size() && distance <= articles.size(); distance++)
		{
			for (int index : new int[] { _focusIndex + distance, _focusIndex - distance })
			{
				// contains stops the focus being added twice at distance 0, where both candidates
				// are the same index.
				if (index >= 0 && index < articles.size() && !order.contains(articles.get(index)))
					order.add(articles.get(index));
			}
		}
		return order;
	}

	@Override
	public void doWork() throws Throwable
	{
		Throwable failure = null;
		for (Article article : getParseOrder())
		{
			if (isCancelled())
				break;
			// Articles that already have a descriptor were read before and are skipped.
			if (article.getDescriptor() == null)
			{
				ArticleParse parse = new ArticleParse(article, _folio.isRightBinding());
				MainApplication.getApplication().getApplicationGraph().inject(parse);
				// Runnable::run executes the parse on this thread, so its throwable is already set
				// when start returns.
				parse.start(Runnable::run);
				if (failure == null)
					failure = parse.getThrowable();
			}
		}
		// Thrown only after every article has been tried, so Operation records it as this parse's
		// throwable.
		if (failure != null)
			throw failure;
	}
}
