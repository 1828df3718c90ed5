package com.cyvadex.niched.lafemmenue.android.content;

import android.graphics.Rect;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.MoreExecutors;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Dimension;
import com.cyvadex.niched.lafemmenue.android.foliomodel.HorizontalJustification;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ScalingBehavior;
import com.cyvadex.niched.lafemmenue.android.foliomodel.VerticalJustification;
import com.cyvadex.niched.lafemmenue.android.image.RefCountedBitmap;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.PrioritizedTaskScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Implementors provide {@link #render}; {@link #renderAsync} calls it inside of a future task submitted to a
 * {@link PrioritizedTaskScheduler} with the current {@link LoadPriority}.
 */
public abstract class AbstractRenderer
{
	private LoadPriority _loadPriority = null;
	private final PrioritizedTaskScheduler<LoadPriority> _taskScheduler;
	private ListenableFutureTask<RefCountedBitmap> _renderTask = null;

	public AbstractRenderer(PrioritizedTaskScheduler<LoadPriority> taskScheduler)
	{
		this._taskScheduler = taskScheduler;
	}

	/**
	 * Renders asynchronously. The returned {@link ListenableFuture} can be waited on, or have a
	 * {@link FutureCallback} bound to it, as one desires. A pending render task is reused.
	 * 
	 * @param callback
	 *            If set, will be bound to the future, and thus called when the async action completes. If not set,
	 *            calling {@link ListenableFuture#get()} on the returned result would work as well.
	 * @return An {@link ListenableFuture} that represents the background task.
	 */
	public synchronized ListenableFuture<RefCountedBitmap> renderAsync(FutureCallback<RefCountedBitmap> callback)
	{
		// setLoadPriority must be called before the first render request.
		if (_loadPriority == null)
			throw new IllegalStateException("A LoadPriority was never set for this Renderer!");

		ListenableFutureTask<RefCountedBitmap> renderTask;
		// A pending task is returned as is, with the callback passed on this call bound to it.
		if (_renderTask != null)
		{
			renderTask = _renderTask;
			if (callback != null)
				Futures.addCallback(renderTask, callback, MoreExecutors.directExecutor());
		}
		else
		{
			renderTask = ListenableFutureTask.create(new Callable<RefCountedBitmap>()
			{
				@Override
				public RefCountedBitmap call() throws Exception
				{
					return render();
				}
			});

			// Registered before the caller's callback. Success, failure or cancellation drops the
			// finished task, so the next call starts a fresh render.
			Futures.addCallback(renderTask, new FutureCallback<RefCountedBitmap>()
			{
				@Override
				public void onFailure(Throwable t)
				{
					clearRenderTask(renderTask);
				}

				@Override
				public void onSuccess(RefCountedBitmap bitmap)
				{
					clearRenderTask(renderTask);
				}
			}, MoreExecutors.directExecutor());

			if (callback != null)
				Futures.addCallback(renderTask, callback, MoreExecutors.directExecutor());

			// A completion on another thread calls the synchronized clearRenderTask, which waits
			// for this method to release the lock. The field is therefore set before it can be
			// cleared.
			_taskScheduler.schedule(renderTask, _loadPriority);
			_renderTask = renderTask;
		}

		return renderTask;
	}

	/**
	 * Implementors should override this as necessary, taking the appropriate actions to handle scaling of the content
	 * requested.
	 * 
	 * @return True if scaling is possible, otherwise false. Default is false.
	 */
	public boolean isViewportScalable()
	{
		return false;
	}

	public void setScalingFactor(float scalingFactorX, float scalingFactorY)
	{
	}

	public void setViewport(Rect viewport)
	{
	}

	public Rect getViewport()
	{
		return null;
	}

	public void setContentDeclaredSize(Dimension declaredDimension)
	{
	}

	public void setScalingBehavior(ScalingBehavior scalingBehavior)
	{
	}

	/**
	 * Called by an external object to unload all internal rendering assets. Does nothing by default.
	 */
	public void unload()
	{
	}

	public void setWindowSize(Dimension windowSize)
	{
	}

	public void setHorizontalJustification(HorizontalJustification horizontalJustification)
	{
	}

	public void setVerticalJustification(VerticalJustification verticalJustification)
	{
	}

	/**
	 * Creates the RefCountedBitmap that represents this rendered fragment.
	 * 
	 * @return A RefCountedBitmap representing this renderer's content at the size information provided previously, if
	 *         calculable. If not, returns null.
	 * @throws InterruptedException
	 * @throws ExecutionException
	 * @throws OutOfMemoryError
	 */
	public abstract RefCountedBitmap render() throws InterruptedException, ExecutionException, OutOfMemoryError;

	/**
	 * @param loadPriority
	 *            Changes the priority of the currently pending task, if applicable
	 */
	public synchronized void setLoadPriority(LoadPriority loadPriority)
	{
		// Reference comparison: setting the same priority does not reschedule.
		if (loadPriority == _loadPriority)
			return;

		// The pending task is handed to the scheduler again under the new priority.
		if (_renderTask != null)
			_taskScheduler.schedule(_renderTask, loadPriority);

		this._loadPriority = loadPriority;
	}

	/**
	 * Synchronously cancels the current render task.
	 */
	public synchronized void cancel()
	{
		if (_renderTask != null)
		{
			// true interrupts a render already running. The cancellation reaches onFailure, which
			// clears the field as well.
			_renderTask.cancel(true);
		}

		_renderTask = null;
	}

	private synchronized void clearRenderTask(ListenableFutureTask<RefCountedBitmap> renderTask)
	{
		// A task scheduled since, after a cancel, stays.
		if (_renderTask == renderTask)
			_renderTask = null;
	}
}
