package com.ly.mycode.birdslife;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/** A stand-in of a device's content provider that the tests read only: each serves its query, writes do nothing. */
public abstract class TestProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
