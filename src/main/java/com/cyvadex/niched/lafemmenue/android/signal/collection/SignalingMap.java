package com.cyvadex.niched.lafemmenue.android.signal.collection;

import com.cyvadex.niched.lafemmenue.android.signal.Signal;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Exposes read access and signals only, with no put or remove. Holders can observe the map through
 * this type but cannot change it.
 */
public interface SignalingMap<K, V>
{
	public abstract boolean containsKey(Object key);
	
	public abstract boolean containsValue(Object value);
	
	public abstract V get(Object key);
	
	public abstract boolean isEmpty();
	
	public abstract Set<K> keySet();
	
	public abstract int size();
	
	public abstract Collection<V> values();

	/**
	 * Returns a Map, not a SignalingMap. In SignalingHashMap the copy has no signals, so changes
	 * to it are not reported.
	 */
	public abstract Map<K, V> clone();

	/**
	 * Propagation subscribe the return value of {@link #put(Object, Object)}.
	 * If the Object is added or replaced put(Object, Object) is called, the {@link #put(Object, Object)}
	 * Signal is dispatched with all objects added or replaced as value.
	 */
	public abstract Signal<List<V>> getAddSignal();
	
	/**
	 * Propagation subscribe the return value of {@link #remove(Object)}.
	 * If the Object is removed remove(Object) is called, the {@link #remove(Object)}
	 * Signal is dispatched with all objects removed as value.
	 * <br /><br />
	 * <b>Note:</b> {@link #clear()} method also will be propagated to this
	 * Signal with all objects removed as values.
	 */
	public abstract Signal<List<V>> getRemoveSignal();
}
