/*
 * Subclasses hide the tattoo in onResume and show it again in onPause, after the framework's own
 * calls.
 */
package com.mivavan.screentattoo.tattoo;

import android.app.Activity;

/**
 * Base of the screens that the tattoo must not cover: it hides while one of them is in front.
 */
public class TattoolessActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
		TattooHelper.hideTattoo(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TattooHelper.showTattoo(this);
	}
}
