/*
 * Shares two statically injected singletons, the persistence manager and the operation manager,
 * which must be injected before any operation starts or persists. start is synchronized and runs
 * only once: it grants the key to the owner, registers the operation with the manager and hands
 * runWork to the executor. runWork records any throwable, revokes the key, fires the work-done
 * signal and then removes the operation if it was made to be removed when done.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import com.cyvadex.niched.lafemmenue.android.model.ContentImpl;
import com.cyvadex.niched.lafemmenue.android.persistence.PersistenceManager;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.ModificationKey;
import com.j256.ormlite.field.DatabaseField;

import java.util.UUID;
import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * A unit of work on the library, run once on an executor; from its start until it is removed it
 * is one of the OperationManager's current operations. While it runs, its owner accepts its
 * modification key. When doWork ends, however it ends, the work-done signal is dispatched; an
 * operation made to be removed when done is then removed, which its removed signal tells.
 *
 * @param <T> the kind of progress it reports
 */
public abstract class Operation<T>
{
	public static class DoubleStartException extends Exception
	{
		private static final long serialVersionUID = 1L;

		public DoubleStartException(String message)
		{
			super(message);
		}
	}

	/** Filled by the application graph's static injection; persisted operations' DAOs come from it. */
	@Inject
	static PersistenceManager _persistenceManager;

	@Inject
	static OperationManager _operationManager;

	/**
	 * A random UUID, which serves as the primary key for persisted subclasses.
	 */
	@DatabaseField(id = true)
	String id = UUID.randomUUID().toString();

	/**
	 * One key per operation; subclasses pass it to the setters of the content they change.
	 */
	protected final ModificationKey _key = new ModificationKey();

	private final boolean _removeWhenDone;
	private ContentImpl<?> _owner;
	private boolean _started;
	/**
	 * volatile so that a cancel made on one thread is seen by the worker thread.
	 */
	private volatile boolean _cancelled;
	/**
	 * Written on the executor thread and read by other threads, hence volatile.
	 */
	private volatile Throwable _throwable;
	private final SignalFactory.SignalImpl<Operation<T>> _workDoneSignal = new SignalFactory.SignalImpl<Operation<T>>();
	private final SignalFactory.SignalImpl<Operation<T>> _removedSignal = new SignalFactory.SignalImpl<Operation<T>>();

	protected Operation(boolean removeWhenDone)
	{
		_removeWhenDone = removeWhenDone;
	}

	protected static PersistenceManager getPersistenceManager()
	{
		return _persistenceManager;
	}

	public String getId()
	{
		return id;
	}

	/**
	 * The content this operation changes: it accepts the operation's key while the operation runs.
	 */
	protected void setOwner(ContentImpl<?> owner)
	{
		_owner = owner;
	}

	/**
	 * Synchronized so two concurrent starts cannot both pass the _started check.
	 */
	public synchronized void start(Executor executor) throws DoubleStartException
	{
		if (_started)
			throw new DoubleStartException("Operation " + id + " was already started");
		_started = true;
		// The key is granted before the work is queued, so doWork can use it from its first line.
		if (_owner != null)
			_owner.grantKey(_key);
		_operationManager.add(this);
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				runWork();
			}
		});
	}

	private void runWork()
	{
		try
		{
			// A cancel before the work begins skips doWork, but the key is still revoked and the
			// signals still fire.
			if (!_cancelled)
				doWork();
		}
		catch (Throwable t)
		{
			// Errors are caught as well, so no failure escapes to the executor; it is kept for
			// getThrowable instead.
			_throwable = t;
		}
		finally
		{
			// Revoked in finally, so the owner stops accepting the key after the work even when it
			// fails.
			if (_owner != null)
				_owner.revokeKey(_key);
		}
		// Fired on the executor thread after the key is revoked, so handlers see the final state.
		_workDoneSignal.dispatch(this);
		if (_removeWhenDone)
			remove();
	}

	/**
	 * Asks the work to stop; work not yet begun never begins. Cancelling is not an error.
	 */
	public void cancel()
	{
		_cancelled = true;
	}

	public boolean isCancelled()
	{
		return _cancelled;
	}

	/**
	 * Also the way to remove operations that are not removed when done; calling it twice
	 * dispatches the removed signal twice.
	 */
	public void remove()
	{
		_operationManager.remove(this);
		_removedSignal.dispatch(this);
	}

	/**
	 * What doWork threw, or null.
	 */
	public Throwable getThrowable()
	{
		return _throwable;
	}

	public Signal<Operation<T>> getWorkDoneSignal()
	{
		return _workDoneSignal;
	}

	public Signal<Operation<T>> getRemovedSignal()
	{
		return _removedSignal;
	}

	public abstract void doWork() throws Throwable;
}
