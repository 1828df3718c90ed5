/*
 * Shows an image that can be dragged inside its frame. The image matrix is a plain translation
 * kept in _panX and _panY. onTouchEvent turns finger moves into panBy calls, and panBy clamps the
 * offset so the frame never shows past the image's edges. Loading is handed to
 * BitmapUtils.showWhileLoaded, with the asset chosen for the orientation. The runnable it gets
 * re-applies the clamp with panBy(0, 0).
 */
package com.cyvadex.niched.lafemmenue.android.content.overlays;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.analytics.overlays.OverlayTracker;
import com.cyvadex.niched.lafemmenue.android.content.delegates.ContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ImagePanOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.BitmapUtils;

import javax.inject.Inject;

/**
 * An image larger than its frame that follows the reader's finger, never showing past its edges.
 */
public class ImagePanOverlayView extends ImageView implements IOverlayView, ContentLifecycle.Listener
{
	@Inject
	BitmapUtils _bitmapUtils;

	private final ImagePanOverlay _overlay;
	private final ContentLifecycle _lifecycle;
	private final OverlayTracker _tracker;
	private final boolean _portrait;
	/**
	 * Offsets are zero or negative: the image's left and top edges never come inside the frame.
	 */
	private float _panX;
	private float _panY;
	/**
	 * Position of the previous touch event, the base for the next move's delta.
	 */
	private float _lastX;
	private float _lastY;

	public ImagePanOverlayView(Context context, Article article, ImagePanOverlay overlay, Orientation orientation, SignalFactory signalFactory)
	{
		super(context);
		MainApplication.getApplication().getApplicationGraph().inject(this);
		_overlay = overlay;
		_portrait = orientation == Orientation.PORTRAIT;
		_lifecycle = new ContentLifecycle(this, signalFactory, this);
		_tracker = new OverlayTracker(overlay);
		// MATRIX makes the image matrix set by panBy place the image, rather than a fit or crop.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
		{
			panBy(event.getX() - _lastX, event.getY() - _lastY);
			// Tracked on every move event, not once per drag.
			_tracker.trackStart(false);
		}
		// Kept for every event, DOWN included, so the first move measures from where the finger
		// came down.
		_lastX = event.getX();
		_lastY = event.getY();
		// Claiming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * Moves the image by that much, as far as its edges allow.
	 */
	public void panBy(float dx, float dy)
	{
		// With no image set there is nothing to clamp against, and the offset is left as it was.
		if (getDrawable() == null)
			return;
		// With a 300-wide view and a 500-wide image the offset stays in [-200, 0]: at -150 with dx
		// -100, min(0, -250) is -250 and max(-200, -250) is -200. An image narrower than the view
		// gives [0, 0] and never moves.
		_panX = Math.max(Math.min(0, getWidth() - getDrawable().getIntrinsicWidth()), Math.min(0, _panX + dx));
		_panY = Math.max(Math.min(0, getHeight() - getDrawable().getIntrinsicHeight()), Math.min(0, _panY + dy));
		Matrix matrix = new Matrix();
		matrix.setTranslate(_panX, _panY);
		setImageMatrix(matrix);
	}

	@Override
	public void onLifecycleStateChanged(IContentLifecycle.LifecycleState state)
	{
		_bitmapUtils.showWhileLoaded(this, _lifecycle, state, _portrait ? _overlay.portraitAsset : _overlay.landscapeAsset, new Runnable()
		{
			@Override
			public void run()
			{
				// A zero move re-applies the kept offset, clamped to whatever image is then set.
				panBy(0, 0);
			}
		});
	}

	@Override
	public IContentLifecycle getLifecycleDelegate()
	{
		return _lifecycle;
	}

	@Override
	public View getView()
	{
		return this;
	}

	@Override
	public Overlay getData()
	{
		return _overlay;
	}

	@Override
	public OverlayTracker getTracker()
	{
		return _tracker;
	}
}
