/*
 * Tests the overlay service directly. initialize sends ACTION_INITIALIZE with a State extra
 * through Host, and broadcast sends an action and then idles so the service's receivers run. The
 * tests then check the overlay window's layout params, the running flag and saved state in
 * preferences, the foreground notification, and the tattoo view's visibility and drawable. Hiding
 * per app is driven by giving recent tasks to the shadow ActivityManager and announcing a resume
 * through ActivityManagerNative, as the system would; the running mode is reread once
 * ActivityWatcher's cached instance is cleared. Host is destroyed after each test.
 */
package com.mivavan.screentattoo.tattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mivavan.screentattoo.tattoo.Host.overlays;
import static com.mivavan.screentattoo.tattoo.Host.state;
import static com.mivavan.screentattoo.tattoo.Host.tattoo;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.mivavan.mobilesec.service.applocker.ActivityWatcher;
import com.mivavan.screentattoo.common.PreferenceHelper;
import com.mivavan.screentattoo.common.ScreenTattooService;
import com.mivavan.screentattoo.common.State;
import com.mivavan.screentattoo.common.TattooConst;
import com.mivavan.screentattoo.common.tattoo.AnimateDrawable;
import com.mivavan.screentattoo.common.tattoo.BubbleDrawable;

import androidhost.app.ActivityManagerNative;

