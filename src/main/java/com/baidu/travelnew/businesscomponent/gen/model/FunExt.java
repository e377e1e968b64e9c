/*
 * Extra activity fields (banner image URL, cover image URL and prize text) that travel through a
 * Parcel as three strings in declaration order.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName:FunExt
 */
public class FunExt implements Parcelable {

    public String banner_url; // go点detail页的banner图片Url
    public String cover_url; // go点列表页的cover图片url
    public String prize; // 奖项文案

    /**
     * The read order must mirror writeToParcel, or the strings end up in the wrong fields.
     */
    protected FunExt(Parcel in) {
        banner_url = in.readString();
        cover_url = in.readString();
        prize = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(banner_url);
        dest.writeString(cover_url);
        dest.writeString(prize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FunExt> CREATOR = new Creator<FunExt>() {
        @Override
        public FunExt createFromParcel(Parcel in) {
            return new FunExt(in);
        }

        @Override
        public FunExt[] newArray(int size) {
            return new FunExt[size];
        }
    };

    public FunExt() {}

    /**
     * Copies the three string references, and because Strings are immutable the result acts as an
     * independent copy.
     */
    public FunExt copy() {
        FunExt ret = new FunExt();
        ret.banner_url = this.banner_url;
        ret.cover_url = this.cover_url;
        ret.prize = this.prize;
        return ret;
    }

}
