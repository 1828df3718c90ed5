/*
 * Creates signals, and holds SignalImpl, the one implementation. Handlers are stored in two lists:
 * every registered handler, and the subset to drop after the next dispatch. dispatch takes a
 * snapshot under the lock and calls the handlers outside it.
 */
package com.cyvadex.niched.lafemmenue.android.signal;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory
{
	@Inject
	public SignalFactory()
	{
	}

	public <T> SignalImpl<T> createSignal()
	{
		return new SignalImpl<T>();
	}

	/**
	 * A signal its owner can dispatch. Handlers run on the dispatching thread, in the order they
	 * were added; a handler may add or remove handlers while it runs.
	 */
	public static class SignalImpl<T> implements Signal<T>
	{
		private final List<Handler<T>> _handlers = new ArrayList<Handler<T>>();
		private final List<Handler<T>> _onceHandlers = new ArrayList<Handler<T>>();

		@Override
		public synchronized void add(Handler<T> handler)
		{
			if (!_handlers.contains(handler))
				_handlers.add(handler);
		}

		@Override
		public synchronized void addOnce(Handler<T> handler)
		{
			// A handler already added with add becomes a one-shot handler here as well.
			add(handler);
			if (!_onceHandlers.contains(handler))
				_onceHandlers.add(handler);
		}

		@Override
		public synchronized void remove(Handler<T> handler)
		{
			_handlers.remove(handler);
			_onceHandlers.remove(handler);
		}

		public void dispatch(T payload)
		{
			List<Handler<T>> handlers;
			synchronized (this)
			{
				// Taking a copy under the lock and calling the handlers outside it lets a handler
				// add or remove handlers without deadlock. Such changes apply from the next
				// dispatch on.
				handlers = new ArrayList<Handler<T>>(_handlers);
				// One-shot handlers are removed before any handler runs, so a nested dispatch from
				// inside a handler does not call them again.
				_handlers.removeAll(_onceHandlers);
				_onceHandlers.clear();
			}
			for (Handler<T> handler : handlers)
				handler.onDispatch(payload);
		}
	}
}
