/*
 * Exercises the app picker under Robolectric against a fake package manager holding three apps,
 * two with a launchable activity and one without. Each test saves a blacklist and launches the
 * picker through the same static helper the settings screen uses. It then rebuilds the activity
 * from the captured intent and polls the main looper until the list adapter appears, because the
 * list fills after setup. Helpers read row labels in display order, pick entries from the select
 * menu by position, and press OK. Pressing OK must set RESULT_OK and return the chosen package
 * names under EXTRA_SELECTED_PKGS.
 */
package com.mivavan.screentattoo.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mivavan.screentattoo.common.PreferenceHelper;
import com.mivavan.screentattoo.common.R;
import com.mivavan.screentattoo.common.TattooConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest implements TattooConst {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a package with the shadow package manager. When withActivity is false, activities
     * stays null, and the picker must leave that app out, as the "Daemon" check shows.
     * nonLocalizedLabel is the text the list displays.
     */
    private void install(String pkg, String label, boolean withActivity) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        if (withActivity) {
            ActivityInfo activity = new ActivityInfo();
            activity.packageName = pkg;
            activity.name = pkg + ".Main";
            activity.applicationInfo = info.applicationInfo;
            info.activities = new ActivityInfo[] { activity };
        }
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Runs before every test, so each test starts from the same three packages.
     */
    @Before
    public void installApps() {
        install("com.example.mail", "Mail", true);
        install("com.example.game", "Game", true);
        install("com.example.daemon", "Daemon", false);
    }

    /** Opens the picker as settings does and waits for the app list. */
    private AppListActivity open(ArrayList<String> blacklist) throws Exception {
        // Saved before the picker is built, so its initial check marks come from this list.
        PreferenceHelper.saveBlackList(app, blacklist);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // Going through the launcher helper instead of building the intent by hand means the
        // extras it adds are part of what is tested; the request code is not checked.
        AppListActivity.launchBlacklistAppActivity(settings, 1);
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_apps);
        // Waits at most 200 rounds of 10 ms, about two seconds, idling the main looper each round
        // so posted results are applied. If the adapter never appears the loop ends quietly and
        // later getAdapter calls fail with a NullPointerException.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * Inflates every row through the adapter with no recycled view and reads its name field,
     * giving the labels in list order.
     */
    private ArrayList<String> names(ListView list) {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_app_name)).getText()
                    .toString());
        return names;
    }

    /**
     * Opens the selection dialog from the select button and clicks an item by position. The
     * assertions below show 0 selects all, 1 selects none and 2 inverts.
     */
    private void menu(AppListActivity activity, int which) {
        activity.findViewById(R.id.btn_select_app).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the most recent result the activity set, so calling it twice in one test sees the
     * later selection.
     */
    private ArrayList<String> ok(AppListActivity activity) {
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringArrayListExtra(EXTRA_SELECTED_PKGS);
    }

    @Test
    public void listsAppsWithActivitiesAndShowsSavedChoice() throws Exception {
        AppListActivity activity = open(new ArrayList<String>(Arrays.asList("com.example.game")));
        ListView list = (ListView) activity.findViewById(R.id.list_apps);
        assertTrue(names(list).containsAll(Arrays.asList("Game", "Mail")));
        assertFalse(names(list).contains("Daemon"));
        // Mail was installed before Game, yet Game must come first, so the list is ordered by
        // label rather than by install order.
        assertTrue(names(list).indexOf("Game") < names(list).indexOf("Mail"));
        assertTrue(((CheckBox) list.getAdapter().getView(names(list).indexOf("Game"), null, list)
                .findViewById(R.id.check_app)).isChecked());
        // One saved entry is checked, so OK starts enabled; with nothing selected it is disabled.
        assertTrue(activity.findViewById(R.id.btn_ok).isEnabled());
        assertEquals(Arrays.asList("com.example.game"), ok(activity));
    }

    @Test
    public void selectAllNoneAndInverse() throws Exception {
        AppListActivity activity = open(new ArrayList<String>(Arrays.asList("com.example.game")));
        ListView list = (ListView) activity.findViewById(R.id.list_apps);
        int count = list.getAdapter().getCount();

        // Inverting {game} checks every other listed app, hence count − 1 entries and no game.
        menu(activity, 2);
        ArrayList<String> inverse = ok(activity);
        assertEquals(count - 1, inverse.size());
        assertFalse(inverse.contains("com.example.game"));

        // Selecting none must disable OK so an empty selection cannot be returned; selecting all
        // afterwards returns every listed package.
        menu(activity, 1);
        assertFalse(activity.findViewById(R.id.btn_ok).isEnabled());
        menu(activity, 0);
        assertEquals(count, ok(activity).size());
    }
}
