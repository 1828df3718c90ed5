/*
 * Turns a folio overlay model into the view that displays it, choosing the view class from the
 * model's runtime type and handing each view the injected collaborators it needs. Image overlays
 * pick the portrait or landscape asset. When there is a thumbnail, or the asset is a PDF, the
 * image view is wrapped in a crossfade view that layers thumbnail, content and viewport
 * renderings. Hyperlink overlays are rebuilt as button overlays whose click opens the link, then
 * go through the button path. The factory also hands itself to multi-state views and offers
 * package-private helpers for state views and audio notifications.
 */
package com.cyvadex.niched.lafemmenue.android.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.R;
import com.cyvadex.niched.lafemmenue.android.analytics.overlays.OverlayTracker;
import com.cyvadex.niched.lafemmenue.android.content.LoadPriority;
import com.cyvadex.niched.lafemmenue.android.content.MediaPlaybackManager;
import com.cyvadex.niched.lafemmenue.android.content.RendererFactory;
import com.cyvadex.niched.lafemmenue.android.content.overlays.binding.OverlayBindingActionService;
import com.cyvadex.niched.lafemmenue.android.content.overlays.web.WebOverlayView;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Asset;
import com.cyvadex.niched.lafemmenue.android.foliomodel.AudioOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ButtonOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Dimension;
import com.cyvadex.niched.lafemmenue.android.foliomodel.HyperlinkOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ImageOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ImagePanOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ImageSequenceOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.MultiStateOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.OnEventOverlayBinding;
import com.cyvadex.niched.lafemmenue.android.foliomodel.OpenLinkAction;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.PdfAsset;
import com.cyvadex.niched.lafemmenue.android.foliomodel.RasterAsset;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ScrollableFrameOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.VideoOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.WebviewOverlay;
import com.cyvadex.niched.lafemmenue.android.folioview.controller.FolioViewUtils;
import com.cyvadex.niched.lafemmenue.android.folioview.model.FolioViewModel;
import com.cyvadex.niched.lafemmenue.android.folioview.model.VideoOverlayViewModel;
import com.cyvadex.niched.lafemmenue.android.image.BitmapFactory;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;
import com.cyvadex.niched.lafemmenue.android.pdf.PdfManager;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.ActivityLifecycleService;
import com.cyvadex.niched.lafemmenue.android.utils.BitmapUtils;
import com.cyvadex.niched.lafemmenue.android.utils.MediaUtils;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * With singleton scope, all callers share one instance and its injected collaborators.
 */
@Singleton
public class OverlayFactory
{
    /**
     * These fields are package-private so that the generated inject adapter can assign them
     * directly. They are null until injectMembers runs, so a factory built with new outside the
     * graph cannot build views.
     */
    @Inject RendererFactory _rendererFactory;
    @Inject FolioViewUtils _folioViewUtils;
    @Inject BitmapFactory _bitmapFactory;
    @Inject PdfManager _pdfManager;
    @Inject FolioViewModel _folioViewModel;
    @Inject ThreadUtils _threadUtils;
    @Inject SignalFactory _signalFactory;
    @Inject MediaPlaybackManager _mediaManager;
    @Inject OverlayBindingActionService _bindingService;
    @Inject BitmapUtils _bitmapUtils;
    @Inject MediaUtils _mediaUtils;
    @Inject BackgroundExecutor _executor;
    @Inject
    ActivityLifecycleService _activityLifecycleService;
    
    /**
     * Returns null when no branch matches, including when overlay is null, because instanceof is
     * false for null. Video overlays are the one case that does not pass the model itself: the
     * view model comes from _folioViewModel.getOverlay and is cast to VideoOverlayViewModel.
     */
    public IOverlayView contentForOverlay(Context context, Article article, Overlay overlay, IOverlayDataStore store, Orientation orientation)
    {
        // The first matching instanceof check wins. If one overlay model class extends another,
        // the subclass must be tested before its parent.
        if (overlay instanceof ImageOverlay)
            return contentForImageOverlay(context, article, (ImageOverlay)overlay, orientation);
        else if (overlay instanceof HyperlinkOverlay)
            return contentForHyperlinkOverlay(context, article, (HyperlinkOverlay)overlay, store, orientation);
        else if (overlay instanceof MultiStateOverlay)
            return contentForContainerOverlay(context, article, (MultiStateOverlay)overlay, store, orientation);
        else if (overlay instanceof ButtonOverlay)
            return contentForButtonOverlay(context, article, (ButtonOverlay)overlay, store, orientation);
        else if (overlay instanceof WebviewOverlay)
            return new WebOverlayView(context, article, (WebviewOverlay)overlay, store, _activityLifecycleService, _signalFactory);
        else if (overlay instanceof VideoOverlay)
            return new VideoOverlayView(context, article, (VideoOverlayViewModel)_folioViewModel.getOverlay(overlay, article), orientation, _bindingService, _activityLifecycleService, _signalFactory);
        else if (overlay instanceof ScrollableFrameOverlay)
            return new ScrollableFrameOverlayView(context, article, (ScrollableFrameOverlay)overlay, orientation, _signalFactory);
        else if (overlay instanceof ImageSequenceOverlay)
            return new ImageSequenceOverlayView(article, (ImageSequenceOverlay)overlay, context, orientation, _bitmapUtils, _activityLifecycleService);
        else if (overlay instanceof ImagePanOverlay)
            return new ImagePanOverlayView(context, article, (ImagePanOverlay)overlay, orientation, _signalFactory);
        else if (overlay instanceof AudioOverlay)
            return new AudioOverlayView(context, article, (AudioOverlay)overlay, orientation, _bindingService, _executor, _activityLifecycleService, _threadUtils, _mediaUtils, _mediaManager, _bitmapFactory, _bitmapUtils, _signalFactory);

        // Callers must handle null here for unrecognised overlay types.
        return null;
    }
    
