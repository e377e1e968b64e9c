/*
 * Wraps an activity's FunInfo together with a list of ViewUsers, and adds a local adapterType
 * marker. Only funinfo and view_users are parceled. The list is written with writeTypedList and
 * rebuilt with ViewUsers.CREATOR.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @ClassName:FunDetail
 */
public class FunDetail implements Parcelable {

    public FunInfo funinfo;
    public List<ViewUsers> view_users;

    //逻辑字段
    public int adapterType = ADAPTER_TYPE_NORMAL;
    public static final int ADAPTER_TYPE_NORMAL = 1;
    public static final int ADAPTER_TYPE_LOADING = 2;
    public static final int ADAPTER_TYPE_LOADING_END = 3;

    /**
     * adapterType is not read here, so a rebuilt instance holds ADAPTER_TYPE_NORMAL from its
     * initializer, whatever value the sender had.
     */
    protected FunDetail(Parcel in) {
        funinfo = in.readParcelable(FunInfo.class.getClassLoader());
        view_users = in.createTypedArrayList(ViewUsers.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(funinfo, flags);
        dest.writeTypedList(view_users);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FunDetail> CREATOR = new Creator<FunDetail>() {
        @Override
        public FunDetail createFromParcel(Parcel in) {
            return new FunDetail(in);
        }

        @Override
        public FunDetail[] newArray(int size) {
            return new FunDetail[size];
        }
    };

    public FunDetail() {}

    /**
     * Shallow copy that shares the list object itself. It also resets adapterType to
     * ADAPTER_TYPE_NORMAL, because only funinfo and view_users are carried over.
     */
    public FunDetail copy() {
        FunDetail ret = new FunDetail();
        ret.funinfo = this.funinfo;
        ret.view_users = this.view_users;
        return ret;
    }
}
