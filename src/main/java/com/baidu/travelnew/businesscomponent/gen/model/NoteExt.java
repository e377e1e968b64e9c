/*
 * Bundles a note's like and share counts with its POI and parcels them as two ints followed by the
 * nested PoiInfo.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClassName:NoteExt
 */
public class NoteExt implements Parcelable{
    public int be_liked;
    public int share;
    /**
     * POI
     */
    public PoiInfo poi;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.be_liked);
        dest.writeInt(this.share);
        // writeParcelable also records the class name, so the reading side can rebuild a PoiInfo
        // through its CREATOR, and a null poi is written as null. The constructor therefore passes
        // a class loader that can resolve PoiInfo.
        dest.writeParcelable(this.poi, flags);
    }

    public NoteExt() {
    }

    protected NoteExt(Parcel in) {
        this.be_liked = in.readInt();
        this.share = in.readInt();
        this.poi = in.readParcelable(PoiInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<NoteExt> CREATOR = new Parcelable.Creator<NoteExt>() {
        @Override
        public NoteExt createFromParcel(Parcel source) {
            return new NoteExt(source);
        }

        @Override
        public NoteExt[] newArray(int size) {
            return new NoteExt[size];
        }
    };
}
