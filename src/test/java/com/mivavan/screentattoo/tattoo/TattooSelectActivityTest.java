/*
 * Exercises the tattoo picker screen. A tap on a list row chooses a type and btn_tattoo confirms
 * it. A live type is saved straight to preferences and the activity finishes with RESULT_OK, while
 * the image type first asks for a picture and then sends it to CropImage. An effect dialog opened
 * from btn_effect sets the overlay colour, blend mode and transparency, and these travel with the
 * next chosen type into the saved state. Host supplies the overlay count and is destroyed after
 * each test.
 */
package com.mivavan.screentattoo.tattoo;

import static com.mivavan.screentattoo.tattoo.Host.overlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.mivavan.screentattoo.common.PreferenceHelper;
import com.mivavan.screentattoo.common.State;
import com.mivavan.screentattoo.common.TattooConst;
import com.mivavan.screentattoo.tattoo.cropimage.CropImage;

import org.dalritro.ad.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TattooSelectActivityTest implements TattooConst {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.destroy();
    }

    private TattooSelectActivity open() {
        return Robolectric.buildActivity(TattooSelectActivity.class).setup().get();
    }

    private void choose(TattooSelectActivity activity, TATTOO_TYPE type) {
        ListView list = (ListView) activity.findViewById(R.id.gallery_tattoo);
        // The row index is toInt() - 1, so a type whose toInt() is 1 sits in row 0; the list order
        // must follow toInt for this to pick the intended type.
        shadowOf(list).performItemClick(type.toInt() - 1);
        activity.findViewById(R.id.btn_tattoo).performClick();
    }

    @Test
    public void eachLiveTypeIsSavedAndShown() {
        for (TATTOO_TYPE type : TATTOO_TYPE.values()) {
            // IMAGE is skipped because it leads to a picture pick and a crop instead of being
            // saved at once; see imageTypePicksPictureThenPlacesIt.
            if (type == TATTOO_TYPE.IMAGE)
                continue;
            // A fresh activity for each type, since each one finishes after its choice.
            TattooSelectActivity activity = open();
            choose(activity, type);
            assertEquals(type, PreferenceHelper.getSavedState(app).type);
            // No effect was chosen, so the saved state keeps -1 as its overlay colour.
            assertEquals(-1, PreferenceHelper.getSavedState(app).overlayColor);
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            host.deliverStarted();
            // The count stays at one across the loop, so a newly chosen type must not add a second
            // window.
            assertEquals(1, overlays().size());
        }
    }

    @Test
    public void effectDialogChoicesReachSavedState() {
        TattooSelectActivity activity = open();
        activity.findViewById(R.id.btn_effect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView colors = (GridView) dialog.findViewById(R.id.grid_overlay_color);
        // populateItems makes the shadow grid create its item views. It is called again after the
        // click so the views reflect the new selection.
        shadowOf(colors).populateItems();
        int[] palette = app.getResources().getIntArray(R.array.arr_overlay_colors);
        // -1 matches no index, so before the click no swatch is framed.
        assertSwatches(colors, palette, -1);
        // Swatch 1 is the second colour of arr_overlay_colors, which the saved state must carry
        // later.
        shadowOf(colors).performItemClick(1);
        shadowOf(colors).populateItems();
        assertSwatches(colors, palette, 1);
        dialog.findViewById(R.id.check_mode_multiply).performClick();
        ((SeekBar) dialog.findViewById(R.id.seek_transparency)).setProgress(100);
        dialog.findViewById(R.id.btn_ok).performClick();

        // The dialog's choices reach preferences only through this choice of a live type.
        choose(activity, TATTOO_TYPE.CIRCLE);
        State state = PreferenceHelper.getSavedState(app);
        assertEquals(app.getResources().getIntArray(R.array.arr_overlay_colors)[1], state.overlayColor);
        // overlayMode is stored as a number; ColorFilterHelper.toMode turns it back into a
        // PorterDuff mode so it can be compared.
        assertEquals(PorterDuff.Mode.MULTIPLY, com.mivavan.screentattoo.common.util.ColorFilterHelper.toMode(state.overlayMode));
        assertEquals(100, state.transparency);
        host.deliverStarted();
        assertEquals(1, overlays().size());
    }

    /** Each swatch shows its own colour; only the selected one is framed by the light shape. */
    private static void assertSwatches(GridView colors, int[] palette, int selected) {
        assertEquals(palette.length, colors.getChildCount());
        for (int i = 0; i < palette.length; i++) {
            View item = colors.getChildAt(i);
            // The inner view is tinted with its palette colour in SRC mode, which replaces the
            // drawable's own colour with that one.
            assertEquals(new PorterDuffColorFilter(palette[i], PorterDuff.Mode.SRC),
                    item.findViewById(R.id.item_color).getBackground().getColorFilter());
            // The selection shows only in the item's background being a GradientDrawable;
            // unselected items have some other background.
            assertEquals(i == selected, item.getBackground() instanceof GradientDrawable);
            // The frame itself is never tinted, so it keeps its own colour whatever the swatch's
            // colour is.
            assertNull(item.getBackground().getColorFilter());
        }
    }

    @Test
    public void imageTypePicksPictureThenPlacesIt() {
        TattooSelectActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        choose(activity, TATTOO_TYPE.IMAGE);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick is a GET_CONTENT request for an image of any type.
        assertEquals("image/*", pick.getType());

        // The Uri returned in the data is what the state's imageUri must hold, as a string.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/me.png")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        State state = State.create(crop);
        assertEquals(TATTOO_TYPE.IMAGE, state.type);
        assertEquals("file:///sdcard/me.png", state.imageUri);
        // Both rectangles are empty, which marks a picture with no saved place; CropImageTest
        // shows the starting size that follows.
        assertTrue(state.rectPort.isEmpty() && state.rectLand.isEmpty());

        // Only the crop result finishes the picker with RESULT_OK.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledPickKeepsScreenOpen() {
        TattooSelectActivity activity = open();
        choose(activity, TATTOO_TYPE.IMAGE);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts no crop and leaves the picker open for another choice.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(activity.isFinishing());
    }
}
