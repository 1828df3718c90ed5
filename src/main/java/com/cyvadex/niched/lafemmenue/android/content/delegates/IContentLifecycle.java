/*
 * The contract between a piece of content and its holder: a lifecycle state the holder sets and a
 * ready state the content reports, with handlers notified as readiness changes.
 */
package com.cyvadex.niched.lafemmenue.android.content.delegates;

import com.cyvadex.niched.lafemmenue.android.content.IContent;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;

/**
 * How far a piece of content is loaded, as its holder asks, and how ready it is to be shown.
 * Both enums are in rising order.
 */
public interface IContentLifecycle
{
	/**
	 * ContentLifecycle starts every piece of content at UNLOADED.
	 */
	enum LifecycleState
	{
		UNLOADED, LOADED, VISIBLE
	}

	enum ReadyState
	{
		/**
		 * ContentLifecycle starts every piece of content at NOT_READY.
		 */
		NOT_READY, THUMBNAIL_READY, READY
	}

	LifecycleState getLifecycleState();

	void setLifecycleState(LifecycleState state);

	ReadyState getReadyState();

	/**
	 * The handler gets the content each time its ready state changes.
	 */
	void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

	void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}
