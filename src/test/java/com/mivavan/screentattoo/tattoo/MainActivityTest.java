/*
 * Drives the home screen, MainActivity, under Robolectric. Each test first seeds preferences
 * through PreferenceHelper, then builds the activity, taps its buttons and checks the labels, the
 * visibility, the started activities and the started service that follow. Host supplies the saved
 * states and the overlay count, and tearDown calls its destroy after every test. Clicks that open
 * other screens are read back from the shadow activity's queues of started intents, which give
 * them in order and drop each one as it is read.
 */
package com.mivavan.screentattoo.tattoo;

import static com.mivavan.screentattoo.tattoo.Host.overlays;
import static com.mivavan.screentattoo.tattoo.Host.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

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

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest implements TattooConst {
    /**
     * The one Robolectric application shared by the activity and the preference calls, so what a
     * test saves is what the activity reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.destroy();
    }

    private MainActivity open() {
        // setup() runs create, start, postCreate, resume and visible, so whatever the activity
        // does on resume has already happened before any assertion.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeOffersUpgradeAndAdToNonPremium() {
        MainActivity activity = open();
        // With nothing saved, the home screen shows the inactive label, the upgrade button and one
        // child in the ad container.
        assertEquals(app.getString(R.string.INACTIVED), ((Button) activity.findViewById(R.id.btn_active_tattoo)).getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_upgrade).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildCount());
        // No service start is queued, so opening an empty home screen asks the service for
        // nothing.
        assertNull(shadowOf(app).getNextStartedService());

        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btn_upgrade).performClick();
        assertEquals(BillingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals(ConfigActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The create-new button must start TattooSelectActivity for a result;
        // newTattooResultReloadsPreview later answers that same request.
        activity.findViewById(R.id.btn_create_new).performClick();
        assertEquals(TattooSelectActivity.class.getName(),
                shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void onOffButtonAddsAndRemovesOverlay() {
        // A saved clock state with no running flag, so the activity opens inactive with a tattoo
        // ready to switch on.
        PreferenceHelper.saveState(app, state(TATTOO_TYPE.CLOCK));
        MainActivity activity = open();
        Button button = (Button) activity.findViewById(R.id.btn_active_tattoo);

        button.performClick();
        assertEquals(app.getString(R.string.ACTIVED), button.getText());
        // The click only queues a service start; the test has Host deliver it before counting
        // overlays, and the delivery must return something.
        assertNotNull(host.deliverStarted());
        assertEquals(1, overlays().size());
        assertTrue(PreferenceHelper.getRunningState(app));

        button.performClick();
        assertEquals(app.getString(R.string.INACTIVED), button.getText());
        // The off click also goes through the service, so it is delivered too; afterwards
        // host.service is null and no overlay is left.
        host.deliverStarted();
        assertNull(host.service);
        assertEquals(0, overlays().size());
        assertFalse(PreferenceHelper.getRunningState(app));
    }

    @Test
    public void runningImageTattooIsPreviewedAndReloaded() {
        PreferenceHelper.saveState(app, state(TATTOO_TYPE.IMAGE));
        // Saved both as an image and as running, so opening must show the picture, mark the button
        // active and ask the service to reload.
        PreferenceHelper.saveRunningState(app, true);
        MainActivity activity = open();
        // Child 1 of the switcher is the picture preview; child 0 is shown when there is none, as
        // newTattooResultReloadsPreview checks.
        assertEquals(1, ((ViewSwitcher) activity.findViewById(R.id.switcher_tattoo)).getDisplayedChild());
        assertNotNull(((ImageView) activity.findViewById(R.id.image_tattoo)).getDrawable());
        assertEquals(app.getString(R.string.ACTIVED), ((Button) activity.findViewById(R.id.btn_active_tattoo)).getText());
        assertEquals(ACTION_LOAD_SAVED_STATE, shadowOf(app).getNextStartedService().getAction());

        // A tap on the preview opens the placing screen with the saved state.
        activity.findViewById(R.id.image_tattoo).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        // This is the portrait place of the image state that saveState stored above; it must
        // survive the trip through preferences and the crop intent.
        assertEquals(new android.graphics.RectF(10, 20, 110, 70), State.create(crop).rectPort);
    }

    @Test
    public void newTattooResultReloadsPreview() {
        MainActivity activity = open();
        ViewSwitcher switcher = (ViewSwitcher) activity.findViewById(R.id.switcher_tattoo);
        assertEquals(0, switcher.getDisplayedChild());
        activity.findViewById(R.id.btn_create_new).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // With no saved state the home screen stays as it is.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(0, switcher.getDisplayedChild());
        PreferenceHelper.saveState(app, state(TATTOO_TYPE.IMAGE));
        // The same request is answered again, and each answer makes the activity reread whatever
        // is saved at that moment.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(1, switcher.getDisplayedChild());
        // A live tattoo has no image preview.
        PreferenceHelper.saveState(app, state(TATTOO_TYPE.CLOCK));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(0, switcher.getDisplayedChild());
    }
}
