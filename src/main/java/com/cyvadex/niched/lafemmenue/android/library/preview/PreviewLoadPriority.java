/*
 * Orders preview loads by reason first, then by how recently each was asked for. A generator per
 * reason stamps each priority with a rising counter.
 */
package com.cyvadex.niched.lafemmenue.android.library.preview;

/**
 * The order cover previews load in: covers in view before those fetched ahead, and among them the
 * latest asked for first, as they are the ones the user scrolled to.
 */
public class PreviewLoadPriority implements Comparable<PreviewLoadPriority>
{
	public enum LoadReason
	{
		IN_VIEW, PREFETCH
	}

	/**
	 * Hands out priorities for one reason, each later one ahead of those before it.
	 */
	public static class PreviewLoadPriorityGenerator
	{
		private final LoadReason _reason;
		private long _count;

		public PreviewLoadPriorityGenerator(LoadReason reason)
		{
			_reason = reason;
		}

		/**
		 * Synchronized so that two threads never get the same counter value; counting starts at 0.
		 */
		public synchronized PreviewLoadPriority next()
		{
			return new PreviewLoadPriority(_reason, _count++);
		}
	}

	private final LoadReason _reason;
	private final long _order;

	private PreviewLoadPriority(LoadReason reason, long order)
	{
		_reason = reason;
		_order = order;
	}

	@Override
	public int compareTo(PreviewLoadPriority other)
	{
		int result = _reason.compareTo(other._reason);
		return result != 0 ? result : Long.compare(other._order, _order);
	}
}
