/*
 * A ContentProvider that PostFlowTest registers under the "media" authority, so MediaStore queries
 * and inserts reach an in-memory SQLite database. The second path segment of the URI picks the
 * table: "images" or "video". A fourth segment is read as a row id. addImage and addVideo fill the
 * columns the app reads and insert through the ContentResolver, so rows go in the same way the
 * app's queries come out.
 */
package com.baidu.travelnew.post;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The device's MediaStore for the tests (Robolectric has none): images and videos in SQLite tables,
 * reached through the ContentResolver at content://media/external/{images,video}/media[/id].
 */
public class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) makes an in-memory database, so each provider instance starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, bucket_id TEXT,"
                + " bucket_display_name TEXT, date_modified INTEGER)");
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, title TEXT, album TEXT,"
                + " artist TEXT, _display_name TEXT, duration INTEGER, _size INTEGER, date_modified INTEGER)");
        return true;
    }

    /** Adds an image file to the store. */
    static void addImage(java.io.File path, String bucket, long modified) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, path.getPath());
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The bucket id is the bucket name's hashCode, so images with the same bucket name share
        // one id.
        v.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(bucket.hashCode()));
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        // date_modified orders the items. The tests pass small numbers such as 1, 2 and 3 to fix
        // that order.
        v.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** Adds a video file of the given length in ms to the store. */
    static void addVideo(String path, long durationMs, long modified) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, path);
        v.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        v.put(MediaStore.Video.Media.TITLE, "clip");
        v.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        v.put(MediaStore.Video.Media.DURATION, durationMs);
        // The size is the real file's length in bytes, or 0 if the file does not exist.
        v.put(MediaStore.Video.Media.SIZE, new java.io.File(path).length());
        v.put(MediaStore.Video.Media.DATE_MODIFIED, modified);
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // A fourth segment, as in external/images/media/5, makes the query select _id=5. The
        // caller's own selection and args are then dropped.
        if (uri.getPathSegments().size() > 3) {
            selection = "_id=" + ContentUris.parseId(uri);
            args = null;
        }
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the URI. If SQLite's insert fails, the id appended is -1.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public String getType(Uri uri) {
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
