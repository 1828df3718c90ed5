/*
 * Holds the lifecycle and ready states of one piece of content and connects the two sides. The
 * holder sets the lifecycle state, which is passed on to the content's Listener only when it
 * changes. The content sets its ready state through this object, which dispatches the content to
 * the ready-to-display handlers only when that state changes. Both states start at their lowest
 * values.
 */
package com.cyvadex.niched.lafemmenue.android.content.delegates;

import com.cyvadex.niched.lafemmenue.android.content.IContent;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;

/**
 * The lifecycle of one piece of content: it keeps the two states, tells the content when its
 * holder changes the lifecycle state and tells the ready-to-display handlers when the content's
 * ready state changes.
 */
public class ContentLifecycle implements IContentLifecycle
{
	/**
	 * The content's side: what to do when the holder changes the lifecycle state.
	 */
	public interface Listener
	{
		void onLifecycleStateChanged(LifecycleState state);
	}

	private final IContent _content;
	private final Listener _listener;
	private final SignalFactory.SignalImpl<IContent> _readySignal;
	/**
	 * Volatile, so a state set on one thread is read fresh on another.
	 */
	private volatile LifecycleState _lifecycleState = LifecycleState.UNLOADED;
	private volatile ReadyState _readyState = ReadyState.NOT_READY;

	public ContentLifecycle(IContent content, SignalFactory signalFactory, Listener listener)
	{
		_content = content;
		_listener = listener;
		_readySignal = signalFactory.createSignal();
	}

	@Override
	public LifecycleState getLifecycleState()
	{
		return _lifecycleState;
	}

	@Override
	public void setLifecycleState(LifecycleState state)
	{
		if (state != _lifecycleState)
		{
			// The field is updated before the listener runs, so a listener reading
			// getLifecycleState sees the new state.
			_lifecycleState = state;
			_listener.onLifecycleStateChanged(state);
		}
	}

	@Override
	public ReadyState getReadyState()
	{
		return _readyState;
	}

	/**
	 * Not part of IContentLifecycle: only code holding the ContentLifecycle itself, normally its
	 * content, can change readiness.
	 */
	public void setReadyState(ReadyState state)
	{
		if (state != _readyState)
		{
			_readyState = state;
			// Handlers get the content, not the new state, and read the state back through the
			// content's delegate.
			_readySignal.dispatch(_content);
		}
	}

	@Override
	public void addReadyToDisplayHandler(Signal.Handler<IContent> handler)
	{
		_readySignal.add(handler);
	}

	@Override
	public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler)
	{
		_readySignal.remove(handler);
	}
}
