/*
 * Overlay service that connects the shared ScreenTattooService to this app. Once initialized, it
 * builds a RunningModeHelper for the saved running mode, and that helper's start and stop calls
 * show and hide the tattoo. A broadcast rebuilds the helper when the app list is saved. An
 * orientation change moves the window to the saved state's layout for the new orientation.
 */
package com.mivavan.screentattoo.tattoo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mivavan.screentattoo.common.PreferenceHelper;
import com.mivavan.screentattoo.common.ScreenTattooService;

/**
 * The app's overlay service. Once a tattoo is shown, the running mode decides in which apps it
 * stays visible.
 */
public class TattooService extends ScreenTattooService {

	private final StartingModeHelper mStartingModeHelper = new StartingModeHelper() {
		@Override
		protected void start() {
			showTattoo();
		}

		@Override
		protected void stop() {
			hideTattoo();
		}
	};

	// A saved app list takes effect at once.
	private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mTattooView != null)
				onInitialized();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver is registered here and unregistered in onDestroy, so it lives exactly as
		// long as the service.
		registerReceiver(mRefreshReceiver, new IntentFilter(ACTION_REFRESH_PKGLIST));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshReceiver);
	}

	@Override
	protected Class<?> getMainActivity() {
		return MainActivity.class;
	}

	@Override
	protected void onInitialized() {
		// The mode is read from preferences anew each time, so a rebuilt helper uses the latest
		// choice.
		new RunningModeHelper(this, PreferenceHelper.getMode(this), mStartingModeHelper);
	}

	@Override
	protected void onOrientationChanged(int currentOrientation) {
		// An image tattoo has a rect for each orientation.
		if (mTattooView != null)
			getWindowManager().updateViewLayout(mTattooView,
					PreferenceHelper.getSavedState(this).createLayoutParams(this));
	}
}
