/*
 * Single process-wide SQLiteOpenHelper for the "carrot_db" database, whose version is the number
 * of migration steps in DatabaseSchema.allSchemas. A fresh install runs every step in order; an
 * upgrade runs only the steps from the old version up to the new one.
 */
package io.aida.carrot.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static volatile DatabaseHelper instance;
    private static final Object lock = new Object();
    /**
     * With the seven step lists now in allSchemas, this is 7.
     */
    private static final Integer schemaVersion = DatabaseSchema.allSchemas.size();

    /**
     * To add a migration, append it to allSchemas; the database version
     * follows the size of that list.
     */

    private DatabaseHelper(Context context) {
        super(context, "carrot_db", null, schemaVersion);
    }

    public static DatabaseHelper getInstance(Context context) {

        // Double-checked locking: the volatile field lets later calls return without taking the
        // lock, and the check inside the lock stops two threads from each building a helper.
        if (instance != null) return instance;

        synchronized (lock) {
            instance = instance == null ? new DatabaseHelper(context) : instance;
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        for (int i = 0; i < schemaVersion; i++) runMigration(db, i);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Step i moves the database from version i to i+1. For example, oldVersion 5 and
        // newVersion 7 run indexes 5 and 6, which are postsSchema and connectMessagesSchema.
        for (int i = oldVersion; i < newVersion; i++) runMigration(db, i);
    }

    private void runMigration(SQLiteDatabase db, int index) {

        List<String> statements = DatabaseSchema.allSchemas.get(index);

        for (String stmt : statements) db.execSQL(stmt);
    }
}
