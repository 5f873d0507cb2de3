/*
 * Key and value pair made Parcelable so it can travel in Intent extras or Bundles.
 */
package com.dalvetix.emvideorecordersdk.models;

import android.os.Parcel;
import android.os.Parcelable;

public class EmAdditionalInfo implements Parcelable {

    private String mValue, mKey;

    public EmAdditionalInfo(String key, String value) {
        mKey = key;
        mValue = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the key and then the value, and the Parcel constructor reads them back in that order;
     * if the two orders differ, key and value come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mValue);
    }

    public static final Parcelable.Creator<EmAdditionalInfo> CREATOR = new Parcelable.Creator<EmAdditionalInfo>() {

        public EmAdditionalInfo createFromParcel(Parcel in) {
            return new EmAdditionalInfo(in);
        }

        public EmAdditionalInfo[] newArray(int size) {
            return new EmAdditionalInfo[size];
        }
    };

    /**
     * Used only by CREATOR to rebuild an instance from a Parcel.
     */
    protected EmAdditionalInfo(Parcel in) {
        mKey = in.readString();
        mValue = in.readString();
    }

    public String getValue() {
        return mValue;
    }

    public String getKey() {
        return mKey;
    }
}
