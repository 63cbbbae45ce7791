/*
 * Runs a background service that puts a tattoo view on screen as an overlay window and keeps it
 * across restarts. Start intents choose the path: initialize stores a State from the intent and
 * builds the view, release stops the service, and load-saved-state, or a restart with a null
 * intent, rebuilds the view from the stored State when the running flag is set. A broadcast
 * receiver registered in onCreate shows or hides the view and moves the service in or out of the
 * foreground while a view exists. RunningModeHelper links an activity watcher to a
 * StartingModeHelper, so the tattoo starts or stops according to the package names the watcher
 * reports.
 */
package com.mivavan.screentattoo.common;

import androidhost.app.ActivityManagerNative;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.mivavan.mobilesec.service.applocker.ActivityWatcher;
import com.mivavan.screentattoo.common.tattoo.TattooView;

import java.util.ArrayList;

public abstract class ScreenTattooService extends Service implements TattooConst{
	/**
	 * Last orientation seen, compared in onConfigurationChanged so that onOrientationChanged fires
	 * only on a real change.
	 */
	private int currentOrientation = Configuration.ORIENTATION_UNDEFINED;
	/**
	 * The overlay now added to the window manager, or null when nothing is shown; most handlers
	 * check it before acting.
	 */
	protected TattooView mTattooView;

	public static final int NOTIFICATION_ID = 1452898;
	protected static final int WHAT_SHOW = 0;
	protected static final int WHAT_HIDE = 1;
	private Notification mNotification;
	/**
	 * Whether the service runs in the foreground with an ongoing notification; toggled later by
	 * the receiver's foreground actions.
	 */
	private boolean isForeground=false;

	/**
	 * Shared activity watcher, registered once by the first RunningModeHelper and unregistered in
	 * release.
	 */
	private ActivityWatcher mWatcher;

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Foreground mode is on unless the hide-notification preference is set.
		isForeground = !PreferenceHelper.hideNotification(this);
		currentOrientation = getResources().getConfiguration().orientation;
		
		final IntentFilter filter = new IntentFilter();
		filter.addAction(ScreenTattooService.ACTION_SHOW);
		filter.addAction(ScreenTattooService.ACTION_HIDE);
		filter.addAction(ScreenTattooService.ACTION_START_FOREGROUND);
		filter.addAction(ScreenTattooService.ACTION_STOP_FOREGROUND);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the service.
		registerReceiver(mActionReceiver, filter);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		release();
		// Clearing the running flag means a later null-intent restart will not rebuild the
		// overlay.
		PreferenceHelper.saveRunningState(this, false);
		unregisterReceiver(mActionReceiver);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system restart the service with a null intent, which lands in the
		// else branch below.
		int value = Service.START_STICKY;
		if (intent != null) {
			String action = intent.getAction();
			if (TattooConst.ACTION_INITIALIZE.equals(action)) {
				initialize(intent);
			} else if (TattooConst.ACTION_RELEASE.equals(action)) {
				// Drop the notification only if it was shown, then stop and return
				// START_NOT_STICKY so the system does not recreate the service.
				if (isForeground){
					stopForeground(true);
				}
				stopSelf();
				value = Service.START_NOT_STICKY;
			} else if (TattooConst.ACTION_LOAD_SAVED_STATE.equals(action)) {
				loadSavedState();
			}
		} else {
			// After a sticky restart the intent is null, so the overlay is rebuilt only if it was
			// marked running.
			if (PreferenceHelper.getRunningState(this)) {
				loadSavedState();
			}
		}

