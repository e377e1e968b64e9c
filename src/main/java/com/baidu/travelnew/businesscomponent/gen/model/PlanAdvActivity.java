/*
 * Describes a plan advertisement entry whose type chooses between TYPE_H5 (1) and TYPE_LISTING
 * (2). It carries an image, a link, a plan id, a POI count and a description. All six fields go
 * through the parcel and are rebuilt by the protected Parcel constructor via CREATOR.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * ClassName: PlanAdvActivity
 */
public class PlanAdvActivity implements Parcelable {

    /**
     * h5
     */
    public static final int TYPE_H5 = 1;
    /**
     * 攻略列表
     */
    public static final int TYPE_LISTING = 2;

    /**
     * 类型，1-H5，2-路线广告列表
     */
    public int type;
    /**
     * 图片
     */
    public String img;
    /**
     * 点击访问的链接
     */
    public String url;
    /**
     * 攻略id
     */
    public String plan_id;

    public int poiNum;
    public String desc;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six fields in the order the Parcel constructor reads them: type, img, url, plan_id,
     * poiNum, then desc.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.img);
        dest.writeString(this.url);
        dest.writeString(this.plan_id);
        dest.writeInt(this.poiNum);
        dest.writeString(this.desc);
    }

    public PlanAdvActivity() {
    }

    /**
     * Ints and strings alternate here just as in writeToParcel. If one side changes without the
     * other, every later field is read from the wrong position instead of failing at the changed
     * field.
     */
    protected PlanAdvActivity(Parcel in) {
        this.type = in.readInt();
        this.img = in.readString();
        this.url = in.readString();
        this.plan_id = in.readString();
        this.poiNum = in.readInt();
        this.desc = in.readString();
    }

    public static final Parcelable.Creator<PlanAdvActivity> CREATOR = new Parcelable.Creator<PlanAdvActivity>() {
        @Override
        public PlanAdvActivity createFromParcel(Parcel source) {
            return new PlanAdvActivity(source);
        }

        @Override
        public PlanAdvActivity[] newArray(int size) {
            return new PlanAdvActivity[size];
        }
    };

    /**
     * Builds a new instance by assigning type, img, url and plan_id. The three strings cannot be
     * changed in place, so sharing them cannot carry edits between the two objects.
     */
    public PlanAdvActivity copy() {
        PlanAdvActivity copy = new PlanAdvActivity();
        copy.type = this.type;
        copy.img = this.img;
        copy.url = this.url;
        copy.plan_id = this.plan_id;
        return copy;
    }
}
