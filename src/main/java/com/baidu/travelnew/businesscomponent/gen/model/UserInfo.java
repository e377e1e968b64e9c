/*
 * Holds a user's id, name, sign, counters, flags, an optional UserExt and encodeUid, and parcels
 * them for passing between Android components. writeToParcel and the Parcel constructor walk the
 * fields in the same order, and CREATOR calls the constructor. copy assigns every field into a new
 * object and shares ext.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable{
    public String uid;
    public String uname;
    public String sign;
    /**
     * notes is the only int counter among longs. writeToParcel uses writeInt for it and the
     * constructor uses readInt, and changing one without the other misaligns every later field.
     */
    public int notes;
    public long normal_notes;
    public long love;
    public long follow;
    public long fans;
    public long source;
    public long bitpack;
    public long block;
    public UserExt ext;
    public long be_liked;
    public long is_admin;
    public long allow_publish;
    public String encodeUid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.uname);
        dest.writeString(this.sign);
        dest.writeInt(this.notes);
        dest.writeLong(this.normal_notes);
        dest.writeLong(this.love);
        dest.writeLong(this.follow);
        dest.writeLong(this.fans);
        dest.writeLong(this.source);
        dest.writeLong(this.bitpack);
        dest.writeLong(this.block);
        // ext sits between block and be_liked, so readParcelable must read it at the same point.
        dest.writeParcelable(this.ext, flags);
        dest.writeLong(this.be_liked);
        dest.writeLong(this.is_admin);
        dest.writeLong(this.allow_publish);
        // encodeUid is written last, so it is also read last.
        dest.writeString(this.encodeUid);
    }

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        this.uid = in.readString();
        this.uname = in.readString();
        this.sign = in.readString();
        this.notes = in.readInt();
        this.normal_notes = in.readLong();
        this.love = in.readLong();
        this.follow = in.readLong();
        this.fans = in.readLong();
        this.source = in.readLong();
        this.bitpack = in.readLong();
        this.block = in.readLong();
        // UserExt's class loader resolves the class name that writeParcelable stored, and a null
        // comes back as null.
        this.ext = in.readParcelable(UserExt.class.getClassLoader());
        this.be_liked = in.readLong();
        this.is_admin = in.readLong();
        this.allow_publish = in.readLong();
        this.encodeUid = in.readString();
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public UserInfo copy() {
        UserInfo userInfo = new UserInfo();
        userInfo.uid = uid;
        userInfo.uname = uname;
        userInfo.sign = sign;
        userInfo.notes = notes;
        userInfo.normal_notes = normal_notes;
        userInfo.love = love;
        userInfo.follow = follow;
        userInfo.fans = fans;
        userInfo.source = source;
        userInfo.bitpack = bitpack;
        userInfo.block = block;
        // This is a shared reference, so the copy and the original use one UserExt.
        userInfo.ext = ext;
        userInfo.be_liked = be_liked;
        userInfo.is_admin = is_admin;
        userInfo.allow_publish = allow_publish;
        userInfo.encodeUid = encodeUid;
        return userInfo;
    }
}
