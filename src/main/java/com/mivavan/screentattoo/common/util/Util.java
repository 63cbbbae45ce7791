/*
 * Small helpers shared by the tattoo screens: loading a picture from an asset or content URI,
 * reading the full display size, and converting between RectF and Rect.
 */
package com.mivavan.screentattoo.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;

public class Util {
	private static final String ASSET_PREFIX = "asset:///";

	/**
	 * "asset:///name" reads assets/name; any other URI, such as content: or file:, goes through
	 * the ContentResolver. Throws when the image can't be read or decoded.
	 */
	public static Bitmap createFromUri(Context context, String uri) throws IOException {
		InputStream in = uri.startsWith(ASSET_PREFIX) ? context.getAssets().open(uri.substring(ASSET_PREFIX.length()))
				: context.getContentResolver().openInputStream(Uri.parse(uri));
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null)
				throw new IOException("Cannot decode " + uri);
			return bitmap;
		} finally {
			// Closing in finally means the stream is closed even when decoding fails or throws.
			in.close();
		}
	}

	public static Point getScreenSize(Context context) {
		Point size = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
		return size;
	}

	public static Rect round(RectF rect) {
		Rect result = new Rect();
		// Each side is rounded to the nearest integer; for example, 70.6 becomes 71.
		rect.round(result);
		return result;
	}

	/**
	 * A null rect, one that was never saved, gives an empty RectF.
	 */
	public static RectF convert(Rect rect) {
		return rect == null ? new RectF() : new RectF(rect);
	}

	/**
	 * Empty when the package isn't installed.
	 */
	public static String getAppVersionName(String packageName, Context context) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (Exception e) {
			// Any exception, not only a missing package, gives the empty string.
			return "";
		}
	}
}
