/*
 * One feed entry made of feedType plus one slot for each kind of content: picture note, video
 * note, activity, banner, plan, and a second FunInfo named voteFun. The six nested objects are
 * parceled in a fixed order, each with its own class loader, and empty slots survive the round
 * trip as null.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName:FeedInfo
 */
public class FeedInfo implements Parcelable {

    public int feedType; //参考枚举变量 ApiEnum.FeedItemType
    public NoteInfo notePic;
    public NoteInfo noteVideo;
    public FunInfo fun;
    public FeedBanner feedBanner;
    public FeedPlan planInfo;
    public FunInfo voteFun;

    /**
     * The order must match writeToParcel exactly, with the feedType int first and then the six
     * parcelables in the same sequence.
     */
    protected FeedInfo(Parcel in) {
        feedType = in.readInt();
        notePic = in.readParcelable(NoteInfo.class.getClassLoader());
        noteVideo = in.readParcelable(NoteInfo.class.getClassLoader());
        fun = in.readParcelable(FunInfo.class.getClassLoader());
        feedBanner = in.readParcelable(FeedBanner.class.getClassLoader());
        planInfo = in.readParcelable(FeedPlan.class.getClassLoader());
        voteFun = in.readParcelable(FunInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(feedType);
        dest.writeParcelable(notePic, flags);
        dest.writeParcelable(noteVideo, flags);
        dest.writeParcelable(fun, flags);
        dest.writeParcelable(feedBanner, flags);
        dest.writeParcelable(planInfo, flags);
        dest.writeParcelable(voteFun, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedInfo> CREATOR = new Creator<FeedInfo>() {
        @Override
        public FeedInfo createFromParcel(Parcel in) {
            return new FeedInfo(in);
        }

        @Override
        public FeedInfo[] newArray(int size) {
            return new FeedInfo[size];
        }
    };

    public FeedInfo() {
    }

    /**
     * Shallow copy in which the new FeedInfo points at the same nested objects, so a change made
     * inside ret.notePic also shows in the original.
     */
    public FeedInfo copy() {
        FeedInfo ret = new FeedInfo();
        ret.feedType = this.feedType;
        ret.notePic = this.notePic;
        ret.noteVideo = this.noteVideo;
        ret.fun = this.fun;
        ret.feedBanner = this.feedBanner;
        ret.planInfo = this.planInfo;
        ret.voteFun = this.voteFun;
        return ret;
    }
}
