/*
 * Turns a tile of an article into the content object that displays it, choosing by the runtime
 * type of the tile's content asset. Raster and PDF assets become a CrossfadeView. Its optional
 * background is built from the tile's raster browse thumbnail, it has a foreground, and PDFs add a
 * further viewport-priority layer. HTML assets become an HtmlAssetView. Renderers come from the
 * injected RendererFactory, and every view shares the injected SignalFactory. The injected fields
 * are filled only after construction, so the factory methods cannot run until injection has
 * completed.
 */
package com.cyvadex.niched.lafemmenue.android.content;

import android.content.Context;

import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.foliomodel.HtmlAsset;
import com.cyvadex.niched.lafemmenue.android.foliomodel.PdfAsset;
import com.cyvadex.niched.lafemmenue.android.foliomodel.RasterAsset;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Tile;
import com.cyvadex.niched.lafemmenue.android.folioview.controller.FolioViewUtils;
import com.cyvadex.niched.lafemmenue.android.folioview.model.FolioViewModel;
import com.cyvadex.niched.lafemmenue.android.image.BitmapFactory;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.pdf.PdfManager;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ContentFactory
{

   /**
    * These fields are package-private so the injection adapter in this package can assign them
    * directly.
    */
   @Inject RendererFactory _rendererFactory;
   @Inject FolioViewUtils _folioViewUtils;
   @Inject BitmapFactory _bitmapFactory;
   @Inject PdfManager _pdfManager;
   @Inject FolioViewModel _folioViewModel;
   @Inject SignalFactory _signalFactory;
   @Inject ActivityLifecycleService _activityLifecycleService;

   @Inject
   public ContentFactory()
   {
   }

   /**
    * Returns null when the tile is null or when its content is none of the three handled asset
    * types.
    */
   public IContent contentForTile(Article article, Tile tile, Context context)
   {
      IContent content = null;

      if (tile != null)
      {
         // A browse thumbnail that is not a RasterAsset is ignored, and the content is then built
         // without a background layer.
         RasterAsset browseThumbnail = null;
         if (tile.browseThumbnail instanceof RasterAsset)
            browseThumbnail = (RasterAsset) tile.browseThumbnail;

         // The instanceof chain picks the builder. For example, a tile whose content is a PdfAsset
         // and whose thumbnail is a RasterAsset yields a CrossfadeView with all three layers.
         if (tile.content instanceof RasterAsset)
            content = contentForRasterAsset(article, (RasterAsset) tile.content, browseThumbnail, context);
         else if (tile.content instanceof PdfAsset)
            content = contentForPdfAsset(article, (PdfAsset) tile.content, browseThumbnail, context);
         else if (tile.content instanceof HtmlAsset)
            content = contentForHtmlAsset(article, (HtmlAsset) tile.content, browseThumbnail, context);
      }

      return content;
   }

   private CrossfadeView contentForRasterAsset(Article article, RasterAsset asset, RasterAsset browseThumbnail,
                                               Context context)
   {
      AssetView viewBackground = null;

      if (browseThumbnail != null)
         viewBackground = new AssetView(context, browseThumbnail, _rendererFactory.rendererForAsset(article, browseThumbnail),
                                        LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);

      AssetView viewForeground = new AssetView(context, asset, _rendererFactory.rendererForAsset(article, asset),
                                               LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);

      // Raster tiles get no maximum layer, so the CrossfadeView receives null here. The -1 is
      // passed exactly as on the PDF path.
      AssetView viewMax = null;

      return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, viewBackground, viewForeground, viewMax,
                               _signalFactory, -1);
   }

   private CrossfadeView contentForPdfAsset(Article article, PdfAsset asset, RasterAsset browseThumbnail, Context context)
   {
      AssetView viewBackground = null;

      // As on the raster path, the background layer exists only when a raster browse thumbnail is present.
      if (browseThumbnail != null)
      {
         // The thumbnail URI is dereferenced only inside the null check, so a missing thumbnail
         // never reaches this log call.
         DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", asset.uri.toString(), browseThumbnail.uri.toString());
         viewBackground = new AssetView(context, browseThumbnail, _rendererFactory.rendererForAsset(article, browseThumbnail),
                                        LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
      }

      // The foreground and the maximum layer render the same PDF asset. They differ only in the
      // last boolean passed to rendererForPdfAsset and in their load priority, TILE_FOREGROUND
      // versus TILE_VIEWPORT.
      AssetView viewForeground = new AssetView(context, asset, _rendererFactory.rendererForPdfAsset(article, asset, false, false),
                                               LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);

      AssetView viewMax = new AssetView(context, asset, _rendererFactory.rendererForPdfAsset(article, asset, false, true),
                                        LoadPriority.ContentType.TILE_VIEWPORT, _signalFactory);

      return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, viewBackground, viewForeground, viewMax,
                               _signalFactory, -1);
   }

   private IContent contentForHtmlAsset(Article article, HtmlAsset asset, RasterAsset browseThumbnail, Context context)
   {
      DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");
      // The browse thumbnail is not used for HTML. The article's named anchor and trusted-content
      // flag are read once, when the view is built.
      return new HtmlAssetView(context, asset, LoadPriority.ContentType.TILE_FOREGROUND, article.getAndResetNamedAnchor(),
                               article.isTrustedContent(), _signalFactory, _activityLifecycleService);
   }
}