		return value;
	}

	private void startForeground() {
		// The notification is built once and reused on later foreground starts.
		if (mNotification == null) {
			mNotification = new Notification(R.drawable.notification_icon, getString(R.string.app_name), 0);
			mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
			
			Intent notificationIntent = new Intent(this, getMainActivity());
			// Tapping the notification opens the main activity with ACTION_RELEASE as its action.
			notificationIntent.setAction(ACTION_RELEASE);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mNotification.setLatestEventInfo(getApplicationContext(), getString(R.string.app_name), getString(R.string.app_name) + " is running.",
					PendingIntent.getActivity(this, 0, notificationIntent, 0));
		}
		startForeground(NOTIFICATION_ID, mNotification);

	}

	protected abstract Class<?> getMainActivity();
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		final int newOrientation = newConfig.orientation;
		if (currentOrientation != newOrientation) {
			currentOrientation = newOrientation;
			onOrientationChanged(currentOrientation);
		}
	}
	
	/**
	 * Hook for subclasses, empty by default.
	 */
	protected void onOrientationChanged(int currentOrientation) {
	}

	protected void loadSavedState() {
		// Does nothing when an overlay already exists, so repeated load requests do not stack
		// views; also does nothing when no State is saved.
		if (mTattooView == null) {
			State state = PreferenceHelper.getSavedState(this);
			if (state != null) {
				initialize(state);
				PreferenceHelper.saveRunningState(this, true);
				if (isForeground) startForeground();
			}
		}
	}

	protected void initialize(Intent data) {
		State state = State.create(data);
		// Saving before building lets loadSavedState restore this same State after a restart.
		PreferenceHelper.saveState(this, state);
		initialize(state);
		PreferenceHelper.saveRunningState(this, true);
		if (isForeground)startForeground();
	}

	/**
	 * Do not call this method directly as this method does not save the data to PreferenceHelper. Instead call the overloaded method and pass the {@code Intent} as content.
	 */
	protected void initialize(State state) {
		// Any previous overlay is removed first, so only one view is attached at a time.
		release();

		mTattooView = new TattooView(this);

		mTattooView.setImageTattoo(state.createDrawable(this));
		// Window size and position come from the State: full screen for drawn types, a stored
		// rectangle for images.
		getWindowManager().addView(mTattooView, state.createLayoutParams(this));

		onInitialized();
	}

	protected void onInitialized() {
	}

	/**
	 * Errors from either removal are printed and swallowed; if removeView throws, mTattooView
	 * stays set and the watcher step is skipped.
	 */
	protected void release() {
		try {
			if (mTattooView != null) {
				getWindowManager().removeView(mTattooView);
				mTattooView = null;
			}
			
			if (mWatcher!=null){
				ActivityManagerNative.getDefault().unregisterActivityWatcher(mWatcher);
				mWatcher=null;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	protected WindowManager getWindowManager() {
		return (WindowManager) getSystemService(Service.WINDOW_SERVICE);
	}


	protected boolean showTattoo(){
		boolean result=false;
		// Returns true only when a view exists to act on.
		if (mTattooView!= null){
			mTattooView.showTattoo();
			result=true;
		}
		return result;
	}
	
	protected boolean hideTattoo(){
		boolean result=false;
		if (mTattooView!= null){
			mTattooView.hideTattoo();
			result=true;
		}
		return result;
	}
	
	/**
	 * The two foreground actions act only when an overlay exists and the flag differs, so a
	 * repeated broadcast is ignored.
	 */
	protected BroadcastReceiver mActionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_SHOW.equals(action)) {
				if (mTattooView!=null) {
					mTattooView.setVisibility(View.VISIBLE);
				}
			} else if (ACTION_HIDE.equals(action)) {
				if (mTattooView!=null) {
					mTattooView.setVisibility(View.INVISIBLE);
				}
			} else if (ACTION_START_FOREGROUND.equals(action)) {
				if (mTattooView != null && !isForeground) {
					isForeground=true;
					startForeground();
				}
			} else if (ACTION_STOP_FOREGROUND.equals(action)) {
				if (mTattooView!=null && isForeground) {
					isForeground=false;
					stopForeground(true);
				}
			}

		}
	};

	/**
	 * Handler whose start and stop RunningModeHelper calls as watched packages change.
	 */
	protected static abstract class StartingModeHelper extends Handler {
		protected abstract void start();

		protected abstract void stop();
	}

	/**
	 * Turns a running mode and a package list into start or stop calls on the StartingModeHelper.
	 */
	protected class RunningModeHelper extends ActivityWatcher.LockCallbackImpl {
		private RUNNING_MODE mMode;
		private ArrayList<String> mList;
		private StartingModeHelper mStartingHelper;

		public RunningModeHelper(Context context, RUNNING_MODE mode, StartingModeHelper startingModeHelper) {
			this.mMode = mode;
			this.mStartingHelper = startingModeHelper;

			switch (mode) {
			// NORMAL starts at once and returns without loading a list or hooking the watcher.
			case NORMAL: {
				this.mStartingHelper.start();
				return;
			}
			case WHITELIST: {
				// Load Whitelist
				mList = PreferenceHelper.getWhiteList(context);
				break;
			}
			case BLACKLIST: {
				// Load Blacklist
				mList = PreferenceHelper.getBlackList(context);
				break;
			}
			}

			try {
				// The first helper creates and registers the watcher; later helpers reuse it and
				// only replace the callback, so the newest helper gets the events.
				if (mWatcher == null) {
					mWatcher = ActivityWatcher.getInstance(ScreenTattooService.this);
					ActivityManagerNative.getDefault().registerActivityWatcher(mWatcher);
				}
				mWatcher.setCallback(this);

			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		@Override
		protected void onLocking(String pkgName) {
			// A listed package stops the tattoo in BLACKLIST and starts it in WHITELIST; an
			// unlisted one does the opposite. For example, with whitelist ["a"], package "a" calls
			// start and "b" calls stop.
			if (mList.contains(pkgName)) {
				switch (mMode) {
				case NORMAL: {
					return;
				}
				case BLACKLIST: {
					mStartingHelper.stop();
					return;
				}
				case WHITELIST: {
					mStartingHelper.start();
					return;
				}
				}
			} else {
				switch (mMode) {
				case NORMAL: {
					return;
				}
				case BLACKLIST: {
					mStartingHelper.start();
					return;
				}
				case WHITELIST: {
					mStartingHelper.stop();
					return;
				}
				}
			}
		}

		@Override
		protected void onUnlocking(String pkgName) {
		}

	}
}
