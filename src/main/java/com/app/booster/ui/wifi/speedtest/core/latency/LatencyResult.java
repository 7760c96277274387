/*
 * Carries one latency measurement, an integer latency with the host and address it came from, and
 * lets it cross process or Intent boundaries as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, int then two strings, or values land in the wrong
 * fields.
 */
package com.app.booster.ui.wifi.speedtest.core.latency;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.StringDecoder;

public class LatencyResult implements Parcelable {

    private int latency;
    private String host;
    private String address;

    public LatencyResult() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side requires
     * the same change on the other.
     */
    public LatencyResult(Parcel parcel) {
        latency = parcel.readInt();
        host = parcel.readString();
        address = parcel.readString();
    }

    /**
     * Required by the Parcelable contract so the framework can rebuild instances and typed arrays
     * from a Parcel.
     */
    public static final Creator<LatencyResult> CREATOR = new Creator<LatencyResult>() {
        @Override
        public LatencyResult createFromParcel(Parcel in) {
            return new LatencyResult(in);
        }

        @Override
        public LatencyResult[] newArray(int size) {
            return new LatencyResult[size];
        }
    };

    public int getLatency() {
        return latency;
    }

    public String getAddress() {
        return address;
    }

    public String getHost() {
        return host;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public int describeContents() {
        // Zero because the object holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + latency +
                StringDecoder.decode("") + host + '\'' +
                StringDecoder.decode("") + address + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(latency);
        dest.writeString(host);
        dest.writeString(address);
    }
}
