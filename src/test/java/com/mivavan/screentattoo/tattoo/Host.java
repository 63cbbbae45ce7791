/*
 * Stands in for the system around TattooService. It keeps one ServiceController, creates the
 * service on the first start and feeds every later intent to the same instance, destroying it when
 * the service stops itself. deliverStarted drains the intents the app queued with startService
 * into that path. Static helpers idle the main looper, find the TattooView windows added through
 * the window manager, and build a State for a tattoo type; IMAGE also gets an asset and
 * rectangles.
 */
package com.mivavan.screentattoo.tattoo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mivavan.screentattoo.common.State;
import com.mivavan.screentattoo.common.TattooConst;
import com.mivavan.screentattoo.common.tattoo.TattooView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** Plays Android's part for the tests: one TattooService gets every started intent. */
class Host implements TattooConst {
    ServiceController<TattooService> service;

    TattooService start(Intent intent) {
        // Only the first intent builds and creates the service; later intents reuse it until
        // destroy clears the controller.
        if (service == null)
            service = Robolectric.buildService(TattooService.class, intent).create();
        // Each delivery passes flags 0 and the same start id.
        service.withIntent(intent).startCommand(0, 1);
        TattooService result = service.get();
        // A service that called stopSelf is destroyed so the next start creates a new one; the
        // stopped instance is still returned.
        if (shadowOf(result).isStoppedBySelf())
            destroy();
        // Runs whatever the start posted to the main looper before the caller asserts.
        idle();
        return result;
    }

    /** Delivers what the app started since the last call; null when it started nothing. */
    TattooService deliverStarted() {
        TattooService result = null;
        Intent intent;
        // Repeats until the queue is empty and returns the service from the last delivery, or null
        // when nothing was queued.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            result = start(intent);
        return result;
    }

    void destroy() {
        if (service != null)
            service.destroy();
        // Cleared unconditionally, so calling destroy twice is harmless.
        service = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tattoo windows, without the activities' own. */
    static List<View> overlays() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = new ArrayList<View>();
        // Keeps only TattooView windows, dropping the activities' own windows.
        for (View view : wm.getViews())
            if (view instanceof TattooView)
                views.add(view);
        return views;
    }

    /** The view that draws the tattoo inside the overlay window. */
    static View tattoo() {
        // Takes the first overlay and throws IndexOutOfBoundsException when no overlay is
        // attached.
        return ((ViewGroup) overlays().get(0)).getChildAt(0);
    }

    static State state(TATTOO_TYPE type) {
        State state = new State();
        state.type = type;
        state.overlayColor = -1;
        state.overlayMode = -1;
        state.transparency = -1;
        // IMAGE needs a picture and placement: portrait is a 100×50 rectangle at (10, 20), and
        // landscape is an empty RectF.
        if (type == TATTOO_TYPE.IMAGE) {
            state.imageUri = "asset:///bubble.png";
            state.rectPort = new RectF(10, 20, 110, 70);
            state.rectLand = new RectF();
        }
        return state;
    }
}
