/*
 * Pairs the object that changed with the name of the changed property; ContentImpl.dispatchChanges
 * makes one for each name it is given.
 */
package com.cyvadex.niched.lafemmenue.android.model;

/**
 * Names one changed property of a source object, as its change signal dispatches it.
 */
public class PropertyChange<T>
{
	private final T _source;
	private final String _propertyName;

	public PropertyChange(T source, String propertyName)
	{
		_source = source;
		_propertyName = propertyName;
	}

	public T getSource()
	{
		return _source;
	}

	public String getPropertyName()
	{
		return _propertyName;
	}
}
