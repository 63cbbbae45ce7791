/*
 * Checks that the boot broadcast reloads the tattoo only when the auto-start setting and the saved
 * running flag are both true. The broadcast goes through the application, and the test then reads
 * the service queue.
 */
package com.mivavan.screentattoo.tattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.mivavan.screentattoo.common.PreferenceHelper;
import com.mivavan.screentattoo.common.TattooConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnBootCompletedReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Host.idle is called so that the receiver has run before the test reads the started
        // services.
        Host.idle();
    }

    @Test
    public void bootReloadsRunningTattooOnlyWithAutoStart() {
        PreferenceHelper.saveRunningState(app, true);
        boot();
        // Running, but auto-start is off, so nothing is started.
        assertNull(shadowOf(app).getNextStartedService());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(ConfigActivity.AUTO_START, true).commit();
        PreferenceHelper.saveRunningState(app, false);
        boot();
        // Auto-start is on, but the tattoo is not running, so still nothing is started.
        assertNull(shadowOf(app).getNextStartedService());

        PreferenceHelper.saveRunningState(app, true);
        boot();
        assertEquals(TattooConst.ACTION_LOAD_SAVED_STATE, shadowOf(app).getNextStartedService().getAction());
    }
}
