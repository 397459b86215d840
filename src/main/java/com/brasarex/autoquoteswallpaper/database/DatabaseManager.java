/*
 * Holds the quotes in an SQLite file that is built and filled on first open. It answers two
 * lookups: a random id and the text of a given id. getInstance shares one helper per application
 * context, so callers use the same connection. AUTOINCREMENT ids start at 1, so -1 never matches a
 * row.
 */
package com.brasarex.autoquoteswallpaper.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brasarex.autoquoteswallpaper.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The quotes database: a quotes table (quote, author) filled from res/raw/quotes.txt, one
 * "quote TAB author" line each, when the database is created.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    private static DatabaseManager instance;
    /**
     * Always the application context; onCreate reads the raw resource through it.
     */
    private final Context context;

    private DatabaseManager(Context context) {
        super(context, "quotes.db", null, 1);
        this.context = context;
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the cached helper, so it never holds an old
        // one.
        if (instance == null || instance.context != appContext) {
            instance = new DatabaseManager(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE quotes (_id INTEGER PRIMARY KEY AUTOINCREMENT, quote TEXT NOT NULL, author TEXT NOT NULL)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.quotes), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                // Lines without exactly one tab, such as blank lines, are skipped; the two fields
                // bind in order to quote and author.
                if (fields.length == 2) {
                    db.execSQL("INSERT INTO quotes (quote, author) VALUES (?, ?)", fields);
                }
            }
            reader.close();
        } catch (IOException e) {
            // Throwing aborts the creation, so the next open of the database tries again.
            throw new IllegalStateException("Could not read the quotes", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Id of a random quote other than exceptId (pass -1 for any). */
    public int getRandomQuoteId(int exceptId) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT _id FROM quotes WHERE _id != ? ORDER BY RANDOM() LIMIT 1",
                new String[]{String.valueOf(exceptId)});
        try {
            // With no other row, e.g. one quote whose id is excluded, exceptId itself comes back,
            // so the caller keeps the same quote.
            return cursor.moveToFirst() ? cursor.getInt(0) : exceptId;
        } finally {
            cursor.close();
        }
    }

    /** The quote and its author, or null when there is no quote of that id. */
    public String[] getQuote(int id) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT quote, author FROM quotes WHERE _id = ?", new String[]{String.valueOf(id)});
        try {
            // Column indexes follow the SELECT order: 0 is the quote, 1 the author.
            return cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1)} : null;
        } finally {
            cursor.close();
        }
    }
}
