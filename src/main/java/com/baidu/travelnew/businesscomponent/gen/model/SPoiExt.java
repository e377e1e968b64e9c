/*
 * Holds extended details for a POI: location, tags, area, address, description, phone, ticket, and
 * cover and video with their sizes. writeToParcel and the Parcel constructor handle the thirteen
 * fields in declaration order, starting with the nested LocationExt and the tag string list. copy
 * returns a new SPoiExt with every field assigned, sharing location and tag with the original.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * ClassName: SPoiExt
 */
public class SPoiExt implements Parcelable{
    /*
     * Location
     */
    public LocationExt location;

    /*
     * 点评标签
     */
    public ArrayList<String> tag;
    /*
     * 商圈
     */
    public String area;
    /*
     * 地址
     */
    public String address;
    /*
     * poi 介绍
     */
    public String content;
    /*
     * 联系电话
     */
    public String telephone;
    /*
     * 门票
     */
    public String ticket;
    /*
     * poi 封面
     */
    public String cover;
    /*
     * poi 封面宽
     */
    public long cover_width;
    /*
     * poi 封面高
     */
    public long cover_height;
    /*
     * poi 视频
     */
    public String video;
    /*
     * poi 视频宽
     */
    public long video_width;
    /*
     * poi 视频高
     */
    public long video_height;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The LocationExt is written with its class name, and a null location round-trips as null.
        dest.writeParcelable(this.location, flags);
        // A null tag list is written as a null marker and read back as null by
        // createStringArrayList, not as an empty list.
        dest.writeStringList(this.tag);
        dest.writeString(this.area);
        dest.writeString(this.address);
        dest.writeString(this.content);
        dest.writeString(this.telephone);
        dest.writeString(this.ticket);
        dest.writeString(this.cover);
        // Width is written before height for both the cover and the video, unlike NoteSourceExt,
        // which writes height first. Each class's reader follows its own writer, so the two
        // layouts must not be mixed.
        dest.writeLong(this.cover_width);
        dest.writeLong(this.cover_height);
        dest.writeString(this.video);
        dest.writeLong(this.video_width);
        dest.writeLong(this.video_height);
    }

    public SPoiExt() {
    }

    /**
     * Reads the thirteen fields in exactly the order writeToParcel writes them. Both the cover and
     * video pairs are read as width, then height.
     */
    protected SPoiExt(Parcel in) {
        // Passes the LocationExt class loader so the stored class name can be resolved back into a
        // LocationExt.
        this.location = in.readParcelable(LocationExt.class.getClassLoader());
        this.tag = in.createStringArrayList();
        this.area = in.readString();
        this.address = in.readString();
        this.content = in.readString();
        this.telephone = in.readString();
        this.ticket = in.readString();
        this.cover = in.readString();
        this.cover_width = in.readLong();
        this.cover_height = in.readLong();
        this.video = in.readString();
        this.video_width = in.readLong();
        this.video_height = in.readLong();
    }

    public static final Parcelable.Creator<SPoiExt> CREATOR = new Parcelable.Creator<SPoiExt>() {
        @Override
        public SPoiExt createFromParcel(Parcel source) {
            return new SPoiExt(source);
        }

        @Override
        public SPoiExt[] newArray(int size) {
            return new SPoiExt[size];
        }
    };

    /**
     * location and tag are the same objects as in the original, so adding a tag or changing the
     * location's coordinates through the copy also changes the original. The remaining fields are
     * strings or longs, so edits to them do not carry over.
     */
    public SPoiExt copy() {
        SPoiExt copy = new SPoiExt();
        copy.location = this.location;
        copy.tag = this.tag;
        copy.area = this.area;
        copy.address = this.address;
        copy.content = this.content;
        copy.telephone = this.telephone;
        copy.ticket = this.ticket;
        copy.cover = this.cover;
        copy.cover_width = this.cover_width;
        copy.cover_height = this.cover_height;
        copy.video = this.video;
        copy.video_width = this.video_width;
        copy.video_height = this.video_height;
        return copy;
    }
}
