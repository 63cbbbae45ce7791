/*
 * Stand-in for the ad service: it puts a plain placeholder into the ad container and uses no
 * network.
 */
package org.dalritro.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Each call adds one more centred text view, so calling setup twice leaves two placeholders in the
 * container.
 */
public class AdUtil {
    public static void setup(Activity activity, int containerId) {
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        container.addView(placeholder);
    }
}