import org.dalritro.ad.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TattooServiceTest implements TattooConst {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();

    private TattooService initialize(State state) {
        // Host.start returns the TattooService that got the intent, which the tests keep in order
        // to inspect foreground state or call onConfigurationChanged.
        return host.start(new Intent(app, TattooService.class).setAction(ACTION_INITIALIZE).putExtra(EXTRA_STATE, state));
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        Host.idle();
    }

    @After
    public void tearDown() {
        host.destroy();
    }

    @Test
    public void initializeShowsAnimatedTattooInForegroundUntilReleased() {
        TattooService service = initialize(state(TATTOO_TYPE.BUBBLE));
        assertEquals(1, overlays().size());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) overlays().get(0).getLayoutParams();
        assertEquals(0, lp.x);
        // A live tattoo gets a window at x 0 with a positive width;
        // orientationChangeLaysImageOutAgain shows a placed rectangle instead.
        assertTrue(lp.width > 0);
        assertTrue(PreferenceHelper.getRunningState(app));
        assertEquals(TATTOO_TYPE.BUBBLE, PreferenceHelper.getSavedState(app).type);
        // The service enters the foreground under ScreenTattooService's NOTIFICATION_ID.
        assertEquals(ScreenTattooService.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        // The bubble drawable is already animating as soon as the tattoo is shown.
        assertTrue(((AnimateDrawable) tattoo().getBackground()).isRunning());

        // A second tattoo replaces the first window.
        initialize(state(TATTOO_TYPE.CLOCK));
        assertEquals(1, overlays().size());

        host.start(new Intent(app, TattooService.class).setAction(ACTION_RELEASE));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, overlays().size());
        // Release also clears the running flag, so a later boot or a sticky restart brings nothing
        // back, as the tests of both show.
        assertFalse(PreferenceHelper.getRunningState(app));
    }

    @Test
    public void stickyRestartReloadsOnlyARunningTattoo() {
        PreferenceHelper.saveState(app, state(TATTOO_TYPE.CIRCLE));
        // The service is built and created but not started, so onStartCommand can be called with a
        // null intent, as Android does when it restarts a sticky service.
        host.service = Robolectric.buildService(TattooService.class).create();
        assertEquals(Service.START_STICKY, host.service.get().onStartCommand(null, 0, 1));
        // The running flag is unset, so this restart with a null intent shows nothing even though
        // a state is saved.
        assertEquals(0, overlays().size());

        PreferenceHelper.saveRunningState(app, true);
        // It is the same null-intent restart, but running is now true, so the saved CIRCLE state
        // is shown; the start id only needs to differ from the first call.
        host.service.get().onStartCommand(null, 0, 2);
        assertEquals(1, overlays().size());
        // Loading again while shown stacks no second window.
        host.start(new Intent(app, TattooService.class).setAction(ACTION_LOAD_SAVED_STATE));
        assertEquals(1, overlays().size());
    }

    @Test
    public void broadcastsHideShowAndToggleForeground() {
        TattooService service = initialize(state(TATTOO_TYPE.CLOCK));
        broadcast(ACTION_HIDE);
        // ACTION_HIDE makes the window INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, overlays().get(0).getVisibility());
        broadcast(ACTION_SHOW);
        assertEquals(View.VISIBLE, overlays().get(0).getVisibility());

        broadcast(ACTION_STOP_FOREGROUND);
        assertTrue(shadowOf(service).isForegroundStopped());
        broadcast(ACTION_START_FOREGROUND);
        assertFalse(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void hiddenNotificationKeepsServiceInBackground() {
        // The service reads HIDE_NOTIFICATION from the default preferences; with it set, no
        // foreground notification is posted.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("HIDE_NOTIFICATION", true).commit();
        TattooService service = initialize(state(TATTOO_TYPE.CLOCK));
        assertNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void orientationChangeLaysImageOutAgain() {
        State state = state(TATTOO_TYPE.IMAGE);
        // The portrait place of the image state gives x 10 and width 100; the landscape rectangle
        // is set apart from it so that the two cases give different layouts.
        state.rectLand = new RectF(300, 5, 400, 55);
        TattooService service = initialize(state);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) overlays().get(0).getLayoutParams();
        assertEquals(10, lp.x);
        assertEquals(100, lp.width);

        RuntimeEnvironment.setQualifiers("+land");
        // setQualifiers changes only the configuration, so the test calls onConfigurationChanged
        // by hand, as Android would on rotation.
        service.onConfigurationChanged(service.getResources().getConfiguration());
        lp = (WindowManager.LayoutParams) overlays().get(0).getLayoutParams();
        // The window now takes its place from rectLand: x 300 and y 5.
        assertEquals(300, lp.x);
        assertEquals(5, lp.y);
    }

    /**
     * A recent-task entry whose base intent's component carries pkg; its id is what
     * activityResuming names.
     */
    private static ActivityManager.RecentTaskInfo task(int id, String pkg) {
        ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
        task.id = id;
        task.baseIntent = new Intent().setComponent(new ComponentName(pkg, pkg + ".Main"));
        return task;
    }

    /** The host brings pkg to the front, over the previous app. */
    private void resume(String pkg, String previous) throws Exception {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Task 5, pkg, is first in the list and task 4 is the previous app, matching the id
        // announced as resuming.
        shadowOf(am).setRecentTasks(Arrays.asList(task(5, pkg), task(4, previous)));
        // Every registered watcher is told of id 5; Host.idle follows before the visibility is
        // checked.
        ActivityManagerNative.getDefault().activityResuming(5);
        Host.idle();
    }

    private void runningMode(int modeName) {
        // ActivityWatcher keeps a static instance in mInstance; clearing it stops a watcher left
        // by an earlier test from carrying an old mode.
        ReflectionHelpers.setStaticField(ActivityWatcher.class, "mInstance", null);
        // The preference holds the resource's text, not its id.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("RUNNING_MODE", app.getString(modeName))
                .commit();
    }

    @Test
    public void blacklistHidesTattooInListedApps() throws Exception {
        runningMode(R.string.blacklist);
        PreferenceHelper.saveBlackList(app, new ArrayList<String>(Arrays.asList("com.example.game")));
        initialize(state(TATTOO_TYPE.CLOCK));
        resume("com.example.game", "com.example.home");
        assertEquals(View.GONE, tattoo().getVisibility());
        resume("com.example.home", "com.example.game");
        // Blacklist: the tattoo is GONE while the listed app is in front and VISIBLE again once
        // another app resumes.
        assertEquals(View.VISIBLE, tattoo().getVisibility());

        // A list saved in settings takes effect at once.
        PreferenceHelper.saveBlackList(app, new ArrayList<String>(Arrays.asList("com.example.home")));
        broadcast(ACTION_REFRESH_PKGLIST);
        resume("com.example.home", "com.example.game");
        assertEquals(View.GONE, tattoo().getVisibility());
    }

    @Test
    public void whitelistShowsTattooOnlyInListedApps() throws Exception {
        runningMode(R.string.whitelist);
        PreferenceHelper.saveWhiteList(app, new ArrayList<String>(Arrays.asList("com.example.game")));
        initialize(state(TATTOO_TYPE.CLOCK));
        resume("com.example.home", "com.example.game");
        // Whitelist reverses the rule: the unlisted home app hides the tattoo and the listed game
        // shows it.
        assertEquals(View.GONE, tattoo().getVisibility());
        resume("com.example.game", "com.example.home");
        assertEquals(View.VISIBLE, tattoo().getVisibility());
    }

    @Test
    public void touchPopsABubble() {
        initialize(state(TATTOO_TYPE.BUBBLE));
        BubbleDrawable bubbles = (BubbleDrawable) tattoo().getBackground();
        // Fixed bounds of 480 by 800, so the bubbles are placed in a known area.
        bubbles.setBounds(0, 0, 480, 800);
        // mBubbles is the drawable's own list, read by reflection; the same object is checked at
        // the end.
        List<?> list = ReflectionHelpers.getField(bubbles, "mBubbles");
        android.graphics.Canvas canvas = new android.graphics.Canvas();
        // Drawing is what adds bubbles here, so the loop draws until at least one exists.
        while (list.isEmpty())
            bubbles.draw(canvas);
        Rect rect = ReflectionHelpers.getField(list.get(0), "mRect");
        long now = SystemClock.uptimeMillis();
        // A down event at the centre of the first bubble's mRect; the empty list that follows
        // shows that this bubble was the only one and was removed.
        tattoo().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        assertTrue(list.isEmpty());
    }
}
