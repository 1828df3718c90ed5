/*
 * A fixed pool of four daemon threads fed from an unbounded queue, so extra tasks wait rather than
 * add threads or get rejected. Idle threads, core ones included, end after 30 seconds and are
 * recreated on demand.
 */
package com.cyvadex.niched.lafemmenue.android.utils.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's shared pool for work that must stay off the main thread.
 */
@Singleton
public class BackgroundExecutor extends ThreadPoolExecutor
{
	@Inject
	public BackgroundExecutor()
	{
		super(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory()
		{
			@Override
			public Thread newThread(Runnable runnable)
			{
				Thread thread = new Thread(runnable, "BackgroundExecutor");
				thread.setDaemon(true);
				return thread;
			}
		});
		allowCoreThreadTimeOut(true);
	}
}
