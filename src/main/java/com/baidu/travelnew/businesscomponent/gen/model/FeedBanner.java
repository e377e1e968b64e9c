/*
 * Banner entry with a picture URL, a redirect URL and a description, which can be parceled and
 * copied. The Parcel constructor reads the three strings in the same order that writeToParcel
 * writes them.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName:FeedBanner
 */
public class FeedBanner implements Parcelable {

    public String picUrl;
    public String redirectUrl;
    public String desc;

    protected FeedBanner(Parcel in) {
        picUrl = in.readString();
        redirectUrl = in.readString();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picUrl);
        dest.writeString(redirectUrl);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedBanner> CREATOR = new Creator<FeedBanner>() {
        @Override
        public FeedBanner createFromParcel(Parcel in) {
            return new FeedBanner(in);
        }

        @Override
        public FeedBanner[] newArray(int size) {
            return new FeedBanner[size];
        }
    };

    public FeedBanner() {
    }

    /**
     * Builds a new instance that holds the same three references, and because Strings are
     * immutable the result behaves as an independent copy.
     */
    public FeedBanner copy() {
        FeedBanner ret = new FeedBanner();
        ret.picUrl = this.picUrl;
        ret.redirectUrl = this.redirectUrl;
        ret.desc = this.desc;
        return ret;
    }
}
