package com.cyvadex.niched.lafemmenue.android.folioview.controller;

import android.content.Context;
import android.util.TypedValue;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewUtils
{
	@Inject
	public FolioViewUtils()
	{
	}

	public int dpToPixels(Context context, float dp)
	{
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}
}
