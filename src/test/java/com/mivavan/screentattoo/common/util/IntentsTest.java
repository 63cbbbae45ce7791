/*
 * Checks the static Intents helpers and ConfigActivity.openUrl by reading back what the
 * Robolectric application recorded as started. The first test calls each helper once and pops the
 * next started intent to check its action, data, component or flags, so pops must follow the order
 * of calls. The second uses a context whose startActivity always throws ActivityNotFoundException;
 * the helpers must absorb it, and showPackageDetail must try a second intent. The third shows
 * isIntentAvailable turning true once an activity with a matching filter is registered.
 */
package com.mivavan.screentattoo.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.mivavan.screentattoo.tattoo.ConfigActivity;
import com.mivavan.screentattoo.tattoo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A context whose starts fail, as when no app takes the intent. */
    private static class Failing extends ContextWrapper {
        /**
         * Every intent is recorded before the throw, so tests can count how many starts were
         * attempted.
         */
        final List<Intent> tried = new ArrayList<Intent>();

        Failing() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void startActivity(Intent intent) {
            tried.add(intent);
            throw new android.content.ActivityNotFoundException();
        }
    }

    private Intent next() {
        // Each call consumes one recorded start from the application's queue.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachHelperStartsItsIntent() {
        // startActivity reports success with true; with the failing context below it must return
        // false.
        assertTrue(Intents.startActivity(app, MainActivity.class));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        Intents.startEmailIntent(app, "me@example.com", "Hi", "Text");
        Intent mail = next();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("me@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Intents.startMarketAppActivity(app, "com.example.game");
        assertEquals("market://details?id=com.example.game", next().getDataString());
        // For a result the market page opens in the caller's task, so the result comes back.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intents.startMarketAppActivityForResult(activity, "com.example.game", 7);
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);
        assertEquals(0, forResult.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Intents.startMarketDevActivity(app, "mivavan");
        assertEquals("market://search?q=pub:mivavan", next().getDataString());
        Intents.openUrl(app, "https://example.com/");
        assertEquals("https://example.com/", next().getDataString());
        ConfigActivity.openUrl(app, "https://example.com/page");
        // Unlike the for-result path, ConfigActivity.openUrl sets NEW_TASK, which Android requires
        // when an activity is started from a non-activity context such as the application.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        Intents.showPackageDetail(app, "com.example.game");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
        // getLaunchIntent only builds an intent and starts nothing, so nothing is popped for it.
        Intent launch = Intents.getLaunchIntent("com.example.game", "com.example.game.Main");
        assertEquals(new ComponentName("com.example.game", "com.example.game.Main"), launch.getComponent());
    }

    @Test
    public void failedStartIsOnlyLogged() {
        Failing context = new Failing();
        assertFalse(Intents.startActivity(context, MainActivity.class));
        // These helpers return nothing; the test passes only if none of them lets the exception
        // escape.
        Intents.openUrl(context, "https://example.com/");
        ConfigActivity.openUrl(context, "https://example.com/");
        Intents.startMarketAppActivity(context, "com.example.game");

        // The details screen falls back to the settings app's own.
        context.tried.clear();
        Intents.showPackageDetail(context, "com.example.game");
        // The list was cleared just before, so both entries come from showPackageDetail. The
        // second, fallback attempt carries the package under the "pkg" extra.
        assertEquals(2, context.tried.size());
        assertEquals("com.example.game", context.tried.get(1).getStringExtra("pkg"));
    }

    @Test
    public void intentAvailabilityFollowsInstalledActivities() {
        // Before any activity is registered, nothing resolves for this action and type.
        assertFalse(Intents.isIntentAvailable(app, "com.example.SHOW", "text/plain", null));
        IntentFilter filter = new IntentFilter("com.example.SHOW");
        // The filter declares the action, the default category and the MIME type, so it matches
        // the query the helper makes.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType declares a checked exception for malformed types; it is rethrown so the
            // test fails instead of going on.
            throw new AssertionError(e);
        }
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.Show");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        assertTrue(Intents.isIntentAvailable(app, "com.example.SHOW", "text/plain", null));
    }
}
