package com.ly.mycode.birdslife.circle;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ly.mycode.birdslife.TestProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The device's media store for the picker: n picture files made in the app's files folder. */
public class MediaStoreStandIn extends TestProvider {
    static final MatrixCursor[] PICTURES = new MatrixCursor[1];

    /** Makes n pictures pic1.jpg.. and serves them as the media store's images. */
    static void pictures(int n) {
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED});
        for (int i = 1; i <= n; i++) c.addRow(new Object[]{file("pic" + i + ".jpg").getPath(), 1000 - i});
        PICTURES[0] = c;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** A small file in the app's files folder (a picture or a recording stand-in). */
    static File file(String name) {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3, 4});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? PICTURES[0] : null;
    }
}
