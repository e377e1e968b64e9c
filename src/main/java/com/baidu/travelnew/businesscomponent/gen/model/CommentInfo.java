/*
 * Comment record, with reply-thread IDs and the commenter's UserInfo, that can be flattened into a
 * Parcel and rebuilt through CREATOR. A Parcel stores values by position, so writeToParcel and the
 * Parcel constructor must list the fields in the same order and with the same types. A new field
 * has to be added at the same spot in both.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName:CommentInfo
 */
public class CommentInfo implements Parcelable {

    public long cid; //评论ID
    public long to_cid; //盖楼回复的被回复评论ID
    public long root_cid; //盖楼回复对应的楼主评论ID
    public long root_re_cid;
    public long note_id; //回复的NoteID
    public String content; //评论内容
    public long uid; //评论创建者
    public long to_uid;
    public long create_time; //创建时间
    public long source;
    public long bitpack;
    public long status;
    public long re_count;
    public int love; //点赞数
    public String uname; // 用户昵称
    public UserInfo user; //评论者信息
    /**
     * Although this is marked as local logic, it is written to and read from the Parcel, so its
     * value survives a round trip.
     */
    public int isLove; //本地逻辑字段--是否已赞
    /**
     * Holds one of the three ADAPTER_TYPE_* constants below. It is never parceled, so an instance
     * rebuilt from a Parcel always gets ADAPTER_TYPE_NORMAL from this initializer, whatever the
     * sender had.
     */
    public int adapterType = ADAPTER_TYPE_NORMAL;
    public static final int ADAPTER_TYPE_NORMAL = 1;
    public static final int ADAPTER_TYPE_LOADING = 2;
    public static final int ADAPTER_TYPE_LOADING_END = 3;


    public CommentInfo() {
    }


    protected CommentInfo(Parcel in) {
        cid = in.readLong();
        to_cid = in.readLong();
        root_cid = in.readLong();
        root_re_cid = in.readLong();
        note_id = in.readLong();
        content = in.readString();
        uid = in.readLong();
        to_uid = in.readLong();
        create_time = in.readLong();
        source = in.readLong();
        bitpack = in.readLong();
        status = in.readLong();
        re_count = in.readLong();
        love = in.readInt();
        uname = in.readString();
        // The nested user is read with UserInfo's class loader, and a null user written by
        // writeParcelable comes back as null.
        user = in.readParcelable(UserInfo.class.getClassLoader());
        isLove = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(cid);
        dest.writeLong(to_cid);
        dest.writeLong(root_cid);
        dest.writeLong(root_re_cid);
        dest.writeLong(note_id);
        dest.writeString(content);
        dest.writeLong(uid);
        dest.writeLong(to_uid);
        dest.writeLong(create_time);
        dest.writeLong(source);
        dest.writeLong(bitpack);
        dest.writeLong(status);
        dest.writeLong(re_count);
        dest.writeInt(love);
        dest.writeString(uname);
        dest.writeParcelable(user, flags);
        dest.writeInt(isLove);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel in) {
            return new CommentInfo(in);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };
}
