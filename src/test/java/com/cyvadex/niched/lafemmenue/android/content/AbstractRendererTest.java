/*
 * Checks that asking an AbstractRenderer to render again, while its first render is still running,
 * returns the same pending result and still calls back each caller. The render blocks on a latch
 * so that both requests arrive while it is pending. A one-thread PrioritizedTaskScheduler runs it,
 * and a second latch counts the two onSuccess calls.
 */
package com.cyvadex.niched.lafemmenue.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.util.concurrent.FutureCallback;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.image.RefCountedBitmap;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.PrioritizedTaskScheduler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AbstractRendererTest
{
	@Test
	public void aRenderAskedForAgainWhilePendingTellsEachCaller() throws Exception
	{
		CountDownLatch rendering = new CountDownLatch(1);
		AbstractRenderer renderer = new AbstractRenderer(new PrioritizedTaskScheduler<LoadPriority>(1))
		{
			@Override
			public RefCountedBitmap render() throws InterruptedException
			{
				rendering.await();
				return null;
			}
		};
		renderer.setLoadPriority(LoadPriority.of(LoadPriority.ContentType.TILE_FOREGROUND, IContentLifecycle.LifecycleState.VISIBLE));
		CountDownLatch told = new CountDownLatch(2);
		FutureCallback<RefCountedBitmap> callback = new FutureCallback<RefCountedBitmap>()
		{
			@Override
			public void onSuccess(RefCountedBitmap bitmap)
			{
				told.countDown();
			}

			@Override
			public void onFailure(Throwable failure)
			{
			}
		};
		// Both calls come before the latch opens, so the second finds the first pending; equal
		// results show the render was shared rather than queued again.
		assertEquals(renderer.renderAsync(callback), renderer.renderAsync(callback));
		rendering.countDown();
		assertTrue(told.await(10, TimeUnit.SECONDS));
	}
}
