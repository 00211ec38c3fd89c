/*
 * A content provider registered under the contacts authority that answers two queries. A contact
 * lookup takes the id from the last path segment. A phone lookup takes the contact id from the
 * first selection argument, and only contact 7 has a number.
 */
package com.ly.mycode.birdslife.services;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ly.mycode.birdslife.TestProvider;

import org.robolectric.Robolectric;

/** The device's contacts for the contact picker: contact 7 张三 with one phone number, 8 李四 without one. */
public class ContactsStandIn extends TestProvider {
    /**
     * The mobile number returned for contact 7; package-private so tests can compare against it.
     */
    static final String NUMBER = "139 8765 4321";

    /**
     * Must run before the picker's queries; otherwise they never reach this provider.
     */
    static void install() {
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
    }

    /** What the contacts app answers when contact id is picked. */
    static Uri picked(long id) {
        // Builds the same contact URI form that query() parses with getLastPathSegment.
        return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(id));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Phone lookups need args with at least one element. Only id 7 yields a mobile row; any
        // other id gives an empty cursor.
        if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE});
            if ("7".equals(args[0])) c.addRow(new Object[]{7, NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
            return c;
        }
        // Any other URI is treated as a contact lookup. Id 8 reports no phone number, and unknown
        // ids give an empty cursor.
        MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
        String id = uri.getLastPathSegment();
        if ("7".equals(id)) c.addRow(new Object[]{7, "张三", 1});
        if ("8".equals(id)) c.addRow(new Object[]{8, "李四", 0});
        return c;
    }
}
