/*
 * Carries the old and new value of a changed value as the payload of a signal.
 */
package com.cyvadex.niched.lafemmenue.android.signal;

/**
 * The payload of a change signal: the value before and after the change.
 */
public class ChangeSignalMessage<T>
{
	private final T _oldValue;
	private final T _newValue;

	public ChangeSignalMessage(T oldValue, T newValue)
	{
		_oldValue = oldValue;
		_newValue = newValue;
	}

	public T getOldValue()
	{
		return _oldValue;
	}

	public T getNewValue()
	{
		return _newValue;
	}
}