    /**
     * Returns null if the asset for the requested orientation is missing; otherwise it returns a
     * plain ImageOverlayView or a CrossfadeOverlayView wrapping it.
     */
    private IOverlayView contentForImageOverlay(Context context, Article article, ImageOverlay overlay, Orientation orientation)
    {
        Asset asset = null;
        Asset thumbnail = null;
        
        // Any orientation other than PORTRAIT, null included, falls through to the landscape asset
        // and thumbnail.
        if (orientation == Orientation.PORTRAIT)
        {
            asset = overlay.portraitAsset;
            thumbnail = overlay.portraitPdfThumbnail;
        }
        else
        {
            asset = overlay.landscapeAsset;
            thumbnail = overlay.landscapePdfThumbnail;
        }

        // A missing asset is logged as a warning rather than thrown, so one bad overlay does not
        // stop the page from building.
        if (asset == null)
        {
            DpsLog.w(DpsLogCategory.OVERLAYS, "OverlayFactory.contentForImageOverlay asset is NULL for %s", orientation);
            return null;
        }

        // A PdfAsset counts as vector; any other Asset subtype is treated as raster. This flag
        // picks the renderers and is passed inverted to every ImageOverlayView.
        boolean isVector = asset instanceof PdfAsset;

        ImageOverlayView contentView = null;
        ImageOverlayView viewportView = null;
        ImageOverlayView thumbnailView = null;

        if (thumbnail != null)
        {
            // For vector assets the thumbnail is rendered from the thumbnail asset. Otherwise the
            // renderer comes from the main asset, while the view still receives the thumbnail as
            // its asset.
            IImageRenderer thumbnailRenderer = isVector ? _rendererFactory.rendererForAsset(article, thumbnail) : _rendererFactory.rendererForAsset(article, asset);
            thumbnailView = new ImageOverlayView(context, article, overlay, thumbnail, orientation, thumbnailRenderer, LoadPriority.ContentType.OVERLAY_BACKGROUND, _signalFactory, !isVector);
        }

        // The content and viewport renderers for a PDF differ only in the last flag passed to
        // rendererForPdfAsset (false here, true below).
        IImageRenderer contentRenderer = isVector ? _rendererFactory.rendererForPdfAsset(article, (PdfAsset)asset, true, false) : _rendererFactory.rendererForAsset(article, asset);
        contentView = new ImageOverlayView(context, article, overlay, asset, orientation, contentRenderer, LoadPriority.ContentType.OVERLAY, _signalFactory, !isVector);

        // A viewport layer is only created for vector assets, so every PDF image ends up in a
        // CrossfadeOverlayView even when it has no thumbnail.
        if (isVector)
        {
            IImageRenderer viewportRenderer = _rendererFactory.rendererForPdfAsset(article, (PdfAsset)asset,true, true);
            viewportView = new ImageOverlayView(context, article, overlay, asset, orientation, viewportRenderer, LoadPriority.ContentType.OVERLAY_VIEWPORT, _signalFactory, !isVector);
        }

        // There are four cases. A raster asset with no thumbnail returns contentView alone. A
        // raster asset with a thumbnail returns a crossfade of thumbnail and content, with a null
        // viewport. A vector asset returns a crossfade of content and viewport, plus the thumbnail
        // if one exists.
        IOverlayView viewToReturn = contentView;

        if (viewportView != null || thumbnailView != null)
            viewToReturn = new CrossfadeOverlayView(context, LoadPriority.ContentType.OVERLAY, thumbnailView, contentView, viewportView, _signalFactory, article, overlay, -1);
        // The description is set on whichever view is returned, so for a crossfade it lands on the
        // wrapper's view, not on the inner content view.
        if (overlay.contentDescriptionForAutomation != null)
            viewToReturn.getView().setContentDescription(overlay.contentDescriptionForAutomation);

        return viewToReturn;
    }
    
