/*
 * Holds a longitude/latitude pair and carries it across Android parcels. writeToParcel and the
 * Parcel constructor both handle lng first, then lat, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * ClassName: LocationExt
 */
public class LocationExt implements Parcelable{
    /*
     *经度
     */
    public double lng;
    /*
     *纬度
     */
    public double lat;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is lng before lat, the reverse of LocationInfo, so a parcel written by
        // one of these classes cannot be read as the other.
        dest.writeDouble(this.lng);
        dest.writeDouble(this.lat);
    }

    public LocationExt() {
    }

    protected LocationExt(Parcel in) {
        this.lng = in.readDouble();
        this.lat = in.readDouble();
    }

    public static final Parcelable.Creator<LocationExt> CREATOR = new Parcelable.Creator<LocationExt>() {
        @Override
        public LocationExt createFromParcel(Parcel source) {
            return new LocationExt(source);
        }

        @Override
        public LocationExt[] newArray(int size) {
            return new LocationExt[size];
        }
    };

    /**
     * Both fields are doubles, so the returned object shares no state with this one.
     */
    public LocationExt copy() {
        LocationExt copy = new LocationExt();
        copy.lng = this.lng;
        copy.lat = this.lat;
        return copy;
    }
}
