package com.cyvadex.niched.lafemmenue.android.signal.collection;

import com.cyvadex.niched.lafemmenue.android.signal.Signal;

import java.util.List;

/**
 * Exposes iteration, read access and change signals but no mutators. Holders can observe the list
 * through this type but cannot change it.
 */
public interface SignalingList<E> extends Iterable<E>
{
	public abstract int size();

	public abstract E get(int location);

	/**
	 * A too-small array is replaced by a new array of the same component type.
	 */
	public abstract <T>	T[]		toArray(T[] array);
	
	/**
	 * Propagation subscribe the return value of {@link #add(Object)}.
	 * If the Object is added add(Object) is called, the {@link #add(Object)}
	 * Signal is dispatched with all objects added as value.
	 */
	public abstract Signal<List<E>> getAddSignal();
	
	/**
	 * Propagation subscribe the return value of {@link #remove(Object)}.
	 * If the Object is removed remove(Object) is called, the {@link #remove(Object)}
	 * Signal is dispatched with all objects removed as value.
	 * <br /><br />
	 * <b>Note:</b> {@link #clear()} method also will be propagated to this
	 * Signal with all objects removed as values.
	 */
	public abstract Signal<List<E>> getRemoveSignal();
	
	/**
	 * Signal for reorder operations.
	 */
	public abstract Signal<List<E>> getReorderSignal();
}
