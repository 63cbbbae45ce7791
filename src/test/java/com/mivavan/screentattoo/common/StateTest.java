/*
 * Robolectric tests for State and PreferenceHelper; image builds an image tattoo with an effect
 * and the given rects. The tests check five things. A saved state reads back with rects rounded to
 * whole pixels. A Parcel carries image fields only for the image type. Window params follow the
 * current orientation's rect, falling back to the other. The drawable gets an effect only when one
 * is set. App lists and the running mode read back as saved.
 */
package com.mivavan.screentattoo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.mivavan.screentattoo.common.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StateTest implements TattooConst {
    private final Application app = RuntimeEnvironment.getApplication();

    private static State image(RectF port, RectF land) {
        State state = new State();
        state.type = TATTOO_TYPE.IMAGE;
        // Every field has a non-default value, so a field lost in a round trip shows up.
        state.overlayColor = 0xFF43A047;
        state.overlayMode = 14;
        state.transparency = 100;
        state.imageUri = "asset:///bubble.png";
        state.rectPort = port;
        state.rectLand = land;
        return state;
    }

    @Test
    public void savedStateRoundTripsAndNeverSetRectIsEmpty() {
        assertNull(PreferenceHelper.getSavedState(app));
        // The landscape rect is left empty to check that an empty rect survives saving.
        PreferenceHelper.saveState(app, image(new RectF(10.4f, 20, 110, 70.6f), new RectF()));
        State state = PreferenceHelper.getSavedState(app);
        assertEquals(TATTOO_TYPE.IMAGE, state.type);
        assertEquals(0xFF43A047, state.overlayColor);
        assertEquals(14, state.overlayMode);
        assertEquals(100, state.transparency);
        assertEquals("asset:///bubble.png", state.imageUri);
        // Rects are saved as whole numbers: 10.4 becomes 10 and 70.6 becomes 71.
        assertEquals(new RectF(10, 20, 110, 71), state.rectPort);
        assertTrue(state.rectLand.isEmpty());
        // An unsaved rect reads as empty too.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("STATE_IMAGE_RECT_LAND").commit();
        assertTrue(PreferenceHelper.getSavedState(app).rectLand.isEmpty());
    }

    @Test
    public void stateCrossesParcelWithImageFieldsOnlyForImage() {
        Parcel parcel = Parcel.obtain();
        image(new RectF(1, 2, 3, 4), new RectF(5, 6, 7, 8)).writeToParcel(parcel, 0);
        // Reading must start from the beginning of what was written.
        parcel.setDataPosition(0);
        State state = State.CREATOR.createFromParcel(parcel);
        assertEquals(new RectF(5, 6, 7, 8), state.rectLand);
        assertEquals(new RectF(1, 2, 3, 4), state.rectPort);
        assertEquals(14, state.overlayMode);

        State clock = new State();
        clock.type = TATTOO_TYPE.CLOCK;
        parcel = Parcel.obtain();
        clock.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // A non-image state writes no URI, so it reads back null.
        assertNull(State.CREATOR.createFromParcel(parcel).imageUri);
    }

    @Test
    public void imageWindowUsesOrientationRectAndFallsBack() {
        WindowManager.LayoutParams lp = image(new RectF(10, 20, 110, 70), new RectF()).createLayoutParams(app);
        // The params take the portrait rect: x and y are its left and top, width is 110 - 10 =
        // 100, and height is 70 - 20 = 50.
        assertEquals(10, lp.x);
        assertEquals(20, lp.y);
        assertEquals(100, lp.width);
        assertEquals(50, lp.height);

        // "+land" switches the configuration to landscape for the rest of this test.
        RuntimeEnvironment.setQualifiers("+land");
        lp = image(new RectF(10, 20, 110, 70), new RectF()).createLayoutParams(app);
        // With an empty landscape rect the portrait one is used, so x is still 10; a set landscape
        // rect of (0, 0, 30, 40) gives width 30.
        assertEquals(10, lp.x);
        lp = image(new RectF(10, 20, 110, 70), new RectF(0, 0, 30, 40)).createLayoutParams(app);
        assertEquals(30, lp.width);

        State clock = new State();
        clock.type = TATTOO_TYPE.CLOCK;
        lp = clock.createLayoutParams(app);
        // Any type other than image covers the whole display.
        assertEquals(Util.getScreenSize(app).x, lp.width);
        assertEquals(Util.getScreenSize(app).y, lp.height);
    }

    @Test
    public void drawableGetsEffectOnlyWhenSet() {
        Drawable drawable = image(new RectF(), new RectF()).createDrawable(app);
        assertNotNull(drawable.getColorFilter());
        // The alpha equals the transparency value, 100 out of 255.
        assertEquals(100, drawable.getAlpha());

        State plain = image(new RectF(), new RectF());
        // -1 in mode and transparency means no effect, so the drawable gets no colour filter.
        plain.overlayMode = -1;
        plain.transparency = -1;
        drawable = plain.createDrawable(app);
        assertNull(drawable.getColorFilter());

        plain.imageUri = "asset:///missing.png";
        // An asset that can't be read gives null instead of an exception.
        assertNull(plain.createDrawable(app));
    }

    @Test
    public void listsAndModeReadBackAsSaved() {
        PreferenceHelper.saveWhiteList(app, new ArrayList<String>(Arrays.asList("a", "b", "c")));
        // A second save replaces the list rather than adding to it.
        PreferenceHelper.saveWhiteList(app, new ArrayList<String>(Arrays.asList("d")));
        assertEquals(Arrays.asList("d"), PreferenceHelper.getWhiteList(app));
        assertTrue(PreferenceHelper.getBlackList(app).isEmpty());

        assertEquals(RUNNING_MODE.NORMAL, PreferenceHelper.getMode(app));
        // The mode is stored as the displayed text of the choice, so it is read back by comparing
        // it with the string resources.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("RUNNING_MODE", app.getString(R.string.whitelist)).commit();
        assertEquals(RUNNING_MODE.WHITELIST, PreferenceHelper.getMode(app));
        assertEquals(RUNNING_MODE.WHITELIST, RUNNING_MODE.fromString(app, RUNNING_MODE.WHITELIST.toString(app)));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("RUNNING_MODE", "Liste noire").commit();
        // Text that matches no mode falls back to NORMAL.
        assertEquals(RUNNING_MODE.NORMAL, PreferenceHelper.getMode(app));
    }
}
