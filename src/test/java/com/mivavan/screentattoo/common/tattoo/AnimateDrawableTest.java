/*
 * Checks AnimateDrawable instances created through State.createDrawable with colour, mode and
 * transparency all -1 and bounds fixed at 480×800. One test reads each animated type's private
 * sprite list by reflection, draws until sprites exist and expects stop() to empty the list. The
 * other counts invalidateDrawable calls while the main looper advances in virtual time. It expects
 * a running drawable to keep asking for redraws, to go quiet after stop(), and the clock type to
 * redraw once per minute.
 */
package com.mivavan.screentattoo.common.tattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.mivavan.screentattoo.common.State;
import com.mivavan.screentattoo.common.TattooConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimateDrawableTest implements TattooConst {
    private final Application app = RuntimeEnvironment.getApplication();

    private AnimateDrawable create(TATTOO_TYPE type) {
        State state = new State();
        state.type = type;
        // A chained assignment, matching what Host.state sets field by field.
        state.overlayColor = state.overlayMode = state.transparency = -1;
        AnimateDrawable drawable = (AnimateDrawable) state.createDrawable(app);
        drawable.setBounds(0, 0, 480, 800);
        return drawable;
    }

    /**
     * Only invalidations are counted; scheduleDrawable does nothing here, so every counted redraw
     * comes from the drawable's own posts to the main looper.
     */
    private static class Counter implements Drawable.Callback {
        int invalidations;

        @Override
        public void invalidateDrawable(Drawable who) {
            invalidations++;
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
        }
    }

    @Test
    public void liveTattoosSpawnWhileDrawnAndClearOnStop() {
        // Each pair maps a TATTOO_TYPE name to the private field holding its sprites. The fields
        // are read by reflection, so renaming one breaks this test at run time, not at compile
        // time.
        String[][] kinds = { { "BUBBLE", "mBubbles" }, { "CIRCLE", "mWaves" }, { "PIKACHU", "mPokemons" }, { "ANT", "mAnts" } };
        for (String[] kind : kinds) {
            AnimateDrawable drawable = create(TATTOO_TYPE.valueOf(kind[0]));
            drawable.start();
            // The list is read once and then watched. The assertion after stop() therefore only
            // holds if stop() empties this same list rather than assigning a new one.
            List<?> sprites = ReflectionHelpers.getField(drawable, kind[1]);
            for (int i = 0; i < 500 && sprites.isEmpty(); i++)
                drawable.draw(new Canvas());
            assertFalse(kind[0], sprites.isEmpty());
            drawable.stop();
            assertTrue(kind[0], sprites.isEmpty());
        }
    }

    @Test
    public void runningTattooRefreshesItselfUntilStopped() {
        AnimateDrawable drawable = create(TATTOO_TYPE.CIRCLE);
        Counter counter = new Counter();
        drawable.setCallback(counter);
        drawable.start();
        // 1100 ms of virtual time must yield more than one invalidation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(counter.invalidations > 1);
        drawable.stop();
        int seen = counter.invalidations;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Allows a single invalidation that was already queued when stop() ran.
        assertTrue(counter.invalidations <= seen + 1);

        // The clock redraws itself just after each full minute.
        AnimateDrawable clock = create(TATTOO_TYPE.CLOCK);
        // The counter is shared with the first drawable, so counts are compared against a fresh
        // baseline taken after the first draw.
        clock.setCallback(counter);
        clock.draw(new Canvas());
        seen = counter.invalidations;
        clock.start();
        // 61 seconds cross exactly one minute boundary, so exactly one further invalidation is
        // expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(seen + 1, counter.invalidations);
    }
}
