/*
 * Holds extra display data for a media item: a cover string, a float height and width, and a
 * shortv string. These are parceled in that order and rebuilt by the protected Parcel constructor
 * through CREATOR.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClassName:NoteSourceExt
 */
public class NoteSourceExt implements Parcelable{
    public String cover;
    public float height;
    public float width;
    public String shortv;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cover);
        // Height is written before width, and the constructor reads them in the same order, so
        // swapping only one side would exchange the two dimensions.
        dest.writeFloat(this.height);
        dest.writeFloat(this.width);
        dest.writeString(this.shortv);
    }

    public NoteSourceExt() {
    }

    protected NoteSourceExt(Parcel in) {
        this.cover = in.readString();
        this.height = in.readFloat();
        this.width = in.readFloat();
        this.shortv = in.readString();
    }

    public static final Parcelable.Creator<NoteSourceExt> CREATOR = new Parcelable.Creator<NoteSourceExt>() {
        @Override
        public NoteSourceExt createFromParcel(Parcel source) {
            return new NoteSourceExt(source);
        }

        @Override
        public NoteSourceExt[] newArray(int size) {
            return new NoteSourceExt[size];
        }
    };
}
