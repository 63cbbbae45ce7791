/*
 * Activity that shows a single premium purchase button and keeps it in step with the user's in-app
 * purchases. onCreate wires a BillingService, a PurchaseDatabase and an inner PurchaseObserver
 * registered with ResponseHandler. onStart loads owned product ids from the database on a
 * background task into mOwnedItems, and observer callbacks then add or remove ids as purchase
 * states change. When billing is reported supported and no restore has succeeded yet, a
 * transaction restore is requested, and a preference flag records its success so it is not
 * repeated. The button buys the first catalog entry, so BillingHelper.setup must have filled
 * CATALOGS first.
 */
package com.mivavan.screentattoo.tattoo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import com.mivavan.common.billing.BillingService;
import com.mivavan.common.billing.Consts;
import com.mivavan.common.billing.PurchaseDatabase;
import com.mivavan.common.billing.PurchaseObserver;
import com.mivavan.common.billing.ResponseHandler;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.dalritro.ad.R;

public class BillingActivity extends Activity {
    private static final String TAG = "Billing";
    /**
     * Preference key, in this activity's private preferences, marking that a restore completed
     * with RESULT_OK.
     */
    private static final String DB_INITIALIZED = "db_initialized";

    // Dialog IDs:
    private static final int DIALOG_CANNOT_CONNECT_ID = 1;
    private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;

    /**
     * Owned product ids, filled from the database on each start and updated by purchase callbacks;
     * it is only added to or pruned, never cleared, so repeated loads merge into the same set.
     */
    private Set<String> mOwnedItems = new HashSet<String>();
    private BillingService mBillingService;
    private PurchaseDatabase mPurchaseDatabase;
    private MivaVanPurchaseObserver mMivaVanPurchaseObserver;
    /**
     * Passed as the developer payload of every purchase request.
     */
    private String mPayloadContents = null;
    
    /**
     * The premium button; its tag holds the catalog entry it sells.
     */
    private View mPremium;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        // Sizes the window to its content, so the activity shows as a compact box rather than full
        // screen.
        getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        
        // The Handler binds to the looper of the thread running onCreate, which is the main
        // thread.
        mMivaVanPurchaseObserver = new MivaVanPurchaseObserver(new Handler());
        mBillingService = new BillingService();
	mBillingService.setContext(this);

	mPurchaseDatabase = new PurchaseDatabase(this);
	mPremium = findViewById(R.id.btn_package_premium);
	// Requires BillingHelper.CATALOGS to hold at least one entry; otherwise this indexing throws.
	mPremium.setTag(BillingHelper.CATALOGS[0]);

        // Registered before checkBillingSupported so the observer is in place when the
        // billing-supported reply arrives.
        ResponseHandler.register(mMivaVanPurchaseObserver);
        // A false return shows the cannot-connect dialog, while a "not supported" answer is
        // handled separately in onBillingSupported.
        if (!mBillingService.checkBillingSupported()) {
            showDialog(DIALOG_CANNOT_CONNECT_ID);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so callbacks reach this activity only between
        // onStart and onStop.
        ResponseHandler.register(mMivaVanPurchaseObserver);
        // Owned items are reloaded every time the activity becomes visible.
        initializeOwnedItems();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ResponseHandler.unregister(mMivaVanPurchaseObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the database and unbinding the service end the resources opened in onCreate.
        mPurchaseDatabase.close();
        mBillingService.unbind();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case DIALOG_CANNOT_CONNECT_ID:
            dialog = createDialog(R.string.cannot_connect_title,
                    R.string.cannot_connect_message);
            break;
        case DIALOG_BILLING_NOT_SUPPORTED_ID:
            dialog = createDialog(R.string.billing_not_supported_title,
                    R.string.billing_not_supported_message);
            break;
      

        default:
            dialog = null;
            break;
        }

        return dialog;
    }
    
