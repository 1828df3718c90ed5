/*
 * Base of the model objects, which combines write access through keys with change notification.
 * Each object owns a private ModificationKey and a set of granted keys. Setters in subclasses call
 * checkKey first, change their fields, then call dispatchChanges. Handlers on the changed signal
 * then receive PropertyChange entries naming what changed.
 */
package com.cyvadex.niched.lafemmenue.android.model;

import com.cyvadex.niched.lafemmenue.android.persistence.PersistenceManager;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.ModificationKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;

/**
 * Base of the observable model. Its setters take a ModificationKey: the content's own private key,
 * or the key of an operation the content was handed to. Each change is dispatched on the changed
 * signal as the list of the properties that changed.
 */
public abstract class ContentImpl<T>
{
	/** Filled by the application graph's static injection; the entities' DAOs come from it. */
	@Inject
	static PersistenceManager _persistenceManager;

	private final ModificationKey modificationKey = new ModificationKey();
	/**
	 * A copy-on-write set, so checkKey can read it without a lock while keys are granted or
	 * revoked on other threads. Granting the same key twice stores it once.
	 */
	private final Set<ModificationKey> _grantedKeys = new CopyOnWriteArraySet<ModificationKey>();
	private final SignalFactory.SignalImpl<List<PropertyChange<T>>> _changedSignal = new SignalFactory.SignalImpl<List<PropertyChange<T>>>();

	public Signal<List<PropertyChange<T>>> getChangedSignal()
	{
		return _changedSignal;
	}

	/**
	 * Lets the holder of the key change this content until the key is revoked.
	 */
	public void grantKey(ModificationKey key)
	{
		_grantedKeys.add(key);
	}

	public void revokeKey(ModificationKey key)
	{
		_grantedKeys.remove(key);
	}

	/**
	 * Lets this content's own key open the other content too, as a folio's opens its parts.
	 */
	protected void shareKeyWith(ContentImpl<?> other)
	{
		other.grantKey(modificationKey);
	}

	protected void checkKey(ModificationKey key)
	{
		// A null key is always rejected. Otherwise the key must be this object's own key or one
		// granted to it.
		if (key == null || (key != modificationKey && !_grantedKeys.contains(key)))
			throw new IllegalArgumentException("The modification key does not open " + this);
	}

	@SuppressWarnings("unchecked")
	protected void dispatchChanges(String... propertyNames)
	{
		List<PropertyChange<T>> changes = new ArrayList<PropertyChange<T>>();
		for (String name : propertyNames)
			changes.add(new PropertyChange<T>((T) this, name));
		// With no names given, an empty list is still dispatched.
		_changedSignal.dispatch(changes);
	}

	protected static PersistenceManager getPersistenceManager()
	{
		return _persistenceManager;
	}
}
