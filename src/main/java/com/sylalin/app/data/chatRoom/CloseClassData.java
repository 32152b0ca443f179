/*
 * Carries an id, name, setTime, surplusCount and a list of CoachData members, and can travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, since a Parcel holds values in sequence without names.
 */
package com.sylalin.app.data.chatRoom;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylalin.app.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class CloseClassData extends Entry implements Parcelable {

	int id;
	String name;
	long setTime;
	int surplusCount;
	/**
	 * Starts as an empty list so readTypedList in the Parcel constructor has a list to fill.
	 */
	List<CoachData> memberList = new ArrayList<CoachData>();

	public CloseClassData() {
		super();
	}

	/**
	 * Reads int, String, long, int, then the typed member list, mirroring writeToParcel; adding a
	 * field means changing both methods in step.
	 */
	public CloseClassData(Parcel in) {
		this();
		id = in.readInt();
		name = in.readString();
		setTime = in.readLong();
		surplusCount = in.readInt();
		in.readTypedList(memberList, CoachData.CREATOR);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSetTime() {
		return setTime;
	}

	public void setSetTime(long setTime) {
		this.setTime = setTime;
	}

	public int getSurplusCount() {
		return surplusCount;
	}

	public void setSurplusCount(int surplusCount) {
		this.surplusCount = surplusCount;
	}

	public List<CoachData> getMemberList() {
		return memberList;
	}

	public void setMemberList(List<CoachData> memberList) {
		this.memberList = memberList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeLong(setTime);
		dest.writeInt(surplusCount);
		dest.writeTypedList(memberList);
	}

	public static final Parcelable.Creator<CloseClassData> CREATOR = new Parcelable.Creator<CloseClassData>() {
		@Override
		public CloseClassData createFromParcel(Parcel in) {
			return new CloseClassData(in);
		}

		@Override
		public CloseClassData[] newArray(int size) {
			return new CloseClassData[size];
		}
	};
}
