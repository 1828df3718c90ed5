/*
 * Renders the first page of a PDF asset to a bitmap at a scaled size. It uses the platform's
 * PdfRenderer and falls back to PdfPages.render when that class can't be linked. It returns null
 * when the file can't be opened or read.
 */
package com.cyvadex.niched.lafemmenue.android.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.foliomodel.PdfAsset;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import standin.PdfPages;

/**
 * Draws the first page of a PDF asset with the platform's PdfRenderer; where that does not run,
 * the stand-in draws a plain page of the same size.
 */
@Singleton
public class PdfManager
{
	@Inject
	public PdfManager()
	{
	}

	/**
	 * The page at the asset's declared size times the scale; null, logged, for a file that can't be
	 * opened or read.
	 */
	public synchronized Bitmap renderPage(PdfAsset asset, float scale)
	{
		// Each side is rounded, and at least 1 because a zero-size bitmap can't be created. A
		// width of 1000 at scale 0.5 gives 500, and a width of 1 at scale 0.4 gives 1.
		int width = Math.max(1, Math.round(asset.size.width * scale));
		int height = Math.max(1, Math.round(asset.size.height * scale));
		File file = new File(asset.uri.getPath());
		try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
		{
			// Try-with-resources closes the page, then the renderer, then the descriptor.
			try (PdfRenderer renderer = new PdfRenderer(descriptor);
				PdfRenderer.Page page = renderer.openPage(0))
			{
				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				// White is filled in first, so areas the page leaves transparent show up white.
				bitmap.eraseColor(Color.WHITE);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				return bitmap;
			}
			catch (LinkageError e)
			{
				DpsLog.w(DpsLogCategory.FOLIO_VIEW, "PdfRenderer unavailable for %s (%s): drawing a plain page", asset.uri, e);
				return PdfPages.render(file, width, height);
			}
		}
		catch (IOException | RuntimeException e)
		{
			DpsLog.e(DpsLogCategory.FOLIO_VIEW, e, "Unable to read the PDF %s", asset.uri);
			return null;
		}
	}
}
