/*
 * Activity record with timing fields, counters, a FunExt extension and the creator's UserInfo,
 * which can be parceled and copied. The parcel layout does not follow declaration order: active is
 * declared after love but is written and read last, after user. writeToParcel, the Parcel
 * constructor and copy() each handle the same sixteen fields, so any new field has to be added to
 * all three.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName:FunInfo
 */
public class FunInfo implements Parcelable{

    public long uid; // 活动发起者id
    public String fid; // 活动id
    public String title; // 活动标题
    public String sub_title; // 活动副标题
    public String content; // 活动内容
    public long create_time; // 活动创建时间
    public long start_time; // 活动开始时间
    public long end_time; // 活动结束时间
    public long fun_type; // 活动类型
    public long love; // 点赞数
    public long active; //热度
    public long attend; // 参与人数
    public long bitpack;
    public FunExt ext; // 扩展字段
    public long status; // 活动状态
    public UserInfo user; // 用户信息

    public FunInfo(){}

    protected FunInfo(Parcel in) {
        uid = in.readLong();
        fid = in.readString();
        title = in.readString();
        sub_title = in.readString();
        content = in.readString();
        create_time = in.readLong();
        start_time = in.readLong();
        end_time = in.readLong();
        fun_type = in.readLong();
        love = in.readLong();
        attend = in.readLong();
        bitpack = in.readLong();
        ext = in.readParcelable(FunExt.class.getClassLoader());
        status = in.readLong();
        user = in.readParcelable(UserInfo.class.getClassLoader());
        // Read last because writeToParcel writes it last, and moving it on only one side would
        // misalign the positional read.
        active = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(fid);
        dest.writeString(title);
        dest.writeString(sub_title);
        dest.writeString(content);
        dest.writeLong(create_time);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
        dest.writeLong(fun_type);
        dest.writeLong(love);
        dest.writeLong(attend);
        dest.writeLong(bitpack);
        dest.writeParcelable(ext, flags);
        dest.writeLong(status);
        dest.writeParcelable(user, flags);
        dest.writeLong(active);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FunInfo> CREATOR = new Creator<FunInfo>() {
        @Override
        public FunInfo createFromParcel(Parcel in) {
            return new FunInfo(in);
        }

        @Override
        public FunInfo[] newArray(int size) {
            return new FunInfo[size];
        }
    };

    /**
     * Shallow copy in which primitives and string references are carried over by value, while ext
     * and user stay the same objects as in the original.
     */
    public FunInfo copy() {
        FunInfo ret = new FunInfo();
        ret.uid = this.uid;
        ret.fid = this.fid;
        ret.title = this.title;
        ret.sub_title = this.sub_title;
        ret.content = this.content;
        ret.create_time = this.create_time;
        ret.start_time = this.start_time;
        ret.end_time = this.end_time;
        ret.fun_type = this.fun_type;
        ret.love = this.love;
        ret.attend = this.attend;
        ret.bitpack = this.bitpack;
        ret.ext = this.ext;
        ret.status = this.status;
        ret.user = this.user;
        ret.active = this.active;
        return ret;
    }

}