    /**
     * The current orientation's bounds are used only to check that the link exists in this
     * orientation and to size the state assets. Both orientations' bounds are copied to the
     * button.
     */
    private ButtonOverlayView contentForHyperlinkOverlay(Context context, Article article, HyperlinkOverlay overlay, IOverlayDataStore store, Orientation orientation)
    {
        Rect bounds = null;
        if (orientation == Orientation.PORTRAIT)
            bounds = overlay.portraitBounds;
        else
            bounds = overlay.landscapeBounds;

        // Returns null when the hyperlink has no bounds for this orientation, so nothing is built
        // for it.
        if (bounds == null)
            return null;

        // The synthetic button keeps the hyperlink's id. Its only binding is a single CLICK
        // binding carrying an OpenLinkAction built from the link's uri and navigation flags.
        ButtonOverlay buttonOverlay = new ButtonOverlay(overlay.id);
        buttonOverlay.portraitBounds = overlay.portraitBounds;
        buttonOverlay.landscapeBounds = overlay.landscapeBounds;
        buttonOverlay.contentDescriptionForAutomation = overlay.contentDescriptionForAutomation;
        
        OnEventOverlayBinding binding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.CLICK);
        binding.action = new OpenLinkAction(overlay.uri, overlay.requestNavigationConfirmation, overlay.openInApplication);
        buttonOverlay.bindings.add(binding);

        // One RasterAsset serves both orientations, sized from the current bounds. For example,
        // bounds 200 by 80 give Dimension(200, 80) for both the portrait and landscape normal
        // assets. With no up-state uri, the normal assets keep whatever the ButtonOverlay
        // constructor set.
        if (overlay.upStateAssetUri != null)
            buttonOverlay.portraitNormalAsset = buttonOverlay.landscapeNormalAsset = new RasterAsset(overlay.upStateAssetUri, new Dimension(bounds.width(), bounds.height()));

        if (overlay.downStateAssetUri != null)
            buttonOverlay.portraitDownAsset = buttonOverlay.landscapeDownAsset = new RasterAsset(overlay.downStateAssetUri, new Dimension(bounds.width(), bounds.height()));

        // contentForButtonOverlay always constructs a view, so outputView is never null here.
        ButtonOverlayView outputView = contentForButtonOverlay(context, article, buttonOverlay, store, orientation);
        // Own tracking is turned off on the button view built for a hyperlink.
        outputView.getTracker().setOwnTrackingEnabled(false);

        return outputView;
    }
    
    /**
     * The store is passed through unchanged, and the view gets the shared injected helpers.
     */
    private ButtonOverlayView contentForButtonOverlay(Context context, Article article, ButtonOverlay overlay, IOverlayDataStore store, Orientation orientation)
    {
        return new ButtonOverlayView(article, overlay, store, context, orientation,  _bindingService, _rendererFactory, _signalFactory, _threadUtils, _bitmapUtils);
    }
    
    /**
     * The view receives this factory and a new PlaySlideshowTaskFactory on each call.
     */
    private MultiStateOverlayView contentForContainerOverlay(Context context, Article article, MultiStateOverlay overlay, IOverlayDataStore store, Orientation orientation)
    {
        return new MultiStateOverlayView(article, overlay, store, context, orientation, this, _activityLifecycleService, new MultiStateOverlayView.PlaySlideshowTaskFactory(), _signalFactory, _threadUtils, _bindingService);
    }
    
    /**
     * Package-private: builds a StateView for one state of a multi-state overlay. It passes this
     * factory on, and uses the tracker the caller supplies rather than creating one.
     */
    StateView createStateView(Context context, Article article, MultiStateOverlay.State state, IOverlayDataStore store, Orientation orientation, OverlayTracker tracker)
    {
        return new StateView(context, article, state, store, orientation, this, _folioViewUtils, _threadUtils, tracker, _signalFactory);
    }
    
    /**
     * Each call returns a new RemoteViews for the audio_notification layout, keyed by the
     * application context's package name rather than by any caller's context.
     */
    RemoteViews getViewForAudioNotification()
    {
        return new RemoteViews(MainApplication.getAppContext().getPackageName(), R.layout.audio_notification);
    }
    
    NotificationCompat.Builder getBuilderForAudioNotification(Context context)
    {
        return new NotificationCompat.Builder(context);
    }
}
