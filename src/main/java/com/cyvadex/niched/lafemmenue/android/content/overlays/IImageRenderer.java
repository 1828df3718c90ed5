/*
 * Renders an asset into a ref-counted bitmap in the background; the future and the callback both
 * get the result, and cancel drops a pending render.
 */
package com.cyvadex.niched.lafemmenue.android.content.overlays;

import com.cyvadex.niched.lafemmenue.android.content.LoadPriority;
import com.cyvadex.niched.lafemmenue.android.image.RefCountedBitmap;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Draws an asset into a bitmap in the background, at the priority last set.
 */
public interface IImageRenderer
{
	/**
	 * Sets the priority that the scheduler uses for the render.
	 */
	void setLoadPriority(LoadPriority loadPriority);

	ListenableFuture<RefCountedBitmap> renderAsync(FutureCallback<RefCountedBitmap> callback);

	void cancel();
}
