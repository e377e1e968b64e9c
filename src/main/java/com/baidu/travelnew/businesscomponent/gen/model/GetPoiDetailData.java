/*
 * POI detail record holding the IDs and names of the POI and its city, counters for views, wants,
 * visits and notes, two timestamps, an SPoiExt extension and a ViewUsers list. It is also a
 * Parcelable, and its only constructor is the protected one that reads from a Parcel.
 * writeToParcel and that constructor must keep the same field order.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @ClassName:GetPoiDetailData
 */
public class GetPoiDetailData implements Parcelable{

    public String poi_id; // POI-ID
    public String poi_cnname; // POI中文名
    public String poi_enname; // POI英文名
    public String source_poi_id; // 数据源POI-ID
    public String source_code; // 数据源id
    public String city_id; // 城市ID
    public String city_code; // 城市CODE
    public String city_cnname; // 城市中文名
    public String city_enname; // 城市英文名
    public long view_num; // 浏览历史
    public long want_num; // 想去
    public long gone_num; // 去过
    public long note_num; // Note数
    public long create_time;
    public long update_time;
    public SPoiExt ext;
    public List<ViewUsers> view_users;

    /**
     * Reads nine strings, then six longs, then the ext parcelable and the typed list, mirroring
     * writeToParcel field for field. A null view_users list comes back as null.
     */
    protected GetPoiDetailData(Parcel in) {
        poi_id = in.readString();
        poi_cnname = in.readString();
        poi_enname = in.readString();
        source_poi_id = in.readString();
        source_code = in.readString();
        city_id = in.readString();
        city_code = in.readString();
        city_cnname = in.readString();
        city_enname = in.readString();
        view_num = in.readLong();
        want_num = in.readLong();
        gone_num = in.readLong();
        note_num = in.readLong();
        create_time = in.readLong();
        update_time = in.readLong();
        ext = in.readParcelable(SPoiExt.class.getClassLoader());
        view_users = in.createTypedArrayList(ViewUsers.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order defines the layout that the Parcel constructor depends on. For example, an
     * extra long written before view_num without a matching read would be read back as view_num,
     * and each counter after it would take its neighbour's value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poi_id);
        dest.writeString(poi_cnname);
        dest.writeString(poi_enname);
        dest.writeString(source_poi_id);
        dest.writeString(source_code);
        dest.writeString(city_id);
        dest.writeString(city_code);
        dest.writeString(city_cnname);
        dest.writeString(city_enname);
        dest.writeLong(view_num);
        dest.writeLong(want_num);
        dest.writeLong(gone_num);
        dest.writeLong(note_num);
        dest.writeLong(create_time);
        dest.writeLong(update_time);
        dest.writeParcelable(ext, flags);
        dest.writeTypedList(view_users);
    }

    public static final Creator<GetPoiDetailData> CREATOR = new Creator<GetPoiDetailData>() {
        @Override
        public GetPoiDetailData createFromParcel(Parcel in) {
            return new GetPoiDetailData(in);
        }

        @Override
        public GetPoiDetailData[] newArray(int size) {
            return new GetPoiDetailData[size];
        }
    };
}
