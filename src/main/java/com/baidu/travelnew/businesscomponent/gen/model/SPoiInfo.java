/*
 * Holds one place record (names, source and city ids, counters, timestamps, distance and an
 * optional SPoiExt) and passes it between Android components as a Parcelable. writeToParcel writes
 * the fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two lists must always change together. copy builds a new object with
 * every field assigned from this one.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SPoiInfo implements Parcelable{
    public String poi_id;
    public String poi_cnname;
    public String poi_enname;
    public String source_poi_id;
    public String source_code;
    public String city_id;
    public String city_code;
    public String city_cnname;
    public String city_enname;
    public long view_num;
    public long want_num;
    public long gone_num;
    public long note_num;
    public long create_time;
    public long update_time;
    public long distance;
    /**
     * This nested Parcelable may be null, because writeParcelable and readParcelable carry a null
     * through a round trip.
     */
    public SPoiExt ext;

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings go first, then the longs, then ext. A Parcel stores no field names, so
        // reordering or retyping a write here without the matching read in the constructor shifts
        // every later value.
        dest.writeString(this.poi_id);
        dest.writeString(this.poi_cnname);
        dest.writeString(this.poi_enname);
        dest.writeString(this.source_poi_id);
        dest.writeString(this.source_code);
        dest.writeString(this.city_id);
        dest.writeString(this.city_code);
        dest.writeString(this.city_cnname);
        dest.writeString(this.city_enname);
        dest.writeLong(this.view_num);
        dest.writeLong(this.want_num);
        dest.writeLong(this.gone_num);
        dest.writeLong(this.note_num);
        dest.writeLong(this.create_time);
        dest.writeLong(this.update_time);
        dest.writeLong(this.distance);
        // This writes the class name of ext before its contents; readParcelable needs that name to
        // find SPoiExt's CREATOR.
        dest.writeParcelable(this.ext, flags);
    }

    public SPoiInfo() {
    }

    /**
     * This must read in the exact order, and with the same types, that writeToParcel wrote.
     */
    protected SPoiInfo(Parcel in) {
        this.poi_id = in.readString();
        this.poi_cnname = in.readString();
        this.poi_enname = in.readString();
        this.source_poi_id = in.readString();
        this.source_code = in.readString();
        this.city_id = in.readString();
        this.city_code = in.readString();
        this.city_cnname = in.readString();
        this.city_enname = in.readString();
        this.view_num = in.readLong();
        this.want_num = in.readLong();
        this.gone_num = in.readLong();
        this.note_num = in.readLong();
        this.create_time = in.readLong();
        this.update_time = in.readLong();
        this.distance = in.readLong();
        // SPoiExt's class loader lets readParcelable resolve the class name that was written with
        // ext.
        this.ext = in.readParcelable(SPoiExt.class.getClassLoader());
    }

    /**
     * Android finds this public static field by name to rebuild instances from a parcel; newArray
     * supplies typed arrays.
     */
    public static final Parcelable.Creator<SPoiInfo> CREATOR = new Parcelable.Creator<SPoiInfo>() {
        @Override
        public SPoiInfo createFromParcel(Parcel source) {
            return new SPoiInfo(source);
        }

        @Override
        public SPoiInfo[] newArray(int size) {
            return new SPoiInfo[size];
        }
    };

    public SPoiInfo copy() {
        SPoiInfo poiInfo = new SPoiInfo();
        poiInfo.poi_id = poi_id;
        poiInfo.poi_cnname = poi_cnname;
        poiInfo.poi_enname = poi_enname;
        poiInfo.source_poi_id = source_poi_id;
        poiInfo.source_code = source_code;
        poiInfo.city_id = city_id;
        poiInfo.city_code = city_code;
        poiInfo.city_cnname = city_cnname;
        poiInfo.city_enname = city_enname;
        poiInfo.view_num = view_num;
        poiInfo.want_num = want_num;
        poiInfo.gone_num = gone_num;
        poiInfo.note_num = note_num;
        poiInfo.create_time = create_time;
        poiInfo.update_time = update_time;
        poiInfo.distance = distance;
        // Only the reference is assigned, so the copy and the original share one SPoiExt, and a
        // change to it shows in both. Strings cannot change, so sharing them has no visible
        // effect.
        poiInfo.ext = ext;
        return poiInfo;
    }
}
