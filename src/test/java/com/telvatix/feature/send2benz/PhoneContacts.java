/*
 * Serves reads for the contacts authority from an in-memory SQLite database that has a contacts
 * table and a data table keyed by contact id and MIME type. A test first calls install, which
 * creates the provider and runs onCreate to build both tables. It then calls add, whose returned
 * URI ends in the new contact's id; addPostal and addPhone take that URI and write data rows
 * through one shared helper. query routes each URI through the matcher: the contacts paths read
 * the contacts table, while the postal and phone paths read the data table filtered to one MIME
 * type.
 */
package com.telvatix.feature.send2benz;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import org.robolectric.Robolectric;

/**
 * The phone's contacts, which Robolectric does not provide: a provider under the contacts authority
 * with the tables the app queries (contacts, and the postal and phone data rows of a contact), in
 * an in-memory database the test fills.
 */
public class PhoneContacts extends ContentProvider {

    /**
     * These are the codes the matcher returns for each supported path; any other URI gives
     * NO_MATCH, and query then throws.
     */
    private static final int CONTACTS = 1;
    private static final int CONTACT = 2;
    private static final int POSTALS = 3;
    private static final int PHONES = 4;
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URIS.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        // The "#" matches only a numeric segment, so contacts/7 gives CONTACT while contacts/abc
        // matches nothing.
        URIS.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
        URIS.addURI(ContactsContract.AUTHORITY, "data/postals", POSTALS);
        URIS.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
    }

    /**
     * This is set in onCreate, so add and the data helpers work only after install has run.
     */
    private SQLiteDatabase db;

    /** Registers the provider on the phone. */
    static PhoneContacts install() {
        return Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives a database held only in memory, so each provider starts empty and its
        // rows go away with it.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
        // data1 holds the value for every kind of row: the formatted address for postal rows and
        // the number for phone rows.
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT)");
        return true;
    }

    /** Adds a contact; returns the content URI the contacts picker hands back for it. */
    Uri add(String name) {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        // insert returns the new row id, so the first contact added gets id 1 and a URI ending in
        // /1.
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, db.insert("contacts", null, contact));
    }

    /** Adds a formatted postal address to the contact. */
    void addPostal(Uri contact, String address) {
        addData(contact, StructuredPostal.CONTENT_ITEM_TYPE, address);
    }

    /** Adds a phone number to the contact. */
    void addPhone(Uri contact, String number) {
        addData(contact, Phone.CONTENT_ITEM_TYPE, number);
    }

    private void addData(Uri contact, String type, String value) {
        ContentValues row = new ContentValues();
        // parseId reads the URI's last segment, so the URI should be one returned by add; a URI
        // ending in /1 gives contact_id 1.
        row.put("contact_id", ContentUris.parseId(contact));
        row.put("mimetype", type);
        // A null value is stored as SQL NULL, which lets a test add a postal row with no address.
        row.put("data1", value);
        db.insert("data", null, row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (URIS.match(uri)) {
            case CONTACTS:
                return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case CONTACT:
                // The caller's selection and its arguments are dropped here; the id comes only
                // from the last path segment.
                return db.query("contacts", projection, "_id = ?", new String[] {uri.getLastPathSegment()},
                        null, null, sortOrder);
            case POSTALS:
                return data(StructuredPostal.CONTENT_ITEM_TYPE, projection, selection, selectionArgs, sortOrder);
            case PHONES:
                return data(Phone.CONTENT_ITEM_TYPE, projection, selection, selectionArgs, sortOrder);
            default:
                throw new IllegalArgumentException("no contacts table for " + uri);
        }
    }

    private Cursor data(String type, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The caller's clause goes inside parentheses so that an OR in it cannot escape the type
        // filter; for example, "contact_id = ?" becomes "mimetype = ? AND (contact_id = ?)".
        String where = "mimetype = ?" + (selection == null ? "" : " AND (" + selection + ")");
        // The type takes bind slot 0 and the caller's arguments shift one place right, so {"1"}
        // becomes {type, "1"}; null arguments give a one-element array.
        String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        args[0] = type;
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return db.query("data", projection, where, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Because this throws, rows can be added only through add, addPostal and addPhone.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
