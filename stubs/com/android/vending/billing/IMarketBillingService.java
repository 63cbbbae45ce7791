/*
 * Stand-in for the binder interface of the market app's billing service, which is not here.
 * A request is a Bundle whose BILLING_REQUEST names the call; the answer holds RESPONSE_CODE
 * and, for a purchase or a restore, the PURCHASED_ITEMS that the user owns.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {
    String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

    Bundle sendBillingRequest(Bundle request) throws RemoteException;

    abstract class Stub extends Binder implements IMarketBillingService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null when there is no binder or it is not this interface. */
        public static IMarketBillingService asInterface(IBinder binder) {
            // A binder from another process gives null here, whereas a generated AIDL asInterface
            // wraps it in a proxy.
            return binder == null ? null : (IMarketBillingService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
