/*
 * Robolectric tests for BillingHelper. setup must fill the Consts action names and build CATALOGS
 * with the premium product first and, when the test flag is set, four market test products after
 * it. showBillingActivity must start BillingActivity, with or without a request code.
 * getPurchaseState must read PurchaseDatabase either by SKU resource or by plain id.
 */
package com.mivavan.common.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mivavan.screentattoo.tattoo.BillingActivity;
import com.mivavan.screentattoo.tattoo.BillingHelper.CatalogEntry;
import com.mivavan.screentattoo.tattoo.BillingHelper.Managed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.mivavan.screentattoo.tattoo.BillingHelper.CATALOGS;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void setupBuildsCatalogThatScreenSells() {
        // The third argument adds the test products; false leaves only the premium one, as checked
        // below.
        BillingHelper.setup(app, "key", true);
        assertEquals(app.getString(R.string.inapp_purchase_action_restore_transactions), Consts.ACTION_RESTORE_TRANSACTIONS);
        assertEquals(5, CATALOGS.length);
        CatalogEntry first = CATALOGS[0];
        assertEquals(app.getString(R.string.premium_sku), first.sku);
        assertEquals(Managed.MANAGED, first.managed);
        assertEquals("android.test.purchased", CATALOGS[1].sku);
        assertEquals("android.test.item_unavailable", CATALOGS[4].sku);

        BillingHelper.setup(app, "key", false);
        assertEquals(1, CATALOGS.length);
    }

    @Test
    public void showBillingActivityOpensScreen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BillingHelper.showBillingActivity(caller);
        // Without a request code the screen is started plainly; with code 7 it goes through
        // startActivityForResult, which the next check reads.
        assertEquals(BillingActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
        BillingHelper.showBillingActivity(caller, 7);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(BillingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void purchaseStateComesFromDatabase() {
        assertNull(BillingHelper.getPurchaseState(app, R.string.premium_sku));
        PurchaseDatabase db = new PurchaseDatabase(app);
        // The id written here matches the premium_sku resource, so the lookup by resource at the
        // end finds this row.
        db.updatePurchase("premium_package", Consts.PurchaseState.PURCHASED);
        db.updatePurchase("other", Consts.PurchaseState.CANCELED);
        // Only the PURCHASED row counts; the CANCELED one is stored but not owned.
        android.database.Cursor owned = db.queryAllPurchasedItems();
        assertEquals(1, owned.getCount());
        owned.close();
        db.close();
        assertEquals(Consts.PurchaseState.PURCHASED, BillingHelper.getPurchaseState(app, R.string.premium_sku));
        assertEquals(Consts.PurchaseState.CANCELED, BillingHelper.getPurchaseState(app, "other"));
    }
}
