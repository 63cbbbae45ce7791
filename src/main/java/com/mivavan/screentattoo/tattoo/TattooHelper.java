/*
 * Wraps the intents that control the tattoo. Notification and visibility changes go out as
 * broadcasts that carry only an action, so they have no effect when no receiver is listening.
 * Lifecycle requests go to TattooService through startService, which also starts the service if
 * needed: release, initialize with a given State in EXTRA_STATE, or load the state saved earlier.
 */
package com.mivavan.screentattoo.tattoo;

import android.content.Context;
import android.content.Intent;

import com.mivavan.screentattoo.common.State;
import com.mivavan.screentattoo.common.TattooConst;

public class TattooHelper implements TattooConst {
    public static void showNotification(Context context) {
        context.sendBroadcast(new Intent(ACTION_START_FOREGROUND));
    }

    public static void hideNotification(Context context) {
        context.sendBroadcast(new Intent(ACTION_STOP_FOREGROUND));
    }

    public static void showTattoo(Context context) {
        context.sendBroadcast(new Intent(ACTION_SHOW));
    }

    public static void hideTattoo(Context context) {
        context.sendBroadcast(new Intent(ACTION_HIDE));
    }

    public static void dismissTattoo(Context context) {
        Intent intent = new Intent(context, TattooService.class);
        intent.setAction(ACTION_RELEASE);
        context.startService(intent);
    }

    public static void createTattoo(Context context, State state) {
        Intent intent = new Intent(context, TattooService.class);
        intent.setAction(ACTION_INITIALIZE);
        intent.putExtra(EXTRA_STATE, state);
        context.startService(intent);
    }

    /**
     * Carries no State; the service is asked to load the one saved earlier, which lets callers
     * without a State, such as the boot receiver, start the tattoo.
     */
    public static void enableTattoo(Context context) {
        Intent intent = new Intent(context, TattooService.class);
        intent.setAction(ACTION_LOAD_SAVED_STATE);
        context.startService(intent);
    }
}
