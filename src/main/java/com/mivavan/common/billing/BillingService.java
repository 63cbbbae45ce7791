/*
 * Sends billing requests to the market's billing service and passes each answer on through
 * ResponseHandler. Each public request method builds a BillingRequest subclass and calls
 * runRequest. If the service is already connected, the request runs at once. Otherwise the service
 * is bound, and the request waits in mPendingRequests until onServiceConnected runs the queue in
 * order. setContext must be called before the first request, because binding and every request use
 * mContext. All requests of one instance share mService, mBound and the queue.
 */
package com.mivavan.common.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Sends billing requests to the market's billing service. A request waits until the service is
 * bound, and every answer goes through ResponseHandler.
 */
public class BillingService implements ServiceConnection {
    private static final String TAG = "BillingService";
    // Since Android 5 a service intent must be explicit, so it names the market's package.
    private static final String MARKET_PACKAGE = "com.android.vending";
    private static final String MARKET_BIND_ACTION = "com.android.vending.billing.MarketBillingService.BIND";

    private Context mContext;
    private IMarketBillingService mService;
    private boolean mBound;
    /**
     * Holds the requests made while a bind is under way. Only runRequest adds to it, and only
     * onServiceConnected empties it, oldest first.
     */
    private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * False when the market's billing service can't be bound. The answer reaches
     * PurchaseObserver.onBillingSupported.
     */
    public boolean checkBillingSupported() {
        return new CheckBillingSupported().runRequest();
    }

    /**
     * False when the request can't be sent.
     */
    public boolean requestPurchase(String productId, String developerPayload) {
        return new RequestPurchase(productId, developerPayload).runRequest();
    }

    public boolean restoreTransactions() {
        return new RestoreTransactions().runRequest();
    }

    public void unbind() {
        if (mBound) {
            // mBound is cleared before unbindService, so the next runRequest binds again instead
            // of only queuing.
            mBound = false;
            mContext.unbindService(this);
        }
        mService = null;
    }

    private boolean bindToMarketBillingService() {
        try {
            // mBound takes the result of bindService. On a SecurityException it keeps its false
            // value, because this method is only reached when not bound, so the request is
            // refused.
            mBound = mContext.bindService(new Intent(MARKET_BIND_ACTION).setPackage(MARKET_PACKAGE), this,
                    Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log.e(TAG, "Security exception: " + e);
        }
        return mBound;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mService = IMarketBillingService.Stub.asInterface(service);
        // Without a billing service the waiting requests fail, and the next request binds again.
        while (!mPendingRequests.isEmpty()) {
            // Queued requests run in the order they were added, each sending its own call to the
            // service.
            mPendingRequests.removeFirst().run();
        }
        if (mService == null) {
            unbind();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // mBound stays true here, so a later runRequest queues and waits for onServiceConnected
        // rather than binding again.
        mService = null;
    }

    abstract class BillingRequest {
        private final String mMethod;

        BillingRequest(String method) {
            mMethod = method;
        }

        /**
         * Returns true when the request ran or was queued. It returns false only when a bind was
         * needed and failed; that request then never reaches responseCodeReceived.
         */
        boolean runRequest() {
            if (mService != null) {
                run();
                return true;
            }
            // A bind that has not finished counts as bound, so a second request made meanwhile
            // only joins the queue.
            if (!mBound && !bindToMarketBillingService()) {
                return false;
            }
            mPendingRequests.add(this);
            return true;
        }

        void run() {
            Bundle response = null;
            // The code stays RESULT_SERVICE_UNAVAILABLE when there is no service or the call
            // throws, so responseCodeReceived is called exactly once per run.
            Consts.ResponseCode code = Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE;
            if (mService != null) {
                Bundle request = new Bundle();
                request.putString("BILLING_REQUEST", mMethod);
                // The bundle carries the method name and this app's package; subclasses add their
                // own keys in addParams.
                request.putString("PACKAGE_NAME", mContext.getPackageName());
                addParams(request);
                try {
                    response = mService.sendBillingRequest(request);
                    // The number goes through Consts.ResponseCode.valueOf, so an unknown value
                    // such as 9 becomes RESULT_ERROR.
                    code = Consts.ResponseCode.valueOf(response.getInt("RESPONSE_CODE"));
                } catch (RemoteException e) {
                    Log.w(TAG, "remote billing service crashed");
                    // With the service dropped, later requests queue until a new connection
                    // arrives.
                    mService = null;
                }
            }
            Log.i(TAG, mMethod + " received " + code);
            responseCodeReceived(code);
            // Each product id in the PURCHASED_ITEMS list is reported as PURCHASED, with the
            // current time and this request's payload. ResponseHandler stores it before telling
            // the observer. An answer without that list reports nothing.
            ArrayList<String> owned = response == null ? null : response.getStringArrayList("PURCHASED_ITEMS");
            if (owned != null) {
                for (String productId : owned) {
                    ResponseHandler.purchaseResponse(mContext, Consts.PurchaseState.PURCHASED, productId,
                            System.currentTimeMillis(), getDeveloperPayload());
                }
            }
        }

        /**
         * Hook for keys specific to a request; the base class adds none.
         */
        protected void addParams(Bundle request) {
        }

        /**
         * The payload attached to purchases reported from this request's answer; null unless a
         * subclass overrides it.
         */
        protected String getDeveloperPayload() {
            return null;
        }

        protected abstract void responseCodeReceived(Consts.ResponseCode responseCode);
    }

    class CheckBillingSupported extends BillingRequest {
        CheckBillingSupported() {
            super("CHECK_BILLING_SUPPORTED");
        }

        @Override
        protected void responseCodeReceived(Consts.ResponseCode responseCode) {
            // Only RESULT_OK counts as supported; every other code, including a missing service,
            // reports false.
            ResponseHandler.checkBillingSupportedResponse(responseCode == Consts.ResponseCode.RESULT_OK);
        }
    }

    public class RequestPurchase extends BillingRequest {
        /**
         * Public so an observer can tell which product a purchase answer belongs to.
         */
        public final String mProductId;
        private final String mDeveloperPayload;

        RequestPurchase(String productId, String developerPayload) {
            super("REQUEST_PURCHASE");
            mProductId = productId;
            mDeveloperPayload = developerPayload;
        }

        @Override
        protected void addParams(Bundle request) {
            request.putString("ITEM_ID", mProductId);
            request.putString("DEVELOPER_PAYLOAD", mDeveloperPayload);
        }

        @Override
        protected String getDeveloperPayload() {
            return mDeveloperPayload;
        }

        @Override
        protected void responseCodeReceived(Consts.ResponseCode responseCode) {
            ResponseHandler.responseCodeReceived(this, responseCode);
        }
    }

    public class RestoreTransactions extends BillingRequest {
        RestoreTransactions() {
            super("RESTORE_TRANSACTIONS");
        }

        @Override
        protected void responseCodeReceived(Consts.ResponseCode responseCode) {
            ResponseHandler.responseCodeReceived(this, responseCode);
        }
    }
}
