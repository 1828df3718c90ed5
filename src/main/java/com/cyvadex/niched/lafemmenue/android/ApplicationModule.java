/*
 * Declares the graph's root bindings, all drawn from the one MainApplication passed in. That
 * object is handed out both as Context and as MainApplication, and the EntitlementService the
 * graph builds is handed out as the AuthenticationProvider. Classes in injects are those that call
 * inject on the application graph themselves, as the fragments and OverlayTracker do from their
 * constructors; staticInjections names classes whose static fields the graph fills. A class that
 * injects itself must be added both here and to the adapter's INJECTS.
 */
package com.cyvadex.niched.lafemmenue.android;

import android.content.Context;

import com.cyvadex.niched.lafemmenue.android.analytics.overlays.OverlayTracker;
import com.cyvadex.niched.lafemmenue.android.auth.AuthenticationFragment;
import com.cyvadex.niched.lafemmenue.android.auth.AuthenticationProvider;
import com.cyvadex.niched.lafemmenue.android.content.overlays.AudioOverlayView;
import com.cyvadex.niched.lafemmenue.android.content.overlays.ImagePanOverlayView;
import com.cyvadex.niched.lafemmenue.android.content.overlays.ScrollableFrameOverlayView;
import com.cyvadex.niched.lafemmenue.android.entitlement.EntitlementService;
import com.cyvadex.niched.lafemmenue.android.folioview.FolioActivity;
import com.cyvadex.niched.lafemmenue.android.image.BitmapFactory;
import com.cyvadex.niched.lafemmenue.android.jsapi.LibraryApiMediator;
import com.cyvadex.niched.lafemmenue.android.jsapi.ReadingApiMediator;
import com.cyvadex.niched.lafemmenue.android.library.CoverGridView;
import com.cyvadex.niched.lafemmenue.android.library.model.LibraryViewModel;
import com.cyvadex.niched.lafemmenue.android.library.operation.ArticleParse;
import com.cyvadex.niched.lafemmenue.android.library.settings.StorageSelectorFragment;
import com.cyvadex.niched.lafemmenue.android.library.operation.Operation;
import com.cyvadex.niched.lafemmenue.android.model.ContentImpl;
import com.cyvadex.niched.lafemmenue.android.persistence.UpgradeHelper;
import com.cyvadex.niched.lafemmenue.android.placeholder.SdcardBrowserActivity;
import com.cyvadex.niched.lafemmenue.android.signal.collection.SignalingArrayList;
import com.cyvadex.niched.lafemmenue.android.signal.collection.SignalingHashMap;
import com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewClient;
import com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewGestureListener;
import com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewJavascriptInterface;
import com.cyvadex.niched.lafemmenue.android.webview.InAppBrowserFragment;
import com.cyvadex.niched.lafemmenue.android.webview.JavascriptEventToViewerGesture;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The application's object graph: what it provides itself, the classes it injects, and the
 * classes whose statics it fills. Its adapter, ApplicationModule$$ModuleAdapter, must list the
 * same.
 */
@Module(
	injects = { UpgradeHelper.class, ArticleParse.class, LibraryViewModel.class, LibraryActivity.class, NativeLibraryFragment.class,
		HtmlLibraryFragment.class, AuthenticationFragment.class, CoverGridView.class, InAppBrowserFragment.class,
		StorageSelectorFragment.class, FolioActivity.class, SdcardBrowserActivity.class, BitmapFactory.class, DpsWebViewClient.class,
		AudioOverlayView.class, ImagePanOverlayView.class, ScrollableFrameOverlayView.class, OverlayTracker.class,
		DpsWebViewJavascriptInterface.class, JavascriptEventToViewerGesture.class, DpsWebViewGestureListener.class, LibraryApiMediator.class,
		ReadingApiMediator.class },
	staticInjections = { SignalingArrayList.class, SignalingHashMap.class, ContentImpl.class, Operation.class, BitmapFactory.class })
public class ApplicationModule
{
	// The only state; both Context and MainApplication requests receive this same object.
	private final MainApplication _application;

	// Must be built with the application before the graph is created, as every provider reads the
	// field it sets.
	public ApplicationModule(MainApplication application)
	{
		_application = application;
	}

	// @Singleton adds nothing to identity here, since the field never changes, but it matches the
	// adapter's singleton flag.
	@Provides @Singleton
	Context provideContext()
	{
		return _application;
	}

	@Provides @Singleton
	MainApplication provideApplication()
	{
		return _application;
	}

	// Returning the parameter means EntitlementService implements AuthenticationProvider; any
	// class injecting AuthenticationProvider gets the EntitlementService instance the graph
	// supplies, not a separate implementation.
	@Provides @Singleton
	AuthenticationProvider provideAuthenticationProvider(EntitlementService entitlementService)
	{
		return entitlementService;
	}
}
