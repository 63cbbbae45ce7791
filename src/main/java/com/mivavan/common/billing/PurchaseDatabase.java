/*
 * Keeps one SQLite row per product, holding its id and the name of its purchase state. The
 * constructor opens a writable database at once, so every instance must be closed. updatePurchase
 * overwrites a product's row, getProductState reads one back, and queryAllPurchasedItems lists the
 * owned products.
 */
package com.mivavan.common.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The last known purchase state of each product, one row a product.
 */
public class PurchaseDatabase {
    private static final String DATABASE_NAME = "purchase.db";
    private static final int DATABASE_VERSION = 1;
    private static final String PURCHASED_ITEMS_TABLE = "purchased";
    // The product id is the row's "_id", so a cursor over it can back a list.
    private static final String PRODUCT_ID_COL = "_id";
    private static final String STATE_COL = "state";

    private final DatabaseHelper mDatabaseHelper;
    private final SQLiteDatabase mDb;

    public PurchaseDatabase(Context context) {
        mDatabaseHelper = new DatabaseHelper(context);
        // Opening the database here creates the table on first use through
        // DatabaseHelper.onCreate.
        mDb = mDatabaseHelper.getWritableDatabase();
    }

    public void close() {
        mDatabaseHelper.close();
    }

    /**
     * Null when the product has no row.
     */
    public Consts.PurchaseState getProductState(String productId) {
        Cursor cursor = mDb.query(PURCHASED_ITEMS_TABLE, new String[] { STATE_COL }, PRODUCT_ID_COL + "=?",
                new String[] { productId }, null, null, null);
        try {
            // The stored text is an enum name written by updatePurchase, so valueOf maps it back;
            // for example, "CANCELED" gives CANCELED.
            return cursor.moveToFirst() ? Consts.PurchaseState.valueOf(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The products that are owned now, with the product id in column "_id".
     */
    public Cursor queryAllPurchasedItems() {
        // The caller owns the returned cursor and must close it. Only rows whose state is
        // PURCHASED match.
        return mDb.query(PURCHASED_ITEMS_TABLE, new String[] { PRODUCT_ID_COL }, STATE_COL + "=?",
                new String[] { Consts.PurchaseState.PURCHASED.name() }, null, null, null);
    }

    public void updatePurchase(String productId, Consts.PurchaseState state) {
        ContentValues values = new ContentValues();
        values.put(PRODUCT_ID_COL, productId);
        values.put(STATE_COL, state.name());
        // replace first deletes any row with the same primary key, so updating a product twice
        // leaves one row holding the newer state.
        mDb.replace(PURCHASED_ITEMS_TABLE, null, values);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + PURCHASED_ITEMS_TABLE + "(" + PRODUCT_ID_COL + " TEXT PRIMARY KEY, "
                    + STATE_COL + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
