/*
 * Static link between BillingService and the screen. One PurchaseObserver is registered at a time,
 * and each response method reads it under the class lock and posts the matching callback.
 * purchaseResponse also stores the new state in PurchaseDatabase, whether or not an observer is
 * registered.
 */
package com.mivavan.common.billing;

import android.content.Context;

/**
 * Hands BillingService's answers on to the one registered observer. Answers that come while none
 * is registered are dropped, except that a purchase state is still written to the database.
 */
public class ResponseHandler {
    private static PurchaseObserver sPurchaseObserver;

    public static synchronized void register(PurchaseObserver observer) {
        // A new registration replaces any earlier observer.
        sPurchaseObserver = observer;
    }

    public static synchronized void unregister(PurchaseObserver observer) {
        // Only the current observer can unregister itself. An old screen unregistering after a new
        // one has registered leaves the new one in place.
        if (sPurchaseObserver == observer) {
            sPurchaseObserver = null;
        }
    }

    static synchronized void checkBillingSupportedResponse(final boolean supported) {
        // The observer is copied into a final local, so the posted lambda keeps this observer even
        // if another registers before the callback runs.
        final PurchaseObserver observer = sPurchaseObserver;
        if (observer != null) {
            observer.post(() -> observer.onBillingSupported(supported));
        }
    }

    static synchronized void responseCodeReceived(final BillingService.RequestPurchase request,
            final Consts.ResponseCode responseCode) {
        final PurchaseObserver observer = sPurchaseObserver;
        if (observer != null) {
            observer.post(() -> observer.onRequestPurchaseResponse(request, responseCode));
        }
    }

    static synchronized void responseCodeReceived(final BillingService.RestoreTransactions request,
            final Consts.ResponseCode responseCode) {
        final PurchaseObserver observer = sPurchaseObserver;
        if (observer != null) {
            observer.post(() -> observer.onRestoreTransactionsResponse(request, responseCode));
        }
    }

    /**
     * The new state is written to PurchaseDatabase before the observer hears of it.
     */
    static synchronized void purchaseResponse(Context context, final Consts.PurchaseState purchaseState,
            final String productId, final long purchaseTime, final String developerPayload) {
        // A fresh database is opened and closed for every reported product.
        PurchaseDatabase db = new PurchaseDatabase(context);
        db.updatePurchase(productId, purchaseState);
        db.close();
        final PurchaseObserver observer = sPurchaseObserver;
        if (observer != null) {
            // The quantity is always reported as 1.
            observer.post(() -> observer.onPurchaseStateChange(purchaseState, productId, 1, purchaseTime,
                    developerPayload));
        }
    }
}
