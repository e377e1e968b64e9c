/*
 * Holds one note's content, author, media list, counters and viewer state, and moves it between
 * components as a Parcel. writeToParcel and the Parcel constructor walk the same 26 fields in the
 * same order. NoteExt, UserInfo and FunInfo are nested as parcelables, and the NoteSource list is
 * nested as a typed list. adapterType, holding one of the ADAPTER_TYPE_ values, is written too, so
 * an item's state survives parceling. copy builds a new object that shares every reference field
 * with the original.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * NoteInfo
 */
public class NoteInfo implements Parcelable{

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

    public String note_id;
    public String uid;

    public int comment;

    public int note_type;
    public String title;
    public long create_time;
    public long update_time;
    public int status;
    public long bitpack;

    /**
     * 是否是精选，0-否，1-是
     */
    public int is_excellent;
    /**
     * 位置
     */
    public String location;
    public String rank;
    /**
     * 点评
     */
    public String content;
    public NoteExt ext;

    /**
     * 图片或视频内容
     */
    public ArrayList<NoteSource> source;

    /**
     * 用户详情
     */
    public UserInfo user;

    public int distance;
    public int is_self;

    /**
     * 浏览量
     */
    public int pv;

    public long focusUser;

    public int be_liked;

    public int share;

    /**
     * 点赞状况，0-未赞，1-已赞
     */
    public int self_like;

    /**
     * 关注状况，0-未关注，1-已关注
     */
    public int relation_r;

    /**
     * Starts at 1, the value of ADAPTER_TYPE_NORMAL, in objects built by the no-arg constructor.
     * The Parcel constructor overwrites it with whatever value was written.
     */
    public int adapterType = 1;

    public FunInfo funInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every line below has a matching read at the same position in the Parcel constructor. The
        // values carry no tags, so inserting or removing a field on one side shifts every later
        // read.
        dest.writeString(this.note_id);
        dest.writeString(this.uid);
        dest.writeInt(this.comment);
        dest.writeInt(this.note_type);
        dest.writeString(this.title);
        dest.writeLong(this.create_time);
        dest.writeLong(this.update_time);
        dest.writeInt(this.status);
        dest.writeLong(this.bitpack);
        dest.writeInt(this.is_excellent);
        dest.writeString(this.location);
        dest.writeString(this.rank);
        dest.writeString(this.content);
        // writeParcelable stores the class name before the fields of ext, so the reader needs a
        // class loader for NoteExt; a null ext is written as null and read back as null.
        dest.writeParcelable(this.ext, flags);
        // writeTypedList writes a length and then each NoteSource's own fields, without class
        // names, so the reader must use NoteSource.CREATOR through createTypedArrayList. A null
        // list is written as a null marker and comes back as null.
        dest.writeTypedList(this.source);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.distance);
        dest.writeInt(this.pv);
        dest.writeLong(this.focusUser);
        dest.writeInt(this.be_liked);
        dest.writeInt(this.share);
        dest.writeInt(this.self_like);
        dest.writeInt(this.relation_r);
        // adapterType, funInfo and is_self are written after the counters rather than in
        // declaration order. The constructor reads them at the same positions, so any new field
        // has to be added at the same point on both sides.
        dest.writeInt(adapterType);
        dest.writeParcelable(funInfo, flags);
        dest.writeInt(this.is_self);
    }

    public NoteInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. For example, note_id and uid
     * are the first two strings, and is_self is the last int.
     */
    protected NoteInfo(Parcel in) {
        this.note_id = in.readString();
        this.uid = in.readString();
        this.comment = in.readInt();
        this.note_type = in.readInt();
        this.title = in.readString();
        this.create_time = in.readLong();
        this.update_time = in.readLong();
        this.status = in.readInt();
        this.bitpack = in.readLong();
        this.is_excellent = in.readInt();
        this.location = in.readString();
        this.rank = in.readString();
        this.content = in.readString();
        // Each readParcelable gets the class loader of the expected type, so the class name stored
        // by writeParcelable can be resolved.
        this.ext = in.readParcelable(NoteExt.class.getClassLoader());
        this.source = in.createTypedArrayList(NoteSource.CREATOR);
        this.user = in.readParcelable(UserInfo.class.getClassLoader());
        this.distance = in.readInt();
        this.pv = in.readInt();
        this.focusUser = in.readLong();
        this.be_liked = in.readInt();
        this.share = in.readInt();
        this.self_like = in.readInt();
        this.relation_r = in.readInt();
        this.adapterType = in.readInt();
        this.funInfo = in.readParcelable(FunInfo.class.getClassLoader());
        this.is_self = in.readInt();
    }

    public static final Parcelable.Creator<NoteInfo> CREATOR = new Parcelable.Creator<NoteInfo>() {
        @Override
        public NoteInfo createFromParcel(Parcel source) {
            return new NoteInfo(source);
        }

        @Override
        public NoteInfo[] newArray(int size) {
            return new NoteInfo[size];
        }
    };

    /**
     * Returns a shallow copy. The strings, ext, source, user and funInfo are the same objects as
     * in the original, so adding to the source list or editing the user through either object is
     * seen by both. Only the primitive counters and flags are independent.
     */
    public NoteInfo copy() {
        NoteInfo copyNoteInfo = new NoteInfo();
        copyNoteInfo.note_id = this.note_id;
        copyNoteInfo.uid = this.uid;
        copyNoteInfo.comment = this.comment;
        copyNoteInfo.note_type = this.note_type;
        copyNoteInfo.title = this.title;
        copyNoteInfo.create_time = this.create_time;
        copyNoteInfo.update_time = this.update_time;
        copyNoteInfo.status = this.status;
        copyNoteInfo.bitpack = this.bitpack;
        copyNoteInfo.is_excellent = this.is_excellent;
        copyNoteInfo.location = this.location;
        copyNoteInfo.rank = this.rank;
        copyNoteInfo.content = this.content;
        copyNoteInfo.ext = this.ext;
        copyNoteInfo.source = this.source;
        copyNoteInfo.user = this.user;
        copyNoteInfo.distance = this.distance;
        copyNoteInfo.pv = this.pv;
        copyNoteInfo.focusUser = this.focusUser;
        copyNoteInfo.be_liked = this.be_liked;
        copyNoteInfo.share = this.share;
        copyNoteInfo.self_like = this.self_like;
        copyNoteInfo.relation_r = this.relation_r;
        copyNoteInfo.funInfo = this.funInfo;
        copyNoteInfo.is_self = this.is_self;
        return copyNoteInfo;
    }
}
