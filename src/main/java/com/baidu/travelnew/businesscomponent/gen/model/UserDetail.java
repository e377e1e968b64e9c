/*
 * Holds a user's profile strings, int and long counters and flags, an optional UserExt and two
 * update times, and passes them between Android components as a Parcelable. writeToParcel writes
 * the fields in one fixed sequence, with ints and longs mixed through it. The Parcel constructor,
 * used by CREATOR, must read that same sequence back. copy builds a new object from every field
 * and shares ext by reference.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDetail implements Parcelable{
    public String uid;
    public String lv_id;
    public String uname;
    public String sign;
    public int notes;
    public int love;
    public int follow;
    public int fans;
    public long source;
    public long bitpack;
    public long block;
    /**
     * This nested Parcelable is optional; a null survives a round trip because writeParcelable and
     * readParcelable both handle null.
     */
    public UserExt ext;
    public int be_liked;
    public int normal_notes;
    public String encodeUid;
    public long is_admin;
    public long allow_publish;
    public int is_show_time;
    public int is_self;
    public int relation_r;
    public long toUpdateTime;
    public long fromUpdateTime;

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Int and long writes interleave here: notes is an int, source is a long, and be_liked is
        // an int again. A read of the wrong width in the constructor misaligns every field after
        // it.
        dest.writeString(this.uid);
        dest.writeString(this.lv_id);
        dest.writeString(this.uname);
        dest.writeString(this.sign);
        dest.writeInt(this.notes);
        dest.writeInt(this.love);
        dest.writeInt(this.follow);
        dest.writeInt(this.fans);
        dest.writeLong(this.source);
        dest.writeLong(this.bitpack);
        dest.writeLong(this.block);
        // This writes the class name of ext and then its fields, between block and be_liked.
        dest.writeParcelable(this.ext, flags);
        dest.writeInt(this.be_liked);
        dest.writeInt(this.normal_notes);
        dest.writeString(this.encodeUid);
        dest.writeLong(this.is_admin);
        dest.writeLong(this.allow_publish);
        dest.writeInt(this.is_show_time);
        dest.writeInt(this.is_self);
        dest.writeInt(this.relation_r);
        dest.writeLong(this.toUpdateTime);
        dest.writeLong(this.fromUpdateTime);
    }

    public UserDetail() {
    }

    /**
     * The reads mirror writeToParcel step for step, so a new field must be added at the same
     * position in both.
     */
    protected UserDetail(Parcel in) {
        this.uid = in.readString();
        this.lv_id = in.readString();
        this.uname = in.readString();
        this.sign = in.readString();
        this.notes = in.readInt();
        this.love = in.readInt();
        this.follow = in.readInt();
        this.fans = in.readInt();
        this.source = in.readLong();
        this.bitpack = in.readLong();
        this.block = in.readLong();
        // UserExt's class loader resolves the class name that writeParcelable stored.
        this.ext = in.readParcelable(UserExt.class.getClassLoader());
        this.be_liked = in.readInt();
        this.normal_notes = in.readInt();
        this.encodeUid = in.readString();
        this.is_admin = in.readLong();
        this.allow_publish = in.readLong();
        this.is_show_time = in.readInt();
        this.is_self = in.readInt();
        this.relation_r = in.readInt();
        this.toUpdateTime = in.readLong();
        this.fromUpdateTime = in.readLong();
    }

    /**
     * Android looks up this field by name when unparceling; newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<UserDetail> CREATOR = new Parcelable.Creator<UserDetail>() {
        @Override
        public UserDetail createFromParcel(Parcel source) {
            return new UserDetail(source);
        }

        @Override
        public UserDetail[] newArray(int size) {
            return new UserDetail[size];
        }
    };

    public UserDetail copy() {
        UserDetail userDetail = new UserDetail();
        userDetail.uid = uid;
        userDetail.lv_id = lv_id;
        userDetail.uname = uname;
        userDetail.sign = sign;
        userDetail.notes = notes;
        userDetail.love = love;
        userDetail.follow = follow;
        userDetail.fans = fans;
        userDetail.source = source;
        userDetail.bitpack = bitpack;
        userDetail.block = block;
        // ext is shared, not duplicated, so editing the copy's UserExt also changes the
        // original's.
        userDetail.ext = ext;
        userDetail.be_liked = be_liked;
        userDetail.normal_notes = normal_notes;
        userDetail.encodeUid = encodeUid;
        userDetail.is_admin = is_admin;
        userDetail.allow_publish = allow_publish;
        userDetail.is_show_time = is_show_time;
        userDetail.is_self = is_self;
        userDetail.relation_r = relation_r;
        userDetail.toUpdateTime = toUpdateTime;
        userDetail.fromUpdateTime = fromUpdateTime;
        return userDetail;
    }
}
