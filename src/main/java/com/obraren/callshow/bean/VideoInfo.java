/*
 * Immutable phone video, holding a path and a name, that can travel in an Intent or Bundle as a
 * Parcelable.
 */
package com.obraren.callshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A video on the phone: its file path and name. */
public class VideoInfo implements Parcelable {

    private final String path;
    private final String name;

    public VideoInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are packed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Path is written before name, and createFromParcel reads them in that order; changing
        // only one side swaps the two.
        dest.writeString(path);
        dest.writeString(name);
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in.readString(), in.readString());
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
