/*
 * Stand-in for the market app's billing service. Billing is supported, every purchase ends
 * unpaid (the user cancelled) and a restore succeeds with nothing owned, unless a test has
 * called markBought: that item is then reported as owned. It checks and makes no signature.
 * A run or a test hands it to bindService.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Answers every request at once in the returned Bundle, with no request ID or purchase intent and
 * no reading of the API version or package name; the market app's service instead reports a
 * purchase later through broadcasts.
 */
public class MarketBillingService extends IMarketBillingService.Stub {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_DEVELOPER_ERROR = 5;

    private final Set<String> mBought = new HashSet<String>();

    /** Only a test calls this: the user has paid for the item. */
    public void markBought(String itemId) {
        mBought.add(itemId);
    }

    @Override
    public Bundle sendBillingRequest(Bundle request) {
        String method = request.getString("BILLING_REQUEST");
        ArrayList<String> owned = new ArrayList<String>();
        int code = RESULT_OK;
        if ("REQUEST_PURCHASE".equals(method)) {
            String itemId = request.getString("ITEM_ID");
            if (mBought.contains(itemId)) {
                owned.add(itemId);
            } else {
                code = RESULT_USER_CANCELED;
            }
        } else if ("RESTORE_TRANSACTIONS".equals(method)) {
            owned.addAll(mBought);
        } else if (!"CHECK_BILLING_SUPPORTED".equals(method)) {
            code = RESULT_DEVELOPER_ERROR;
        }
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", code);
        response.putStringArrayList("PURCHASED_ITEMS", owned);
        return response;
    }
}
