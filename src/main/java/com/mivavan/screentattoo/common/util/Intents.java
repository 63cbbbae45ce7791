/*
 * Static helpers that build and fire Android intents: starting activities by class, composing
 * email, opening store pages and URLs, showing the system app-details screen, and asking
 * PackageManager whether any activity can handle an action. Most launchers catch every Throwable
 * and only print it, so a failed launch is silent to the caller. Only the two startActivity
 * overloads report failure, through a boolean. The URL, store and email launchers add
 * FLAG_ACTIVITY_NEW_TASK, which lets them start activities from a context that is not an Activity.
 */
package com.mivavan.screentattoo.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.mivavan.screentattoo.common.R;

import java.util.List;

public class Intents {

	/**
	 * Returns true only if startActivity returned without throwing; whether the target screen then
	 * does anything is not observed.
	 */
	public static boolean startActivity(Context activity, Class<?> clazz) {
		boolean success = false;
		try {
			Intent i = new Intent(activity, clazz);
			activity.startActivity(i);
			success = true;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return success;
	}

	/**
	 * The result comes back to the caller's onActivityResult tagged with requestCode; false means
	 * the launch itself threw.
	 */
	public static boolean startActivity(Activity activity, Class<?> clazz,
			int requestCode) {
		try {
			Intent i = new Intent(activity, clazz);
			activity.startActivityForResult(i, requestCode);
			return true;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;
	}

	public static void startEmailIntent(Context activity, String email, String subject,
			String content) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, content);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void startMarketAppActivity(Context activity, String pkgName) {
		try {
			// The store address comes from a string resource pattern formatted with the package
			// name, so its shape is set in resources, not here.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri
					.parse(activity.getString(R.string.common_market_app_pattern, pkgName)));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(i);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void openUrl(Context activity, String urlString) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(i);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void openUrl(Context activity, int urlResId) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(urlResId)));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(i);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void startMarketDevActivity(Context activity, String devId) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(activity.getString(R.string.common_market_dev_pattern, devId)));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Only builds the intent for an explicit launcher component; the caller must start it, and
	 * nothing here catches errors.
	 */
	public static Intent getLaunchIntent(String package_, String name) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName cn = new ComponentName(package_, name);
		intent.setComponent(cn);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Unlike startMarketAppActivity, no NEW_TASK flag is added, because a new task would keep the
	 * result from returning to this activity.
	 */
	public static void startMarketAppActivityForResult(Activity activity, String pkgName,
			int requestCode) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri
					.parse(activity.getString(R.string.common_market_app_pattern, pkgName)));
			activity.startActivityForResult(i, requestCode);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Tries the standard app-details settings screen first; only if that launch throws does it
	 * fall back to an explicit settings component, passing the package as the "pkg" extra.
	 */
	public static void showPackageDetail(Context activity, String package_) {
		boolean ok = false;
		try {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + package_));
			activity.startActivity(intent);
			ok = true;
		} catch (Throwable t) {
			ok = false;
			t.printStackTrace();
		}

		// ok is false only when the first launch threw.
		if (!ok) {
			try {
				Intent intent = new Intent();
				String packageName = "com.android.settings";
				String className = "com.android.settings.InstalledAppDetails";
				intent.setClassName(packageName, className);
				intent.putExtra("pkg", package_);
				activity.startActivity(intent);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

	}

	public static boolean isIntentAvailable(Context context, String action, String mime,
			String scheme) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		// A URI in the given scheme is attached so that activities filtering on that scheme can
		// match; with both scheme and mime, setDataAndType is needed because setData and setType
		// each clear the other.
		if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(mime)) {
			Uri fakeUri = Uri.parse(scheme + "://hyper/faker");
			intent.setDataAndType(fakeUri, mime);
		} else if (!TextUtils.isEmpty(scheme)) {
			Uri fakeUri = Uri.parse(scheme + "://hyper/faker");
			intent.setData(fakeUri);
		} else if (!TextUtils.isEmpty(mime)) {
			intent.setType(mime);
		}

		// MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones a plain
		// startActivity would reach; an empty list gives false.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);

		if (list.size() > 0) {
			return true;
		}

		return false;
	}
}
