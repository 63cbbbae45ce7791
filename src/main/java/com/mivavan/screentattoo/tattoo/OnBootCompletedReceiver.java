package com.mivavan.screentattoo.tattoo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.mivavan.screentattoo.common.PreferenceHelper;

/**
 * On each broadcast, restarts the tattoo from saved state only when AUTO_START (false by default)
 * and the saved running state are both true.
 */
public class OnBootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ConfigActivity.AUTO_START, false) && PreferenceHelper.getRunningState(context)){
            TattooHelper.enableTattoo(context);
        }
    }
}
