/*
 * Immutable contact that can travel in an Intent or Bundle as a Parcelable.
 */
package com.obraren.callshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A phone contact: its id, name and number. */
public class ContactInfo implements Parcelable {

    private final String id;
    private final String name;
    private final String number;

    public ContactInfo(String id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are packed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, name, number must match the read order in CREATOR; changing only one
        // side silently swaps the fields.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(number);
    }

    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads fill id, name and number
            // in the order they were written.
            return new ContactInfo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };
}
