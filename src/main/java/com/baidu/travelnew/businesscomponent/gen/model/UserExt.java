/*
 * Holds a user's head_photo and weibo strings and an optional UserIdentify. They are written to
 * and read from a Parcel in the order head_photo, weibo, identify. copy makes a new holder that
 * shares the same identify object.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserExt implements Parcelable{
    public String head_photo;
    public String weibo;
    public UserIdentify identify;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.head_photo);
        dest.writeString(this.weibo);
        // The nested UserIdentify goes last, so readParcelable in the constructor must also stay
        // last.
        dest.writeParcelable(this.identify, flags);
    }

    public UserExt() {
    }

    protected UserExt(Parcel in) {
        this.head_photo = in.readString();
        this.weibo = in.readString();
        // This uses UserIdentify's class loader to resolve the class name written with it; a null
        // identify reads back as null.
        this.identify = in.readParcelable(UserIdentify.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserExt> CREATOR = new Parcelable.Creator<UserExt>() {
        @Override
        public UserExt createFromParcel(Parcel source) {
            return new UserExt(source);
        }

        @Override
        public UserExt[] newArray(int size) {
            return new UserExt[size];
        }
    };

    public UserExt copy() {
        UserExt userExt = new UserExt();
        userExt.head_photo = head_photo;
        userExt.weibo = weibo;
        // This is a reference assignment, so both holders point to one UserIdentify.
        userExt.identify = identify;
        return userExt;
    }
}
