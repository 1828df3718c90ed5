/*
 * Injectable singleton that creates FolioParse operations, whose constructor is package-private.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import com.cyvadex.niched.lafemmenue.android.model.Folio;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class OperationFactory
{
	@Inject
	public OperationFactory()
	{
	}

	/**
	 * A parse of the folio's articles that reads the one at focusIndex first.
	 */
	public FolioParse createFolioParse(Folio folio, int focusIndex)
	{
		return new FolioParse(folio, focusIndex);
	}
}
