/*
 * Creates and upgrades the local SQLite database that holds the documents and folders tables. On a
 * fresh install onCreate builds both tables and seeds three folders with names read from string
 * resources, fixed hex colors and remote_id 0. On an older install onUpgrade runs every step whose
 * threshold is above oldVersion, in ascending order, so each step can rely on the columns added by
 * the steps before it. The Context is kept only for reading those resource strings.
 */
package com.dravinex.pdfscanner.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravinex.pdfscanner.R;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored version, so a
     * schema change needs a matching step there as well as in onCreate.
     */
    private static final int DATABASE_VERSION = 9;
    private static final String DATABASE_NAME = "pdfscannerDB";
    private Context context;

    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        String createDocuments = "CREATE TABLE documents (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, folder_id INTEGER NOT NULL, label TEXT, synchronized INTEGER, status INTEGER, remote_id INTEGER, notes TEXT);";
        String createFolders = "CREATE TABLE folders (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, remote_id INTEGER, color TEXT);";

        // Names come from resources at creation time, so the seeded folders keep the language the
        // device had on first launch.
        String defaultCat1 = "INSERT INTO folders (name, remote_id, color) VALUES (\"" + context.getString(R.string.TITLE_FINANCE) + "\", 0, \"#47b4e4\");";
        String defaultCat2 = "INSERT INTO folders (name, remote_id, color) VALUES (\"" + context.getString(R.string.TITLE_BUSINESS) + "\", 0, \"#46bd63\");";
        String defaultCat3 = "INSERT INTO folders (name, remote_id, color) VALUES (\"" + context.getString(R.string.TITLE_OTHER) + "\", 0, \"#ebcd00\");";

        // Tables are created before the seed inserts, which would fail without the folders table.
        db.execSQL(createDocuments);
        db.execSQL(createFolders);

        db.execSQL(defaultCat1);
        db.execSQL(defaultCat2);
        db.execSQL(defaultCat3);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
                                int newVersion) {
        // if upgrading from below v2
        if (oldVersion < 2) {
            String createFolders = "CREATE TABLE folders (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, remote_id INTEGER, color TEXT);";
            // Added without NOT NULL, unlike onCreate, because SQLite rejects adding a NOT NULL
            // column that has no non-null default.
            String addFolderId = "ALTER TABLE documents ADD folder_id INTEGER";
            db.execSQL(createFolders);
            db.execSQL(addFolderId);
        }

        if (oldVersion < 3) {
            String addLabel = "ALTER TABLE documents ADD label TEXT";
            db.execSQL(addLabel);
        }

        // Failures of the ALTERs in this branch and in the v9 one are caught, so a failing
        // statement, such as one for a column already present (the v2 step creates folders with
        // remote_id and color), does not stop the later steps. The other branches let failures
        // propagate.
        if (oldVersion < 6) {
            String addSync = "ALTER TABLE documents ADD synchronized INTEGER";
            try {
                db.execSQL(addSync);
            } catch (Exception e) {
                // ignore
            }

            String addStatus = "ALTER TABLE documents ADD status INTEGER";
            try {
                db.execSQL(addStatus);
            } catch (Exception e) {
                // ignore
            }
            String addRemoteId = "ALTER TABLE folders ADD remote_id INTEGER";
            try {
                db.execSQL(addRemoteId);
            } catch (Exception e) {
                // ignore
            }
        }

        // Example: a database at version 6 skips the first three branches and runs only the v7, v8
        // and v9 steps.
        if (oldVersion < 7) {
            String addRemoteId = "ALTER TABLE documents ADD remote_id INTEGER";
            db.execSQL(addRemoteId);
        }

        if (oldVersion < 8) {
            String addNotes = "ALTER TABLE documents ADD notes TEXT";
            db.execSQL(addNotes);
        }

        if (oldVersion < 9) {
            String addColor = "ALTER TABLE folders ADD color TEXT";
            try {
                db.execSQL(addColor);
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
