/*
 * Moves a coach's id, name, avatar and type across Android Parcels. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor reads them back through CREATOR in that same
 * order. The two must change together, or values get read from the wrong positions.
 */
package com.sylalin.app.data.chatRoom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A coach of a class that can be joined; Parcelable because the class list travels in an intent
 * together with its coaches.
 */
public class CoachData implements Parcelable {
    private int userid;
    private String realname;
    private String avatar;
    private int userType;

    public CoachData() {
    }

    /**
     * Reads int, string, string, int, mirroring writeToParcel exactly.
     */
    protected CoachData(Parcel in) {
        userid = in.readInt();
        realname = in.readString();
        avatar = in.readString();
        userType = in.readInt();
    }

    /**
     * Android finds this by name to rebuild single objects and arrays, so it must stay public
     * static final and be called CREATOR.
     */
    public static final Creator<CoachData> CREATOR = new Creator<CoachData>() {
        @Override
        public CoachData createFromParcel(Parcel in) {
            return new CoachData(in);
        }

        @Override
        public CoachData[] newArray(int size) {
            return new CoachData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userid);
        dest.writeString(realname);
        dest.writeString(avatar);
        dest.writeInt(userType);
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
