/*
 * Builds one horizontal row with a fixed number of CoverViews that share the row's width equally.
 * Callers fill the cells by index through getCoverView.
 */
package com.cyvadex.niched.lafemmenue.android.library;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.cyvadex.niched.lafemmenue.android.library.preview.FolioPreviewProvider;
import com.cyvadex.niched.lafemmenue.android.library.preview.PreviewLoadPriority;

/**
 * One row of the cover grid: numColumns covers of equal width, spaced as the grid says.
 */
public class CoverGroup extends LinearLayout
{
	private final CoverView[] _coverViews;

	public CoverGroup(Activity activity, int numColumns, int horizontalSpacing, int verticalSpacing,
			PreviewLoadPriority.PreviewLoadPriorityGenerator loadPriorityGenerator, FolioPreviewProvider previewProvider)
	{
		super(activity);
		setOrientation(HORIZONTAL);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		// The left padding here, plus each cover's right margin, puts one gap before, between and
		// after the covers; the bottom padding spaces the rows apart.
		setPadding(horizontalSpacing, 0, 0, verticalSpacing);

		_coverViews = new CoverView[numColumns];
		for (int i = 0; i < numColumns; i++)
		{
			_coverViews[i] = new CoverView(activity, loadPriorityGenerator, previewProvider);
			// A width of zero with weight 1 splits the remaining width evenly. For example, 3
			// columns in 960 px with 20 px spacing leave 960 - 4×20 = 880 px, about 293 px per
			// cover.
			LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			params.rightMargin = horizontalSpacing;
			addView(_coverViews[i], params);
		}
	}

	public int getNumColumns()
	{
		return _coverViews.length;
	}

	public CoverView getCoverView(int index)
	{
		// Throws ArrayIndexOutOfBoundsException for an index outside 0 to numColumns - 1.
		return _coverViews[index];
	}
}
