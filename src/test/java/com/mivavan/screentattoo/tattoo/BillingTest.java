/*
 * Runs the billing screen against a local MarketBillingService: before each test, binding the
 * store's billing intent is made to return that instance. Tests open BillingActivity and idle the
 * main looper through Host so binding and replies complete. They then check toasts, the buy
 * button's text and what BillingHelper reports from stored purchase state. Marking the item bought
 * before opening covers restore, and marking it after opening covers purchase. Making the intent
 * unbindable, or registering a null component and binder, covers the two error dialogs. Other
 * tests check that premium removes upgrade prompts and ads from other screens.
 */
package com.mivavan.screentattoo.tattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.vending.billing.MarketBillingService;
import com.mivavan.common.billing.Consts;
import com.mivavan.common.billing.PurchaseDatabase;

import org.dalritro.ad.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * The fake binding is registered against this exact intent, so it has to match the one the
     * billing code binds.
     */
    private static final Intent MARKET = new Intent("com.android.vending.billing.MarketBillingService.BIND")
            .setPackage("com.android.vending");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per test, so a bought mark never carries over between tests.
     */
    private final MarketBillingService market = new MarketBillingService();

    @Before
    public void connectMarket() {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(MARKET,
                new ComponentName("com.android.vending", "MarketBillingService"), market);
    }

    private BillingActivity openBilling() {
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        // Idling lets the bind, the transaction restore and the service replies finish before the
        // caller asserts.
        Host.idle();
        return activity;
    }

    private Button buyButton(BillingActivity activity) {
        return (Button) activity.findViewById(R.id.btn_package_premium);
    }

    @Test
    public void buyingEndsUnpaid() {
        BillingActivity activity = openBilling();
        // Opening the screen starts a transaction restore and announces it with a toast.
        assertEquals(app.getString(R.string.restoring_transactions), ShadowToast.getTextOfLatestToast());

        buyButton(activity).performClick();
        Host.idle();
        // With nothing marked bought, the purchase ends as dismissed. The toast is the SKU name
        // plus that suffix, the app stays free and the button keeps its buy label.
        assertEquals(app.getString(R.string.premium_sku) + ": dismissed purchase dialog", ShadowToast.getTextOfLatestToast());
        assertFalse(BillingHelper.isPremium(app));
        assertEquals(app.getString(R.string.premium_buy), buyButton(activity).getText());
    }

    @Test
    public void purchaseMadePremiumUnlocksApp() {
        BillingActivity activity = openBilling();
        // Marked only after the screen opened, so the restore found nothing and premium comes from
        // the purchase itself.
        market.markBought(app.getString(R.string.premium_sku));
        buyButton(activity).performClick();
        Host.idle();
        assertEquals("Bought", buyButton(activity).getText());
        assertTrue(BillingHelper.isPremium(app));
        assertEquals(Consts.PurchaseState.PURCHASED, BillingHelper.getPurchaseState(app, R.string.premium_sku));

        // Screens built after the purchase read premium during setup. The upgrade button is gone,
        // no ad is added, auto start is unlocked and the upgrade entry is disabled, the reverse of
        // a fresh install in ConfigActivityTest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.btn_upgrade).getVisibility());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad_container)).getChildCount());
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        assertTrue(config.findPreference(ConfigActivity.AUTO_START).isEnabled());
        assertFalse(config.findPreference("UPGRADE").isEnabled());
    }

    @Test
    public void ownedItemIsRestoredOnceAndShownBought() {
        market.markBought(app.getString(R.string.premium_sku));
        BillingActivity activity = openBilling();
        assertEquals("Bought", buyButton(activity).getText());
        assertTrue(BillingHelper.isPremium(app));

        // Toasts are cleared so a second opening can be checked for silence: the restore runs
        // once, and later openings show no restoring toast.
        ShadowToast.reset();
        Robolectric.buildActivity(BillingActivity.class).setup();
        Host.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refundedItemIsNotPremium() {
        // Writes a refunded row straight into the purchase database, without the service, and
        // closes it before BillingHelper reads.
        PurchaseDatabase db = new PurchaseDatabase(app);
        db.updatePurchase(app.getString(R.string.premium_sku), Consts.PurchaseState.REFUNDED);
        db.close();
        assertFalse(BillingHelper.isPremium(app));
    }

    @Test
    public void unreachableMarketShowsCannotConnect() {
        // The bind now fails outright, which must produce the cannot-connect dialog.
        shadowOf(app).declareActionUnbindable(MARKET.getAction());
        openBilling();
        assertEquals(app.getString(R.string.cannot_connect_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void marketWithoutBillingShowsNotSupported() {
        // With a null component and binder registered, the screen must show the not-supported
        // dialog rather than the cannot-connect one.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(MARKET, null, null);
        openBilling();
        assertEquals(app.getString(R.string.billing_not_supported_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void upgradeDialogOpensBillingScreen() {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        BillingHelper.showBillindDialog(caller);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button must start BillingActivity from the calling activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(BillingActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }
}
