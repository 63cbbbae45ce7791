/*
 * Drives ConfigActivity's preference screen by calling each preference's click or change listener
 * directly instead of tapping list rows. It then checks the started intent, which preferences are
 * enabled, what was saved and the last broadcast sent. Changing the running mode switches which of
 * the black and white list entries is enabled. A list picked in AppListActivity comes back through
 * receiveResult, is saved, and is followed by a refresh broadcast to the service. Turning on the
 * hidden notification stops foreground mode and shows a caution until the user dismisses it
 * permanently.
 */
package com.mivavan.screentattoo.tattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;

import com.mivavan.screentattoo.common.PreferenceHelper;
import com.mivavan.screentattoo.common.TattooConst;
import com.mivavan.screentattoo.common.activity.AppListActivity;

import org.dalritro.ad.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest implements TattooConst {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built in a field initializer, so each test gets a fresh activity because JUnit creates a new
     * instance per test.
     */
    private final ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();

    private Preference pref(String key) {
        return activity.findPreference(key);
    }

    /** A tap on the preference, as the settings list hands it on. */
    private Intent click(String key) {
        // Throws a NullPointerException if the preference has no click listener; the next started
        // intent is null if the click started nothing.
        pref(key).getOnPreferenceClickListener().onPreferenceClick(pref(key));
        return shadowOf(activity).getNextStartedActivity();
    }

    private void change(String key, Object value) {
        pref(key).getOnPreferenceChangeListener().onPreferenceChange(pref(key), value);
    }

    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Null when nothing has been broadcast, otherwise the newest broadcast's action.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void eachPreferenceDoesItsPart() {
        // A fresh install is not premium, so auto start is locked and the upgrade entry is
        // offered.
        assertFalse(pref("AUTO_START").isEnabled());
        assertTrue(pref("UPGRADE").isEnabled());
        assertEquals("1.0", pref("VERSION").getSummary());
        assertEquals(app.getString(R.string.normal), pref("RUNNING_MODE").getSummary());

        // The market and link entries are compared as literal data strings, so any change to their
        // query parameters fails here.
        assertEquals(BillingActivity.class.getName(), click("UPGRADE").getComponent().getClassName());
        assertEquals(HtmlViewerActivity.class.getName(), click("HELP").getComponent().getClassName());
        assertEquals("market://details?id=com.belrolia.tattoo", click("RATE_APP").getDataString());
        assertEquals("market://search?q=pub:mivavan&referrer=com.belrolia.tattoo_settings",
                click("OTHER_APPS").getDataString());
        assertEquals(app.getString(R.string.facebook_url), click("FACEBOOK").getDataString());
    }

    @Test
    public void runningModeEnablesItsListAndSavedListReachesService() {
        // The default normal mode leaves both list entries disabled until a list mode is chosen.
        assertFalse(pref("BLACK_LIST").isEnabled());
        change("RUNNING_MODE", app.getString(R.string.blacklist));
        assertEquals(app.getString(R.string.blacklist), pref("RUNNING_MODE").getSummary());
        assertTrue(pref("BLACK_LIST").isEnabled());
        assertFalse(pref("WHITE_LIST").isEnabled());

        pref("BLACK_LIST").getOnPreferenceClickListener().onPreferenceClick(pref("BLACK_LIST"));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AppListActivity.class.getName(), request.getComponent().getClassName());
        ArrayList<String> pkgs = new ArrayList<String>(Arrays.asList("com.example.game", "com.example.mail"));
        // receiveResult passes the OK result to the activity for the request it started. The list
        // must then be saved and ACTION_REFRESH_PKGLIST broadcast.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(EXTRA_SELECTED_PKGS, pkgs));
        assertEquals(pkgs, PreferenceHelper.getBlackList(app));
        assertEquals(ACTION_REFRESH_PKGLIST, lastBroadcast());

        change("RUNNING_MODE", app.getString(R.string.whitelist));
        pref("WHITE_LIST").getOnPreferenceClickListener().onPreferenceClick(pref("WHITE_LIST"));
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled result with no data must save nothing, leaving the whitelist empty.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(PreferenceHelper.getWhiteList(app).isEmpty());
    }

    @Test
    public void hidingNotificationCautionsUntilDismissedForGood() {
        change("HIDE_NOTIFICATION", true);
        // Hiding the notification stops foreground mode and shows a caution dialog.
        assertEquals(ACTION_STOP_FOREGROUND, lastBroadcast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.hide_notification_note), shadowOf(dialog).getMessage());
        // The negative button dismisses the caution permanently, so turning hiding on again later
        // shows no dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();

        change("HIDE_NOTIFICATION", false);
        assertEquals(ACTION_START_FOREGROUND, lastBroadcast());
        // Clears recorded dialogs so only a newly shown caution would count.
        ShadowAlertDialog.reset();
        change("HIDE_NOTIFICATION", true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
