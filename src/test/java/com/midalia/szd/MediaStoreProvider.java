/*
 * Stands in for the platform's media provider on the JVM host. install() registers it under the
 * media authority with a list of photos, and query() returns those photos as image rows. call()
 * records a scanned path and answers with a content address whose last segment indexes that
 * record. The two static lists are shared between the instance Robolectric creates and the static
 * file(), which turns such an address back into its file.
 */
package com.midalia.szd;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The platform's media provider, which the JVM host lacks: a scanned file (the camera's output)
 * gets a content address that stands for the file, and the photos given to install() are the device's
 * images, newest first.
 */
public class MediaStoreProvider extends ContentProvider {

    /**
     * Both lists are static so file() can read what call() recorded on the provider instance;
     * install() empties them between tests.
     */
    private static final List<File> photos = new ArrayList<>();
    private static final List<File> scanned = new ArrayList<>();

    public static void install(File... files) {
        photos.clear();
        scanned.clear();
        photos.addAll(List.of(files));
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Walks backwards so the last file given to install() becomes the first row: with three
        // files the rows carry ids 3, 2, 1. Uri, selection and sort order are ignored.
        for (int i = photos.size() - 1; i >= 0; i--) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case MediaStore.Images.Media._ID: row[c] = i + 1; break;
                    case MediaStore.Images.Media.DATA: row[c] = photos.get(i).getPath(); break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[c] = photos.get(i).getParentFile().getName(); break;
                    // Any other requested column stays null in the row.
                    default: break;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        scanned.add(new File(arg));
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/scanned/" + (scanned.size() - 1)));
        return out;
    }

    /** The file behind a scanned file's content address, where the camera writes. */
    public static File file(Uri uri) {
        // Resolves only addresses made by call() since the last install(); the last segment must
        // parse as an index into scanned.
        return scanned.get(Integer.parseInt(uri.getLastPathSegment()));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
