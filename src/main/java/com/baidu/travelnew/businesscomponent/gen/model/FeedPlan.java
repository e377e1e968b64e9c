/*
 * Pairs a PlanInfo with an SPoiInfo and passes both through a Parcel, planInfo first and then
 * poiInfo.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName:FeedPlan
 */
public class FeedPlan implements Parcelable {

    public PlanInfo planInfo;
    public SPoiInfo poiInfo;

    protected FeedPlan(Parcel in) {
        planInfo = in.readParcelable(PlanInfo.class.getClassLoader());
        poiInfo = in.readParcelable(SPoiInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(planInfo, flags);
        dest.writeParcelable(poiInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedPlan> CREATOR = new Creator<FeedPlan>() {
        @Override
        public FeedPlan createFromParcel(Parcel in) {
            return new FeedPlan(in);
        }

        @Override
        public FeedPlan[] newArray(int size) {
            return new FeedPlan[size];
        }
    };

    public FeedPlan() {
    }

    /**
     * Shallow copy in which both nested objects are shared with the original, not duplicated.
     */
    public FeedPlan copy() {
        FeedPlan ret = new FeedPlan();
        ret.planInfo = this.planInfo;
        ret.poiInfo = this.poiInfo;
        return ret;
    }
}
