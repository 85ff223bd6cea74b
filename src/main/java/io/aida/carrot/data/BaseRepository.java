/*
 * Shares one writable SQLite handle, taken from the DatabaseHelper singleton, with every
 * repository subclass. It also exposes the handle's transaction calls so a caller can group
 * several repository writes: call beginTransaction, then setTransactionSuccessful after the
 * writes, then endTransaction; without the middle call the writes are rolled back.
 */
package io.aida.carrot.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseRepository {
    protected SQLiteDatabase database;

    protected BaseRepository(Context context) {
        this.database = DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    public void beginTransaction() {
        this.database.beginTransactionNonExclusive();
    }
    public void setTransactionSuccessful() {
        this.database.setTransactionSuccessful();
    }
    public void endTransaction() {
        this.database.endTransaction();
    }

    // Builds "?,?,...,?" with the given number of placeholders, for an IN clause
    protected String createPlaceholders(int size) {
        if (size < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            // The capacity is exact: one '?' plus a ',?' pair for each further item, so size 3
            // reserves 5 chars and yields "?,?,?".
            StringBuilder sb = new StringBuilder(size * 2 - 1);
            sb.append("?");

            for(int i = 1; i < size; ++i) {
                sb.append(",?");
            }

            return sb.toString();
        }
    }
}
