/*
 * Application entry point that keeps static handles to the context, the application and the
 * current activity, and owns the Dagger object graph. onCreate stores the handles, then init
 * builds the graph from getModules, runs static injection and upgrades the viewer. Activities and
 * fragments later reach the graph through getApplication().getApplicationGraph().
 */
package com.cyvadex.niched.lafemmenue.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.persistence.UpgradeHelper;
import com.cyvadex.niched.lafemmenue.android.utils.Version;

import dagger.ObjectGraph;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application {
	public static final Version VIEWER_VERSION = new Version(32, 4, 0);
	public static final Version MINIMUM_PARSEABLE_FORMAT_VERSION = new Version(1, 7);

	// Static accessor for the application context
	private static Context _context;

	/**
	 * Null until onCreate runs.
	 */
	public static Context getAppContext() {
		return _context;
	}

	private static Activity _currentActivity;

	/**
	 * Holds whatever was last passed to setCurrentActivity, possibly null.
	 */
	public static Activity getCurrentActivity() {
		return _currentActivity;
	}

	/**
	 * Records the activity that is currently active.
	 */
	public static void setCurrentActivity(Activity activity) {
		DpsLog.d(DpsLogCategory.ACTIVITY, "MainApplication.setCurrentActivity(): %s", activity);

		_currentActivity = activity;
	}

	/**
	 * The application instance, for access from static methods.
	 */
	private static MainApplication _application;

	public static MainApplication getApplication() {
		return _application;
	}

	/**
	 * Looks up a string resource through the application context.
	 */
	public static String getResourceString(int id) {
		// Throws NullPointerException if called before onCreate, when the stored context is still
		// null.
		return getAppContext().getResources().getString(id);
	}

	@Override
	public void onCreate() {
		// Stored before init, so code run while the graph is built or the upgrade runs can use the
		// static accessors.
		_context = getApplicationContext();
		_application = this;

		// Builds the Dagger object graph.
		init();
		
		super.onCreate();
	}

	protected void init() {
		// Null until init runs, so getApplicationGraph returns null before onCreate.
		_graph = ObjectGraph.create(getModules().toArray());
		// Fills static @Inject fields of the classes the modules list for static injection.
		_graph.injectStatics();
		
		// Runs once per process start, after the graph exists, because the helper comes from the
		// graph.
		getApplicationGraph().get(UpgradeHelper.class).upgradeViewer();		// Version upgrade
	}

	public ObjectGraph getApplicationGraph() {
		return _graph;
	}
	
	protected List<Object> getModules() {
		// Subclasses can override this to supply other modules, for example in tests.
		return Arrays.asList((Object) new ApplicationModule(this));
	}

	private ObjectGraph _graph;
}
