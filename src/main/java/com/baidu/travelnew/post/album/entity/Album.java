/*
 * Holds one album, parsed from a cursor row or passed as a Parcelable. valueOf reads columns by
 * name, so it works on the MatrixCursor AlbumsCollection builds as long as COLUMN_COUNT matches
 * the name used there. The parcel constructor and writeToParcel must handle the same five fields
 * in the same order.
 */
package com.baidu.travelnew.post.album.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * One image folder (MediaStore bucket): its id, name, the path of its newest image as cover and
 * how many images it holds. Rows come from AlbumsCollection.
 */
public class Album implements Parcelable {

    /**
     * Name of the computed count column, shared with AlbumsCollection's COLUMNS.
     */
    public static final String COLUMN_COUNT = "count";

    public String mId;
    public String mCoverPath;
    public String mDisplayName;
    public long mCount;
    /**
     * Neither the public constructor nor valueOf sets this, so it starts at 0. Only the parcel
     * carries its value across.
     */
    public int mHasSelected;

    public Album(String id, String coverPath, String displayName, long count) {
        mId = id;
        mCoverPath = coverPath;
        mDisplayName = displayName;
        mCount = count;
    }

    public static Album valueOf(Cursor cursor) {
        // The argument order is id, cover, name, count, and the cover path comes from the DATA
        // column.
        return new Album(
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                cursor.getLong(cursor.getColumnIndex(COLUMN_COUNT)));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either one breaks
     * the other.
     */
    private Album(Parcel source) {
        mId = source.readString();
        mCoverPath = source.readString();
        mDisplayName = source.readString();
        mCount = source.readLong();
        mHasSelected = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mCoverPath);
        dest.writeString(mDisplayName);
        dest.writeLong(mCount);
        dest.writeInt(mHasSelected);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
