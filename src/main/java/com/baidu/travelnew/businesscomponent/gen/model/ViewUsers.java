/*
 * Holds a user's uid, uname and head_photo strings and parcels them in that order. The Parcel
 * constructor, reached through CREATOR, reads them back the same way. copy returns a new object
 * holding the same three strings.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewUsers implements Parcelable{
    public String uid;
    public String uname;
    public String head_photo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so the constructor must read these three strings in this
        // same order.
        dest.writeString(this.uid);
        dest.writeString(this.uname);
        dest.writeString(this.head_photo);
    }

    public ViewUsers() {
    }

    protected ViewUsers(Parcel in) {
        this.uid = in.readString();
        this.uname = in.readString();
        this.head_photo = in.readString();
    }

    public static final Parcelable.Creator<ViewUsers> CREATOR = new Parcelable.Creator<ViewUsers>() {
        @Override
        public ViewUsers createFromParcel(Parcel source) {
            return new ViewUsers(source);
        }

        @Override
        public ViewUsers[] newArray(int size) {
            return new ViewUsers[size];
        }
    };

    public ViewUsers copy() {
        ViewUsers viewUsers = new ViewUsers();
        viewUsers.uid = uid;
        viewUsers.uname = uname;
        viewUsers.head_photo = head_photo;
        return viewUsers;
    }
}
