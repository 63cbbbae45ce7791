package com.mivavan.screentattoo.tattoo;

import android.app.Application;

/**
 * Sets up BillingHelper once for each process start, before any activity runs, using the key field
 * and a false flag.
 */
public class TattooApplication extends Application {
    public static String BASE64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        BillingHelper.setup(this, BASE64_ENCODED_PUBLIC_KEY, false);
    }
}
