/*
 * Point-of-interest record that Android can pass between components as a Parcelable. writeToParcel
 * writes the five strings, then the two booleans as single bytes, then the nested Location, and
 * the Parcel constructor reads them back in exactly that order. CREATOR is the factory Android
 * uses to rebuild instances and arrays. Any new field must go at the same position in both
 * methods, or every later field is read from the wrong slot.
 */
package com.alex.e.bean.life;

import android.os.Parcel;
import android.os.Parcelable;

import com.alex.e.bean.user.Location;

public class NearbyPoi implements Parcelable {

	public String address, name, phoneNum, postCode, uid;
	public boolean hasCaterDetails, isPano;
	public Location location;

	public NearbyPoi() {
	}

	protected NearbyPoi(Parcel in) {
		address = in.readString();
		name = in.readString();
		phoneNum = in.readString();
		postCode = in.readString();
		uid = in.readString();
		// writeToParcel stores 1 for true and 0 for false, and any nonzero byte reads back as
		// true.
		hasCaterDetails = in.readByte() != 0;
		isPano = in.readByte() != 0;
		// The Location class loader is needed so the nested Parcelable can be recreated.
		location = in.readParcelable(Location.class.getClassLoader());
	}

	public static final Creator<NearbyPoi> CREATOR = new Creator<NearbyPoi>() {
		@Override
		public NearbyPoi createFromParcel(Parcel in) {
			return new NearbyPoi(in);
		}

		@Override
		public NearbyPoi[] newArray(int size) {
			return new NearbyPoi[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "NearbyPoi [address=" + address + ", name=" + name + ", phoneNum=" + phoneNum + ", postCode=" + postCode
				+ ", uid=" + uid + ", hasCaterDetails=" + hasCaterDetails + ", isPano=" + isPano + ", location="
				+ location + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(address);
		dest.writeString(name);
		dest.writeString(phoneNum);
		dest.writeString(postCode);
		dest.writeString(uid);
		dest.writeByte((byte) (hasCaterDetails ? 1 : 0));
		dest.writeByte((byte) (isPano ? 1 : 0));
		dest.writeParcelable(location, flags);
	}
}
