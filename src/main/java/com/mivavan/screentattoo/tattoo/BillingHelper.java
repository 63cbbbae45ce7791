/*
 * Static billing setup and lookup. setup stores the public key, copies the billing action strings
 * from resources into Consts and builds the CATALOGS product list, and it must run before
 * BillingActivity reads CATALOGS[0]. Each purchase-state check opens its own PurchaseDatabase and
 * closes it afterwards. showBillindDialog asks the user to upgrade and opens BillingActivity on
 * yes.
 */
package com.mivavan.screentattoo.tattoo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.mivavan.common.billing.Consts;
import com.mivavan.common.billing.PurchaseDatabase;

import org.dalritro.ad.R;

public class BillingHelper {

	public static String BASE64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/**
	 * Null until setup runs; afterwards it holds one entry per configured product id.
	 */
	public static CatalogEntry[] CATALOGS;

	/**
	 * True only when the database records the premium SKU as PURCHASED; any other state, or none,
	 * counts as not premium.
	 */
	public static boolean isPremium(Context context) {
		Consts.PurchaseState state = getPurchaseState(context, R.string.premium_sku);
		return state != null && state == Consts.PurchaseState.PURCHASED;
	}

	public static void showBillindDialog(final Activity caller) {

		AlertDialog.Builder ab = new AlertDialog.Builder(caller);
		ab.setMessage("Upgrade");
		ab.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				caller.startActivity(new Intent(caller, BillingActivity.class));

			}
		});
		ab.setNegativeButton(android.R.string.no, null);
		ab.create().show();
	}

	public static Consts.PurchaseState getPurchaseState(Context context, int sku_id) {
		return getPurchaseState(context, context.getString(sku_id));
	}

	/**
	 * Each call opens and closes its own database, so repeated checks each pay the open cost.
	 */
	public static Consts.PurchaseState getPurchaseState(Context context, String sku) {
		PurchaseDatabase db = new PurchaseDatabase(context);
		Consts.PurchaseState value = db.getProductState(sku);
		db.close();
		return value;
	}

	public static void setup(Context context, String public_key, boolean testMode) {
		BASE64_ENCODED_PUBLIC_KEY = public_key;
		// The action names used for billing intents come from these resource strings, so they are
		// only correct after setup has run.
		Consts.ACTION_CONFIRM_NOTIFICATION = context
				.getString(R.string.inapp_purchase_action_confirm_notification);
		Consts.ACTION_GET_PURCHASE_INFORMATION = context
				.getString(R.string.inapp_purchase_action_get_purchase_information);
		Consts.ACTION_RESTORE_TRANSACTIONS = context
				.getString(R.string.inapp_purchase_action_restore_transactions);
		initInAppPurchaseItems(context, testMode);
	}

	public static enum Managed {
		MANAGED, UNMANAGED
	};

	public static class CatalogEntry {
		public String sku;
		public String name;
		public Managed managed;

		public CatalogEntry(String sku, String name, Managed managed) {
			this.sku = sku;
			this.name = name;
			this.managed = managed;
		}

	}

	/**
	 * Test mode swaps only the product id list; names and types come from the same arrays in both
	 * modes, so each must have at least as many entries as the chosen id list, or the loop throws.
	 */
	private static void initInAppPurchaseItems(Context context, boolean testMode) {

		String[] skus = context.getResources().getStringArray(
				testMode ? R.array.inapp_item_ids_test : R.array.inapp_item_ids);
		String[] names = context.getResources().getStringArray(R.array.inapp_item_names);
		int[] types = context.getResources().getIntArray(R.array.inapp_item_types);
		if (skus != null) {
			int len = skus.length;
			CATALOGS = new CatalogEntry[len];
			String sku, name;
			Managed managed;
			for (int i = 0; i < len; i++) {
				sku = skus[i];
				name = names[i];
				// A type of 0 means MANAGED, and any other value, such as 1, means UNMANAGED.
				managed = types[i] == 0 ? Managed.MANAGED : Managed.UNMANAGED;
				CATALOGS[i] = new CatalogEntry(sku, name, managed);
			}
		} else {
			// With no id array the catalog is empty, so a later CATALOGS[0] access would fail.
			CATALOGS = new CatalogEntry[0];
		}
	}

}
