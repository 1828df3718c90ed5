/*
 * Stacks the content and a fixed-width drawer in a FrameLayout and opens or closes the drawer by
 * switching its visibility, with no sliding. Only Gravity.LEFT has any effect.
 */
package com.cyvadex.niched.lafemmenue.android.folioview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The reader's frame: its content, and a drawer that opens over the content from the left.
 */
public class FolioDrawerLayout extends FrameLayout
{
	private final View _drawer;

	public FolioDrawerLayout(Context context, View content, View drawer, int drawerWidth)
	{
		super(context);
		// The content is added first, so the drawer, added after it, draws on top.
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(drawer, new LayoutParams(drawerWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		_drawer = drawer;
		// The drawer starts closed, and GONE also keeps it out of layout until it is opened.
		drawer.setVisibility(GONE);
	}

	/**
	 * Only the left drawer exists; any other gravity is never open.
	 */
	public boolean isDrawerOpen(int gravity)
	{
		return gravity == Gravity.LEFT && _drawer.getVisibility() == VISIBLE;
	}

	public void openDrawer(int gravity)
	{
		if (gravity == Gravity.LEFT)
			_drawer.setVisibility(VISIBLE);
	}

	public void closeDrawer(int gravity)
	{
		if (gravity == Gravity.LEFT)
			_drawer.setVisibility(GONE);
	}
}
