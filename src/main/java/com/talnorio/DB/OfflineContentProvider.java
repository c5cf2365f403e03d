/*
 * Exposes the SQLite table "trans" through a content provider that accepts two URI shapes: the
 * whole table, or one row addressed by a numeric id after the table name. Each operation matches
 * the URI with the shared static UriMatcher and then runs against the database from the
 * MyOpenHelper singleton fetched in onCreate, so onCreate must run before any other call. Delete,
 * insert and update notify the content resolver afterwards, so observers of the URI re-query.
 */
package com.talnorio.DB;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class OfflineContentProvider extends ContentProvider {

	public static final String AUTHORITY = "com.talnorio.offlineprovider";
	public static final Uri AUTHORITY_URI = Uri
			.parse("content://" + AUTHORITY);
	/**
	 * Serves as both the database table name and the URI path segment, so renaming it changes the
	 * table and every URI together.
	 */
	private static final String TABLE_NAME = "trans";
	public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,
			TABLE_NAME);

	private static final int TRANS = 1;
	private static final int TRANS_ID = 2;
	private MyOpenHelper mOpenHelper;

	private static final UriMatcher sURLMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		sURLMatcher.addURI(AUTHORITY, TABLE_NAME, TRANS);
		sURLMatcher.addURI(AUTHORITY, TABLE_NAME + "/#", TRANS_ID);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		int count;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		switch (sURLMatcher.match(uri)) {
		case TRANS:
			count = db.delete(TABLE_NAME, where, whereArgs);
			break;

		case TRANS_ID:
			// Segment 0 is "trans" and segment 1 is the id, so for .../trans/42 this yields "42".
			String id = uri.getPathSegments().get(1);
			// A caller's where clause is wrapped after the id test, e.g. "_id=42 AND (state=?)",
			// and whereArgs still bind only to the caller's placeholders.
			count = db.delete(
					TABLE_NAME,
					TextUtils.isEmpty(where) ? "_id=" + id : "_id=" + id
							+ " AND (" + where + ")", whereArgs);
			break;

		default:
			throw new IllegalArgumentException("Cannot delete from URL: " + uri);
		}
		// Observers registered on this exact URI, or on a parent of it, are told about the change.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// The MIME type follows the URI shape: a directory type for the table and an item type for
		// a single row.
		switch (sURLMatcher.match(uri)) {
		case TRANS:
			return CONTENT_TYPE;

		case TRANS_ID:
			return CONTENT_ITEM_TYPE;

		default:
			throw new IllegalArgumentException("Unknown URI");
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowID;
		// The URI is not matched here, so any URI passed in writes to the table; insertOrThrow
		// raises SQLException on failure instead of returning -1.
		rowID = db.insertOrThrow(TABLE_NAME, null, values);
		// Notification always goes to the table URI, whatever URI the caller passed.
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		if (rowID > 0) {
			// The new id is appended to the caller's URI, so inserting through .../trans with row
			// id 7 returns .../trans/7.
			Uri insertedUri = ContentUris.withAppendedId(uri, rowID);
			return insertedUri;
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = MyOpenHelper.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String where,
			String[] whereArgs, String sortOrder) {
		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
		switch (sURLMatcher.match(uri)) {
		case TRANS:
			qBuilder.setTables(TABLE_NAME);
			break;

		case TRANS_ID:
			qBuilder.setTables(TABLE_NAME);
			// appendWhere builds "_id=42", and the query builder ANDs it with any where clause the
			// caller passes.
			qBuilder.appendWhere("_id=");
			qBuilder.appendWhere(uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Reads use the readable database, while delete, insert and update use the writable one.
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor ret = qBuilder.query(db, projection, where, whereArgs, null,
				null, sortOrder);
		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		int count;
		int match = sURLMatcher.match(uri);
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		switch (match) {
		case TRANS:
			count = db.update(TABLE_NAME, values, where, whereArgs);
			break;
		case TRANS_ID:
			String segment = uri.getPathSegments().get(1);
			long rowId = Long.parseLong(segment);
			// For a single row, only the id selects it; the caller's where and whereArgs are not
			// used in this branch.
			count = db.update(TABLE_NAME, values, "_id=" + rowId, null);
			break;
		default:
			// An unmatched URI throws here, as it does in delete, getType and query.
			throw new UnsupportedOperationException("Cannot update URI: " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/trans";
	
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/trans";

}
