/*
 * Holds one image, taken from a cursor row or passed across a parcel. valueOf reads _ID and
 * MIME_TYPE by name, the two columns AlbumPhotoLoader projects, and the uri is built from the id.
 * Equality and hashing use the id alone, so items from different cursors or parcels match when
 * they name the same image.
 */
package com.baidu.travelnew.post.album.entity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * One image row of MediaStore: its id, mime type and content uri. Two items are equal when their
 * ids are.
 */
public class Item implements Parcelable {

    public final long id;
    public final String mimeType;
    public final Uri uri;

    private Item(long id, String mimeType) {
        this.id = id;
        this.mimeType = mimeType;
        // For example, id 42 gives the external images content uri with "/42" appended.
        this.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    public static Item valueOf(Cursor cursor) {
        return new Item(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
    }

    private Item(Parcel source) {
        id = source.readLong();
        mimeType = source.readString();
        // The uri is read back as it was written, not rebuilt from the id. The order is long,
        // string, parcelable, matching writeToParcel.
        uri = source.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public boolean equals(Object obj) {
        // mimeType and uri are ignored, so hash-based collections treat two Items with the same id
        // as one.
        return obj instanceof Item && ((Item) obj).id == id;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, consistent with equals.
        return Long.valueOf(id).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeParcelable(uri, 0);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
