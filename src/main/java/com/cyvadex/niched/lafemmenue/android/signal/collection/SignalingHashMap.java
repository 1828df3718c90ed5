package com.cyvadex.niched.lafemmenue.android.signal.collection;

import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Map that reports changes by dispatching values on its signals. Keys are never dispatched.
 */
public class SignalingHashMap<K, V> extends HashMap<K, V> implements SignalingMap<K, V>
{
	/**
	 * Field initializers below call this factory, so static injection must precede construction.
	 */
	@SuppressWarnings("unused")
	@Inject
	static	SignalFactory	_signalFactory;
	
	/**
	 * Propagation subscribe the return value of {@link #put(Object, Object)}.
	 * If the Object is added or replaced put(Object, Object) is called, the {@link #put(Object, Object)}
	 * Signal is dispatched with all objects added or replaced as value.
	 */
	protected	final	SignalFactory.SignalImpl<List<V>>	_addSignal		= _signalFactory.createSignal();
	
	/**
	 * Propagation subscribe the return value of {@link #remove(Object)}.
	 * If the Object is removed remove(Object) is called, the {@link #remove(Object)}
	 * Signal is dispatched with all objects removed as value.
	 * <br /><br />
	 * <b>Note:</b> {@link #clear()} method also will be propagated to this
	 * Signal with all objects removed as values.
	 */
	protected	final	SignalFactory.SignalImpl<List<V>>	_removeSignal	= _signalFactory.createSignal();

	private static final long serialVersionUID = 6199928296346095212L;

	@Override
	public void clear()
	{
		// Values are copied before super.clear(), because the values view is empty afterwards. An
		// empty map dispatches nothing.
		final	List<V>	objectsWrapper	= new ArrayList<V>(this.values());
		
		super.clear();
		
		if (!objectsWrapper.isEmpty())
		{
			_removeSignal.dispatch(objectsWrapper);
		}
	}

	@Override
	public V put(K key, V object)
	{
		// The new value is dispatched even when it replaces an existing one. The replaced value is
		// returned, but it is not sent on the remove signal.
		final	V	oldObject	= super.put(key, object);
		
		final	List<V>	objectWrapper	= new ArrayList<V>();
		objectWrapper.add(object);
		
		_addSignal.dispatch(objectWrapper);
		
		return (oldObject);
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> map)
	{
		for (Map.Entry<? extends K, ? extends V> entry : map.entrySet())
		{
			// super.put avoids one dispatch per entry. For example, putAll of {a=1, b=2}
			// dispatches [1, 2] once, in the argument map's iteration order.
			super.put(entry.getKey(), entry.getValue());
		}
		
		if (!map.isEmpty())
		{
			_addSignal.dispatch(new ArrayList<V>(map.values()));
		}
	}

	@Override
	public V remove(Object key)
	{
		final	List<V>	objectWrapper	= new ArrayList<V>();
		
		final	V	oldObject	= super.remove(key);
		
		// A missing key and a key mapped to null both return null here, so neither dispatches.
		if (oldObject != null)
		{
			objectWrapper.add(oldObject);
			
			_removeSignal.dispatch(objectWrapper);
		}
		
		return (oldObject);
	}

	/**
	 * This method is not a Map override. Keys that are absent or mapped to null are skipped, and
	 * all removed values go out in a single signal.
	 */
	public void removeAll(List<? extends K> keys)
	{
		final	List<V>	objectWrapper	= new ArrayList<V>();
		
		for (K key : keys)
		{
			final	V	oldObject	= super.remove(key);
			
			if (oldObject != null)
			{
				objectWrapper.add(oldObject);
			}
		}
		
		if (!objectWrapper.isEmpty())
		{
			_removeSignal.dispatch(objectWrapper);
		}
	}

	@Override
	public Signal<List<V>> getAddSignal()
	{
		return (_addSignal);
	}

	@Override
	public Signal<List<V>> getRemoveSignal()
	{
		return (_removeSignal);
	}

	@Override
	public Map<K, V> clone()
	{
		// The copy is a plain HashMap sharing the same keys and values. It has no signals, so
		// listeners of this map never see changes to the copy.
		return (new HashMap<K, V>(this));
	}
}
