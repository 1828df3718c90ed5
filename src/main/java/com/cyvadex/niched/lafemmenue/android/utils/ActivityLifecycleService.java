/*
 * Turns the platform's activity lifecycle callbacks into signals that other code can subscribe to.
 * The constructor registers an inner listener on the application and creates one signal per
 * lifecycle event. Each callback dispatches either the activity itself, or an ActivityBundle
 * pairing it with its Bundle for the create and save-state events. Callers subscribe through the
 * four getters at the end.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ActivityLifecycleService
{
	/**
	 * Pairs an activity with the Bundle the platform passed alongside it. In onActivityCreated the
	 * bundle is null when the activity starts with no saved state.
	 */
	public static class ActivityBundle
	{
		public	final	Activity	activity;
		public	final	Bundle		bundle;
		public ActivityBundle(Activity activity, Bundle bundle)
		{
			this.activity	= activity;
			this.bundle		= bundle;
		}
	}

	private	final	SignalFactory.SignalImpl<ActivityBundle>	_activityCreatedSignal;
	private	final	SignalFactory.SignalImpl<Activity>		_activityStartedSignal;
	private	final	SignalFactory.SignalImpl<Activity>		_activityResumedSignal;
	private final	SignalFactory.SignalImpl<Activity>		_activityPostResumedSignal;
	private	final	SignalFactory.SignalImpl<Activity>		_activityPausedSignal;
	private	final	SignalFactory.SignalImpl<Activity>		_activityStoppedSignal;
	private	final	SignalFactory.SignalImpl<ActivityBundle>	_activitySaveInstanceStateSignal;
	private	final	SignalFactory.SignalImpl<Activity>		_activityDestroyedSignal;

	/**
	 * This is an inner class so that each callback can reach the enclosing service's signal
	 * fields. The constructor registers exactly one instance.
	 */
	private class ActivityLifecycleCallbackListener implements Application.ActivityLifecycleCallbacks
	{
		@Override
		public void onActivityCreated(Activity activity, Bundle bundle)
		{
			_activityCreatedSignal.dispatch(new ActivityBundle(activity, bundle));
		}

		@Override
		public void onActivityStarted(Activity activity)
		{
			_activityStartedSignal.dispatch(activity);
		}

		@Override
		public void onActivityResumed(Activity activity)
		{
			_activityResumedSignal.dispatch(activity);
			// The post-resumed signal is dispatched second, for the same activity, after the
			// resumed signal's dispatch call has returned.
			_activityPostResumedSignal.dispatch(activity);
		}

		@Override
		public void onActivityPaused(Activity activity)
		{
			_activityPausedSignal.dispatch(activity);
		}

		@Override
		public void onActivityStopped(Activity activity)
		{
			_activityStoppedSignal.dispatch(activity);
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
		{
			// For save-state, the Bundle is the one the platform will keep for the activity, so
			// subscribers receive it together with the activity.
			_activitySaveInstanceStateSignal.dispatch(new ActivityBundle(activity, bundle));
		}

		@Override
		public void onActivityDestroyed(Activity activity)
		{
			_activityDestroyedSignal.dispatch(activity);
		}
	}

	@Inject
	public ActivityLifecycleService(MainApplication app, SignalFactory signalFactory)
	{
		// The application holds this listener from here on, and this class never unregisters it.
		app.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbackListener());

		_activityCreatedSignal				= signalFactory.createSignal();
		_activityStartedSignal				= signalFactory.createSignal();
		_activityResumedSignal				= signalFactory.createSignal();
		_activityPostResumedSignal			= signalFactory.createSignal();
		_activityPausedSignal				= signalFactory.createSignal();
		_activityStoppedSignal				= signalFactory.createSignal();
		_activitySaveInstanceStateSignal	= signalFactory.createSignal();
		_activityDestroyedSignal			= signalFactory.createSignal();
	}

	/**
	 * Returns the signal as the Signal type rather than SignalImpl, so callers do not depend on
	 * the implementation type.
	 */
	public Signal<Activity> getActivityResumedSignal()
	{
		return (_activityResumedSignal);
	}
	
	public Signal<Activity> getActivityPostResumedSignal()
	{
		return (_activityPostResumedSignal);
	}
	
	public Signal<Activity> getActivityPausedSignal()
	{
		return (_activityPausedSignal);
	}
	
	public Signal<Activity> getActivityDestroyedSignal()
	{
		return (_activityDestroyedSignal);
	}
}
