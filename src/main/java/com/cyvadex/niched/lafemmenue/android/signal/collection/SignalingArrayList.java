package com.cyvadex.niched.lafemmenue.android.signal.collection;

import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * List that reports changes: after the backing list has changed, the added or removed elements are
 * dispatched as a list on the add or remove signal.
 */
public class SignalingArrayList<E> extends ArrayList<E> implements SignalingList<E>
{
	/**
	 * The instance signals below are built from this static factory during field initialization,
	 * so static injection must run before any instance is created; otherwise construction throws a
	 * NullPointerException.
	 */
	@SuppressWarnings("unused")
	@Inject
	static	SignalFactory	_signalFactory;
	
	/**
	 * Propagation subscribe the return value of {@link #add(Object)}.
	 * If the Object is added add(Object) is called, the {@link #add(Object)}
	 * Signal is dispatched with all objects added as value.
	 */
	protected	final	SignalFactory.SignalImpl<List<E>>	_addSignal		= _signalFactory.createSignal();
	
	/**
	 * Propagation subscribe the return value of {@link #remove(Object)}.
	 * If the Object is removed remove(Object) is called, the {@link #remove(Object)}
	 * Signal is dispatched with all objects removed as value.
	 * <br /><br />
	 * <b>Note:</b> {@link #clear()} method will be also propagated to this
	 * Signal with all objects removed as values.
	 */
	protected	final	SignalFactory.SignalImpl<List<E>>	_removeSignal	= _signalFactory.createSignal();
	
	/**
	 * Signal for reorder operations. Not dispatched by this class itself.
	 */
	protected	final	SignalFactory.SignalImpl<List<E>>	_reorderSignal	= _signalFactory.createSignal();

	private static final long serialVersionUID = 4281171889657403472L;

	@Override
	public boolean add(E object)
	{
		// The dispatch happens only after super has changed the list, so listeners see the new
		// contents.
		final	boolean	isAdded	= super.add(object);
		
		if (isAdded)
		{
			final	List<E>	objectWrapper	= new ArrayList<E>();
			objectWrapper.add(object);
			
			_addSignal.dispatch(objectWrapper);
		}
		
		return (isAdded);
	}

	@Override
	public void add(int index, E object)
	{
		// An out-of-range index throws here, before anything is dispatched.
		super.add(index, object);
		
		final	List<E>	objectWrapper	= new ArrayList<E>();
		objectWrapper.add(object);
		
		_addSignal.dispatch(objectWrapper);
	}

	@Override
	public boolean addAll(Collection<? extends E> collection)
	{
		final	boolean	isAdded	= super.addAll(collection);
		
		if (isAdded)
		{
			// The payload is a copy of the argument collection. For example, addAll of [a, b]
			// dispatches [a, b] once, not one signal per element.
			_addSignal.dispatch(new ArrayList<E>(collection));
		}
		
		return (isAdded);
	}

	@Override
	public boolean addAll(int index, Collection<? extends E> collection)
	{
		final	boolean	isAdded	= super.addAll(index, collection);
		
		if (isAdded)
		{
			_addSignal.dispatch(new ArrayList<E>(collection));
		}
		
		return (isAdded);
	}

	@Override
	public void clear()
	{
		// Clearing an empty list dispatches nothing.
		if (!isEmpty())
		{
			@SuppressWarnings("unchecked")
			final	List<E>	objectsWrapper	= (List<E>) clone();
			super.clear();
			
			_removeSignal.dispatch(objectsWrapper);
		}
	}

	@Override
	public E remove(int index)
	{
		final	List<E>	objectWrapper	= new ArrayList<E>();
		final	E		object			= super.remove(index);
		// A removed null element is still returned, but it is not dispatched.
		if (object != null)
		{
			objectWrapper.add(object);
			
			_removeSignal.dispatch(objectWrapper);
		}
		
		return (object);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean remove(Object object)
	{
		final	boolean	isRemoved	= super.remove(object);
		
		if (isRemoved)
		{
			final	List<E>	objectWrapper	= new ArrayList<E>();
			objectWrapper.add((E) object);
			
			_removeSignal.dispatch(objectWrapper);
		}
		
		return (isRemoved);
	}

	@Override
	public boolean removeAll(Collection<?> collection)
	{
		final	List<E>	removed		= new ArrayList<E>(this);
		removed.retainAll(collection);
		final	boolean	isRemoved	= super.removeAll(collection);
		
		if (isRemoved)
		{
			// Listeners receive the elements that matched, not the argument collection.
			_removeSignal.dispatch(removed);
		}
		
		return (isRemoved);
	}

	@Override
	public Signal<List<E>> getAddSignal()
	{
		return (_addSignal);
	}

	@Override
	public Signal<List<E>> getRemoveSignal()
	{
		return (_removeSignal);
	}

	@Override
	public Signal<List<E>> getReorderSignal()
	{
		return (_reorderSignal);
	}
}
