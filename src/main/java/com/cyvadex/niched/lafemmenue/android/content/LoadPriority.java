/*
 * Orders pending renders: anything on screen before anything loaded ahead, and within each group
 * by the declared order of ContentType.
 */
package com.cyvadex.niched.lafemmenue.android.content;

import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle.LifecycleState;

import java.util.EnumMap;
import java.util.Map;

/**
 * The order renders run in: content on screen before content loaded ahead, and by the kind of
 * content, the declared order of ContentType. One instance per pair, so priorities compare by
 * reference too.
 */
public final class LoadPriority implements Comparable<LoadPriority>
{
	public enum ContentType
	{
		TILE_FOREGROUND, OVERLAY, TILE_BACKGROUND, OVERLAY_BACKGROUND, TILE_VIEWPORT, OVERLAY_VIEWPORT
	}

	/**
	 * Both tables are filled once, for every type, so of never returns null for a non-null type.
	 */
	private static final Map<ContentType, LoadPriority> VISIBLE = new EnumMap<ContentType, LoadPriority>(ContentType.class);
	private static final Map<ContentType, LoadPriority> AHEAD = new EnumMap<ContentType, LoadPriority>(ContentType.class);

	static
	{
		for (ContentType type : ContentType.values())
		{
			VISIBLE.put(type, new LoadPriority(type, true));
			AHEAD.put(type, new LoadPriority(type, false));
		}
	}

	private final ContentType _contentType;
	private final boolean _visible;

	private LoadPriority(ContentType contentType, boolean visible)
	{
		_contentType = contentType;
		_visible = visible;
	}

	public static LoadPriority of(ContentType contentType, LifecycleState state)
	{
		// Only VISIBLE picks the on-screen table; LOADED and UNLOADED both count as loading ahead.
		return (state == LifecycleState.VISIBLE ? VISIBLE : AHEAD).get(contentType);
	}

	@Override
	public int compareTo(LoadPriority other)
	{
		// A visible OVERLAY_VIEWPORT sorts before an ahead TILE_FOREGROUND even though its type
		// comes last; two ahead priorities fall back to enum order, so TILE_FOREGROUND sorts
		// before OVERLAY.
		if (_visible != other._visible)
			return _visible ? -1 : 1;
		return _contentType.compareTo(other._contentType);
	}
}
