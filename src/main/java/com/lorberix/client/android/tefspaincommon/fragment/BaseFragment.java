/*
 * Shared base for the app's fragments: it ties EventBus subscriptions to the fragment lifecycle,
 * sets up the support action bar, and offers helpers for arguments, text views, image loading,
 * screen tracking and navigation through the host activity. Every subscribe variant registers this
 * fragment as the CallbackHost. onPause unregisters it, because lifecycleStage starts as ON_PAUSE
 * and this class never reassigns it, so subclasses subscribe again in onResume. The
 * subscribeActivity variants wrap an ActivityRequestCallback in a FlagCallback that forwards
 * events to it. Several helpers cast getActivity() to TopLevelActivity, BaseActivity or
 * ActionBarActivity, so the host must be of the matching type.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.activity.ActivationActivity;
import com.lorberix.client.android.tefspaincommon.activity.BaseActivity;
import com.lorberix.client.android.tefspaincommon.activity.TopLevelActivity;
import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.callbacks.ActivityCallbacks;
import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.callbacks.CallbackHost;
import com.lorberix.client.android.tefspaincommon.callbacks.FlagCallback;

import com.lorberix.client.android.tefspaincommon.helpers.Session;

import com.lorberix.client.android.tefspaincommon.navigation.Destination;

import com.lorberix.client.android.tefspaincommon.tracking.Tracker;

/**
 * Base class for all {@link android.support.v4.app.Fragment}s
 */
public class BaseFragment extends Fragment implements CallbackHost {

	/**
	 * Lifecycle stage at which the fragment drops its EventBus registration; onPause, onDestroy
	 * and onDetach each compare their own stage against lifecycleStage.
	 */
	public enum LifecycleStage {
		ON_PAUSE,
		ON_DESTROY,
		ON_DETACH
	}

	/**
	 * Picks the exit flag handed to the ActivityRequestCallback that subscribeWithExitMode runs
	 * alongside the caller's callback.
	 */
	public enum ExitMode {
		STAY(false),
		EXIT(true);

		private final boolean exit;

		ExitMode(boolean exit) {
			this.exit = exit;
		}

		/**
		 * Builds an ActivityRequestCallback with this mode's exit flag and an empty onSuccess, so
		 * success handling is left to the caller's own callback.
		 */
		public ActivityRequestCallback createCallback(FragmentActivity activity) {
			return new ActivityRequestCallback(activity, exit) {
				@Override
				public void onSuccess(Request request, Object t) {
				}
			};
		}
	}

	protected static final String TAG = BaseFragment.class.getSimpleName();
	protected Tracker tracker;
	
	/**
	 * Returns the parent activity cast to {@link TopLevelActivity}
	 * @return the parent activity as a <code>TopLevelActivity</code>
	 */
	protected TopLevelActivity getTopLevelActivity()
	{
		// Unchecked cast that throws ClassCastException when the host is another activity type;
		// resetNavigation and setNavigationVisible check instanceof first.
		return (TopLevelActivity) getActivity();
	}
	

	/**
	 * If parent is a {@link com.lorberix.client.android.tefspaincommon.activity.TopLevelActivity}, reset
	 * navigation
	 */
	public void resetNavigation() {
		// Does nothing when the host is not a TopLevelActivity.
		if (getActivity() instanceof TopLevelActivity) {
			getTopLevelActivity().resetNavigation();
		}
	}

	/**
	 * Sets the navigation visibility of the parent {@link com.lorberix.client.android.tefspaincommon.activity.TopLevelActivity}
	 */
	public void setNavigationVisible(boolean visible) {
		if (getActivity() instanceof TopLevelActivity) {
			getTopLevelActivity().setNavigationVisible(visible);
		}
	}

	/**
	 * Convenience method to finish parent activity
	 */
	protected void finishActivity() {
		// Throws NullPointerException if called while the fragment is detached, since
		// getActivity() then returns null.
		getActivity().finish();
	}

	protected Resources getAppResources() {
		return getApp().getResources();
	}

	protected String getFormattedString(int resId, Object... args) {
		// Resources.getString with format arguments substitutes args into the resource string as
		// String.format would; the resources come from the application, not the activity.
		return getAppResources().getString(resId, args);
	}

	public void trackScreen(String id) {
		TelefonicaApplication.trackScreen(id);
	}

