/*
 * Describes a point of interest by city, district, two identifier strings, a name, a LocationInfo
 * and a list of business tag strings, and parcels them in declaration order. The nested location
 * goes through writeParcelable with its class name. The tag list goes through writeStringList and
 * comes back as a new ArrayList from createStringArrayList.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * PoiInfo
 * Description: Poi信息
 */
public class PoiInfo implements Parcelable{
    /**
     * 城市
     */
    public String city;
    /**
     * 区
     */
    public String district;
    /**
     * sPoiId
     */
    public String uid;
    /**
     * Poi Name
     */
    public String name;
    /**
     * Location
     */
    public LocationInfo location;

    /**
     * 标签
     */
    public ArrayList<String> business;
    /**
     * sPoiId
     */
    public String poi_id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeParcelable(this.location, flags);
        // A null business list is written as a null marker, and createStringArrayList then returns
        // null rather than an empty list. An empty list round-trips as empty.
        dest.writeStringList(this.business);
        dest.writeString(this.poi_id);
    }

    public PoiInfo() {
    }

    protected PoiInfo(Parcel in) {
        this.city = in.readString();
        this.district = in.readString();
        this.uid = in.readString();
        this.name = in.readString();
        // Uses the LocationInfo class loader so the class name stored by writeParcelable can be
        // resolved; a null location comes back as null.
        this.location = in.readParcelable(LocationInfo.class.getClassLoader());
        this.business = in.createStringArrayList();
        this.poi_id = in.readString();
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel source) {
            return new PoiInfo(source);
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };
}