    /**
     * Builds a non-cancelable warning dialog whose OK just dismisses and whose "learn more" button
     * opens the localized help page.
     */
    private Dialog createDialog(int titleId, int messageId) {
        // For example, with a French-Canada locale, %lang% in the help URL becomes "fr" and
        // %region% becomes "ca".
        String helpUrl = replaceLanguageAndRegion(getString(R.string.help_url));
        Log.i(TAG, helpUrl);
	final Uri helpUri = Uri.parse(helpUrl);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleId)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.learn_more,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
                                startActivity(intent);
                            }
                        });
        return builder.create();
    }

	/**
	 * Updates the state of this application's UI to reflect the set of items
	 * that are owned.
	 */

	private void updateBilling() {
		// Relabels the button once the first catalog item is owned; the click listener is attached
		// only here, so the button does nothing until owned items have loaded or a purchase
		// callback arrives.
		if (mOwnedItems.contains(BillingHelper.CATALOGS[0].sku)) {
			((Button) mPremium).setText("Bought");
		}
		mPremium.setOnClickListener(buyListener);
	}

	private View.OnClickListener buyListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String productId = BillingHelper.CATALOGS[0].sku;
			// A false return from requestPurchase is treated as billing not supported and shown in
			// a fresh dialog that showDialog does not manage.
			if (!mBillingService.requestPurchase(productId, mPayloadContents)) {
				createDialog(R.string.billing_not_supported_title,
						R.string.billing_not_supported_message).show();
			}
		}
	};

    /**
     * Both parts are lower-cased, so a locale of en_US fills %lang% with "en" and %region% with
     * "us"; a locale without a country fills %region% with an empty string.
     */
    private String replaceLanguageAndRegion(String str) {
        // Substitute language and or region if present in string
        if (str.contains("%lang%") || str.contains("%region%")) {
            Locale locale = Locale.getDefault();
            str = str.replace("%lang%", locale.getLanguage().toLowerCase());
            str = str.replace("%region%", locale.getCountry().toLowerCase());
        }
        return str;
    }

    /**
     * If the database has not been initialized, we send a RESTORE_TRANSACTIONS
     * request to Android Market to get the list of purchased items for this
     * user. This happens if the application has just been installed or the user
     * wiped data. We do not want to do this on every startup, rather, we want
     * to do only when the database needs to be initialized.
     */
    private void restoreDatabase() {
        // getPreferences is private to this activity, so the flag is per activity, not app-wide.
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
        // The flag is set only when a restore completes with RESULT_OK, so a failed restore is
        // requested again the next time billing is reported supported.
        if (!initialized) {
            mBillingService.restoreTransactions();
            Toast.makeText(this, R.string.restoring_transactions, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a long toast of the form "product: activity".
     */
    private void logProductActivity(String product, String activity) {
        SpannableStringBuilder contents = new SpannableStringBuilder();
        contents.append(Html.fromHtml("<b>"+product+"</b>: "));
        contents.append(activity);
        Toast.makeText(this, contents.toString(), Toast.LENGTH_LONG).show();
    }

    /**
     * An asynchronous task that loads owned items from the database to the UI
     * Recommended call it from onStart() method
     */
    private void initializeOwnedItems() {
        // The query and cursor walk run off the main thread; merging into mOwnedItems and the UI
        // update happen in onPostExecute on the main thread.
        new AsyncTask<Void, Void, Set<String>>() {
            @Override
            protected Set<String> doInBackground(Void... params) {
                Cursor cursor = mPurchaseDatabase.queryAllPurchasedItems();
                // A null cursor yields null, which skips the UI update entirely.
                if (cursor == null) {
                    return null;
                }
                
                Set<String> result = new HashSet<String>();
                try {
                    // Product ids are read from the _id column; getColumnIndexOrThrow throws if it
                    // is absent, and the finally block still closes the cursor.
                    int productIdCol =
                            cursor.getColumnIndexOrThrow("_id");
                    while (cursor.moveToNext()) {
                        String productId = cursor.getString(productIdCol);
                        result.add(productId);
                    }
                } finally {
                    cursor.close();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Set<String> result) {
                if (result != null) {
                    // Merged rather than replaced, so ids already added by callbacks survive a
                    // reload.
                    mOwnedItems.addAll(result);
                    updateBilling();
                }
            }
        }.execute();
    }

    
    
    
    /**
     * If the state is PURCHASED, we need to update the set of items owned by
     * the user and also updating the UI. If the state is REFUNDED, we need to
     * update the set of items owned by the user and update the UI accordingly.
     *
     * @param itemId
     *            id of the product whose state has changed
     * @param state
     *            the purchase state of the product
     */
    private void updateBuilt(String itemId, Consts.PurchaseState state) {
		// Any other state leaves the set unchanged but still refreshes the button.
		if (state == Consts.PurchaseState.PURCHASED) {
			mOwnedItems.add(itemId);
		} else if (state == Consts.PurchaseState.REFUNDED) {
			mOwnedItems.remove(itemId);
		}
		updateBilling();
    }

    /**
     * A {@link PurchaseObserver} is used to get callbacks when Android Market
     * sends messages to this application so that we can update the UI.
     */
    private class MivaVanPurchaseObserver extends PurchaseObserver {
        /**
         * Ties the observer to this activity so its callbacks can use the activity's dialogs,
         * preferences and toasts.
         */
        public MivaVanPurchaseObserver(Handler handler) {
            super(BillingActivity.this, handler);
        }

        @Override
        public void onBillingSupported(boolean supported) {
            Log.i(TAG, "supported: " + supported);
            // When billing is supported, restoreDatabase contacts the server only if no restore
            // has succeeded yet.
            if (supported) {
                restoreDatabase();
            } else {
                showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
            }
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
                int quantity, long purchaseTime, String developerPayload) {
            Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
            
            // When a payload is present, it is appended on its own indented line in the toast.
            if (developerPayload == null) {
                logProductActivity(itemId, purchaseState.toString());
            } else {
                logProductActivity(itemId, purchaseState + "\n\t" + developerPayload);
            }

	    // Only PURCHASED and REFUNDED change ownership; any other state is just shown in a toast.
	    if (purchaseState == Consts.PurchaseState.PURCHASED || purchaseState == Consts.PurchaseState.REFUNDED) {
		updateBuilt(itemId, purchaseState);
	    }

        }

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
                Consts.ResponseCode responseCode) {
            Log.d(TAG, request.mProductId + ": " + responseCode);
            // RESULT_OK here means the request was sent, not that the item was bought; the
            // ownership change arrives later through onPurchaseStateChange.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                Log.i(TAG, "purchase was successfully sent to server");
                logProductActivity(request.mProductId, "sending purchase request");
            } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
                Log.i(TAG, "user canceled purchase");
                logProductActivity(request.mProductId, "dismissed purchase dialog");
            } else {
                Log.i(TAG, "purchase failed");
                logProductActivity(request.mProductId, "request purchase returned " + responseCode);
            }
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                Consts.ResponseCode responseCode) {
            // Only success sets the flag; on error it stays false, and restoreDatabase asks again
            // next time.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                Log.d(TAG, "completed RestoreTransactions request");
                // Update the shared preferences so that we don't perform
                // a RestoreTransactions again.
                SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(DB_INITIALIZED, true);
                // commit writes synchronously, so the flag is stored before the callback returns.
                edit.commit();
            } else {
                Log.d(TAG, "RestoreTransactions error: " + responseCode);
            }
        }
    }
}