	public void trackFormattedScreen(int resId, Object... args) {
		// Formats the screen name from a string resource first, then reports it through the
		// application-wide tracking call.
		trackScreen(getFormattedString(resId, args));
	}

	/**
	 * Chooses which of onPause, onDestroy and onDetach unregisters this fragment from the
	 * EventBus; starts at ON_PAUSE.
	 */
	private LifecycleStage lifecycleStage = LifecycleStage.ON_PAUSE;

	private boolean isInStage(LifecycleStage lifecycleStage) {
		return this.lifecycleStage == lifecycleStage;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActionBarCompat() returns null when the host has no support action bar, hence the
		// check before turning off the custom view.
		tracker = Tracker.getInstance(getActivity());
        
        if(getActionBarCompat() != null){
        	getActionBarCompat().setDisplayShowCustomEnabled(false);
        }
	}

	protected CallbackHost asLifecycleListener() {
		return this;
	}

	/**
	 * Convenience method for {@link ActivityCallbacks}
	 * 
	 * @return current app delegate for this {@link Activity}
	 */
	public ActivityCallbacks getPresenter() {
		// Requires the host to be a BaseActivity; the returned presenter is what navigateToOffers
		// and subclasses use to navigate.
		return ( (BaseActivity) getActivity() ).getPresenter();
	}

	/**
	 * Convenience method for the application's {@link Session}.
	 * 
	 * @return current {@link Session} instance
	 */
	public Session getSessionManager() {
		return getApp().getPasswordStore();
	}

	public TelefonicaApplication getApp() {
		return TelefonicaApplication.getInstance();
	}

