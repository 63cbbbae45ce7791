/*
 * Holds the billing action names filled in at setup, plus the enums for purchase states and the
 * market's answer codes. The order of ResponseCode's constants is their numeric code.
 */
package com.mivavan.common.billing;

public class Consts {
    // BillingHelper.setup fills these from the app's resources.
    public static String ACTION_CONFIRM_NOTIFICATION;
    public static String ACTION_GET_PURCHASE_INFORMATION;
    public static String ACTION_RESTORE_TRANSACTIONS;

    public enum PurchaseState {
        PURCHASED, CANCELED, REFUNDED
    }

    /**
     * The market's answer codes, in the order of their numbers.
     */
    public enum ResponseCode {
        RESULT_OK,
        RESULT_USER_CANCELED,
        RESULT_SERVICE_UNAVAILABLE,
        RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE,
        RESULT_DEVELOPER_ERROR,
        RESULT_ERROR;

        /**
         * A number out of range gives RESULT_ERROR.
         */
        public static ResponseCode valueOf(int index) {
            ResponseCode[] values = values();
            // The index is the enum ordinal: 0 gives RESULT_OK, 6 gives RESULT_ERROR, and -1 or 7
            // also give RESULT_ERROR.
            return index < 0 || index >= values.length ? RESULT_ERROR : values[index];
        }
    }
}
