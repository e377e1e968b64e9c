/*
 * Parcelable holder for one business name string, so it can pass between Android components
 * through CREATOR.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName:BusinessList
 */
public class BusinessList implements Parcelable {

    public String busi; //业务名

    public BusinessList() {
    }

    /**
     * Reads back the single string that writeToParcel wrote, and a null busi comes back as null.
     */
    protected BusinessList(Parcel in) {
        busi = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BusinessList> CREATOR = new Creator<BusinessList>() {
        @Override
        public BusinessList createFromParcel(Parcel in) {
            return new BusinessList(in);
        }

        @Override
        public BusinessList[] newArray(int size) {
            return new BusinessList[size];
        }
    };
}
