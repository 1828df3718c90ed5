/*
 * Reads every stored folio, attaches its articles ordered by index, its sections and its other
 * parts, and then puts all of them into the shared map in one call. It is removed when done, which
 * frees LibraryModel's slot.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.model.OtherFolioPart;
import com.cyvadex.niched.lafemmenue.android.model.Section;
import com.cyvadex.niched.lafemmenue.android.signal.collection.SignalingHashMap;

import com.j256.ormlite.stmt.SelectArg;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the stored folios, each with its parts, into the library's folio map.
 */
public class LibraryUpdate extends Operation<Void>
{
	private final SignalingHashMap<String, Folio> _folios;

	public LibraryUpdate(SignalingHashMap<String, Folio> folios)
	{
		super(true);
		_folios = folios;
	}

	@Override
	public void doWork() throws Throwable
	{
		Map<String, Folio> loaded = new HashMap<String, Folio>();
		for (Folio folio : Folio.getDao().queryForAll())
		{
			// SelectArg binds the id as a query parameter rather than writing it into the SQL;
			// ordering by index adds the articles in reading order.
			for (Article article : Article.getDao().queryBuilder().orderBy("index", true).where().eq("folioId", new SelectArg(folio.getId())).query())
				folio.addPart(article);
			for (Section section : Section.getDao().queryForEq("folioId", new SelectArg(folio.getId())))
				folio.addPart(section);
			for (OtherFolioPart part : OtherFolioPart.getDao().queryForEq("folioId", new SelectArg(folio.getId())))
				folio.addPart(part);
			loaded.put(folio.getId(), folio);
		}
		// Folios are collected in a local map first, so listeners only see fully assembled folios,
		// all in one putAll. A failed query throws before this line and leaves the shared map
		// untouched.
		_folios.putAll(loaded);
	}
}
