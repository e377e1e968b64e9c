/*
 * Holds a latitude/longitude pair for a POI and writes it to a Parcel as two doubles, lat first.
 * CREATOR rebuilds it through the protected Parcel constructor.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClassName: LocationInfo
 */
public class LocationInfo implements Parcelable{
    /**
     * 纬度
     */
    public double lat;

    /**
     * 经度
     */
    public double lng;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A reorder here must be made in the Parcel constructor too, because the doubles carry no
        // tags and a one-sided swap would silently exchange the coordinates.
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
    }

    public LocationInfo() {
    }

    protected LocationInfo(Parcel in) {
        this.lat = in.readDouble();
        this.lng = in.readDouble();
    }

    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel source) {
            return new LocationInfo(source);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };
}
