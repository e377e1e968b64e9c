/*
 * Holds a plan's background image and cover image strings. writeToParcel writes them in that
 * order, and the Parcel constructor reads them back the same way. copy returns a new object with
 * both strings assigned, which keeps the two independent because strings cannot be changed in
 * place.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClassName: PlanExt
 */
public class PlanExt implements Parcelable{
    /**
     * 攻略背景图
     */
    public String plan_bgimg;

    /**
     * 攻略封面图
     */
    public String cover;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both values are strings with no tags, so swapping the order on only one side would
        // silently exchange the background and the cover.
        dest.writeString(this.plan_bgimg);
        dest.writeString(this.cover);
    }

    public PlanExt() {
    }

    protected PlanExt(Parcel in) {
        this.plan_bgimg = in.readString();
        this.cover = in.readString();
    }

    public static final Parcelable.Creator<PlanExt> CREATOR = new Parcelable.Creator<PlanExt>() {
        @Override
        public PlanExt createFromParcel(Parcel source) {
            return new PlanExt(source);
        }

        @Override
        public PlanExt[] newArray(int size) {
            return new PlanExt[size];
        }
    };

    public PlanExt copy() {
        PlanExt copy = new PlanExt();
        copy.plan_bgimg = this.plan_bgimg;
        copy.cover = this.cover;
        return copy;
    }
}
