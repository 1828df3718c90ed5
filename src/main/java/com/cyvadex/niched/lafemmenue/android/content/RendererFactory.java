/*
 * Builds the image renderers for assets. Each renderer runs its render on one shared
 * PrioritizedTaskScheduler ordered by LoadPriority. Each renderer registers itself in a weakly
 * held set, so releaseResources can cancel every render still alive. File assets are decoded from
 * their path; PDF pages are rendered, copied into a ref-counted bitmap and the page bitmap is
 * recycled.
 */
package com.cyvadex.niched.lafemmenue.android.content;

import android.graphics.Bitmap;

import com.cyvadex.niched.lafemmenue.android.content.overlays.IImageRenderer;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Asset;
import com.cyvadex.niched.lafemmenue.android.foliomodel.PdfAsset;
import com.cyvadex.niched.lafemmenue.android.image.BitmapFactory;
import com.cyvadex.niched.lafemmenue.android.image.RefCountedBitmap;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.pdf.PdfManager;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.PrioritizedTaskScheduler;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the renderers of assets: a bitmap file is decoded, a PDF page drawn (at twice its size for
 * the sharper viewport layer). All render on a few background threads by load priority.
 */
@Singleton
public class RendererFactory
{
	private final BitmapFactory _bitmapFactory;
	private final PdfManager _pdfManager;
	private final PrioritizedTaskScheduler<LoadPriority> _scheduler = new PrioritizedTaskScheduler<LoadPriority>(2);
	/**
	 * Weak keys let a renderer drop out once nothing else refers to it, so this set never keeps
	 * one alive; the set is not thread-safe, hence the locks on it.
	 */
	private final Set<AbstractRenderer> _renderers = Collections.newSetFromMap(new WeakHashMap<AbstractRenderer, Boolean>());

	@Inject
	public RendererFactory(BitmapFactory bitmapFactory, PdfManager pdfManager)
	{
		_bitmapFactory = bitmapFactory;
		_pdfManager = pdfManager;
	}

	private abstract class Renderer extends AbstractRenderer implements IImageRenderer
	{
		/**
		 * Every renderer made here registers itself at construction, so none escapes
		 * releaseResources.
		 */
		Renderer()
		{
			super(_scheduler);
			synchronized (_renderers)
			{
				_renderers.add(this);
			}
		}
	}

	public IImageRenderer rendererForAsset(Article article, final Asset asset)
	{
		return new Renderer()
		{
			@Override
			public RefCountedBitmap render()
			{
				return _bitmapFactory.decodeFile(asset.uri.getPath());
			}
		};
	}

	public IImageRenderer rendererForPdfAsset(Article article, final PdfAsset asset, boolean isOverlay, final boolean isViewport)
	{
		return new Renderer()
		{
			@Override
			public RefCountedBitmap render()
			{
				// The viewport layer renders the page at scale 2, the other layers at 1.
				Bitmap page = _pdfManager.renderPage(asset, isViewport ? 2 : 1);
				RefCountedBitmap copy = _bitmapFactory.copyAndCreateRefCountedPdfBitmap(page);
				// The copy owns its own pixels, so the page bitmap is recycled when there is one,
				// and only the copy is returned.
				if (page != null)
					page.recycle();
				return copy;
			}
		};
	}

	/**
	 * Cancels every render still pending, as the reader closes.
	 */
	public void releaseResources()
	{
		synchronized (_renderers)
		{
			for (AbstractRenderer renderer : _renderers)
				renderer.cancel();
			// Clearing after cancelling means renderers made later start a fresh set.
			_renderers.clear();
		}
	}
}
