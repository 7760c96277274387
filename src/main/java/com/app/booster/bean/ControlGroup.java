/*
 * Parses one cgroup line into a hierarchy id, controllers and a path by splitting on a decoded
 * separator, and parcels the three fields in the order it reads them back.
 */
package com.app.booster.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.StringDecoder;

/**
 * Represents a single line in a cgroup file.
 */
public class ControlGroup implements Parcelable {
    public final int hierarchyId;
    public final String controllers;
    public final String cgroupPath;

    /**
     * The line needs at least three fields and a numeric first field; otherwise
     * NumberFormatException or ArrayIndexOutOfBoundsException propagates, which the Cgroup parser
     * catches to skip the line. Any fields after the third are ignored.
     */
    public ControlGroup(String line) throws NumberFormatException, IndexOutOfBoundsException {
        final String[] fields = line.split(StringDecoder.decode(""));
        hierarchyId = Integer.parseInt(fields[0]);
        controllers = fields[1];
        cgroupPath = fields[2];
    }

    @Override
    public String toString() {
        return String.format(StringDecoder.decode(""), this.hierarchyId, this.controllers, this.cgroupPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: id, controllers, path.
        dest.writeInt(this.hierarchyId);
        dest.writeString(this.controllers);
        dest.writeString(this.cgroupPath);
    }

    public ControlGroup(Parcel in) {
        this.hierarchyId = in.readInt();
        this.controllers = in.readString();
        this.cgroupPath = in.readString();
    }

    public static final Parcelable.Creator<ControlGroup> CREATOR =
            new Parcelable.Creator<ControlGroup>() {
        public ControlGroup createFromParcel(Parcel source) {
            return new ControlGroup(source);
        }

        public ControlGroup[] newArray(int size) {
            return new ControlGroup[size];
        }
    };
}
