/*
 * Keeps the started, not yet removed operations in a signaling list that listeners can watch. Only
 * Operation, in the same package, adds and removes entries.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import com.cyvadex.niched.lafemmenue.android.signal.collection.SignalingArrayList;
import com.cyvadex.niched.lafemmenue.android.signal.collection.SignalingList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The operations under way: an operation joins the list when it is started and leaves it when it
 * is removed.
 */
@Singleton
public class OperationManager
{
	private final SignalingArrayList<Operation<?>> _currentOperations = new SignalingArrayList<Operation<?>>();

	@Inject
	public OperationManager()
	{
	}

	public SignalingList<Operation<?>> getCurrentOperations()
	{
		return _currentOperations;
	}

	/**
	 * Synchronized so operations started and removed on different threads do not change the list
	 * at the same time. getCurrentOperations hands out the live list without taking this lock.
	 */
	synchronized void add(Operation<?> operation)
	{
		_currentOperations.add(operation);
	}

	synchronized void remove(Operation<?> operation)
	{
		_currentOperations.remove(operation);
	}
}
