/*
 * Provides a ContentProvider registered only inside Robolectric, backed by an in-memory SQLite
 * table and the files directory. register() creates the instance and triggers onCreate, which
 * creates the table before any query, insert, update or delete can reach it. Those four calls
 * ignore the Uri and act on the table with the caller's selection. openFile instead treats the
 * Uri's last segment as a file name.
 */
package com.talmeto.testsupport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The caller's provider in the tests: rows of an in-memory table "items", and files of the
 * context's files directory opened by their name, the Uri's last segment.
 */
public class ItemsProvider extends ContentProvider {

    public static final String AUTHORITY = "com.talmeto.test.items";
    /**
     * Tests address rows through this Uri and files by appending a name to it.
     */
    public static final Uri ITEMS = Uri.parse("content://" + AUTHORITY + "/items");

    /**
     * Created in onCreate, so every other method relies on onCreate having run first.
     */
    private SQLiteDatabase db;

    public static ItemsProvider register() {
        // Each call builds a new instance with its own empty database and binds it to AUTHORITY,
        // so rows never carry over between tests.
        return Robolectric.setupContentProvider(ItemsProvider.class, AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY, name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The Uri is ignored, so any path under the authority reads the same table.
        return db.query("items", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, in which case the returned Uri ends in -1.
        return ContentUris.withAppendedId(uri, db.insert("items", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("items", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("items", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the last segment is used, so ".../items/f.txt" opens files/f.txt; no other part of
        // the Uri is checked here.
        File file = new File(getContext().getFilesDir(), uri.getLastPathSegment());
        // parseMode turns "r" into read-only, and a missing file raises FileNotFoundException.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }
}
