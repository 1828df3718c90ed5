/*
 * Defines a listener registry that dispatches payloads of type T to its handlers.
 * SignalFactory.SignalImpl implements it.
 */
package com.cyvadex.niched.lafemmenue.android.signal;

/**
 * Something that dispatches payloads of type T to the handlers added to it.
 */
public interface Signal<T>
{
	public interface Handler<T>
	{
		void onDispatch(T payload);
	}

	/**
	 * Adds the handler once; adding it again changes nothing.
	 */
	void add(Handler<T> handler);

	/**
	 * The handler is removed just before its first dispatch.
	 */
	void addOnce(Handler<T> handler);

	/**
	 * Also cancels an earlier addOnce for the same handler.
	 */
	void remove(Handler<T> handler);
}
