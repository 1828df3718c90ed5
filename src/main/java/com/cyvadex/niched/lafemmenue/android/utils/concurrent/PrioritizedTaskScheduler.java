/*
 * Wraps each task with its priority and a sequence number from an AtomicLong, and feeds the
 * wrappers to a pool whose PriorityBlockingQueue orders them by compareTo. Ordering applies only
 * to queued tasks: while fewer than threads are running, a new task starts at once whatever its
 * priority.
 */
package com.cyvadex.niched.lafemmenue.android.utils.concurrent;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs scheduled tasks on a few background threads, the smallest priority first and, within one
 * priority, in the order they were scheduled.
 */
public class PrioritizedTaskScheduler<P extends Comparable<P>>
{
	private final AtomicLong _sequence = new AtomicLong();
	private final ThreadPoolExecutor _executor;

	public PrioritizedTaskScheduler(int threads)
	{
		_executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
		_executor.allowCoreThreadTimeOut(true);
	}

	public void schedule(Runnable task, P priority)
	{
		_executor.execute(new PrioritizedTask(task, priority, _sequence.getAndIncrement()));
	}

	private class PrioritizedTask implements Runnable, Comparable<PrioritizedTask>
	{
		private final Runnable _task;
		private final P _priority;
		private final long _order;

		PrioritizedTask(Runnable task, P priority, long order)
		{
			_task = task;
			_priority = priority;
			_order = order;
		}

		@Override
		public void run()
		{
			_task.run();
		}

		@Override
		public int compareTo(PrioritizedTask other)
		{
			int result = _priority.compareTo(other._priority);
			// Equal priorities fall back to the sequence, so two tasks at priority 1 run in
			// scheduling order.
			return result != 0 ? result : Long.compare(_order, other._order);
		}
	}
}