	protected boolean isAppReady() {
		return getApp().hasSession();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with subscriptions made in onResume: with the default ON_PAUSE stage, this host
		// is unregistered from the EventBus here.
		if (isInStage(LifecycleStage.ON_PAUSE)) {
			EventBus.getInstance().unregister(this);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
        if(getActionBarCompat() != null){
        	getActionBarCompat().show();
        }
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	protected String getArgument(String key) {
		// Null when the fragment has no arguments bundle or the key is absent.
		return getArguments() == null ? null : getArguments().getString(key);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs,
			Bundle savedInstanceState) {
		super.onInflate(activity, attrs, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isInStage(LifecycleStage.ON_DESTROY)) {
			EventBus.getInstance().unregister(this);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (isInStage(LifecycleStage.ON_DETACH)) {
			EventBus.getInstance().unregister(this);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	public <T extends View> T findView(int resId) {
		// Null before onCreateView has produced a view or after it is destroyed; the cast is
		// unchecked, so a wrong T fails where the caller assigns the result.
		View view = getView();
		return view == null ? null : ( T ) view.findViewById(resId);
	}

	protected void setTextById(int resId, CharSequence cs) {
		// Searches from the window's root view, so it can reach views outside this fragment's
		// layout. getView() must be non-null and the match must be a TextView, otherwise this
		// throws.
		TextView view = ( TextView ) getView().getRootView().findViewById(resId);
		if (view != null) {
			view.setText(cs);
		}
	}

	protected void setText2(TextView textField, CharSequence text) {
		if (textField != null)
			textField.setText(text);
	}

	protected <T> void subscribe(Class<T> clazz, FlagCallback<T> callback) {
		// Registers with no request and replay-last false; like every subscribe variant it passes
		// this fragment as the host, so the lifecycle unregister removes it.
		EventBus.getInstance().register(clazz, this, callback, null, false);
	}

	protected <T> void subscribe(Class<T> clazz,
			FlagCallback<T> callback, Request<T> request) {
		EventBus.getInstance().register(clazz, this, callback, request, false);
	}
	
	protected <T> void subscribe(Class<T> clazz,
			FlagCallback<T> callback, Request<T> request, boolean replayLast) {
		EventBus.getInstance().register(clazz, this, callback, request, replayLast);
	}


	protected <T> void subscribeOnce(Class<T> clazz, FlagCallback<T> callback) {
		// Uses the EventBus's shorter register overload, without a request or replay flag.
		EventBus.getInstance().register(clazz, this, callback);
	}

	protected <T> void subscribe(Class<T> clazz,
			FlagCallback<T> callback, boolean replayLast) {
		EventBus.getInstance().register(clazz, this, callback, replayLast);
	}

	public <T> void subscribeActivity(final Class<T> clazz,
			final ActivityRequestCallback<T> callback) {
		// Wraps the caller's callback in a FlagCallback bound to this host and type, forwarding
		// success, finish and error; on finish the FlagCallback's own handling runs before the
		// caller's.
		subscribe(clazz, new FlagCallback<T>(asLifecycleListener(),
				clazz) {
			@Override
			public void onSuccess(Request<T> request, T t) {
				callback.onSuccess(request, t);
			}

			@Override
			public void onFinish(Request<T> request) {
				super.onFinish(request);
				callback.onFinish(request);
			}

			@Override
			public void onError(Request<T> request, MclException exception) {
				callback.onError(request, exception);
			}
		});
	}

	protected <T> void subscribeActivity(final Class<T> clazz,
			final ActivityRequestCallback<T> callback, final Request<T> request) {
		// Same wrapper, bound to the given request; on both finish and error the FlagCallback's
		// handling runs first.
		subscribe(clazz, new FlagCallback<T>(asLifecycleListener(),
				clazz) {
			@Override
			public void onSuccess(Request<T> request, T t) {
				callback.onSuccess(request, t);
			}

			@Override
			public void onFinish(Request<T> request) {
				super.onFinish(request);
				callback.onFinish(request);
			}

			@Override
			public void onError(Request<T> request, MclException exception) {
				super.onError(request, exception);
				callback.onError(request, exception);
			}
		}, request);
	}

	protected <T> void subscribeActivity(final Class<T> clazz,
			final ActivityRequestCallback<T> callback,
			final Request<T> request,
			boolean remember) {
		// Also forwards onStart, and passes remember to the EventBus as the replay-last flag.
		subscribe(clazz, new FlagCallback<T>(asLifecycleListener(),
				clazz) {
			@Override
			public void onSuccess(Request<T> request, T t) {
				callback.onSuccess(request, t);
			}

			@Override
			public void onStart(Request<T> request) {
				super.onStart(request);
				callback.onStart(request);
			}

			@Override
			public void onFinish(Request<T> request) {
				super.onFinish(request);
				callback.onFinish(request);
			}

			@Override
			public void onError(Request<T> request, MclException exception) {
				super.onError(request, exception);
				callback.onError(request, exception);
			}
		}, request, remember);
	}

	protected <T> void subscribeActivityOnce(
			final Class<T> clazz,
			final ActivityRequestCallback<T> callback) {
		// Goes through the remember variant with false rather than the EventBus once-only register
		// overload.
		subscribeActivity(clazz,callback , false);
	}

	protected <T> void subscribeActivity(final Class<T> clazz,
			final ActivityRequestCallback<T> callback,
			boolean remember) {
		subscribe(clazz, new FlagCallback<T>(asLifecycleListener(),
				clazz) {
			@Override
			public void onSuccess(Request<T> request, T t) {
				callback.onSuccess(request, t);
			}

			@Override
			public void onStart(Request<T> request) {
				super.onStart(request);
				callback.onStart(request);
			}

			@Override
			public void onFinish(Request<T> request) {
				super.onFinish(request);
				callback.onFinish(request);
			}

			@Override
			public void onError(Request<T> request, MclException exception) {
				super.onError(request, exception);
				callback.onError(request, exception);
			}
		}, remember);
	}

	public <T> void subscribeFromActivity(Class<T> clazz,
			Request<T> request, boolean replaceOldCallbacks) {
		// Registers the request against the host activity rather than this fragment, passing
		// replaceOldCallbacks through unchanged.
		EventBus.getInstance()
				.registerForActivity(getActivity(), clazz, request, replaceOldCallbacks);
	}

	protected <T> void subscribeWithExitMode(final Class<T> clazz,
			final ExitMode exitMode,
			final FlagCallback<T> flagCallback,
			Request<T> request) {
		// The mode's callback receives each event before flagCallback, and on finish and error the
		// wrapper's own FlagCallback handling runs before both.
		final ActivityRequestCallback callback = exitMode
				.createCallback(getActivity());
		subscribe(clazz, new FlagCallback<T>(asLifecycleListener(), clazz) {
			@Override
			public void onSuccess(Request<T> request, T t) {
				callback.onSuccess(request, t);
				flagCallback.onSuccess(request, t);
			}

			@Override
			public void onFinish(Request<T> request) {
				super.onFinish(request);
				callback.onFinish(request);
				flagCallback.onFinish(request);
			}

			@Override
			public void onError(Request<T> request, MclException exception) {
				super.onError(request, exception);
				callback.onError(request, exception);
				flagCallback.onError(request, exception);
			}
		}, request);
	}

	/**
	 * Empty CallbackHost implementations; subclasses may override them to react to registration
	 * changes.
	 */
	@Override
	public void onRegistered(Class<?> clazz) {
	}

	@Override
	public void onUnregistered(Class<?> clazz) {
	}

	protected void loadImage(final ImageView view, final Uri imageUri) {
		// A null URI leaves the view unchanged.
		if (imageUri == null) {
			return;
		}
		// Gives layout 100 ms to size the view; if width or height is still zero the image is
		// skipped with no retry. For a 300 by 200 view the loader resizes to 300x200 and
		// center-crops to fill it.
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (view.getWidth() > 0 && view.getHeight() > 0) {
					TelefonicaApplication.getImageLoader()
							.load(imageUri)
							.resize(view.getWidth(), view.getHeight())
							.centerCrop()
							.into(view);
				}
			}
		}, 100);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Missing arguments or a missing key read as 0 and fall back to super, which for a
		// plain Fragment returns no view.
		final int fragmentLayoutId = getArguments() == null ? 0 : getArguments().getInt("FRAGMENT_LAYOUT_ID");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return fragmentLayoutId > 0 ? 
				inflater.inflate(fragmentLayoutId, container, false)
				:
				super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
				
		if(getActionBarCompat() != null){
        	// Mode 0 is ActionBar.NAVIGATION_MODE_STANDARD; the up arrow is enabled for every
        	// fragment view.
        	getActionBarCompat().setNavigationMode(0);
        	getActionBarCompat().setDisplayHomeAsUpEnabled(true);
        }
		
		if(getArguments() != null){
			// getInt yields 0 for a missing key, so only a positive resource id sets the title.
			final int titleId = getArguments().getInt("FRAGMENT_TITLE");
			if(titleId > 0 && getActionBarCompat() != null){
				getActionBarCompat().setDisplayShowTitleEnabled(true);
				getActionBarCompat().setTitle(titleId);
			}
		}
	}

	protected ActionBar getActionBarCompat() {
		// Throws ClassCastException unless the host is an ActionBarActivity; returns null when
		// that activity has no support action bar, which callers check.
		return ( (ActionBarActivity) getActivity() ).getSupportActionBar();
	}
	
	protected void setTextByResId(int resId , int textResId) {
		// Uses the fragment's resources here, unlike getFormattedString, which uses the
		// application's.
		String text = getResources().getString(textResId);
		setTextById(resId, text);
	}
	
	/**
	 * Shows this text resource in the view with id {@code TextView1}
	 */
	protected void showTextResource(int textResId){

		if(getActionBarCompat() != null){
        	getActionBarCompat().setDisplayShowTitleEnabled(false);
        }

        // Any failure, such as a missing view, a view that is not a TextView or an unknown
        // resource, is ignored and leaves the screen unchanged.
        try {
            setTextByResId(R.id.TextView1 , textResId);
        } catch (Exception e) {
        }
	}
	
	/**
	 * Shows this text in the view with id {@code TextView1}
	 */
	protected void showText(CharSequence text){
		if(getActionBarCompat() != null){
        	getActionBarCompat().setDisplayShowTitleEnabled(false);
        }

        // Failures are ignored here as in showTextResource.
        try {
            setTextById(R.id.TextView1 , text);
        } catch (Exception e) {
        }
	}
	
	protected <T> void subscribeWith(Class<T> clazz, Request<T> request) {
		// Passes true so callbacks already registered for this type on the activity are replaced.
		subscribeFromActivity(clazz, request , true);
	}

	protected void navigateToOffers() {
		getPresenter().navigateTo(Destination.OFFERS);
	}
	
	protected void startActivation(){
    	// Starts the activation screen on top of the host; the host is not finished.
    	Intent i = new Intent(getActivity(), ActivationActivity.class);
    	getActivity().startActivity(i);
    }
}
