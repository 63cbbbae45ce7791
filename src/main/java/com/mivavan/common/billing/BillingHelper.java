/*
 * Sets up in-app billing and gives entry points into it. setup stores the public key, copies three
 * intent action strings from resources into Consts, and rebuilds the shared CATALOGS array from
 * resource arrays, adding four test products in test mode. setup should run before other code
 * reads CATALOGS or these actions. Purchase state is read from PurchaseDatabase on each call, and
 * a failure to open the billing screen is shown as a short toast.
 */
package com.mivavan.common.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mivavan.screentattoo.tattoo.BillingActivity;
import com.mivavan.screentattoo.tattoo.BillingHelper.CatalogEntry;
import com.mivavan.screentattoo.tattoo.BillingHelper.Managed;

import static com.mivavan.screentattoo.tattoo.BillingHelper.CATALOGS;

public class BillingHelper {

    /**
     * setup overwrites this with the key passed to it; other code reads the static field.
     */
    public static String BASE64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    public static void showBillingActivity(Context context) {
        try {
            context.startActivity(new Intent(context, BillingActivity.class));
        } catch (Throwable e) {
            // Any Throwable is caught, including ActivityNotFoundException, and shown as a toast,
            // so the caller never sees it.
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static void showBillingActivity(Activity context, int requestCode) {
        try {
            // The result comes back to the caller's onActivityResult, tagged with requestCode.
            context.startActivityForResult(new Intent(context, BillingActivity.class), requestCode);
        } catch (Throwable e) {
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static Consts.PurchaseState getPurchaseState(Context context, int productResId) {
        // Turns the string resource into the product id and hands off to the String overload.
        return getPurchaseState(context, context.getString(productResId));
    }

    public static Consts.PurchaseState getPurchaseState(Context context, String productId) {
        // A new database is opened for each query and closed once the state is read.
        final PurchaseDatabase db = new PurchaseDatabase(context);
        Consts.PurchaseState value = db.getProductState(productId);
        db.close();
        return value;
    }

    public static void setup(Context context, String publicKey, boolean testMode) {
        BASE64_ENCODED_PUBLIC_KEY = publicKey;
        Consts.ACTION_CONFIRM_NOTIFICATION = context.getString(R.string.inapp_purchase_action_confirm_notification);
        Consts.ACTION_GET_PURCHASE_INFORMATION = context.getString(R.string.inapp_purchase_action_get_purchase_information);
        Consts.ACTION_RESTORE_TRANSACTIONS = context.getString(R.string.inapp_purchase_action_restore_transactions);
        initInAppPurchaseItems(context, testMode);
    }

    private static void initInAppPurchaseItems(Context context, boolean testMode) {
        // Entries are matched by position across the three arrays, so names and types need at
        // least as many elements as ids.
        String[] itemIds = context.getResources().getStringArray(R.array.inapp_item_ids);
        String[] itemNames = context.getResources().getStringArray(R.array.inapp_item_names);
        int[] itemTypes = context.getResources().getIntArray(R.array.inapp_item_types);

        int i = 0;
        if (itemIds != null) {
            int len = itemIds.length;
            if (testMode) {
                // Example: three ids in test mode give seven slots, with 0–2 from resources and
                // 3–6 filled by addTestItems.
                CATALOGS = new CatalogEntry[len + 4]; // 4 for test
            } else {
                CATALOGS = new CatalogEntry[len];
            }

            for (i = 0; i < len; i++) {
                String itemId = itemIds[i];
                String itemName = itemNames[i];
                // A type of 0 means MANAGED, and any other value means UNMANAGED.
                Managed type = itemTypes[i] == 0 ? Managed.MANAGED
                        : Managed.UNMANAGED;
                CatalogEntry entry = new CatalogEntry(itemId, itemName, type);
                CATALOGS[i] = entry;
            }
            // After the loop, i equals len, which is the first reserved test slot.
            if (testMode)
                addTestItems(context, i);
        } else {
            // With no ids the catalog stays empty, and no test items are added even in test mode.
            CATALOGS = new CatalogEntry[0];
        }

    }

    private static void addTestItems(Context context, int startIndex) {
        // Fills the four slots reserved by len + 4 with Google Play's reserved static test product
        // ids, all of them MANAGED.
        CATALOGS[startIndex + 0] = new CatalogEntry("android.test.purchased",
                "Purchased", Managed.MANAGED);
        CATALOGS[startIndex + 1] = new CatalogEntry("android.test.canceled",
                "Canceled", Managed.MANAGED);
        CATALOGS[startIndex + 2] = new CatalogEntry("android.test.refunded",
                "Refunded", Managed.MANAGED);
        CATALOGS[startIndex + 3] = new CatalogEntry("android.test.item_unavailable",
                "Item_unavailable", Managed.MANAGED);
    }
}
