/*
 * Describes one image or video attached to a note, with its display order, status, creation time
 * and optional NoteSourceExt details. It is parceled as a flat run of fields ending in the nested
 * ext. NoteInfo writes lists of it through writeTypedList, which relies on this class's
 * writeToParcel and CREATOR rather than on stored class names. copy gives a new object that shares
 * note_id, source and ext with the original.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * ClassName: NoteSource
 */
public class NoteSource implements Parcelable{
    /**
     * 数据编号
     */
    public long source_id;

    /**
     * 所属点评编号
     */
    public String note_id;

    /**
     * 1-IMG,2-Video
     */
    public int source_type;

    /**
     * IMG.path Video.Url
     */
    public String source;

    /**
     * 资源显示顺序
     */
    public int sort;

    /**
     * 创建时间
     */
    public int create_time;

    /**
     * 1正常 0删除
     */
    public int status;
    public NoteSourceExt ext;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.source_id);
        dest.writeString(this.note_id);
        dest.writeInt(this.source_type);
        dest.writeString(this.source);
        dest.writeInt(this.sort);
        dest.writeInt(this.create_time);
        dest.writeInt(this.status);
        // ext may be null; writeParcelable records that, and readParcelable in the constructor
        // returns null in that case.
        dest.writeParcelable(this.ext, flags);
    }

    public NoteSource() {
    }

    /**
     * Reads the long id, then the strings and ints in the order they were written, and finally
     * ext, with the class loader of NoteSourceExt.
     */
    protected NoteSource(Parcel in) {
        this.source_id = in.readLong();
        this.note_id = in.readString();
        this.source_type = in.readInt();
        this.source = in.readString();
        this.sort = in.readInt();
        this.create_time = in.readInt();
        this.status = in.readInt();
        this.ext = in.readParcelable(NoteSourceExt.class.getClassLoader());
    }

    public static final Parcelable.Creator<NoteSource> CREATOR = new Parcelable.Creator<NoteSource>() {
        @Override
        public NoteSource createFromParcel(Parcel source) {
            return new NoteSource(source);
        }

        @Override
        public NoteSource[] newArray(int size) {
            return new NoteSource[size];
        }
    };

    /**
     * Edits to the copy's primitive fields stay local, but ext is the same NoteSourceExt instance,
     * so changing its cover or size through the copy also changes the original.
     */
    public NoteSource copy() {
        NoteSource copy = new NoteSource();
        copy.source_id = this.source_id;
        copy.note_id = this.note_id;
        copy.source_type = this.source_type;
        copy.source = this.source;
        copy.sort = this.sort;
        copy.create_time = this.create_time;
        copy.status = this.status;
        copy.ext = this.ext;
        return copy;
    }
}
