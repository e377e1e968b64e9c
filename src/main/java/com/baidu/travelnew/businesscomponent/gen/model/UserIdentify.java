/*
 * Holds a sign string and an int type, and parcels them as one string followed by one int. The
 * Parcel constructor, reached through CREATOR, reads them back in that order. copy returns a new
 * object with both values.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserIdentify implements Parcelable{
    public String sign;
    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sign);
        // This is written after sign; swapping the order in only one of writeToParcel or the
        // constructor would read the wrong type.
        dest.writeInt(this.type);
    }

    public UserIdentify() {
    }

    protected UserIdentify(Parcel in) {
        this.sign = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<UserIdentify> CREATOR = new Parcelable.Creator<UserIdentify>() {
        @Override
        public UserIdentify createFromParcel(Parcel source) {
            return new UserIdentify(source);
        }

        @Override
        public UserIdentify[] newArray(int size) {
            return new UserIdentify[size];
        }
    };

    public UserIdentify copy() {
        UserIdentify userIdentify = new UserIdentify();
        userIdentify.sign = sign;
        userIdentify.type = type;
        return userIdentify;
    }
}
