/*
 * Holds one travel plan's identity, text, status codes, counters, timestamps, extension images and
 * author, and moves it through a Parcel. writeToParcel writes 16 fields, and the Parcel
 * constructor reads them back in the same order. PlanExt and UserDetail are nested as parcelables
 * with their class names. copy returns a new PlanInfo whose ext and author are the same objects as
 * the original's.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClassName: PlanInfo
 */
public class PlanInfo implements Parcelable{

    /**
     * 正常的Adapter
     */
    public static final int ADAPTER_TYPE_NORMAL = 1;

    /**
     * 交互中的Adapter
     */
    public static final int ADAPTER_TYPE_LOADING = 2;

    /**
     * 交互后的Adapter
     */
    public static final int ADAPTER_TYPE_LOADING_END = 3;

    /**
     * Starts at 1, the value of ADAPTER_TYPE_NORMAL.
     */
    public int adapterType = 1;

    /**
     * 攻略编号
     */
    public String plan_id;
    /**
     * 浏览量
     */
    public long pv ;
    /**
     * 攻略类型，1-编辑攻略，2-引导攻略
     */
    public long plan_type;
    /**
     * 攻略标题
     */
    public String title;
    /**
     * 攻略描述
     */
    public String content;
    /**
     * 用户编号
     */
    public String uid;
    /**
     * 攻略状态，1-正常，0-删除，2-草稿中
     */
    public long status;
    /**
     * 是否精选, 0-否 1-是
     */
    public long is_excellent;
    /**
     * 攻略sPoi数量
     */
    public long poi_num;
    /**
     * 点赞量
     */
    public long be_liked ;
    /**
     * 创建时间
     */
    public long create_time;
    /**
     * 修改时间
     */
    public long update_time;
    /**
     * 精选添加时间
     */
    public long add_excellent_time;
    /**
     * 扩展
     */
    public PlanExt ext;
    /**
     * 点赞情况，0-未点赞，1-已点赞
     */
    public long self_like;

    /**
     * 推荐游记 -- 作者信息
     */
    public UserDetail author;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.plan_id);
        // pv, plan_type, status, is_excellent, poi_num, be_liked and self_like are all longs, even
        // where the field comment lists small codes such as 0 or 1. They go through writeLong and
        // readLong, so changing any of them to int means changing the write, the read and the
        // field together.
        dest.writeLong(this.pv);
        dest.writeLong(this.plan_type);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.uid);
        dest.writeLong(this.status);
        dest.writeLong(this.is_excellent);
        dest.writeLong(this.poi_num);
        dest.writeLong(this.be_liked);
        dest.writeLong(this.create_time);
        dest.writeLong(this.update_time);
        dest.writeLong(this.add_excellent_time);
        // A null ext is written as null and read back as null, so code that reads ext.cover or
        // ext.plan_bgimg has to allow for a missing ext.
        dest.writeParcelable(this.ext, flags);
        dest.writeLong(this.self_like);
        // author is written last; on reading, UserDetail's class loader resolves the class name
        // that writeParcelable stored.
        dest.writeParcelable(author, flags);
    }

    public PlanInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes. For example, plan_id is the first string, and
     * title, content and uid are the three strings after plan_type.
     */
    protected PlanInfo(Parcel in) {
        this.plan_id = in.readString();
        this.pv = in.readLong();
        this.plan_type = in.readLong();
        this.title = in.readString();
        this.content = in.readString();
        this.uid = in.readString();
        this.status = in.readLong();
        this.is_excellent = in.readLong();
        this.poi_num = in.readLong();
        this.be_liked = in.readLong();
        this.create_time = in.readLong();
        this.update_time = in.readLong();
        this.add_excellent_time = in.readLong();
        this.ext = in.readParcelable(PlanExt.class.getClassLoader());
        this.self_like = in.readLong();
        this.author = in.readParcelable(UserDetail.class.getClassLoader());
    }

    public static final Parcelable.Creator<PlanInfo> CREATOR = new Parcelable.Creator<PlanInfo>() {
        @Override
        public PlanInfo createFromParcel(Parcel source) {
            return new PlanInfo(source);
        }

        @Override
        public PlanInfo[] newArray(int size) {
            return new PlanInfo[size];
        }
    };

    /**
     * Returns a shallow copy. ext and author are shared, so setting ext.cover or editing the
     * author through the copy also changes the original, while the string and long fields stay
     * independent.
     */
    public PlanInfo copy() {
        PlanInfo copy = new PlanInfo();
        copy.plan_id = this.plan_id;
        copy.pv = this.pv;
        copy.plan_type = this.plan_type;
        copy.title = this.title;
        copy.content = this.content;
        copy.uid = this.uid;
        copy.status = this.status;
        copy.is_excellent = this.is_excellent;
        copy.poi_num = this.poi_num;
        copy.be_liked = this.be_liked;
        copy.create_time = this.create_time;
        copy.update_time = this.update_time;
        copy.add_excellent_time = this.add_excellent_time;
        copy.ext = this.ext;
        copy.self_like = this.self_like;
        copy.author = this.author;
        return copy;
    }
}
